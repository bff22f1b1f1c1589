/*
 * Shows the companies or teams offered at sign-up, lets the user tick any number of them, and
 * passes the choice to the confirm screen. The caller supplies the list and the referee phone as
 * intent extras. The adapter gets the same list plus both chosen collections, so it shares them
 * with the click listener. Ticking a row adds or removes its organisation id and sets the entry's
 * selected flag. The next button needs at least one id.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.register.AdapterRegisterJoinOrRegisterNewEnterprise;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

/**
 * Description: 注册时选择要加入的企业/团队
 */
public class ActivityRegisterChooseJoinEnterprise extends BaseActivity {

    private ListView mListView;//列表
    /**
     * Read from the list_EpBaseInfos extra. initViews reads element 0, so the caller must pass a
     * non-empty list.
     */
    private ArrayList<EpBaseInfo> list_EpBaseInfos = null;//企业信息列表
    private boolean isHaveRefereee = false;
    private String refereePhone = "";
    private Button nextStepBtn;//"下一步"按钮
    private TextView tv_join_enterprise_prompt;//提示信息
    /**
     * Both chosen collections are handed to the adapter and sent on. Only the id list is changed
     * in this class and decides whether anything is selected.
     */
    private ArrayList<EpBaseInfo> list_EpBaseInfos_Choosed = new ArrayList<EpBaseInfo>();
    private CustomList list_EpBaseInfoId_Choosed = new CustomList();
    private AdapterRegisterJoinOrRegisterNewEnterprise mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_choose_join_enterprise);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        list_EpBaseInfos = (ArrayList<EpBaseInfo>) getIntent().getSerializableExtra("list_EpBaseInfos");
        isHaveRefereee = getIntent().getBooleanExtra("ishave_refereee_join_enterprise", false);
        refereePhone = getIntent().getStringExtra("refereePhone");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.join_company_or_team));
        tv_join_enterprise_prompt = (TextView) findViewById(R.id.tv_join_enterprise_prompt);
        // The prompt shows the recommender's name from the first entry, followed by the referee
        // phone.
        tv_join_enterprise_prompt.setText(list_EpBaseInfos.get(0).getRecommendUserName() + " " + refereePhone);
        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);
        nextStepBtn.setOnClickListener(this);
        //初始化容器列表
        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new AdapterRegisterJoinOrRegisterNewEnterprise(this, list_EpBaseInfos, list_EpBaseInfoId_Choosed, list_EpBaseInfos_Choosed);
        mListView.setAdapter(mAdapter);
        //处理Item项的选中和取消后的操作
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EpBaseInfo mEpBaseInfo = (EpBaseInfo) mAdapter.getItem(position);
                // The row's ViewHolder is read from the clicked view's tag, so the adapter must
                // tag every row it creates.
                AdapterRegisterJoinOrRegisterNewEnterprise.ViewHolder viewHolder = (AdapterRegisterJoinOrRegisterNewEnterprise.ViewHolder) v.getTag();
                // Toggling first means isChecked reports the new state. An unticked row becomes
                // ticked and its id is added, and ticking it again removes the id.
                viewHolder.cb.toggle();
                if (viewHolder.cb.isChecked()) {//选中时，把数据添加到集合中！
                    list_EpBaseInfoId_Choosed.add(mEpBaseInfo.getOrgId());
                    mEpBaseInfo.setSelected(true);
                } else {    //取消选择时，移除对应的数据
                    list_EpBaseInfoId_Choosed.remove(mEpBaseInfo.getOrgId());
                    mEpBaseInfo.setSelected(false);
                }
                // Redraws the list so every row reflects the updated selected flags.
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn://下一步按钮
                // With no ticked ids, a prompt is shown and the confirm screen is not started.
                if (list_EpBaseInfoId_Choosed == null || list_EpBaseInfoId_Choosed.size() == 0) {
                    ToastUtil.showToastResId(this, R.string.please_select_joinning_enterprise, Toast.LENGTH_SHORT);

                } else {
                    Intent intent = new Intent(ActivityRegisterChooseJoinEnterprise.this, ActivityRegisterConfirmJoinEnterprise.class);
                    // Both chosen collections are passed as extras under their own field names.
                    intent.putExtra("list_EpBaseInfos_Choosed", list_EpBaseInfos_Choosed);
                    intent.putExtra("list_EpBaseInfoId_Choosed", list_EpBaseInfoId_Choosed);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

}
