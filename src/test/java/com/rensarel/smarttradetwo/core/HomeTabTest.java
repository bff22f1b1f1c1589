/*
 * Checks the home tab of the main activity after logging in as different accounts through the App
 * helpers and the ServerCase stub server. Tile names are read by inflating every cell from the
 * home grid's adapter. Banner images are told apart from placeholders by unwrapping Glide's
 * crossfade drawable. Each test waits with Idle.until for the server call or view it depends on
 * before asserting, and the scan test feeds a result straight back to the activity.
 */
package com.rensarel.smarttradetwo.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.zxing.android.CaptureActivity;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab of ActivityMain after login: banner (its images and pages from the server), the enterprise's tiles,
 * and the scan result it is handed.
 */
public class HomeTabTest extends ServerCase {

    /** The names on the tiles of the home grid. */
    private static List<String> tiles(ActivityMain activity) {
        GridView grid = activity.findViewById(R.id.gridview_home_menu);
        ListAdapter adapter = grid.getAdapter();
        List<String> names = new ArrayList<>();
        // Each cell is built fresh from the adapter, so every tile is read even if the grid has
        // not laid it out on screen.
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.tv_home_menu_name)).getText().toString());
        }
        return names;
    }

    /** Whether the drawable is an image Glide loaded (from the server or its disk cache), not its placeholder or error image. */
    private static boolean loaded(Drawable drawable) {
        if (drawable instanceof TransitionDrawable) {
            // A fading-in image is a TransitionDrawable whose layer 1 is the new image; only that
            // layer tells whether the load succeeded.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideBitmapDrawable;
    }

    @Test
    public void enterpriseSalesmanSeesBannerAndMerchantMapTile() {
        final ActivityMain activity = App.main("13800000009", "123456");
        final String merchantMap = activity.getString(R.string.merchant_map);

        // The merchant map tile appears only after the account's data arrives, so the other checks
        // wait for it first.
        Idle.until("the merchant map tile", () -> tiles(activity).contains(merchantMap));

        assertTrue(tiles(activity).contains(activity.getString(R.string.team_management)));
        // The tile count must be a multiple of four; 8 passes, while 7 fails.
        assertEquals(0, tiles(activity).size() % 4);
        // XBanner holds its ViewPager as child 0, and the banner is expected to get two pages.
        final ViewPager banner = (ViewPager) ((XBanner) activity.findViewById(R.id.xBanner)).getChildAt(0);
        Idle.until("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        assertTrue(server.calls().contains("api/App/Purview/GetUserPurview"));
    }

    @Test
    public void bannerShowsTheServersImagesAndOpensItsPage() {
        ActivityMain activity = App.main("13800000003", "888888");
        final ViewPager banner = (ViewPager) ((XBanner) activity.findViewById(R.id.xBanner)).getChildAt(0);
        Idle.until("the banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        final ImageView page = (ImageView) banner.getChildAt(0);
        // Waits until the first page shows a loaded image rather than a placeholder.
        Idle.until("the banner's image", () -> loaded(page.getDrawable()));

        // Selects page 0 so that the tapped image is the current page.
        banner.setCurrentItem(0);
        Views.tap(page);

        Intent intent = App.next(activity);
        // The url extra is the server host plus the help path, and the web activity must load
        // exactly that url.
        assertEquals(server.host() + "AppWeb/Home/Help", intent.getStringExtra("url"));
        WebView web = App.start(intent, ActivityWebInstruction.class).findViewById(R.id.mWebView);
        assertEquals(server.host() + "AppWeb/Home/Help", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void userWithoutEnterpriseHasNoMerchantMapTile() {
        final ActivityMain activity = App.main("13800000003", "888888");

        // Waits for the enterprise list call, so that the missing tile reflects the answer and not
        // an unfinished load.
        Idle.until("the enterprise list", () -> server.calls().contains("api/App/Ep/GetUserEPList"));

        assertFalse(tiles(activity).contains(activity.getString(R.string.merchant_map)));
        assertTrue(tiles(activity).contains(activity.getString(R.string.scan)));
    }

    @Test
    public void scanMessageReachesHomeTab() {
        ActivityMain activity = App.main("13800000003", "888888");

        Intent scan = App.homeTile(activity, activity.getString(R.string.scan));
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Feeds the scanner's result back as a RESULT_OK with a msg extra; the home tab must show
        // that text in a dialog.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("msg", "该二维码已失效"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该二维码已失效", ((TextView) dialog.findViewById(R.id.tv_data)).getText().toString());
    }
}
