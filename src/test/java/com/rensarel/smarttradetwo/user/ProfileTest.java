/*
 * Checks the profile screen opened from the My menu. openProfile logs in, opens the menu entry and
 * waits until the server's data fills the name field. The first test edits text fields, stands in
 * for the camera by writing a PNG where the screen asked, and saves. It then reads the server's
 * User records. The phone-number tests pass through openChangePhone, which must verify the login
 * password before binding is enabled. They then use the SMS code the server kept.
 */
package com.rensarel.smarttradetwo.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityEditMyInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityUpdatePhone;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.setText;
import static com.rensarel.smarttradetwo.testutil.Views.tapInDialog;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My profile from the My menu: edit it and the avatar (the camera's picture), and change the phone number.
 */
public class ProfileTest extends ServerCase {

    private ActivityEditMyInfo openProfile() {
        ActivityMain main = App.myTab("13800000002", "654321");
        final ActivityEditMyInfo profile = start(App.myMenu(main, "我的资料"), ActivityEditMyInfo.class);
        // The name comes from the server after the screen opens, so the test waits for it before
        // anyone types.
        Idle.until("my data", () -> "李娜".equals(text(profile, R.id.edt_name)));
        return profile;
    }

    @Test
    public void editsProfileAndAvatar() throws Exception {
        final ActivityEditMyInfo profile = openProfile();
        assertEquals("13800000002", text(profile, R.id.edt_phone));
        setText(profile, R.id.edt_nick_name, "娜娜");
        setText(profile, R.id.edt_weixin, "lina_wx");

        // a new avatar from the camera, which writes its picture where the screen asked
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(profile, R.id.img_head);
        // Choosing the camera item in the dialog starts a capture for a result. That request is
        // read back rather than run.
        tapInDialog("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The screen chose the output file through EXTRA_OUTPUT, and the test writes the picture
        // to that same path.
        File picture = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40×40 PNG is written so that reading and uploading the avatar has a valid
            // image to work with.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data, since the picture is already in the file the screen named.
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);

        click(profile, R.id.rightButton);
        Idle.until("saved", profile::isFinishing);
        // The whole User table is passed as the assertion message, so a failure shows what was
        // actually saved.
        String users = server.records("User");
        assertTrue(users, users.contains("\"NickName\":\"娜娜\""));
        assertTrue(users.contains("\"Weixin\":\"lina_wx\""));
        assertTrue(server.calls().contains("api/App/User/UploadUserImg"));
        // The avatar counts as saved only once the upload call was made and the user's FaceUrl
        // points under "Upload/".
        assertTrue(users.contains("\"FaceUrl\":\"Upload/"));
    }

    @Test
    public void nameIsRequired() {
        ActivityEditMyInfo profile = openProfile();
        // Clearing the name must block the save: a toast appears and UpdateUser is never sent.
        setText(profile, R.id.edt_name, "");
        click(profile, R.id.rightButton);
        assertEquals("姓名和电话不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("api/App/User/UpdateUser"));
    }

    private ActivityUpdatePhone openChangePhone(ActivityEditMyInfo profile) {
        click(profile, R.id.ll_phone_number);
        ActivityUpdatePhone change = start(started(profile), ActivityUpdatePhone.class);
        // binding waits for the login password to be verified
        assertFalse(change.findViewById(R.id.btn_binding).isEnabled());
        // The login password of the user opened by openProfile is entered and checked, which turns
        // on the binding button.
        setText(change, R.id.edt_password, "654321");
        click(change, R.id.btn_verification);
        assertTrue(change.findViewById(R.id.btn_binding).isEnabled());
        return change;
    }

    @Test
    public void changesThePhoneNumber() {
        final ActivityUpdatePhone change = openChangePhone(openProfile());
        setText(change, R.id.edt_new_phone, "13900000088");
        click(change, R.id.btn_get_new_verification_code);
        // The code is read from the server once it has handled the send request for the new
        // number.
        Idle.until("the SMS code", () -> server.phoneCode("13900000088") != null);
        setText(change, R.id.edt_new_verification_code, server.phoneCode("13900000088"));
        click(change, R.id.btn_binding);

        Idle.until("the number changed", change::isFinishing);
        // The logged-in user kept by the application already carries the new number.
        assertEquals("13900000088", BaseApplication.getInstance().getUser_2().getMobilePhone());
        // The account now logs in under the new number with its old password.
        Login.as("13900000088", "654321");
    }

    @Test
    public void wrongCodeKeepsTheNumber() {
        final ActivityUpdatePhone change = openChangePhone(openProfile());
        setText(change, R.id.edt_new_phone, "13900000088");
        click(change, R.id.btn_get_new_verification_code);
        Idle.until("the SMS code", () -> server.phoneCode("13900000088") != null);
        // Chooses a code that can never match: "111111" if the real one is "000000", otherwise
        // "000000".
        setText(change, R.id.edt_new_verification_code, server.phoneCode("13900000088").equals("000000") ? "111111" : "000000");
        click(change, R.id.btn_binding);

        Idle.until("the answer", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        // The server still holds the old number for the user.
        assertTrue(server.records("User").contains("\"MobilePhone\":\"13800000002\""));
    }
}
