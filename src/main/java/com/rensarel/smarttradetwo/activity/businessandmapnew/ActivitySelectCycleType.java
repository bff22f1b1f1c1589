/*
 * Lets the user pick how a task repeats and returns the choice to the calling screen as
 * PosEpPlanCycleSet JSON in the "data" extra with RESULT_OK. It receives the current setting as
 * JSON plus a display text in "str" and shows it on the matching row. The long-term row asks for a
 * day count in a dialog and returns type 0 with that count. The on-time row opens
 * ActivityPeriodTaskCycleSetting, and onActivityResult forwards that screen's "data" and "str"
 * before closing.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 选择任务周期类型(长期任务/按时执行)
 */
public class ActivitySelectCycleType extends BaseActivity {

    private LinearLayout ll_for_a_long_time_span_task,ll_perform_tasks_on_time;
    private TextView tv_for_a_long_time_span_task,tv_perform_tasks_on_time;
    /**
     * data is the incoming JSON, and performTimeText is the ready-made text shown for an on-time
     * setting.
     */
    private String data,performTimeText; //实体类拆包裹的数据(加入类型)
    /**
     * Chooses which lists go to the settings screen; starts at 0 (WEEK) and changes only in
     * onActivityResult.
     */
    private int type;
    private PosEpPlanCycleSet cycleSet;

    private ArrayList<String> week_check_list = new ArrayList<>();
    private ArrayList<String> check_week_time_list = new ArrayList<>();
    private ArrayList<String> check_month_time_list = new ArrayList<>();
    private ArrayList<Integer> month_check_list = new ArrayList<>();
    /**
     * Request code for the settings screen; WEEK and MONTH are compared with that screen's result
     * code, not with the request code.
     */
    private final int TO_SETTING = 10;
    private final int WEEK =0;
    private final int MONTH = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cycle_type);

        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        data = getIntent().getStringExtra("data");
        performTimeText = getIntent().getStringExtra("str");
        // Gson returns null for a missing extra, which initViews checks before showing a value.
        cycleSet = GsonHelper.getGson().fromJson(data,PosEpPlanCycleSet.class);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.select_cycle_type));
        tv_for_a_long_time_span_task = (TextView) findViewById(R.id.tv_for_a_long_time_span_task);
        tv_perform_tasks_on_time = (TextView) findViewById(R.id.tv_perform_tasks_on_time);
        ll_for_a_long_time_span_task = (LinearLayout) findViewById(R.id.ll_for_a_long_time_span_task);
        ll_perform_tasks_on_time = (LinearLayout) findViewById(R.id.ll_perform_tasks_on_time);
        //要在这个里面传递值
        if(cycleSet != null){
           // Type 0 is the long-term kind and shows its day count, e.g. 30 becomes "30天"; any
           // other type shows the passed text on the on-time row.
           if(cycleSet.getType()==0){
               tv_for_a_long_time_span_task.setText(cycleSet.getCycleDate()+"天");
           }else {
               tv_perform_tasks_on_time.setText(performTimeText);
           }
        }

        ll_for_a_long_time_span_task.setOnClickListener(this);
        ll_perform_tasks_on_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_for_a_long_time_span_task:
                DialogUtil.getGeneralEditTextContentDialog(this, Float.valueOf(0.5f), false, InputType.TYPE_CLASS_NUMBER, 3,
                        "请设置任务周期天数", "输入一个大于0且小于365的整数", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void cancel(String editTextContent) {

                            }

                            @Override
                            public void ok(String editTextContent) {
                                // Accepts whole numbers 1 through 365; empty or out-of-range input
                                // shows a toast and keeps the screen open. For "30" the result is
                                // type 0 with cycleDate 30.
                                if (StringHelper.isNotEmpty(editTextContent)
                                        && Integer.parseInt(editTextContent) > 0 && Integer.parseInt(editTextContent) <= 365) {
                                    // A new object is built rather than editing the incoming one,
                                    // so only type and day count are set on it.
                                    PosEpPlanCycleSet cycleSet = new PosEpPlanCycleSet();
                                    cycleSet.setType(0);
                                    cycleSet.setCycleDate(Integer.parseInt(editTextContent));
                                    Intent intent = new Intent();
                                    intent.putExtra("data",GsonHelper.getGson().toJson(cycleSet));
                                    setResult(Activity.RESULT_OK,intent);
                                    finish();
                                } else {
                                    ToastUtil.showToast_Short("请输入一个大于0且小于365的整数", getActivity());
                                }
                            }
                        });
                break;
            case R.id.ll_perform_tasks_on_time:

                // With type 0 the week selections are sent, otherwise the month ones; on first
                // open the lists are empty.
                if(type==0){
                    startActivityForResult(new Intent(getActivity(),ActivityPeriodTaskCycleSetting.class)
                            .putExtra("week_check_list",week_check_list)
                            .putExtra("check_week_time_list",check_week_time_list).putExtra("type",type),TO_SETTING);
                }else {
                    startActivityForResult(new Intent(getActivity(),ActivityPeriodTaskCycleSetting.class)
                            .putExtra("month_check_list",month_check_list)
                            .putExtra("check_month_time_list",check_month_time_list).putExtra("type",type),TO_SETTING);
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes here come from the settings screen, with 0 meaning week and 1 meaning
        // month. RESULT_CANCELED is also 0, so a result without data only sets type and this
        // screen stays open.
        if(TO_SETTING == requestCode){
            switch (resultCode){
                case WEEK:

                    type = WEEK;
                    if(data != null){

                        week_check_list = (ArrayList<String>) data.getSerializableExtra("week_check_list");
                        check_week_time_list = (ArrayList<String>) data.getSerializableExtra("check_week_time_list");
                        Intent intent = new Intent();
                        // The settings screen's JSON passes on in the same "data" extra as the
                        // long-term path, plus "str" for display.
                        intent.putExtra("data",data.getStringExtra("data"));
                        intent.putExtra("str",data.getStringExtra("str"));
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                    break;

                case MONTH:
                    type = MONTH;
                    if(data != null){
                        // Month days arrive as Integers, unlike the week list of Strings.
                        month_check_list = (ArrayList<Integer>) data.getSerializableExtra("month_check_list");
                        check_month_time_list = (ArrayList<String>) data.getSerializableExtra("check_month_time_list");
                        Intent intent = new Intent();
                        intent.putExtra("data",data.getStringExtra("data"));
                        intent.putExtra("str",data.getStringExtra("str"));
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }

                    break;
            }


        }
    }
}
