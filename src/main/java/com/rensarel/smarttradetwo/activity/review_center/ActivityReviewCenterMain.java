package com.rensarel.smarttradetwo.activity.review_center;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;

public class ActivityReviewCenterMain extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radio_title;
    private RadioButton radio_waitting_me_toreview;
    private RadioButton radio_my_application;
    String fromWhere = "";

    private FragmentWaittingMeToReview fragmentWaittingMeToReview;//等待我审核的fragment
    private FragmentMyApplicationList fragmentMyApplicationList;//我发起的的fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_center_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // May be null when the extra is absent; setDefaultFragment checks for that before
        // comparing.
        fromWhere = getIntent().getStringExtra("fromWhere");
        // When state is restored, the FragmentManager already holds the old fragments. Re-binding
        // them by the same tags used in add() keeps the null checks below from adding a second
        // copy into fragment_content.
        if (savedInstanceState != null) {
            fragmentWaittingMeToReview = (FragmentWaittingMeToReview) getFragmentManager().findFragmentByTag("FragmentWaittingMeToReview");
            fragmentMyApplicationList = (FragmentMyApplicationList) getFragmentManager().findFragmentByTag("FragmentMyApplicationList");
        }
        initViews();
        setDefaultFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.review_center));
        radio_title = (RadioGroup) findViewById(R.id.radio_title);
        // The listener is registered before setDefaultFragment runs, so the default tab's
        // setChecked calls there can already reach onCheckedChanged.
        radio_title.setOnCheckedChangeListener(this);
        radio_waitting_me_toreview = (RadioButton) findViewById(R.id.radio_waitting_me_toreview);
        radio_my_application = (RadioButton) findViewById(R.id.radio_my_application);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // fragmentTransaction and fragmentManager are inherited fields, not declared in this
        // class. A new transaction is begun on every tab change because each one is committed
        // below.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding both fragments first leaves only the selected tab visible after the commit.
        hideFragments(fragmentTransaction);
        switch (checkedId) {
            case R.id.radio_waitting_me_toreview:
                if (fragmentWaittingMeToReview == null) {
                    fragmentWaittingMeToReview = new FragmentWaittingMeToReview();
                    fragmentTransaction.add(R.id.fragment_content, fragmentWaittingMeToReview, "FragmentWaittingMeToReview");
                } else {
                    fragmentTransaction.show(fragmentWaittingMeToReview);
                }
                fragmentTransaction.commit();
                break;
            case R.id.radio_my_application:
                if (fragmentMyApplicationList == null) {
                    fragmentMyApplicationList = new FragmentMyApplicationList();
                    fragmentTransaction.add(R.id.fragment_content, fragmentMyApplicationList, "FragmentMyApplicationList");
                } else {
                    fragmentTransaction.show(fragmentMyApplicationList);
                }
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * 隐藏所有的fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragmentWaittingMeToReview != null) {
            transaction.hide(fragmentWaittingMeToReview);
        }
        if (fragmentMyApplicationList != null) {
            transaction.hide(fragmentMyApplicationList);
        }
    }

    private void setDefaultFragment() {
        // If fromWhere is null, empty or any other string, neither branch runs and no fragment is
        // added or shown here.
        if (StringHelper.isNotEmpty(fromWhere)&&fromWhere.equals("ActivityReviewCenterMain_FragmentWaittingMeToReview")) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Checking this button can fire onCheckedChanged, which may add the fragment first.
            // The null check below then takes the show branch rather than adding it again.
            radio_waitting_me_toreview.setChecked(true);
            radio_my_application.setChecked(false);

            if (fragmentWaittingMeToReview == null) {
                fragmentWaittingMeToReview = new FragmentWaittingMeToReview();
                fragmentTransaction.add(R.id.fragment_content, fragmentWaittingMeToReview, "FragmentWaittingMeToReview");
            } else {
                fragmentTransaction.show(fragmentWaittingMeToReview);
            }
            fragmentTransaction.commit();
        } else if (StringHelper.isNotEmpty(fromWhere)&&fromWhere.equals("ActivityReviewCenterMain_FragmentMyApplicationList")) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            radio_waitting_me_toreview.setChecked(false);
            radio_my_application.setChecked(true);
            if (fragmentMyApplicationList == null) {
                fragmentMyApplicationList = new FragmentMyApplicationList();
                fragmentTransaction.add(R.id.fragment_content, fragmentMyApplicationList, "FragmentMyApplicationList");
            } else {
                fragmentTransaction.show(fragmentMyApplicationList);
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * 将结果转交给待审核的fragment，可见时刷新它
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the waiting-review fragment, whether or not it is visible.
        super.onActivityResult(requestCode, resultCode, data);
        if (fragmentWaittingMeToReview != null) {
            fragmentWaittingMeToReview.onActivityResult(requestCode,resultCode,data);
        }
        // A refresh happens only for request code 0 with RESULT_OK, and only while that tab is
        // showing. In that case RESULT_OK is also passed back to whoever started this activity.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (fragmentWaittingMeToReview != null && !fragmentWaittingMeToReview.isHidden()) {
                fragmentWaittingMeToReview.onRefresh();
                setResult(Activity.RESULT_OK);
            }
        }
    }
}
