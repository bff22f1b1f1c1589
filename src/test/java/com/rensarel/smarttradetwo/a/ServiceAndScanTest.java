package com.rensarel.smarttradetwo.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityMyOverTimeAttendance;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;
import com.rensarel.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static com.rensarel.smarttradetwo.a.Screens.click;
import static com.rensarel.smarttradetwo.a.Screens.next;
import static com.rensarel.smarttradetwo.a.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer service (help page, use guide, online chat), the web pages that ActivityWebInstruction shows for the
 * screens that name other web screens, and scanning a code from the home tab.
 */
@RunWith(ServerTestRunner.class)
public class ServiceAndScanTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
    }

    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void customerServiceShowsHelpGuideAndChat() {
        Login.as("13800000001", "123456");
        // as the hotel screens open it
        ActivityCustomerService service = Robolectric.buildActivity(ActivityCustomerService.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityCustomerService.class)).setup().get();
        assertEquals(server.host() + "AppWeb/Home/Help", loaded(service, R.id.mWebView));

        click(service, R.id.btn_use_guide);
        ActivityWebInstruction guide = next(service, ActivityWebInstruction.class);
        assertEquals("使用指南", text(guide, R.id.header_title));
        assertEquals(server.host() + "AppWeb/Home/UseGuide", loaded(guide, R.id.mWebView));

        click(service, R.id.btn_service_online);
        Intent chat = Screens.started(service);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("kefu0001", chat.getStringExtra("userId"));
    }

    @Test
    public void overtimeInstructionsOpenInTheWebScreen() {
        ActivityMain main = Screens.openMyTab("13800000001", "123456");
        ActivityMyOverTimeAttendance overtime = Screens.myMenu(main, "我的加班考勤", ActivityMyOverTimeAttendance.class);
        click(overtime, R.id.left_rightButton);
        ActivityWebInstruction page = next(overtime, ActivityWebInstruction.class);
        assertEquals("加班考勤说明", text(page, R.id.header_title));
        assertEquals(server.host() + "AppWeb/Home/OverTimeInstruction", loaded(page, R.id.mWebView));
    }

    @Test
    public void webScreenWithoutAddressSaysSo() {
        Login.as("13800000001", "123456");
        Robolectric.buildActivity(ActivityWebInstruction.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityWebInstruction.class).putExtra("title", "说明")).setup();
        assertEquals("数据错误", ((TextView) Screens.inDialog(R.id.txt_msg)).getText().toString());
    }

    /** Home tab → the scan tile → the scanner; its result comes back through ActivityMain to the home tab. */
    @Test
    public void scannedGoodsCodeOpensTheGoods() {
        Login.as("13800000001", "123456");
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final GridView tiles = main.findViewById(R.id.gridview_home_menu);
        Idle.until("the scan tile", () -> tile(tiles, "扫一扫") >= 0);
        int scanTile = tile(tiles, "扫一扫");
        tiles.performItemClick(tiles.getAdapter().getView(scanTile, null, tiles), scanTile, scanTile);

        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("qrcode", "goods-code")
                .putExtra("epCodeItemString", "{\"CodeType\":2,\"ProductId\":\"good-1\",\"PosUserId\":\"user-2\"}");
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);

        Intent goods = Screens.started(main);
        assertEquals(ActivityGiftGoodsDetails.class.getName(), goods.getComponent().getClassName());
        assertEquals("good-1", goods.getStringExtra("id"));
        assertEquals("user-2", goods.getStringExtra("posUserId"));
        assertEquals(1, goods.getIntExtra("type", 0));
    }

    private static int tile(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        if (adapter == null) {
            return -1;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (name.equals(((TextView) cell.findViewById(R.id.tv_home_menu_name)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
