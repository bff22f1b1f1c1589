/*
 * Runs the sign-in screen: it clears any logged-in user, loads previously used account names from
 * SharedPreferences, and lets the user fill the account field from a popup list. After the fields
 * are validated, Login posts a JSON body with an MD5-hashed password to the login endpoint. On
 * success it stores the User in the application singleton and in the "logininfo" preferences, and
 * updates the remembered-name list, capped at five. It then either runs GetMySignOrder or opens
 * ActivityGiftGoodsDetails when a FromHtmlToAppBean arrived with the intent, and starts a Huanxin
 * login if that session is not active. loginDataList is the shared state: getloginDataList fills
 * it in onCreate, Login and deleteName change it, and saveLoginDataList writes it back.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterStart;
import com.rensarel.smarttradetwo.adapter.user.Adapter_RecordLoginInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.FromHtmlToAppBean;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.SystemUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.RecordLoginPopWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back presses do not go to a previous screen; both back handlers below call
 * BaseApplication.exit().
 */
public class ActivityLogin extends BaseActivity {

    private EditText edt_account, edt_pwd;
    private Button btn_login;
    private TextView tv_regster, tv_forget_paw;
    private CheckBox checkB_remind_account, checkB_paw;
    // 记录登录过的用户名
    private ArrayList<String> loginDataList = null;
    /**
     * Null until the account checkbox first opens the list; showPopUp builds a new window each
     * time.
     */
    private RecordLoginPopWindow popupWindow;
    /**
     * Created together with each popup; deleteName refreshes it after removing a name.
     */
    private Adapter_RecordLoginInfo mAdapter = null;
    /**
     * Null when the screen is not opened from a page; onNewIntent can replace it, and on success a
     * non-null value sends the user to the gift details screen.
     */
    private FromHtmlToAppBean mFromHtmlToAppBean = null;//从html页面跳转到app的实体bean

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops any previous session's user, so no user is set while this screen is showing.
        BaseApplication.getInstance().setUser(null);
        setContentView(R.layout.activity_login);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);
        // Read before initViews so that a login started right away already sees the target.
        mFromHtmlToAppBean = (FromHtmlToAppBean) getIntent().getSerializableExtra("mFromHtmlToAppBean");
        // Register clicks set this to false; the success path without a bean sets it back to true.
        BaseApplication.getInstance().setFirstLogin(true);
        initViews();
        // Must run in onCreate: the remember-account click and Login's success callback both read
        // loginDataList, and Login's callback calls contains on it without a null check.
        getloginDataList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.login);
        edt_account = (EditText) findViewById(R.id.edt_account);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_regster = (TextView) findViewById(R.id.tv_regster);
        tv_forget_paw = (TextView) findViewById(R.id.tv_forget_paw);
        tv_regster.setOnClickListener(this);
        tv_forget_paw.setOnClickListener(this);
        checkB_remind_account = (CheckBox) findViewById(R.id.checkB_remind_account);
        checkB_remind_account.setOnClickListener(this);
        checkB_paw = (CheckBox) findViewById(R.id.checkB_paw);
        // onClick has no case for this checkbox, so the click reaches the default branch; only the
        // change listener below acts on it.
        checkB_paw.setOnClickListener(this);
        checkB_paw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Checked shows the text with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD; unchecked
                // restores class text plus the password variation, which masks the characters
                // again.
                if (isChecked) {
                    // 显示密码
                    edt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 隐藏密码
                    edt_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                // After the input type changes, focus and the cursor return to the end of the
                // password, e.g. after 8 characters the cursor sits at position 8.
                edt_pwd.requestFocus();
                edt_pwd.setSelection(edt_pwd.getText().toString().length());
            }
        });

        TextView tv_service_phone = (TextView) findViewById(R.id.tv_service_phone);
        // Underlines the service-phone text so it reads as a link; anti-aliasing keeps the
        // underline smooth.
        tv_service_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_service_phone.getPaint().setAntiAlias(true);
        tv_service_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // This checkbox works as a toggle for the name popup, not as a saved setting.
            case R.id.checkB_remind_account:
                // With no stored names it is unchecked again and a toast explains why, so the
                // checkbox never stays ticked over an empty list.
                if (loginDataList == null || loginDataList.size() <= 0) {
                    checkB_remind_account.setChecked(false);
                    ToastUtil.showToastResId(this, R.string.no_loging_record, Toast.LENGTH_SHORT);
                    break;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showPopUp(edt_account);
                }
                break;
            case R.id.btn_login:
                // Checks run in order: account not empty, then password not empty, then
                // Validator.checkLength with 6. Login runs only when all three pass, and it gets
                // the raw text because hashing happens inside Login.
                if (StringHelper.isNotEmpty(edt_account.getText().toString())) {
                    if (StringHelper.isNotEmpty(edt_pwd.getText().toString())) {
                        if (Validator.checkLength(this, edt_pwd, 6, getResources().getString(R.string.pwd))) {
                            Login(edt_account.getText().toString(), edt_pwd.getText().toString());
                        }
                    } else {
                        ToastUtil.showToastMessageString(this, getResources().getString(R.string.please_input) + getResources().getString(R.string.pwd), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToastMessageString(this, getResources().getString(R.string.please_input) + getResources().getString(R.string.hint_login_name), Toast.LENGTH_SHORT);
                }

                break;
            case R.id.tv_regster://注册

                // Registration is not a first login, so the flag is cleared before leaving.
                BaseApplication.getInstance().setFirstLogin(false);
                Intent intent = new Intent(ActivityLogin.this, ActivityRegisterStart.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_paw://忘记密码
                Intent intent1 = new Intent(ActivityLogin.this, ActivityFindPwd.class);
                startActivity(intent1);
                break;
            case R.id.tv_service_phone://客服
                // The dialog message joins a label with the number string; only OK dials, and the
                // same number string becomes the tel: URI.
                DialogUtil.getTwoButtonWarningGeneralDialog(ActivityLogin.this, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.server_phong) + getString(R.string.str_kfdh), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        // 直接拨打电话的action
                        intent.setAction(Intent.ACTION_CALL);
                        // 需要拨打的电话号码
                        intent.setData(Uri.parse("tel:" + getString(R.string.str_kfdh)));
                        startActivity(intent);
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
     * APP登录方法
     */
    private void Login(final String UserName, final String Password) {
        // onError, onFailure and the branch with a bean dismiss this dialog here; the success
        // branch without a bean does not dismiss it in this method.
        ShowLoading("登录中…");

        // The body looks like
        // {"MobilePhone":name,"Password":md5(pwd),"Version":versionName,"UsClientId":imei,"PushSet":{"DeviceType":0}}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("MobilePhone", UserName);
            jsonObject.put("Password", MD5Helper.Encrypt5(Password));
            jsonObject.put("Version", SystemUtil.getVersionName(getActivity()));
            jsonObject.put("UsClientId", SystemUtil.getIMEI(getActivity()));

            JSONObject jsonObject_PushSet = new JSONObject();
            int DeviceType = 0; //用户注册个推用的设备类型 0 为安卓，1为IOS
            jsonObject_PushSet.put("DeviceType", DeviceType);
            jsonObject.put("PushSet", jsonObject_PushSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same endpoint is used by postLogin.
        String url = APIConstant.RENSAREL_HOST + "api/App/User/Login";
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Network or transport failure: hide the loading dialog and show the generic HTTP
                // failure toast.
                ActivityLogin.this.dismissDialog();
                ToastUtil.showToastResId(ActivityLogin.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                // dealResponse routes the raw response string to onSuccess with the items JSON and
                // a total, or to onFailure with an error code and a message.
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        // items must be a JSON object that maps onto User; total is not used here.
                        User user = GsonHelper.getGson().fromJson(items, User.class);
                        BaseApplication.getInstance().setUser(user);
                        // The application keeps the password as typed, not the hash that was sent.
                        BaseApplication.getInstance().setPwd(Password);
                        SharePreferenceUtil spUtil = new SharePreferenceUtil(ActivityLogin.this);
                        spUtil.savePreference("logininfo", "nick_name", user.getNickName());
                        spUtil.savePreference("logininfo", "face_url", user.getFaceUrl());
                        spUtil.savePreference("logininfo", "user_id", user.getUserId());
                        spUtil.savePreference("logininfo", "full_name", user.getFullName());
                        spUtil.savePreference("logininfo", "name", UserName);
                        // "name" and "pwd" store the account and the unhashed password exactly as
                        // entered.
                        spUtil.savePreference("logininfo", "pwd", Password);

                        // Duplicates are skipped and new names go to the end, so a name that was
                        // already stored keeps its place.
                        if (!loginDataList.contains(UserName)) {
                            loginDataList.add(UserName);
                        }

                        // 最多记录5个用户名
                        if (loginDataList.size() > 5) {
                            // One add per login means one removal is enough: with five stored
                            // names, a sixth makes the size 6 and index 0, the oldest, is dropped,
                            // leaving five.
                            loginDataList.remove(0);
                        }

                        // The list is saved right after every successful login.
                        saveLoginDataList();

                        if (mFromHtmlToAppBean == null) {
                            BaseApplication.getInstance().setFirstLogin(true);
                            GetMySignOrder();//如果登录或者注册成功，查询用户是否签到过
                        } else {
                            ActivityLogin.this.dismissDialog();
                            Intent intentToActivity = new Intent();
                            intentToActivity.setClass(ActivityLogin.this, ActivityGiftGoodsDetails.class);//跳转到详情的activity
                            intentToActivity.putExtra("mFromHtmlToAppBean", mFromHtmlToAppBean);
                            // This activity is not finished, so it stays in the back stack under
                            // the details screen.
                            startActivity(intentToActivity);
                        }

                        // Both success branches reach this step, so the Huanxin login is attempted
                        // whichever screen comes next.
                        final HuanxinLoginHelper huanxinLoginHelper = new HuanxinLoginHelper(ActivityLogin.this);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // If HXHelper already reports a session, nothing happens; the
                                // dialog callback passed to login is empty.
                                if (HXHelper.getInstance().isLoggedIn()) {

                                } else {
                                    huanxinLoginHelper.login(new HuanxinLoginHelper.closeDialog() {
                                        @Override
                                        public void closeMyDialog() {

                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The error code is ignored; the server message is shown as the toast.
                        ActivityLogin.this.dismissDialog();
                        ToastUtil.showToastMessageString(ActivityLogin.this, msg, Toast.LENGTH_SHORT);
                        Log.e("lifei", "ActivityLogin---Login" + msg);
                    }
                });
            }

        });
    }

    /**
     * 按返回键时退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // exit() runs on the back key's down event, and the event is still passed to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BaseApplication.getInstance().exit();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish, so back from this screen always exits the application.
        BaseApplication.getInstance().exit();
    }

    private void showPopUp(View v) {
        // The adapter shares the loginDataList reference, so deleteName changes what the popup
        // lists.
        popupWindow = new RecordLoginPopWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_login_name, null);
        final ListView mListView = (ListView) contentView.findViewById(R.id.mListView);
        mAdapter = new Adapter_RecordLoginInfo(this, loginDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Choosing a name different from the one already typed clears the password; e.g.
                // "a" typed, "b" chosen, so the password is cleared. An empty account field keeps
                // the password.
                if (StringHelper.isNotEmpty(edt_account.getText().toString())) {
                    if (!edt_account.getText().toString().equals(loginDataList.get(position))) {
                        edt_pwd.setText("");
                    }
                }
                edt_account.setText(loginDataList.get(position));
                popupWindow.dismiss();
            }
        });
        // The popup is anchored to the account field; the checkbox is also passed to the window.
        popupWindow.showPopupWindow(contentView, v, checkB_remind_account);
    }

    public void deleteName(String name) {
        // Removes by value; a name that is not in the list leaves it unchanged.
        loginDataList.remove(name);
        // When the last name is removed while the popup shows, the popup closes; otherwise the
        // adapter is given the updated list.
        if (loginDataList.size() <= 0 && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            mAdapter.setListAndRefresh(loginDataList);
        }
        // The list is saved on every call, even when nothing was removed.
        saveLoginDataList();
    }


    /**
     * Stores the whole list as one JSON array under "key" in the private "loginNames" file; commit
     * writes synchronously.
     */
    public void saveLoginDataList() {
        SharedPreferences sharedPreferences =
                getSharedPreferences("loginNames", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String strJson = gson.toJson(loginDataList);
        spEditor.putString("key", strJson).commit();
    }

    public ArrayList<String> getloginDataList() {
        SharedPreferences sharedPreferences = getSharedPreferences("loginNames", Context.MODE_PRIVATE);
        // A missing key gives null, which becomes an empty list, so callers get a non-null list
        // even on first launch.
        String strJson = sharedPreferences.getString("key", null);
        if (strJson == null) {
            loginDataList = new ArrayList<String>();
        } else {
            Gson gson = new Gson();
            // The TypeToken keeps the ArrayList<String> element type, which a plain class literal
            // would lose to erasure.
            loginDataList = gson.fromJson(strJson, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // The method also assigns the field, so calling it reloads the shared list from storage.
        return loginDataList;
    }


    /**
     * Posts a form-style login through the layout's WebView instead of OkHttp, and the server
     * response is shown in that view.
     */
    private void postLogin(final String MobilePhone, final String Password) {
        String url = APIConstant.RENSAREL_HOST + "api/App/User/Login";
        WebView mWebView = (WebView) findViewById(R.id.mWebView);
        // Disables the cache so each post reaches the server, and enables JavaScript for the page
        // that loads.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each override only calls super, so the WebView keeps its default page, error and SSL
        // handling.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // The body has the form MobilePhone=<phone>&Password=<md5 of password>, with the same hash
        // as Login.
        mWebView.postUrl(url, EncodingUtils.getBytes("MobilePhone=" + MobilePhone + "&Password=" + MD5Helper.Encrypt5(Password), "base64"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the first intent, so the bean is read from the new one. A new
        // intent without the extra sets it to null, which sends the next login back to the
        // GetMySignOrder path.
        mFromHtmlToAppBean = (FromHtmlToAppBean) intent.getSerializableExtra("mFromHtmlToAppBean");
    }
}
