/*
 * Checks the customer service screen, the instruction web screen and the home scan tile by driving
 * activities with intents against the stub server and reading what Robolectric's shadows recorded:
 * the last URL a WebView loaded, the next intent an activity started, or a result fed back to an
 * activity. Expected web addresses are built from server.host(), so they follow whatever host the
 * stub server runs on. Each test logs in first, either directly through Login.as or through the
 * App tab helpers.
 */
package com.rensarel.smarttradetwo.user;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityMyOverTimeAttendance;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.zxing.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.inDialog;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Customer service (help page, use guide, online chat), the web pages that ActivityWebInstruction shows for the
 * screens that name other web screens, and scanning a code from the home tab.
 */
public class ServiceAndScanTest extends ServerCase {

    /**
     * Reads the shadow's record of the last URL loaded into the WebView with that id, so it shows
     * what the screen asked for without any network access.
     */
    private static String loaded(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void customerServiceShowsHelpGuideAndChat() {
        // Logs in before the activity starts, because the test starts the screen directly and not
        // through a screen that would have logged in.
        Login.as("13800000001", "123456");
        // as the hotel screens open it
        ActivityCustomerService service = start(new Intent(RuntimeEnvironment.getApplication(), ActivityCustomerService.class),
                ActivityCustomerService.class);
        // The help page is loaded as soon as the screen is created, with no click needed.
        assertEquals(server.host() + "AppWeb/Home/Help", loaded(service, R.id.mWebView));

        click(service, R.id.btn_use_guide);
        // The guide is started from the exact intent the button fired, so its title and address
        // come from that intent's extras.
        ActivityWebInstruction guide = start(started(service), ActivityWebInstruction.class);
        assertEquals("使用指南", text(guide, R.id.header_title));
        assertEquals(server.host() + "AppWeb/Home/UseGuide", loaded(guide, R.id.mWebView));

        // The chat button is the second click on the same screen; the guide's intent has already
        // been taken by started, so the next intent read is the chat one.
        click(service, R.id.btn_service_online);
        Intent chat = started(service);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat partner is passed as the "userId" extra, and the test checks the fixed id the
        // service screen sets.
        assertEquals("kefu0001", chat.getStringExtra("userId"));
    }

    @Test
    public void overtimeInstructionsOpenInTheWebScreen() {
        ActivityMain main = App.myTab("13800000001", "123456");
        // Reached through the my tab's menu entry with that label, as a user would open it.
        ActivityMyOverTimeAttendance overtime = start(App.myMenu(main, "我的加班考勤"), ActivityMyOverTimeAttendance.class);
        // The right header button of the overtime screen opens its instructions.
        click(overtime, R.id.left_rightButton);
        ActivityWebInstruction page = start(started(overtime), ActivityWebInstruction.class);
        assertEquals("加班考勤说明", text(page, R.id.header_title));
        assertEquals(server.host() + "AppWeb/Home/OverTimeInstruction", loaded(page, R.id.mWebView));
    }

    @Test
    public void webScreenWithoutAddressSaysSo() {
        Login.as("13800000001", "123456");
        // Only a title extra is given and no address, so the screen has nothing to load and must
        // show its error dialog.
        start(new Intent(RuntimeEnvironment.getApplication(), ActivityWebInstruction.class).putExtra("title", "说明"),
                ActivityWebInstruction.class);
        // Reads the message view of the dialog that is showing when the screen opens.
        assertEquals("数据错误", ((TextView) inDialog(R.id.txt_msg)).getText().toString());
    }

    /** Home tab → the scan tile → the scanner; its result comes back through ActivityMain to the home tab. */
    @Test
    public void scannedGoodsCodeOpensTheGoods() {
        ActivityMain main = App.main("13800000001", "123456");
        // homeTile taps the home tile with that label and returns the intent the tap started.
        Intent scan = App.homeTile(main, "扫一扫");
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Builds the result the scanner returns: the code text and a JSON item with CodeType 2, a
        // product id and a seller user id.
        Intent result = new Intent().putExtra("qrcode", "goods-code")
                .putExtra("epCodeItemString", "{\"CodeType\":2,\"ProductId\":\"good-1\",\"PosUserId\":\"user-2\"}");
        // Delivers the result to the main screen as if the scanner finished with RESULT_OK,
        // matched to the request intent that started it.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);

        // Handling the result starts a further screen from the main activity, and its intent is
        // read here.
        Intent goods = started(main);
        assertEquals(ActivityGiftGoodsDetails.class.getName(), goods.getComponent().getClassName());
        // ProductId is passed on as the "id" extra and PosUserId as "posUserId".
        assertEquals("good-1", goods.getStringExtra("id"));
        assertEquals("user-2", goods.getStringExtra("posUserId"));
        // The default 0 makes sure that a missing "type" extra fails the check instead of passing
        // by chance.
        assertEquals(1, goods.getIntExtra("type", 0));
    }
}
