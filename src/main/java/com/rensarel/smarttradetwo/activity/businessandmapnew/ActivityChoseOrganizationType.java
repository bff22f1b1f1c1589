/*
 * Lets the user pick one organization type from a list and returns the choice to the calling
 * screen. The list holds string resource ids, currently one entry, and the adapter reports taps
 * through a callback that records the position in mPosition. Pressing the right title-bar button
 * either shows a warning when nothing is picked, or sends the chosen resource id back as the
 * "organizationType" extra with result code 1 and closes the screen.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.ChoseOrganizationTypeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增组织选择部门类型
 */

public class ActivityChoseOrganizationType extends BaseActivity {

    private ListView listView;
    private ChoseOrganizationTypeAdapter adapter;
    private List<Integer> listData;
    /**
     * -1 means nothing has been chosen yet, and any other value indexes listData.
     */
    private int mPosition = -1;
    private ChoseOrganizationTypeAdapter.onItemClick mOnItemClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_organization_type);
        ImmersionStatus.getInstance().setStateColor(ActivityChoseOrganizationType.this, R.color.shdetailtittlecolor);

        initViews();
        // Must come after initViews, because loadList sets the adapter on the listView found
        // there.
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(getString(R.string.chose_organization_type));

        rightButton.setText(getString(R.string.ok));

        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void loadList() {
        super.loadList();

        /*数据*/
        listData = new ArrayList<>();
        // Entries are string resource ids, not text, and with this single entry 0 is the only
        // position a tap can record.
        listData.add(R.string.tobacco_retail);

        mOnItemClick = new ChoseOrganizationTypeAdapter.onItemClick() {
            @Override
            public void onClickPosition(int position) {
                // Each tap overwrites the previous one, so only the last tapped position is
                // returned.
                mPosition = position;
            }
        };

        adapter = new ChoseOrganizationTypeAdapter(this, listData, mOnItemClick);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rightButton:

                if (mPosition == -1) {
                    ToastUtil.showToast(R.string.please_select_organization_type);
                } else {
                    Intent data = new Intent();
                    // The extra is the int resource id, so the receiver gets the id of
                    // tobacco_retail rather than its text.
                    data.putExtra("organizationType", listData.get(mPosition));
                    // The result code is the literal 1, so the caller must check for 1 rather than
                    // RESULT_OK, which is -1.
                    setResult(1, data);
                    finish();
                }
                break;
        }
    }
}
