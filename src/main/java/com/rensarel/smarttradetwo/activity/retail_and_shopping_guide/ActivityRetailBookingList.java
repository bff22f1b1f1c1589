/*
 * Hosts two reservation fragments in one container and switches between them from a RadioGroup.
 * onCreate sets the status colour, binds the title and radio group, then loadList builds both
 * fragments and shows the first. switchFragment adds a fragment on its first use and afterwards
 * only shows or hides it. currentSelectIndex tracks which fragment is visible.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我收到的预定以及我发出的预定（零售业）
 */
public class ActivityRetailBookingList extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    //Views--------------------------
    //Views--------------------------

    /**
     * 我收到的预定Fragment
     */
    private FragmentReceivedReservation receivedReservation;


    /**
     * 我发出的预定
     */
    private FragmentMadeAReservation madeAReservation;

    /**
     * fragment管理类
     */
    private FragmentManager fragmentManager;

    /**
     * Fragment列表
     */
    private List<Fragment> fragments;

    /**
     * 单选按钮组
     */
    private RadioGroup radioGroup;

    /**
     * 当前显示的Fragment下标
     */
    private int currentSelectIndex = -1;

    // 活动周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_booling_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        // Runs after initViews and fills fragments and fragmentManager, which switchFragment and
        // onCheckedChanged depend on.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.title_retail_reservation_list));
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    protected void loadList() {
        super.loadList();
        fragments = new ArrayList<>();
        fragmentManager = getFragmentManager();

        receivedReservation = new FragmentReceivedReservation();
        madeAReservation = new FragmentMadeAReservation();
        // List order fixes the indices: 0 is received reservations and 1 is made reservations,
        // matching onCheckedChanged.
        fragments.add(receivedReservation);
        fragments.add(madeAReservation);
        // currentSelectIndex is still -1 here, so nothing is hidden and fragment 0 is added.
        switchFragment(0);
    }

    private void switchFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments are tagged by class name, so one already in the manager under that tag is
        // shown again instead of being added a second time.
        Fragment target = fragmentManager.findFragmentByTag(fragments.get(index).getClass().getName());
        if (target == null) {
            transaction.add(R.id.flFragment, fragments.get(index), fragments.get(index).getClass().getName());
        } else {
            transaction.show(target);
        }
        // -1 means no fragment has been shown yet, as on the first call from loadList.
        if (currentSelectIndex != -1) {
            Fragment current = fragmentManager.findFragmentByTag(fragments.get(currentSelectIndex).getClass().getName());
            // Falls back to the list's instance when no fragment is found under the tag.
            transaction.hide(current != null ? current : fragments.get(currentSelectIndex));
        }
        // Set before commit so the next switch hides this fragment.
        currentSelectIndex = index;
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Each radio id maps to a list index, and other ids are ignored.
        switch (id) {
            case R.id.receivedReservation:
                switchFragment(0);
                break;
            case R.id.madeAReservation:
                switchFragment(1);
                break;
        }
    }
}
