/*
 * Shows one help listing as a web page and lets the user fill in an order sheet for it. onCreate
 * checks the "id" and "type" extras, parses the "info" JSON into hospital info for Medical or base
 * info for every other type, then loads the page built from the id. Page script calls the JSBridge
 * object registered as "Android"; its click method passes the comma-separated text through the
 * handler, which opens the bottom order dialog using the third and fourth parts as price and unit.
 * The dialog's views are built once, on first open, and the date and contact fields are refilled
 * from the screens started with request codes 130 and 1. The order button validates the contact
 * name, phone and the type-specific extra field, then fills the relation and detail objects.
 */
package com.rensarel.smarttradetwo.activity.help;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.activity.user.ActivityWebInstruction;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.help.SearchHospitalListInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_help.CategoryOrderRelation;
import com.rensarel.smarttradetwo.bean.order_center.order_help.CategoryOrderRelationDetail;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.Validator;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.Calendar;
import java.util.Date;

/**
 * Title: ActivityHelpDetails
 * <p/>
 * Description: 互助详情
 */
public class ActivityHelpDetails extends BaseActivity {
    /**
     * Except tv_count, which comes from the activity layout, these views belong to the order
     * dialog and stay null until initDialog runs on the first showOrderDialog call.
     */
    private RoundedImageView img;
    private TextView tv_title, tv_price, tv_count, tv_date_start, tv_date_end, tv_extra_title, tv_extra_unit, tv_statement;
    private View btn_date, view_extra;
    private Button btn_contact, btn_order;
    private EditText edt_name, edt_phone, edt_content, edt_extra;
    private CheckableImageView img_check;

    private WebView mWebView;

    /**
     * Built lazily and then reused, so text typed into its fields is kept between openings.
     */
    private Dialog dialog;
    /**
     * Filled in initViews and used so the dialog content spans the full screen width.
     */
    private DisplayMetrics dm;

    /**
     * Only one of the two is parsed, chosen by type; infoBase stays null for Medical, which keeps
     * the handler from ever opening the order dialog for that type.
     */
    private SearchHospitalListInfo infoHospital;
    private CategoryMessagesInfoList infoBase;

    /**
     * Null when the "type" extra has no matching enum value, which makes onCreate show the exit
     * dialog.
     */
    private EnumMoreClassCat mHelpType;

    /**
     * Display strings from TimeHelper.getDateTimeShot; initDialog sets them to now and the same
     * time tomorrow, the date chooser result replaces them, and they are sent back to the chooser
     * as its starting values.
     */
    private String startTime, endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_details);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);

        // Runs before the extras are read because loadUrl below needs mWebView to be set up.
        initViews();

        String id = getIntent().getStringExtra("id");
        // A missing "type" extra falls back to Place's key, so only a missing or empty "id" or an
        // unknown key leads to the exit dialog.
        int type = getIntent().getIntExtra("type", EnumMoreClassCat.Place.getKey());
        mHelpType = EnumMoreClassCat.getEnum(type);
        if (mHelpType == null || TextUtils.isEmpty(id)) {
            //无效数据
            showExitDialog(getString(R.string.no_more_data));
            // Returning here skips the JSON parsing and the page load, leaving only the exit
            // dialog.
            return;
        }

        switch (mHelpType) {
            case Medical://医疗
                infoHospital = GsonHelper.getGson().fromJson(getIntent().getStringExtra("info"), SearchHospitalListInfo.class);
                break;
            case Place://场地/房间
            case Car://车辆
            case HR://人事
            default://其他
                infoBase = GsonHelper.getGson().fromJson(getIntent().getStringExtra("info"), CategoryMessagesInfoList.class);
                break;
        }

        // The listing id is appended directly to the CategoryMessageInfo base address.
        String url = APIConstant.CategoryMessageInfo + id;
        loadUrl(url);
    }

    @Override
    protected void initViews() {
        super.initViews();

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mWebView = (WebView) findViewById(R.id.mWebView);
        tv_count = (TextView) findViewById(R.id.tv_count);

        // The WebView returned by initWebView replaces the one found above, and the callbacks
        // below act on that returned instance.
        mWebView = WebViewUtil.initWebView(mWebView, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();

                // Only the first finished load fades the page in over one second; once it is
                // visible, later loads skip the animation.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(1000);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(animation);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any reported load error shows the exit dialog with the network failure message.
                showExitDialog(getString(R.string.http_failure));
            }
        });

        // Page script reaches the bridge methods below as Android.GetInfo, Android.alert and
        // Android.click.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
    }

    protected void loadUrl(String url) {
        ShowLoading(R.string.please_waitting);
        // Cookies are synced for the address before loadUrl so the page request carries them.
        WebViewSetCookies.synCookies(this, url);
        mWebView.loadUrl(url);
    }

    class JSBridge {
        @JavascriptInterface
        public void GetInfo(String str) {
            Log.e("---GetInfo", str);
        }

        @JavascriptInterface
        public void alert(String str) {
            Log.e("---alert", str);
        }

        @JavascriptInterface
        public void click(String str) {
            Log.e("---click", str);
            Message msg = Message.obtain();
            msg.what = 0;
            // For example "a,b,20,hour" becomes four parts, and the handler uses "20" as the price
            // and "hour" as the unit.
            msg.obj = str.split(",");
            handler.sendMessage(msg);
        }
    }

    private HandlerWeakReference handler = new HandlerWeakReference(this, new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            String[] dataStr = (String[]) msg.obj;
            // Text with fewer than four comma-separated parts, such as "a,b,20", is dropped
            // without any message.
            if (dataStr != null && dataStr.length >= 4 && infoBase != null) {
                showOrderDialog(dataStr[2], dataStr[3]);
            }
        }
    });

    private void showOrderDialog(String price, String unit) {
        // Only the first call builds the views; every call after that refills the header and extra
        // field for the newly clicked item.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();

        Glide.with(getActivity())
                .load(infoBase.getHeadImgsUrl())
                .asBitmap()
                .placeholder(R.mipmap.logo)
                .into(img);
        tv_title.setText(infoBase.getCaption());
        // With price "20" and unit "hour" this shows 20, the integral string, a slash, then hour.
        tv_price.setText(price + getString(R.string.integral) + "/" + unit);
        switch (mHelpType) {
            case Medical://医疗
                break;
            case Place://场地/房间
                // The unit from the page is compared with the localized hour string, so only
                // hourly Place items show the usage-time field.
                if (unit.equals(getString(R.string.hour))) {
                    view_extra.setVisibility(View.VISIBLE);
                    tv_extra_title.setText(getString(R.string.use_time));
                    edt_extra.setHint(getString(R.string.please_input) + getString(R.string.use_time));
                    tv_extra_unit.setText(getString(R.string.hour));
                } else {
                    view_extra.setVisibility(View.GONE);
                }
                break;
            case Car://车辆
                view_extra.setVisibility(View.GONE);
                break;
            case HR://人事
                view_extra.setVisibility(View.VISIBLE);
                tv_extra_title.setText(getString(R.string.order_people));
                edt_extra.setHint(getString(R.string.please_input_people));
                tv_extra_unit.setText(getString(R.string.person));
                break;
            default://其他
                break;
        }

        btn_order.setOnClickListener(this);
    }

    private void initDialog() {
        // The decor view is passed only as the parent for layout parameters; false keeps the
        // inflated view detached until setContentView.
        final View view = getLayoutInflater().inflate(R.layout.view_dialog_help_order, (ViewGroup) getWindow().getDecorView(), false);
        view.setMinimumWidth(dm.widthPixels);

        img = (RoundedImageView) view.findViewById(R.id.img);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_price = (TextView) view.findViewById(R.id.tv_price);
        btn_date = view.findViewById(R.id.btn_date);
        tv_date_start = (TextView) view.findViewById(R.id.tv_date_start);
        tv_date_end = (TextView) view.findViewById(R.id.tv_date_end);
        view_extra = view.findViewById(R.id.view_extra);
        tv_extra_title = (TextView) view.findViewById(R.id.tv_extra_title);
        edt_extra = (EditText) view.findViewById(R.id.edt_extra);
        tv_extra_unit = (TextView) view.findViewById(R.id.tv_extra_unit);
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        btn_contact = (Button) view.findViewById(R.id.btn_contact);
        edt_phone = (EditText) view.findViewById(R.id.edt_phone);
        edt_content = (EditText) view.findViewById(R.id.edt_content);
        img_check = (CheckableImageView) view.findViewById(R.id.img_check);
        tv_statement = (TextView) view.findViewById(R.id.tv_statement);
        btn_order = (Button) view.findViewById(R.id.btn_order);

        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        // Together with the full-width minimum set above, this anchors the sheet to the
        // bottom-left corner of the screen.
        dialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);

        btn_date.setOnClickListener(this);
        btn_contact.setOnClickListener(this);
        tv_statement.setOnClickListener(this);
        img_check.setOnClickListener(this);

        // The default range runs from now to the same time tomorrow, since Calendar.DATE adds
        // exactly one day.
        Calendar calendar = Calendar.getInstance();
        Date date1 = calendar.getTime();
        calendar.add(Calendar.DATE, 1);
        Date date2 = calendar.getTime();
        startTime = TimeHelper.getDateTimeShot(date1);
        endTime = TimeHelper.getDateTimeShot(date2);
        tv_date_start.setText(startTime);
        tv_date_end.setText(endTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backButton:
                finish();
                break;
            case R.id.img_check:
                img_check.toggle();
                // The order button's enabled state follows the disclaimer checkbox on every
                // toggle.
                btn_order.setEnabled(img_check.isChecked());
                break;
            case R.id.btn_date:
                // Request code 130 is matched in onActivityResult to read back the chosen dates.
                startActivityForResult(new Intent(this, ActivityOrderDateChooser.class).
                        putExtra("startTime", startTime).putExtra("endTime", endTime), 130);
                break;
            case R.id.tv_statement:
                startActivity(new Intent(this, ActivityWebInstruction.class)
                        .putExtra("url", APIConstant.disclaimer)
                        .putExtra("title", getString(R.string.disclaimer)));
                break;
            case R.id.btn_order:
                String linkman = edt_name.getText().toString().trim();
                if (TextUtils.isEmpty(linkman)) {
                    ToastUtil.showToast(R.string.please_input_org_linkenman);
                    return;
                }
                String mobile = edt_phone.getText().toString().trim();
                // An empty phone number and one that fails Validator.isMobilPhone show the same
                // error toast.
                if (TextUtils.isEmpty(mobile) || !Validator.isMobilPhone(mobile)) {
                    ToastUtil.showToast(R.string.phone_error);
                    return;
                }

                //contacts
                CategoryOrderRelation relInfo = new CategoryOrderRelation();
                relInfo.setLinkman(linkman);
                relInfo.setContactMobile(mobile);
                relInfo.setRemark(edt_content.getText().toString().trim());
                //orderDetail
                CategoryOrderRelationDetail delInfo = new CategoryOrderRelationDetail();
                // infoBase is non-null here because the handler opens the dialog only when
                // infoBase is set.
                delInfo.setCategoryId(infoBase.getId());
                delInfo.setOrderType(mHelpType.getKey());
                // The amount is 1, or the hours or people typed in the extra field where it shows
                // (set after the checks below).
                delInfo.setAmount(1);
                String order_cat = edt_extra.getText().toString().trim();

                switch (mHelpType) {
                    case Medical://医疗
                        break;
                    case Place://场地/房间
                        // The extra field is required only while it is visible, so Place items not
                        // priced per hour skip this check.
                        if (view_extra.getVisibility() == View.VISIBLE && TextUtils.isEmpty(order_cat)) {
                            ToastUtil.showToast(getString(R.string.please_input) + getString(R.string.use_time));
                            return;
                        }
                        break;
                    case Car://车辆
                        break;
                    case HR://人事
                        if (view_extra.getVisibility() == View.VISIBLE && TextUtils.isEmpty(order_cat)) {
                            ToastUtil.showToast(R.string.please_input_people);
                            return;
                        }
                        break;
                    default://其他
                        break;
                }
                // Visibility alone decides whether the typed text replaces the default amount, so
                // Car, Medical and non-hourly Place orders always keep an amount of 1.
                if (view_extra.getVisibility() == View.VISIBLE) {
                    delInfo.setAmount(StringHelper.parseToInt(order_cat, 1));
                }
                break;
            case R.id.btn_contact:
                // Request code 1 brings back an address as JSON, which onActivityResult uses to
                // fill the name and phone fields.
                startActivityForResult(new Intent(this, ActivityReceiverAddressManage.class)
                        .putExtra("fromWhere", ActivityHelpDetails.class.getSimpleName()), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early and leave the current field values as they
        // were.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                // Only the linkman and telephone of the chosen address are copied; if parsing
                // gives null, the fields stay as they were.
                EpAddress epAddress = GsonHelper.getGson().fromJson(data.getStringExtra("json"), EpAddress.class);
                if (epAddress != null) {
                    edt_name.setText(epAddress.getLinkman());
                    edt_phone.setText(epAddress.getTelephone());
                }
                break;
            case 130:
                // When the chooser is left with Back, these are the same strings that were sent to
                // it, so the range does not change.
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                tv_date_start.setText(startTime);
                tv_date_end.setText(endTime);
                break;
            default:
                break;
        }
    }
}
