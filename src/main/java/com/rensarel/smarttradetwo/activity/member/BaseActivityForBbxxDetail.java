/*
 * Shows the detail screen for one posted message and lets the user favourite it, dial its contact
 * or open chat. onCreate reads the message id and orgId from the launching intent, and initViews
 * binds the views. When GetMessageInfoById is called, it fetches the detail, parses it into
 * listWDFBDetailBean and hands off to setValue, which fills the views and then calls
 * CheckUserCollection to set the favourite button's state. The click handlers read
 * listWDFBDetailBean and do nothing, or show a toast, until it is loaded. The static
 * HuanxinLoginHelper.chatType is reset in onCreate and set again in setValue.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.bbxx.CategoryMessagesBaseInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;
import com.rensarel.smarttradetwo.bean.member.ListWDFBDetailBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its views and loaded data in protected fields and leaves setImageValue and
 * GetCommentListByMessageId as empty hooks that a subclass can override.
 */
public class BaseActivityForBbxxDetail extends BaseActivity {

	// 显示图片

	protected ViewPager mViewPager;
	protected ImageView mImagePager;
	protected TextView txt_image_count;

	protected TextView txt_Caption;
	protected TextView txt_CreatedOn;
	protected TextView txt_validityDate;// 过期时间
	protected TextView txt_ClickNum;
	protected TextView txt_DealCount;

	// 积分
	protected TextView txt_Point;
	protected TextView txt_PointUnit;

	protected TextView txt_locationInfo;// 位置信息

	protected TextView txt_publish;// 发布人

	// 评价信息
	protected TextView txt_pj_Name;
	protected TextView txt_pj_Comment;
	protected RatingBar ratbar_pj_Score;
	protected TextView txt_pj_CreatedOn;
	protected TextView txt_MessageCategory;
	protected Button btn_more_comment;

	protected View ll_Remark;
	protected TextView txt_Remark;
	protected Button btn_VideoUrl;// 视屏播放

	protected Button btn_pay;// 支付信息

	protected Button btn_phone;
	protected Button btn_chat;

	private Dialog dialog_pay;

	private LinearLayout ll_Point;

	private LinearLayout ll_locationInfo;

	/**
	 * Image list of the loaded message; after a successful detail response it is never null, only
	 * empty when the message has no images.
	 */
	protected ArrayList<CategoryImgInfo> list_iImagesBeans;

	private View ll_pj;

	private HuanxinLoginHelper huanxinLoginHelper = null;

	/**
	 * Stays null until a detail response parses, so onClick, phoneLine and chatOnline check it
	 * before use.
	 */
	protected ListWDFBDetailBean listWDFBDetailBean = null;

	/**
	 * Message id used as ObjectId, as the single entry of Ids and as the MessageId query parameter
	 * in every request here.
	 */
	protected String m_id = "";
	
	protected String orgId = "";

	private RelativeLayout rl_publish;// 发布者信息
	
	/**
	 * 支付方式
	 */
	private int payType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra returns null when the extra is absent, which replaces the "" default.
		m_id = getIntent().getStringExtra("Id");
		orgId = getIntent().getStringExtra("orgId");

		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("5");
		// Registered for action "5" only; onDestroy unregisters the same receiver.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter1);
		// chatType is static, so it is reset to 0 on every open; setValue may change it to 3 once
		// the detail arrives.
		HuanxinLoginHelper.chatType = 0;
	}

	@Override
	protected void initViews() {
		// title, rightButton and left_rightButton are not declared here, so they come from
		// BaseActivity, which super.initViews runs first.
		super.initViews();
		
		title.setText("详情");

		this.mViewPager = (ViewPager) this.findViewById(R.id.mViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		this.mImagePager = (ImageView) this.findViewById(R.id.mImagePager);

		this.txt_image_count = (TextView) this.findViewById(R.id.txt_image_count);
		this.txt_Caption = (TextView) this.findViewById(R.id.txt_Caption);
		this.txt_CreatedOn = (TextView) this.findViewById(R.id.txt_CreatedOn);
		this.txt_validityDate = (TextView) this	.findViewById(R.id.txt_validityDate);
		this.txt_ClickNum = (TextView) this.findViewById(R.id.txt_ClickNum);
		this.txt_DealCount = (TextView) this.findViewById(R.id.txt_DealCount);
		this.txt_Point = (TextView) this.findViewById(R.id.txt_Point);
		this.txt_PointUnit = (TextView) this.findViewById(R.id.txt_PointUnit);
		this.txt_locationInfo = (TextView) this.findViewById(R.id.txt_locationInfo);

		this.txt_publish = (TextView) this.findViewById(R.id.txt_publish);

		this.txt_pj_Name = (TextView) this.findViewById(R.id.txt_pj_Name);
		this.txt_pj_Comment = (TextView) this .findViewById(R.id.txt_pj_Comment);
		this.ratbar_pj_Score = (RatingBar) this .findViewById(R.id.ratbar_pj_Score);
		this.txt_pj_CreatedOn = (TextView) this .findViewById(R.id.txt_pj_CreatedOn);
		ll_pj = this.findViewById(R.id.ll_pj);

		ll_Point = (LinearLayout) this.findViewById(R.id.ll_Point);

		this.txt_Remark = (TextView) this.findViewById(R.id.txt_Remark);
		this.ll_Remark = this.findViewById(R.id.ll_Remark);

		this.rl_publish = (RelativeLayout) this .findViewById(R.id.rl_publish);

		ll_locationInfo = (LinearLayout) this.findViewById(R.id.ll_locationInfo);

		btn_pay = (Button) this.findViewById(R.id.btn_pay);
		btn_more_comment = (Button) this.findViewById(R.id.btn_more_comment);
		btn_phone = (Button) this.findViewById(R.id.btn_phone);
		btn_chat = (Button) this.findViewById(R.id.btn_chat);

		// btn_pay and btn_more_comment reach onClick but have no case in this switch, so here they
		// fall to default.
		btn_pay.setOnClickListener(this);
		btn_more_comment.setOnClickListener(this);
		btn_phone.setOnClickListener(this);
		btn_chat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles every click first, then the cases below run for the same view id.
		super.onClick(v);
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.rightButton:{
			// The business-card button does nothing until the detail is loaded, because the orgId
			// comes from its epInfo.
			if(listWDFBDetailBean == null){
				break;
			}
			intent.setClass(getApplicationContext(), ActivityCompanyInfoShow.class);
			intent.putExtra("orgId", listWDFBDetailBean.getEpInfo().getOrgId());
			startActivity(intent);
		}break;
		
		case R.id.left_rightButton:{
			// Selected means the server reported the message as collected, so a tap removes it;
			// otherwise a tap adds it. The selected state changes only in the success callbacks,
			// so a failed request leaves the button as it was.
			if (left_rightButton.isSelected()) {
				DeleteMyCollectionInfo();
			} else {
				CreateUsercollectionInfo();
			}
		}
			break;
		
		case R.id.btn_phone:{// 立即拨打
			phoneLine();
		}
			break;
		case R.id.btn_chat: { // 聊天
			chatOnline();
		}
		break;
		default:
			break;
		}
	}

	/**
	 * 电话拨打
	 */
	private void phoneLine(){
		// The bean, its linkUserInfo and the mobile phone are checked in that order; any of them
		// missing gives the same toast.
		if(listWDFBDetailBean == null){
			ToastUtil.showToast_Short("信息暂时没有联系电话",BaseActivityForBbxxDetail.this);
			return;
		}
		
		if(listWDFBDetailBean.getLinkUserInfo() == null){
			ToastUtil.showToast_Short("信息暂时没有联系电话",BaseActivityForBbxxDetail.this);
			return;
		}
		
		if(listWDFBDetailBean.getLinkUserInfo().getMobilePhone() == null){
			ToastUtil.showToast_Short("信息暂时没有联系电话",BaseActivityForBbxxDetail.this);
			return;
		}
		
		Intent intent = new Intent();
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + listWDFBDetailBean.getLinkUserInfo().getMobilePhone()));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	} 
	/**
	 * 在线聊天
	 */
	private void chatOnline(){
		if(listWDFBDetailBean == null){
			return;
		}
		// Only messagesType 0 goes to CheckChatUser; any other value opens the company info screen
		// for the publisher's orgId.
		if(listWDFBDetailBean.getMessagesType() != 0){
			Intent intent = new Intent();
			intent.setClass(this, ActivityCompanyInfoShow.class);
			intent.putExtra("orgId", listWDFBDetailBean.getEpInfo().getOrgId());
			startActivity(intent);
		}else{
			CheckChatUser();
		}
	}
	
	/**
	 * 检查用户是否可以聊天
	 */
	private void CheckChatUser(){
	}

	/**
	 * 检查用户有没有收藏过
	 */
	protected void CheckUserCollection() {
		// CollectionType 4 is sent by the check, create and delete requests alike, and all three
		// key on m_id.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ObjectId", m_id);
			jsonObject.put("CollectionType", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON object is posted as the raw request body with a UTF-8 JSON media type.
		OkHttpUtils.postString().url(APIConstant.CheckUserCollection)
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						// dismissDialog runs on both the error path and the response path, so a
						// loading dialog does not stay open.
						dismissDialog();
						ToastUtil.showToastResId(BaseActivityForBbxxDetail.this, R.string.http_failure, Toast.LENGTH_SHORT);

					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponse(response,
								new DealCallBacks() {

									@Override
									public void onSuccess(String items, int total) {
										// parseBoolean gives true only for "true" in any letter
										// case; any other items text, null included, shows as not
										// collected.
										boolean isTrue = Boolean
												.parseBoolean(items);
										left_rightButton.setSelected(isTrue);
										
										if (isTrue) {
											// The background is set together with the selected
											// state so the icon matches what the next tap will do.
											left_rightButton.setBackgroundResource(R.mipmap.img_sc_pressed);
										} else {
											left_rightButton.setBackgroundResource(R.mipmap.img_sc);
										}
									}

									@Override
									public void onFailure(int error, String msg) {
										ToastUtil.showToastMessageString(BaseActivityForBbxxDetail.this,
												msg,0);
									}
								});
					}
				});
	}
	
	
	/**
	 * 取消收藏
	 */
	private void DeleteMyCollectionInfo() {
		// The loading dialog shown here is closed by dismissDialog in either callback.
		ShowLoading("正在取消收藏...");
		
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		// The delete endpoint takes an array of ids; here it holds just this message's id.
		jsonArray.put(m_id);
		
		try {
			jsonObject.put("Ids", jsonArray);
			jsonObject.put("CollectionType", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(APIConstant.DeleteUserCollection)
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(BaseActivityForBbxxDetail.this, R.string.http_failure, Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponseNoItems(response,
								new DealCallBacks() {

									@Override
									public void onSuccess(String items, int total) {
										// On success the server's items text is shown directly as
										// the toast message.
										ToastUtil.showToastMessageString(BaseActivityForBbxxDetail.this,
												items,
												0);
										left_rightButton.setSelected(false);
										left_rightButton.setBackgroundResource(R.mipmap.img_sc);

									}

									@Override
									public void onFailure(int error, String msg) {
										ToastUtil.showToastMessageString(BaseActivityForBbxxDetail.this,
												msg,0);
									}
								});
					}
				});
	}

	/**
	 * 创建用户对象收藏信息
	 */
	protected void CreateUsercollectionInfo() {
		
		// Same request shape as CheckUserCollection, with the loading dialog added.
		ShowLoading("正在收藏信息...");
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ObjectId", m_id);
			jsonObject.put("CollectionType", 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString().url(APIConstant.CreateUserCollection)
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(BaseActivityForBbxxDetail.this, R.string.http_failure, Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponseNoItems(response,
								new DealCallBacks() {

									@Override
									public void onSuccess(String items, int total) {
										// On success a fixed string resource is shown instead of
										// the server's items text.
										ToastUtil.showToastMessageString(BaseActivityForBbxxDetail.this,
												getResources().getString(R.string.collect_success),
												0);
										
										left_rightButton.setSelected(true);
										left_rightButton.setBackgroundResource(R.mipmap.img_sc_pressed);
									}

									@Override
									public void onFailure(int error, String msg) {
										ToastUtil.showToastMessageString(BaseActivityForBbxxDetail.this,
												msg,0);
									}
								});
					}
				});
	}

	// 获取信息详情
	protected void GetMessageInfoById() {
		this.ShowLoading(getResources()
				.getString(R.string.loading));
		// A GET request with the message id as the MessageId parameter.
		OkHttpUtils.get().url(APIConstant.GetMessageInfoById)
				.addParams("MessageId", m_id).build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(BaseActivityForBbxxDetail.this, R.string.http_failure, Toast.LENGTH_SHORT);
						// Message 3 goes to the inherited mHandler on a network error and on a
						// server failure, but not on success.
						mHandler.sendEmptyMessage(3);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponse(response,
								new DealCallBacks() {

									@Override
									public void onSuccess(String items, int total) {
										// Gson returns null for empty input, which the next check
										// covers by falling back to an empty image list.
										listWDFBDetailBean = GsonHelper
												.getGson().fromJson(
														items,
														ListWDFBDetailBean.class);

										if (listWDFBDetailBean != null  && listWDFBDetailBean.getImgsList() != null) {
											list_iImagesBeans = listWDFBDetailBean.getImgsList();
										} else {
											list_iImagesBeans = new ArrayList<CategoryImgInfo>();
										}

										// Any exception inside setValue is caught and dropped.
										// Because CheckUserCollection is setValue's last step, an
										// exception partway through also skips the views after it
										// and the favourite check.
										try {
											setValue();
										} catch (Exception e) {
										}
									}

									@Override
									public void onFailure(int error, String msg) {
										ToastUtil.showToastMessageString(BaseActivityForBbxxDetail.this,
												msg,0);
										mHandler.sendEmptyMessage(3);
									}
								});
					}
				});
	}

	/**
	 * Expects listWDFBDetailBean with non-null baseInfo and epInfo, as set by the detail response;
	 * it dereferences both without checks.
	 */
	protected void setValue() {
		
		//根据用户类型判断是否显示名片
		if(listWDFBDetailBean.getAccountType() == 0 
				|| "".equals(listWDFBDetailBean.getEpInfo().getCaption()) 
						|| listWDFBDetailBean.getEpInfo().getCaption() == null){
			// Account type 0, or an empty or null company caption, hides the card button; nothing
			// here makes it visible again. Comparing "" first means a null caption does not throw
			// before the null test.
			rightButton.setVisibility(View.GONE);
		}
		
		rightButton.setBackgroundResource(R.mipmap.iconfont_mingpian);

		// A caption that is blank after trimming hides the caption view instead of showing empty
		// text.
		if (listWDFBDetailBean.getCaption() == null || listWDFBDetailBean.getCaption().trim().equals("")) {
			txt_Caption.setVisibility(View.GONE);
		} else {
			txt_Caption.setText(listWDFBDetailBean.getCaption());
		}

		txt_CreatedOn.setText(TimeHelper.formatServerTimeShot(listWDFBDetailBean.getCreatedOn()));

		CategoryMessagesBaseInfo categoryMessagesBaseInfo = listWDFBDetailBean .getBaseInfo();

		// A missing or empty validity date is shown as the fixed text 长期有效.
		if (categoryMessagesBaseInfo.getValidityDate() != null && !categoryMessagesBaseInfo.getValidityDate().equals("")) {
			txt_validityDate.setText(TimeHelper.formatServerTimeShot(categoryMessagesBaseInfo .getValidityDate()));
		} else {
			txt_validityDate.setText("长期有效");
		}

		// Concatenating with "" turns the count into text, so 12 becomes "12"; an empty result
		// after trimming shows "0".
		if (("" + listWDFBDetailBean.getClickNum()).trim().equals("")
				|| "" + listWDFBDetailBean.getClickNum() == null) {
			txt_ClickNum.setText("0");
		} else {
			txt_ClickNum.setText("" + listWDFBDetailBean.getClickNum());
		}

		if (("" + listWDFBDetailBean.getDealCount()).trim().equals("")
                || "" + listWDFBDetailBean.getDealCount() == null) {
            txt_DealCount.setText("0");
        } else {
            txt_DealCount.setText("" + listWDFBDetailBean.getDealCount());
        }

		// The points row shows only when baseInfo says points are charged and messagesType is not
		// 2.
		if (listWDFBDetailBean.getBaseInfo().isPayPoint() && listWDFBDetailBean.getMessagesType() != 2) {// 是否发布要收积分
			
			ll_Point.setVisibility(View.VISIBLE);
		} else {
			ll_Point.setVisibility(View.GONE);
		}

		// The location row shows only when locationInfo and its district name are both present, as
		// "city-district", so city A and district B give "A-B".
		if (categoryMessagesBaseInfo.getLocationInfo() != null) {
			if (categoryMessagesBaseInfo.getLocationInfo().getDistrictName() != null) { 
				ll_locationInfo.setVisibility(View.VISIBLE);
				
				if (categoryMessagesBaseInfo.getLocationInfo().getDistrictName() != null) {
					txt_locationInfo.setText(categoryMessagesBaseInfo
							.getLocationInfo().getCityName()
							+ "-"
							+ categoryMessagesBaseInfo.getLocationInfo()
									.getDistrictName());
				} else {
					txt_locationInfo.setText(categoryMessagesBaseInfo
							.getLocationInfo().getCityName());
				}

			} else {
				ll_locationInfo.setVisibility(View.GONE);
			}
		} else {
			ll_locationInfo.setVisibility(View.GONE);
		}

		// Same text conversion as the click count, with "0" as the fallback.
		if (("" + categoryMessagesBaseInfo.getPoint()).trim().equals("")
				|| "" + categoryMessagesBaseInfo.getPoint() == null) {
			txt_Point.setText("0");
		} else {
			txt_Point.setText("" + categoryMessagesBaseInfo.getPoint());
		}
		txt_PointUnit.setText(categoryMessagesBaseInfo.getPointUnit());

		// 发布者信息，根据accountType判断
		if (listWDFBDetailBean.getAccountType() == 0) {// 个人会员
			if (listWDFBDetailBean.getUserInfo() != null 
					&& listWDFBDetailBean.getUserInfo().getFullName() != null
					&& listWDFBDetailBean.getUserInfo().getFullName() != null
					&& !listWDFBDetailBean.getUserInfo().getFullName().trim().equals("")) {

				rl_publish.setVisibility(View.VISIBLE);
				txt_publish.setText(listWDFBDetailBean.getUserInfo().getFullName());
			} else {
				rl_publish.setVisibility(View.GONE);
			}
		} else {

			if (listWDFBDetailBean.getEpInfo().getCaption() != null
					&& !listWDFBDetailBean.getEpInfo().getCaption().trim().equals("")) {

				rl_publish.setVisibility(View.VISIBLE);
				txt_publish.setText(listWDFBDetailBean.getEpInfo().getCaption());
			} else {
				rl_publish.setVisibility(View.GONE);
			}

		}

		// 按信息类型设置聊天标示，并隐藏发布者信息
		if(listWDFBDetailBean.getMessagesType() == 3
				&& listWDFBDetailBean.getCategoryMoreClassSet() == 3){
			rl_publish.setVisibility(View.GONE);
			HuanxinLoginHelper.chatType = 3;
		}else{
			HuanxinLoginHelper.chatType = 0;
		}

		// A remark that is blank after trimming hides its whole row.
		if (categoryMessagesBaseInfo.getRemark() != null
				&& !categoryMessagesBaseInfo.getRemark().trim().equals("")) {
			ll_Remark.setVisibility(View.VISIBLE);
			txt_Remark.setText(categoryMessagesBaseInfo.getRemark());
		} else {
			ll_Remark.setVisibility(View.GONE);
		}

		//检查用户是否有没有收藏 
		CheckUserCollection();
	}

	/**
	 * No-op here and not called by this class.
	 */
	protected void setImageValue() {
	}

	protected void GetCommentListByMessageId() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate.
		if (this.mRefreshBroadcastReceiver != null) {
			this.unregisterReceiver(this.mRefreshBroadcastReceiver);
		}
	}

	/**
	 * Field initializers run at construction, so the receiver exists before onCreate registers it.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter in onCreate admits only action "5"; the matching branch does nothing in
			// this class.
			if (intent.getAction().equals("5")) {

			}
		}
	};

}
