// Stands in for com.rensarel.zxing.android.CaptureActivity, the QR scanner screen of the
// project's own scanner module (not in the sources). There is no camera on this host: the scanned
// text is taken from the starting intent's "scan_text" extra, or else from the setting
// (system property) "rensarel.scan.text". The screen hands it back at once as the extra "qrcode"
// with RESULT_OK, and also as "epCodeItemString" when the text is a JSON object (a code item);
// with nothing scanned it ends with RESULT_CANCELED.
package com.rensarel.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends Activity {
    public static final String EXTRA_SCAN_TEXT = "scan_text";
    public static final String SETTING_SCAN_TEXT = "rensarel.scan.text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(EXTRA_SCAN_TEXT);
        if (text == null) {
            text = System.getProperty(SETTING_SCAN_TEXT);
        }
        if (text == null || text.length() == 0) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("qrcode", text);
            if (isJsonObject(text)) {
                data.putExtra("epCodeItemString", text);
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private static boolean isJsonObject(String text) {
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }
}
