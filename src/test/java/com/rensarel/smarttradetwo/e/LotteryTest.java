package com.rensarel.smarttradetwo.e;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityCompanyLotteryList;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityLotteryMain;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAty;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAtyDetail;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Company lotteries (issue 18): the admin's list of his enterprise's lotteries from FragmentMy, and a user
 * drawing his numbers in a running lottery from the home tile.
 */
@RunWith(ServerTestRunner.class)
public class LotteryTest {
    private StubServer server;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        // The admin of ep-1 may see and manage the enterprise's lotteries (purview 企业抽奖: view, edit).
        server.add("UserPurview", "{'UserId':'user-1','OrgId':'ep-1','Purviews':["
                + "{'ModelId':'lottery','OperId':'0EBF9E4A-78FD-4783-8C13-D210E432FDEE','HasPurview':true,'Ranges':['-1']},"
                + "{'ModelId':'lottery','OperId':'0EBF9E4A-78FD-4783-8C13-D210E432FDED','HasPurview':true,'Ranges':['-1']}]}");
        main = EApp.main();
    }

    @Test
    public void adminSeesHisEnterprisesLotteries() {
        ActivityLotteryMain lottery = EApp.start(EApp.myMenu(main, "企业抽奖"), ActivityLotteryMain.class);
        final TextView org = (TextView) lottery.findViewById(R.id.tv_orgName);
        Idle.until("the enterprise he manages", () -> "仁萨尔商贸有限公司".equals(org.getText().toString()));
        lottery.findViewById(R.id.setLottteryBtn).performClick();
        ActivityCompanyLotteryList list = EApp.start(EApp.next(lottery), ActivityCompanyLotteryList.class);
        final ListView rows = (ListView) list.findViewById(R.id.swipe_target);
        Idle.until("the enterprise's lotteries", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
    }

    @Test
    public void drawMyNumbersInARunningLottery() throws Exception {
        ActivityLotteryAty lotteries = EApp.start(EApp.homeTile(main, main.getString(R.string.draw_activity)), ActivityLotteryAty.class);
        final ListView rows = (ListView) lotteries.findViewById(R.id.swipe_target);
        Idle.until("the lotteries I take part in", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows, 0, 0);
        ActivityLotteryAtyDetail detail = EApp.start(EApp.next(lotteries), ActivityLotteryAtyDetail.class);
        final View draw = detail.findViewById(R.id.btn_lottery);
        Idle.until("the draw button", () -> draw.getVisibility() == View.VISIBLE);

        draw.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submitBtn).performClick();
        final TextView hint = (TextView) dialog.findViewById(R.id.hintTv);
        Idle.until("my numbers", () -> hint.getText().toString().contains("1000"));

        assertTrue(hint.getText().toString().contains("1001"));
        JSONArray drawn = new JSONArray(server.records("LotteryNum"));
        assertEquals(2, drawn.length());
        assertEquals("user-1", drawn.getJSONObject(0).getString("UserId"));
    }
}
