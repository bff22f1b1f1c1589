/*
 * Runs a check-in screen for the pending sign orders passed in the starting intent, showing one
 * order at a time, the one at index `position`. The device is located once through
 * CustomLocationListener, and the screen marks whether that fix lies inside the order's radius.
 * For the shown order it fetches the server time, works out how long the sign window has left and
 * runs a countdown. When the countdown runs out, the order is dropped after 1.5 seconds, or the
 * screen closes if it was the last one. Tapping sign posts the order id, the device identity and,
 * when the order asks for location and the toggle is on, the coordinates; on success the order is
 * removed and the next is shown. `position` and `list_SignOrder` are shared by every callback, so
 * each one acts on whichever order is current when it runs.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.skyfishjy.library.RippleBackground;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.epsign.SignOrder;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.location.BaiduMapUtils;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.TimeTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到
 */
public class ActivitySign extends BaseActivity implements CustomLocationListener.GetLocationListener{
    /**
     * Null until the first location fix arrives; the sign and range taps only show a wait toast
     * while it is null.
     */
    private BDLocation mLocation = null;
    private View ll_all , ll_choose_company , ll_sign_range,ll_togbtn_issharelocation;
    private TextView  tv_choose_company, tv_sign;
    /**
     * Orders taken from the intent; it shrinks as orders are signed or time out, and the
     * company-choice adapter is given this same list.
     */
    private ArrayList<SignOrder> list_SignOrder;
    /**
     * Reused for each request: Sign clears it and adds only the current order's id, so the posted
     * array always has exactly one element.
     */
    private ArrayList<String> list_OrderId = new ArrayList<>();
    private CustomLocationListener customLocationListener;
    /**
     * Built once in getDeviceInfo and sent with every sign request together with deviceName.
     */
    private String deviceId;
    private String deviceName;
    private TimeTextView tv_sign_over_time;
    private RippleBackground rippleBackground;
    private ToggleButton togbtn;
    private Dialog dialog;
    private Button btn_open_local_switch;
    private Button btn_turn_off_local_switch;
    private TextView isTheCheckInArea;
    LayoutInflater layoutInflater;
    /**
     * Index of the shown order in list_SignOrder; set by the company dialog, moved by removeItem
     * and reset to 0 after a timeout.
     */
    private int position = 0;
    /**
     * Size of the list just before a removal, so removeItem can tell whether the removed order was
     * the last one.
     */
    private int listSignOrderSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.ll_all);
        // The cast result can be null; initSignValue then closes the screen at once.
        list_SignOrder = (ArrayList<SignOrder>) getIntent().getSerializableExtra("list_SignOrder");
        getDeviceInfo();
        initViews();
        // Must run after initViews because it writes to the views. At this point mLocation is
        // still null, so the in-range label is left alone until onGetLocationSuccess fills it.
        initSignValue(0);
        //开启定位服务
        if (customLocationListener == null) {
            customLocationListener = new CustomLocationListener(ActivitySign.this, this);
        }
        // This loading dialog stays up until one of the location callbacks dismisses it.
        ShowLoading(R.string.str_locating);
        customLocationListener.getMyLocation();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ll_all = findViewById(R.id.ll_all);
        ll_choose_company = findViewById(R.id.ll_choose_company);
        ll_sign_range = findViewById(R.id.ll_sign_range);
        isTheCheckInArea = (TextView) findViewById(R.id.isTheCheckInArea);
        ll_togbtn_issharelocation = findViewById(R.id.ll_togbtn_issharelocation);
        ll_choose_company.setOnClickListener(this);
        ll_sign_range.setOnClickListener(this);
        tv_choose_company = (TextView) findViewById(R.id.tv_choose_company);
        tv_sign_over_time = (TimeTextView) findViewById(R.id.tv_sign_over_time);
        togbtn = (ToggleButton) findViewById(R.id.togbtn);
        // The listener also fires for setChecked calls made in code whenever the checked state
        // actually changes, so the dialog's open button also saves the preference and calls the
        // server.
        togbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The stored user follows the switch, as the next order's initSignValue reads it.
                User user = BaseApplication.getInstance().getUser_2();
                user.setShareLoc(isChecked);
                BaseApplication.getInstance().setUser(user);
                SetUserShareLocSet(isChecked);
            }
        });
        rippleBackground=(RippleBackground)findViewById(R.id.content);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_choose_company://公司
                showCompanyDialog();
                break;
            case R.id.ll_sign_range://范围
                // The range screen needs both the current order and the fix, so it is opened only
                // after a location has arrived.
                if(mLocation == null){
                    ToastUtil.showToastMessageString(this,getString(R.string.locating_and_wait),Toast.LENGTH_SHORT);
                }else{
                    Intent intent = new Intent(this,ActivityShowIsInSignRange.class);
                    intent.putExtra("SignOrder",list_SignOrder.get(position));
                    intent.putExtra("Location",mLocation);
                    startActivity(intent);
                }
                break;
            case R.id.tv_sign://签到
                if(mLocation == null){
                    ToastUtil.showToastMessageString(this,getString(R.string.locating_and_wait),Toast.LENGTH_SHORT);
                }else {
                    // Returns without any feedback when no orders remain.
                    if(list_SignOrder == null || list_SignOrder.size() == 0){
                        return;
                    }else {
                        // The reminder dialog appears only for an order that needs location while
                        // both the stored user flag and the toggle are off. Otherwise Sign runs
                        // directly, and it adds coordinates only if the toggle is on.
                        if(list_SignOrder.get(position).isSignLoc()&&
                                (!BaseApplication.getInstance().getUser_2().isShareLoc())
                                &&(!togbtn.isChecked())){
                            showLocalDialog();
                        }else {
                            Sign();
                        }
                    }
                }
                break;
            case R.id.btn_open_local_switch:
                // Turning the toggle on before Sign makes Sign include the coordinates; it also
                // fires the toggle listener, which saves the preference on the server.
                togbtn.setChecked(true);
                Sign();//调用接口
                dialog.dismiss();
                break;
            case R.id.btn_turn_off_local_switch:
                // The toggle stays off, so Sign posts this order without coordinates.
                dialog.dismiss();
                Sign();//调用接口
                break;
            default:
                break;
        }
    }

    //获取设备信息
    public  void getDeviceInfo(){
        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Prefixing with "" turns a null result into the text "null" instead of failing the
        // concatenation.
        String tmDevice = "" + tm.getDeviceId(); //取出设备号
        String tmSerial = "" + tm.getSimSerialNumber(); //取出序列号
        String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); //取出androidId
        // The three parts are joined with no separator, and the joined string is the id the server
        // receives.
        deviceId = tmDevice + tmSerial + androidId;
        deviceName = Build.MODEL;//获取设备型号
    }
    //选择公司窗口
    private void showCompanyDialog(){
        // The adapter gets the activity's own list, so it always lists the orders still pending.
        MySignOrderAdapter mAdapter = new MySignOrderAdapter(list_SignOrder);
        DialogUtil.getGeneralListDialog(this,0.8f,mAdapter,new DialogUtil.DialogCallBackListView(){

            @Override
            public void resultHandlerListView(int position) {
                // The chosen index is stored before initSignValue runs, so later sign, range and
                // countdown work all use the new order.
                ActivitySign.this.position = position;
                initSignValue(position);
            }
        });
    }
    //初始化签到参数
    private void initSignValue(int position){
        //判断签到是否为空
        if(list_SignOrder == null || list_SignOrder.size() == 0){
            // An empty or missing list closes the screen through the overridden finish, which may
            // open the main screen first.
            finish();
        }else{
            Log.i("list_SignOrder………","===="+list_SignOrder.size());
            //初始化公司
            tv_choose_company.setText(list_SignOrder.get(position).getOrgName());
            //判断是否在范围
            if (mLocation!= null){
                Coord coord = list_SignOrder.get(position).getCoord();
                if (coord != null) {
                    // The distance is measured from the fix to the order's coordinate and compared
                    // with the order's allowed distance.
                    double math_Distance = BaiduMapUtils.getDistanceOfTwoPoints(mLocation.getLatitude(),mLocation.getLongitude(),
                            list_SignOrder.get(position).getCoord().getLat(),list_SignOrder.get(position).getCoord().getLng());
                    double math_ABSDistance = Math.abs(math_Distance);//绝对值
                    // An allowed distance of 0 counts as no limit, so the label always reads in
                    // range. Example: with a limit of 200 and a measured 350 the label reads out
                    // of range, while with a limit of 0 it reads in range at any distance.
                    if(list_SignOrder.get(position).getDistance()!=0&&math_ABSDistance > list_SignOrder.get(position).getDistance()){//超出范围
                        isTheCheckInArea.setTextColor(getResources().getColor(R.color.color_warning_text));
                        isTheCheckInArea.setText(getString(R.string.out_the_check_inArea));
                    }else{//在范围之内
                        isTheCheckInArea.setTextColor(getResources().getColor(R.color.blue_color_theme));
                        isTheCheckInArea.setText(getString(R.string.in_the_check_inArea));
                    }
                }else {
                    isTheCheckInArea.setTextColor(getResources().getColor(R.color.blue_color_theme));
                    isTheCheckInArea.setText(getString(R.string.in_the_check_inArea));
                }
            }
            //初始化签到范围图标
            if(list_SignOrder.get(position).isPointSet()){//判断是否设置了范围,
                if (list_SignOrder.get(position).getCoord() != null) {//判断坐标不为空
                    ll_sign_range.setVisibility(View.VISIBLE);
                }
            }
            //判断是否是开启状态
            if (BaseApplication.getInstance().getUser_2().isShareLoc()) {
                togbtn.setChecked(true);
            }else {
                togbtn.setChecked(false);
            }
            //判断是否需要上传位置信息（切换按钮是否显示）
            if (list_SignOrder.get(position).isSignLoc()) {//需要上传位置信息
                ll_sign_range.setVisibility(View.VISIBLE);
                ll_togbtn_issharelocation.setVisibility(View.VISIBLE);
            }else {
                ll_sign_range.setVisibility(View.GONE);
                ll_togbtn_issharelocation.setVisibility(View.GONE);
            }
            // Each time an order is shown, a new server-time request starts, which then restarts
            // the countdown for that order.
            GetServerTime(position);
        }
    }

    //显示本地服务不开启提示窗口
    private void showLocalDialog(){
        // A new dialog is built on every call, and the dialog field keeps the latest one, so the
        // button cases in onClick dismiss that one.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_local_switch,null);
        dialog = new Dialog(this,R.style.genaralDialog);
        // dialog 显示时背景变暗，并全屏显示
        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置dialog宽度为屏幕宽度的4/5
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dividing first keeps the integers small. Example: 1080 / 5 * 4 = 864, while 1079 gives
        // 215 * 4 = 860.
        width = width/5*4;
        lp.width = width;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.setCancelable(true);//设置点击返回键是否消失
        dialog.setCanceledOnTouchOutside(true);//设置点击空白区域是否消失
        btn_open_local_switch = (Button) view.findViewById(R.id.btn_open_local_switch);
        btn_turn_off_local_switch = (Button) view.findViewById(R.id.btn_turn_off_local_switch);
        btn_open_local_switch.setOnClickListener(this);
        btn_turn_off_local_switch.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Everything the user can trigger is turned off while a sign request is in flight, so a second
     * tap cannot send the same order twice.
     */
    private void setViewEnable(boolean isEnable){
        tv_sign.setEnabled(isEnable);
        ll_all.setEnabled(isEnable);
        ll_choose_company.setEnabled(isEnable);
        ll_sign_range.setEnabled(isEnable);
        togbtn.setEnabled(isEnable);
    }

    //调用签到接口
    private void Sign(){
        rippleBackground.startRippleAnimation();
        setViewEnable(false);
        try {
            JSONObject jsonObject = new JSONObject();
            list_OrderId.clear();
            // The order is read at the current position when Sign is called; the success path
            // later removes whatever order sits at position then.
            list_OrderId.add(list_SignOrder.get(position).getOrderId());
            jsonObject.put("OrderIds", new JSONArray(GsonHelper.getGson().toJson(list_OrderId)));
            // Coordinates are sent only when the order needs location and the toggle is on. If the
            // fix is still missing, the method returns early with the ripple stopped and the views
            // enabled again, so the user can tap again.
            if (list_SignOrder.get(position).isSignLoc() && togbtn.isChecked()) {
                JSONObject jsonCoord = new JSONObject();
                if (mLocation != null) {
                    jsonCoord.put("Lat", mLocation.getLatitude());
                    jsonCoord.put("Lng", mLocation.getLongitude());
                } else {
                    rippleBackground.stopRippleAnimation();
                    setViewEnable(true);
                    ToastUtil.showToastMessageString(this,getString(R.string.locating),Toast.LENGTH_SHORT);
                    return;
                }
                jsonObject.put("Coord", jsonCoord);
            }
            jsonObject.put("DeviceId", deviceId);
            jsonObject.put("DeviceName", deviceName);

            // The JSON is posted as the raw request body, with the media type read from a string
            // resource.
            OkHttpUtils.postString()
                    .url(APIConstant.Sign)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            rippleBackground.stopRippleAnimation();
                            setViewEnable(true);
                            ToastUtil.showToastResId(ActivitySign.this,R.string.http_failure,Toast.LENGTH_SHORT);
                        }
                        @Override
                        public void onResponse(String response) {
                            // dealResponseNoItems decides between onSuccess and onFailure from the
                            // response content, beyond the HTTP call succeeding.
                            ResponseUtil.dealResponseNoItems(response,new DealCallBacks() {

                                @Override
                                public void onSuccess(String items,int total) {
                                    rippleBackground.stopRippleAnimation();
                                    // The button text tells whether the order carries a bonus,
                                    // because GetServerTime sets it to the reward text for such
                                    // orders. The point value is cast to int, so 5.0 shows as
                                    // "+5".
                                    if (tv_sign.getText().toString().equals(getString(R.string.sign_reward))) {
                                        if (list_OrderId != null && list_SignOrder.size() > 0) {
                                            ToastUtil.showToastMessageString(ActivitySign.this,getString(R.string.sign_succss)+"，+"+((int)list_SignOrder.get(position).getSignGivePoint())+getString(R.string.points),Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        ToastUtil.showToastMessageString(ActivitySign.this,getString(R.string.sign_succss)+"！",Toast.LENGTH_SHORT);
                                    }
                                    //移除数据，刷新并签到下一个数据
                                    removeItem();
                                    Log.i("list_SignOrder……签到…………","===="+list_SignOrder.size());

                                    // When orders remain, the next one is shown and gets its own
                                    // server-time request; otherwise the screen closes.
                                    if (list_OrderId != null && list_SignOrder.size() > 0) {
                                        initSignValue(position);
                                    } else {
                                        finish();
                                    }
                                    setViewEnable(true);
                                }

                                @Override
                                public void onFailure(int error,String msg) {
                                    // On failure the controls disabled at the start of Sign are
                                    // enabled again so the user can retry.
                                    setViewEnable(true);
                                    rippleBackground.stopRippleAnimation();
                                    ToastUtil.showToastMessageString(ActivitySign.this,msg,Toast.LENGTH_SHORT);
                                }
                            });

                        }

                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
    //移除数据
    private void removeItem(){
        // Example: with 3 orders and position 2, the last one is removed and position moves to 1.
        // With position 0 it stays 0 and now shows the order that was second.
        listSignOrderSize = list_SignOrder.size();
        if (list_SignOrder.size()>0){
            list_SignOrder.remove(list_SignOrder.get(position));
            // Only removing the final element of a list with more than one order moves position
            // back; removing the single remaining order leaves position at 0.
            if(position == listSignOrderSize-1 && position > 0){
                position--;
            }
        }
    }
    //获取服务器时间
    private void GetServerTime(final int position){
        ShowLoading("正在获取服务器当前时间…");
        OkHttpUtils.get()
                .url(APIConstant.GetServerTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivitySign.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks(){

                            @Override
                            public void onSuccess(String items, int total) {
                                // The previous order's countdown is stopped first, so two
                                // countdowns never drive the same label.
                                tv_sign_over_time.stopRunable();//如果刷新时间就停止之前的倒计时
                                if(list_SignOrder == null&&list_SignOrder.size()<=0){
                                    finish();
                                }else {
                                    // A result of 0 or less means the window has already closed.
                                    long restTime = computeSignTime(items,position);
                                    if(restTime >0){//没有超时，显示签到时间
                                        // Re-enables the sign button, which doTimeOut may have
                                        // disabled for an earlier order.
                                        tv_sign.setEnabled(true);
                                        if (list_SignOrder.get(position).isSignBonus()) {//是否有奖励
                                            tv_sign.setText(getString(R.string.sign_reward));
                                        } else {//无奖励
                                            tv_sign.setText(getString(R.string.sign));
                                        }
                                        //设置倒计时时间
                                        long miao = restTime / 1000 % 60;
                                        long fen = restTime / 1000 / 60;
                                        long[] times = {fen, miao};
                                        tv_sign_over_time.setTimes(times);
                                        // The label counts down on its own and calls doTimeOut
                                        // when it reaches zero.
                                        tv_sign_over_time.beginRun(new TimeTextView.StopTextRun(){

                                            @Override
                                            public void timeOverCallBack() {
                                                doTimeOut();
                                            }
                                        });
                                    }else {//已经超时处理
                                        doTimeOut();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivitySign.this,msg,Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    //时间到了后的处理
    private void doTimeOut(){
        // The button is disabled and marked as expired before the delayed removal, so the order
        // cannot be signed during the 1.5 seconds.
        tv_sign.setText(getString(R.string.time_out));//时间到了
        tv_sign_over_time.setText("0:0");
        tv_sign.setEnabled(false);//时间到了后禁用签到按钮
        //1.5秒后消除条目或者关闭界面
        if(list_SignOrder!=null){
            if(list_SignOrder.size()==1){
                // The 1000 ms tick is unused; the timer only serves as a 1.5 second delay before
                // closing on the last order.
                new CountDownTimer(1500,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {}
                    @Override
                    public void onFinish() {
                        finish();
                    }
                }.start();
            }else if(list_SignOrder.size() > 1){
                // With more orders left, the expired one is dropped after the same delay, and the
                // screen moves on to the rest.
                new CountDownTimer(1500,1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {}
                    @Override
                    public void onFinish() {
                        removeItem();
                        Log.i("list_SignOrderdoTimeOut", "==" + list_SignOrder.size());
                        // After a timeout the screen always restarts at the first remaining order,
                        // with position reset to it, and initSignValue fetches server time again
                        // for it.
                        position = 0;
                        initSignValue(0);
                    }
                }.start();
            }
        }
    }

    //计算签到时间
    private long computeSignTime(String jsonItems,int position){
        // Returning 0 on an empty list makes the caller treat the order as timed out.
        if(list_SignOrder == null||list_SignOrder.size() == 0){
            return 0;
        }else {
            // Both the server time and the order's sign time pass through the same formatter and
            // are parsed below with the same pattern, so they can be subtracted.
            String thisTime = TimeHelper.formatServerTimeAndSecond(jsonItems);
            String signTime = TimeHelper.formatServerTimeAndSecond(list_SignOrder.get(position).getSignTime());
            long elasticityTime = list_SignOrder.get(position).getElasticityTime();
            long l = 0;
            Date date_ThisTime;
            Date date_SignTime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                date_ThisTime = format.parse(thisTime);
                date_SignTime = format.parse(signTime);
                // The deadline is the sign time plus ElasticityTime in minutes. Example: sign time
                // 09:00:00, elasticity 10 and server 09:05:30 give 600000 - 330000 = 270000 ms
                // left.
                l = date_SignTime.getTime()+elasticityTime*60*1000-date_ThisTime.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return l;
        }
    }

    //是否共享位置信息
    private void SetUserShareLocSet(final boolean isLocation){
        // The loading text follows the direction of the change.
        if (isLocation) {
            ShowLoading(getString(R.string.opening));
        }else {
            ShowLoading(getString(R.string.closeing));
        }
        // The state is sent as the text "true" or "false" along with the current user's id.
        OkHttpUtils.get()
                .url(APIConstant.SetUserShareLocSet)
                .addParams("userId", BaseApplication.getInstance().getUser_2().getUserId())
                .addParams("state",String.valueOf(isLocation))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only shows a toast; the toggle and the cached user keep
                        // the new value.
                        ActivitySign.this.dismissDialog();
                        ToastUtil.showToastResId(ActivitySign.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ActivitySign.this.dismissDialog();
                        ResponseUtil.dealResponseNoItems(response,new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                if (isLocation) {
                                    ToastUtil.showToast_Short(R.string.opened_my_location,ActivitySign.this);
                                }else {
                                    ToastUtil.showToast_Short(R.string.closed_my_location,ActivitySign.this);
                                }
                            }
                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivitySign.this,msg,Toast.LENGTH_SHORT);
                            }
                        });                    }
                });
    }
    //回调的地址函数
    @Override
    public void onGetLocationSuccess(BDLocation location) {
            // A null location is ignored, and the loading dialog stays up.
            if(location != null){
                dismissDialog();
                mLocation = location;
                // One fix is enough: updates stop here, and mLocation keeps this first location
                // for the whole screen.
                customLocationListener.destroyLocation();
                // The toggle is enabled only after a location exists.
                togbtn.setEnabled(true);
                dismissDialog();
                //初始化标签（是否在签到范围标签）

                Coord coord = list_SignOrder.get(position).getCoord();
                if (coord != null) {
                    double math_Distance = BaiduMapUtils.getDistanceOfTwoPoints(mLocation.getLatitude(),mLocation.getLongitude(),
                            list_SignOrder.get(position).getCoord().getLat(),list_SignOrder.get(position).getCoord().getLng());
                    double math_ABSDistance = Math.abs(math_Distance);//绝对值
                    if(list_SignOrder.get(position).getDistance()!=0&&math_ABSDistance > list_SignOrder.get(position).getDistance()){//超出范围
                        isTheCheckInArea.setTextColor(getResources().getColor(R.color.color_warning_text));
                        isTheCheckInArea.setText(getString(R.string.out_the_check_inArea));
                    }else{//在范围之内
                        isTheCheckInArea.setTextColor(getResources().getColor(R.color.blue_color_theme));
                        isTheCheckInArea.setText(getString(R.string.in_the_check_inArea));
                    }
                }else {
                    isTheCheckInArea.setTextColor(getResources().getColor(R.color.blue_color_theme));
                    isTheCheckInArea.setText(getString(R.string.in_the_check_inArea));
                }

            }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // mLocation stays null, so sign and range taps keep showing the wait message; the shown
        // code makes no new location request.
        dismissDialog();
        ToastUtil.showToastResId(this,R.string.located_failed,Toast.LENGTH_SHORT);
    }

    //首次登录时，关闭界面后返回主页
    @Override
    public void finish() {
        // Every close path runs through here, including an empty list, the last order signed and
        // the last order timed out.
        if(BaseApplication.getInstance().isFirstLogin()){//如果是首次登录
            //返回主页
            Intent intent =  new Intent(this,ActivityMain.class);
            startActivity(intent);
        }
        super.finish();
    }

    /**
     * super.onKeyDown is never called; the result is true for every key except back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回按钮，其余按键直接消费
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // customLocationListener is always created in onCreate, so it is set by the time this
        // runs.
        customLocationListener.destroyLocation();
    }

    /**
     * Lists the pending orders in the company dialog; it holds the activity's list, so each new
     * dialog reflects the removals made so far.
     */
    class  MySignOrderAdapter extends BaseAdapter {
        ArrayList<SignOrder> list_SignOrder;
        public MySignOrderAdapter(ArrayList<SignOrder> list_SignOrder){
            this.list_SignOrder = list_SignOrder;
        }
        @Override
        public int getCount() {
            return list_SignOrder.size();
        }

        @Override
        public Object getItem(int position) {
            return list_SignOrder.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused: a new holder is created only when convertView is null, and
            // otherwise it is read back from the view's tag.
            Viewholder viewholder=null;
            if(convertView==null){
                viewholder = new Viewholder();
                convertView=layoutInflater.from(ActivitySign.this).inflate(R.layout.item_sign_company,null);
                viewholder.tv_comany_name=(TextView) convertView.findViewById(R.id.tv_comany_name);
                viewholder.tv_sign_time=(TextView) convertView.findViewById(R.id.tv_sign_time);
                convertView.setTag(viewholder);
            }else {
                viewholder = (Viewholder) convertView.getTag();
            }
            // 复用的view通过getTag取回已有的ViewHolder
            viewholder.tv_comany_name.setText(StringHelper.isEmpty(list_SignOrder.get(position).getOrgName())?"":list_SignOrder.get(position).getOrgName());
            long signTime = list_SignOrder.get(position).getElasticityTime();
            // The row shows the order's scheduled sign time, formatted by TimeHelper.
            viewholder.tv_sign_time.setText(TimeHelper.formatServerTime(list_SignOrder.get(position).getSignTime()));
            return convertView;
        }

        class  Viewholder{
            TextView tv_comany_name,tv_sign_time;
        }
    }
}
