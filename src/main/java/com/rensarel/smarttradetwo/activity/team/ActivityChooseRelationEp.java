/*
 * Shows the organizations passed as JSON in the "orgList" extra and lets the user select among
 * them, using the adapter mode from the "type" extra (default 1). OK returns the selection as JSON
 * under the same "orgList" key, and at least one must be selected.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.ChooseRelationEpAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.List;

/**
 * 类描述：选择关联企业
 */
public class ActivityChooseRelationEp extends BaseActivity {

    private ListView listView;
    private List<EPBase> list_org;
    private ChooseRelationEpAdapter adapter;
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_relation_ep);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        String org=getIntent().getStringExtra("orgList");
        if(TextUtils.isEmpty(org)){
            ToastUtil.showToastResId(this, R.string.org_error, Toast.LENGTH_SHORT);
            finish();
        }
        list_org= GsonHelper.getGson().fromJson(org, new TypeToken<List<EPBase>>() {}.getType());
        type=getIntent().getIntExtra("type",1);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findViewById(R.id.listView);
        // Set before any adapter exists, so an empty list shows the no-more-data text.
        setEmptyView(listView, getString(R.string.no_more_data),
                (ViewGroup) listView.getParent());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is created in loadList, so the listener checks for it.
                if(adapter!=null)
                    adapter.setItemSelected(position);
            }
        });
        title.setText(getString(R.string.choose_relation_org));
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Each loadList call rebuilds the adapter from list_org.
        adapter=new ChooseRelationEpAdapter(list_org, this, type);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v==rightButton){
            List<EPBase> list=adapter.getSelectedOrg();
            // Finishes only when at least one organization is selected; otherwise it shows a toast
            // and stays open.
            if(list != null&&list.size()>0) {
                setResult(RESULT_OK, new Intent().putExtra("orgList", GsonHelper.getGson().toJson(list)));
                finish();
            } else
                ToastUtil.showToastResId(this, R.string.needs_org, Toast.LENGTH_SHORT);
        }
    }
}
