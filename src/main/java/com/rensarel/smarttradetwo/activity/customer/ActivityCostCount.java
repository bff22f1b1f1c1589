/*
 * Shows one person's customer consumption statistics and lets the user narrow them to a month
 * range. onCreate binds the views and calls initViews, which sends a first request with empty
 * dates and then builds a bottom dialog of four cycling wheels: start year, start month, end year
 * and end month. The wheels write their picks into the start and end fields, and the confirm
 * button checks the range, stores it as beginDate and endDate, and requests again. Each response
 * is drawn as multi-line text in tvContent, with the product name and the three quantities in red.
 * The checkbox and the dialog track each other: checking the box opens the dialog, and dismissing
 * the dialog unchecks the box.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.CycleWheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户消费统计
 */
public class ActivityCostCount extends BaseActivity {

    @Bind(R.id.tv_content)
    TextView tvContent;
    /**
     * Both come from the launching intent's extras: userId becomes the Id query parameter of the
     * request, and userName goes into the title.
     */
    String userId;
    String userName;

    /**
     * These stay empty until a valid range is confirmed, so the first request sends empty dates.
     * After that they hold unpadded "year-month-1" text such as "1950-3-1".
     */
    String beginDate = "";
    String endDate = "";
    @Bind(R.id.cb_checktime)
    CheckBox cbChecktime;
    Dialog dialog;
    CycleWheelView cycleWheelView1;
    CycleWheelView cycleWheelView2;
    CycleWheelView cycleWheelView3;
    CycleWheelView cycleWheelView4;
    /**
     * initWVdata fills these label lists, and it must run before the wheels' setLabels calls.
     */
    List<String> years;
    List<String> month;
    /**
     * Only the wheel selection listeners set these, from the parsed label, so each stays 0 until
     * its wheel reports a selection.
     */
    int startYear = 0;
    int startMonth = 0;
    int endYear = 0;
    int endMonth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_costcount);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Binding must come before initViews, which uses cbChecktime and tvContent.
        ButterKnife.bind(this);
        this.initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        this.userId = getIntent().getStringExtra("userId");
        this.userName = getIntent().getStringExtra("userName");
        this.title.setText(userName + "的客户消费统计");
        // The first load uses the still-empty beginDate and endDate.
        this.getUserCustomerSumInfo();
        // Checking the box resets the wheels and opens the picker; unchecking it closes the
        // picker.
        this.cbChecktime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //同时初始化时间为当前的时间
                    Calendar calendar = Calendar.getInstance();
                    // Year labels start at "1900", so a year's index is the year minus 1900: label
                    // "1950" sits at index 50.
                    ActivityCostCount.this.cycleWheelView1.setSelection(calendar.get(Calendar.YEAR) - 1900);
                    ActivityCostCount.this.cycleWheelView3.setSelection(calendar.get(Calendar.YEAR) - 1900);
                    // Calendar.MONTH is zero-based and month label "1" sits at index 0, so the
                    // value is used directly as the index.
                    ActivityCostCount.this.cycleWheelView2.setSelection(calendar.get(Calendar.MONTH));
                    ActivityCostCount.this.cycleWheelView4.setSelection(calendar.get(Calendar.MONTH));
                    ActivityCostCount.this.dialog.show();
                } else {
                    ActivityCostCount.this.dialog.dismiss();
                }
            }
        });

        // The dialog is created right after the checkbox listener is registered and before the
        // activity is shown, so it is set by the time the user can check the box.
        dialog = new Dialog(this, R.style.genaralDialog);
        // Every dismissal, whether from the confirm button or from a touch outside, unchecks the
        // box, so the next check opens the dialog again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ActivityCostCount.this.cbChecktime.setChecked(false);
            }
        });
        // The view is inflated without a parent; layoutParams later gives it full width and
        // wrapped height when it becomes the dialog content.
        View pop_timedialog = LayoutInflater.from(this).inflate(R.layout.pop_timedialog, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setGravity(Gravity.BOTTOM);
        // This must run before the setLabels calls below, because years and month are still null
        // until it does.
        ActivityCostCount.this.initWVdata();
        cycleWheelView1 = (CycleWheelView) pop_timedialog.findViewById(com.rensarel.smarttradetwo.R.id.mCycleWheelView1);
        cycleWheelView2 = (CycleWheelView) pop_timedialog.findViewById(com.rensarel.smarttradetwo.R.id.mCycleWheelView2);
        cycleWheelView3 = (CycleWheelView) pop_timedialog.findViewById(com.rensarel.smarttradetwo.R.id.mCycleWheelView3);
        cycleWheelView4 = (CycleWheelView) pop_timedialog.findViewById(com.rensarel.smarttradetwo.R.id.mCycleWheelView4);

        cycleWheelView1.setLabels(years);
        cycleWheelView3.setLabels(years);
        cycleWheelView2.setLabels(month);
        cycleWheelView4.setLabels(month);
        cycleWheelView1.setCycleEnable(true);
        cycleWheelView2.setCycleEnable(true);
        cycleWheelView3.setCycleEnable(true);
        cycleWheelView4.setCycleEnable(true);
        //同时初始化时间为当前的时间
        Calendar calendar = Calendar.getInstance();
        ActivityCostCount.this.cycleWheelView1.setSelection(calendar.get(Calendar.YEAR) - 1900);
        ActivityCostCount.this.cycleWheelView3.setSelection(calendar.get(Calendar.YEAR) - 1900);
        // Here the zero-based month is shifted by one before it is used as an index, so a MONTH of
        // 0 selects index 1.
        ActivityCostCount.this.cycleWheelView2.setSelection(calendar.get(Calendar.MONTH) + 1);
        ActivityCostCount.this.cycleWheelView4.setSelection(calendar.get(Calendar.MONTH) + 1);
        cycleWheelView1.setLabelColor(Color.GRAY);
        cycleWheelView2.setLabelColor(Color.GRAY);
        cycleWheelView3.setLabelColor(Color.GRAY);
        cycleWheelView4.setLabelColor(Color.GRAY);
        cycleWheelView1.setLabelSelectColor(-0xbbbbbc);
        cycleWheelView2.setLabelSelectColor(-0xbbbbbc);
        cycleWheelView3.setLabelSelectColor(-0xbbbbbc);
        cycleWheelView4.setLabelSelectColor(-0xbbbbbc);
        cycleWheelView1.setAlphaGradual(0.5F);
        cycleWheelView2.setAlphaGradual(0.5F);
        cycleWheelView3.setAlphaGradual(0.5F);
        cycleWheelView4.setAlphaGradual(0.5F);
        // setWheelSize declares a checked exception; a failure is only printed, and setup goes on.
        try {
            cycleWheelView1.setWheelSize(5);
            cycleWheelView2.setWheelSize(5);
            cycleWheelView3.setWheelSize(5);
            cycleWheelView4.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        // Each listener parses its label back to a number: label "12" on a month wheel gives 12,
        // and label "1950" on a year wheel gives 1950.
        cycleWheelView1.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                ActivityCostCount.this.startYear = Integer.parseInt(label);
            }
        });
        cycleWheelView2.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                ActivityCostCount.this.startMonth = Integer.parseInt(label);
            }
        });
        cycleWheelView3.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                ActivityCostCount.this.endYear = Integer.parseInt(label);
            }
        });
        cycleWheelView4.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                ActivityCostCount.this.endMonth = Integer.parseInt(label);
            }
        });

        this.dialog.setContentView(pop_timedialog, layoutParams);
        this.dialog.setCancelable(false);
        // Touching outside closes the dialog, and through the dismiss listener this also unchecks
        // the box.
        this.dialog.setCanceledOnTouchOutside(true);
        TextView tv_sure = (TextView) pop_timedialog.findViewById(com.rensarel.smarttradetwo.R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出提示选择不对 提示从小到大
                Calendar rangeCalendar = Calendar.getInstance();
                // clear() zeroes every field, so only year, month and day decide the timestamp.
                // The picked month (1 to 12) is passed as is to both ends, so the two timestamps
                // still sort the same way.
                rangeCalendar.clear();
                rangeCalendar.set(startYear, startMonth, 1);
                long start = rangeCalendar.getTimeInMillis();

                rangeCalendar.clear();
                rangeCalendar.set(endYear, endMonth, 1);
                long end = rangeCalendar.getTimeInMillis();

                rangeCalendar.clear();
                // The start must be strictly earlier, so choosing the same month for both ends
                // shows the toast and sends no request.
                if (start < end) {

                    beginDate = startYear + "-" + startMonth + "-1";
                    endDate = endYear + "-" + endMonth + "-1";
                    getUserCustomerSumInfo();
                    // The checkbox then shows the chosen range, for example "1950.3-1951.2".
                    cbChecktime.setText(startYear + "." + startMonth + "-" + endYear + "." + endMonth);
                } else {
                    ToastUtil.showToast("起始时间要早于结束时间");
                }
                // This runs on both branches, so an invalid range also closes the picker and
                // leaves the previous range in effect.
                ActivityCostCount.this.dialog.dismiss();
            }
        });
    }

    /**
     * wheelview 弹出的年月数据
     */
    void initWVdata() {
        years = new ArrayList<String>();
        month = new ArrayList<String>();
        // This gives 201 year labels, "1900" through "2100", and 12 month labels, "1" through
        // "12". A wheel index is the year minus 1900, or the month minus one.
        for (int i = 1900; i < 2101; i++) {
            years.add("" + i);
        }
        for (int i = 1; i < 13; i++) {
            month.add("" + i);
        }

    }


    /**
     * Posts a request for the first page of products with a page size of one. The parsed result is
     * not stored, and a network error shows the generic failure string.
     */
    void GetProductList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().content(jsonObject.toString()).mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant.GetProductList).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.parserArray(response, Product.class);
            }
        });
    }

    /**
     * Posts the current dates and a fixed product id to the sum endpoint, with userId added as the
     * Id query parameter. An error shows the exception's message; a response whose items are null
     * leaves tvContent as it was.
     */
    void getUserCustomerSumInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("beginDate", beginDate);
            jsonObject.put("endDate", endDate);
            // Release and non-release builds send different fixed product ids.
            if (APIConstant.RELEASE) {
                jsonObject.put("productId", "293e287a-506f-49c2-a7dd-d9474ecbed12");
            } else {
                jsonObject.put("productId", "020d8c37-cd37-45b6-89f1-8eb823f89fe4");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant.getUserCustomerSumInfo + "?Id=" + userId).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Result<SumUserCustomersScanInfoResponse> sumUserCustomersScanInfoResponseResult = ResponseUtil.parserObject(response, SumUserCustomersScanInfoResponse.class);

                SumUserCustomersScanInfoResponse sumInfo = sumUserCustomersScanInfoResponseResult.getItems();
                if (sumInfo != null) {
                    if (sumInfo.getBeginDate().equals("") && sumInfo.getEndDate().equals("")) {
                    }
                    // The text has a heading line, a time line built from both formatted dates,
                    // the product name, and the total with its unit. The last line holds the
                    // same-city amount and the rest of the total (total minus same-city) as the
                    // other-city amount, each followed by the unit.
                    String s = "统计结果\n" + "时间:" + (TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()) + "-" +
                            TimeHelper.formatTimeYearMonth(sumInfo.getEndDate())) + "\n" + "品名:" + sumInfo.getProductName() + "\n" +
                            ("消费总量:" + sumInfo.getTotal() + sumInfo.getProductUnit()) + "\n" + "本地消费:" + sumInfo.getSameCity() + sumInfo.getProductUnit() +
                            "    " + "异地消费:" + (sumInfo.getTotal() - sumInfo.getSameCity()) + sumInfo.getProductUnit();
                    SpannableString spannableString = new SpannableString(s);
                    // Span offsets count characters. "统计结果\n时间:" is 8, and "-", "\n" and "品名:" add
                    // 5 more, so the name starts at 13 plus the lengths of both dates. For
                    // example, with 7-character dates and a 2-character name, the red span runs
                    // from 27 to 29.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 13 + TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()).length() +
                            TimeHelper.formatTimeYearMonth(sumInfo.getEndDate()).length(), 13 + TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()).length() + TimeHelper.formatTimeYearMonth(sumInfo.getEndDate()).length() + sumInfo.getProductName().length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The 19 adds 6 more for the "\n" and "消费总量:" after the name. The end
                    // subtracts the length of everything from the line break before 本地消费 onward,
                    // so this span covers the total and its unit.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 19 + TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()).length() +
                                    TimeHelper.formatTimeYearMonth(sumInfo.getEndDate()).length() + sumInfo.getProductName().length(), s.length() - ("\n" + "本地消费:" + sumInfo.getSameCity() + sumInfo.getProductUnit() +
                                    "    " + "异地消费:" + (sumInfo.getTotal() - sumInfo.getSameCity()) + sumInfo.getProductUnit()).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The start and end are the lengths of the text up to "本地消费:" and up to the
                    // same-city unit, so only the same-city amount and its unit turn red.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), ("统计结果\n" + "时间:" + (TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()) + "-" +
                                    TimeHelper.formatTimeYearMonth(sumInfo.getEndDate())) + "\n" + "品名:" + sumInfo.getProductName() + "\n" +
                                    ("消费总量:" + sumInfo.getTotal() + sumInfo.getProductUnit()) + "\n" + "本地消费:").length(),
                            ("统计结果\n" + "时间:" + (TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()) + "-" +
                                    TimeHelper.formatTimeYearMonth(sumInfo.getEndDate())) + "\n" + "品名:" + sumInfo.getProductName() + "\n" +
                                    ("消费总量:" + sumInfo.getTotal() + sumInfo.getProductUnit()) + "\n" + "本地消费:" + sumInfo.getSameCity() + sumInfo.getProductUnit()).length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This span runs from just after "异地消费:" to the end of s, covering the
                    // other-city amount and its unit.
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                            ("统计结果\n" + "时间:" + (TimeHelper.formatTimeYearMonth(sumInfo.getBeginDate()) + "-" +
                                    TimeHelper.formatTimeYearMonth(sumInfo.getEndDate())) + "\n" + "品名:" + sumInfo.getProductName() + "\n" +
                                    ("消费总量:" + sumInfo.getTotal() + sumInfo.getProductUnit()) + "\n" + "本地消费:" + sumInfo.getSameCity() + sumInfo.getProductUnit() +
                                    "    " + "异地消费:").length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(spannableString);
                }

            }
        });


    }


}
