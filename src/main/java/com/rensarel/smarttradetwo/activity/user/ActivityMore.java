/*
 * Settings screen for the signed-in user. It keeps three message switches (notification, sound,
 * vibrate) in the chat model. Its buttons open other screens, check for an app update, and sign
 * out. It also keeps a location-sharing toggle in step with the server. On create it fetches the
 * sharing state from the server, and onStart asks for one location fix that fills lat/lon. Turning
 * the toggle off first checks how many running orders are about to end, then calls
 * SetUserShareLocSet, which also starts or stops OnService and, when enabling, uploads the stored
 * lat/lon. The user object held by BaseApplication is the shared cache for the sharing flag.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.db.Ease.HXModel;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.service.OnService;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.check_app_update_helper.CustomUpdateAppHelper;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMore extends BaseActivity implements CustomLocationListener.GetLocationListener{

	private Button btn_loginout;
	/**
	 * Chat settings model: initViews reads it to set the three switches, and each row click writes
	 * the new value back.
	 */
	private HXModel settingsModel;
	private ToggleButton togbtn_switch_loacation;//共享开关
	private Button btn_traveler_manager,btn_update_pwd,btn_my_address,btn_check_new,btn_about,btn_app_help;
	private RelativeLayout rl_switch_notification,rl_switch_sound,rl_switch_vibrate;
	private EaseSwitchButton notifiSwitch,soundSwitch,vibrateSwitch;
	private TextView textview1,textview2;
	private CustomUpdateAppHelper mCustomUpdateAppHelper = null;
	/**
	 * Created anew in every onStart and destroyed after the first successful fix or in onDestroy,
	 * so each start gives at most one fix.
	 */
	private CustomLocationListener customLocationListener = null;//定位


	@Override
	protected void onStart() {
		super.onStart();
		// The fix arrives in onGetLocationSuccess, which stores it in lat/lon for later uploads.
		customLocationListener = new CustomLocationListener(this,this);
		customLocationListener.getMyLocation();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		mCustomUpdateAppHelper = new CustomUpdateAppHelper(getActivity());
    	initViews();

		// Runs after initViews because its response writes to togbtn_switch_loacation, which
		// initViews assigns.
		GetUserShareLocSet();

    }
	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getString(R.string.set));
		rl_switch_notification = (RelativeLayout) findViewById(R.id.rl_switch_notification);
		rl_switch_sound = (RelativeLayout) findViewById(R.id.rl_switch_sound);
		rl_switch_vibrate = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);
		rl_switch_notification.setOnClickListener(this);
		rl_switch_sound.setOnClickListener(this);
		rl_switch_vibrate.setOnClickListener(this);
		notifiSwitch = (EaseSwitchButton) findViewById(R.id.switch_notification);
		soundSwitch = (EaseSwitchButton) findViewById(R.id.switch_sound);
		vibrateSwitch = (EaseSwitchButton) findViewById(R.id.switch_vibrate);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);

		settingsModel = HXHelper.getInstance().getModel();
		btn_traveler_manager = (Button) findViewById(R.id.btn_traveler_manager);
		btn_traveler_manager.setOnClickListener(this);
		btn_update_pwd = (Button) findViewById(R.id.btn_update_pwd);
		btn_update_pwd.setOnClickListener(this);
		btn_loginout = (Button) findViewById(R.id.btn_loginout);
		btn_loginout.setOnClickListener(this);
		btn_check_new = (Button) findViewById(R.id.btn_check_new);
		btn_check_new.setOnClickListener(this);
		btn_my_address = (Button) findViewById(R.id.btn_my_address);
		btn_my_address.setOnClickListener(this);
		btn_about = (Button) findViewById(R.id.btn_about);
		btn_about.setOnClickListener(this);
		btn_app_help = (Button) findViewById(R.id.btn_app_help);
		btn_app_help.setOnClickListener(this);
		togbtn_switch_loacation = (ToggleButton) findViewById(R.id.togbtn_switch_loacation);
		// Set from the cached user before the listener below is attached, so this first value does
		// not trigger any server call.
		togbtn_switch_loacation.setChecked(BaseApplication.getInstance().getUser_2().isShareLoc());
		/*监听共享位置开关状态*/
		togbtn_switch_loacation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Asks for a fresh fix, but SetUserShareLocSet uploads whatever lat/lon hold when
				// its own request succeeds, which may still be the older fix.
				customLocationListener.getMyLocation();//再次更新经纬度
				// Unchecking goes through the order-count check in GetRuningOverTimeCountAll
				// first, while checking calls the server directly.
				if (!isChecked){
					//关闭
					GetRuningOverTimeCountAll();
				}else {
					SetUserShareLocSet(isChecked);
				}
            }
        });
		// Each switch starts in the state stored in the model, so the screen shows the saved
		// settings.
		if (settingsModel.getSettingMsgNotification()) {
			notifiSwitch.openSwitch();
		} else {
			notifiSwitch.closeSwitch();
		}

		if (settingsModel.getSettingMsgSound()) {
			soundSwitch.openSwitch();
		} else {
			soundSwitch.closeSwitch();
		}

		if (settingsModel.getSettingMsgVibrate()) {
			vibrateSwitch.openSwitch();
		} else {
			vibrateSwitch.closeSwitch();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch(v.getId()){
			case R.id.rl_switch_notification:
				// Turning notifications off also hides the sound and vibrate rows and their
				// labels, and turning them on shows them again; the other two saved values are not
				// changed.
				if (notifiSwitch.isSwitchOpen()) {
					notifiSwitch.closeSwitch();
					rl_switch_sound.setVisibility(View.GONE);
					rl_switch_vibrate.setVisibility(View.GONE);
					textview1.setVisibility(View.GONE);
					textview2.setVisibility(View.GONE);
					settingsModel.setSettingMsgNotification(false);
				} else {
					notifiSwitch.openSwitch();
					rl_switch_sound.setVisibility(View.VISIBLE);
					rl_switch_vibrate.setVisibility(View.VISIBLE);
					textview1.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.VISIBLE);
					settingsModel.setSettingMsgNotification(true);
				}
				break;
			case R.id.rl_switch_sound:
				if (soundSwitch.isSwitchOpen()) {
					soundSwitch.closeSwitch();
					settingsModel.setSettingMsgSound(false);
				} else {
					soundSwitch.openSwitch();
					settingsModel.setSettingMsgSound(true);
				}
				break;
			case R.id.rl_switch_vibrate:
				if (vibrateSwitch.isSwitchOpen()) {
					vibrateSwitch.closeSwitch();
					settingsModel.setSettingMsgVibrate(false);
				} else {
					vibrateSwitch.openSwitch();
					settingsModel.setSettingMsgVibrate(true);
				}
				break;
			case R.id.btn_update_pwd:
				intent.setClass(this, ActivityUpdatePwd.class);
				startActivity(intent);
				break;
			case R.id.btn_traveler_manager://行者管理
				intent.setClass(this, ActivityTravellerManger.class);
				startActivity(intent);
				break;
			case R.id.btn_my_address:
				intent.setClass(this,ActivityReceiverAddressManage.class);
				intent.putExtra("fromWhere",getClass().getSimpleName());
				startActivity(intent);
				break;
			case R.id.btn_check_new:
				// The update check reads a fixed text file under UPDATE_HOST and passes the change
				// log saved under "logininfo".
				String updateUrl = APIConstant.UPDATE_HOST + "android/SmartTradetxt.txt";
				String appChangeLog = new SharePreferenceUtil(this).getPreference("logininfo","appChangeLog");
				mCustomUpdateAppHelper.getUpdateJsonAndCheckNew(updateUrl,appChangeLog,false);
				break;
			case R.id.btn_app_help:
				ToastUtil.showToastMessageString(this,"功能正在建设中……",Toast.LENGTH_SHORT);
				break;
			case R.id.btn_about:
				intent.setClass(this, ActivityAbout.class);
				startActivity(intent);
				break;
			case R.id.btn_loginout:
				// Sign-out runs only when the user confirms in the dialog; cancel does nothing.
				DialogUtil.getTwoButtonWarningGeneralDialog(ActivityMore.this, 0.8f, false,
						getString(R.string.cancel), getString(R.string.ok),
						getString(R.string.do_you_logout)
						, new DialogUtil.DialogCallBack() {
							@Override
							public void ok() {
								Singout();
							}
							@Override
							public void cancel() {

							}
						});
				break;
			default:
				break;
		}
	}

	/**
	 * 从服务器获取共享位置开关状态
	 */
	private void GetUserShareLocSet(){
		// The loading dialog stays up until one of the two callbacks below dismisses it.
		ShowLoading(R.string.please_waitting);
		OkHttpUtils.get()
				.url(APIConstant.GetUserShareLocSet+BaseApplication.getInstance().getUser_2().getUserId())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// The callbacks can arrive after the screen has started finishing, so all
						// UI work is skipped in that case.
						if(!isFinishing()){
							dismissDialog();
							ToastUtil.showToastMessageString(ActivityMore.this,e.toString(),Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onResponse(String response) {
						if(!isFinishing()){
							dismissDialog();
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The response must carry a boolean "items". If it is missing or
								// not a boolean, a JSONException is thrown and its text is shown
								// as a toast.
								boolean isShareLocation =  jsonObject.getBoolean("items");
								BaseApplication.getInstance().getUser_2().setShareLoc(isShareLocation);
							// The listener is already attached at this point, so when the server
							// value differs from the cached one the listener fires. For example,
							// cached false and server true runs SetUserShareLocSet(true).
							togbtn_switch_loacation.setChecked(isShareLocation);
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToastMessageString(ActivityMore.this,e.toString(),Toast.LENGTH_SHORT);
							}
						}
					}
				});
	}

	/**
	 * 设置位置共享开关状态
	 * @param isLocation
	 */
	private void SetUserShareLocSet(final boolean isLocation){
		if (isLocation){
			ShowLoading(getString(R.string.opening));
		}else {
			ShowLoading(getString(R.string.closeing));
		}
		// The state is sent as the string "true" or "false" together with the current user id.
		OkHttpUtils.get()
				.url(APIConstant.SetUserShareLocSet)
				.addParams("userId",BaseApplication.getInstance().getUser_2().getUserId())
				.addParams("state",String.valueOf(isLocation))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(ActivityMore.this,R.string.http_failure,Toast.LENGTH_SHORT);
					}
					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
							@Override
							public void onSuccess(String items, int total) {
								//启动服务，开启定位
								Intent intent = new Intent(ActivityMore.this,OnService.class);
								if(isLocation){
									// setSelected does not fire the checked-change listener. The
									// checked state was already set by the user's flip that led
									// here.
									togbtn_switch_loacation.setSelected(true);
									ToastUtil.showToast_Short(R.string.opened_my_location,ActivityMore.this);
									startService(intent);
								}else {
									togbtn_switch_loacation.setSelected(false);
									ToastUtil.showToast_Short(R.string.closed_my_location,ActivityMore.this);
									stopService(intent);
								}
								/*修改该用户是否共享开关状态*/
								User user = BaseApplication.getInstance().getUser_2();
                                user.setShareLoc(isLocation);
								BaseApplication.getInstance().setUser(user);
								//利用现有位置信息，上传当前位置
								if (isLocation){
									UpdateUserLoc(lat,lon);
								}
							}
							@Override
							public void onFailure(int error, String msg) {
								// The error code is passed as a string resource id for the toast.
								ToastUtil.showToastResId(ActivityMore.this,error,Toast.LENGTH_SHORT);
							}
						});
					}
				});
	}

	/**
	 * 退出登录函数
	 */
	private void Singout(){
		ShowLoading(getString(R.string.sign_out_ing));
		// The sign-out request posts an empty body; the server response decides whether local
		// sign-out continues.
		OkHttpUtils.postString()
				.url(APIConstant.Singout)
				.content("")
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastMessageString(ActivityMore.this,getString(R.string.http_failure),Toast.LENGTH_SHORT);
					}
					@Override
					public void onResponse(String response) {
						ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
							@Override
							public void onSuccess(String items, int total) {
								// 环信退出登录
								HXHelper.getInstance().logout(false,new EMCallBack() {
									@Override
									public void onSuccess() {
										dismissDialog();
										// 移除带有密码的登陆状态
										new SharePreferenceUtil(getActivity()).removePreference("logininfo", "pwd");
										/* 停止定位服务 */
										Intent intent = new Intent(getActivity(),OnService.class);
										stopService(intent);
										/* 跳到登陆界面 */
										logout();
									}

									@Override
									public void onProgress(int progress, String status) {

									}

									@Override
									public void onError(int code, String message) {
										// On chat sign-out failure the server sign-out has already
										// happened, but the password, the location service and the
										// current screen are left as they are.
										dismissDialog();
										Toast.makeText(getActivity(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
									}
								});
							}
							@Override
							public void onFailure(int error, String msg) {
								dismissDialog();
								ToastUtil.showToastMessageString(ActivityMore.this, msg, Toast.LENGTH_SHORT);
							}
						});
					}
				});
	}
	// 跳到登陆界面并结束进程
	private void logout(){
		Intent intents = new Intent();
		// 跳到登陆的界面
		intents.setClass(this, ActivityLogin.class);
		// These flags clear the existing task, so the login screen becomes the only activity in
		// the new task.
		intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intents);
		// The process is killed right after the login screen is requested. All in-memory state,
		// including the BaseApplication user, is lost, and the login screen starts in a new
		// process.
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
	}

	/**
	 * 上传位置信息
	 */
	private void UpdateUserLoc(Double lat,Double lng) {
		// The coordinates are posted as a JSON object with keys "Lat" and "Lng".
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Lat", lat);
			jsonObject.put("Lng", lng);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString()
				.url(APIConstant.UpdateUserLoc)
				.content(jsonObject.toString())
				.mediaType(MediaType.parse(getString(R.string.media_type)))
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// Upload failures are only logged; the user sees nothing and nothing is
						// retried.
						Log.i("UpdateUserLoc", "上传失败" + e);
					}
					@Override
					public void onResponse(String response) {
						// This uses dealResponse rather than dealResponseNoItems, unlike the
						// sharing and sign-out calls.
						ResponseUtil.dealResponse(response, new DealCallBacks() {
							@Override
							public void onSuccess(String items, int total) {
								Log.i("ActivityMore", "上传成功==lat"+String.valueOf(lat)+"；lng----"+String.valueOf(lng)+"；time---"+new Date());
							}
							@Override
							public void onFailure(int error, String msg) {
								Log.i("UpdateUserLoc", "上传失败" + error + msg);
							}
						});
					}
				});
	}

	/**
	 * 当前用户获取所有远行中且待结束的订单数量
	 *
	 */
	private void GetRuningOverTimeCountAll(){
		// No user id is added to this request, unlike GetUserShareLocSet.
		ShowLoading(R.string.please_waitting);
		OkHttpUtils.get()
				.url(APIConstant.GetRuningOverTimeCountAll)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						if(!isFinishing()){
							dismissDialog();
							ToastUtil.showToastMessageString(getActivity(),e.toString(),Toast.LENGTH_SHORT);
						}
					}
					@Override
					public void onResponse(final String response) {
						if(!isFinishing()){
							dismissDialog();
							ResponseUtil.dealResponse(response, new DealCallBacks() {
								@Override
								public void onSuccess(String items, int total) {
									// items holds the order count as text. "3" shows a confirm
									// dialog with 3 formatted into the prompt, and "0" closes
									// sharing at once. Text that is not an integer makes parseInt
									// throw NumberFormatException.
									if (Integer.parseInt(items)>0){
										DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, false,
												getString(R.string.keep), getString(R.string.sure_to_close),
												getString(R.string.close_share_location_switch_prompt,Integer.parseInt(items))
												, new DialogUtil.DialogCallBack() {
													@Override
													public void ok() {
														/*关闭共享位置开关*/
														SetUserShareLocSet(false);
													}

													@Override
													public void cancel() {
													    // Re-checking fires the toggle listener with true,
													    // which runs SetUserShareLocSet(true) and sends
													    // state true to the server.
													    togbtn_switch_loacation.setChecked(true);
													}
												});
									}else {
										SetUserShareLocSet(false);
									}

								}
								@Override
								public void onFailure(int error, String msg) {
									ToastUtil.showToastMessageString(getActivity(),msg,Toast.LENGTH_SHORT);
								}
							});

						}
					}

				});
	}

	/**
	 * Last location fix, written by onGetLocationSuccess; both stay 0.0 until a fix arrives.
	 */
	double lat ,lon;
	@Override
	public void onGetLocationSuccess(BDLocation location) {
		// Each listener gives one fix. After that it is destroyed, and the field still points to
		// it until the next onStart.
		if (customLocationListener != null){
			customLocationListener.destroyLocation();
		}
		lat = location.getLatitude();
		lon = location.getLongitude();
	}

	@Override
	public void onGetLocationFail(String msg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location listener in case no fix arrived before the screen closed.
		if (customLocationListener != null){
			customLocationListener.destroyLocation();
		}
	}
}
