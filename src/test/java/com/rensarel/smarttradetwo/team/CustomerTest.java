/*
 * Drives the customer screens against the test server. Each test logs the admin in through the My
 * tab, opens a menu entry, waits with Idle.until for rows that load asynchronously, and then
 * asserts on rendered text or on server records. The company-wide customer list depends on powers
 * granted with grant before login. The spending statistics follow the stored scan records,
 * including one that a test adds before it opens the screen.
 */
package com.rensarel.smarttradetwo.team;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.customer.ActiivtyCostHistory;
import com.rensarel.smarttradetwo.activity.customer.ActivityCostCount;
import com.rensarel.smarttradetwo.activity.customer.ActivityListOrgCustomer;
import com.rensarel.smarttradetwo.activity.customer.ActivitySomeOneSCustomer;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.widgets.CycleWheelView;

import org.junit.Test;

import static com.rensarel.smarttradetwo.team.TeamApp.*;
import static com.rensarel.smarttradetwo.testutil.App.myMenu;
import static com.rensarel.smarttradetwo.testutil.App.next;
import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.Views.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The company's customers per staff member (FragmentMy's "企业客户") and my customers with their
 * purchases and the spending statistics (FragmentMy's "我的客户").
 */
public class CustomerTest extends ServerCase {

    @Test
    public void companyCustomersPerStaffMember() {
        // Both powers are granted before myTab logs the admin in. The last test grants only
        // POWER_EDIT and is refused, so CUSTOMER_CHECK is the power that opens this list.
        grant(server, "user-1", POWER_EDIT, CUSTOMER_CHECK);
        ActivityMain main = myTab(server, ADMIN, ADMIN_PASSWORD);
        ActivityListOrgCustomer staff = start(myMenu(main, "企业客户"), ActivityListOrgCustomer.class);
        final RecyclerView list = staff.findViewById(R.id.swipe_target);
        // Each staff row shows the name followed by the customer count in full-width brackets, so
        // waiting for one complete label proves that both the name and the count have arrived.
        Idle.until("the staff with their customer counts", () -> shows(list, "张伟（2）"));
        // A staff member with no customers still gets a row, with a zero count. The rows dump
        // serves as the failure message.
        assertTrue(rows(list).toString(), shows(list, "孙丽（0）"));

        View his = row(list, "张伟");
        // The same row is passed as both the row and the tapped view, so the tap lands on the
        // whole row rather than on a child view.
        tapInRow(list, his, his);
        // next(staff) takes the intent that the tap fired, and start builds the customer list
        // activity from it.
        ActivitySomeOneSCustomer customers = start(next(staff), ActivitySomeOneSCustomer.class);
        final RecyclerView theirs = customers.findViewById(R.id.swipe_target);
        final TextView title = customers.findViewById(R.id.header_title);
        // the title comes with the count of his customers, a request of its own
        Idle.until("his customers and their count", () -> shows(theirs, "老陈") && shows(theirs, "小周") && title.length() > 0);
        // The title joins the staff member's name, a line break and the bracketed count, which is
        // 2 here to match the two customers listed.
        assertEquals("张伟的客户\n(2)", title.getText().toString());
    }

    @Test
    public void myCustomersTheirPurchasesAndSpending() {
        // No grant is made here, yet the personal customer list still opens for the admin.
        ActivityMain main = myTab(server, ADMIN, ADMIN_PASSWORD);
        ActivitySomeOneSCustomer mine = start(myMenu(main, "我的客户"), ActivitySomeOneSCustomer.class);
        final RecyclerView list = mine.findViewById(R.id.swipe_target);
        Idle.until("my customers", () -> shows(list, "老陈"));
        // Besides the name, a customer row shows the customer's city.
        assertTrue(rows(list).toString(), shows(list, "南京"));

        View customer = row(list, "老陈");
        // The tap goes to the cost-history view inside the row, not to the row itself, and that
        // view opens the purchase history.
        tapInRow(list, customer, customer.findViewById(R.id.tv_costhistory));
        ActiivtyCostHistory history = start(next(mine), ActiivtyCostHistory.class);
        final RecyclerView bought = history.findViewById(R.id.swipe_target);
        // The test waits on the row count rather than on text, so both purchases are present
        // before rows 0 and 1 are indexed.
        Idle.until("his purchases", () -> rows(bought).size() == 2);
        // These assertions pin the order: the first row mentions the city and the second the
        // amount of 3 boxes.
        assertTrue(rows(bought).get(0), rows(bought).get(0).contains("南京"));
        assertTrue(rows(bought).get(1), rows(bought).get(1).contains("3箱"));

        // The statistics open from the customer list's right header button, so next is taken from
        // mine and not from the history screen.
        click(mine, R.id.rightButton);
        ActivityCostCount spending = start(next(mine), ActivityCostCount.class);
        final TextView result = spending.findViewById(R.id.tv_content);
        // Totals add up the customer's scans: 3 boxes local plus 2 elsewhere give the total of 5.
        Idle.until("the statistics", () -> result.getText().toString().contains("消费总量:5箱"));
        // The four spaces between the two parts are part of the rendered text, so the match
        // depends on them.
        assertTrue(result.getText().toString(), result.getText().toString().contains("本地消费:3箱    异地消费:2箱"));
    }

    /** The statistics over months count the purchases of those months, whatever the stored dates' form. */
    @Test
    public void spendingOverTheChosenMonths() {
        // Adds a third, same-city scan of 10 boxes. The unfiltered total becomes 15, and the month
        // filter gets a local purchase to count.
        server.add("CustomerScan", "{\"Id\":\"scan-3\",\"CustomerId\":\"customer-2\",\"ProductId\":\"293e287a-506f-49c2-a7dd-d9474ecbed12\","
                + "\"ProductName\":\"A4复印纸\",\"ProductUnit\":\"箱\",\"Amount\":10,\"Saler\":\"仁萨尔商贸有限公司\",\"CityName\":\"上海\","
                + "\"IsSameCity\":true,\"CreatedOn\":\"2017-06-20 09:30:00\"}");
        ActivityMain main = myTab(server, ADMIN, ADMIN_PASSWORD);
        ActivitySomeOneSCustomer mine = start(myMenu(main, "我的客户"), ActivitySomeOneSCustomer.class);
        click(mine, R.id.rightButton);
        ActivityCostCount spending = start(next(mine), ActivityCostCount.class);
        final TextView result = spending.findViewById(R.id.tv_content);
        // 15 is the fixture scans' 5 plus the 10 added above, which proves the new record is
        // counted before any filter applies.
        Idle.until("the statistics", () -> result.getText().toString().contains("消费总量:15箱"));

        // Ticking the time checkbox opens the range dialog. Its first and third wheels are year
        // wheels indexed from 1900, and its second and fourth take zero-based months, so 5 and 6
        // pick the sixth and seventh months.
        click(spending, R.id.cb_checktime);
        ((CycleWheelView) inDialog(R.id.mCycleWheelView1)).setSelection(2017 - 1900);
        ((CycleWheelView) inDialog(R.id.mCycleWheelView2)).setSelection(5);
        ((CycleWheelView) inDialog(R.id.mCycleWheelView3)).setSelection(2017 - 1900);
        ((CycleWheelView) inDialog(R.id.mCycleWheelView4)).setSelection(6);
        // Confirming the dialog applies the chosen range to the statistics.
        tap(inDialog(R.id.tv_sure));
        // 2017.6-2017.7: scan-2 (2017-06-01 15:00:00, 2箱, elsewhere) and scan-3, not scan-1 of May
        Idle.until("the statistics of June", () -> result.getText().toString().contains("消费总量:12箱"));
        // Inside the range: 10 local boxes from the added scan plus 2 elsewhere make the total of
        // 12, and the 3 boxes of the earlier month drop out.
        assertTrue(result.getText().toString(), result.getText().toString().contains("本地消费:10箱    异地消费:2箱"));
    }

    @Test
    public void companyCustomersNeedTheCustomerPurview() {
        // Only POWER_EDIT is granted, without CUSTOMER_CHECK, so opening the list must be refused.
        grant(server, "user-1", POWER_EDIT);
        ActivityMain main = myTab(server, ADMIN, ADMIN_PASSWORD);
        final ActivityListOrgCustomer staff = start(myMenu(main, "企业客户"), ActivityListOrgCustomer.class);
        // The refusal text comes from the no_purview string resource and is searched for among the
        // texts of the open dialogs.
        Idle.until("the refusal", () -> dialogTexts().contains(staff.getString(R.string.no_purview)));
        // After the refusal, no customer rows have been loaded.
        assertTrue(rows((RecyclerView) staff.findViewById(R.id.swipe_target)).isEmpty());
    }
}
