/*
 * First step of adding a merchant. The user types a mobile number, and once a valid number has
 * been stable for one second the screen asks the server whether a user with that phone exists in
 * the organization. Any match is shown in the list, and the next button is enabled only when the
 * lookup returns no user. Tapping next checks the number again and opens the second step with the
 * phone, organization id and origin. The screen also listens for a "finish" broadcast, which the
 * second step sends after a successful save, so both screens close together.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.AddNewCheckAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosMapUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Descrip：添加商户 - 填写手机号
 */
public class ActivityAddNewCheck extends BaseActivity {

    private ListView lv_roles;
    private EditText phoneNumber;
    private Button btn_next;

    /**
     * Simple class name of the screen that opened this one, read from the intent; it chooses the
     * title here and is forwarded unchanged to the second step.
     */
    private String fromWhere="";//从哪里跳进来


    /**
     * Organization id from the "orgid" extra; it is sent with each phone lookup and passed on to
     * the second step as "orgId".
     */
    private String orgid ;
    /**
     * Last valid trimmed phone number typed; the handler reads it when the delay expires, so a
     * later valid entry replaces the number that will be queried.
     */
    private String SearchKey ;

    /**
     * Created in loadList, so the text watcher and the lookup callback depend on loadList having
     * run after initViews.
     */
    private AddNewCheckAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_check);
        ImmersionStatus.getInstance().setStateColor(this, R.color.shdetailtittlecolor);
        fromWhere=getIntent().getStringExtra("fromWhere");
        // initViews must run before loadList, because loadList attaches the adapter to the list
        // view that initViews looks up.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        orgid=getIntent().getStringExtra("orgid");
        // Shows the "new check" title when opened from the business-and-map main screen, and the
        // "new merchant" title otherwise.
        if (fromWhere.equals(ActivityBusinessAndMapMain.class.getSimpleName())){
            title.setText(getString(R.string.new_check_text));
        }else {
            title.setText(getString(R.string.new_merchant));
        }
        lv_roles = (ListView)findViewById(R.id.swipe_target);
        phoneNumber = (EditText)findViewById(R.id.phoneNumber);
        btn_next = (Button)findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        //监听输入框
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //获取editText里的数据 并放入String 中进行手机号验证
                if (TextUtils.isEmpty(s.toString().trim())){
                    // Clearing the field removes any user shown by an earlier lookup.
                    adapter.setPosMapUser(null);
                }
                if (!Validator.isMobilPhone(s.toString().trim())){
                    //如果不是则显示灰色
                    btn_next.setEnabled(false);
                    btn_next.setBackgroundResource(R.color.gray_pressed);
                }else {
                    //开始输入后一秒稳定后  再发送请求
                    time1= System.currentTimeMillis();
                    // Each valid keystroke posts its own delayed runnable; only the message whose
                    // entry is still the latest passes the timing check in handleMessage.
                    SearchKey = s.toString().trim();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(0);
                        }
                    }, 1000);
                }
            }
        });
    }
    /**
     * Time of the latest valid phone entry, compared against the clock when each delayed message
     * arrives.
     */
    private long time1;
    /**
     * Built while the activity is constructed, so its messages are handled on the main thread and
     * can touch views directly.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Drops the delayed message if the screen is closing during the one-second
                    // wait.
                    if (getActivity().isFinishing()){
                        return;
                    }
                    // Example: valid entries arrive at t=0 and t=400 ms. The message from the
                    // first arrives at 1000 with a gap of 600 and is ignored; the second arrives
                    // at 1400 with a gap of 1000 and queries the newer number.
                    if (System.currentTimeMillis() - time1 >= 1000) {
                        if (!TextUtils.isEmpty(SearchKey)) {
                            getPosMapUserByPhone(SearchKey);
                        }else {
                            adapter.setPosMapUser(null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void loadList() {
        super.loadList();
        // The receiver is registered here and unregistered in onDestroy, so the two calls must
        // stay paired.
        registerBoradcastReceiver();
        adapter=new AddNewCheckAdapter(this);
        lv_roles.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next :
                //下一步点击
                String strPhonenumber = phoneNumber.getText().toString().trim();
                // Checks the number again at tap time before it is handed to the second step,
                // which displays it as plain text.
                if (!Validator.isMobilPhone(strPhonenumber)){
                    ToastUtil.showToast(R.string.phone_error);
                }else{
                // The organization id goes out under "orgId", although it arrived under "orgid".
                startActivity(new Intent(ActivityAddNewCheck.this, ActivityAddNewCheckSecond.class).putExtra("phone",strPhonenumber).putExtra("orgId",orgid).putExtra("fromWhere",fromWhere));
                }
                break;
        }
    }
    /**
     * User parsed from the last non-empty lookup result; null when the result did not parse to a
     * user.
     */
    protected PosMapUser posMapUser = null;
    //顾客系统-根据手机号码查找用户
    private void getPosMapUserByPhone(final String phone){
        // GET with phone and orgId query parameters; ResponseUtil.dealResponse routes the reply to
        // onSuccess with the items payload or to onFailure with a message.
        OkHttpUtils.get().url(APIConstant.getPosMapUserByPhone).addParams("phone", phone).addParams("orgId",orgid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // An empty items payload means no user has this phone, so the list is
                        // cleared and the button turns blue and enabled for creating the merchant.
                        if (TextUtils.isEmpty(items)){
                            btn_next.setEnabled(true);
                            btn_next.setBackgroundResource(R.color.blue_color_theme);
                            adapter.setPosMapUser(null);
                        }else{
                            posMapUser = GsonHelper.getGson().fromJson(items, PosMapUser.class);
                            adapter.setPosMapUser(posMapUser);
                            // A found user disables and greys the button, so a number that already
                            // has a user cannot move on through it.
                            if (posMapUser == null) {
                                btn_next.setEnabled(true);
                                btn_next.setBackgroundResource(R.color.blue_color_theme);
                            }else{
                                btn_next.setEnabled(false);
                                btn_next.setBackgroundResource(R.color.gray_pressed);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    private void registerBoradcastReceiver() {
        // Only the plain "finish" action is matched.
        IntentFilter myIntentFilter = new IntentFilter();
        //String中的内容是你在发送广播中对应的动作内容
        myIntentFilter.addAction("finish");
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    //接收关闭页面的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接受广播动作
            if (intent.getAction().equals("finish")) {
                // Closes this screen when the second step reports a successful save.
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters before calling super, matching the registration made in loadList.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
}
