package com.rensarel.smarttradetwo.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not one of the tests: surefire's default names leave it out). Starts the app from its
 * launcher ActivityStart under Robolectric against the server named by -Drensarel.host (else the stand-in in this JVM),
 * goes on to the screen the app starts next, and saves that screen as the PNG named by -Dstart.png
 * (default target/start-screen.png). -Dstart.login=PHONE:PASSWORD saves a login first, as an earlier session would have.
 */
@RunWith(ServerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String login = System.getProperty("start.login");
        if (login != null && login.contains(":")) {
            SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
            prefs.savePreference("logininfo", "name", login.substring(0, login.indexOf(':')));
            prefs.savePreference("logininfo", "pwd", login.substring(login.indexOf(':') + 1));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final ShadowActivity start = shadowOf(Robolectric.buildActivity(ActivityStart.class, launcher).setup().get());
        Idle.until("the screen after ActivityStart", () -> start.peekNextStartedActivity() != null);
        Intent next = start.getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        Idle.forMillis(1500);

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getSimpleName() + "; screen saved as " + png.getAbsolutePath());
    }
}
