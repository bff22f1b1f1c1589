/*
 * Runs as an unbound Android service that periodically takes a location fix and uploads it when
 * the user has moved far enough. On creation it requests the server configuration. A success
 * message starts a timer whose ticks post POST_DATA to mHandler, and that requests a fix if the
 * current user shares location. Config replies and location fixes all arrive as Handler messages,
 * and only when both success flags are set does handleMsg call updateLocation, which measures the
 * fix against the last uploaded coordinates. A config failure stops the service, and onDestroy
 * cancels the timer, drops queued messages and starts the push and chat services.
 */
package com.rensarel.smarttradetwo.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushService;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.hyphenate.chat.EMChatService;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.ConfigSet;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：在线服务
 */
public class OnService extends Service implements CustomLocationListener.GetLocationListener{

    /**
     * Values for Message.what, dispatched in handleMsg; each arm changes state and then falls
     * through to the shared upload check.
     */
    public final int POST_DATA = 1;
    public final int MSG_GET_LOCATION_SUCCESS = 2;
    public final int MSG_GET_CONFIG_INFO_SUCCESS = 3;
    public final int MSG_GET_CONFIG_INFO_FAILURE = 4;
    
	/**
	 * Both flags must be true before updateLocation runs; getLocationSuc is cleared only by a
	 * successful upload, so after a failed upload any later message runs the check again with the
	 * same mLocation.
	 */
	private boolean getSysConfigSuc = false;
	private boolean getLocationSuc = false;
    private CustomLocationListener mCustomLocationListener = null;
    BDLocation mLocation = null;                //定位信息
    /**
     * lat and lon start at 0, so the first fix is compared against coordinate (0, 0).
     */
    private double lat = 0;                     //记录重上次上传的坐标
    private double lon = 0;                     //记录重上次上传的坐标
    private ConfigSet mConfigSet = null;        //后台配置信息
    private boolean destroyed = false;          //服务已销毁，之后到达的消息不再处理

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Passing this routes fixes back through onGetLocationSuccess and onGetLocationFail.
        mCustomLocationListener = new CustomLocationListener(getApplicationContext(), this);
        // The request is asynchronous, so the timer is only scheduled later, when
        // MSG_GET_CONFIG_INFO_SUCCESS is handled.
        GetConfigSet();
        //定时触发定位，配置信息获取成功后开始调度
        task = new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread; posting a message moves the work onto the Handler's
				// thread so all state changes happen in handleMsg.
				mHandler.sendEmptyMessage(POST_DATA);
			}
		};
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * messages are handled one at a time on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage (Message msg) {
        	handleMsg(msg);
        };
    };
    
    private void handleMsg(Message msg) {
		// A reply that arrives after onDestroy would schedule the cancelled timer.
		if (destroyed)
			return;
		switch (msg.what) {
		case POST_DATA:
			// With no user or sharing turned off, the tick does nothing and no fix is requested.
			if(BaseApplication.getInstance().getUser_2() != null && BaseApplication.getInstance().getUser_2().isShareLoc()){
				Log.i("UpdateEpUserPosition", "开始定位==" + new Date());
				mCustomLocationListener.getMyLocation();
			}
			break;
		case MSG_GET_LOCATION_SUCCESS:
			getLocationSuc = true;
			// The listener is released after each fix, so every tick asks for a fresh one-shot
			// location.
			mCustomLocationListener.destroyLocation();
			break;
		case MSG_GET_CONFIG_INFO_SUCCESS:
			getSysConfigSuc = true;
			// The delay is passed as the raw value in milliseconds while the period is multiplied
			// by 1000: a setting of 30 gives a first tick after 30 ms and then one every 30000 ms.
			// Timer.schedule throws if the task was already scheduled or the period is not
			// positive.
			timer.schedule(task, mConfigSet.getUpdateLocationTimeSet(), mConfigSet.getUpdateLocationTimeSet() * 1000);
			break;
		case MSG_GET_CONFIG_INFO_FAILURE:
			getSysConfigSuc = false;
			//当前系统配置信息获取失败，停止当前服务
			Intent intent = new Intent(OnService.this, OnService.class);
        	stopService(intent);
			break;

		default:
			break;
		}
		// Checked after every message, including POST_DATA ticks, so a pending upload is retried
		// on the next message.
		if(getLocationSuc && getSysConfigSuc)
			updateLocation();
	}

	private TimerTask task = null;
	private Timer timer = new Timer();
    
    /**
     * 判断某个应用是否在运行
     */
    private boolean isRunningApp(String packgename) {
    	boolean isAppRunning = false; 
    	ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE); 
    	List<ActivityManager.RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses(); 
    	for (ActivityManager.RunningAppProcessInfo info : list) { 
    	if (info.processName.equals(packgename)) { 
    	isAppRunning = true; 
    	break; 
    	} 
    	} 
    	return isAppRunning;
    }
    
    /**
     * 获取后台配置信息
     */
    public void GetConfigSet() {
        OkHttpUtils.get().url(APIConstant.GetConfigSet)
                     .build()
                     .execute(new StringCallback() {
                          @Override
                          public void onError(Call call, Exception e) {
                              ToastUtil.showToastResId(getApplicationContext(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                              mHandler.sendEmptyMessage(MSG_GET_CONFIG_INFO_FAILURE);
                          }

                          @Override
                          public void onResponse(String response) {
                              ResponseUtil.dealResponse(response, new DealCallBacks() {
                                  @Override
                                  public void onSuccess(String items, int total) {
                                      // mConfigSet is set before the success message is sent, so
                                      // handleMsg can read the interval and distance from it.
                                      mConfigSet = GsonHelper.getGson().fromJson(items, ConfigSet.class);
                                      BaseApplication.getInstance().setmConfigSet(mConfigSet);
                                      mHandler.sendEmptyMessage(MSG_GET_CONFIG_INFO_SUCCESS);
                                      Log.i("UpdateEpUserPosition", "获取后台配置信息成功==" + new Date());
                                  }

                                  @Override
                                  public void onFailure(int error, String msg) {
                                	  Log.i("UpdateEpUserPosition", "获取后台配置信息失败==" + new Date() + msg);
                                	  mHandler.sendEmptyMessage(MSG_GET_CONFIG_INFO_FAILURE);
                                  }
                              });
                          }
                      });
    }
    
    /**
     * 上传用户位置信息
     */
    private void UpdateUserLoc(Double lat, Double lng){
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
                    	   //网络连接错误
                    	   Log.i("UpdateEpUserPosition", "上传失败" + e);
                       }

                       @Override
                       public void onResponse(String response) {
                           ResponseUtil.dealResponse(response, new DealCallBacks() {
                               @Override
                               public void onSuccess(String items, int total) {
                            	   // Clearing the flag means the next upload waits for a new fix.
                            	   getLocationSuc = false;
                            	   Log.i("UpdateEpUserPosition", "-------------------上传成功==" + new Date());
                               }

                               @Override
                               public void onFailure(int error, String msg) {
                            	   Log.i("UpdateEpUserPosition", "-------------------上传失败==" + error + msg + new Date());
                               }
                           });
                       }
                   });
    }
    
    /**
     * Uploads only if the distance from the last uploaded point reaches the configured distance.
     * With a setting of 100 and a move of 80, nothing is sent and lat/lon stay put, so the next
     * fix is still measured from the old point. Any exception, such as an unparsable distance, is
     * printed and skipped.
     */
    private void updateLocation(){
    	LatLng l1 = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
		LatLng l2 = new LatLng(lat, lon);
		double distance = 0;
		double distance_standard = 0;
		try {
			distance = DistanceUtil.getDistance(l1, l2);
			// Concatenating with an empty string turns whatever type getDistance returns into text
			// before parsing it as a double.
			distance_standard = Double.parseDouble(mConfigSet.getDistance() + "");
			Log.i("onGetLocationSuccess", "系统设置距离==" + distance_standard + "距离上一个点距离==" + distance);
			if(distance >= distance_standard){
				//如果用户移动距离 大于等于 系统设置距离， 再上传位置信息到服务器
				Log.i("onGetLocationSuccess", "定位成功开始上传" + new Date());
				//上传位置信息
				UpdateUserLoc(mLocation.getLatitude(), mLocation.getLongitude());
				//将新的坐标记录下来
				lat = mLocation.getLatitude();
				// The point is recorded as soon as the request is sent, before its result, so a
				// failed upload is not resent for this position unless the user moves further.
				lon = mLocation.getLongitude();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onGetLocationSuccess(BDLocation location) {
		// mLocation is stored before the message is queued so updateLocation reads this fix.
		mLocation = location;
		mHandler.sendEmptyMessage(MSG_GET_LOCATION_SUCCESS);
		Log.i("UpdateEpUserPosition", "定位成功==" + new Date());
	}

	@Override
	public void onGetLocationFail(String errorMsg) {
		Log.i("onGetLocationFail", "onGetLocationFail");
		// Requests another fix at once; this method sets no retry limit.
		mCustomLocationListener.getMyLocation();
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("UpdateEpUserPosition", "onDestroy");
        // Set before cleanup so network replies that arrive later are ignored in handleMsg.
        destroyed = true;
        timer.cancel();
        // Drops ticks and replies already queued on the Handler.
        mHandler.removeCallbacksAndMessages(null);
        mCustomLocationListener.destroyLocation();
        //停止当前服务
        Intent intent = new Intent(getApplicationContext(), OnService.class);
        stopService(intent);
        //开启推送服务
        Intent pushIntent = new Intent(getApplicationContext(), PushService.class);
        startService(pushIntent);
        //开启环信服务
        Intent intentEM = new Intent(getApplicationContext(), EMChatService.class);
        startService(intentEM);
    }
}
