/*
 * Lets the applicant choose how a credit line will be repaid, then confirms and submits the whole
 * credit-limit application. getInstance stores in the arguments whether the applicant is an
 * individual user. For non-users, onCreateView inflates a stub holding a bank-account checkbox and
 * the bank name, holder and account fields; for users these stay null. checkRepaymentType checks
 * the choice and writes bank details and a repayment mode into the shared CreditLimitBodyParam.
 * After confirmation, ApplyCreditLimit posts that param as JSON and reports success to the host,
 * which must be an ActivityPayAppliyCredit.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.pay.CreditLimitBodyParam;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：申请信用额度--规定还款方式
 */

public class FragmentPayRepaymentType extends BaseFragment {

    //阿里主动代扣
    private TextView tv_alipayHint;
    //阿里主动代扣
    private CheckBox box_alipay;
    //银行账户还款
    private ViewStub stub_typeBlank;
    //银行账户还款
    private CheckBox box_blankAccount;
    //银行名称
    private EditText ed_blankName;
    //开户人姓名
    private EditText ed_openerName;
    //银行卡号
    private EditText ed_accountName;
    /**
     * Set in onCreate and used for toasts, the dialog and the success call-back, which casts it to
     * the host activity type.
     */
    private Context mContext;
    /**
     * True for an individual user, who sees only the Alipay option; false adds the bank-account
     * option and raises the requested amount.
     */
    private boolean isUser;

    /**
     * Create the fragment through this factory: onCreateView reads the flag with
     * getArguments().getBoolean, and getArguments() is null if no Bundle was ever set.
     */
    public static FragmentPayRepaymentType getInstance(boolean isUser) {
        FragmentPayRepaymentType appliyInfo = new FragmentPayRepaymentType();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUser", isUser);
        appliyInfo.setArguments(bundle);
        return appliyInfo;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is read here, not in onCreate, so the arguments must be in place before the
        // view is built.
        isUser = getArguments().getBoolean("isUser");
        View view = inflater.inflate(R.layout.fragment_pay_repayment_type, null);

        tv_alipayHint = (TextView) view.findViewById(R.id.tv_alipayHint);
        box_alipay = (CheckBox) view.findViewById(R.id.box_alipay);
        // The bank views are looked up only after the stub is inflated, because their layout is
        // not in the hierarchy until then.
        if (!isUser) {
            tv_alipayHint.setText(getString(R.string.pay_appliy_repayment_alipay_org));
            stub_typeBlank = (ViewStub) view.findViewById(R.id.stub_typeBlank);
            stub_typeBlank.inflate();
            box_blankAccount = (CheckBox) view.findViewById(R.id.box_blankAccount);
            ed_blankName = (EditText) view.findViewById(R.id.ed_blankName);
            ed_openerName = (EditText) view.findViewById(R.id.ed_openerName);
            ed_accountName = (EditText) view.findViewById(R.id.ed_accountName);

        }
        return view;
    }

    public void checkRepaymentType(final CreditLimitBodyParam param,final String OrgId) {
        // Users must tick Alipay, and non-users must tick Alipay or bank. isUser is tested first
        // so that box_blankAccount, which is null for users, is never touched for them.
        if (isUser && !box_alipay.isChecked()) {
            ToastUtil.showToastResId(mContext, R.string.pay_appliy_repayment_type_hint, Toast.LENGTH_SHORT);
        } else if (!isUser && !box_alipay.isChecked() && !box_blankAccount.isChecked()) {
            ToastUtil.showToastResId(mContext, R.string.pay_appliy_repayment_type_hint, Toast.LENGTH_SHORT);
        } else {
            String blankName = "";
            String openerName = "";
            String accountName = "";
            // Bank details are required only when the bank option is ticked. Name, holder and
            // account are checked in that order, and the first empty one stops the method with a
            // toast.
            if (!isUser && box_blankAccount.isChecked()) {
                blankName = ed_blankName.getText().toString();
                if (TextUtils.isEmpty(blankName)) {
                    ToastUtil.showToastResId(mContext, R.string.pay_appliy_repayment_blank_name_hint, Toast.LENGTH_SHORT);
                    return;
                }
                openerName = ed_openerName.getText().toString();
                if (TextUtils.isEmpty(openerName)) {
                    ToastUtil.showToastResId(mContext, R.string.pay_appliy_repayment_opener_name_hint, Toast.LENGTH_SHORT);
                    return;
                }
                accountName = ed_accountName.getText().toString();
                if (TextUtils.isEmpty(accountName)) {
                    ToastUtil.showToastResId(mContext, R.string.pay_appliy_repayment_account_name_hint, Toast.LENGTH_SHORT);
                    return;
                }
            }

            // When bank is not ticked, the param's bank fields are left as they were, not cleared.
            if (!isUser && box_blankAccount.isChecked()) {
                param.setBankName(blankName);
                param.setBankUserName(openerName);
                param.setBankAccount(accountName);
            }
            // Mode 1 covers users and Alipay-only non-users, both ticked gives 3, and bank only
            // gives 2. For example, a non-user with only bank ticked fails the first test, then
            // !box_alipay.isChecked() is true, so the mode is 2.
            int RepaymentMode = 1;
            if (!isUser) {
                if (box_alipay.isChecked() && box_blankAccount.isChecked()) {
                    RepaymentMode = 3;
                } else if (!box_alipay.isChecked()) {
                    RepaymentMode = 2;
                }
            }

            // Notification values already in param are not changed here; ApplyCreditLimit sends
            // them as they are.
            param.setRepaymentMode(RepaymentMode);

            // 弹出提示
            DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel),
                    getString(R.string.ok) + getString(R.string.submit),
                    getString(R.string.pay_appliy_repayment_submit_hint),
                    new DialogUtil.DialogCallBack() {

                        @Override
                        public void ok() {
                            // Only confirming submits the application; cancel leaves param updated
                            // but sends nothing.
                            ApplyCreditLimit(param,OrgId);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
    }

    //判断银行卡号的格式是否正确
    private boolean isBlankNumber(String accountName) {
        // Whole-string match of exactly 19 digits, so a 16-digit number or one with spaces fails.
        Pattern pattern = Pattern.compile("^\\d{19}$");
        Matcher matcher = pattern.matcher(accountName);
        return matcher.matches();
    }

    private void ApplyCreditLimit(CreditLimitBodyParam param,String OrgId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", OrgId);
            // The amount is sent as a string: 5000 for users, 20000 for everyone else.
            jsonObject.put("Amount", isUser ? "5000" : "20000");
            jsonObject.put("RepaymentMode", param.getRepaymentMode());
            jsonObject.put("IsPush", param.isPush());
            jsonObject.put("Email", param.getEmail());
            jsonObject.put("Mobile", param.getMobile());
            jsonObject.put("Telphone", param.getTelphone());
            jsonObject.put("BankName", param.getBankName());
            jsonObject.put("BankUserName", param.getBankUserName());
            jsonObject.put("BankAccount", param.getBankAccount());
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the request still goes out with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both call-backs, but only while the activity still
        // exists and is not finishing.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.ApplyCreditLimit).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // UI work is skipped if the fragment has lost its activity or the activity is
                // finishing by the time the call ends.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Logger.e("支付中心--申请信用额度--还款方式", "FragmentPayRepaymentType--ApplyCreditLimit-->" + response);
                    dismissDialog();
                    // onSuccess tells the host that this step is done, and onFailure toasts the
                    // msg it is given; both run only after the loading dialog has been dismissed.
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            if (getActivity() != null) {
                                ((ActivityPayAppliyCredit) mContext).setRepaymentTypeSuccess();
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }
}
