/*
 * Robolectric tests drive the approval screens against the fake server that ServerCase supplies as
 * server. Each test logs in with main, takes the Intent that a my-tab entry fires through myMenu,
 * starts the activity and waits with Idle for list rows before acting. Decisions are checked in
 * the JSON records the server keeps for Approval and EpUser, and in the URLs it was called with.
 * waitingForMe is shared by the admin tests and relies on the seeded pending applicant 王强. Further
 * tests cover a late refusal answer, the city filter, paging after a failed load and recreating
 * the screen.
 */
package com.rensarel.smarttradetwo.team;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewCenterMain;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewHistory;
import com.rensarel.smarttradetwo.activity.review_center.FragmentWaittingMeToReview;
import com.rensarel.smarttradetwo.activity.team.ActivityEditUser;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.myenum.UserClass;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.OkHttpClient;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.myMenu;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The approval centre of FragmentMy's menu: deciding the applications waiting for the admin
 * (a join request is approved through the member form), an applicant's own applications, the review history.
 */
public class ReviewTest extends ServerCase {

    /** Opens FragmentMy's "待我审批" entry and waits for its list. */
    private ActivityReviewCenterMain waitingForMe(ActivityMain main) {
        ActivityReviewCenterMain center = start(myMenu(main, "待我审批"), ActivityReviewCenterMain.class);
        final ListView list = center.findViewById(R.id.swipe_target);
        // Waiting for 王强 and not for any row proves the seeded pending application has loaded;
        // without that seed this wait never succeeds for any test built on the helper.
        Idle.until("the waiting applications", () -> shows(list, "王强"));
        return center;
    }

    @Test
    public void joinRequestIsApprovedThroughTheMemberForm() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        ActivityReviewCenterMain center = waitingForMe(main);
        ListView list = center.findViewById(R.id.swipe_target);
        // 待审批 on the row shows the application is still undecided; on failure the message lists
        // every row's texts.
        assertTrue(rows(list).toString(), shows(list, "待审批"));

        clickRow(list, "王强");
        // Tapping the row opens a dialog with the applicant's details, and the phone number is
        // searched among all texts of its decor view.
        Dialog join = ShadowDialog.getLatestDialog();
        assertTrue(texts(join.getWindow().getDecorView()).contains("13800000003"));
        tap(join.findViewById(R.id.btn_agree));
        // Agreeing does not decide the application at once: next returns the Intent the center
        // fired, which opens the member form for the applicant.
        final ActivityEditUser form = start(next(center), ActivityEditUser.class);
        // The userInfo extra is JSON text, and the regex keeps only the MobilePhone digits, so
        // {"MobilePhone":"13800000003",...} becomes 13800000003; without that key the string is
        // left whole and the check fails.
        assertEquals("13800000003", form.getIntent().getStringExtra("userInfo").replaceAll(".*\"MobilePhone\":\"(\\d+)\".*", "$1"));
        // The form fills its fields after loading, so it is awaited before any edit.
        Idle.until("the form", () -> texts(form.getWindow().getDecorView()).contains("13800000003"));

        // A member type is picked before saving: tv_user_type opens a dialog, tapInDialog chooses
        // the text of UserClass.Staff, and rightButton submits.
        click(form, R.id.tv_user_type);
        tapInDialog(UserClass.Staff.getValue());
        click(form, R.id.rightButton);

        // Saving goes through the server, so the form is awaited until it finishes, and its result
        // code must be RESULT_OK.
        Idle.until("saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Approval is stored as ComfirmStatus 1, and user-3's EpUser row in ep-1 is saved with
        // ConfirmState true and an empty department and job title.
        assertTrue(server.records("Approval"), server.records("Approval").contains("\"ComfirmStatus\":1"));
        assertTrue(server.records("EpUser"), server.records("EpUser")
                .contains("\"OrgId\":\"ep-1\",\"UserId\":\"user-3\",\"DepartId\":\"\",\"JobTitle\":\"\",\"IsAdmin\":false,\"ConfirmState\":true"));
    }

    @Test
    public void refusedApplicationGoesToTheReviewHistory() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        ActivityReviewCenterMain center = waitingForMe(main);
        final ListView list = center.findViewById(R.id.swipe_target);
        clickRow(list, "王强");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse));
        // The row only goes once the server has answered the refusal, so this wait is what makes
        // the record checks below meaningful.
        Idle.until("the decision", () -> !shows(list, "王强"));
        // A refusal stores ComfirmStatus 2, and the membership keeps ConfirmState false.
        assertTrue(server.records("Approval").contains("\"ComfirmStatus\":2"));
        assertTrue(server.records("EpUser"), server.records("EpUser").contains("\"UserId\":\"user-3\",\"DepartId\":\"\",\"JobTitle\":\"\",\"IsAdmin\":false,\"ConfirmState\":false"));

        // The history is a separate menu entry, and the refused application must appear there
        // labelled 不同意.
        ActivityReviewHistory history = start(myMenu(main, "审批历史"), ActivityReviewHistory.class);
        final ListView decided = history.findViewById(R.id.swipe_target);
        Idle.until("the decided application", () -> shows(decided, "王强"));
        assertTrue(rows(decided).toString(), shows(decided, "不同意"));
    }

    /** Leaving 待我审批 before the server has answered a refusal: the late answer is taken without a crash. */
    @Test
    public void refusalAnsweredAfterLeavingTheScreen() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        // A controller, unlike start, hands the test the activity's lifecycle so it can be
        // destroyed while the call is still open.
        org.robolectric.android.controller.ActivityController<ActivityReviewCenterMain> center = org.robolectric.Robolectric
                .buildActivity(ActivityReviewCenterMain.class, myMenu(main, "待我审批")).setup().visible();
        final ListView list = center.get().findViewById(R.id.swipe_target);
        Idle.until("the waiting applications", () -> shows(list, "王强"));
        clickRow(list, "王强");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_refuse));
        // The screen is paused, stopped and destroyed before the pending answer is handled, so the
        // answer arrives for a destroyed activity; reaching the assertion without an exception is
        // the crash check.
        center.pause().stop().destroy();
        Idle.callsEnded();
        // The refusal still reaches the server although its screen is gone.
        assertTrue(server.records("Approval").contains("\"ComfirmStatus\":2"));
    }

    /** The city filter keeps the applicants of the picked city only: 王强 of 南京 is gone under 苏州 and back under 南京. */
    @Test
    public void cityFilterKeepsTheApplicantsOfThatCity() {
        ActivityMain main = main(ADMIN, ADMIN_PASSWORD);
        ActivityReviewCenterMain center = waitingForMe(main);
        final ListView list = center.findViewById(R.id.swipe_target);
        pickCity(center, "苏州");
        // An absent row cannot be awaited, so all calls are allowed to end first; otherwise the
        // check could pass before the filtered list had loaded.
        Idle.callsEnded();
        assertEquals("苏州", text(center, R.id.tv_city_name));
        assertFalse(rows(list).toString(), shows(list, "王强"));

        pickCity(center, "南京");
        // Picking 南京 again reloads the list, and 王强 must come back.
        Idle.until("the applicants of 南京", () -> shows(list, "王强"));
    }

    /** Opens the city filter of 待我审批, taps the city with that name and hands it back to the list. */
    private static void pickCity(ActivityReviewCenterMain center, String name) {
        // The city filter sits in FragmentWaittingMeToReview's view, found through App.fragment,
        // not in the activity's own layout.
        tap(App.fragment(center, FragmentWaittingMeToReview.class).getView().findViewById(R.id.ll_city));
        Intent pick = next(center);
        // The picker starts from the Intent the tap fired, and the same Intent goes to handBack so
        // the result reaches the center.
        ActivityListHotCityInfo picker = start(pick, ActivityListHotCityInfo.class);
        final ListView cities = picker.findViewById(R.id.listview_all_city);
        // rowOf gives the index of the row showing the name, or a negative number while it is
        // absent.
        Idle.until("the cities", () -> rowOf(cities, name) >= 0);
        // getView without a convertView builds a fresh view of that row, and tapInRow taps the
        // child carrying the name as the list would.
        View row = cities.getAdapter().getView(rowOf(cities, name), null, cities);
        tapInRow(cities, row, withText(row, name));
        App.handBack(picker, pick, center);
    }

    /** 21 applications wait: the second page, lost once to a dropped connection, comes with the next pull up (王强's, the oldest). */
    @Test
    public void secondPageComesAfterAFailedLoadMore() {
        // i runs from 10 to 29, so every CreatedOn has two-digit minutes, 09:10 to 09:29, and
        // these twenty leave requests of user-4 together with 王强's application make 21.
        for (int i = 10; i < 30; i++) {
            server.add("Approval", "{\"ObjectType\":4,\"ApplyUserId\":\"user-4\",\"OrgId\":\"ep-1\",\"ConfirmOrgId\":\"ep-1\","
                    + "\"ConfirmCaption\":\"申请离开企业\",\"ComfirmStatus\":0,\"CreatedOn\":\"2017-06-07 09:" + i + ":00\"}");
        }
        final ActivityReviewCenterMain center = start(myMenu(main(ADMIN, ADMIN_PASSWORD), "待我审批"), ActivityReviewCenterMain.class);
        final ListView list = center.findViewById(R.id.swipe_target);
        // A first page of exactly 20 rows leaves the 21st for load-more.
        Idle.until("the first page", () -> list.getCount() == 20);
        final SwipeToLoadLayout more = center.findViewById(R.id.swipeToLoadLayout);
        // The working client is kept so it can be restored after the failure.
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        // An interceptor throwing IOException fails every request as a dropped connection would,
        // before anything reaches the server.
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            throw new IOException("no connection");
        }).build());
        // Setting loading-more on the layout starts the same load a pull up does.
        more.setLoadingMore(true);
        // The http_failure toast shows the failure; only then is the connection restored.
        Idle.until("the failure", () -> center.getString(R.string.http_failure).equals(ShadowToast.getTextOfLatestToast()));
        OkHttpUtils.initClient(online);
        // A second pull up with the working client must still fetch page two, so the failed
        // attempt must neither have skipped that page nor blocked further loads.
        more.setLoadingMore(true);
        Idle.until("the second page", () -> shows(list, "王强"));
    }

    @Test
    public void applicantFollowsHisApplication() {
        // Logs in as the applicant, the user with phone 13800000003, not as the admin.
        ActivityMain main = main("13800000003", "888888");
        Intent intent = myMenu(main, "我的申请");
        ActivityReviewCenterMain center = start(intent, ActivityReviewCenterMain.class);
        final ListView mine = center.findViewById(R.id.swipe_target);
        Idle.until("his application", () -> shows(mine, "申请加入企业"));
        assertTrue(rows(mine).toString(), shows(mine, "待审批"));
        // His list must load without any call to GetUserApprovalList, the URL of the admin's
        // waiting list.
        assertFalse(server.calls().contains("api/App/EpUser/GetUserApprovalList"));
    }

    /** Turning the phone on 我的申请 keeps one list of his applications on the screen, not two stacked. */
    @Test
    public void applicationsShowOnceAfterTurningThePhone() {
        Intent intent = myMenu(main("13800000003", "888888"), "我的申请");
        org.robolectric.android.controller.ActivityController<ActivityReviewCenterMain> turned = org.robolectric.Robolectric
                .buildActivity(ActivityReviewCenterMain.class, intent).setup().visible();
        // The first instance's loads end before the recreate, so any fragment it added is in place
        // when the screen is rebuilt.
        Idle.callsEnded();
        // recreate stands for turning the phone: the activity is rebuilt from its saved state, and
        // the FragmentManager restores the fragments it held.
        ActivityReviewCenterMain center = turned.recreate().get();
        Idle.callsEnded();
        int shown = 0;
        // Counts the fragments that are both added and not hidden; two would mean the restored one
        // and a newly added one are stacked.
        for (android.app.Fragment f : center.getFragmentManager().getFragments()) {
            shown += f.isAdded() && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
