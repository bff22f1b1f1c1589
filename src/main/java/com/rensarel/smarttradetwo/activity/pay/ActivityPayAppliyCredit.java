/*
 * Runs a five-step credit-limit application wizard in one FrameLayout: explanation, basic info,
 * notification settings, repayment type, then a success page. The Intent flag "isUser" decides
 * whether the "account" JSON is read as a personal or an enterprise account, and that choice
 * shapes the titles and the fragments' arguments. The next button asks the visible step to
 * validate itself, and currentPage moves forward only through setRepaymentTypeSuccess or
 * setNotifyParams; the back key moves it back. selectFragment always shows the fragment for
 * currentPage and hides the one held in currentFragment, so both fields must change together.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.pay.CreditLimitBodyParam;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

public class ActivityPayAppliyCredit extends BaseActivity {

    private Context mContext;
    private FrameLayout mFrameLayout;
    /**
     * True when the account is personal, so mUserAccount is filled; false means mEpAccount is
     * filled instead.
     */
    private boolean isUser;
    private EpAccount mEpAccount;
    private UserAccount mUserAccount;
    private FragmentPayAppliyExplain mExplain;
    private FragmentPayAppliyInfo mInfo;
    private FragmentPayNotifyType mNotifyType;
    private FragmentPayRepaymentType mRepaymentType;
    private FragmentPayAppliySuccess mAppliySuccess;
    private FragmentManager mFragmentManager;
    /**
     * The fragment now visible; selectFragment hides it before showing the next one, so it must
     * always match currentPage.
     */
    private Fragment currentFragment;
    /**
     * Step index from 0 (explanation) to 4 (success), read by checkFragmentSet and selectFragment.
     */
    private int currentPage;
    private TextView tv_next;
    /**
     * Notification settings from step 2, created lazily in setNotifyParams and later handed to the
     * repayment step on submit.
     */
    private CreditLimitBodyParam mParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pay_appliy_credit);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        iniIntentInfo();
        initViews();
    }

    /**
     * Both account kinds arrive under the same "account" extra, and "isUser" picks the class Gson
     * parses it into; a missing or unparsable value leaves both fields null, which shows a toast
     * and closes the screen.
     */
    private void iniIntentInfo() {
        isUser = getIntent().getBooleanExtra("isUser", false);
        if (isUser) {
            mUserAccount = GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"), UserAccount.class);
        } else {
            mEpAccount = GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"), EpAccount.class);
        }
        if (mUserAccount == null && mEpAccount == null) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(!isUser ? getString(R.string.pay_appliy_credit_title_explain) : getString(R.string.pay_appliy_credit_title_user_explain));
        mFrameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        tv_next = (TextView) findViewById(R.id.tv_next);
        mExplain = new FragmentPayAppliyExplain();
        // The info and repayment fragments get the account kind up front, so they build their
        // content for either a person or an organisation.
        mInfo = FragmentPayAppliyInfo.getInstance(isUser, mEpAccount, mUserAccount);
        mNotifyType = new FragmentPayNotifyType();
        mRepaymentType = FragmentPayRepaymentType.getInstance(isUser);
        mAppliySuccess = new FragmentPayAppliySuccess();
        // The next button starts disabled and grey; setBtnStatus is public, so a step can enable
        // it once its input allows going on.
        setBtnStatus(false);
        currentPage = 0;
        currentFragment = mExplain;
        mFragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // All five steps are added once and only shown or hidden afterwards, so each fragment
        // keeps what the user typed when they step back and forth.
        fragmentTransaction.add(R.id.frameLayout, mExplain)
                .add(R.id.frameLayout, mInfo)
                .add(R.id.frameLayout, mNotifyType)
                .add(R.id.frameLayout, mRepaymentType)
                .add(R.id.frameLayout, mAppliySuccess)
                .show(mExplain)
                .hide(mInfo)
                .hide(mNotifyType)
                .hide(mRepaymentType)
                .hide(mAppliySuccess)
                .commitAllowingStateLoss();

        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next: // 下一页
                //调用Fragment的方法
                checkFragmentSet();
                break;
        }
    }

    /**
     * Only step 0 advances at once; steps 1 to 3 hand control to the fragment's own check, and
     * step 4 closes the screen with RESULT_OK so the caller can refresh.
     */
    private void checkFragmentSet() {//验证不同fragment中的设置
        switch (currentPage) {
            case 0://说明页直接进入下一步
                setRepaymentTypeSuccess();
                break;
            case 1://验证基本信息
                mInfo.checkInfo();
                break;
            case 2://验证提醒类型
                mNotifyType.checkRepaymentType();
                break;
            case 3://验证还款类型
                // Personal applications send an empty org id, while enterprise ones send the id of
                // the parsed enterprise account.
                mRepaymentType.checkRepaymentType(mParam, isUser ? "" : mEpAccount.getOrgId());
                break;
            case 4://提交申请结束
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 切换显示界面
     */
    private void selectFragment() {
        // Titles differ per step and by account kind on steps 0 and 1; the button reads "next
        // step" from step 3 down and "over" only on step 4, so stepping back from 4 restores the
        // label.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (currentPage) {
            case 0://说明
                title.setText(!isUser ? getString(R.string.pay_appliy_credit_title_explain) : getString(R.string.pay_appliy_credit_title_user_explain));
                fragmentTransaction.hide(currentFragment).show(mExplain).commit();
                currentFragment = mExplain;
                break;
            case 1://设置基本信息
                title.setText(isUser ? getString(R.string.pay_appliy_credit_title_info_user) : getString(R.string.pay_appliy_credit_title_info_org));
                fragmentTransaction.hide(currentFragment).show(mInfo).commit();
                currentFragment = mInfo;
                break;
            case 2://设置提醒类型
                title.setText(getString(R.string.pay_appliy_credit_title_notify_type));
                fragmentTransaction.hide(currentFragment).show(mNotifyType).commitAllowingStateLoss();
                currentFragment = mNotifyType;
                break;
            case 3://设置还款类型
                title.setText(getString(R.string.pay_appliy_credit_title_repayment_type));
                tv_next.setText(getString(R.string.next_step));
                fragmentTransaction.hide(currentFragment).show(mRepaymentType).commitAllowingStateLoss();
                currentFragment = mRepaymentType;
                break;
            case 4://提交申请结束
                tv_next.setText(getString(R.string.over));
                fragmentTransaction.hide(currentFragment).show(mAppliySuccess).commitAllowingStateLoss();
                currentFragment = mAppliySuccess;
                break;
        }
    }

    /**
     * 进入下一步
     */
    public void setRepaymentTypeSuccess() {
        // Each call moves exactly one step forward, for example from 1 to 2, and then shows the
        // matching fragment and title.
        currentPage++;
        selectFragment();
    }

    /**
     * Saves the notification choices into one shared parameter object before advancing, so
     * stepping back and re-submitting step 2 overwrites the old values instead of creating a new
     * object.
     */
    public void setNotifyParams(boolean IsPush, String Email, String Mobile, String Telphone) {//设置提醒参数成功之后进行下一步,并记录参数
        if (mParam == null) {
            mParam = new CreditLimitBodyParam();
        }
        mParam.setIsPush(IsPush);
        mParam.setEmail(Email);
        mParam.setMobile(Mobile);
        mParam.setTelphone(Telphone);
        setRepaymentTypeSuccess();
    }

    @Override
    public void onBackPressed() {
        // On step 0 the back key leaves the screen; on any later step it only returns to the
        // previous step, and mParam stays as it was.
        if (currentPage == 0) {
            super.onBackPressed();
        } else {
            currentPage--;
            selectFragment();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the info fragment, since it is the step that starts other
        // screens for its input.
        mInfo.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Enabled uses a blue background with white text; disabled uses grey with the text_norm_6
     * colour.
     */
    public void setBtnStatus(boolean isEnable) {
        tv_next.setEnabled(isEnable);
        tv_next.setBackgroundResource(isEnable ? R.color.blue : R.color.grey);
        tv_next.setTextColor(ContextCompat.getColor(mContext, isEnable ? R.color.white : R.color.text_norm_6));
    }
}
