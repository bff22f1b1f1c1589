/*
 * Exercises the My tab's favourites screens against the fake server from ServerCase. setUp seeds
 * four UserCollection records for user-1. The tests open the collection list and the
 * followed-enterprise list, switch tabs, select rows in edit mode and delete them, then check both
 * the list and the server's stored records. Lists fill asynchronously from server calls, so every
 * adapter read comes after an Idle.until wait on a count, a content check or a call. The last test
 * checks that the traveller picker lists the same people as the traveller manager, in the same
 * order.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.activity.user.ActivityMyCollect;
import com.rensarel.smarttradetwo.activity.user.ActivityMyFocus;
import com.rensarel.smarttradetwo.activity.user.ActivitySelectTraveller;
import com.rensarel.smarttradetwo.activity.user.ActivityTravellerManger;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.tap;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.clickRow;
import static com.rensarel.smarttradetwo.testutil.Views.inDialog;
import static com.rensarel.smarttradetwo.testutil.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My collections (three kinds) and followed enterprises from the My tab, and the frequent travellers.
 */
public class FavouritesTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        // Each record has a different CollectionType and belongs to user-1, so each collection tab
        // and the follow list are expected to hold exactly one row.
        server.add("UserCollection", "{\"Id\":\"col-a1\",\"UserId\":\"user-1\",\"ObjectId\":\"good-1\",\"CollectionType\":2,\"CreatedOn\":\"2017-06-01 10:00:00\"}");
        server.add("UserCollection", "{\"Id\":\"col-a2\",\"UserId\":\"user-1\",\"ObjectId\":\"house-1\",\"CollectionType\":3,\"CreatedOn\":\"2017-06-02 10:00:00\"}");
        // Only this record carries its display fields inline (Caption, Subhead, Point, OrgName);
        // the others carry just an ObjectId.
        server.add("UserCollection", "{\"Id\":\"col-a3\",\"UserId\":\"user-1\",\"ObjectId\":\"room-a1\",\"CollectionType\":64,\"CreatedOn\":\"2017-06-03 10:00:00\","
                + "\"MessageId\":\"room-a1\",\"RoomId\":\"room-a1\",\"Caption\":\"协议酒店·大床房\",\"Subhead\":\"会员协议价含早\",\"HeadImgUrl\":\"\","
                + "\"Point\":\"300\",\"CollectionCount\":5,\"OrgId\":\"ep-1\",\"OrgName\":\"仁萨尔商贸有限公司\"}");
        // This record is the one the followed-enterprise test lists, opens as ep-2 and unfollows;
        // that test waits for its Id col-a4 to leave the server.
        server.add("UserCollection", "{\"Id\":\"col-a4\",\"UserId\":\"user-1\",\"ObjectId\":\"ep-2\",\"CollectionType\":1,\"CreatedOn\":\"2017-06-04 10:00:00\"}");
    }

    /**
     * Builds a fresh row view from the adapter, with no recycled view, and flattens all its texts
     * into one string, so a contains check can match any label in the row; position must be a
     * valid row of the adapter.
     */
    private static String rowTexts(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list)).toString();
    }

    @Test
    public void collectionsOfEachKindAndDeleting() {
        // App.myTab logs in with this phone and password and lands on the My tab; the account must
        // be one the fake server knows.
        ActivityMain main = App.myTab("13800000001", "123456");
        click(main, R.id.btn_collect);
        // started(main) takes the intent the click fired and start launches it as the given class,
        // so a click that opened another screen fails here.
        final ActivityMyCollect collect = start(started(main), ActivityMyCollect.class);
        final ListView list = collect.findViewById(R.id.swipe_target);
        // The hotel-room tab is the one shown on opening; the count wait covers the asynchronous
        // load.
        Idle.until("the hotel rooms", () -> list.getAdapter().getCount() == 1);
        assertTrue(rowTexts(list, 0).contains("协议酒店·大床房"));

        click(collect, R.id.radio_gift);
        // Switching tabs reloads the same ListView, so the wait checks content as well as count; a
        // count of 1 alone could still be the previous tab's row.
        Idle.until("the gifts", () -> list.getAdapter().getCount() == 1 && rowTexts(list, 0).contains("蓝牙耳机"));

        click(collect, R.id.radio_short_rent);
        // The house row is told apart only by not containing the gift's text.
        Idle.until("the houses", () -> list.getAdapter().getCount() == 1 && !rowTexts(list, 0).contains("蓝牙耳机"));

        // delete the collected gift
        click(collect, R.id.radio_gift);
        Idle.until("the gifts", () -> list.getAdapter().getCount() == 1 && rowTexts(list, 0).contains("蓝牙耳机"));
        // rightButton enters multi-select mode, so the row click marks row 0 instead of opening
        // it; the delete button then asks in a dialog whose positive button sends the delete.
        click(collect, R.id.rightButton);
        clickRow(list, 0);
        click(collect, R.id.tv_multi_select_delete);
        tap(inDialog(R.id.btn_pos));
        // Waits on the server's store rather than the list, since the list only empties after the
        // delete call returns.
        Idle.until("deleted", () -> !server.records("UserCollection").contains("col-a1"));
        Idle.until("the empty list", () -> list.getAdapter().getCount() == 0);
        // Only the selected record goes: the house record col-a2 must survive.
        assertTrue(server.records("UserCollection").contains("col-a2"));
    }

    @Test
    public void followedEnterprisesOpenAndUnfollow() {
        ActivityMain main = App.myTab("13800000001", "123456");
        click(main, R.id.btn_follow);
        final ActivityMyFocus focus = start(started(main), ActivityMyFocus.class);
        final ListView list = focus.findViewById(R.id.swipe_target);
        Idle.until("the followed enterprise", () -> list.getAdapter().getCount() == 1);
        assertTrue(rowTexts(list, 0).contains("华盛文具有限公司"));

        // Outside edit mode a row tap opens the enterprise's info screen, passing the followed
        // ObjectId as the orgId extra.
        clickRow(list, 0);
        Intent show = started(focus);
        assertEquals(ActivityCompanyInfoShow.class.getName(), show.getComponent().getClassName());
        assertEquals("ep-2", show.getStringExtra("orgId"));

        // In edit mode the same tap selects the row; unlike the collection delete, the batch
        // delete here needs no dialog.
        click(focus, R.id.rightButton);
        clickRow(list, 0);
        click(focus, R.id.tv_delete_saleman_batch);
        Idle.until("unfollowed", () -> !server.records("UserCollection").contains("col-a4"));
    }

    @Test
    public void noFollowsNoEditing() throws Exception {
        // reset() drops all records, including those setUp added, and a second account logs in, so
        // the follow list comes back empty.
        server.reset();
        ActivityMain main = App.myTab("13800000002", "654321");
        click(main, R.id.btn_follow);
        ActivityMyFocus focus = start(started(main), ActivityMyFocus.class);
        // Waits on the call having been made, since an empty list gives no count change to wait
        // for.
        Idle.until("the list", () -> server.calls().contains("api/App/User/GetUserFocusList"));
        // With nothing followed, the edit button only shows a toast, and the ll_all bar stays
        // hidden.
        click(focus, R.id.rightButton);
        assertEquals("您还没有关注", ShadowToast.getTextOfLatestToast());
        assertFalse(focus.findViewById(R.id.ll_all).isShown());
    }

    @Test
    public void frequentTravellersFromSettingsAndPicker() {
        ActivityMore more = Screens.openSettings("13800000001", "123456");
        click(more, R.id.btn_traveler_manager);
        ActivityTravellerManger travellers = start(started(more), ActivityTravellerManger.class);
        final ListView rows = travellers.findViewById(R.id.swipe_target);
        // The adapter may still be null before the first response arrives, hence the null check
        // before getCount.
        Idle.until("the travellers", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);

        // the same people in the picker the help-hotel booking opens
        ActivitySelectTraveller picker = start(new Intent(RuntimeEnvironment.getApplication(), ActivitySelectTraveller.class),
                ActivitySelectTraveller.class);
        // The picker is launched with no extras, as the booking screen would open it.
        final ListView choices = picker.findViewById(R.id.swipe_target);
        Idle.until("the choices", () -> choices.getAdapter() != null && choices.getAdapter().getCount() > 0);
        // the picker sends no organisation: it shows the user's own travellers, who come first in the
        // manager, which also lists the members of the user's organisation
        assertTrue(rows.getAdapter().getCount() > choices.getAdapter().getCount());
        // Compares position by position: the picker's travellers must be the leading entries of
        // the manager's list, matched by full name.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            assertEquals(((TravellerAndEpUser) rows.getAdapter().getItem(i)).getFullName(),
                    ((TravellerAndEpUser) choices.getAdapter().getItem(i)).getFullName());
        }
    }
}
