/*
 * Shared setup for the user tests: it seeds a stub server with a registered user who has no
 * enterprise and with manager purviews, starts the app already logged in, and opens the login and
 * settings screens. The seeding helpers only add records to the server they are given, so a test
 * calls them before it starts the screen that reads those records. The screen helpers keep no
 * state of their own and work only through App, Views and the activities they return.
 */
package com.rensarel.smarttradetwo.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Views;

import org.robolectric.RuntimeEnvironment;


/**
 * What the user tests share: a new user (as a registration leaves him) and the purviews of a manager added to the
 * server's data, the app started with a saved login, and the login and settings screens.
 */
class Screens {

    /** A user of no enterprise yet (13900000011 / 111111), as a registration leaves him. */
    static final String NEW_PHONE = "13900000011";
    /**
     * Must stay equal to the password the login screen is given in tests that use NEW_PHONE; the
     * server record below stores its own form of the password, not this text.
     */
    static final String NEW_PASSWORD = "111111";

    /**
     * Adds two records with the same UserId, the user and an empty summary; a test that needs this
     * user must call it before logging in.
     */
    static void addNewUser(stubserver.StubServer server) {
        // The phone number appears twice in the record, as MobilePhone and as EasemobUserName, and
        // both must change together with NEW_PHONE.
        server.add("User", "{\"UserId\":\"user-a1\",\"MobilePhone\":\"13900000011\",\"Password\":\"96244031016f096de0d8ceff486d16f7\","
                + "\"NickName\":\"小周\",\"FullName\":\"周明\",\"Sex\":1,\"SexName\":\"男\",\"EasemobUserName\":\"13900000011\"}");
        server.add("UserSummary", "{\"UserId\":\"user-a1\"}");
    }

    /** Gives the user of ep-1 the purviews of permission management (view, edit), of viewing travel policies, and those operations. */
    static void grantManager(stubserver.StubServer server, String userId, String... moreOperIds) {
        // Delegates with the organisation fixed to ep-1, so the purviews apply only to a user of
        // that enterprise.
        grantManagerIn(server, userId, "ep-1", moreOperIds);
    }

    /**
     * Builds one UserPurview record for the user and organisation: each extra operation id becomes
     * a full-range entry under the same model, placed before the three fixed entries.
     */
    static void grantManagerIn(stubserver.StubServer server, String userId, String orgId, String... moreOperIds) {
        StringBuilder more = new StringBuilder();
        for (String operId : moreOperIds) {
            // Every extra entry ends in a comma and the fixed entries always follow, so the array
            // stays valid JSON with zero or many extras; for example one extra "x" gives four
            // purviews with "x" first.
            more.append("{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\",\"OperId\":\"").append(operId)
                    .append("\",\"HasPurview\":true,\"Ranges\":[\"-1\"]},");
        }
        // The record is keyed by both userId and orgId, so grantManagerIn with another orgId gives
        // the same purviews in that enterprise only.
        server.add("UserPurview", "{\"UserId\":\"" + userId + "\",\"OrgId\":\"" + orgId + "\",\"Purviews\":[" + more
                + "{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\",\"OperId\":\"0EA9353C-A9CC-44E9-9E14-485196CC26D8\",\"HasPurview\":true,\"Ranges\":[\"-1\"]},"
                + "{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\",\"OperId\":\"0EBF9E4A-78FD-4783-8C13-D210E432FDEF\",\"HasPurview\":true,\"Ranges\":[\"-1\"]},"
                + "{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525101\",\"OperId\":\"\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
    }

    /** Starts the app from its launcher with a saved login, as a user who logged in before: config loaded, logged in. */
    static void launchLoggedIn(String phone, String password) {
        // The login is saved before the launch so that the launcher activity finds the credentials
        // when it starts.
        App.saveLogin(phone, password);
        // App.started takes the intent the launcher fired after its start-up work.
        App.started(App.launch());
    }

    /**
     * Row {@code position} of a list inside a row of an outer list, as the outer row shows it: the row laid out at the
     * outer list's width, which lays out the inner list's rows.
     */
    static View inInnerRow(ListView list, View row, ListView inner, int position) {
        // Measures the outer row at exactly the outer list's width and with unbounded height, as a
        // list would, so the inner list gets a real width.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying the row out at its measured size is what makes the inner list create its child
        // views; without it the inner list may have no children to return.
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // Child views are indexed from the first visible position, so position 0 with first
        // visible 0 is child 0.
        return inner.getChildAt(position - inner.getFirstVisiblePosition());
    }

    /** The login screen as the app shows it (logged out). */
    static ActivityLogin openLogin() {
        // Starts the login activity directly from an intent and not through the launcher, so it
        // runs without any saved login.
        return App.start(new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class), ActivityLogin.class);
    }

    /** Logs in, opens the my tab and its settings button: the settings screen. */
    static ActivityMore openSettings(String phone, String password) {
        // myTab logs in with these credentials and returns the main screen with the my tab
        // showing.
        ActivityMain main = App.myTab(phone, password);
        Views.click(main, R.id.btn_set);
        // App.started(main) takes the intent the settings button fired, and the screen is started
        // from that intent so it gets the extras the button set.
        return App.start(App.started(main), ActivityMore.class);
    }
}
