/*
 * Checks that an intent with the "ServicePage" extra set to 1 opens the main screen on its service
 * tab, with the help page loaded in a WebView. It then checks that tapping the home tab hides the
 * page and shows the home grid. setUp logs in before each test, because the activity is built
 * directly with Robolectric instead of through the login flow.
 */
package com.rensarel.smarttradetwo.core;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.utils.APIConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The customer service tab of ActivityMain, opened as ActivityMemberDirectoryInfo opens it ("ServicePage" 1).
 */
public class ServiceTabTest extends ServerCase {

    @Before
    public void setUp() throws Exception {
        Login.as("13800000003", "888888");
    }

    @Test
    public void servicePageExtraOpensServiceTabWithHelpPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("ServicePage", 1);
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window, so isShown() reflects real visibility.
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, intent).setup().visible().get();

        assertTrue(((RadioButton) activity.findViewById(R.id.rb_service)).isChecked());
        WebView webView = activity.findViewById(R.id.mWebView);
        assertTrue(webView.isShown());
        assertFalse(activity.findViewById(R.id.gridview_home_menu).isShown());
        // The Robolectric shadow records the last URL passed to loadUrl, which must be the help
        // address in APIConstant.
        assertEquals(APIConstant.help, shadowOf(webView).getLastLoadedUrl());

        Views.tap(activity.findViewById(R.id.rb_home));

        assertFalse(webView.isShown());
        // Both checks are needed: getVisibility covers only the grid itself, while isShown also
        // requires every ancestor to be visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview_home_menu).getVisibility());
        assertTrue(activity.findViewById(R.id.gridview_home_menu).isShown());
    }
}
