package com.rensarel.smarttradetwo.activity.user;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

/**
 * 主界面：首页、客服、我的 三个标签页
 */
public class ActivityMain extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int REQUEST_CODE_SCAN = 9;
    private static final int TAB_HOME = 0;
    private static final int TAB_SERVICE = 1;
    private static final int TAB_MY = 2;

    /**
     * 未读消息数，FragmentMy 显示在消息按钮上
     */
    public int unreadMsgNumber;

    private FragmentHome fragmentHome;
    private FragmentService fragmentService;
    private FragmentMy fragmentMy;
    private Fragment[] fragments;
    private RadioGroup rg_tab;
    private int currentTab = TAB_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        // the messages that waited for the chat login, which came before FragmentMy listened
        unreadMsgNumber = EMClient.getInstance().chatManager().getUnreadMessageCount();
        fragmentHome = new FragmentHome();
        fragmentService = new FragmentService();
        fragmentMy = new FragmentMy();
        fragments = new Fragment[]{fragmentHome, fragmentService, fragmentMy};
        fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            fragmentTransaction.add(R.id.fl_content, fragment);
        }
        fragmentTransaction.commit();
        currentTab = getTabFromIntent(getIntent());
    }

    @Override
    protected void initViews() {
        super.initViews();
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(this);
    }

    /**
     * The tab pages hide their own views in setMenuVisibility, which they can do only once their
     * views exist, so the first tab is shown here, after onCreate has created them.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showTab(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(getTabFromIntent(intent));
    }

    /**
     * "ServicePage" 为 1 时打开客服页，"startFragment" 为 "FragmentMy" 时打开我的页
     */
    private int getTabFromIntent(Intent intent) {
        if (intent.getIntExtra("ServicePage", 0) == 1) {
            return TAB_SERVICE;
        }
        if ("FragmentMy".equals(intent.getStringExtra("startFragment"))) {
            return TAB_MY;
        }
        return TAB_HOME;
    }

    private void showTab(int tab) {
        currentTab = tab;
        int[] tabIds = {R.id.rb_home, R.id.rb_service, R.id.rb_my};
        if (rg_tab.getCheckedRadioButtonId() != tabIds[tab]) {
            // onCheckedChanged comes back here with the tab checked
            rg_tab.check(tabIds[tab]);
            return;
        }
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].setMenuVisibility(i == tab);
            fragments[i].setUserVisibleHint(i == tab);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                showTab(TAB_HOME);
                break;
            case R.id.rb_service:
                showTab(TAB_SERVICE);
                break;
            case R.id.rb_my:
                showTab(TAB_MY);
                break;
            default:
                break;
        }
    }

    /**
     * 首页扫一扫由本界面启动，结果转给首页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN) {
            fragmentHome.onActivityResult(requestCode, resultCode, data);
        }
    }
}
