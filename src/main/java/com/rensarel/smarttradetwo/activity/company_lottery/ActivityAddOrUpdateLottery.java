/*
 * Drives the form that creates a new lottery period, edits an existing one, or shows it read-only,
 * chosen by the isAdd and isShowDetails intent extras. initViews loads a LotterySingBaseSet (new,
 * or from the intent), fills and enables the rows, and builds the shared date picker. It must
 * finish before any click, since every handler reads mLotteryBaseSet, the per-mode maps or the
 * picker. Row clicks open helper screens with startActivityForResult, and onActivityResult writes
 * their answers back into mLotteryBaseSet and the maps. Save runs checkStatus, then
 * addOrUpdateLottery posts JSON to one of two endpoints, depending on whether the prize points
 * were already paid.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityPayIntegralDetail;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.bean.lottery.NewLotterySetDetailInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.wheel.OnWheelChangedListener;
import com.rensarel.smarttradetwo.widgets.wheel.WheelView;
import com.rensarel.smarttradetwo.widgets.wheel.adapters.ArrayWheelAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkbox changes for auto-open arrive through onCheckedChanged and wheel moves through
 * onChanged. Button and row clicks arrive in the onClick override, because views register this
 * activity as their click listener. All editing goes into the single mLotteryBaseSet object, which
 * is what addOrUpdateLottery serializes.
 */
public class ActivityAddOrUpdateLottery extends BaseActivity implements CompoundButton.OnCheckedChangeListener, OnWheelChangedListener {
    private ScrollView mScrollView;
    private CheckBox autoOpenLotteryBox;
    private TextView startTimeTv, endTimeTv, setResultTv, setCountTv, setIntegralTv, autoOpenDateTv, prizeBuildTv,
            setStartNumberTv, setTotalTv, setLevelTv, resultHintTv, countHintTv, integralHintTv, autoOpenHintTv,
            header_title;
    private LinearLayout setResultLlyt, setCountLlyt, setInegralLlyt, autoOpenLotteryLlyt, setAutoDateLlyt,
            setStartNumberLlyt, setTotalLlyt, setLevelLlyt, prizeBuildLlyt, layout_result, layout_count, layout_integra,
            startTimeLlyt, endTimeLlyt;
    /**
     * Kept as a field because onClick's submitBtn and cancelBtn cases must reach the dialog that
     * showStartNumberDialog opened.
     */
    private AlertDialog startNumberDialog;
    private EditText manualEt;
    /**
     * Main-thread handler used only to post the scroll to the bottom after the auto-open rows
     * become visible.
     */
    private Handler mHandler = new Handler();
    private LayoutInflater mInflater;
    private ImageView chooseResultIv, chooseCountIv, chooseIntegralIv;
    private Context mContext;
    private Dialog timePickerPop;
    /**
     * Holds one participant list per chance type, under keys 0, 1 and 2 as set up in initMap. The
     * lists are cleared and refilled in place rather than replaced, so switching modes in onClick
     * can restore a mode's earlier list into mLotteryBaseSet.
     */
    private Map<Integer, ArrayList<LotteryUserSet>> userSetMap;// 集合类型
    /**
     * Holds values only for chance types 0 and 2. Type 1 has no unit, so salesUnitMap.get(1)
     * returns null, and choosing count mode writes null as the sales unit.
     */
    private Map<Integer, String> salesUnitMap;// 两种不同的对应单位
    private EPBase epBase;
    /**
     * isAdd also changes at runtime: a successful first save sets it to false, so later saves
     * include the Id and skip the add-only checks. isClicked1 and isClicked2 are handed to
     * ActivitySetOpenType and read back from its result, so that screen gets its own earlier state
     * again.
     */
    private boolean isAdd, isShowDetails, isCheckedFromUshang, isClicked1, isClicked2;
    private TextView dateTv;
    private WheelView yearView, monthView, dayView, hourView, minusView;
    /**
     * currentDate is the picker's build time as a yyyy-MM-dd HH:mm string. It serves as the base
     * year for the year wheel and as the lower bound that a start time must exceed.
     */
    private String currentDate, orgId;
    /**
     * popType tells the shared picker's submit which date to set: 0 start, 1 end, 2 auto-open.
     * integralLimit starts from the loaded set and is replaced by each integral-mode result,
     * falling back to 1 if that result lacks the extra.
     */
    private int popType, integralLimit;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on the same values, so
     * each must stay distinct.
     */
    private final int SET_SALE_USER = 0, SET_COUNT_USER = 1, SET_SALE_UNIT = 2, SET_LEVEL = 3, SET_OPEN_TYEP = 4, SET_INTEGRAL = 5, PAY_PAYINTEGRAL = 101;
    /**
     * Because the pattern is fixed-width, initTimePickerPop and onChanged can cut fields out of
     * currentDate by character position. It is also the format the picker writes into the set and
     * later parses back for comparisons.
     */
    private SimpleDateFormat mDateFormatAdd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private LotterySingBaseSet mLotteryBaseSet;// 基本设置
    /**
     * Non-null once an open type has been configured. It is seeded from the loaded level set when
     * editing and set from the ActivitySetOpenType result. checkStatus refuses to save a new
     * period while it is still null.
     */
    private ArrayList<LotteryLevelInfo> lsetOpneType;
    private int status = -1;//本期活动状态
    private int giftPointStatus = -1;//奖品积分状态：0 待支付  1 已支付  99 已失效

    private LinearLayout companyName_ll;

    private TextView companyName_tv;
    private Button btn_pay_integral;
    private TextView stage_num_tv;//本期期数
    /**
     * Forwarded unchanged to ActivitySetLevel. The button and label logic in this screen asks
     * mLotteryBaseSet.isGiftSet() instead.
     */
    private boolean isGiftSet;
    private NewLotterySetDetailInfo mNewLotterySetDetailInfo;
    private boolean canSave;
    /**
     * Shown as the period number in edit mode. After the first save of a points lottery, the
     * number shown comes from the server response instead.
     */
    private String sequenceString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before initViews because toasts raised during setup and in callbacks use
        // it. setContentView must also precede initViews, whose findViewById calls need the
        // inflated layout.
        mContext = ActivityAddOrUpdateLottery.this;
        setContentView(R.layout.activity_addorupdate_lottery);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The caller must pass epbase, since getOrgName is called on it further down.
        epBase = (EPBase) getIntent().getSerializableExtra("epbase");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        isShowDetails = getIntent().getBooleanExtra("isShowDetails", false);
        orgId = getIntent().getStringExtra("orgId");
        status = getIntent().getIntExtra("status", -1);//得到状态
        isGiftSet = getIntent().getBooleanExtra("isGiftSet", false);//是否是积分奖品活动模式
        canSave = getIntent().getBooleanExtra("canSave", false);
        giftPointStatus = getIntent().getIntExtra("giftPointStatus", -1);//奖品积分状态
        sequenceString = getIntent().getStringExtra("sequenceString");
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        autoOpenLotteryBox = (CheckBox) findViewById(R.id.autoOpenLotteryBox);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        chooseResultIv = (ImageView) findViewById(R.id.chooseResultIv);
        chooseCountIv = (ImageView) findViewById(R.id.chooseCountIv);
        chooseIntegralIv = (ImageView) findViewById(R.id.chooseInegralIv);
        setResultTv = (TextView) findViewById(R.id.setResultTv);
        setCountTv = (TextView) findViewById(R.id.setCountTv);
        setIntegralTv = (TextView) findViewById(R.id.setIntegralTv);
        resultHintTv = (TextView) findViewById(R.id.resultHintTv);
        countHintTv = (TextView) findViewById(R.id.countHintTv);
        integralHintTv = (TextView) findViewById(R.id.integralHintTv);
        setLevelTv = (TextView) findViewById(R.id.setLevelTv);
        setStartNumberTv = (TextView) findViewById(R.id.setStartNumberTv);
        setTotalTv = (TextView) findViewById(R.id.setTotalTv);
        prizeBuildTv = (TextView) findViewById(R.id.prizeBuildTv);
        autoOpenDateTv = (TextView) findViewById(R.id.autoOpenDateTv);
        autoOpenHintTv = (TextView) findViewById(R.id.autoOpenHintTv);
        setAutoDateLlyt = (LinearLayout) findViewById(R.id.setAutoDateLlyt);
        mInflater = LayoutInflater.from(this);

        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        layout_count = (LinearLayout) findViewById(R.id.layout_count);
        layout_integra = (LinearLayout) findViewById(R.id.layout_integra);
        startTimeLlyt = (LinearLayout) findViewById(R.id.startTimeLlyt);
        endTimeLlyt = (LinearLayout) findViewById(R.id.endTimeLlyt);
        setStartNumberLlyt = (LinearLayout) findViewById(R.id.setStartNumberLlyt);
        setTotalLlyt = (LinearLayout) findViewById(R.id.setTotalLlyt);
        setLevelLlyt = (LinearLayout) findViewById(R.id.setLevelLlyt);
        prizeBuildLlyt = (LinearLayout) findViewById(R.id.prizeBuildLlyt);
        autoOpenLotteryLlyt = (LinearLayout) findViewById(R.id.autoOpenLotteryLlyt);
        setResultLlyt = (LinearLayout) findViewById(R.id.setResultLlyt);
        setCountLlyt = (LinearLayout) findViewById(R.id.setCountLlyt);
        setInegralLlyt = (LinearLayout) findViewById(R.id.setInegralLlyt);

        header_title = (TextView) findViewById(R.id.header_title);
        companyName_tv = (TextView) findViewById(R.id.companyName_tv);
        companyName_ll = (LinearLayout) findViewById(R.id.companyName_ll);
        stage_num_tv = (TextView) findViewById(R.id.stage_num_tv);
        btn_pay_integral = (Button) findViewById(R.id.btn_pay_integral);
        btn_pay_integral.setOnClickListener(this);
        if (isAdd) {//新增期数
            companyName_ll.setVisibility(View.GONE);
            title.setText(getString(R.string.lottery_add_stretch));
            stage_num_tv.setText("");
            // A fresh set has no dates, user list or level set, which is why checkStatus checks
            // each of these before the first save.
            mLotteryBaseSet = new LotterySingBaseSet();

            setCountLlyt.setEnabled(true);
            setInegralLlyt.setEnabled(true);
            chooseCountIv.setEnabled(true);
            chooseIntegralIv.setEnabled(true);

            setLevelLlyt.setEnabled(true);
            setStartNumberLlyt.setEnabled(true);
            setTotalLlyt.setEnabled(true);
            prizeBuildLlyt.setEnabled(true);
            autoOpenLotteryLlyt.setEnabled(true);
            setResultLlyt.setEnabled(true);

            setCountLlyt.setEnabled(true);
            setInegralLlyt.setEnabled(true);

            // Starting as true makes the checkbox in the total-number dialog start checked for a
            // new period.
            mLotteryBaseSet.setNumOpentoUser(true);

        } else {//编辑期数
            companyName_ll.setVisibility(View.VISIBLE);
            if (isShowDetails) {//期数详情显示
                title.setText(getString(R.string.lottery_detail_title));
            } else {
                title.setText(getString(R.string.lottery_edit_periods));//期数编辑
            }
            // Edit and detail modes need the serialized set. Without it the screen finishes and
            // returns before the maps, listeners and picker are set up.
            mLotteryBaseSet = (LotterySingBaseSet) getIntent().getSerializableExtra("LotterySingBaseSet");
            if (mLotteryBaseSet == null) {
                finish();
                return;
            }
            // Seeding lsetOpneType from the stored levels records that the open type is already
            // configured for an existing period.
            lsetOpneType = (ArrayList<LotteryLevelInfo>) mLotteryBaseSet.getLevelSet();
        }
        // Both modes take the limit from the set. It is passed to the integral-term screen and
        // included in both save payloads.
        integralLimit = mLotteryBaseSet.getIntegralLimit();//得到积分
        /**期数详情中是不显示保存按钮的*/
        if (isShowDetails) {//期数详情下则不显示保存按钮
            // Detail mode blanks and disables the save button, so the rightButton case in onClick,
            // and with it checkStatus, cannot be reached from this view.
            rightButton.setText("");
            rightButton.setEnabled(false);
        } else {//编辑模式都可以编辑保存
            rightButton.setText(getString(R.string.register_save));
        }

        if (epBase.getOrgName() != null) {
            companyName_tv.setText(epBase.getOrgName());
        }
        // initMap must run before the edit branch below, which copies the stored user list and
        // unit into the maps.
        initMap();
        findViewById(R.id.setCountLlyt).setOnClickListener(this);
        findViewById(R.id.setResultLlyt).setOnClickListener(this);
        findViewById(R.id.autoOpenLotteryLlyt).setOnClickListener(this);
        // The listener is registered before the edit branch, so checking the box there fires
        // onCheckedChanged too.
        autoOpenLotteryBox.setOnCheckedChangeListener(this);
        findViewById(R.id.startTimeLlyt).setOnClickListener(this);
        findViewById(R.id.endTimeLlyt).setOnClickListener(this);
        chooseResultIv.setOnClickListener(this);
        chooseCountIv.setOnClickListener(this);
        chooseIntegralIv.setOnClickListener(this);

        layout_result.setOnClickListener(this);
        layout_count.setOnClickListener(this);
        layout_integra.setOnClickListener(this);

        findViewById(R.id.setStartNumberLlyt).setOnClickListener(this);
        findViewById(R.id.setTotalLlyt).setOnClickListener(this);
        findViewById(R.id.setLevelLlyt).setOnClickListener(this);
        findViewById(R.id.prizeBuildLlyt).setOnClickListener(this);
        setAutoDateLlyt.setOnClickListener(this);

        if (!isAdd) {
            setCountLlyt.setEnabled(true);
            setInegralLlyt.setEnabled(true);
            chooseCountIv.setEnabled(true);
            chooseIntegralIv.setEnabled(true);
            setLevelLlyt.setEnabled(true);
            setStartNumberLlyt.setEnabled(true);
            setTotalLlyt.setEnabled(true);
            prizeBuildLlyt.setEnabled(true);
            autoOpenLotteryLlyt.setEnabled(true);
            setResultLlyt.setEnabled(true);
            setCountLlyt.setEnabled(true);
            setInegralLlyt.setEnabled(true);
            // Payment button for a running period: a points lottery shows pay while points are
            // pending and cancel-and-refund once they are paid. Any other point state leaves the
            // button untouched here. A plain lottery hides the button.
            if (status == 0) {//进行中
                if (mLotteryBaseSet.isGiftSet()) {//积分抽奖活动
                    btn_pay_integral.setVisibility(View.VISIBLE);
                    if (giftPointStatus == 0) {//支付
                        btn_pay_integral.setText("支付活动奖品积分");
                        btn_pay_integral.setBackgroundResource(R.drawable.corner_blue_5);
                        btn_pay_integral.setEnabled(true);
                    } else if (giftPointStatus == 1) {//已支付
                        btn_pay_integral.setText("取消本期抽奖活动并退积分");
                        btn_pay_integral.setBackgroundResource(R.drawable.corner_little_green_5);
                        btn_pay_integral.setEnabled(true);
                    }
                } else {//普通抽奖活动
                    btn_pay_integral.setVisibility(View.GONE);
                    setLevelLlyt.setEnabled(true);
                }
            } else if (status == 1) {//已经结束的
                // For an ended points lottery, only the expired point state 99 shows the button,
                // greyed and disabled. Other combinations do not touch it.
                if (mLotteryBaseSet.isGiftSet()) {//积分抽奖活动
                    if (giftPointStatus == 99) {
                        btn_pay_integral.setVisibility(View.VISIBLE);
                        btn_pay_integral.setText("已失效");
                        btn_pay_integral.setBackgroundResource(R.drawable.corner_mid_gray_8);
                        btn_pay_integral.setEnabled(false);
                    }
                }
            } else if (status == 2) {//已删除的
                // A deleted points lottery hides the button if its points were paid and otherwise
                // shows it disabled. Deleted plain lotteries hide it.
                if (mLotteryBaseSet.isGiftSet()) {//积分抽奖活动
                    if (giftPointStatus == 1) {
                        btn_pay_integral.setVisibility(View.GONE);
                    } else {
                        btn_pay_integral.setVisibility(View.VISIBLE);
                        btn_pay_integral.setText("已失效");
                        btn_pay_integral.setBackgroundResource(R.drawable.corner_mid_gray_8);
                        btn_pay_integral.setEnabled(false);
                    }
                } else {//普通抽奖活动
                    btn_pay_integral.setVisibility(View.GONE);
                }
            } else {//其他状态
                btn_pay_integral.setVisibility(View.GONE);
            }

            // Server dates pass through TimeHelper.disposeFormatDate before display. The end-time
            // and auto-open pickers later parse these stored strings with mDateFormatAdd; a string
            // that does not parse lands in their catch block, and the pick is dropped.
            mLotteryBaseSet.setBeginDate(TimeHelper.disposeFormatDate(mLotteryBaseSet.getBeginDate()));
            mLotteryBaseSet.setEndDate(TimeHelper.disposeFormatDate(mLotteryBaseSet.getEndDate()));
            startTimeTv.setText(mLotteryBaseSet.getBeginDate());
            endTimeTv.setText(mLotteryBaseSet.getEndDate());
            stage_num_tv.setText(sequenceString);
            // Detail mode freezes the date rows. The blocks below disable the other rows the same
            // way.
            if (isShowDetails) {
                startTimeLlyt.setEnabled(false);
                endTimeLlyt.setEnabled(false);
            }
            // Each chance type marks its own selector, greys the other two hints, disables the
            // other two detail rows, and copies the stored user list into that type's slot of
            // userSetMap. Detail mode also disables the other selectors. A chanceType outside 0 to
            // 2 matches no case, so no selector icon is set.
            switch (mLotteryBaseSet.getChanceType()) {
                case 0:// 成功提交订单
                    if (isShowDetails) {// 详情
                        setCountLlyt.setEnabled(false);
                        setInegralLlyt.setEnabled(false);
                        chooseCountIv.setEnabled(false);
                        chooseIntegralIv.setEnabled(false);
                    }
                    chooseResultIv.setImageResource(R.mipmap.icon_lottery_select);
                    chooseCountIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select_none);

                    layout_count.setEnabled(false);
                    layout_integra.setEnabled(false);

                    countHintTv.setTextColor(Color.parseColor("#cccccc"));
                    integralHintTv.setTextColor(Color.parseColor("#cccccc"));

                    // Seeding the unit lets layout_result pass it to the term screen. It also lets
                    // a later switch back to mode 0 restore it into the set.
                    salesUnitMap.put(0, mLotteryBaseSet.getSalesUnit());
                    if (mLotteryBaseSet.getUserSet() == null) {
                        setResultTv.setText("");
                    } else {
                        setResultTv.setText(getString(R.string.seted_enterprise_info));
                        // addAll copies the elements into the map's own list, so the map keeps
                        // them even if the set's list is later replaced by a result.
                        userSetMap.get(0).addAll(mLotteryBaseSet.getUserSet());
                    }

                    break;
                case 1:// 提交订单数量
                    if (isShowDetails) {// 详情
                        setResultLlyt.setEnabled(false);
                        setInegralLlyt.setEnabled(false);
                        chooseResultIv.setEnabled(false);
                        chooseIntegralIv.setEnabled(false);
                    }
                    chooseCountIv.setImageResource(R.mipmap.icon_lottery_select);
                    chooseResultIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    layout_result.setEnabled(false);
                    layout_integra.setEnabled(false);

                    resultHintTv.setTextColor(Color.parseColor("#cccccc"));
                    integralHintTv.setTextColor(Color.parseColor("#cccccc"));
                    if (mLotteryBaseSet.getUserSet() == null) {
                        setCountTv.setText("");
                    } else {
                        setCountTv.setText(getString(R.string.seted_enterprise_info));
                        userSetMap.get(1).addAll(mLotteryBaseSet.getUserSet());
                    }
                    break;
                case 2:// 积分
                    if (isShowDetails) {// 详情
                        setResultLlyt.setEnabled(false);
                        setCountLlyt.setEnabled(false);
                        chooseResultIv.setEnabled(false);
                        chooseCountIv.setEnabled(false);
                    }

                    chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select);
                    chooseResultIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    chooseCountIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    layout_result.setEnabled(false);
                    layout_count.setEnabled(false);

                    resultHintTv.setTextColor(Color.parseColor("#cccccc"));
                    countHintTv.setTextColor(Color.parseColor("#cccccc"));
                    salesUnitMap.put(2, mLotteryBaseSet.getSalesUnit() + "");
                    if (mLotteryBaseSet.getUserSet() == null) {
                        setIntegralTv.setText("");
                    } else {
                        setIntegralTv.setText(getString(R.string.seted_enterprise_info));
                        userSetMap.get(2).addAll(mLotteryBaseSet.getUserSet());
                    }
                    break;
            }

            if (isShowDetails) {
                setStartNumberLlyt.setEnabled(false);
            }
            // Begin and total numbers are shown as the stored strings. The prize-type row is
            // marked as set without any check, in line with lsetOpneType having been seeded above.
            setStartNumberTv.setText(mLotteryBaseSet.getBeginNum());
            setTotalTv.setText(mLotteryBaseSet.getTotalNum());
            prizeBuildTv.setText(getString(R.string.seted_enterprise_info));
            // A points lottery reads as waiting for payment until its point status is 1, when the
            // text switches to already paid.
            if (mLotteryBaseSet.isGiftSet()) {
                setLevelTv.setText(getString(R.string.seted_enterprise_info_wait_for_pay));//等待支付
                if (mLotteryBaseSet.getGetGiftPointStatus() == 1) {
                    setLevelTv.setText(getString(R.string.seted_already_pay));
                }
            } else {
                setLevelTv.setText(getString(R.string.seted_enterprise_info));
            }
            if (isShowDetails) {
                autoOpenLotteryLlyt.setEnabled(false);
                autoOpenLotteryBox.setEnabled(false);
                setAutoDateLlyt.setEnabled(false);
            }
            // setChecked(true) also triggers onCheckedChanged, which shows the date row and
            // scrolls the form to the bottom.
            if (mLotteryBaseSet.isAutoOpen()) {
                autoOpenLotteryBox.setChecked(true);
                autoOpenHintTv.setVisibility(View.VISIBLE);
                setAutoDateLlyt.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mLotteryBaseSet.getOpenDate())) {
                    // The normalized open date is written back into the set, so the save payload
                    // carries the same form the row displays.
                    mLotteryBaseSet.setOpenDate(TimeHelper.disposeFormatDate(mLotteryBaseSet.getOpenDate()));
                    autoOpenDateTv.setText(mLotteryBaseSet.getOpenDate());
                }

            }
        } else {// 新增
            // A new period starts with the first mode drawn as selected and the count and integral
            // rows greyed and disabled.
            chooseResultIv.setImageResource(R.mipmap.icon_lottery_select);
            chooseCountIv.setImageResource(R.mipmap.icon_lottery_select_none);
            chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select_none);
            layout_count.setEnabled(false);
            layout_integra.setEnabled(false);
            countHintTv.setTextColor(Color.parseColor("#cccccc"));
            integralHintTv.setTextColor(Color.parseColor("#cccccc"));
        }
        // Creates timePickerPop. onClick shows this one dialog for start, end and auto-open, with
        // popType choosing which date the submit sets.
        initTimePickerPop();// 初始化日期时间控件
    }

    // 初始化map -- 参数依次是：0 成交单 ；1 单数 ；2 积分
    private void initMap() {
        // Each list is created here once and later refilled in place by the edit branch and
        // onActivityResult. Nothing else writes to this map, so none of the three slots becomes
        // null.
        userSetMap = new HashMap<Integer, ArrayList<LotteryUserSet>>();
        userSetMap.put(0, new ArrayList<LotteryUserSet>());
        userSetMap.put(1, new ArrayList<LotteryUserSet>());
        userSetMap.put(2, new ArrayList<LotteryUserSet>());

        // Key 1 is left out because count mode carries no unit.
        salesUnitMap = new HashMap<Integer, String>();
        salesUnitMap.put(0, "");
        salesUnitMap.put(2, "");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:// 保存 -- 编辑 新增按钮
                checkStatus();
                break;
            case R.id.btn_pay_integral:
                /**支付和退款分开来操作*/
                if (status == 0 && giftPointStatus == 0) {//进行中且奖品积分待支付
                    // Payment happens on ActivityPayIntegralDetail, which gets the prize levels,
                    // org and lottery id. Its RESULT_OK comes back as PAY_PAYINTEGRAL and closes
                    // this screen. Any other status pair does nothing on this click.
                    Intent intent = new Intent(getActivity(), ActivityPayIntegralDetail.class);
                    intent.putExtra("lset", (ArrayList<LotteryLevelInfo>) mLotteryBaseSet.getLevelSet());
                    intent.putExtra("orgId", mLotteryBaseSet.getOrgID());
                    intent.putExtra("lotteryId", mLotteryBaseSet.getId());
                    startActivityForResult(intent, PAY_PAYINTEGRAL);
                } else if (status == 0 && giftPointStatus == 1) {//已经支付了积分，可退回积分到企业账户
                    showRetuenIntegral();
                }
                break;
            case R.id.startTimeLlyt:// 开始时间
                popType = 0;
                timePickerPop.show();
                break;
            case R.id.endTimeLlyt:// 结束时间
                // The end picker compares against the stored begin date, so a begin date must be
                // set first. Without it, the parse in the picker's end branch would fail.
                if (TextUtils.isEmpty(mLotteryBaseSet.getBeginDate())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.begin_time), Toast.LENGTH_SHORT);
                    return;
                }
                popType = 1;
                timePickerPop.show();
                break;
            case R.id.chooseResultIv:// 成功提交订单
                // Switching mode selects the mode's own participant list and unit, kept in
                // userSetMap and salesUnitMap; the lists stored for the other modes are kept.
                if (mLotteryBaseSet.getChanceType() != 0) {
                    mLotteryBaseSet.setChanceType(0);
                    mLotteryBaseSet.setUserSet(userSetMap.get(0));
                    mLotteryBaseSet.setSalesUnit(salesUnitMap.get(0));

                    chooseResultIv.setImageResource(R.mipmap.icon_lottery_select);
                    chooseCountIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select_none);

                    layout_result.setEnabled(true);
                    layout_count.setEnabled(false);
                    layout_integra.setEnabled(false);

                    resultHintTv.setTextColor(Color.parseColor("#666666"));
                    countHintTv.setTextColor(Color.parseColor("#cccccc"));
                    integralHintTv.setTextColor(Color.parseColor("#cccccc"));
                }
                break;
            case R.id.layout_result:// 成功提交订单
                // Opens the term screen for mode 0 with that mode's list and unit. The unit goes
                // out under the extra key salesUint and is read back in onActivityResult under
                // salesUnit.
                Intent setSaleIntent = new Intent(this, ActivitySetLotteryTerm.class);
                setSaleIntent.putExtra("ChanceType", mLotteryBaseSet.getChanceType());
                setSaleIntent.putExtra("orgId", orgId);// 企业主键
                if (userSetMap.get(0) != null)// 企业集合
                    setSaleIntent.putExtra("uset", userSetMap.get(0));
                if (!TextUtils.isEmpty(salesUnitMap.get(0)))// 成交单信息
                    setSaleIntent.putExtra("salesUint", salesUnitMap.get(0));

                if (isShowDetails) {
                    setSaleIntent.putExtra("isShowDetails", isShowDetails);
                }

                startActivityForResult(setSaleIntent, SET_SALE_USER);
                break;
            case R.id.chooseCountIv:// 提交订单数量
                if (mLotteryBaseSet.getChanceType() != 1) {
                    mLotteryBaseSet.setChanceType(1);
                    mLotteryBaseSet.setUserSet(userSetMap.get(1));
                    mLotteryBaseSet.setSalesUnit(salesUnitMap.get(1));

                    chooseCountIv.setImageResource(R.mipmap.icon_lottery_select);
                    chooseResultIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select_none);

                    layout_count.setEnabled(true);
                    layout_integra.setEnabled(false);
                    layout_result.setEnabled(false);

                    countHintTv.setTextColor(Color.parseColor("#666666"));
                    resultHintTv.setTextColor(Color.parseColor("#cccccc"));
                    integralHintTv.setTextColor(Color.parseColor("#cccccc"));
                }
                break;
            case R.id.layout_count:// 提交订单数量
                // Count mode sends no unit extra, since salesUnitMap has no entry for key 1.
                Intent setCountIntent = new Intent(this, ActivitySetLotteryTerm.class);
                setCountIntent.putExtra("ChanceType", mLotteryBaseSet.getChanceType());
                setCountIntent.putExtra("orgId", orgId);// 企业主键
                if (userSetMap.get(1) != null)// 企业集合
                    setCountIntent.putExtra("uset", userSetMap.get(1));

                if (isShowDetails) {
                    setCountIntent.putExtra("isShowDetails", isShowDetails);
                }

                startActivityForResult(setCountIntent, SET_COUNT_USER);
                break;
            case R.id.chooseInegralIv:// 积分模式
                if (mLotteryBaseSet.getChanceType() != 2) {
                    mLotteryBaseSet.setChanceType(2);
                    mLotteryBaseSet.setUserSet(userSetMap.get(2));
                    mLotteryBaseSet.setSalesUnit(salesUnitMap.get(2));

                    chooseIntegralIv.setImageResource(R.mipmap.icon_lottery_select);
                    chooseCountIv.setImageResource(R.mipmap.icon_lottery_select_none);
                    chooseResultIv.setImageResource(R.mipmap.icon_lottery_select_none);

                    layout_integra.setEnabled(true);
                    layout_result.setEnabled(false);
                    layout_count.setEnabled(false);

                    integralHintTv.setTextColor(Color.parseColor("#666666"));
                    countHintTv.setTextColor(Color.parseColor("#cccccc"));
                    resultHintTv.setTextColor(Color.parseColor("#cccccc"));
                }

                break;
            case R.id.layout_integra:// 积分模式
                Intent setIntegral = new Intent(this, ActivitySetLotteryTerm.class);
                setIntegral.putExtra("ChanceType", mLotteryBaseSet.getChanceType());
                setIntegral.putExtra("orgId", orgId);// 企业主键
                // Integral mode also passes the current integralLimit, which comes back in the
                // SET_INTEGRAL result.
                setIntegral.putExtra("integralLimit", integralLimit);
                if (userSetMap.get(2) != null)// 企业集合
                    setIntegral.putExtra("uset", userSetMap.get(2));
                if (!TextUtils.isEmpty(salesUnitMap.get(2)))// 成交单信息
                    setIntegral.putExtra("salesUint", salesUnitMap.get(2));
                if (isShowDetails) {
                    setIntegral.putExtra("isShowDetails", isShowDetails);
                }
                startActivityForResult(setIntegral, SET_INTEGRAL);
                break;
            case R.id.setStartNumberLlyt:// 设置起始编号
                showStartNumberDialog();
                break;
            case R.id.setTotalLlyt:// 设置期数号量
                // The total dialog shows this user total and rejects any period total below it, so
                // the total is recomputed from the current user list on every open.
                mLotteryBaseSet.setUserNum(getLotteryUserNum());// 获取企业成交总号量
                showTotalDialog();
                break;
            case R.id.setLevelLlyt:// 设置奖品信息
                // Levels are sized from the period total, so the total number must be set before
                // the level screen can open.
                if (!TextUtils.isEmpty(mLotteryBaseSet.getTotalNum())) {
                    Intent levelIntent = new Intent(this, ActivitySetLevel.class);
                    // Integer.valueOf needs a numeric totalNum. showTotalDialog stores only values
                    // between the user total and Integer.MAX_VALUE.
                    levelIntent.putExtra("total", Integer.valueOf(mLotteryBaseSet.getTotalNum()));
                    levelIntent.putExtra("isCheckedFromUshang", isCheckedFromUshang);
                    //传递是否是积分活动模式
                    levelIntent.putExtra("isGiftSet", isGiftSet);
                    if (mLotteryBaseSet.getLevelSet() != null)// 奖品信息
                        levelIntent.putExtra("lset", (ArrayList<LotteryLevelInfo>) mLotteryBaseSet.getLevelSet());
                    if (isShowDetails) {
                        levelIntent.putExtra("isShowDetails", isShowDetails);
                    }
                    if (giftPointStatus == 1) {//已支付积分则奖品只读
                        levelIntent.putExtra("isShowDetails", true);
                    }
                    startActivityForResult(levelIntent, SET_LEVEL);
                } else {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_set_total_number), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.prizeBuildLlyt:// 开奖类型
                // Open types are set per prize level, so the levels must exist first. The screen's
                // result replaces the level set.
                if (mLotteryBaseSet.getLevelSet() != null) {
                    Intent levelIntent = new Intent(this, ActivitySetOpenType.class);
                    levelIntent.putExtra("lset", (ArrayList<LotteryLevelInfo>) mLotteryBaseSet.getLevelSet());
                    levelIntent.putExtra("isClicked1", isClicked1);
                    levelIntent.putExtra("isClicked2", isClicked2);

                    if (isAdd) {
                        levelIntent.putExtra("isAdd", true);
                    } else {
                        levelIntent.putExtra("isAdd", false);
                    }

                    if (isShowDetails) {
                        levelIntent.putExtra("isShowDetails", isShowDetails);
                    }
                    startActivityForResult(levelIntent, SET_OPEN_TYEP);
                } else {
                    ToastUtil.showToast(R.string.please_complete_lottery_setting);
                }
                break;
            case R.id.autoOpenLotteryLlyt:// 自动开奖llyt
                // Toggling the box from a row click goes through onCheckedChanged, the same as a
                // direct tap.
                autoOpenLotteryBox.setChecked(!autoOpenLotteryBox.isChecked());
                break;
            case R.id.setAutoDateLlyt:// 自动开奖时间
                // Auto-open must come after the end time, so both earlier dates must be set before
                // the picker opens in mode 2.
                if (TextUtils.isEmpty(mLotteryBaseSet.getBeginDate())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.begin_time), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(mLotteryBaseSet.getEndDate())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.end_time), Toast.LENGTH_SHORT);
                    return;
                }
                popType = 2;// 自动开奖
                timePickerPop.show();
                break;
            case R.id.submitBtn:// 起始号码 -- 提交
                // startNumberDialog is assigned in showStartNumberDialog before these buttons can
                // exist. The isShowing check skips a click that arrives after dismissal.
                if (startNumberDialog.isShowing()) {
                    String manualStr = manualEt.getText().toString();
                    if (TextUtils.isEmpty(manualStr)) {
                        ToastUtil.showToastResId(mContext, R.string.lottery_set_begin_number_hint, Toast.LENGTH_SHORT);
                        return;
                    } else if (manualStr.length() > 12 || manualStr.length() < 6) {//6-12 位
                        ToastUtil.showToastResId(mContext, R.string.lottery_set_beginnumber_notright_hint, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The number is stored and shown only on submit; the auto button merely fills
                    // the field.
                    mLotteryBaseSet.setBeginNum(manualStr);
                    setStartNumberTv.setText(manualStr);

                    startNumberDialog.dismiss();
                }
                break;
            case R.id.cancelBtn:// 起始号码 -- 取消
                if (startNumberDialog.isShowing())
                    startNumberDialog.dismiss();
                break;
            case R.id.autoBtn:// 起始号码 -- 自动生成
                createAutoNumber();
                break;
        }
    }

    // 取消本期活动并退回积分
    private void backLotteryIntegral() {
        // Sends the lottery id as a GET parameter to LSRefundPoint. On success the screen returns
        // RESULT_OK and closes so the caller can refresh; on error or a failed response it stays
        // open with a toast. The loading dialog is dismissed on every path.
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.LSRefundPoint).addParams("id", mLotteryBaseSet.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        dismissDialog();
                        setResult(RESULT_OK);
                        ToastUtil.showToast("本期抽奖活动已取消，积分已退还到企业账户");
                        finish();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        dismissDialog();
                    }
                });
            }
        });
    }

    private void showRetuenIntegral() {
        // The app's own AlertDialog widget is named in full because android.app.AlertDialog is
        // already imported under that simple name. Only the positive button acts, calling
        // backLotteryIntegral; the negative listener is empty.
        new com.rensarel.smarttradetwo.widgets.AlertDialog(getActivity()).builder().setTitle("提示").setMsg("您确定要取消本次抽奖活动并退积分吗？")
                .setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backLotteryIntegral();
                    }
                }).setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    // 检测状态
    private void checkStatus() {
        if (mLotteryBaseSet != null) {
            // The checkbox state is copied into autoOpen first, so both save payloads carry it.
            // Only new periods are checked, in this order: dates, the mode-specific unit or
            // integral, a non-empty user list, begin and total numbers, levels, auto-open date,
            // open type. The first missing item shows a toast and stops. Edits go straight to
            // addOrUpdateLottery.
            mLotteryBaseSet.setAutoOpen(autoOpenLotteryBox.isChecked());
            if (isAdd) {
                if (TextUtils.isEmpty(mLotteryBaseSet.getBeginDate())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.begin_time), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(mLotteryBaseSet.getEndDate())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.end_time), Toast.LENGTH_SHORT);
                    return;
                }
                // Mode 0 needs a sales unit and mode 2 an integral value; mode 1 needs neither.
                if (mLotteryBaseSet.getChanceType() == 0 && TextUtils.isEmpty(mLotteryBaseSet.getSalesUnit())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.lottery_set_not_complete), Toast.LENGTH_SHORT);
                    return;
                }
                if (mLotteryBaseSet.getChanceType() == 2 && TextUtils.isEmpty(mLotteryBaseSet.getIntegral())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.lottery_set_not_complete), Toast.LENGTH_SHORT);
                    return;
                }
                if (mLotteryBaseSet.getUserSet() == null || mLotteryBaseSet.getUserSet().isEmpty()) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.lottery_set_not_complete), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(mLotteryBaseSet.getBeginNum())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_set_begin_number), Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(mLotteryBaseSet.getTotalNum())) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_set_total_number), Toast.LENGTH_SHORT);
                    return;
                }
                if (mLotteryBaseSet.getLevelSet() == null) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_set), Toast.LENGTH_SHORT);
                    return;
                }
                if (autoOpenLotteryBox.isChecked() && TextUtils.isEmpty(mLotteryBaseSet.getOpenDate())) {
                    ToastUtil.showToastResId(mContext, R.string.lottery_set_auto_open_date, Toast.LENGTH_SHORT);
                    return;
                }
                if (lsetOpneType == null) {
                    ToastUtil.showToastResId(mContext, R.string.set_lottery_prize_build_type, Toast.LENGTH_SHORT);
                    return;
                }
            }
            addOrUpdateLottery();
        } else {
            ToastUtil.showToastResId(mContext, R.string.lottery_set_hint, Toast.LENGTH_SHORT);
        }
    }

    // 自动开奖处理
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.autoOpenLotteryBox:
                // Checking shows the hint and the date row and fills the date from the set,
                // normalized, or blank if there is none. The scroll is posted so it runs after the
                // newly visible rows are laid out. Unchecking only hides them and keeps any stored
                // open date.
                if (autoOpenLotteryBox.isChecked()) {
                    autoOpenHintTv.setVisibility(View.VISIBLE);
                    setAutoDateLlyt.setVisibility(View.VISIBLE);
                    autoOpenDateTv.setText(TextUtils.isEmpty(mLotteryBaseSet.getOpenDate()) ? "" : TimeHelper.disposeFormatDate(mLotteryBaseSet.getOpenDate()));
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });

                } else {
                    setAutoDateLlyt.setVisibility(View.GONE);
                    autoOpenHintTv.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 检测参与企业是否已设置
    private boolean checkLottreyAllot() {
        // Returns true once a user list object exists and shows a toast otherwise. An empty list
        // passes here, unlike checkStatus, which rejects empty lists.
        boolean isSelected = false;
        if (mLotteryBaseSet.getUserSet() != null) {
            isSelected = true;
        } else {
            ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_involved_businesser), Toast.LENGTH_SHORT);
        }
        return isSelected;
    }

    // 设置期数号量
    private void showTotalDialog() {
        final View view = mInflater.inflate(R.layout.dialog_lottery_total_num, null);
        // The dialog is shown before its content is replaced with the inflated view. Clearing
        // FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the EditText in that custom view take
        // focus and use the soft keyboard, which SOFT_INPUT_STATE_VISIBLE then opens.
        final AlertDialog totalNumberDialog = new AlertDialog.Builder(this).setCancelable(false).show();
        Window window = totalNumberDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(view);
        TextView numberTv = (TextView) view.findViewById(R.id.numberTv);
        final EditText totalEt = (EditText) view.findViewById(R.id.totalEt);
        final CheckBox manualBox = (CheckBox) view.findViewById(R.id.manualBox);
        // The minimum allowed, the user total computed by getLotteryUserNum, is shown beside the
        // input. The checkbox mirrors numOpentoUser.
        numberTv.setText(mLotteryBaseSet.getUserNum() + "");
        manualBox.setChecked(mLotteryBaseSet.isNumOpentoUser());
        if (!TextUtils.isEmpty(mLotteryBaseSet.getTotalNum())) {
            totalEt.setText(mLotteryBaseSet.getTotalNum());
            totalEt.setSelection(mLotteryBaseSet.getTotalNum().length());
        }
        view.findViewById(R.id.cancelBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                totalNumberDialog.dismiss();
            }
        });
        view.findViewById(R.id.submitBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String totalStr = totalEt.getText().toString();
                if (TextUtils.isEmpty(totalStr)) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_total_number), Toast.LENGTH_SHORT);
                    return;
                } else if (Long.valueOf(totalStr) < mLotteryBaseSet.getUserNum() || Long.valueOf(totalStr) > Integer.MAX_VALUE) {
                    ToastUtil.showToastMessageString(mContext, getString(R.string.please_set) + getString(R.string.lottery_right_total_number), Toast.LENGTH_SHORT);
                    return;
                }
                // The open-to-user flag and the total are saved together, and only after the total
                // passes.
                mLotteryBaseSet.setNumOpentoUser(manualBox.isChecked());
                mLotteryBaseSet.setTotalNum(totalStr);
                setTotalTv.setText(totalStr);
                totalNumberDialog.dismiss();
            }
        });
        // In detail mode the inputs are disabled, but the dialog still opens to show the values.
        if (isShowDetails) {
            totalEt.setEnabled(false);
            manualBox.setEnabled(false);
        }

    }

    // 获取企业成交号量总和
    private int getLotteryUserNum() {
        // Sums per-user counts according to chanceType. Mode 0 divides each count by the sales
        // unit with integer division: counts 250 and 120 with unit 100 give 2 + 1 = 3. Mode 1 adds
        // raw counts: 3 + 5 = 8. Mode 2, and mode 0 with no unit, add nothing. A null user list
        // yields 0.
        int num = 0;
        List<LotteryUserSet> list = mLotteryBaseSet.getUserSet();
        if (list != null) {
            for (LotteryUserSet bean : list) {
                if (mLotteryBaseSet.getChanceType() == 0) {
                    if (!TextUtils.isEmpty(mLotteryBaseSet.getSalesUnit()))
                        num += Integer.valueOf(bean.getNum()) / Integer.valueOf(mLotteryBaseSet.getSalesUnit());
                } else if (mLotteryBaseSet.getChanceType() == 1) {
                    num += Integer.valueOf(bean.getNum());
                } else if (mLotteryBaseSet.getChanceType() == 2) {

                }
            }
        }
        return num;
    }

    // 展示起始编号
    private void showStartNumberDialog() {
        View view = mInflater.inflate(R.layout.dialog_lottery_start_number, null);
        // The dialog and its EditText are kept in fields because onClick's submitBtn, cancelBtn
        // and autoBtn cases read them, and those buttons name this activity as their listener.
        // Each call builds a new dialog and replaces both fields.
        startNumberDialog = new AlertDialog.Builder(this).setCancelable(false).show();
        Window window = startNumberDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setContentView(view);
        manualEt = (EditText) view.findViewById(R.id.manualEt);
        view.findViewById(R.id.autoBtn).setOnClickListener(this);
        view.findViewById(R.id.cancelBtn).setOnClickListener(this);
        view.findViewById(R.id.submitBtn).setOnClickListener(this);

        // An existing begin number is prefilled, with the cursor placed at its end.
        if (!TextUtils.isEmpty(mLotteryBaseSet.getBeginNum())) {
            manualEt.setText(mLotteryBaseSet.getBeginNum());
            manualEt.setSelection(mLotteryBaseSet.getBeginNum().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied, so a helper screen that is backed out of leaves the
        // form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SET_SALE_USER: {// 成功提交订单 -- 设置

                    ArrayList<LotteryUserSet> list = (ArrayList<LotteryUserSet>) data.getSerializableExtra("uset");
                    String salesUnit = data.getStringExtra("salesUnit");

                    // A null or empty returned list leaves the previous one in place. The map
                    // keeps a copy while the set holds the returned list itself. The row label
                    // changes only when both a list and a unit came back.
                    if (list != null && !list.isEmpty()) {
                        userSetMap.get(0).clear();
                        userSetMap.get(0).addAll(list);

                        mLotteryBaseSet.setUserSet(list);
                    }
                    if (!TextUtils.isEmpty(salesUnit)) {
                        salesUnitMap.put(0, salesUnit);

                        mLotteryBaseSet.setSalesUnit(salesUnit);
                    }
                    if (list != null && !list.isEmpty() && !TextUtils.isEmpty(salesUnit)) {
                        setResultTv.setText(getString(R.string.seted_enterprise_info));
                    }

                    break;
                }

                case SET_COUNT_USER: {// 提交订单数量 -- 设置
                    ArrayList<LotteryUserSet> list = (ArrayList<LotteryUserSet>) data.getSerializableExtra("uset");
                    if (list != null && !list.isEmpty()) {
                        userSetMap.get(1).clear();
                        userSetMap.get(1).addAll(list);

                        mLotteryBaseSet.setUserSet(list);
                        setCountTv.setText(getString(R.string.seted_enterprise_info));
                    }

                    break;
                }

                case SET_INTEGRAL: {// 积分模式 -- 设置

                    ArrayList<LotteryUserSet> list = (ArrayList<LotteryUserSet>) data.getSerializableExtra("uset");
                    String salesUnit = data.getStringExtra("salesUnit");
                    // integralLimit is overwritten with 1 when the result carries no such extra.
                    integralLimit = data.getIntExtra("integralLimit", 1);
                    if (list != null && !list.isEmpty()) {
                        userSetMap.get(2).clear();
                        userSetMap.get(2).addAll(list);

                        mLotteryBaseSet.setUserSet(list);
                    }
                    if (!TextUtils.isEmpty(salesUnit)) {
                        salesUnitMap.put(2, salesUnit);

                        // The returned unit string is stored both as the integral value that
                        // checkStatus requires for mode 2 and as the sales unit sent with the set.
                        mLotteryBaseSet.setIntegral(salesUnit);
                        mLotteryBaseSet.setSalesUnit(salesUnit);
                    }
                    if (list != null && !list.isEmpty() && !TextUtils.isEmpty(salesUnit)) {
                        setIntegralTv.setText(getString(R.string.seted_enterprise_info));
                    }

                    break;
                }
                case SET_LEVEL: {// 奖品信息设置
                    ArrayList<LotteryLevelInfo> lset = (ArrayList<LotteryLevelInfo>) data.getSerializableExtra("lset");
                    // isCheckedFromUshang picks the label and is handed back on the next visit to
                    // the level screen. An empty result clears the label but keeps the previous
                    // level set.
                    isCheckedFromUshang = data.getBooleanExtra("isCheckedFromUshang", false);
                    if (lset != null && !lset.isEmpty()) {
                        mLotteryBaseSet.setLevelSet(lset);
                        if (isCheckedFromUshang) {
                            setLevelTv.setText(getString(R.string.seted_enterprise_info_wait_for_pay));
                        } else {
                            setLevelTv.setText(getString(R.string.seted_enterprise_info));
                        }
                    } else {
                        setLevelTv.setText("");
                    }
                    break;
                }
                case SET_OPEN_TYEP:// 开奖类型
                    // The open-type screen returns the full level list, which replaces the level
                    // set sent on save. The clicked flags are stored even when the list is null.
                    lsetOpneType = (ArrayList<LotteryLevelInfo>) data.getSerializableExtra("lset");
                    if (lsetOpneType != null) {
                        mLotteryBaseSet.setLevelSet(lsetOpneType);
                        prizeBuildTv.setText(getString(R.string.seted_enterprise_info));
                    }
                    isClicked1 = data.getBooleanExtra("isClicked1", false);
                    isClicked2 = data.getBooleanExtra("isClicked2", false);

                    break;
                case PAY_PAYINTEGRAL://期数详情中支付积分
                    // Once payment succeeds, this screen reports RESULT_OK and closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Builds and posts the save payload. A points lottery whose points are paid, point status 1,
     * gets a partial edit to lSPartEditLotterySetInfo with the Id and only each level's levelSetId
     * and setType. Any other set gets the full payload to editLotterySet: orgId, integral, and
     * each level's name, count, type, sort and products, plus the Id when editing. Both send an
     * empty sales unit or integral as the number 0. A JSONException is only printed, and the
     * request still goes out with the fields put so far.
     */
    private void addOrUpdateLottery() {
        /**已支付积分的积分抽奖活动只提交部分编辑*/
        if (mLotteryBaseSet.isGiftSet() && mLotteryBaseSet.getGetGiftPointStatus() == 1) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", mLotteryBaseSet.getId());
                jsonObject.put("IntegralLimit", integralLimit);
                jsonObject.put("beginDate", mLotteryBaseSet.getBeginDate());
                jsonObject.put("endDate", mLotteryBaseSet.getEndDate());
                jsonObject.put("chanceType", mLotteryBaseSet.getChanceType());
                jsonObject.put("salesUnit", TextUtils.isEmpty(mLotteryBaseSet.getSalesUnit()) ? 0 : mLotteryBaseSet.getSalesUnit());
                jsonObject.put("beginNum", mLotteryBaseSet.getBeginNum());
                jsonObject.put("totalNum", mLotteryBaseSet.getTotalNum());
                jsonObject.put("autoOpen", mLotteryBaseSet.isAutoOpen());
                jsonObject.put("openDate", mLotteryBaseSet.getOpenDate());
                jsonObject.put("numOpentoUser", mLotteryBaseSet.isNumOpentoUser());
                /**企业成交集合*/
                JSONArray jsonArrayUser = new JSONArray();
                if (mLotteryBaseSet.getUserSet() != null) {
                    for (LotteryUserSet bean : mLotteryBaseSet.getUserSet()) {
                        JSONObject jsonObjectUser = new JSONObject();
                        jsonObjectUser.put("userId", bean.getUserId());
                        jsonObjectUser.put("num", bean.getNum());
                        jsonArrayUser.put(jsonObjectUser);
                    }
                }
                jsonObject.put("uset", jsonArrayUser);
                JSONArray jsonArrayLevelSet = new JSONArray();
                // getLevelSet is iterated directly, so the set must already have levels when this
                // runs.
                for (LotteryLevelInfo bean : mLotteryBaseSet.getLevelSet()) {
                    JSONObject jsonObjectLevelSet = new JSONObject();
                    jsonObjectLevelSet.put("levelSetId", bean.getLevelSetId());
                    jsonObjectLevelSet.put("setType", bean.getSetType());

                    jsonArrayLevelSet.put(jsonObjectLevelSet);
                }
                jsonObject.put("levelSet", jsonArrayLevelSet);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("LotteryDebug", "jsonObject---->:" + jsonObject.toString());
            ShowLoading(getString(R.string.please_waitting));
            // Posted as a raw JSON string, with the media type taken from string resources.
            OkHttpUtils.postString()
                    .url(APIConstant.lSPartEditLotterySetInfo)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // The isFinishing check keeps a late response from dismissing dialogs
                            // or showing toasts on a screen that is closing.
                            if (!ActivityAddOrUpdateLottery.this.isFinishing()) {
                                dismissDialog();
                                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!ActivityAddOrUpdateLottery.this.isFinishing()) {
                                dismissDialog();
                                ResponseUtil.dealResponse(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total) {
                                        // A successful partial edit reports RESULT_OK and closes
                                        // the screen.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        }
                    });
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                if (!isAdd) {
                    jsonObject.put("Id", mLotteryBaseSet.getId());
                }
                jsonObject.put("IntegralLimit", integralLimit);
                jsonObject.put("orgId", orgId);// 企业主键
                jsonObject.put("beginDate", mLotteryBaseSet.getBeginDate());
                jsonObject.put("endDate", mLotteryBaseSet.getEndDate());
                jsonObject.put("chanceType", mLotteryBaseSet.getChanceType());
                jsonObject.put("salesUnit", TextUtils.isEmpty(mLotteryBaseSet.getSalesUnit()) ? 0 : mLotteryBaseSet.getSalesUnit());
                jsonObject.put("integral", TextUtils.isEmpty(mLotteryBaseSet.getIntegral()) ? 0 : mLotteryBaseSet.getIntegral());
                jsonObject.put("beginNum", mLotteryBaseSet.getBeginNum());
                jsonObject.put("totalNum", mLotteryBaseSet.getTotalNum());
                jsonObject.put("autoOpen", mLotteryBaseSet.isAutoOpen());
                jsonObject.put("openDate", mLotteryBaseSet.getOpenDate());
                jsonObject.put("numOpentoUser", mLotteryBaseSet.isNumOpentoUser());
                JSONArray jsonArrayLevel = new JSONArray();
                for (LotteryLevelInfo bean : mLotteryBaseSet.getLevelSet()) {
                    JSONObject jsonObjectLevel = new JSONObject();
                    jsonObjectLevel.put("name", bean.getName());
                    jsonObjectLevel.put("num", bean.getNum());
                    jsonObjectLevel.put("setType", bean.getSetType());
                    jsonObjectLevel.put("sort", bean.getSort());

                    /**奖品商品信息*/
                    if (bean.getProductInfoList() != null && !bean.getProductInfoList().isEmpty()) {
                        JSONArray jsonArrayProduct = new JSONArray();
                        for (ShopingCartInfo shopingCartInfo : bean.getProductInfoList()) {
                            JSONObject jsonObjectProduct = new JSONObject();
                            jsonObjectProduct.put("GoodId", shopingCartInfo.getGoodInfo().getGoodId());
                            jsonObjectProduct.put("Amount", shopingCartInfo.getAmount());
                            // ModelInfo is serialized with Gson and parsed back into a JSONObject,
                            // so it nests as an object rather than as a quoted string.
                            jsonObjectProduct.put("ModelInfo", new JSONObject(GsonHelper.getGson().toJson(shopingCartInfo.getModelInfo())));
                            jsonArrayProduct.put(jsonObjectProduct);
                        }
                        jsonObjectLevel.put("Products", jsonArrayProduct);
                    }

                    jsonArrayLevel.put(jsonObjectLevel);
                }
                jsonObject.put("lset", jsonArrayLevel);
                JSONArray jsonArrayUser = new JSONArray();
                if (mLotteryBaseSet.getUserSet() != null) {
                    for (LotteryUserSet bean : mLotteryBaseSet.getUserSet()) {
                        JSONObject jsonObjectUser = new JSONObject();
                        jsonObjectUser.put("userId", bean.getUserId());
                        jsonObjectUser.put("num", bean.getNum());
                        jsonArrayUser.put(jsonObjectUser);
                    }
                }
                jsonObject.put("uset", jsonArrayUser);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("LotteryDebug", "jsonObject---->:" + jsonObject.toString());
            ShowLoading(getString(R.string.please_waitting));
            OkHttpUtils.postString()
                    .url(APIConstant.editLotterySet)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (!ActivityAddOrUpdateLottery.this.isFinishing()) {
                                dismissDialog();
                                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (!ActivityAddOrUpdateLottery.this.isFinishing()) {
                                Log.e("新增抽奖活动界面", "ActivityAddOrUpdateLottery--addOrUpdateLottery-->" + response);
                                dismissDialog();
                                ResponseUtil.dealResponse(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total) {
                                        Log.e("新增抽奖活动界面", "ActivityAddOrUpdateLottery--items-->" + items);
                                        /**新增活动之后获取活动id，以便于编辑的时候带入id*/
                                        mLotteryBaseSet = GsonHelper.getGson().fromJson(items, LotterySingBaseSet.class);
                                        // A new points lottery still awaiting payment keeps the
                                        // screen open. status and giftPointStatus take the server
                                        // values so the pay button's click condition in onClick
                                        // can hold, and the period number and company row appear.
                                        // A new plain lottery closes at once, and a new points
                                        // lottery in any other point state stays without closing.
                                        // isAdd turns false so the next save sends the Id. Edits
                                        // close with RESULT_OK.
                                        if (isAdd) {//新增
                                            if (mLotteryBaseSet != null) {
                                                if (mLotteryBaseSet.isGiftSet() && mLotteryBaseSet.getGetGiftPointStatus() == 0) {//积分抽奖活动

                                                    status = mLotteryBaseSet.getStatus();
                                                    giftPointStatus = mLotteryBaseSet.getGetGiftPointStatus();
                                                    btn_pay_integral.setVisibility(View.VISIBLE);
                                                    btn_pay_integral.setText("支付活动奖品积分");
                                                    btn_pay_integral.setBackgroundResource(R.drawable.corner_blue_5);
                                                    btn_pay_integral.setEnabled(true);
                                                    setLevelTv.setText(getString(R.string.seted_enterprise_info_wait_for_pay));
                                                    stage_num_tv.setText(mLotteryBaseSet.getSequenceString());//设置期数号
                                                    companyName_ll.setVisibility(View.VISIBLE);
                                                    setResult(RESULT_OK);
                                                } else if (!mLotteryBaseSet.isGiftSet()) {//普通抽奖活动
                                                    setResult(RESULT_OK);
                                                    finish();
                                                }
                                                isAdd = false;
                                            }

                                        } else {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        }
                    });
        }
    }

    // 自动生成起始号码（首位不为0）
    private void createAutoNumber() {
        String numberStr = "";
        Random random = new Random();
        // Each digit comes from nextInt(9), so it is 0 to 8. A zero drawn as the first digit is
        // discarded and the loop bound raised by one, so the result keeps exactly the drawn number
        // of digits and never starts with 0. With length 6 and a first draw of 0, the loop runs 7
        // times and keeps 6 digits.
        int lenght = getRandomLenht(random);
        for (int i = 0; i < lenght; i++) {
            int number = random.nextInt(9);
            if (TextUtils.isEmpty(numberStr)) {
                if (number != 0) {
                    numberStr += number;
                } else {
                    lenght++;
                }
            } else {
                numberStr += number;
            }
        }
        // Only the input field is filled; the user still has to press submit to store the number.
        manualEt.setText(numberStr);
        manualEt.setSelection(numberStr.length());
    }

    // 获取随机长度（6-11）
    private int getRandomLenht(Random random) {
        // nextInt(12) yields 0 to 11, and draws below 6 are retried recursively. Each draw is
        // accepted with probability 6 in 12, so on average two draws are needed.
        int leght = random.nextInt(12);
        if (leght < 6) {
            leght = getRandomLenht(random);
        }
        return leght;
    }

    // 初始化时间选择器
    private void initTimePickerPop() {
        View view = mInflater.inflate(R.layout.view_pop_time_picker, null);
        dateTv = (TextView) view.findViewById(R.id.dateTv);
        yearView = (WheelView) view.findViewById(R.id.yearView);
        monthView = (WheelView) view.findViewById(R.id.monthView);
        dayView = (WheelView) view.findViewById(R.id.dayView);
        hourView = (WheelView) view.findViewById(R.id.hourView);
        minusView = (WheelView) view.findViewById(R.id.minusView);

        Button submitBtn = (Button) view.findViewById(R.id.submitBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

        // Captured once when the picker is built, so the year range and the start-time lower bound
        // stay fixed for the life of the screen.
        currentDate = mDateFormatAdd.format(new Date());

        // Character positions follow yyyy-MM-dd HH:mm, with the end index exclusive: 0-4 year, 5-7
        // month, 8-10 day, 11-13 hour, 14-16 minute.
        int year = Integer.valueOf(currentDate.substring(0, 4));
        int month = Integer.valueOf(currentDate.substring(5, 7));
        int day = Integer.valueOf(currentDate.substring(8, 10));
        int hour = Integer.valueOf(currentDate.substring(11, 13));
        int minus = Integer.valueOf(currentDate.substring(14, 16));

        // The year wheel lists the current year and the next four, five entries in all, and submit
        // adds the selected index to the current year. The day wheel starts with the current
        // month's length.
        yearView.setViewAdapter(new ArrayWheelAdapter<String>(this, getChar(year, year + 4, getString(R.string.year))));
        monthView.setViewAdapter(new ArrayWheelAdapter<String>(this, getChar(1, 12, getString(R.string.month))));
        dayView.setViewAdapter(new ArrayWheelAdapter<String>(this, getDayChar(1, year, month)));

        hourView.setViewAdapter(new ArrayWheelAdapter<String>(this, getChar(0, 23, getString(R.string.hours))));
        minusView.setViewAdapter(new ArrayWheelAdapter<String>(this, getChar(0, 59, getString(R.string.minutes))));

        yearView.setCurrentItem(0);
        // Wheels are indexed from zero, so month and day step back by one, while hour and minute,
        // which start at 0, map directly.
        monthView.setCurrentItem(month - 1);
        dayView.setCurrentItem(day - 1);

        hourView.setCurrentItem(hour);
        minusView.setCurrentItem(minus);

        yearView.setVisibleItems(5);
        monthView.setVisibleItems(5);
        dayView.setVisibleItems(5);
        hourView.setVisibleItems(5);
        minusView.setVisibleItems(5);

        // All five wheels report changes, but onChanged acts only on the year and month wheels.
        yearView.addChangingListener(this);
        monthView.addChangingListener(this);
        dayView.addChangingListener(this);
        hourView.addChangingListener(this);
        minusView.addChangingListener(this);

        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the picked date from wheel indexes with two-digit padding. For example,
                // year index 1, month index 2, day index 4, hour 9 and minute 5 give the current
                // year plus one, then -03-05 09:05.
                int year = Integer.valueOf(currentDate.substring(0, 4)) + yearView.getCurrentItem();
                int month = monthView.getCurrentItem() + 1;
                int day = dayView.getCurrentItem() + 1;
                int hour = hourView.getCurrentItem();
                int minus = minusView.getCurrentItem();
                String dateStr = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minus < 10 ? "0" + minus : minus);
                long date;
                long current;
                long begin;
                long end;
                // Each branch requires the pick to be strictly later than a reference: start after
                // currentDate, end after the stored begin date, auto-open after the stored end
                // date. A failed check breaks out of the switch without storing anything. The
                // picker is dismissed in every case, including after a ParseException.
                switch (popType) {
                    case 0:// 开始时间
                        try {
                            date = mDateFormatAdd.parse(dateStr).getTime();
                            current = mDateFormatAdd.parse(currentDate).getTime();
                            if (date <= current) {
                                ToastUtil.showToastResId(mContext, R.string.lottery_set_begintime_hint, Toast.LENGTH_SHORT);
                                break;
                            }
                            mLotteryBaseSet.setBeginDate(dateStr);
                            startTimeTv.setText(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:// 结束时间
                        try {
                            date = mDateFormatAdd.parse(dateStr).getTime();
                            begin = mDateFormatAdd.parse(mLotteryBaseSet.getBeginDate()).getTime();
                            if (date <= begin) {
                                ToastUtil.showToastResId(mContext, R.string.lottery_set_endtime_hint, Toast.LENGTH_SHORT);
                                break;
                            }
                            mLotteryBaseSet.setEndDate(dateStr);
                            endTimeTv.setText(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:// 自动开奖时间
                        try {
                            date = mDateFormatAdd.parse(dateStr).getTime();
                            end = mDateFormatAdd.parse(mLotteryBaseSet.getEndDate()).getTime();
                            if (date <= end) {
                                ToastUtil.showToastResId(mContext, R.string.lottery_set_time_compare_hint, Toast.LENGTH_SHORT);
                                break;
                            }
                            mLotteryBaseSet.setOpenDate(dateStr);
                            autoOpenDateTv.setText(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                timePickerPop.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerPop.dismiss();
            }
        });

        // The dialog spans the full screen width and sits at the bottom of the screen; a touch
        // outside closes it.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        timePickerPop = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        timePickerPop.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        timePickerPop.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        timePickerPop.setCanceledOnTouchOutside(true);
    }

    // 生成带单位的两位数选项
    private String[] getChar(int start, int end, String unitStr) {
        // Builds end + 1 - start labels, padding values below 10 with a leading zero and appending
        // the unit. getChar(0, 23, unit) gives 24 entries, 00 to 23, so a wheel index equals the
        // value minus start.
        String[] strings = new String[end + 1 - start];
        for (int i = 0; i < strings.length; i++) {
            if (i + start < 10) {
                strings[i] = "0" + (i + start) + unitStr;
            } else {
                strings[i] = (i + start) + unitStr;
            }
        }
        return strings;
    }

    // 获取某年某月的日期选项
    private String[] getDayChar(int start, int year, int month) {
        int end = 0;
        // 闰年
        int[] daysInLeapYear = new int[]{0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // 非闰年
        int[] daysInCommonYear = new int[]{0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Applies the Gregorian leap rule: divisible by 4 and not by 100, or divisible by 400.
        // February gets 29 days in a leap year and 28 in a year divisible by 100 but not 400.
        // Index 0 of each table is a placeholder, so months 1 to 12 index directly.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
            end = daysInLeapYear[month];
        else
            end = daysInCommonYear[month];

        // Labels count from 1 regardless of start, which matches the value 1 that every caller
        // here passes.
        String[] strings = new String[end + 1 - start];
        for (int i = 0; i < strings.length; i++) {
            if (i + 1 < 10) {
                strings[i] = "0" + (i + 1) + getString(R.string.day);
            } else {
                strings[i] = (i + 1) + getString(R.string.day);
            }
        }
        return strings;
    }

    // 时间选择器监听
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A year or month change rebuilds the day adapter for that month's length; moving to
        // February in a common year, for example, leaves 28 day entries. Both cases read the
        // current items of both wheels, so either change gives the same result.
        switch (wheel.getId()) {
            case R.id.yearView: {// 年
                int year = Integer.valueOf(currentDate.substring(0, 4));
                dayView.setViewAdapter(new ArrayWheelAdapter<String>(this, getDayChar(1, yearView.getCurrentItem() + year, monthView.getCurrentItem() + 1)));
                break;
            }
            case R.id.monthView: {// 月
                int year = Integer.valueOf(currentDate.substring(0, 4));
                dayView.setViewAdapter(new ArrayWheelAdapter<String>(this, getDayChar(1, yearView.getCurrentItem() + year, monthView.getCurrentItem() + 1)));
                break;
            }
        }
    }
}
