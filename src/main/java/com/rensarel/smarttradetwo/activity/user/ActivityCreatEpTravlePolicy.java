/*
 * Lets an enterprise set up its business-travel policy: a policy name, approvers, approval
 * options, and limits on flight discount, flight range or train time, and hotel star or price.
 * onCreate binds the views and then calls GetEpPolicy, which posts the enterprise's OrgId and
 * keeps the orgId of the first policy returned. The policy name and the approver list come back
 * from two child screens through onActivityResult. Checkbox listeners keep the approval flags in
 * fields and hold three one-of-three limit groups. Checking cb_no_need_apploved greys out and
 * disables every approval and limit control through setEnableFalseOrTrue, and unchecking it
 * restores them. CreateEpPolicy turns payPurview and the summed flags into a JSON body for the
 * create endpoint.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.Enterprise;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业设置或修改出差补贴信息
 * 
 */
public class ActivityCreatEpTravlePolicy extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The two clickable rows: the name row opens the text editor, and the approver row opens the
	 * approver screen. Both results return through onActivityResult.
	 */
	private View ll_ep_travel_policy_name, ll_ep_travel_policy_approved_man;
	/**
	 * Header and trailing labels that sit beside each checkbox or input. setCheckBoxEnableFalse
	 * recolours them so a disabled row looks greyed out.
	 */
	private TextView tv_ep_travel_policy_name, tv_ep_travel_policy_approved_man,
			tv_ep_travel_policy_approved_man_header, tv_cb_end_apploved_header,
			tv_cb_give_up_apploved_header, tv_cb_can_not_apploved_myself_header,
			tv_cb_flight_unlimited_discoun_header,
			tv_cb_flight_discount_header, tv_cb_flight_discount_end,
			tv_cb_flight_lowest_discount_header,
			tv_cb_flight_unlimited_voyage_header,
			tv_cb_flight_voyage_distance_header,
			tv_cb_flight_voyage_distance_end, tv_cb_train_time_header,
			tv_cb_train_time_end, tv_cb_hotel_unlimited_header,
			tv_cb_hotel_star_header, tv_cb_hotel_star_end,
			tv_cb_hotel_price_header, tv_cb_hotel_price_end;
	/**
	 * Flight discount, flight/train range and hotel options form three groups. onClick keeps
	 * exactly one box checked within each group. The four approval boxes report through
	 * onCheckedChanged instead.
	 */
	private CheckBox cb_no_need_apploved, cb_end_apploved, cb_give_up_apploved,
			cb_can_not_apploved_myself, cb_flight_unlimited_discoun,
			cb_flight_discount, cb_flight_lowest_discount,
			cb_flight_unlimited_voyage, cb_flight_voyage_distance,
			cb_train_time, cb_hotel_unlimited, cb_hotel_star, cb_hotel_price;
	/**
	 * Numeric inputs that go with the discount, distance, train-time, hotel-star and hotel-price
	 * options. They are enabled and disabled together with the approval controls.
	 */
	private EditText et_flight_discount, et_flight_voyage_distance,
			et_train_time, et_hotel_star, et_hotel_price;

	private ArrayList<DepartmentUser> list_DepartmentUser_Choosed = null;//已经选择的审批人
	/**
	 * Holds the user ids of list_DepartmentUser_Choosed in the same order. It is cleared and
	 * rebuilt on each approver result, so it never keeps ids from an earlier choice.
	 */
	private ArrayList<String> list_DepartmentUser_Id_Choosed = new ArrayList<>();

	private int payPurview = 1;// 0时不需要找人代付，1时需要找人代付
	/**
	 * Becomes 1 when cb_end_apploved is checked. It is one of three flags summed into
	 * approvalType.
	 */
	private int endApprovedType = 0;// 终审人审批
	/**
	 * Becomes 2 when checked, the second summed flag.
	 */
	private int giveUpApprovedType = 0;// 不设仲裁
	/**
	 * Becomes 4 when checked. Because the flags are 1, 2 and 4, each combination gives a distinct
	 * sum from 0 to 7.
	 */
	private int cannotApprovedMyselfType = 0;// 不能自己审批
	/**
	 * Only assigned in CreateEpPolicy, as the sum of the three flags. For example, end approval
	 * plus cannot-approve-myself gives 1 + 4 = 5.
	 */
	private int approvalType = 0;
	/**
	 * Starts empty. It is filled from the intent's enterprise in initViews, then replaced by the
	 * first fetched policy's orgId if one exists. It is sent as OrgId and handed to the approver
	 * screen.
	 */
	private String orgId = "";

	/**
	 * Never reassigned, so it stays false when initViews compares it with the intent extra.
	 */
	private boolean isRegister = false;// 是否是在注册页面点击该信息
	private Enterprise mEnterprise = null;// 如果在注册页面点击进来时传过来的该企业对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_ep_travel_policy);
		ImmersionStatus.getInstance().setStateColor(this,
				R.color.blue_color_theme);
		// Views must be bound before any listener or the network callbacks touch them.
		initViews();

		// Ensures the approver list is non-null before any result arrives. onActivityResult later
		// replaces it with the list returned by the approver screen.
		if (list_DepartmentUser_Choosed == null) {
			list_DepartmentUser_Choosed = new ArrayList<>();
		}
		// Fetches the existing policy as soon as the screen opens, with a loading dialog that both
		// callbacks dismiss.
		GetEpPolicy();
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(R.string.set_ep_travel_policy);
		ll_ep_travel_policy_name = findViewById(R.id.ll_ep_travel_policy_name);
		tv_ep_travel_policy_name = (TextView) findViewById(R.id.tv_ep_travel_policy_name);
		ll_ep_travel_policy_name.setOnClickListener(this);

		ll_ep_travel_policy_approved_man = findViewById(R.id.ll_ep_travel_policy_approved_man);
		tv_ep_travel_policy_approved_man = (TextView) findViewById(R.id.tv_ep_travel_policy_approved_man);
		tv_ep_travel_policy_approved_man_header = (TextView) findViewById(R.id.tv_ep_travel_policy_approved_man_header);
		ll_ep_travel_policy_approved_man.setOnClickListener(this);

		cb_no_need_apploved = (CheckBox) findViewById(R.id.cb_no_need_apploved);
		cb_end_apploved = (CheckBox) findViewById(R.id.cb_end_apploved);
		cb_give_up_apploved = (CheckBox) findViewById(R.id.cb_give_up_apploved);
		cb_can_not_apploved_myself = (CheckBox) findViewById(R.id.cb_can_not_apploved_myself);
		tv_cb_end_apploved_header = (TextView) findViewById(R.id.tv_cb_end_apploved_header);
		tv_cb_give_up_apploved_header = (TextView) findViewById(R.id.tv_cb_give_up_apploved_header);
		tv_cb_can_not_apploved_myself_header = (TextView) findViewById(R.id.tv_cb_can_not_apploved_myself_header);
		cb_no_need_apploved.setOnCheckedChangeListener(this);
		cb_end_apploved.setOnCheckedChangeListener(this);
		cb_give_up_apploved.setOnCheckedChangeListener(this);
		cb_can_not_apploved_myself.setOnCheckedChangeListener(this);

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

		// Since isRegister is still false here, this branch runs whenever the extra is absent or
		// false. orgId then comes from the enterprise passed in the intent.
		if (isRegister == getIntent().getBooleanExtra("isRegister", false)) {
			mEnterprise = (Enterprise) getIntent().getSerializableExtra(
					"mEnterprise");
			orgId = mEnterprise.getOrgId();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		// 出差费用政策名称
		case R.id.ll_ep_travel_policy_name:
			// Opens the generic editor with the current name prefilled, with an empty input type
			// and no length limit. The result arrives under ENTER_EP_TRAVEL_POLICY_NAME.
			startToEditPage(
					"",
					tv_ep_travel_policy_name.getText().toString(),
					getResources().getString(
							R.string.ep_travel_policy_name), ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_NAME, false);
			break;
		// 出差费用政策审批配置,被点击进入审批人管理界面
		case R.id.ll_ep_travel_policy_approved_man:
			// Passes the current orgId so the approver screen works on the same enterprise. The
			// chosen users come back as a serialized list.
			intent = new Intent(this, ActivitySetEpTravelApprovedMan.class);
			intent.putExtra("orgId", orgId);
			startActivityForResult(intent, ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_APPLOVED_MAN);
			break;
		// A click has already toggled the box, so forcing it back to checked means clicking a
		// checked option leaves it checked. The other two options in the group are cleared. The
		// same pattern holds for every case below.
		case R.id.cb_flight_unlimited_discoun:// 飞机不限折扣
			cb_flight_unlimited_discoun.setChecked(true);
			cb_flight_discount.setChecked(false);
			cb_flight_lowest_discount.setChecked(false);
			break;
		case R.id.cb_flight_discount:// 飞机折扣
			cb_flight_discount.setChecked(true);
			cb_flight_unlimited_discoun.setChecked(false);
			cb_flight_lowest_discount.setChecked(false);
			break;
		case R.id.cb_flight_lowest_discount:// 飞机最低折扣
			cb_flight_lowest_discount.setChecked(true);
			cb_flight_unlimited_discoun.setChecked(false);
			cb_flight_discount.setChecked(false);
			break;
		// This group mixes flight range and train time: choosing a train-time limit clears both
		// flight-range options.
		case R.id.cb_flight_unlimited_voyage:// 拥有不限航程
			cb_flight_unlimited_voyage.setChecked(true);
			cb_flight_voyage_distance.setChecked(false);
			cb_train_time.setChecked(false);
			break;
		case R.id.cb_flight_voyage_distance:// 拥有航程时长
			cb_flight_voyage_distance.setChecked(true);
			cb_flight_unlimited_voyage.setChecked(false);
			cb_train_time.setChecked(false);
			break;
		case R.id.cb_train_time:// 拥有高铁时长
			cb_train_time.setChecked(true);
			cb_flight_unlimited_voyage.setChecked(false);
			cb_flight_voyage_distance.setChecked(false);
			break;

		// Hotel group: unlimited, star limit, or price ceiling, one at a time.
		case R.id.cb_hotel_unlimited:// 酒店不限
			cb_hotel_unlimited.setChecked(true);
			cb_hotel_star.setChecked(false);
			cb_hotel_price.setChecked(false);
			break;
		case R.id.cb_hotel_star:// 酒店星级限制
			cb_hotel_star.setChecked(true);
			cb_hotel_unlimited.setChecked(false);
			cb_hotel_price.setChecked(false);
			break;
		case R.id.cb_hotel_price:// 酒店最高价格
			cb_hotel_price.setChecked(true);
			cb_hotel_unlimited.setChecked(false);
			cb_hotel_star.setChecked(false);
			break;

		default:
			break;
		}
	}

	/**
	 * cb点击是切换选中状态
	 * */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unlike the limit groups, these boxes toggle freely. Each change only updates a field
		// that CreateEpPolicy reads later.
		switch (buttonView.getId()) {
		// 出差补贴设置
		case R.id.cb_no_need_apploved:
			if (isChecked) {// 不需要找人代付
				payPurview = 0;
				// Greys every approval and limit control and disables it, swapping in the plain
				// unchecked image. The boxes' checked states and flag fields are left as they
				// were.
				setEnableFalseOrTrue(
						getResources().getColor(R.color.color_prompt_text),
						false,
						R.mipmap.register_checkbox_unchecked);
			} else {// 需要找人代付
				payPurview = 1;
				// Restores black text, enabled controls and the normal checkbox style.
				setEnableFalseOrTrue(
						this.getResources().getColor(R.color.black), true,
						R.drawable.checkb_style);
			}
			break;
		case R.id.cb_end_apploved:
			if (isChecked) {
				endApprovedType = 1;
			} else {
				endApprovedType = 0;
			}
			break;
		case R.id.cb_give_up_apploved:
			if (isChecked) {
				giveUpApprovedType = 2;
			} else {
				giveUpApprovedType = 0;
			}
			break;
		case R.id.cb_can_not_apploved_myself:
			if (isChecked) {
				cannotApprovedMyselfType = 4;
			} else {
				cannotApprovedMyselfType = 0;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled child screens change nothing. For RESULT_OK, the returned intent is expected
		// to carry the matching extra.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_NAME:// 出差费用政策名称
				tv_ep_travel_policy_name.setText(data
						.getStringExtra("content"));
				break;

			case ActivityRequestCode.ENTER_EP_TRAVEL_POLICY_APPLOVED_MAN:// 选择的审批人列表
				// The returned list replaces the previous selection entirely, not merged with it.
				list_DepartmentUser_Choosed = (ArrayList<DepartmentUser>) data
						.getSerializableExtra("list_DepartmentUser_Choosed");
				list_DepartmentUser_Id_Choosed.clear();
				StringBuilder strApplovedName = new StringBuilder();
				for (int i = 0; i < list_DepartmentUser_Choosed.size(); i++) {
					list_DepartmentUser_Id_Choosed
							.add(list_DepartmentUser_Choosed.get(i).getUserId());
					// Joins names with "、" except after the last one. For example, three users A,
					// B and C display as "A、B、C", and an empty list shows an empty string.
					if (i < list_DepartmentUser_Choosed.size() - 1) {
						strApplovedName
								.append(list_DepartmentUser_Choosed.get(i)
										.getFullName() + "、");
					} else {
						strApplovedName
								.append(list_DepartmentUser_Choosed.get(i)
										.getFullName());
					}
				}
				tv_ep_travel_policy_approved_man
						.setText(strApplovedName.toString());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * @param requestCode
	 *            编辑界面返回时的请求码
	 * */
	private void startToEditPage(String inputType, String detail,
			String title, int requestCode, boolean needLimit) {
		Intent intent = new Intent(this, ActivityEditContent.class);
		// Leaves out the "detail" extra when the current text is empty, so the editor opens
		// without prefilled text.
		if (!"".equals(detail)) {
			intent.putExtra("detail", detail);
		}
		intent.putExtra("tittleshow", title);
		intent.putExtra("input_type", inputType);
		intent.putExtra("needLimit", needLimit);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 是否显示补贴规则控件能否点击
	 * */
	private void setEnableFalseOrTrue(int color, boolean isEnable, int img) {
		// Applies one colour, enabled state and checkbox image to the approver row and every
		// option row. The input fields are enabled or disabled alongside their checkboxes.
		tv_ep_travel_policy_approved_man_header.setTextColor(color);
		ll_ep_travel_policy_approved_man.setEnabled(isEnable);
		setCheckBoxEnableFalse(tv_cb_end_apploved_header, null,
				cb_end_apploved, color, isEnable, img);
		setCheckBoxEnableFalse(tv_cb_give_up_apploved_header, null,
				cb_give_up_apploved, color, isEnable, img);
		setCheckBoxEnableFalse(tv_cb_can_not_apploved_myself_header, null,
				cb_can_not_apploved_myself, color, isEnable, img);

		setCheckBoxEnableFalse(tv_cb_flight_unlimited_discoun_header, null,
				cb_flight_unlimited_discoun, color, isEnable, img);
		setCheckBoxEnableFalse(tv_cb_flight_discount_header,
				tv_cb_flight_discount_end, cb_flight_discount,
				color, isEnable, img);
		setCheckBoxEnableFalse(tv_cb_flight_lowest_discount_header, null,
				cb_flight_lowest_discount, color, isEnable, img);
		et_flight_discount.setEnabled(isEnable);

		setCheckBoxEnableFalse(tv_cb_hotel_unlimited_header, null,
				cb_hotel_unlimited, color, isEnable, img);
		setCheckBoxEnableFalse(tv_cb_flight_voyage_distance_header,
				tv_cb_flight_voyage_distance_end,
				cb_flight_voyage_distance, color, isEnable, img);
		setCheckBoxEnableFalse(tv_cb_train_time_header, tv_cb_train_time_end,
				cb_train_time, color, isEnable, img);
		et_flight_voyage_distance.setEnabled(isEnable);
		et_train_time.setEnabled(isEnable);

		setCheckBoxEnableFalse(tv_cb_flight_unlimited_voyage_header,
				null, cb_flight_unlimited_voyage, color,
				isEnable, img);
		setCheckBoxEnableFalse(tv_cb_hotel_star_header,
				tv_cb_hotel_star_end, cb_hotel_star, color,
				isEnable, img);
		setCheckBoxEnableFalse(tv_cb_hotel_price_header,
				tv_cb_hotel_price_end, cb_hotel_price, color,
				isEnable, img);
		et_hotel_star.setEnabled(isEnable);
		et_hotel_price.setEnabled(isEnable);
	}

	/**
	 * 设置checkbox字体颜色以及可不可用
	 * */
	private void setCheckBoxEnableFalse(TextView tv_header, TextView tv_end,
			CheckBox cb, int color, boolean isEnable, int img) {
		// tv_end is optional: rows that end with a unit label pass it, and the others pass null.
		tv_header.setTextColor(color);
		if (tv_end != null) {
			tv_end.setTextColor(color);
		}
		cb.setEnabled(isEnable);
		// Swaps the checkbox image and then sets a right padding of 10 dp, converted to pixels for
		// the screen density.
		cb.setButtonDrawable(img);
		float padding = DensityUtil.dip2px(this, 10);
		cb.setPadding(0, 0, (int) padding, 0);
	}

	private void CreateEpPolicy() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Builds the request body from the screen's state: OrgId, the policy name if one was
			// entered, PayPurview, and the approval fields.
			if (StringHelper.isNotEmpty("")) {
				jsonObject.put("PolicyId", "");
			}
			jsonObject.put("OrgId", orgId);
			if (StringHelper.isNotEmpty(tv_ep_travel_policy_name.getText()
					.toString())) {
				jsonObject.put("PolicyName", tv_ep_travel_policy_name.getText()
						.toString());
			} else {
				ToastUtil.showToastMessageString(this, getResources()
						.getString(R.string.ep_travel_policy_name)
						+ getResources().getString(R.string.can_not_null),
						Toast.LENGTH_SHORT);
			}
			jsonObject.put("PayPurview", payPurview);
			// Approval fields are only added when payPurview is 1, that is, when
			// cb_no_need_apploved is unchecked. With end approval and no-arbitration checked, both
			// keys carry 1 + 2 + 0 = 3.
			if (payPurview == 1) {// 需要找人代付,审批类型
				approvalType = endApprovedType + giveUpApprovedType
						+ cannotApprovedMyselfType;
				jsonObject.put("ApprovalType", approvalType);
				jsonObject.put("IsDefault", approvalType);
				jsonObject.put("ApprovalType", approvalType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posts the JSON as a raw string body with the media type taken from resources. Both
		// callbacks dismiss the dialog first.
		OkHttpUtils
				.postString()
				.url(APIConstant.RENSAREL_HOST
						+ "api/App/EpPolicy/CreateEpPolicy")
				.mediaType(
						MediaType.parse(getResources().getString(
								R.string.media_type)))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil
								.showToastResId(
										ActivityCreatEpTravlePolicy.this,
										R.string.http_failure,
										Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						// Uses dealResponseNoItems, as no item list is read from the create
						// response.
						ResponseUtil.dealResponseNoItems(response,
								new DealCallBacks() {
									@Override
									public void onSuccess(String items,
											int total) {
										ToastUtil
												.showToastResId(
														ActivityCreatEpTravlePolicy.this,
														R.string.http_failure,
														Toast.LENGTH_SHORT);
									}

									@Override
									public void onFailure(int error,
											String msg) {
										ToastUtil
												.showToastResId(
														ActivityCreatEpTravlePolicy.this,
														R.string.http_failure,
														Toast.LENGTH_SHORT);
									}
								});
					}
				});
	}

	private void GetEpPolicy() {
		ShowLoading(getResources().getString(R.string.loading));
		JSONObject jsonObject = new JSONObject();
		try {
			// Reads the enterprise from the intent again into a local variable that shadows the
			// field, and sends its OrgId as the only request field.
			Enterprise mEnterprise = (Enterprise) getIntent()
					.getSerializableExtra("mEnterprise");
			jsonObject.put("OrgId", mEnterprise.getOrgId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Posts to the fetch endpoint with the same media type. Both the error and response paths
		// dismiss the loading dialog shown above.
		OkHttpUtils
				.postString()
				.url(APIConstant.RENSAREL_HOST + "api/App/EpPolicy/GetEpPolicy")
				.mediaType(
						MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil
								.showToastResId(
										ActivityCreatEpTravlePolicy.this,
										R.string.http_failure,
										Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponse(response,
								new DealCallBacks() {
									@Override
									public void onSuccess(String items,
											int total) {
										// The items are parsed as a list of policies, and only the
										// first entry's orgId is kept; with no policy yet, orgId
										// keeps the value it had.
										ArrayList<EpPolicy> list_EpPolicy = (ArrayList<EpPolicy>) GsonHelper
												.getGson()
												.fromJson(
														items,
														new TypeToken<List<EpPolicy>>() {
														}.getType());
										if (!list_EpPolicy.isEmpty())
											orgId = list_EpPolicy
													.get(0).getOrgId();
									}

									@Override
									public void onFailure(int error,
											String msg) {
										// Shows the server-supplied message instead of the generic
										// failure text.
										ToastUtil.showToastMessageString(
												ActivityCreatEpTravlePolicy.this,
												msg, Toast.LENGTH_SHORT);
									}
								});
					}
				});
	}

}
