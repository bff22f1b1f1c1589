/*
 * Shared helpers for the team tests. They provide the login accounts, the operation ids that grant
 * places in UserPurview records on the StubServer, and the ways a test opens the app. main logs in
 * and lets the first requests finish. myTab and pushCentre build on main, opening the "my" tab and
 * then refreshing its menu or tapping its push button. Tests call grant before any of these, so
 * the purviews are already on the server when the app fetches them.
 */
package com.rensarel.smarttradetwo.team;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushCentre;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import stubserver.StubServer;

/**
 * The users of the team tests (core.json: 13800000001 张伟, admin of ep-1, password 123456; team.json: 13800000004
 * 孙丽, 市场部 and the role 财务, password 123456), the purviews an admin gives a user before a test, and how a test
 * opens the main screen (or its "my" tab with the menu those purviews allow).
 */
class TeamApp {
    static final String ADMIN = "13800000001";
    static final String ADMIN_PASSWORD = "123456";
    static final String STAFF = "13800000004";
    static final String STAFF_PASSWORD = "123456";

    /**
     * Operation ids as they appear in the OperId field of UserPurview records. The constant names
     * are how the tests refer to them.
     */
    static final String FRAMEWORK_VIEW = "02F76DC9-EB04-4933-A24E-1EF1201A1EBA";
    static final String FRAMEWORK_DISABLE = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8";
    static final String FRAMEWORK_RELATION = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA9";
    static final String PUSH_VIEW = "0543DD20-8B53-4FC3-B49A-6021A76AC57C";
    static final String PUSH_EDIT = "054EBAAA-6968-4A76-AB4E-8166305656B2";
    static final String POWER_VIEW = "0EA9353C-A9CC-44E9-9E14-485196CC26D8";
    static final String POWER_EDIT = "0EBF9E4A-78FD-4783-8C13-D210E432FDEF";
    static final String CHAT_EDIT = "0EBF9E4A-78FD-4783-8C13-D210E432FDEI";
    static final String CUSTOMER_CHECK = "0EBF9E4A-78FD-4783-8C13-D210E432FDEB";

    /** Gives the user these purviews in ep-1 over all its departments (as an admin would have set them). */
    static void grant(StubServer server, String userId, String... operIds) {
        // Builds the comma-separated JSON objects of the Purviews array, one per id. Two ids give
        // {…A…},{…B…}, and no ids leave the array empty.
        StringBuilder purviews = new StringBuilder();
        for (String operId : operIds) {
            // The comma is added only once something has been written, so there is none before the
            // first object.
            purviews.append(purviews.length() == 0 ? "" : ",")
                    .append("{\"ModelId\":\"\",\"OperId\":\"").append(operId).append("\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}");
        }
        // Each call adds one UserPurview record for the user in ep-1, holding every id passed in.
        server.add("UserPurview", "{\"UserId\":\"" + userId + "\",\"OrgId\":\"ep-1\",\"Purviews\":[" + purviews + "]}");
    }

    /** Logs the user in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main(String phone, String password) {
        ActivityMain main = App.main(phone, password);
        // The pause gives the main screen's pages time to send their first requests. Without it,
        // callsEnded could return before any request had started.
        Idle.forMillis(300);
        Idle.callsEnded();
        return main;
    }

    /**
     * Logs the user in, opens the main screen on its "my" tab and pulls it to refresh once the home tab has fetched
     * the user's purviews, so the menu shows what they allow (as FragmentMy's own pull to refresh does).
     */
    static ActivityMain myTab(final StubServer server, String phone, String password) {
        ActivityMain main = main(phone, password);
        Views.click(main, R.id.rb_my);
        // The refresh must come after the home tab has fetched the purviews. Otherwise the menu
        // would be rebuilt without them.
        Idle.until("the purviews", () -> server.calls().contains("api/App/Purview/GetUserPurview"));
        final SwipeToLoadLayout refresh = App.fragment(main, FragmentMy.class).getView().findViewById(R.id.swipeToLoadLayout);
        // Setting the layout to refreshing starts the fragment's own refresh. The wait ends when
        // the refresh is over and the indicator clears.
        refresh.setRefreshing(true);
        Idle.until("the refreshed menu", () -> !refresh.isRefreshing());
        return main;
    }

    /** Logs the user in and taps FragmentMy's push button: the push centre. */
    static ActivityPushCentre pushCentre(String phone, String password) {
        ActivityMain main = main(phone, password);
        Views.click(main, R.id.rb_my);
        final FragmentMy my = App.fragment(main, FragmentMy.class);
        // The push button is tapped only once it is shown, because FragmentMy's view is not ready
        // straight away.
        Idle.until("the push button", () -> my.getView().findViewById(R.id.btn_push).isShown());
        Views.tap(my.getView().findViewById(R.id.btn_push));
        // The push centre is the activity that the button asked the main screen to start.
        return App.start(App.next(main), ActivityPushCentre.class);
    }
}
