/*
 * Shows the payment authorisation screen as two tabs, enterprise accounts and the personal
 * account, each a fragment in a CustomViewPager switched by a radio group. The Intent supplies the
 * personal account, the enterprise accounts as JSON, a position and an "isUser" flag that picks
 * the opening tab. Results from child screens and payment outcomes from the PayGetTransType
 * callbacks all reload whichever tab's radio button is checked. The casts in those handlers rely
 * on the enterprise fragment being at index 0 and the personal one at index 1.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.PayMainViewPageAdapter;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理——授权管理
 */
public class ActivityPayMain extends BaseActivityForPay implements RadioGroup.OnCheckedChangeListener, TeamPowerManagerUtil.PayGetTransType {

    private Context mContext;
    private RadioGroup radio_title;
    private RadioButton radio_org, radio_user;
    private CustomViewPager mViewPager;
    /**
     * Fixed order: index 0 is FragmentPayMainEpAccount and index 1 is FragmentPayMainUserAccount,
     * matching the pager pages the radio buttons select.
     */
    private List<BaseFragment> mFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pay_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.power_explain_title_pay));
        radio_title = (RadioGroup) findViewById(R.id.radio_title);
        radio_org = (RadioButton) findViewById(R.id.radio_org);
        radio_user = (RadioButton) findViewById(R.id.radio_user);
        mViewPager = (CustomViewPager) findViewById(R.id.viewPager);

        radio_title.setOnCheckedChangeListener(this);
        initPagerInfo();
    }

    private void initPagerInfo() {
        // The personal account comes as a Serializable extra, while the enterprise accounts come
        // as a JSON array parsed with Gson.
        UserAccount userAccount = (UserAccount) getIntent().getSerializableExtra("userAccount");
        String epAccountsStr = getIntent().getStringExtra("epAccounts");
        ArrayList<EpAccount> epAccounts = GsonHelper.getGson().fromJson(epAccountsStr, new TypeToken<ArrayList<EpAccount>>() {
        }.getType());
        // Position applies to one tab only; the other tab always gets -1.
        int position = getIntent().getIntExtra("position", -1);
        boolean isUser = getIntent().getBooleanExtra("isUser", false);//是否个人信息
        mFragments = new ArrayList<>();
        // Opened from an enterprise item at position 2, this fragment gets 2 and the personal one
        // gets -1.
        mFragments.add(FragmentPayMainEpAccount.getInstance(epAccounts, isUser ? -1 : position));
        // The personal tab gets position + 1, so opened with isUser true and position 0 it
        // receives 1 while the enterprise tab gets -1.
        mFragments.add(FragmentPayMainUserAccount.getInstance(userAccount, isUser ? position + 1 : -1));
        PayMainViewPageAdapter adapter = new PayMainViewPageAdapter<>(getFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // The checked-change listener is already registered, so checking the personal button also
        // moves the pager; the next line sets the page directly as well.
        radio_user.setChecked(isUser);
        mViewPager.setCurrentItem(isUser ? 1 : 0);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Radio buttons map to fixed pager pages: enterprise to 0 and personal to 1.
        switch (checkedId) {
            case R.id.radio_org:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.radio_user:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful child screens trigger a refresh, and only the visible tab's fragment
        // refreshes, with the request code passed along.
        if (resultCode == RESULT_OK) {//返回成功时刷新当前列表
            if (radio_org.isChecked()) {//企业
                ((FragmentPayMainEpAccount) mFragments.get(0)).refresh(requestCode);
            } else {//个人
                ((FragmentPayMainUserAccount) mFragments.get(1)).refresh(requestCode);
            }
        }
    }

    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        if (radio_org.isChecked()) {//刷新企业列表
            ((FragmentPayMainEpAccount) mFragments.get(0)).loadList();
        } else {//刷新个人列表
            ((FragmentPayMainUserAccount) mFragments.get(1)).loadList();
        }
    }

    @Override
    public void PayFailToRefreshActivity() {
        // A failed payment shows a toast and also reloads the checked tab's list, the same as on
        // success.
        super.PayFailToRefreshActivity();
        ToastUtil.showToast(R.string.pay_failed);
        if (radio_org.isChecked()) {//刷新企业列表
            ((FragmentPayMainEpAccount) mFragments.get(0)).loadList();
        } else {//刷新个人列表
            ((FragmentPayMainUserAccount) mFragments.get(1)).loadList();
        }
    }
}
