/*
 * Shows a read-only profile of one enterprise, chosen by the orgId passed in the launching Intent,
 * and lets the viewer follow or unfollow it. onCreate binds the views and then starts two
 * independent requests. One loads the enterprise record and posts a code to mHandler, so that
 * onRefresh fills the screen through initData; the other asks whether the enterprise is already
 * followed and sets the follow button. The epInfoBean and mCurrentOrgid fields are shared by the
 * click handlers, the browser launch and the follow requests, and tv_gz's selected state records
 * whether the enterprise is currently followed. Scrolling fades the top title bar in from
 * transparent as the name header moves out of view.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMainLswlNew;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.register.Enterprise;
import com.rensarel.smarttradetwo.bean.register.EpIndustry;
import com.rensarel.smarttradetwo.bean.member.LinkUser;
import com.rensarel.smarttradetwo.myenum.EnterpriseType;
import com.rensarel.smarttradetwo.myenum.EnumEpSize;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.SystemUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ObservableScrollView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail rows open ActivityCompanyItemInfoShow in read-only mode. Every network call goes through
 * OkHttpUtils with string callbacks, and each request changes the UI only from its own callback.
 */
public class ActivityCompanyInfoShow extends BaseActivity {
    /**
     * CollectionType value sent with the follow, unfollow and follow-check requests, so all three
     * refer to the object id as a company; the three requests must keep using the same value.
     */
    private final static int COLLECTION_COMPANY = 1;
    /**
     * Null until the enterprise request succeeds. Click handlers that read it check for null,
     * because the user can tap before the response arrives.
     */
    private Enterprise epInfoBean = null;                 //企业信息bean类
    /**
     * Replaced wholesale in initData by the list from the loaded record, which can be null; it is
     * only used to build the joined service-field text.
     */
    private ArrayList<EpIndustry> mServiceFieldList = new ArrayList<>();

    /**
     * Read from the "orgId" Intent extra in initViews. getStringExtra gives null when the extra is
     * missing, so this empty default only holds until then.
     */
    private String mCurrentOrgid = "";                    //企业的orgId
    private EnterpriseType mEnterpriseType;
    private RoundedImageView mImgCompanyPic;
    private ImageView mImgAuthenticationStatue;
    private Button mBtAuthenticationStatue;
    private TextView mTvCompanyName;
    private ImageView mImgCompanylv;
    private TextView mTvGrowthValue;                 //成长值
    private TextView mTvCompanyCity;                  //所在城市
    private TextView tv_company_type;                 //企业类型
    private TextView tv_company_tobacco_license_id;                 //烟草证号
    private TextView mTvCompanyDistrict;             //所在区域
    private TextView mTvCompanyAddress;               //详细地址
    private TextView mTvCompanyPhoneNum;              //联系人电话
    private TextView mTvCompanyLinkman;               //联系人
    private TextView mTvCompanyTenet;                 //企业宗旨
    private TextView mTvTeamSize;                     //团队规模
    private TextView mTvRegisterMoney;                //注册资金
    private TextView mTvWorkingField;                 //所属行业
    private TextView mTvServiceTargetField;           //服务对象行业
    private TextView mTvMainProduct;                  //主营产品
    private TextView mTvCompanyWebsite;               //公司网站
    private TextView mTvCompanyQualification;         //公司资质
    private TextView mTvCompanyPatent;                //公司专利
    private TextView mTvCompanyBrand;                 //公司商标
    private TextView mTvCompanyIntroduction;          //公司简介
    private LinearLayout mLlNameContainer;            //公司名称区域容器
    private ObservableScrollView mSlContainer;
    private TextView tv_gz;                           //关注
    private TextView tv_company_products;             //企业产品
    private Button btn_history_info;                  //历史合作
    /**
     * Height in pixels given to the name header in initViews, computed from SystemUtil.getDpi; for
     * example, a value of 960 gives 960 / 3 + 20 = 340.
     */
    private int mTitleHeight = 0;
    private int mTitleStatue = 0;
    private View page_top;
    /**
     * Lets the scroll listener skip repainting the bar once it is fully opaque. Any scroll back
     * into the upper bands clears it, so the next full show paints again.
     */
    private boolean visible;                          //标题栏是否已完全显示
    /***
     * 以下为可点击查看详情的相关控件
     ***/
    private LinearLayout mLlwebsiteContainer;
    private LinearLayout mLlBrandContainer;
    private LinearLayout ll_company_tobacco_license_id_container;
    private LinearLayout mLlCompanyAddressContainer;
    private LinearLayout mLlIntroductionContainer;
    private LinearLayout mLlLinkmanContainer;
    private LinearLayout mLlMainProductContainer;

    private LinearLayout mLlPatentContainer;
    private LinearLayout mLlPhoneContainer;
    private LinearLayout mLlQualificationContainer;
    private LinearLayout mLlRegisterMoneyContainer;
    private LinearLayout mLlServiceFieldContainer;
    private LinearLayout mLlTeamSizeContainer;
    private LinearLayout mLlTenetContainer;
    private LinearLayout mLlWorkingFieldContainer;
    /****
     * 以上为可点击查看详情的相关控件
     **/

    private int currentLv = 0;
    /**
     * Growth value from the loaded record. initData shows it as the first argument of
     * company_growth_str, next to a second number chosen by level.
     */
    private int currentGrand = 0;

    /**
     * Taken from the "isStaffPerson" extra and false by default; when true, the website row does
     * not open a browser.
     */
    private boolean isStaffPerson = false;     //是否是个人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_show);
        // initViews must run before the two requests. It reads mCurrentOrgid from the Intent,
        // which both requests send, and it binds the views that their callbacks write to.
        initViews();
        // This request and the follow check below run at the same time and may answer in either
        // order; neither depends on the other's result.
        getEpInfoByOrgId();
        checkUserCollection();
    }

    @Override
    protected void initViews() {
        super.initViews();
        page_top = findViewById(R.id.page_top);
        // Pads the top bar for the immersive status bar. From then on, the bar's colour is driven
        // by the scroll listener below.
        ImmersionStatus.getInstance().setHeadPadding(this, page_top);
        mCurrentOrgid = getIntent().getStringExtra("orgId");
        isStaffPerson = getIntent().getBooleanExtra("isStaffPerson", false);
        // Fixes the name header's height at the end of this method, and the scroll listener's
        // thresholds are all fractions of that height.
        mTitleHeight = SystemUtil.getDpi(this) / 3 + 20;

        mImgCompanyPic = (RoundedImageView) findViewById(R.id.img_company_pic);
        mImgCompanylv = (ImageView) findViewById(R.id.img_current_lv);
        mTvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        mTvGrowthValue = (TextView) findViewById(R.id.tv_company_growth_value);
        mImgAuthenticationStatue = (ImageView) findViewById(R.id.img_authentication_statue);
        mBtAuthenticationStatue = (Button) findViewById(R.id.bt_authentication_statue);
        mTvCompanyCity = (TextView) findViewById(R.id.tv_company_city);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        tv_company_tobacco_license_id = (TextView) findViewById(R.id.tv_company_tobacco_license_id);
        mTvCompanyDistrict = (TextView) findViewById(R.id.tv_company_district);
        mTvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
        mTvCompanyPhoneNum = (TextView) findViewById(R.id.tv_company_phone_num);
        mTvCompanyLinkman = (TextView) findViewById(R.id.tv_company_linkman);
        mTvCompanyTenet = (TextView) findViewById(R.id.tv_company_tenet);
        mTvTeamSize = (TextView) findViewById(R.id.tv_team_size);
        mTvRegisterMoney = (TextView) findViewById(R.id.tv_register_money);
        mTvWorkingField = (TextView) findViewById(R.id.tv_working_field);
        mTvServiceTargetField = (TextView) findViewById(R.id.tv_service_target_field);
        mTvMainProduct = (TextView) findViewById(R.id.tv_main_product);
        mTvCompanyWebsite = (TextView) findViewById(R.id.tv_company_website);
        // setFlags replaces the paint's whole flag set, which is why anti-aliasing is switched
        // back on by the next line.
        mTvCompanyWebsite.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvCompanyWebsite.getPaint().setAntiAlias(true);//抗锯齿
        mTvCompanyQualification = (TextView) findViewById(R.id.tv_company_qualification);
        mTvCompanyPatent = (TextView) findViewById(R.id.tv_company_patent);
        mTvCompanyBrand = (TextView) findViewById(R.id.tv_company_brand);
        mTvCompanyIntroduction = (TextView) findViewById(R.id.tv_company_introduction);
        mLlNameContainer = (LinearLayout) findViewById(R.id.ll_company_name_container);
        mSlContainer = (ObservableScrollView) findViewById(R.id.sl_container);
        mSlContainer.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Top band: while the scroll offset stays within the first third of the name
                // header, the bar and the title are fully transparent.
                if (y <= mLlNameContainer.getHeight() / 3) {
                    int color = Color.argb(0, 0, 141, 196);
                    page_top.setBackgroundColor(color);
                    visible = false;
                    int textColor = Color.argb(0, 255, 255, 255);
                    title.setTextColor(textColor);
                } else if (y > mLlNameContainer.getHeight() / 3 && (page_top.getHeight() + y) <= mLlNameContainer.getHeight()) {
                    // Alpha grows linearly from 0 to 255 across this band. Example: a 300 px
                    // header and a 100 px bar give a band of y from 101 to 200 and alpha = (y -
                    // 100) * 255 / 100, so y = 150 gives 127 after integer division and y = 200
                    // gives 255.
                    int alpha = (y - mLlNameContainer.getHeight() / 3) * 255 / (((mLlNameContainer.getHeight() / 3 * 2) - page_top.getHeight()));
                    // Values outside 0..255 are skipped rather than clamped, which leaves the
                    // previous colour in place.
                    if (alpha >= 0 && alpha <= 255) {
                        int color = Color.argb(alpha, 0, 141, 196);
                        page_top.setBackgroundColor(color);
                        int textColor = Color.argb(alpha, 255, 255, 255);
                        title.setTextColor(textColor);
                    }
                    visible = false;
                } else {
                    // Bottom band: the bar and title are painted fully opaque only once, guarded
                    // by visible, until a scroll back upward clears the flag.
                    if (!visible) {
                        int color = Color.argb(255, 0, 141, 196);
                        page_top.setBackgroundColor(color);
                        visible = true;
                        int textColor = Color.argb(255, 255, 255, 255);
                        title.setTextColor(textColor);
                    }
                }
            }
        });
        tv_gz = (TextView) findViewById(R.id.tv_gz);
        View btn_gz = findViewById(R.id.btn_gz);
        // The activity itself handles each of these clicks, and onClick dispatches on the view id.
        btn_gz.setOnClickListener(this);
        tv_company_products = (TextView) findViewById(R.id.tv_company_products);
        tv_company_products.setOnClickListener(this);
        btn_history_info = (Button) findViewById(R.id.btn_history_info);
        btn_history_info.setOnClickListener(this);
        /****
         * 以下为可点击查看详情的布局
         */
        mLlwebsiteContainer = (LinearLayout) findViewById(R.id.ll_company_website_container);
        mLlBrandContainer = (LinearLayout) findViewById(R.id.ll_company_brand_container);
        ll_company_tobacco_license_id_container = (LinearLayout) findViewById(R.id.ll_company_tobacco_license_id_container);
        mLlCompanyAddressContainer = (LinearLayout) findViewById(R.id.ll_company_address_container);
        mLlIntroductionContainer = (LinearLayout) findViewById(R.id.ll_company_introduction_container);
        mLlLinkmanContainer = (LinearLayout) findViewById(R.id.ll_company_linkman_container);
        mLlMainProductContainer = (LinearLayout) findViewById(R.id.ll_main_product_container);

        mLlPatentContainer = (LinearLayout) findViewById(R.id.ll_company_patent_container);
        mLlPhoneContainer = (LinearLayout) findViewById(R.id.ll_company_phone_container);
        mLlQualificationContainer = (LinearLayout) findViewById(R.id.ll_company_qualification_container);
        mLlRegisterMoneyContainer = (LinearLayout) findViewById(R.id.ll_register_money_container);
        mLlServiceFieldContainer = (LinearLayout) findViewById(R.id.ll_service_field_container);
        mLlTeamSizeContainer = (LinearLayout) findViewById(R.id.ll_team_size_container);
        mLlTenetContainer = (LinearLayout) findViewById(R.id.ll_company_tenet_container);
        mLlWorkingFieldContainer = (LinearLayout) findViewById(R.id.ll_working_field_container);
        mLlBrandContainer.setOnClickListener(this);
        mLlCompanyAddressContainer.setOnClickListener(this);
        mLlIntroductionContainer.setOnClickListener(this);
        mLlLinkmanContainer.setOnClickListener(this);
        mLlMainProductContainer.setOnClickListener(this);

        mLlPatentContainer.setOnClickListener(this);
        mLlPhoneContainer.setOnClickListener(this);
        mLlQualificationContainer.setOnClickListener(this);
        mLlRegisterMoneyContainer.setOnClickListener(this);
        mLlServiceFieldContainer.setOnClickListener(this);
        mLlTeamSizeContainer.setOnClickListener(this);
        mLlTenetContainer.setOnClickListener(this);
        mLlWorkingFieldContainer.setOnClickListener(this);
        mLlwebsiteContainer.setOnClickListener(this);
        /*****以上相关*****/

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mTitleHeight);
        // The header's height comes from mTitleHeight, not its content, so the scroll bands above
        // scale with that value.
        mLlNameContainer.setLayoutParams(params);
    }
    @Override
    protected void onRefresh(Message msg) {
        super.onRefresh(msg);
        // The codes match those that getEpInfoByOrgId posts to mHandler: 1 means the record
        // loaded, 2 means the response parsed to null, and 3 means a request or server failure.
        switch (msg.what) {
            case 1: //获取企业信息成功
                initData();
                break;
            case 2:
                ToastUtil.showToastResId(this, R.string.http_noget_data, Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastUtil.showToastResId(this, R.string.http_failure, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each detail row passes the text its view currently shows. startToEditPage ignores empty
        // text, so a row only opens a page once it has content.
        switch (v.getId()) {
            case R.id.ll_company_address_container:
                startToEditPage(mTvCompanyAddress.getText().toString(), "公司地址");
                break;
            case R.id.ll_company_phone_container:
                startToEditPage(mTvCompanyPhoneNum.getText().toString(), "联系人号码");
                break;
            case R.id.ll_company_tenet_container:
                startToEditPage(mTvCompanyTenet.getText().toString(), "企业宗旨");
                break;
            case R.id.ll_register_money_container:
                startToEditPage(mTvRegisterMoney.getText().toString(), "注册资金");
                break;
            case R.id.ll_working_field_container:
                startToEditPage(mTvWorkingField.getText().toString(), "所属行业");
                break;
            case R.id.ll_service_field_container:
                startToEditPage(mTvServiceTargetField.getText().toString(), "服务对象行业");
                break;
            case R.id.ll_main_product_container:
                startToEditPage(mTvMainProduct.getText().toString(), "主营产品");
                break;
            case R.id.ll_company_website_container:
                // A browser opens only when the record has loaded, its web URL is not blank after
                // trimming and the viewer is not flagged isStaffPerson; otherwise the tap does
                // nothing.
                if (epInfoBean != null && epInfoBean.getWebUrl() != null && !epInfoBean.getWebUrl().trim().equals("") && !isStaffPerson) { //能够访问
                    callBrowserWithHtml();
                }
                break;
            case R.id.ll_company_qualification_container:
                startToEditPage(mTvCompanyQualification.getText().toString(), "企业资质");
                break;
            case R.id.ll_company_patent_container:
                startToEditPage(mTvCompanyPatent.getText().toString(), "企业专利");
                break;
            case R.id.ll_company_brand_container:
                startToEditPage(mTvCompanyBrand.getText().toString(), "企业商标");
                break;
            case R.id.ll_company_introduction_container:
                startToEditPage(mTvCompanyIntroduction.getText().toString(), "企业简介");
                break;
            case R.id.btn_gz:
                //关注或取消关注
                if (tv_gz.isSelected()) {
                    DeleteMyCollectionInfo();
                } else {
                    createUsercollectionInfo();
                }
                // The broadcast is sent right after the request starts, before the server answers,
                // so receivers get it even if the change later fails.
                Intent mIntent = new Intent("collectBoradcastReceiver");
                sendBroadcast(mIntent);
                break;
            case R.id.tv_company_products:
                //企业产品的跳转
                if (epInfoBean != null) {
                    // Passes the loaded record's org id, under the lowercase key "orgid", so this
                    // link works only after the record has arrived.
                    startActivity(new Intent(getActivity(), ActivityMainLswlNew.class).putExtra("orgid", epInfoBean.getOrgId()));
                }
                break;
            case R.id.btn_history_info: //=历史合作
                Intent intent = new Intent();
                intent.setClass(this, ActivityListWofbByID.class);
                // Uses mCurrentOrgid from the Intent, so unlike the products link it also works
                // before the record has loaded.
                intent.putExtra("orgid", mCurrentOrgid);
                startActivity(intent);
                break;
        }
    }

    //打开浏览器链接网址
    private void callBrowserWithHtml() {
        // Reached only after onClick has checked that the URL is non-null and not blank.
        String url = epInfoBean.getWebUrl();
        if (!url.contains("http")) {
            url = "http://" + url;
        }
        Intent intent = new Intent();
        // The standard VIEW action lets the system pick an app that can open the URL;
        // startActivity throws ActivityNotFoundException if none can.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }


    /**
     * 启动编辑界面
     */
    private void startToEditPage(String detail, String title) {
        // Empty text means there is nothing to show, so no page opens. The page is launched with
        // isEditable false, so it only displays the text, under the heading passed in
        // "tittleshow".
        if (!"".equals(detail)) {
            Intent intent = new Intent(this, ActivityCompanyItemInfoShow.class);
            intent.putExtra("detail", detail);
            intent.putExtra("isEditable", false);
            intent.putExtra("tittleshow", title);
            startActivity(intent);
        }
    }


    /**
     * 根据orgid 获取企业信息
     **/
    private void getEpInfoByOrgId() {

        // Both callbacks below dismiss this loading dialog before handling the result.
        ShowLoading(getResources().getString(R.string.loading));
        // A GET request with the org id as a query parameter. ResponseUtil then calls onSuccess
        // with the items JSON or onFailure with a message.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetEp").addParams("orgId", mCurrentOrgid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityCompanyInfoShow.this, R.string.http_failure, Toast.LENGTH_SHORT);
                // Posts code 3 so that onRefresh reports the failure; the request is not retried.
                mHandler.sendEmptyMessage(3);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Gson maps the items JSON to an Enterprise. A null result, such as from a
                        // JSON null, is reported as code 2 instead of being displayed.
                        epInfoBean = GsonHelper.getGson().fromJson(items, Enterprise.class);
                        if (epInfoBean != null) {// 通过

                            // The screen is filled through the handler and onRefresh rather than
                            // directly inside this callback.
                            mHandler.sendEmptyMessage(1);

                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityCompanyInfoShow.this, msg, Toast.LENGTH_SHORT);
                        // On a server-side failure, the server's message is shown and code 3 is
                        // also posted.
                        mHandler.sendEmptyMessage(3);
                    }
                });
            }
        });
    }

    /**
     * 初始化视图 的数据
     */
    private void initData() {
        // Skips filling the views when the activity is already finishing because the user left
        // while the request was in flight.
        if (this != null && !isFinishing()) {

            title.setText(epInfoBean.getOrgName());
            if (!isFinishing()) {
                // Shows the default org logo while the company image is loading.
                Glide.with(this).load(epInfoBean.getImageUrl()).asBitmap().placeholder(R.mipmap.img_org_logo).into(mImgCompanyPic);
            }
            // Auth state 2 is the only value that shows the certified icon; every other value
            // shows the uncertified one.
            if (epInfoBean.getAuthState() == 2) {
                mImgAuthenticationStatue.setImageResource(R.mipmap.ic_company_statue_yes);
            } else {
                mImgAuthenticationStatue.setImageResource(R.mipmap.ic_company_statue_no);
            }

            mTvCompanyName.setText(epInfoBean.getOrgName());

            // The type can come back null, which the code allows for; a null type hides the
            // tobacco license row, just like any non-tobacco type.
            mEnterpriseType = EnterpriseType.getEnum(epInfoBean.getEpType());
            if (mEnterpriseType != null) {
                tv_company_type.setText(mEnterpriseType.getValue());
                // Only tobacco retail enterprises show the license row and its divider line; every
                // other case hides both.
                if (mEnterpriseType == EnterpriseType.TobaccoRetail) {
                    ll_company_tobacco_license_id_container.setVisibility(View.VISIBLE);
                    tv_company_tobacco_license_id.setText(epInfoBean.getTobaccoLicenseId());
                    findViewById(R.id.line_company_tobacco_license_id_container).setVisibility(View.VISIBLE);
                } else {
                    ll_company_tobacco_license_id_container.setVisibility(View.GONE);
                    findViewById(R.id.line_company_tobacco_license_id_container).setVisibility(View.GONE);
                }
            } else {
                ll_company_tobacco_license_id_container.setVisibility(View.GONE);
                findViewById(R.id.line_company_tobacco_license_id_container).setVisibility(View.GONE);
            }


            // With no location, the city and district views keep whatever text they already had.
            LocationInfo locationInfo = epInfoBean.getLocation();
            if (locationInfo != null) {
                // Empty names, as judged by StringHelper, are shown as an empty string.
                mTvCompanyCity.setText(StringHelper.isEmpty(locationInfo.getCityName()) ? "" : locationInfo.getCityName());
                mTvCompanyDistrict.setText(StringHelper.isNotEmpty(locationInfo.getDistrictName()) ? locationInfo.getDistrictName() : "");

            }

            mTvCompanyAddress.setText(epInfoBean.getAddress());
            mTvCompanyPhoneNum.setText(epInfoBean.getServicePhone());
            LinkUser epLinkUserInfo = epInfoBean.getLinkUser();
            if (epLinkUserInfo != null) {
                // Any non-zero messages type shows a long notice that the contact has turned off
                // online messaging; the contact's name is still displayed.
                if (epLinkUserInfo.getMessagesType() != 0) { //APP屏蔽
                    ToastUtil.showToast_Long("对方暂时关闭了在线通信功能", this);
                }
                mTvCompanyLinkman.setText(epLinkUserInfo.getFullName());
            } else {
                mTvCompanyLinkman.setText("");
            }
            mTvCompanyTenet.setText(epInfoBean.getCulture());
            // EnumEpSize.getName turns the size code into display text.
            mTvTeamSize.setText(EnumEpSize.getName(epInfoBean.getEpSize()));
            // The capital is converted to text and inserted into the register_money_value_format
            // resource string.
            mTvRegisterMoney.setText(getResources().getString(R.string.register_money_value_format, String.valueOf(epInfoBean.getRegisteredCapital())));

            mTvWorkingField.setText(epInfoBean.getIndustryName());

            mServiceFieldList = epInfoBean.getServices();

            // Joins the service industry names with "、" and adds no separator after the last one.
            // Example: three entries A, B and C give "A、B、C", one entry gives just its name, and a
            // null or empty list gives an empty string.
            String tempTargetField = "";
            if (mServiceFieldList != null) {
                int count = mServiceFieldList.size();
                for (int i = 0; i < count; i++) {
                    if (i == count - 1) {
                        tempTargetField += mServiceFieldList.get(i).getIndustryName();
                    } else {
                        tempTargetField += mServiceFieldList.get(i).getIndustryName() + "、";
                    }
                }
            }

            mTvServiceTargetField.setText(tempTargetField);

            mTvMainProduct.setText(epInfoBean.getProduct());
            mTvCompanyWebsite.setText(epInfoBean.getWebUrl());
            mTvCompanyQualification.setText(epInfoBean.getQualifications());
            mTvCompanyPatent.setText(epInfoBean.getPatent());
            mTvCompanyBrand.setText(epInfoBean.getBrand());
            mTvCompanyIntroduction.setText(epInfoBean.getDescription());//企业简介

            // The level chooses both the badge image and the second argument of
            // company_growth_str; the growth value is always the first argument.
            currentGrand = epInfoBean.getGrade();
            currentLv = epInfoBean.getGradeLevel();

            // Levels outside 0 to 6 match no case, so the badge and growth text stay as they were.
            switch (currentLv) {
                case 0:

                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_0);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "100"));
                    break;
                case 1:
                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_1);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "500"));
                    break;
                case 2:
                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_2);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "2000"));
                    break;
                case 3:
                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_3);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "5000"));
                    break;
                case 4:
                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_4);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "20000"));
                    break;
                case 5:
                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_5);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "50000"));
                    break;
                case 6:
                    mImgCompanylv.setImageResource(R.mipmap.ic_company_lv_title_6);
                    mTvGrowthValue.setText(getResources().getString(R.string.company_growth_str, "" + currentGrand, "50000"));
                    break;
            }
        }
    }


    /*******
     * 添加关注
     **********/
    protected void createUsercollectionInfo() {
        // Follow request: posts the org id as ObjectId, together with the company collection type,
        // as a JSON body.
        ShowLoading("正在添加关注...");
        JSONObject jsonObject = new JSONObject();
        // The keys are fixed and non-null, so this catch is not expected to run; if it did, the
        // body would be sent with only the keys already set.
        try {
            jsonObject.put("ObjectId", mCurrentOrgid);
            jsonObject.put("CollectionType", COLLECTION_COMPANY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CreateUserCollection).mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityCompanyInfoShow.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // Only success or failure matters here; the items argument is ignored.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToastMessageString(ActivityCompanyInfoShow.this, getResources().getString(R.string.focus_success), Toast.LENGTH_SHORT);
                        // On success the button switches to the followed state, so the next tap
                        // calls DeleteMyCollectionInfo.
                        tv_gz.setText("已关注");
                        tv_gz.setSelected(true);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // On failure the follow state is left unchanged and the server's message
                        // is shown.
                        ToastUtil.showToastMessageString(ActivityCompanyInfoShow.this, msg, Toast.LENGTH_SHORT);

                    }
                });
            }
        });
    }

    /****
     * 取消关注
     ****/
    private void DeleteMyCollectionInfo() {
        // Unfollow request: unlike the follow request, the server takes an Ids array, which here
        // holds only this org id.
        ShowLoading("正在取消关注...");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(mCurrentOrgid);
        try {
            jsonObject.put("Ids", jsonArray);
            jsonObject.put("CollectionType", COLLECTION_COMPANY);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.DeleteUserCollection).mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityCompanyInfoShow.this, R.string.http_failure, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToastMessageString(ActivityCompanyInfoShow.this, getResources().getString(R.string.cancel_focus), Toast.LENGTH_SHORT);
                        // On success the button returns to the unfollowed state, so the next tap
                        // follows again.
                        tv_gz.setText("关注");
                        tv_gz.setSelected(false);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // On failure the button stays in the followed state.
                        ToastUtil.showToastMessageString(ActivityCompanyInfoShow.this, msg, Toast.LENGTH_SHORT);

                    }
                });
            }
        });
    }


    /***
     * 看用户是否关注有了信息
     **/
    protected void checkUserCollection() {
        // Asks the server whether the current user already follows this enterprise; this method
        // shows no loading dialog of its own.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectId", mCurrentOrgid);
            jsonObject.put("CollectionType", COLLECTION_COMPANY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CheckUserCollection).mediaType(MediaType.parse("application/json; charset=utf-8")).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityCompanyInfoShow.this, R.string.http_failure, Toast.LENGTH_SHORT);

            }

            @Override
            public void onResponse(String response) {
                // Calls dismissDialog even though this method opened no dialog; both requests
                // start together in onCreate.
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {

                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other items text, including null, counts as not followed.
                        boolean isTrue = Boolean.parseBoolean(items);

                        // Sets the state that the follow button's onClick branch reads to choose
                        // between following and unfollowing.
                        tv_gz.setSelected(isTrue);
                        if (isTrue) {
                            tv_gz.setText("已关注");
                        } else {
                            tv_gz.setText("关注");
                        }

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityCompanyInfoShow.this, msg, Toast.LENGTH_SHORT);

                    }
                });
            }
        });
    }

}
