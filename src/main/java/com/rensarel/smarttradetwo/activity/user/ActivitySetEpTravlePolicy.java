/*
 * Shows, edits and saves an enterprise's travel policy: whether trips need approval, how approval
 * behaves, and limits on flight discount, flight distance or train time, and hotel star level or
 * price. initViews picks one of three modes from the intent and the application's registration
 * state, then loads the policy through GetEpPolicy and/or GetEpPolicyById. setValue copies the
 * reply into the check boxes, text fields and three EpPolicyDetail fields. Clicks in onClick
 * update those same fields, and CreateEpPolicy validates the inputs, rebuilds the details from the
 * boxes and posts the whole policy as JSON. In registration mode a successful save or a skip moves
 * on to the receiver address screen.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.Enterprise;
import com.rensarel.smarttradetwo.bean.team.UserBase;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.bean.user.EpPolicyDetail;
import com.rensarel.smarttradetwo.bean.user.PolicyBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable row, check box and button registers this activity as its listener, so all clicks
 * arrive in onClick; the check box groups behave like radio groups that are kept in step by hand.
 */
public class ActivitySetEpTravlePolicy extends BaseActivity {

    /**
     * Tip row, made visible by setValue only when the loaded policy is the default one.
     */
    private View ll_default_tips;
    private TextView tv_ep_travel_policy_name;
    private View ll_ep_travel_policy_name;
    private TextView tv_ep_travel_policy_approved_man;
    private TextView tv_ep_travel_policy_approved_man_header;
    private View ll_ep_travel_policy_approved_man;

    /**
     * Approval options: cb_no_need_apploved switches payPurview between 0 and 1, and the other
     * three each add a fixed part to approvalType.
     */
    private CheckBox cb_no_need_apploved;
    private CheckBox cb_end_apploved;
    private CheckBox cb_give_up_apploved;
    private CheckBox cb_can_not_apploved_myself;

    /**
     * Flight discount group: no limit, a discount, or the lowest discount. The discount and
     * lowest-discount options share et_flight_discount, which takes a single digit from 1 to 9.
     */
    private CheckBox cb_flight_unlimited_discoun;
    private CheckBox cb_flight_discount;
    private CheckBox cb_flight_lowest_discount;
    private EditText et_flight_discount;

    /**
     * Voyage group: no limit, a flight distance from et_flight_voyage_distance, or a train time
     * from et_train_time.
     */
    private CheckBox cb_flight_unlimited_voyage;
    private CheckBox cb_flight_voyage_distance;
    private CheckBox cb_train_time;
    private EditText et_flight_voyage_distance;
    private EditText et_train_time;

    /**
     * Hotel group: no limit, a star level from et_hotel_star (one digit from 1 to 5), or a price
     * from et_hotel_price.
     */
    private CheckBox cb_hotel_unlimited;
    private CheckBox cb_hotel_star;
    private CheckBox cb_hotel_price;
    private EditText et_hotel_star;
    private EditText et_hotel_price;

    /**
     * Header and trailing unit labels that setEnableFalseOrTrue recolours together with their
     * boxes.
     */
    private TextView tv_no_need_apploved;
    private TextView tv_cb_end_apploved_header;
    private TextView tv_cb_give_up_apploved_header;
    private TextView tv_cb_can_not_apploved_myself_header;
    private TextView tv_cb_flight_unlimited_discoun_header;
    private TextView tv_cb_flight_discount_header;
    private TextView tv_cb_flight_discount_end;
    private TextView tv_cb_flight_lowest_discount_header;
    private TextView tv_cb_hotel_unlimited_header;
    private TextView tv_cb_flight_voyage_distance_header;
    private TextView tv_cb_flight_voyage_distance_end;
    private TextView tv_cb_train_time_header;
    private TextView tv_cb_train_time_end;
    private TextView tv_cb_flight_unlimited_voyage_header;
    private TextView tv_cb_hotel_star_header;
    private TextView tv_cb_hotel_star_end;
    private TextView tv_cb_hotel_price_header;
    private TextView tv_cb_hotel_price_end;

    /**
     * Approvers chosen in ActivitySetEpTravelApprovedMan or loaded by setValue. Both this list and
     * the id list are passed to the picker, and setValueToList rebuilds the ids from this list.
     */
    private ArrayList<UserBase> list_UserBase_Choosed = null;
    private ArrayList<String> list_UserBase_Id_Choosed = new ArrayList<>();
    private int payPurview = 1;           //是否需要审批，1需要审批，0不需要审批
    private int approvalType = 0;         //审批类型，各审批选项的值相加
    /**
     * Parts of approvalType: end adds 1, give up adds 2, cannot approve oneself adds 4. The sum
     * runs from 0 to 7; end plus cannot-self gives 1 + 0 + 4 = 5.
     */
    private int approvalEnd = 0;
    private int approvalGiveUp = 0;
    private int approvalCannotSelf = 0;
    private String orgId = "";
    /**
     * Id of the policy being shown. CreateEpPolicy sends it as PolicyId unless isNewlyAdded is
     * set.
     */
    private String epPolicyId = "";
    private String content = "";
    /**
     * Assigned only in setValue from the loaded policy. A default policy gets the tip row and a
     * name row that cannot be edited.
     */
    private boolean isDefault = false;
    private ArrayList<EpPolicyDetail> list_EpPolicyDetail = null;
    private ArrayList<UserBase> list_UserBase = null;
    private Enterprise mEnterprise = null;
    /**
     * One detail record per group. setValue swaps in the server's records so their PolicyDetailId
     * and PolicyId go back on save, and CreateEpPolicy sends them in this order: discount, voyage,
     * hotel.
     */
    private EpPolicyDetail epPolicyDetail_Discount = new EpPolicyDetail();
    private EpPolicyDetail epPolicyDetail_Voyage = new EpPolicyDetail();
    private EpPolicyDetail epPolicyDetail_HotelPrice = new EpPolicyDetail();

    /**
     * Both come from the intent. isNewlyAdded keeps the loaded name, id and default flag out of
     * the form and the request, and isView makes the screen read only.
     */
    private boolean isNewlyAdded = false;
    private boolean isView = false;

    /**
     * Bar with the skip and next buttons, shown only in registration mode.
     */
    private View nextStepLL;
    private Button btn_skip;
    private Button nextStepBtn;

    /**
     * The mode flags are read before initViews, because initViews uses isView to pick the title
     * and the load path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_ep_travel_policy);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        isNewlyAdded = getIntent().getBooleanExtra("isNewlyAdded", false);
        isView = getIntent().getBooleanExtra("isView", false);
        // The lists are created here so that the later clicks and server replies never see null.
        if (list_UserBase_Choosed == null) {
            list_UserBase_Choosed = new ArrayList<>();
        }
        if (list_EpPolicyDetail == null) {
            list_EpPolicyDetail = new ArrayList<>();
        }
        if (list_UserBase == null) {
            list_UserBase = new ArrayList<>();
        }
        initViews();
    }

    /**
     * Binds every view, registers the click listeners and limits the discount and star fields,
     * then takes one of three paths. In registration mode it reads the enterprise and starts with
     * GetEpPolicy. In view mode it reads the policy id from a PolicyBean or EpPolicy extra. In
     * edit mode it reads an EpPolicy extra and shows a save button. Each path ends in a request
     * whose reply fills the form through setValue.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // View mode gets its own title; the edit and registration modes share the policy-setting
        // title.
        title.setText(isView ? R.string.qyclzz : R.string.set_ep_travel_policy);

        //政策名称
        ll_default_tips = findViewById(R.id.ll_default_tips);
        ll_ep_travel_policy_name = findViewById(R.id.ll_ep_travel_policy_name);
        tv_ep_travel_policy_name = (TextView) findViewById(R.id.tv_ep_travel_policy_name);
        ll_ep_travel_policy_name.setOnClickListener(this);

        //审批人
        ll_ep_travel_policy_approved_man = findViewById(R.id.ll_ep_travel_policy_approved_man);
        tv_ep_travel_policy_approved_man = (TextView) findViewById(R.id.tv_ep_travel_policy_approved_man);
        tv_ep_travel_policy_approved_man_header = (TextView) findViewById(R.id.tv_ep_travel_policy_approved_man_header);
        ll_ep_travel_policy_approved_man.setOnClickListener(this);

        //是否需要审批
        cb_no_need_apploved = (CheckBox) findViewById(R.id.cb_no_need_apploved);
        tv_no_need_apploved = (TextView) findViewById(R.id.tv_no_need_apploved);
        cb_end_apploved = (CheckBox) findViewById(R.id.cb_end_apploved);
        cb_give_up_apploved = (CheckBox) findViewById(R.id.cb_give_up_apploved);
        cb_can_not_apploved_myself = (CheckBox) findViewById(R.id.cb_can_not_apploved_myself);
        tv_cb_end_apploved_header = (TextView) findViewById(R.id.tv_cb_end_apploved_header);
        tv_cb_give_up_apploved_header = (TextView) findViewById(R.id.tv_cb_give_up_apploved_header);
        tv_cb_can_not_apploved_myself_header = (TextView) findViewById(R.id.tv_cb_can_not_apploved_myself_header);
        cb_no_need_apploved.setOnClickListener(this);
        cb_end_apploved.setOnClickListener(this);
        cb_give_up_apploved.setOnClickListener(this);

        // isDefault is assigned only in setValue, after a server reply. setValue also makes this
        // box unclickable when the loaded policy is the default.
        if (isDefault) {
            cb_can_not_apploved_myself.setClickable(false);
            cb_can_not_apploved_myself.setEnabled(false);
        } else {
            cb_can_not_apploved_myself.setOnClickListener(this);
        }

        //机票折扣
        cb_flight_unlimited_discoun = (CheckBox) findViewById(R.id.cb_flight_unlimited_discoun);
        cb_flight_discount = (CheckBox) findViewById(R.id.cb_flight_discount);
        cb_flight_lowest_discount = (CheckBox) findViewById(R.id.cb_flight_lowest_discount);
        et_flight_discount = (EditText) findViewById(R.id.et_flight_discount);
        tv_cb_flight_unlimited_discoun_header = (TextView) findViewById(R.id.tv_cb_flight_unlimited_discoun_header);
        tv_cb_flight_discount_header = (TextView) findViewById(R.id.tv_cb_flight_discount_header);
        tv_cb_flight_discount_end = (TextView) findViewById(R.id.tv_cb_flight_discount_end);
        tv_cb_flight_lowest_discount_header = (TextView) findViewById(R.id.tv_cb_flight_lowest_discount_header);
        cb_flight_unlimited_discoun.setOnClickListener(this);
        cb_flight_discount.setOnClickListener(this);
        cb_flight_lowest_discount.setOnClickListener(this);

        //火车/飞机限制
        cb_flight_unlimited_voyage = (CheckBox) findViewById(R.id.cb_flight_unlimited_voyage);
        cb_flight_voyage_distance = (CheckBox) findViewById(R.id.cb_flight_voyage_distance);
        cb_train_time = (CheckBox) findViewById(R.id.cb_train_time);
        et_flight_voyage_distance = (EditText) findViewById(R.id.et_flight_voyage_distance);
        et_train_time = (EditText) findViewById(R.id.et_train_time);
        tv_cb_hotel_unlimited_header = (TextView) findViewById(R.id.tv_cb_hotel_unlimited_header);
        tv_cb_flight_voyage_distance_header = (TextView) findViewById(R.id.tv_cb_flight_voyage_distance_header);
        tv_cb_flight_voyage_distance_end = (TextView) findViewById(R.id.tv_cb_flight_voyage_distance_end);
        tv_cb_train_time_header = (TextView) findViewById(R.id.tv_cb_train_time_header);
        tv_cb_train_time_end = (TextView) findViewById(R.id.tv_cb_train_time_end);
        cb_flight_unlimited_voyage.setOnClickListener(this);
        cb_flight_voyage_distance.setOnClickListener(this);
        cb_train_time.setOnClickListener(this);

        //酒店价格限制
        cb_hotel_unlimited = (CheckBox) findViewById(R.id.cb_hotel_unlimited);
        cb_hotel_star = (CheckBox) findViewById(R.id.cb_hotel_star);
        cb_hotel_price = (CheckBox) findViewById(R.id.cb_hotel_price);
        et_hotel_star = (EditText) findViewById(R.id.et_hotel_star);
        et_hotel_price = (EditText) findViewById(R.id.et_hotel_price);
        tv_cb_flight_unlimited_voyage_header = (TextView) findViewById(R.id.tv_cb_flight_unlimited_voyage_header);
        tv_cb_hotel_star_header = (TextView) findViewById(R.id.tv_cb_hotel_star_header);
        tv_cb_hotel_star_end = (TextView) findViewById(R.id.tv_cb_hotel_star_end);
        tv_cb_hotel_price_header = (TextView) findViewById(R.id.tv_cb_hotel_price_header);
        tv_cb_hotel_price_end = (TextView) findViewById(R.id.tv_cb_hotel_price_end);
        cb_hotel_unlimited.setOnClickListener(this);
        cb_hotel_star.setOnClickListener(this);
        cb_hotel_price.setOnClickListener(this);

        nextStepLL = findViewById(R.id.nextStepLL);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);

        //设置只能输入单个数字
        et_flight_discount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        et_flight_discount.setKeyListener(DigitsKeyListener.getInstance("123456789"));
        et_hotel_star.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        et_hotel_star.setKeyListener(DigitsKeyListener.getInstance("12345"));

        // Registration flow: the intent must carry mEnterprise, whose org id is used on save. The
        // policy id comes later from GetEpPolicy's reply.
        if (BaseApplication.getInstance().isRegister()) {
            mEnterprise = (Enterprise) getIntent().getSerializableExtra("mEnterprise");
            orgId = mEnterprise.getOrgId();
            nextStepLL.setVisibility(View.VISIBLE);
            btn_skip.setOnClickListener(this);
            nextStepBtn.setOnClickListener(this);
            GetEpPolicy();
        } else if (isView) {
            nextStepLL.setVisibility(View.GONE);
            orgId = getIntent().getStringExtra("orgId");
            String json = getIntent().getStringExtra("policyBean");
            // A PolicyBean extra takes priority. Without it, the epPolicy extra must hold the
            // policy JSON, because its id is read straight away.
            if (TextUtils.isEmpty(json)) {
                json = getIntent().getStringExtra("epPolicy");
                EpPolicy epPolicy = GsonHelper.getGson().fromJson(json, EpPolicy.class);
                epPolicyId = epPolicy.getPolicyId();
            } else {
                PolicyBean epPolicy = GsonHelper.getGson().fromJson(json, PolicyBean.class);
                epPolicyId = epPolicy.policyId;
            }
            GetEpPolicyById(epPolicyId, orgId);
        } else {
            // Edit mode: the title bar's right button becomes the save button and leads to
            // CreateEpPolicy. The org id is taken from the EpPolicy extra itself, not from a
            // separate extra.
            rightButton.setText(R.string.save);
            nextStepLL.setVisibility(View.GONE);
            EpPolicy epPolicy = GsonHelper.getGson().fromJson(getIntent().getStringExtra("epPolicy"), EpPolicy.class);
            epPolicyId = epPolicy.getPolicyId();
            orgId = epPolicy.getOrgId();
            GetEpPolicyById(epPolicyId, orgId);
        }
    }

    /**
     * Handles every click. Save and next both run CreateEpPolicy. Each check box case updates both
     * the boxes and the matching policy field. CreateEpPolicy still rebuilds the details from the
     * boxes before sending.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                CreateEpPolicy();
                break;
            case R.id.nextStepBtn:
                CreateEpPolicy();
                break;
            case R.id.ll_ep_travel_policy_name:
                // Opens the text editor with the current name. The edited text comes back as
                // content in onActivityResult.
                startToEditPage("", tv_ep_travel_policy_name.getText().toString(),
                        getResources().getString(R.string.ep_travel_policy_name), ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_NAME, false);
                break;
            case R.id.cb_no_need_apploved:
                // Checking this box sets payPurview to 0, then greys and disables the approver row
                // and every option box and field. Unchecking it restores black text and enables
                // them. The approval parts keep their values either way.
                if (cb_no_need_apploved.isChecked()) {
                    payPurview = 0;
                    setEnableFalseOrTrue(ContextCompat.getColor(this, R.color.color_prompt_text), false,
                            R.mipmap.register_checkbox_unchecked, 0);
                } else {
                    payPurview = 1;
                    setEnableFalseOrTrue(ContextCompat.getColor(this, R.color.black), true,
                            R.drawable.checkb_style, 0);
                }
                break;

            case R.id.ll_ep_travel_policy_approved_man:
                // Opens the approver picker with the org id and the current choice. The picker's
                // returned list replaces the current one in onActivityResult.
                Intent intent1 = new Intent(this, ActivitySetEpTravelApprovedMan.class);
                intent1.putExtra("OrgId", orgId);
                intent1.putExtra("list_UserBase_Id_Choosed", list_UserBase_Id_Choosed);
                intent1.putExtra("list_UserBase_Choosed", list_UserBase_Choosed);
                startActivityForResult(intent1, ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_APPLOVED_MAN);
                break;
            case R.id.cb_end_apploved:
                // End and give-up exclude each other: checking one unchecks the other and zeroes
                // its part. With cannot-self already on, checking end gives 1 + 0 + 4 = 5.
                if (cb_give_up_apploved.isChecked()) {
                    cb_give_up_apploved.setChecked(false);
                }
                if (cb_end_apploved.isChecked()) {
                    approvalEnd = 1;
                    approvalGiveUp = 0;
                } else {
                    approvalEnd = 0;
                }
                approvalType = approvalEnd + approvalGiveUp + approvalCannotSelf;
                break;
            case R.id.cb_give_up_apploved:
                // Mirror of the end case: a checked give-up sets approvalGiveUp to 2 and clears
                // end, so with cannot-self off approvalType becomes 2.
                if (cb_end_apploved.isChecked()) {
                    cb_end_apploved.setChecked(false);
                }
                if (cb_give_up_apploved.isChecked()) {
                    approvalGiveUp = 2;
                    approvalEnd = 0;
                } else {
                    approvalGiveUp = 0;
                }
                approvalType = approvalEnd + approvalGiveUp + approvalCannotSelf;
                break;
            case R.id.cb_can_not_apploved_myself:
                // Adds or removes the 4 part and leaves end and give-up alone.
                if (cb_can_not_apploved_myself.isChecked()) {
                    approvalCannotSelf = 4;
                } else {
                    approvalCannotSelf = 0;
                }
                approvalType = approvalEnd + approvalGiveUp + approvalCannotSelf;
                break;

            case R.id.cb_flight_unlimited_discoun:
                // Radio-like group: the clicked box is forced checked even if the click just
                // unchecked it, and the other two are cleared. The discount detail is PolicyClass
                // 0 and PolicySetType 0, and PolicySet 0 means no limit.
                cb_flight_unlimited_discoun.setChecked(true);
                cb_flight_discount.setChecked(false);
                cb_flight_lowest_discount.setChecked(false);
                epPolicyDetail_Discount.setPolicyClass(0);
                epPolicyDetail_Discount.setPolicySetType(0);
                epPolicyDetail_Discount.setPolicySetName("折扣");
                epPolicyDetail_Discount.setPolicySet(0);
                break;
            case R.id.cb_flight_discount:
                cb_flight_discount.setChecked(true);
                cb_flight_unlimited_discoun.setChecked(false);
                cb_flight_lowest_discount.setChecked(false);
                epPolicyDetail_Discount.setPolicyClass(0);
                epPolicyDetail_Discount.setPolicySetType(0);
                epPolicyDetail_Discount.setPolicySetName("折扣");
                // PolicySet 1. The value is copied only if the field parses at click time, so 8
                // becomes 8.0. An empty field leaves the old value until CreateEpPolicy reads the
                // field again.
                epPolicyDetail_Discount.setPolicySet(1);
                if (isNumber(et_flight_discount))
                    epPolicyDetail_Discount.setPolicySetValue(Double.parseDouble(et_flight_discount.getText().toString()));
                break;
            case R.id.cb_flight_lowest_discount:
                cb_flight_lowest_discount.setChecked(true);
                cb_flight_unlimited_discoun.setChecked(false);
                cb_flight_discount.setChecked(false);
                epPolicyDetail_Discount.setPolicyClass(0);
                epPolicyDetail_Discount.setPolicySetType(0);
                epPolicyDetail_Discount.setPolicySetName("折扣");
                // PolicySet 2 reads the same et_flight_discount field as option 1.
                epPolicyDetail_Discount.setPolicySet(2);
                if (isNumber(et_flight_discount))
                    epPolicyDetail_Discount.setPolicySetValue(Double.parseDouble(et_flight_discount.getText().toString()));
                break;

            case R.id.cb_flight_unlimited_voyage:
                // Voyage group uses the same radio handling with PolicyClass 0 and PolicySetType
                // 1. PolicySet 0 means no limit, 1 means flight distance and 2 means train time.
                cb_flight_unlimited_voyage.setChecked(true);
                cb_flight_voyage_distance.setChecked(false);
                cb_train_time.setChecked(false);
                epPolicyDetail_Voyage.setPolicyClass(0);
                epPolicyDetail_Voyage.setPolicySetType(1);
                epPolicyDetail_Voyage.setPolicySetName("航程");
                epPolicyDetail_Voyage.setPolicySet(0);
                break;
            case R.id.cb_flight_voyage_distance:
                cb_flight_voyage_distance.setChecked(true);
                cb_flight_unlimited_voyage.setChecked(false);
                cb_train_time.setChecked(false);
                epPolicyDetail_Voyage.setPolicyClass(0);
                epPolicyDetail_Voyage.setPolicySetType(1);
                epPolicyDetail_Voyage.setPolicySetName("航程");
                epPolicyDetail_Voyage.setPolicySet(1);
                if (isNumber(et_flight_voyage_distance))
                    epPolicyDetail_Voyage.setPolicySetValue(Double.parseDouble(et_flight_voyage_distance.getText().toString()));
                break;
            case R.id.cb_train_time:
                cb_train_time.setChecked(true);
                cb_flight_unlimited_voyage.setChecked(false);
                cb_flight_voyage_distance.setChecked(false);
                epPolicyDetail_Voyage.setPolicyClass(0);
                epPolicyDetail_Voyage.setPolicySetType(1);
                epPolicyDetail_Voyage.setPolicySetName("航程");
                // CreateEpPolicy later writes the train time into PolicySetValue2, which is the
                // value setValue reads back for this option.
                epPolicyDetail_Voyage.setPolicySet(2);
                if (isNumber(et_train_time))
                    epPolicyDetail_Voyage.setPolicySetValue(Double.parseDouble(et_train_time.getText().toString()));
                break;


            case R.id.cb_hotel_unlimited:
                // Hotel group uses PolicyClass 1 and PolicySetType 0. PolicySet 0 means no limit,
                // 1 means star level and 2 means price.
                cb_hotel_unlimited.setChecked(true);
                cb_hotel_star.setChecked(false);
                cb_hotel_price.setChecked(false);
                epPolicyDetail_HotelPrice.setPolicyClass(1);
                epPolicyDetail_HotelPrice.setPolicySetType(0);
                epPolicyDetail_HotelPrice.setPolicySetName("价格");
                epPolicyDetail_HotelPrice.setPolicySet(0);
                break;
            case R.id.cb_hotel_star:
                cb_hotel_star.setChecked(true);
                cb_hotel_unlimited.setChecked(false);
                cb_hotel_price.setChecked(false);
                epPolicyDetail_HotelPrice.setPolicyClass(1);
                epPolicyDetail_HotelPrice.setPolicySetType(0);
                epPolicyDetail_HotelPrice.setPolicySetName("价格");
                epPolicyDetail_HotelPrice.setPolicySet(1);
                if (isNumber(et_hotel_star))
                    epPolicyDetail_HotelPrice.setPolicySetValue(Double.parseDouble(et_hotel_star.getText().toString()));
                break;
            case R.id.cb_hotel_price:
                cb_hotel_price.setChecked(true);
                cb_hotel_unlimited.setChecked(false);
                cb_hotel_star.setChecked(false);
                epPolicyDetail_HotelPrice.setPolicyClass(1);
                epPolicyDetail_HotelPrice.setPolicySetType(0);
                epPolicyDetail_HotelPrice.setPolicySetName("价格");
                // CreateEpPolicy later writes the price into PolicySetValue2, which is the value
                // setValue reads back for this option.
                epPolicyDetail_HotelPrice.setPolicySet(2);
                if (isNumber(et_hotel_price))
                    epPolicyDetail_HotelPrice.setPolicySetValue(Double.parseDouble(et_hotel_price.getText().toString()));
                break;

            case R.id.btn_skip:
                // Skip moves to the receiver address screen without saving. When that screen
                // returns RESULT_OK, this screen closes too, through the REGISTER_EPINFO_SET case
                // below.
                Intent intent = new Intent(this, ActivityCommonReceiverAddress.class);
                intent.putExtra("OrgId", orgId);
                intent.putExtra("fromWhere", "ActivitySetEpTravlePolicy");
                startActivityForResult(intent, ActivityRequestCode.REGISTER_EPINFO_SET);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled, and the name and approver cases read their data
        // intent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_NAME:
                    tv_ep_travel_policy_name.setText(data.getStringExtra("content"));
                    break;
                case ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_APPLOVED_MAN:
                    // The returned list replaces the field, then the id list and the approver
                    // label are rebuilt from it.
                    list_UserBase_Choosed = (ArrayList<UserBase>) data.getSerializableExtra("list_UserBase_Choosed");
                    setValueToList(list_UserBase_Id_Choosed, list_UserBase_Choosed,
                            tv_ep_travel_policy_approved_man);
                    break;

                // The address screen is done: this screen closes with state = true, the result the
                // registration chain (ActivityCompanyInfoEdit, ActivityRegisterNewEnterpriseOK) reads.
                case ActivityRequestCode.REGISTER_EPINFO_SET:
                    Intent intent = new Intent();
                    intent.putExtra("state", true);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * Opens ActivityEditContent with the title, input type, needLimit flag and a fixed length of
     * 20. The result arrives in onActivityResult under code. An empty detail is left out of the
     * intent, so the editor starts blank.
     */
    private void startToEditPage(String inputType, String detail, String title, int code, boolean can) {
        Intent intent = new Intent(this, ActivityEditContent.class);
        if (!"".equals(detail))
            intent.putExtra("detail", detail);
        intent.putExtra("tittleshow", title);
        intent.putExtra("input_type", inputType);
        intent.putExtra("needLimit", can);
        intent.putExtra("length", 20);
        startActivityForResult(intent, code);
    }

    /**
     * The parameters shadow the fields of the same name, and callers pass those fields. The method
     * clears the id list in place and refills it from the chosen users. It writes their names to
     * the label joined by "、", with no separator after the last one. Full name is used when it is
     * not empty, otherwise the nickname. A user with full name A and a user with an empty full
     * name and nickname B give "A、B". An empty list clears both the ids and the label.
     */
    private void setValueToList(ArrayList<String> list_UserBase_Id_Choosed,
                                ArrayList<UserBase> list_UserBase_Choosed,
                                TextView tv_ep_travel_policy_approved_man) {
        list_UserBase_Id_Choosed.clear();
        StringBuilder strApplovedName = new StringBuilder();
        for (int i = 0; i < list_UserBase_Choosed.size(); i++) {
            list_UserBase_Id_Choosed.add(list_UserBase_Choosed.get(i).getUserId());
            String name = "";
            if (!TextUtils.isEmpty(list_UserBase_Choosed.get(i).getFullName())) {
                name = list_UserBase_Choosed.get(i).getFullName();
            } else {
                name = list_UserBase_Choosed.get(i).getNickName();
            }
            if (i < list_UserBase_Choosed.size() - 1) {
                strApplovedName.append(name).append("、");
            } else {
                strApplovedName.append(name);
            }
        }
        tv_ep_travel_policy_approved_man.setText(strApplovedName.toString());
    }

    /**
     * Greys out (is false) or restores (is true) the approver row, all nine policy boxes with
     * their labels, and the five value fields, all in one colour. A non-zero drawable_Checked
     * replaces the button image of each checked box, and only the view mode call in setValue
     * passes one.
     */
    private void setEnableFalseOrTrue(int color, boolean is, int drawable, int drawable_Checked) {
        tv_ep_travel_policy_approved_man_header.setTextColor(color);
        tv_ep_travel_policy_approved_man.setTextColor(color);
        ll_ep_travel_policy_approved_man.setEnabled(is);
        setCheckBoxEnableFalse(tv_cb_end_apploved_header, null, cb_end_apploved,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_give_up_apploved_header, null, cb_give_up_apploved,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_can_not_apploved_myself_header, null, cb_can_not_apploved_myself,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_flight_unlimited_discoun_header, null, cb_flight_unlimited_discoun,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_flight_discount_header, tv_cb_flight_discount_end, cb_flight_discount,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_flight_lowest_discount_header, null, cb_flight_lowest_discount,
                color, is, drawable, drawable_Checked);
        et_flight_discount.setEnabled(is);
        setCheckBoxEnableFalse(tv_cb_hotel_unlimited_header, null, cb_hotel_unlimited,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_flight_voyage_distance_header, tv_cb_flight_voyage_distance_end, cb_flight_voyage_distance,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_train_time_header, tv_cb_train_time_end, cb_train_time,
                color, is, drawable, drawable_Checked);
        et_flight_voyage_distance.setEnabled(is);
        et_train_time.setEnabled(is);
        setCheckBoxEnableFalse(tv_cb_flight_unlimited_voyage_header, null, cb_flight_unlimited_voyage,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_hotel_star_header, tv_cb_hotel_star_end, cb_hotel_star,
                color, is, drawable, drawable_Checked);
        setCheckBoxEnableFalse(tv_cb_hotel_price_header, tv_cb_hotel_price_end, cb_hotel_price,
                color, is, drawable, drawable_Checked);
        et_hotel_star.setEnabled(is);
        et_hotel_price.setEnabled(is);
    }

    /**
     * Colours the header and any trailing unit label. The button image changes only for a checked
     * box when drawable_Checked is non-zero. Last, the box is enabled or disabled.
     */
    private void setCheckBoxEnableFalse(TextView tv_header, TextView tv_end, CheckBox cb,
                                        int color, boolean is, int drawable, int drawable_Checked) {
        tv_header.setTextColor(color);
        if (tv_end != null)
            tv_end.setTextColor(color);
        if (drawable_Checked != 0 && cb.isChecked())
            cb.setButtonDrawable(drawable_Checked);
        cb.setEnabled(is);
    }

    /**
     * True when the whole text parses as a double: "12" and "3.5" pass, while "" and "abc" throw
     * NumberFormatException and give false.
     */
    private boolean isNumber(EditText et) {
        try {
            Double.parseDouble(et.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Passes when the box is unchecked or its field holds a number. Otherwise it shows the box's
     * header text followed by the can_not_null string and returns false. For example, hotel price
     * checked with an empty price field stops the save.
     */
    private boolean hasNumber(CheckBox cb, EditText et, TextView tv_header) {
        if (!cb.isChecked() || isNumber(et)) {
            return true;
        }
        ToastUtil.showToastMessageString(this, tv_header.getText().toString() + getResources()
                .getString(R.string.can_not_null), Toast.LENGTH_SHORT);
        return false;
    }

    /**
     * Saves the form in three steps. First it validates every checked value field, then it writes
     * the three details from the current boxes, then it builds the JSON and posts it. A failed
     * check or an empty policy name shows a toast and returns before any request is sent.
     */
    private void CreateEpPolicy() {
        // The || chain stops at the first failing field, so only one toast shows. Both discount
        // options check the shared et_flight_discount field.
        if (!hasNumber(cb_flight_discount, et_flight_discount, tv_cb_flight_discount_header)
                || !hasNumber(cb_flight_lowest_discount, et_flight_discount, tv_cb_flight_lowest_discount_header)
                || !hasNumber(cb_flight_voyage_distance, et_flight_voyage_distance, tv_cb_flight_voyage_distance_header)
                || !hasNumber(cb_train_time, et_train_time, tv_cb_train_time_header)
                || !hasNumber(cb_hotel_star, et_hotel_star, tv_cb_hotel_star_header)
                || !hasNumber(cb_hotel_price, et_hotel_price, tv_cb_hotel_price_header)) {
            return;
        }

        //机票折扣
        if (cb_flight_unlimited_discoun.isChecked()) {
            epPolicyDetail_Discount.setPolicyClass(0);
            epPolicyDetail_Discount.setPolicySetType(0);
            epPolicyDetail_Discount.setPolicySetName("折扣");
            epPolicyDetail_Discount.setPolicySet(0);
        } else if (cb_flight_discount.isChecked()) {
            epPolicyDetail_Discount.setPolicyClass(0);
            epPolicyDetail_Discount.setPolicySetType(0);
            epPolicyDetail_Discount.setPolicySetName("折扣");
            // Double.parseDouble needs the matching field to hold a number. The check at the start
            // of this method stops the save when it does not.
            epPolicyDetail_Discount.setPolicySet(1);
            epPolicyDetail_Discount.setPolicySetValue(Double.parseDouble(et_flight_discount.getText().toString()));
        } else if (cb_flight_lowest_discount.isChecked()) {
            epPolicyDetail_Discount.setPolicyClass(0);
            epPolicyDetail_Discount.setPolicySetType(0);
            epPolicyDetail_Discount.setPolicySetName("折扣");
            epPolicyDetail_Discount.setPolicySet(2);
            epPolicyDetail_Discount.setPolicySetValue(Double.parseDouble(et_flight_discount.getText().toString()));
        }

        //火车/飞机限制
        if (cb_flight_unlimited_voyage.isChecked()) {
            epPolicyDetail_Voyage.setPolicyClass(0);
            epPolicyDetail_Voyage.setPolicySetType(1);
            epPolicyDetail_Voyage.setPolicySetName("航程");
            epPolicyDetail_Voyage.setPolicySet(0);
        } else if (cb_flight_voyage_distance.isChecked()) {
            epPolicyDetail_Voyage.setPolicyClass(0);
            epPolicyDetail_Voyage.setPolicySetType(1);
            epPolicyDetail_Voyage.setPolicySetName("航程");
            epPolicyDetail_Voyage.setPolicySet(1);
            epPolicyDetail_Voyage.setPolicySetValue(Double.parseDouble(et_flight_voyage_distance.getText().toString()));
        } else if (cb_train_time.isChecked()) {
            epPolicyDetail_Voyage.setPolicyClass(0);
            epPolicyDetail_Voyage.setPolicySetType(1);
            epPolicyDetail_Voyage.setPolicySetName("航程");
            epPolicyDetail_Voyage.setPolicySet(2);
            epPolicyDetail_Voyage.setPolicySetValue2(Double.parseDouble(et_train_time.getText().toString()));
        }

        //酒店价格限制
        if (cb_hotel_unlimited.isChecked()) {
            epPolicyDetail_HotelPrice.setPolicyClass(1);
            epPolicyDetail_HotelPrice.setPolicySetType(0);
            epPolicyDetail_HotelPrice.setPolicySetName("价格");
            epPolicyDetail_HotelPrice.setPolicySet(0);
        } else if (cb_hotel_star.isChecked()) {
            epPolicyDetail_HotelPrice.setPolicyClass(1);
            epPolicyDetail_HotelPrice.setPolicySetType(0);
            epPolicyDetail_HotelPrice.setPolicySetName("价格");
            epPolicyDetail_HotelPrice.setPolicySet(1);
            epPolicyDetail_HotelPrice.setPolicySetValue(Double.parseDouble(et_hotel_star.getText().toString()));
        } else if (cb_hotel_price.isChecked()) {
            epPolicyDetail_HotelPrice.setPolicyClass(1);
            epPolicyDetail_HotelPrice.setPolicySetType(0);
            epPolicyDetail_HotelPrice.setPolicySetName("价格");
            epPolicyDetail_HotelPrice.setPolicySet(2);
            epPolicyDetail_HotelPrice.setPolicySetValue2(Double.parseDouble(et_hotel_price.getText().toString()));
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            // An empty name stops the save at this point, after the three details above have
            // already been updated.
            if (StringHelper.isNotEmpty(tv_ep_travel_policy_name.getText().toString())) {
                jsonObject.put("PolicyName", tv_ep_travel_policy_name.getText().toString());
            } else {
                ToastUtil.showToastMessageString(this, getResources()
                        .getString(R.string.ep_travel_policy_name) + getResources().getString(R
                        .string.can_not_null), Toast.LENGTH_SHORT);
                return;
            }
            // A newly added policy sends no PolicyId, either here or inside the details.
            if (!isNewlyAdded) {
                jsonObject.put("PolicyId", epPolicyId);
            }
            // In registration mode the policy is always saved as the default one; otherwise the
            // flag loaded by setValue is sent.
            if (BaseApplication.getInstance().isRegister()) {
                jsonObject.put("IsDefault", true);
            } else {
                jsonObject.put("IsDefault", isDefault);
            }
            // With no approval, only OrgId, PolicyName, PolicyId and IsDefault go with PayPurview
            // 0; ApprovalType, Detials and Users are left out. Any payPurview other than 0 is sent
            // as 1.
            if (payPurview == 0) {
                jsonObject.put("PayPurview", 0);
            } else {
                jsonObject.put("PayPurview", 1);
                if (payPurview == 1) {
                    // approvalType is summed again from its parts. End 1, give-up 0 and
                    // cannot-self 4 send 5.
                    approvalType = approvalEnd + approvalGiveUp + approvalCannotSelf;
                    jsonObject.put("ApprovalType", approvalType);
                }

                // The list is cleared first, so a repeated save after a failed request does not
                // duplicate the three details.
                list_EpPolicyDetail.clear();
                list_EpPolicyDetail.add(epPolicyDetail_Discount);
                list_EpPolicyDetail.add(epPolicyDetail_Voyage);
                list_EpPolicyDetail.add(epPolicyDetail_HotelPrice);
                JSONArray jsonArray_Detial = new JSONArray();
                for (int i = 0; i < list_EpPolicyDetail.size(); i++) {
                    JSONObject jsonObject_Detial = new JSONObject();
                    if (!isNewlyAdded) {
                        // For an existing policy, each detail carries its own ids. These come from
                        // the server's records when setValue swapped them into the fields.
                        jsonObject_Detial.put("PolicyDetailId", list_EpPolicyDetail.get(i).getPolicyDetailId());
                        jsonObject_Detial.put("PolicyId", list_EpPolicyDetail.get(i).getPolicyId());
                    }
                    jsonObject_Detial.put("PolicyClass", list_EpPolicyDetail.get(i).getPolicyClass());
                    jsonObject_Detial.put("PolicySetType", list_EpPolicyDetail.get(i).getPolicySetType());
                    jsonObject_Detial.put("PolicySetName", list_EpPolicyDetail.get(i).getPolicySetName());
                    jsonObject_Detial.put("PolicySet", list_EpPolicyDetail.get(i).getPolicySet());
                    jsonObject_Detial.put("PolicySetValue", list_EpPolicyDetail.get(i).getPolicySetValue());
                    jsonObject_Detial.put("PolicySetValue2", list_EpPolicyDetail.get(i)
                            .getPolicySetValue2());
                    jsonArray_Detial.put(jsonObject_Detial);
                }
                // The key is spelled the same way as EpPolicy's getDetials, which reads the
                // details back.
                jsonObject.put("Detials", jsonArray_Detial);

                JSONArray jsonArray_UserBase = new JSONArray();
                // Each chosen approver is sent with sex, sex name, nickname, user id, full name
                // and mobile phone.
                for (int i = 0; i < list_UserBase_Choosed.size(); i++) {
                    JSONObject jsonObject_UserBase = new JSONObject();
                    jsonObject_UserBase.put("Sex", list_UserBase_Choosed.get(i).getSex());
                    jsonObject_UserBase.put("SexName", list_UserBase_Choosed.get(i).getSexName());
                    jsonObject_UserBase.put("NickName", list_UserBase_Choosed.get(i).getNickName());
                    jsonObject_UserBase.put("UserId", list_UserBase_Choosed.get(i).getUserId());
                    jsonObject_UserBase.put("FullName", list_UserBase_Choosed.get(i).getFullName());
                    jsonObject_UserBase.put("MobilePhone", list_UserBase_Choosed.get(i).getMobilePhone());
                    jsonArray_UserBase.put(jsonObject_UserBase);
                }
                jsonObject.put("Users", jsonArray_UserBase);
            }

        } catch (JSONException e) {
            // A JSONException from put is only printed, so the request below still goes out with
            // the fields added so far.
            e.printStackTrace();
        }
        Log.e("---json", jsonObject.toString());
        ShowLoading(getResources().getString(R.string.please_waitting));
        // Posts to the CreateEpPolicy endpoint with the media type from the string resources. Both
        // the error and the response paths dismiss the loading dialog.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpPolicy/CreateEpPolicy")
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivitySetEpTravlePolicy.this, R.string.http_failure, Toast
                        .LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // dealResponseNoItems routes the reply to onSuccess or to onFailure, which
                // receives the server's message for the toast.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks(){
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToastResId(ActivitySetEpTravlePolicy.this, R.string
                                .http_save_success, Toast.LENGTH_SHORT);
                        // In registration mode the flow continues to the receiver address screen,
                        // whose RESULT_OK then closes this screen with state true. Otherwise this
                        // screen returns RESULT_OK and closes.
                        if(BaseApplication.getInstance().isRegister()){
                            Intent intent = new Intent(ActivitySetEpTravlePolicy.this,
                                    ActivityCommonReceiverAddress.class);
                            intent.putExtra("OrgId", orgId);
                            intent.putExtra("fromWhere", "ActivitySetEpTravlePolicy");
                            startActivityForResult(intent, ActivityRequestCode.REGISTER_EPINFO_SET);
                        }else{
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivitySetEpTravlePolicy.this,msg,Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Used only in registration mode. It asks for the enterprise's policies by org id, then
     * requests the details of the first one. On success the loading dialog is not dismissed here:
     * GetEpPolicyById shows it again and dismisses it when its own reply arrives. It is dismissed
     * here only on error or failure.
     */
    private void GetEpPolicy() {
        ShowLoading(getResources().getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            // mEnterprise is read from the intent again; initViews already needs it to be present.
            jsonObject.put("OrgId", ((Enterprise) getIntent().getSerializableExtra("mEnterprise")).getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpPolicy/GetEpPolicy")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivitySetEpTravlePolicy.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks(){
                            @Override
                            public void onSuccess(String items, int total) {
                                // The reply list must hold at least one policy. The first policy's
                                // org id and policy id replace the fields and drive the detail
                                // request.
                                ArrayList<EpPolicy> list_EpPolicy = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<List<EpPolicy>>
                                                () {
                                        }.getType());
                                orgId = list_EpPolicy.get(0).getOrgId();
                                epPolicyId = list_EpPolicy.get(0).getPolicyId();
                                GetEpPolicyById(epPolicyId, orgId);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivitySetEpTravlePolicy.this,msg,Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Asks for one policy by id and org id, and passes the parsed EpPolicy to setValue. The
     * loading dialog is dismissed as soon as any response arrives, before the reply is parsed.
     */
    private void GetEpPolicyById(String SysEpPolicyId, String OrgId) {
        ShowLoading(getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SysEpPolicyId", SysEpPolicyId);
            jsonObject.put("OrgId", OrgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpPolicy/GetEpPolicyById")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivitySetEpTravlePolicy.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks(){
                            @Override
                            public void onSuccess(String items, int total) {
                                EpPolicy mEpPolicy = GsonHelper.getGson().fromJson(items, EpPolicy.class);
                                setValue(mEpPolicy);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivitySetEpTravlePolicy.this,msg,Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Copies a loaded policy into the fields and views. It fills in the name and default state,
     * the approvers, the approval options and the three detail groups, and finally applies the
     * read-only look in view mode. It needs the views that initViews has already bound.
     */
    private void setValue(EpPolicy mEpPolicy) {
        // For a newly added policy the loaded id, default flag and name are skipped, so only the
        // settings are taken over.
        if (!isNewlyAdded) {
            epPolicyId = mEpPolicy.getPolicyId();
            isDefault = mEpPolicy.isDefault();
            tv_ep_travel_policy_name.setText(mEpPolicy.getPolicyName());
            if (isDefault) {
                cb_can_not_apploved_myself.setClickable(false);
            }
        }
        orgId = mEpPolicy.getOrgId();
        payPurview = mEpPolicy.getPayPurview();
        approvalType = mEpPolicy.getApprovalType();
        content = mEpPolicy.getContent();

        // A default policy shows the tip row, loses the arrow and gets a disabled name row. Any
        // other policy gets the arrow drawable and a name row that can be clicked.
        if (isDefault) {
            ll_default_tips.setVisibility(View.VISIBLE);
            tv_ep_travel_policy_name.setCompoundDrawables(null, null, null, null);
            tv_ep_travel_policy_name.setPadding(0, 0, DensityUtil.dip2px(this, 10),
                    0);
            ll_ep_travel_policy_name.setEnabled(false);
        } else {
            ll_default_tips.setVisibility(View.GONE);
            Drawable drawable = ContextCompat.getDrawable(this,R.drawable.btn_arrow_selector);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_ep_travel_policy_name.setCompoundDrawables(null, null, drawable, null);
            tv_ep_travel_policy_name.setCompoundDrawablePadding(10);
            tv_ep_travel_policy_name.setPadding(0, 0, DensityUtil.dip2px(this, 10),
                    0);
            ll_ep_travel_policy_name.setEnabled(true);
        }
        // This local list shadows the field of the same name. Approvers are replaced only when the
        // reply has some; a missing or empty list keeps the current choice.
        ArrayList<UserBase> list_UserBase = mEpPolicy.getUsers();
        if (list_UserBase != null && list_UserBase.size() > 0) {
            list_UserBase_Choosed.clear();
            list_UserBase_Choosed.addAll(list_UserBase);
            setValueToList(list_UserBase_Id_Choosed, list_UserBase, tv_ep_travel_policy_approved_man);
        }

        // payPurview 0 unchecks the three approval options and greys everything out, while 1
        // enables everything. Any other value leaves those views unchanged.
        if (payPurview == 0) {
            cb_no_need_apploved.setChecked(true);
            cb_end_apploved.setChecked(false);
            cb_give_up_apploved.setChecked(false);
            cb_can_not_apploved_myself.setChecked(false);
            setEnableFalseOrTrue(ContextCompat.getColor(this, R.color.color_prompt_text), false,
                    R.mipmap.register_checkbox_unchecked, 0);
        } else if (payPurview == 1) {
            cb_no_need_apploved.setChecked(false);
            setEnableFalseOrTrue(ContextCompat.getColor(this, R.color.black), true, R.drawable.checkb_style, 0);
        }
        // approvalType is decoded as a sum of end 1, give-up 2 and cannot-self 4, setting the
        // matching parts and boxes; 6 = 2 + 4 checks give-up and cannot-self. Parts are only set
        // here, never reset, so they depend on starting at 0. Values outside 0 to 7 change
        // nothing. Values 3 and 7 check both end and give-up, and the next click on either one
        // clears the other.
        if (approvalType == 0) {
            cb_end_apploved.setChecked(false);
            cb_give_up_apploved.setChecked(false);
            cb_can_not_apploved_myself.setChecked(false);
        } else if (approvalType == 1) {
            approvalEnd = 1;
            cb_end_apploved.setChecked(true);
            cb_give_up_apploved.setChecked(false);
            cb_can_not_apploved_myself.setChecked(false);
        } else if (approvalType == 2) {
            approvalGiveUp = 2;
            cb_end_apploved.setChecked(false);
            cb_give_up_apploved.setChecked(true);
            cb_can_not_apploved_myself.setChecked(false);
        } else if (approvalType == 3) {
            approvalEnd = 1;
            approvalGiveUp = 2;
            cb_end_apploved.setChecked(true);
            cb_give_up_apploved.setChecked(true);
            cb_can_not_apploved_myself.setChecked(false);
        } else if (approvalType == 4) {
            approvalCannotSelf = 4;
            cb_end_apploved.setChecked(false);
            cb_give_up_apploved.setChecked(false);
            cb_can_not_apploved_myself.setChecked(true);
        } else if (approvalType == 5) {
            approvalEnd = 1;
            approvalCannotSelf = 4;
            cb_end_apploved.setChecked(true);
            cb_give_up_apploved.setChecked(false);
            cb_can_not_apploved_myself.setChecked(true);
        } else if (approvalType == 6) {
            approvalGiveUp = 2;
            approvalCannotSelf = 4;
            cb_end_apploved.setChecked(false);
            cb_give_up_apploved.setChecked(true);
            cb_can_not_apploved_myself.setChecked(true);
        } else if (approvalType == 7) {
            approvalEnd = 1;
            approvalGiveUp = 2;
            approvalCannotSelf = 4;
            cb_end_apploved.setChecked(true);
            cb_give_up_apploved.setChecked(true);
            cb_can_not_apploved_myself.setChecked(true);
        }
        // Each detail is routed by PolicyClass and PolicySetType. Class 0 with type 0 is the
        // flight discount, class 0 with type 1 is the voyage limit, and class 0 with type 2 is
        // ignored. Any other class with type 0 is the hotel limit. The matched record replaces its
        // field, so its ids go back on save.
        if (!isEmpty(mEpPolicy.getDetials())) {
            for (int i = 0; i < mEpPolicy.getDetials().size(); i++) {
                if (mEpPolicy.getDetials().get(i).getPolicyClass() == 0) {       //机票
                    if (mEpPolicy.getDetials().get(i).getPolicySetType() == 0) {   //折扣
                        epPolicyDetail_Discount = mEpPolicy.getDetials().get(i);
                        if (mEpPolicy.getDetials().get(i).getPolicySet() == 0) {
                            cb_flight_unlimited_discoun.setChecked(true);
                            cb_flight_discount.setChecked(false);
                            cb_flight_lowest_discount.setChecked(false);
                        } else if (mEpPolicy.getDetials().get(i).getPolicySet() == 1) {
                            cb_flight_unlimited_discoun.setChecked(false);
                            cb_flight_discount.setChecked(true);
                            cb_flight_lowest_discount.setChecked(false);
                            // String.valueOf of a double gives text such as "8.0". The
                            // one-character length filter from initViews also trims text set in
                            // code, so it shows as 8.
                            et_flight_discount.setText(String.valueOf(mEpPolicy.getDetials()
                                    .get(i).getPolicySetValue()));
                        } else if (mEpPolicy.getDetials().get(i).getPolicySet() == 2) {
                            // The lowest discount option leaves et_flight_discount as it was.
                            cb_flight_unlimited_discoun.setChecked(false);
                            cb_flight_discount.setChecked(false);
                            cb_flight_lowest_discount.setChecked(true);
                        }
                    } else if (mEpPolicy.getDetials().get(i).getPolicySetType() == 1) {  //航程
                        epPolicyDetail_Voyage = mEpPolicy.getDetials().get(i);
                        if (mEpPolicy.getDetials().get(i).getPolicySet() == 0) {           //不限制
                            cb_flight_unlimited_voyage.setChecked(true);
                            cb_flight_voyage_distance.setChecked(false);
                            cb_train_time.setChecked(false);
                        } else if (mEpPolicy.getDetials().get(i).getPolicySet() == 1) {   //飞机
                            cb_flight_unlimited_voyage.setChecked(false);
                            cb_flight_voyage_distance.setChecked(true);
                            cb_train_time.setChecked(false);
                            et_flight_voyage_distance.setText(String.valueOf(mEpPolicy.getDetials()
                                    .get(i).getPolicySetValue()));
                        } else if (mEpPolicy.getDetials().get(i).getPolicySet() == 2) {    //火车
                            cb_flight_unlimited_voyage.setChecked(false);
                            cb_flight_voyage_distance.setChecked(false);
                            cb_train_time.setChecked(true);
                            // The train time is read from PolicySetValue2, which is where
                            // CreateEpPolicy writes it.
                            et_train_time.setText(String.valueOf(mEpPolicy.getDetials().get(i)
                                    .getPolicySetValue2()));
                        }
                    } else if (mEpPolicy.getDetials().get(i).getPolicySetType() == 2) {

                    }
                } else if (mEpPolicy.getDetials().get(i).getPolicySetType() == 0) {              //酒店
                    epPolicyDetail_HotelPrice = mEpPolicy.getDetials().get(i);
                    if (mEpPolicy.getDetials().get(i).getPolicySet() == 0) {
                        cb_hotel_unlimited.setChecked(true);
                        cb_hotel_star.setChecked(false);
                        cb_hotel_price.setChecked(false);
                    } else if (mEpPolicy.getDetials().get(i).getPolicySet() == 1) {
                        cb_hotel_unlimited.setChecked(false);
                        cb_hotel_star.setChecked(true);
                        cb_hotel_price.setChecked(false);
                        // The star field has the same one-character filter, so 4.0 shows as 4.
                        et_hotel_star.setText(String.valueOf(mEpPolicy.getDetials().get(i)
                                .getPolicySetValue()));
                    } else if (mEpPolicy.getDetials().get(i).getPolicySet() == 2) {
                        cb_hotel_unlimited.setChecked(false);
                        cb_hotel_star.setChecked(false);
                        cb_hotel_price.setChecked(true);
                        // The price is read from PolicySetValue2, which is where CreateEpPolicy
                        // writes it.
                        et_hotel_price.setText(String.valueOf(mEpPolicy.getDetials().get(i)
                                .getPolicySetValue2()));
                    }
                }
            }
        } else {
            // With no details, all nine boxes are cleared and the detail fields keep their current
            // objects until the user picks options.
            cb_flight_unlimited_discoun.setChecked(false);
            cb_flight_discount.setChecked(false);
            cb_flight_lowest_discount.setChecked(false);

            cb_flight_unlimited_voyage.setChecked(false);
            cb_flight_voyage_distance.setChecked(false);
            cb_train_time.setChecked(false);

            cb_hotel_unlimited.setChecked(false);
            cb_hotel_star.setChecked(false);
            cb_hotel_price.setChecked(false);
        }
        if (isView) {
            // View mode locks the name row, the train time field and the no-approval box, and
            // colours everything with the prompt colour. Checked boxes get
            // img_item_default_checked, and the no-approval box shows img_item_unchecked when it
            // is unchecked.
            ll_ep_travel_policy_name.setEnabled(false);
            et_train_time.setEnabled(false);
            cb_no_need_apploved.setEnabled(false);
            cb_no_need_apploved.setButtonDrawable(cb_no_need_apploved.isChecked() ? R.mipmap
                    .img_item_default_checked : R.mipmap.img_item_unchecked);
            tv_no_need_apploved.setTextColor(ContextCompat.getColor(this, R.color.color_prompt_text));
            setEnableFalseOrTrue(ContextCompat.getColor(this, R.color.color_prompt_text), false,
                    R.mipmap.img_item_unchecked, R.mipmap.img_item_default_checked);
        }
    }

}
