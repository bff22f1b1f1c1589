/*
 * Static form checks used by screens. validate compiles a regex and requires it to match the whole
 * string. Most check methods show a toast made of a localized prefix plus the caller's msg, then
 * return a boolean. The checkIsNull methods return true when input is missing, while
 * checkIsCorrect, checkLength and checkbyteLength return true when input is acceptable.
 */
package com.rensarel.smarttradetwo.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {

    public static boolean validate(String reg, String data) {
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(data);
        // matches() must cover the entire input, not a substring. Example: "\\d{3}" against "1234"
        // is false.
        return m.matches();
    }

    public static boolean checkIsNull(EditText et) {
        // Returns true only for empty text and shows no toast. Whitespace-only text counts as not
        // empty.
        return et.getText() != null && et.getText().toString().equals("");
    }

    public static boolean checkIsNull(Context mContext, EditText et, String msg) {
        boolean flag = false;
        if (StringHelper.isEmpty(et.getText().toString())) {

            // The toast message is the please_input string followed by the field name in msg.
            ToastUtil.showToast_Short(mContext.getString(R.string.please_input) + msg, mContext);
            flag = true;
        }
        return flag;
    }



    public static boolean checkIsNull(Context mContext, TextView text, String msg) {
        boolean flag = false;
        if (StringHelper.isEmpty(text.getText().toString())) {

            // For TextView fields the prefix is pleaseselect, because the value is picked rather
            // than typed.
            ToastUtil.showToast_Short(mContext.getString(R.string.pleaseselect) + msg, mContext);
            flag = true;
        }
        return flag;
    }

    public static boolean checkIsCorrect(Context mContext, EditText text, String reg, String msg) {
        boolean flag = false;
        // The text is trimmed before matching, so leading and trailing spaces do not cause a
        // failure.
        if (text.getText() != null && validate(reg, text.getText().toString().trim())) {
            flag = true;
        } else {

            ToastUtil.showToast_Long(mContext.getString(R.string.pleaseinputcorrect) + msg, mContext);

        }
        return flag;
    }

    /**
     * 验证输入是否正确
     *
     * @return true 正确
     */
    public static boolean checkIsCorrect(Activity mContext, EditText et, String reg, String msg) {
        boolean flag = false;
        // Concatenating with "" turns a null Editable into the text "null" before it is trimmed
        // and matched.
        if (validate(reg, (et.getText() + "").trim())) {
            flag = true;
        } else {
            String showinfo = mContext.getString(R.string.pleaseinputcorrect) + msg;
            ToastUtil.showToast_Short(showinfo, mContext);
        }
        return flag;
    }


    /**
     * 验证输入是否正确
     *
     * @return true 正确
     */
    public static boolean checkIsCorrect(Activity mContext, String text, String reg, String msg) {
        boolean flag = false;
        // Unlike the EditText overloads, the string is matched without trimming.
        if (validate(reg, text)) {
            flag = true;
        } else {
            String showinfo = mContext.getString(R.string.pleaseinputcorrect) + msg;
            ToastUtil.showToast_Short(showinfo, mContext);
        }
        return flag;
    }

    /**
     * 验证身份证输入是否正确
     *
     * @return true 正确
     */
    public static boolean checkSepcialSFZMHM(Activity mContext, EditText text, String reg, String msg) {
        boolean flag = false;
        String sfzmhm = text.getText() + "";

        StringBuilder st = new StringBuilder(sfzmhm);
        // A 15-character number is lengthened to 18 characters so that an 18-character pattern can
        // match it. "19" is inserted after the first 6 characters and "x" is appended: 6 + 2 + 9 +
        // 1 = 18.
        if (st.length() == 15) {
            st.insert(6, "19");
            st.append("x");
        }
        sfzmhm = st.toString().trim();
        Logger.i("TAG", "sfzmhm:" + sfzmhm);
        if (validate(reg, sfzmhm)) {
            flag = true;
        } else {
            String showinfo = mContext.getString(R.string.pleaseinputcorrect) + msg;
            ToastUtil.showToast_Short(showinfo, mContext);
        }
        return flag;
    }

    public static boolean checkLength(Activity mContext, EditText text, int min, String msg) {
        boolean flag = false;
        String content = text.getText().toString();
        // Empty input returns false with no toast, so callers need a separate empty check to tell
        // the user why.
        if (content == null || content.equals(""))
            return flag;
        // Length is counted in chars. Example: min 6 with "abc" shows the toast and returns false.
        if (content.length() < min) {
            ToastUtil.showToast_Short(msg + mContext.getString(R.string.outofLength), mContext);
        } else
            flag = true;
        return flag;
    }

    public static boolean checkbyteLength(Activity mContext, EditText text, int max, String msg) {
        boolean flag = false;
        if (text.getText() == null)
            return flag;
        String content = text.getText().toString();
        if (content == null || content.equals(""))
            return flag;
        // getBytes uses the platform default charset, UTF-8 on Android, so a CJK character counts
        // as 3 bytes against max.
        byte[] bytes = content.getBytes();
        if (bytes.length > max) {
            ToastUtil.showToast_Short(msg + mContext.getString(R.string.outofLength) + "byte", mContext);
        } else
            flag = true;
        return flag;
    }

    public static boolean isMobilPhone(String phone) {
        // Each alternative is anchored and fixes the total length. Numbers starting 13, 14, 15,
        // 17, 18 or 19 must be 11 characters long, and numbers starting 400 must be 10 digits.
        String mobilReg = "^13\\d{9}$|^17[8,0,2,1,5,6,3,4,7]{1}\\d{8}$|^18\\d{9}$|^15[^4a-zA-Z_]{1}\\d{8}$|^14[9,7,8,5,6]{1}\\d{8}$|^19[8,9]{1}\\d{8}$|^400\\d{7}$";
        return validate(mobilReg, phone);
    }

}
