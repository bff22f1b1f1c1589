/*
 * Shows one hotel's details for a check-in and check-out date range taken from the launching
 * intent, after moving a past check-in date to today. loadList posts the hotel id and dates to the
 * detail endpoint. A successful reply fills the header views, stores the parsed Detail and
 * DetailBook objects, and hands the raw JSON to a room fragment, which is added on the first
 * success and refreshed after that. The radio group swaps that fragment for a description
 * fragment. Clicks open a phone dialer, a date-range picker, a picture gallery or a map, and a new
 * date range from the picker triggers another load.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetailBooking;
import com.rensarel.smarttradetwo.bean.hotel.HotelInfoDetails;
import com.rensarel.smarttradetwo.bean.hotel.UhotelRoom;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店详情Activity
 */
public class ActivityHotelListDetail extends BaseActivity {
	private ImageView hotelIv;
	private TextView hotelNameTv, hotel_pic_numTv, checkInDateTv, checkoutTv, tvIn, tvOut, allStay, hotelAddressTv, hotelDescriptionTv,
			hotel_levelTv;
	private RadioGroup rgpRoomOrDesc;

	/**
	 * Ten letter labels; nothing in this class reads them.
	 */
	String[] array = new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J" };

	private String hotelId;
	/**
	 * Parsed "Detail" object of the first hotel in the last successful reply; stays null until a
	 * load succeeds, and the click handlers check for that.
	 */
	private HotelInfoDetails staticInfo;
	/**
	 * Parsed "DetailBook" object; a non-null value is what allows the date-range picker to open.
	 */
	HotelInfoDetailBooking hoteldetailBean_list = null;
	private List<UhotelRoom> mRoomList = new ArrayList<UhotelRoom>();
	/**
	 * Kept as yyyy-MM-dd style strings; onCreate reads year, month and day from fixed character
	 * positions.
	 */
	private String CheckInDate, CheckOutDate;// 入住和离开时间
	/**
	 * False until the room fragment has been added once; after that, each successful reply
	 * refreshes that fragment instead of adding another one.
	 */
	private boolean isActive = false;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private FragmentHotelRoom fragmentRoom;
	private Bundle bundleRoom;
	/**
	 * Raw JSON of the last successful reply, reused when the user switches back to the room tab.
	 */
	String arguments = "";
	private LinearLayout ll_time;
	private View topView;
	private View hotelAddressRl;
	private FrameLayout roomOrDescLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hotelId = getIntent().getStringExtra("hotelId");
		CheckInDate = getIntent().getStringExtra("CheckInDate");
		CheckOutDate = getIntent().getStringExtra("CheckOutDate");
		// Values holding a "T" (a server date-time) are shortened by TimeHelper before the
		// fixed-position parsing below.
		if(CheckInDate.contains("T"))
			CheckInDate = TimeHelper.formatServerTimeShot(CheckInDate);
		if(CheckOutDate.contains("T"))
			CheckOutDate = TimeHelper.formatServerTimeShot(CheckOutDate);
		// The deprecated Date constructor takes the year minus 1900 and a zero-based month, so
		// "2024-03-15" becomes (124, 2, 15) at local midnight.
		Date date = new Date(Integer.parseInt(CheckInDate.substring(0, 4)) - 1900,Integer.parseInt(CheckInDate.substring(5, 7)) - 1,Integer.parseInt(CheckInDate.substring(8, 10)));
		// 入住日期已过时，改为今天入住、明天离店
		Date now = new Date(System.currentTimeMillis());
		// Compares against today's local midnight, so a check-in date of today is kept and only
		// earlier dates are replaced.
		if(date.getTime()<new Date(now.getYear(), now.getMonth(), now.getDate()).getTime()){
			Date date1 = new Date(System.currentTimeMillis());
			// Only the month is padded to two digits (3 becomes "03"); the day is appended as
			// returned by getDate().
			CheckInDate = (date1.getYear() + 1900) + "-"+ (("" + (date1.getMonth() + 1)).length() == 1 ? ("0" + (date1.getMonth() + 1)): date1.getMonth() + 1) + "-" + date1.getDate();
			// 86400000 ms is one day, so check-out becomes tomorrow.
			date1 = new Date(System.currentTimeMillis()+86400000L);
			CheckOutDate = (date1.getYear() + 1900) + "-"+ (("" + (date1.getMonth() + 1)).length() == 1 ? ("0" + (date1.getMonth() + 1)): date1.getMonth() + 1) + "-" + date1.getDate();
		}
		ImmersionStatus.getInstance().setStateColor(this, R.color.transparent);
		setContentView(R.layout.hotel_detail);
		setHeadLayout();
		initViews();
		// Views must exist before the first load, because the response handler writes into them
		// and uses fragmentManager.
		loadList();

	}

	/******************************** Asynchronous Network Request ************************************/

	// 酒店详情接口
	void GetHotelDetailList() {
		ShowLoading("正在加载酒店数据...");
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = new JSONObject();
		try {
			jsonObject1.put("HotelIds", hotelId); // 酒店编号
			jsonObject1.put("ArrivalDate", CheckInDate); // 入住时间
			jsonObject1.put("DepartureDate", CheckOutDate); // 离店时间
			jsonObject1.put("Options", 2); // 选项
			jsonObject.put("Param", jsonObject1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpUtils.postString()
				.url(APIConstant.GetHotelDetailList)
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString())
				.build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();

						ToastUtil.showToast_Short(e.toString(), ActivityHotelListDetail.this);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						// The reply can arrive after the activity has started finishing; in that
						// case the result is dropped so no fragment or view work runs.
						if (ActivityHotelListDetail.this != null && !ActivityHotelListDetail.this.isFinishing()) {
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(response);
								// Only error 0 is treated as success; any other value shows the
								// server's "msg" as a toast.
								int error_code = jsonObject.getInt("error");
								if (error_code == 0) {
									if (!isActive) {
										isActive = true;
										arguments = response;
										// commitAllowingStateLoss lets the commit proceed even if
										// the reply arrives after the activity state was saved.
										fragmentTransaction = fragmentManager
												.beginTransaction();

										if (fragmentRoom == null)
											fragmentRoom = new FragmentHotelRoom();
										bundleRoom = new Bundle();
										bundleRoom.putString("arguments", arguments);
										bundleRoom.putString("hotelId", hotelId);
										bundleRoom.putString("CheckInDate", CheckInDate);
										bundleRoom.putString("CheckOutDate", CheckOutDate);
										fragmentRoom.setArguments(bundleRoom);
										fragmentTransaction.add(
												R.id.fl_room_desc, fragmentRoom);
										fragmentTransaction.commitAllowingStateLoss();
									} else {
										arguments = response;
										// Later loads, such as after choosing new dates, pass the
										// new dates and reply to the existing fragment instead of
										// rebuilding it.
										fragmentRoom.refreshInfo(CheckInDate, CheckOutDate, response);
									}
									// Only the first hotel in items.hotels is used; an empty array
									// throws JSONException, which is caught below and leaves the
									// views unchanged.
									JSONArray dataJsonArray = new JSONObject(response).getJSONObject("items").getJSONArray("hotels");
									Gson gson = GsonHelper.getGson();
									staticInfo = gson.fromJson(dataJsonArray.getJSONObject(0).getJSONObject("Detail").toString(),HotelInfoDetails.class);
									hoteldetailBean_list = gson.fromJson(dataJsonArray.getJSONObject(0).getJSONObject("DetailBook").toString(),HotelInfoDetailBooking.class);
									
									if (staticInfo != null) {
										// The header is filled from the parsed Detail object; the
										// stay text shows the night count between the two dates.
										hotelNameTv.setText((staticInfo.getHotelName() == null) ? "" : staticInfo.getHotelName());
										if (!StringHelper.isEmpty(staticInfo.getStarRate() + ""))
											Integer.valueOf(staticInfo.getStarRate());
										hotel_pic_numTv.setText((staticInfo.getImages() == null ? 0 : staticInfo.getImages().size()) + "张");
										checkInDateTv.setText(TimeHelper.getMDTimeFormat(CheckInDate));
										checkoutTv.setText(TimeHelper.getMDTimeFormat(CheckOutDate));
										tvIn.setText(TimeHelper.getTitleString(CheckInDate));
										tvOut.setText(TimeHelper.getTitleString(CheckOutDate));
										allStay.setText("共" + TimeHelper.getDaysBetween2Date(CheckInDate, CheckOutDate) + "晚");
										hotelAddressTv.setText(staticInfo.getAddress());
										// Prefers the facilities description, then the editor
										// intro, then a "no data" string.
										if (staticInfo.getFacilities() != null) {
											if (staticInfo.getFacilities().getDescription() != null) {
												hotelDescriptionTv.setText(staticInfo.getFacilities().getDescription());
											} else if (staticInfo.getFacilities().getIntroEditor() != null) {
												hotelDescriptionTv.setText(staticInfo.getFacilities().getIntroEditor());
											} else {
												hotelDescriptionTv.setText(getString(R.string.no_available_data));
											}
										} else {
											hotelDescriptionTv.setText(getString(R.string.no_available_data));
										}
										if (staticInfo.getThumbNailUrl() != null) {
											Glide.with(ActivityHotelListDetail.this).load(staticInfo.getThumbNailUrl()).into(hotelIv);
										}
										mRoomList.clear();
										// Fills the room list from the booking rooms; both tab
										// buttons are enabled only when at least one room came
										// back.
										mRoomList.addAll(hoteldetailBean_list.getRooms());
										if (mRoomList.size() == 0) {
											dismissDialog();
										} else {
											rgpRoomOrDesc.getChildAt(0).setEnabled(true);
											rgpRoomOrDesc.getChildAt(1).setEnabled(true);
										}
									}
								} else {
									ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityHotelListDetail.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	@Override
	public void loadList() {
		GetHotelDetailList();
	}

	@Override
	protected void initViews() {
		super.initViews();

		title.setText("酒店详情");
		roomOrDescLayout = (FrameLayout) findViewById(R.id.fl_room_desc);
		// Uses the platform FragmentManager, matching the android.app.FragmentTransaction used in
		// every transaction here.
		fragmentManager = this.getFragmentManager();

		hotelNameTv = (TextView) findViewById(R.id.hotelNameTv);
		tvIn = (TextView) findViewById(R.id.tv_in);
		tvOut = (TextView) findViewById(R.id.tv_out);
		allStay = (TextView) findViewById(R.id.tv_allStay);
		hotel_pic_numTv = (TextView) findViewById(R.id.hotel_pic_numTv);
		checkInDateTv = (TextView) findViewById(R.id.checkInDateTv);
		checkoutTv = (TextView) findViewById(R.id.checkoutTv);
		checkInDateTv.setOnClickListener(this);
		checkoutTv.setOnClickListener(this);
		hotelAddressTv = (TextView) findViewById(R.id.hotelAddressTv);
		hotelAddressRl = findViewById(R.id.hotelAddressRl);
		hotelAddressRl.setOnClickListener(this);
		ll_time = (LinearLayout) findViewById(R.id.ll_time);
		ll_time.setOnClickListener(this);
		hotelDescriptionTv = (TextView) findViewById(R.id.hotelDescriptionTv);
		hotelIv = (ImageView) findViewById(R.id.hotelIv);
		hotelIv.setOnClickListener(this);
		rightButton.setBackgroundResource(R.mipmap.hotel_phone);
		rightButton.setHeight(40);
		rightButton.setWidth(40);
		rgpRoomOrDesc = (RadioGroup) findViewById(R.id.rgp_hotel_room_desc);
		((RadioButton) rgpRoomOrDesc.getChildAt(0)).setChecked(true);
		rgpRoomOrDesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab change replaces whatever fragment is in fl_room_desc.
				fragmentTransaction = fragmentManager.beginTransaction();
				switch (checkedId) {
				case R.id.rb_room:// 房间
					if (fragmentRoom == null)
						fragmentRoom = new FragmentHotelRoom();
					bundleRoom = new Bundle();
					// Reuses the stored reply, so switching tabs shows rooms without a new
					// request; before any success this is an empty string.
					bundleRoom.putString("arguments", arguments);
					bundleRoom.putString("hotelId", hotelId);
					bundleRoom.putString("CheckInDate", CheckInDate);
					bundleRoom.putString("CheckOutDate", CheckOutDate);
					fragmentRoom.setArguments(bundleRoom);
					fragmentTransaction
							.replace(R.id.fl_room_desc, fragmentRoom);
					Log.i("房间选择", "房间选择");
					break;
				case R.id.rb_description: // 酒店描述
					// A new description fragment is built on every switch from the current
					// staticInfo, which may still be null if nothing has loaded.
					FragmentHotelDescription fragmentDescription = new FragmentHotelDescription();
					Bundle bundle = new Bundle();
					bundle.putSerializable("staticInfo", staticInfo);
					fragmentDescription.setArguments(bundle);
					fragmentTransaction.replace(R.id.fl_room_desc, fragmentDescription);
					Log.i("酒店描述", "酒店描述");
					break;
				}
				fragmentTransaction.commitAllowingStateLoss();
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rightButton:
			if(staticInfo!=null&&StringHelper.isNotEmpty(staticInfo.getPhone())){
				// Several numbers in one string are split on the Chinese enumeration comma "、";
				// phone is a one-element array so the dialog callbacks can change the chosen
				// number.
				final String[] str_num = staticInfo.getPhone().split("、");// 多个电话
				final String[] phone = { str_num[0] }; // 电话号码
				if (str_num.length != 1) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle("选择电话号码");
					// The first number is preselected, matching phone[0]'s starting value, so
					// dialing without touching the list uses it.
					dialog.setSingleChoiceItems(str_num, 0,
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog,
										int which) {
									phone[0] = str_num[which];
								}
	
							});
					dialog.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
	
							});
					// The negative button carries the dial label and starts ACTION_DIAL with the
					// selected number; the positive button only closes the dialog.
					dialog.setNegativeButton("拨打",
							new DialogInterface.OnClickListener() {
	
								public void onClick(DialogInterface dialog,
										int which) {
									intent.setAction(Intent.ACTION_DIAL);
									intent.setData(Uri.parse("tel:" + phone[0]));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
	
							});
					dialog.create().show();
				} else {
					// With a single number the whole phone string is dialed; any exception from
					// starting the dialer becomes a toast.
					try {
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + staticInfo.getPhone()));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						ToastUtil.showToast_Short("拨打电话失败", this);
					}
				}
			}else{
				ToastUtil.showToast_Short("没有获取到电话号码", this);
			}
			break;
		case R.id.checkInDateTv:
		case R.id.checkoutTv:
		case R.id.ll_time:
			// The picker opens only after a successful load, and it receives the dates as shown in
			// the views rather than the raw fields.
			if(hoteldetailBean_list!=null){
				intent.setClass(this, ActivityTimeRange.class);
				intent.putExtra("startTime", checkInDateTv.getText().toString());
				intent.putExtra("endTime", checkoutTv.getText().toString());
				// Request code 6 is matched in onActivityResult.
				startActivityForResult(intent, 6);
			}
			break;
		case R.id.hotelIv:
			// The gallery opens only when the hotel has at least one image.
			if(staticInfo!=null&&staticInfo.getImages()!=null&&staticInfo.getImages().size()!=0){
				intent.setClass(this, ActivityHotelPic.class);
				intent.putExtra("images", staticInfo.getImages());
				intent.putExtra("hotelName", staticInfo.getHotelName());
				startActivity(intent);
			}
			break;
		case R.id.hotelAddressRl: // 地图
			intent.setClass(this, ActivityGeoCoder.class);
			// The map screen needs staticInfo, so the click does nothing before a successful load.
			if(staticInfo!=null){
				intent.putExtra("staticInfo", staticInfo);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6: // 入住离店时间
			// A null result, such as when the picker is closed without returning data, keeps the
			// old dates and does not reload.
			if (data != null) {
				CheckInDate = data.getStringExtra("startTime");
				CheckOutDate = data.getStringExtra("endTime");
				checkInDateTv.setText(CheckInDate);
				checkoutTv.setText(CheckOutDate);
				// Reloads with the new dates; because isActive is already true, the existing room
				// fragment is refreshed.
				loadList();
			}
			break;
		}
	}
	
	/**
	 * Makes the top bar transparent and has ImmersionStatus pad it for the transparent status bar
	 * set in onCreate.
	 */
	protected void setHeadLayout() {
		LinearLayout llTop = (LinearLayout) findViewById(R.id.page_top);
		llTop.setBackgroundResource(R.color.transparent);
		ImmersionStatus.getInstance().setHeadPadding(this, llTop);
	}


}
