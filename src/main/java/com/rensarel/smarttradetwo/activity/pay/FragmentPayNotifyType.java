/*
 * Shows four repayment-reminder checkboxes (app push, SMS, email, phone call) with text fields for
 * the SMS number, email address and phone number, and checks them when the host asks. onCreateView
 * binds the views, so checkRepaymentType may only be called after the view exists. It toasts the
 * first problem it finds and stops there. If every check passes, it hands the push flag and the
 * three values to the host activity, which must be an ActivityPayAppliyCredit, and unchecked
 * channels are passed as empty strings.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述：申请信用额度--还款通知方式
 */

public class FragmentPayNotifyType extends BaseFragment {

    //app推送还款
    private CheckBox box_app;
    //短信提醒还款
    private CheckBox box_sms;
    //邮件提醒还款
    private CheckBox box_email;
    //电话提醒还款
    private CheckBox box_phone;

    private EditText ed_sms;
    private EditText ed_email;
    private EditText ed_phone;
    private boolean isUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so layout parameters from the container are not applied; the
        // view fields below stay null until this method has run.
        View view = inflater.inflate(R.layout.fragment_pay_notify_type, null);

        box_app = (CheckBox) view.findViewById(R.id.box_app);
        box_sms = (CheckBox) view.findViewById(R.id.box_sms);
        box_email = (CheckBox) view.findViewById(R.id.box_email);
        box_phone = (CheckBox) view.findViewById(R.id.box_phone);

        ed_sms = (EditText) view.findViewById(R.id.ed_sms);
        ed_email = (EditText) view.findViewById(R.id.ed_email);
        ed_phone = (EditText) view.findViewById(R.id.ed_phone);

        return view;
    }

    public void checkRepaymentType() {
        // At least one channel must be ticked; app push on its own is enough and needs no input.
        if (!box_app.isChecked() && !box_email.isChecked() && !box_phone.isChecked() && !box_sms.isChecked()) {
            ToastUtil.showToastResId(getActivity(), R.string.pay_appliy_notify__hint, Toast.LENGTH_SHORT);
        } else {
            // These defaults stay empty for unchecked channels, so the host gets "" rather than
            // leftover text from a field whose box is off.
            String smsValue = "";
            String emailValue = "";
            String phoneValue = "";
            // Checks run in the order SMS, email, phone; each failure returns at once, so only the
            // first problem is shown and the host is not called.
            if (box_sms.isChecked()) {
                smsValue = ed_sms.getText().toString();
                if (TextUtils.isEmpty(smsValue)) {
                    ToastUtil.showToastResId(getActivity(), R.string.pay_appliy_notify_sms_hint, Toast.LENGTH_SHORT);
                    return;
                }
                // The SMS number is checked with the same mobile-number rule as the phone-call
                // number.
                if (!this.isPhone(smsValue)) {
                    ToastUtil.showToastResId(getActivity(), R.string.phone_format_not_rigth, Toast.LENGTH_SHORT);
                    return;
                }
            }

            if (box_email.isChecked()) {
                emailValue = ed_email.getText().toString();
                if (TextUtils.isEmpty(emailValue)) {
                    ToastUtil.showToastResId(getActivity(), R.string.pay_appliy_notify_email_hint, Toast.LENGTH_SHORT);
                    return;
                }
                if (!this.isEmail(emailValue)) {
                    ToastUtil.showToastResId(getActivity(), R.string.email_format_not_rigth, Toast.LENGTH_SHORT);
                    return;
                }
            }

            if (box_phone.isChecked()) {
                phoneValue = ed_phone.getText().toString();
                if (TextUtils.isEmpty(phoneValue)) {
                    ToastUtil.showToastResId(getActivity(), R.string.pay_appliy_notify_phone_hint, Toast.LENGTH_SHORT);
                    return;
                }
                if (!this.isPhone(phoneValue)) {
                    ToastUtil.showToastResId(getActivity(), R.string.phone_format_not_rigth, Toast.LENGTH_SHORT);
                    return;
                }
            }
            ((ActivityPayAppliyCredit) getActivity()).setNotifyParams(box_app.isChecked(), emailValue, smsValue, phoneValue);
        }

    }

    //判断Email格式是否正确
    private boolean isEmail(String email) {
        // matches() needs the whole string to fit: "a.b@mail-x.com" passes, while "a@b" fails
        // because a dot followed by a final part is required after the @.
        Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        Matcher m = p.matcher(email);
        return m.matches();
    }


    //判断手机格式是否正确
    private boolean isPhone(String mobiles) {
        // Accepts 11 characters: a 13x, 15x or 18x prefix with a limited set of third characters,
        // then eight digits. "13812345678" passes, "15412345678" fails because 4 is excluded after
        // 15, and any space or leading plus sign fails.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
