/*
 * Robolectric tests of the push centre, run against the server data that ServerCase provides. Each
 * test logs in through TeamApp, taps a control, and opens the activity that the tap requested:
 * App.next takes the Intent that was started and App.start builds that activity. Idle.until keeps
 * checking a condition until the server's answers have reached the screen. The tests then check
 * server.records to confirm what the screens saved. Purviews are granted before anyone logs in, so
 * the server already holds them when the app first asks.
 */
package com.rensarel.smarttradetwo.team;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityChoseDepar;
import com.rensarel.smarttradetwo.activity.push_center.ActivityAddEnterprisePush;
import com.rensarel.smarttradetwo.activity.push_center.ActivityEditPushMessageAndTitle;
import com.rensarel.smarttradetwo.activity.push_center.ActivityEnterprisePushList;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushCentre;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushMessageDetail;
import com.rensarel.smarttradetwo.activity.push_center.FragmentIReceived;
import com.rensarel.smarttradetwo.activity.push_center.FragmentISendOut;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.utils.PushSmarttradeReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.fragment;
import static com.rensarel.smarttradetwo.testutil.App.handBack;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push centre (FragmentMy's push button) with the received and the sent messages, and the
 * enterprise's scheduled pushes.
 */
public class PushTest extends ServerCase {

    /**
     * Finds the tab's fragment by the tag that equals its class's full name and returns the list
     * in its view with the id swipe_target. It returns null until the fragment is added and has a
     * view, so every wait first checks for null.
     */
    private static ListView list(ActivityPushCentre centre, Class<? extends Fragment> tab) {
        Fragment fragment = centre.getFragmentManager().findFragmentByTag(tab.getName());
        return fragment == null || fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.swipe_target);
    }

    @Test
    public void receivedAndSentMessagesOpenTheirDetail() {
        final ActivityPushCentre centre = pushCentre(ADMIN, ADMIN_PASSWORD);
        // The list is looked up again on each check, because the tab's fragment may not exist yet
        // when the wait begins.
        Idle.until("the received messages", () -> list(centre, FragmentIReceived.class) != null
                && shows(list(centre, FragmentIReceived.class), "周五下午全员例会"));
        // This ListView is kept and used again after the round trip through the sent tab, so the
        // test depends on the received tab keeping its view while the other tab is shown.
        ListView received = list(centre, FragmentIReceived.class);
        // The text of every row is the failure message, so a failing run shows what the list
        // actually held.
        assertTrue(rows(received).toString(), shows(received, "李娜"));
        // A caption that appears only among the sent messages must not show up under the received
        // ones.
        assertFalse(shows(received, "本月销售目标"));

        click(centre, R.id.iSendOut);
        Idle.until("the sent messages", () -> list(centre, FragmentISendOut.class) != null
                && shows(list(centre, FragmentISendOut.class), "本月销售目标"));
        assertFalse(shows(list(centre, FragmentISendOut.class), "周五下午全员例会"));

        click(centre, R.id.iReceived);
        // With a null convertView, getView builds a new row for the position of the wanted
        // caption. The same view is passed to tapInRow as both the row and the touched view, so
        // the tap counts as a tap on the whole row.
        View message = received.getAdapter().getView(rowOf(received, "周五下午全员例会"), null, received);
        tapInRow(received, message, message);
        // The detail screen is the activity that the row tap asked the centre to start.
        final ActivityPushMessageDetail detail = start(next(centre), ActivityPushMessageDetail.class);
        Idle.until("the message", () -> texts(detail.getWindow().getDecorView()).contains("周五14:00在三楼会议室开例会，请准时参加。"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("李娜"));
    }

    @Test
    public void scheduledPushIsSwitchedOffAndReworded() {
        // The view and edit purviews go to user-1, the admin who logs in on the next line, so the
        // list of scheduled pushes and its editor are open to him.
        grant(server, "user-1", PUSH_VIEW, PUSH_EDIT);
        ActivityPushCentre centre = pushCentre(ADMIN, ADMIN_PASSWORD);
        click(centre, R.id.setBtn);
        final ActivityEnterprisePushList pushes = start(next(centre), ActivityEnterprisePushList.class);
        final ListView list = pushes.findViewById(R.id.swipe_target);
        Idle.until("the scheduled pushes", () -> shows(list, "每日早会提醒"));
        assertTrue(rows(list).toString(), shows(list, "每天"));

        // Tapping the onOff switch in row 0 (the first scheduled push) is enough to send the
        // change. The wait then watches the EpPushSet records until one shows OnOff as false.
        tapIn(list, list.getAdapter().getView(0, null, list), R.id.onOff);
        Idle.until("switched off", () -> server.records("EpPushSet").contains("\"OnOff\":false"));

        // The row is built again from the adapter, so the tap goes to a view that matches the list
        // as it now stands.
        View push = list.getAdapter().getView(0, null, list);
        tapInRow(list, push, push);
        // The Intent is kept because handBack later needs it to return the editor's result to the
        // push list.
        Intent toEditor = next(pushes);
        ActivityAddEnterprisePush editor = start(toEditor, ActivityAddEnterprisePush.class);
        // The editor opens already filled with the department of the tapped push.
        assertEquals("销售部", ((TextView) editor.findViewById(R.id.choseDepartment)).getText().toString());
        click(editor, R.id.rlEditPushContent);
        Intent toWording = next(editor);
        ActivityEditPushMessageAndTitle wording = start(toWording, ActivityEditPushMessageAndTitle.class);
        ((EditText) wording.findViewById(R.id.pushTitle)).setText("每日早会提前");
        ((EditText) wording.findViewById(R.id.pushContent)).setText("8:40 早会。");
        // The right title button confirms the new title and content. handBack then delivers that
        // result to the editor as the reply to toWording.
        click(wording, R.id.rightButton);
        handBack(wording, toWording, editor);

        click(editor, R.id.rightButton);
        // The editor finishing itself is the sign that the save has returned.
        Idle.until("saved", editor::isFinishing);
        assertTrue(server.records("EpPushSet"), server.records("EpPushSet").contains("\"Caption\":\"每日早会提前\""));
        // The old caption must be gone from EpPushSet, which shows the record was updated in place
        // rather than added alongside.
        assertFalse(server.records("EpPushSet").contains("每日早会提醒"));
        // Handing the editor's result back to the list is what makes the list reload and show the
        // new caption.
        handBack(editor, toEditor, pushes);
        Idle.until("the new wording in the list", () -> shows(list, "每日早会提前"));
    }

    @Test
    public void scheduledPushesNeedThePushPurview() {
        // No grant is made for this user, so he opens the scheduled pushes without the push
        // purviews.
        ActivityPushCentre centre = pushCentre(STAFF, STAFF_PASSWORD);
        click(centre, R.id.setBtn);
        final Activity pushes = start(next(centre), ActivityEnterprisePushList.class);
        // The refusal is recognised by the no_purview text inside a dialog.
        Idle.until("the refusal", () -> dialogTexts().contains(pushes.getString(R.string.no_purview)));
        // The last text of the dialog is taken to be its button, and tapping it closes the
        // refusal.
        tapInDialog(dialogTexts().get(dialogTexts().size() - 1));
        // Closing the refusal must also close the push list, which leaves the screen empty.
        assertTrue(pushes.isFinishing());
    }

    @Test
    public void memberWithThePushPowersPicksADepartment() {
        // user-4 is the staff account that logs in on the next line. With both push purviews, that
        // member gets the add button too.
        grant(server, "user-4", PUSH_VIEW, PUSH_EDIT);
        ActivityPushCentre centre = pushCentre(STAFF, STAFF_PASSWORD);
        click(centre, R.id.setBtn);
        final ActivityEnterprisePushList pushes = start(next(centre), ActivityEnterprisePushList.class);
        // The add button shows only once the purviews have arrived, so the test waits until it is
        // shown before clicking it.
        Idle.until("the add button", () -> pushes.findViewById(R.id.addButton).isShown());
        click(pushes, R.id.addButton);
        ActivityAddEnterprisePush editor = start(next(pushes), ActivityAddEnterprisePush.class);
        click(editor, R.id.rlDepartment);
        Intent toPicker = next(editor);
        ActivityChoseDepar picker = start(toPicker, ActivityChoseDepar.class);
        final ListView tree = picker.findViewById(R.id.swipe_target);
        Idle.until("the departments", () -> shows(tree, "市场部"));
        // Ticking the img_check of the department row selects that department. The right button
        // then returns the choice to the editor.
        tapIn(tree, tree.getAdapter().getView(rowOf(tree, "市场部"), null, tree), R.id.img_check);
        click(picker, R.id.rightButton);
        handBack(picker, toPicker, editor);
        assertEquals("市场部", text(editor, R.id.choseDepartment));
    }

    /** Turning the phone recreates the push centre, which then shows the received messages again. */
    @Test
    public void pushCentreShowsTheMessagesAfterTurningThePhone() {
        // A separate controller is built from the Intent of a centre opened the normal way. setup
        // and visible run its lifecycle through to a shown window, and the controller is what
        // later allows it to be recreated.
        org.robolectric.android.controller.ActivityController<ActivityPushCentre> turned = org.robolectric.Robolectric
                .buildActivity(ActivityPushCentre.class, pushCentre(ADMIN, ADMIN_PASSWORD).getIntent()).setup().visible();
        // Waiting for the first load to end means the messages checked below come from the
        // recreated activity, not from a request still running from the first one.
        Idle.callsEnded();
        // recreate destroys the activity and builds it again from its saved state. list() then
        // finds the restored tab fragments by their class-name tags.
        final ActivityPushCentre centre = turned.recreate().get();
        Idle.until("the received messages", () -> list(centre, FragmentIReceived.class) != null
                && shows(list(centre, FragmentIReceived.class), "周五下午全员例会"));
    }

    /** A notice of a kind this version does not know (OpenType 7) is tapped: the app opens no screen. */
    @Test
    public void tappingANoticeOfAnUnknownKindOpensNothing() {
        // Logging in first gives the receiver a signed-in app to act on.
        main(ADMIN, ADMIN_PASSWORD);
        // the push service hands the tap to the app's receiver
        new PushSmarttradeReceiver().onNotificationClicked(RuntimeEnvironment.getApplication(), "通知", "新的通知",
                "{\"OpenType\":7,\"Id\":\"n-1\"}");
        // All requests the tap may have started are allowed to end before the check.
        Idle.callsEnded();
        // A null here means the application started no activity that is still waiting in the
        // shadow's queue.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
