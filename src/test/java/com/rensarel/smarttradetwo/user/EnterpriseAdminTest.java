/*
 * Exercises enterprise-administration screens against the ServerCase fake server. It covers the
 * function configuration form, the member growth rules and paged growth records, and the chain
 * from the member list to one member's clients to one client's purchases. Tests seed server
 * records, log in, and start each screen from the intent the previous one fired, waiting with
 * Idle.until for loads. They then check displayed text, toasts, and either the stored records or
 * the API calls the server received. The configuration tests call addConfigurableEnterprise before
 * App.myTab, so the enterprise and user-2's admin link exist when the screen loads.
 */
package com.rensarel.smarttradetwo.user;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityEnterpriseList;
import com.rensarel.smarttradetwo.activity.user.ActivityFunctionConfiguration;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMemberStrategy;
import com.rensarel.smarttradetwo.activity.user.ActivityMemberStrategyMore;
import com.rensarel.smarttradetwo.activity.user.ActivityMyClientList;
import com.rensarel.smarttradetwo.activity.user.ActivityMyClientPersonal;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.rowOf;
import static com.rensarel.smarttradetwo.testutil.Views.setText;
import static com.rensarel.smarttradetwo.testutil.Views.tap;
import static com.rensarel.smarttradetwo.testutil.Views.tapInRow;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Enterprise administration (travel statistics: TravelStatisticsTest): function configuration, member growth, and the members' clients.
 */
public class EnterpriseAdminTest extends ServerCase {

    /** An enterprise of user-2 whose card he may edit, with its configuration as the server keeps it. */
    private void addConfigurableEnterprise() {
        // Every recommend and bonus flag starts false with zero points, so a saved change to
        // EnableRecommender can be matched in the stored text.
        server.add("Ep", "{\"OrgId\":\"ep-a9\",\"OrgName\":\"新星科技有限公司\",\"AuthState\":1,\"EpType\":1,\"EnableRecommender\":false,"
                + "\"IsRecommendBonus\":false,\"RecommendPoint\":0,\"IsScanQRBonus\":false,\"ScanQRPoint\":0,\"ScanQRPointToClient\":0,"
                + "\"IsScanRegister\":false,\"EnableApplyJoin\":false,\"LimitJoinEpType\":\"\",\"EnableRestrictPoint\":false}");
        // Makes user-2 a confirmed admin of this enterprise.
        server.add("EpUser", "{\"OrgId\":\"ep-a9\",\"UserId\":\"user-2\",\"IsAdmin\":true,\"ConfirmState\":true}");
        Screens.grantManagerIn(server, "user-2", "ep-a9", "0C7A4E61-3AD1-4839-82FB-FD613BE4980B");
    }

    @Test
    public void configuresTheEnterprisesFunctions() {
        addConfigurableEnterprise();
        ActivityMain main = App.myTab("13800000002", "654321");
        final ActivityFunctionConfiguration config = start(App.myMenu(main, "功能配置"), ActivityFunctionConfiguration.class);
        // The wait covers both the title and the merchant points field, so the checkbox is read
        // only after the enterprise's configuration has filled the form.
        Idle.until("the enterprise", () -> "新星科技有限公司".equals(text(config, R.id.tv_orgTitle)) && !text(config, R.id.et_merchant_integral).isEmpty());
        CheckBox recommend = config.findViewById(R.id.cb_recommend);
        assertFalse(recommend.isChecked());
        click(config, R.id.cb_no_limit);
        tap(recommend);
        click(config, R.id.rightButton);

        Idle.until("saved", config::isFinishing);
        String eps = server.records("Ep");
        // The match is on consecutive fields, so it ties EnableRecommender true to this
        // enterprise's record rather than to any other.
        assertTrue(eps, eps.contains("\"OrgName\":\"新星科技有限公司\",\"AuthState\":1,\"EpType\":1,\"EnableRecommender\":true"));
    }

    @Test
    public void recommendBonusNeedsPoints() {
        addConfigurableEnterprise();
        ActivityMain main = App.myTab("13800000002", "654321");
        final ActivityFunctionConfiguration config = start(App.myMenu(main, "功能配置"), ActivityFunctionConfiguration.class);
        Idle.until("the enterprise", () -> !text(config, R.id.et_merchant_integral).isEmpty());
        click(config, R.id.cb_no_limit);
        click(config, R.id.cb_recommend);
        CheckBox bonus = config.findViewById(R.id.cb_recommend_integral);
        // The bonus box is tapped only if unchecked, since a tap would otherwise turn it off. With
        // the bonus on and its points emptied, saving must be refused.
        if (!bonus.isChecked()) {
            tap(bonus);
        }
        setText(config, R.id.et_recommend_integral, "");
        click(config, R.id.rightButton);

        // The refusal shows as a toast, and the absence of an UpdateEpConfig call shows that
        // validation stops before any request is made.
        assertEquals("请输入推荐奖励", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("api/App/Ep/UpdateEpConfig"));
    }

    @Test
    public void memberGrowthRulesAndDetails() {
        Login.as("13800000001", "123456");
        // The current growth value and level arrive as extras alongside the enterprise id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMemberStrategy.class)
                .putExtra("orgId", "ep-1").putExtra("currentGrand", 260).putExtra("currentLv", 2);
        final ActivityMemberStrategy strategy = start(intent, ActivityMemberStrategy.class);
        Idle.until("the rules", () -> text(strategy, R.id.tv_get_experience_rules).contains("每发布一条信息 +5"));
        // the growth records are shown by AdapterGrowthRecordList
        final ListView records = strategy.findViewById(R.id.lv_part_grow_record);
        // getAdapter can be null until the records arrive, so it is checked before the count.
        Idle.until("the records", () -> records.getAdapter() != null && records.getAdapter().getCount() == 2);
        assertEquals("+5成长值", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_grow_record_value)).getText().toString());

        click(strategy, R.id.tv_grow_record_more);
        // started(strategy) yields the intent the tap fired, which is then started as the full
        // record list; the wait confirms that screen requests MemberGradeDetail.
        start(started(strategy), ActivityMemberStrategyMore.class);
        Idle.until("all records", () -> server.calls().contains("api/App/Ep/MemberGradeDetail"));
    }

    /** 17 growth records, a page being 15: pulled up, the list holds the other 2 after the first page, each once. */
    @Test
    public void growthRecordsPulledUpListTheNextPageOnce() {
        // i runs from 4 to 17, adding 14 records with distinct ids, each created on a different
        // day.
        for (int i = 4; i <= 17; i++) {
            server.add("MemberGradeDetail", "{\"MemberGradeDetailId\":\"gd-" + i + "\",\"Caption\":\"每日登录\",\"GradeValue\":1,"
                    + "\"CreatedOn\":\"2017-06-" + (i + 3) + " 10:00:00\"}");
        }
        Login.as("13800000001", "123456");
        ActivityMemberStrategyMore more = start(new Intent(RuntimeEnvironment.getApplication(), ActivityMemberStrategyMore.class),
                ActivityMemberStrategyMore.class);
        final ListView records = more.findViewById(R.id.swipe_target);
        // The first page stops at 15 rows, and setLoadingMore(true) triggers the next request. An
        // exact count of 17 shows the last 2 were appended once, neither duplicated nor replacing
        // the first page.
        Idle.until("the first page", () -> records.getCount() == 15);
        ((SwipeToLoadLayout) more.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        Idle.until("the next page", () -> records.getCount() == 17);
    }

    @Test
    public void membersClientsAndOneClientsPurchases() {
        Screens.grantManager(server, "user-2", "0EBF9E4A-78FD-4783-8C13-D210E432FDEB");
        Login.as("13800000002", "654321");
        ActivityEnterpriseList members = start(new Intent(RuntimeEnvironment.getApplication(), ActivityEnterpriseList.class),
                ActivityEnterpriseList.class);
        final ListView rows = members.findViewById(R.id.swipe_target);
        // rowOf gives a negative index while no row carries that name, so the wait also covers a
        // partly loaded list.
        Idle.until("the members", () -> rows.getAdapter() != null && rowOf(rows, "张伟") >= 0);
        android.view.View zhang = rows.getAdapter().getView(rowOf(rows, "张伟"), null, rows);
        // The client count is followed by two spaces before its label.
        assertEquals("2  客户", ((TextView) zhang.findViewById(R.id.numberOfMyClients)).getText().toString());
        // The row view itself is tapped, and the next screen is started from the intent that tap
        // fired.
        tapInRow(rows, zhang, zhang);

        final ActivityMyClientList clients = start(started(members), ActivityMyClientList.class);
        // the title is set as the list loads
        Idle.until("the title", () -> !text(clients, R.id.tv_companyTitle).isEmpty());
        assertEquals("张伟的客户", text(clients, R.id.tv_companyTitle));
        final ListView clientRows = clients.findViewById(R.id.swipe_target);
        Idle.until("the clients", () -> clientRows.getAdapter().getCount() == 2);
        int wang = rowOf(clientRows, "王强");
        android.view.View row = clientRows.getAdapter().getView(wang, null, clientRows);
        // The row summarises purchase count and total amount with two decimals; the personal
        // screen below shows the same values in separate fields.
        assertEquals("购买2次 共¥200.50", ((TextView) row.findViewById(R.id.tv_purchase)).getText().toString());
        tapInRow(clientRows, row, row);

        final ActivityMyClientPersonal personal = start(started(clients), ActivityMyClientPersonal.class);
        // Only the count field is waited on, and the amount, phone and title are read right after,
        // so they must be filled by the same load.
        Idle.until("the purchases", () -> "2".equals(text(personal, R.id.tv_purchase_count)));
        assertEquals("200.50", text(personal, R.id.tv_purchase_amount));
        assertEquals("13800000003", text(personal, R.id.tv_phone));
        assertEquals("王强", text(personal, R.id.header_title));
    }

    @Test
    public void tickingTheBonusWithThePointsClearedKeepsTheScreen() {
        addConfigurableEnterprise();
        ActivityMain main = App.myTab("13800000002", "654321");
        final ActivityFunctionConfiguration config = start(App.myMenu(main, "功能配置"), ActivityFunctionConfiguration.class);
        Idle.until("the enterprise", () -> !text(config, R.id.et_merchant_integral).isEmpty());
        click(config, R.id.cb_recommend);
        setText(config, R.id.et_recommend_integral, "");
        CheckBox bonus = config.findViewById(R.id.cb_recommend_integral);
        tap(bonus);
        assertTrue(bonus.isChecked());
    }
}
