/*
 * Runs the app's start path once and saves what appears. It can first save a login, then launches
 * the app and reads the intent the launcher fired. It starts that activity and makes it visible,
 * lets it load for 1.5 seconds, draws its decor view into a bitmap and writes that bitmap out as a
 * PNG.
 */
package com.rensarel.smarttradetwo.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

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
        // The value is split at its first colon, so the password may itself contain colons; a
        // value without a colon is ignored.
        if (login != null && login.contains(":")) {
            App.saveLogin(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        Intent next = App.started(App.launch());
        // The target class is loaded by its name from the intent; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view is laid out and has a size to draw.
        Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
        Idle.forMillis(1500);

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException if the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("start.png", "target/start-screen.png"));
        // Creates any missing parent directories, for example target for the default relative
        // path.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + screen.getSimpleName() + "; screen saved as " + png.getAbsolutePath());
    }
}
