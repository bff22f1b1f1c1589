/*
 * Shows one seller's shop page. It reads the seller record, the current location and the chosen
 * brand list from the launching Intent, then builds a header, a bottom cart bar and a paged
 * product list. Rows come from POSTs to the GetUserPosRetailList endpoint: loadList fetches the
 * first page on create, pull-to-refresh resets to page 1, and load-more moves to the next page.
 * Each response rewrites the header fields and either replaces or appends list rows. Header taps
 * open a confirm-then-dial dialog, a chat screen that logs into the chat service first if needed,
 * or a map screen showing this shop.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.retailandshopping.BusinessOfShopOfProductAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosRetailList;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**商家
 */

public class ActivityBusinessOfShop extends BaseActivity implements
        OnRefreshListener, OnLoadMoreListener
{
    //UI 相关
    //头部View相关    
    private Button btn_tel;
    private ImageView iv_pic;
    private TextView tv_address, tv_namePhone, tv_wechat, tv_see_map;
    //ListView的下拉刷新框架
    private SwipeToLoadLayout swipeToLoadLayout;
    //ListView
    private ListView mListView;
    //底部View相关
    private TextView tv_next;
    private ImageView iv_shop_car;
    private TextView tv_total_price;
    private TextView tv_total_count;
    private View rl_bottom;

    //商家User的Id
    private String posUserId;
    private String posUserName;
    //商家信息
    private PosMall mPosMall;
    //页数信息
    private int pageIndex = 1, pageSize = 8;
    //首页筛选出来的品牌列表
    private ArrayList<String> list_ProductBrand_Choosed = null;
    //Adapter
    private BusinessOfShopOfProductAdapter mAdapter = null;
    //商家名称
    private String fullName = "", tel = "";
    //商家经纬度
    private double lat = 0, lng = 0;
    //当前定位信息
    private BDLocation mBDLocation;

    /**
     * name is the page title and the chat nickname. linkPhone stays empty until setValueToView
     * runs on a successful response, so dialing or chatting before then uses an empty number.
     */
    String name = "",linkPhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews reads name and mPosMall set by getIntentValue, and loadList
        // needs the list and swipe views found by initViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_of_shop);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        getIntentValue();
        initViews();
        loadList();
    }

    private void getIntentValue()
    {
        // These are unchecked casts of the extras; the list and location are only passed on to the
        // map screen.
        mPosMall = (PosMall) getIntent().getSerializableExtra("mPosMall");
        list_ProductBrand_Choosed = (ArrayList<String>) getIntent().getSerializableExtra("list_ProductBrand_Choosed");
        mBDLocation = (BDLocation) getIntent().getParcelableExtra("mBDLocation");

        // The title prefers the organization name and falls back to the nickname when it is empty.
        if (StringHelper.isNotEmpty(mPosMall.getOrgName()))
        {
            name = mPosMall.getOrgName();
        }
        else
        {
            name = mPosMall.getNickName();
        }

        if(mPosMall != null)
        {
            // posUserId becomes the PosUserId field of every list request.
            posUserId = mPosMall.getSysUserId();
            posUserName = mPosMall.getNickName();
        }
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        title.setText(name);

        //头部View相关
        btn_tel = (Button) findViewById(R.id.btn_tel);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_namePhone = (TextView) findViewById(R.id.tv_namePhone);
        tv_wechat = (TextView) findViewById(R.id.tv_wechat);
        tv_see_map = (TextView) findViewById(R.id.tv_see_map);
        //下拉刷新框架
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        //ListView
        mListView = (ListView) findViewById(R.id.mListView);
        //底部View相关
        tv_next = (TextView) findViewById(R.id.tv_next);
        iv_shop_car = (ImageView) findViewById(R.id.iv_shop_car);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        rl_bottom = findViewById(R.id.rl_bottom);

        // Every header tap goes through onClick below; the cart icon and total views are not
        // listened to here but are handed to the adapter in loadList.
        tv_address.setOnClickListener(this);
        tv_namePhone.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        btn_tel.setOnClickListener(this);
        tv_see_map.setOnClickListener(this);


        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The cart bar appears only when the app config enables retail trade; an empty first page
        // can still hide it later in onSuccess.
        if (BaseApplication.getInstance().getmConfigSet().isEnablePosRetailTrade()) {
            rl_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_bottom.setVisibility(View.GONE);
        }

        // When the shop's chat account is the logged-in user, the call and message buttons are
        // hidden so users cannot call or message themselves.
        if (mPosMall.getEasemobUserName().equals(EMClient.getInstance().getCurrentUser()))
        {
            btn_tel.setVisibility(View.GONE);
            btn_news.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v){
        // The avatar also opens chat, and the name/phone line also dials; ids not listed here,
        // tv_next included, go to the base class handler.
        switch (v.getId()){
            case R.id.btn_tel:
                toTel();
                break;
            case R.id.btn_news:
                toChat();
                break;
            case R.id.iv_pic:
                toChat();
                break;
            case R.id.tv_namePhone:
                toTel();
                break;
            case R.id.tv_address:
                toMap();
                break;
            case R.id.tv_see_map:
                toMap();
                break;

            default:
                super.onClick(v);

                break;
        }
    }


    //导航到地图
    private void toMap() {
        // A one-element list makes the map screen show just this shop; the selected city id and
        // keywords are passed blank.
        ArrayList<PosMall> list_PosMall = new ArrayList<>();
        list_PosMall.add(mPosMall);

        Intent intent = new Intent();
        intent.setClass(this,ActivityAllRetailShoppingGuideMapMarker.class);
        intent.putExtra("mBDLocation",mBDLocation);
        intent.putExtra("list_PosMall",list_PosMall);
        intent.putExtra("cityName_selectCity",mPosMall.getCityName());
        intent.putExtra("cityId_localCity",getIntent().getStringExtra("cityId_localCity"));
        intent.putExtra("cityId_selectCity","");
        intent.putExtra("keyWords","");
        intent.putExtra("list_ProductBrand_Choosed",list_ProductBrand_Choosed);
        startActivity(intent);
    }

    //拨号
    private void toTel() {
        // The prompt is built at click time, so it shows whatever linkPhone the latest response
        // set.
        String str_Prompt = getString(R.string.call) + linkPhone + " ？";
        DialogUtil.getGeneralContentDialog(this, 0.8F, false,
                getString(R.string.cancel),
                getString(R.string.ok), str_Prompt, new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly without opening the dialer, which
                        // Android allows only with the call-phone permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + linkPhone));
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    //去聊天界面
    private void toChat() {
        // This second self-check covers the avatar tap, which stays visible even when the buttons
        // are hidden.
        if (mPosMall.getEasemobUserName().equals(EMClient.getInstance().getCurrentUser()))
        {
            ToastUtil.showToast_Short(getString(R.string.Cant_chat_with_yourself),getActivity());
        }
        else
        {
            final Intent intent = new Intent();
            intent.setClass(getActivity(), ChatActivity.class);
            intent.putExtra("userId", mPosMall.getEasemobUserName());
            intent.putExtra("nickName", name);
            intent.putExtra("chatType", 1);
            intent.putExtra("user_face_image", mPosMall.getPhotoUrl());
            intent.putExtra("isHideDeleFriend", true);
            intent.putExtra("isSupportTel", true);
            intent.putExtra("phone",linkPhone);
            // The shop record is passed as a Gson JSON string rather than a Serializable extra.
            intent.putExtra("mPosMall",GsonHelper.getGson().toJson(mPosMall));
            // If the chat session is already logged in, the chat opens at once. Otherwise a
            // loading dialog is shown and the chat opens only in the login helper's callback,
            // after the dialog is dismissed.
            if (HXHelper.getInstance().isLoggedIn()) {
                startActivity(intent);
            } else {
                ShowLoading(getString(R.string.Is_landing));
                final HuanxinLoginHelper hxLuginHelper = new HuanxinLoginHelper(this);
                hxLuginHelper.login(new HuanxinLoginHelper.closeDialog() {
                    @Override
                    public void closeMyDialog() {
                        dismissDialog();
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void loadList()
    {
        super.loadList();
        ShowLoading(R.string.loading);
        // A fresh adapter with no rows replaces any earlier one, discarding loaded rows. It also
        // gets the count, price, next and cart views so it can update the cart bar itself.
        mAdapter = new BusinessOfShopOfProductAdapter(this,null,tv_total_count,tv_total_price,tv_next,
                0, iv_shop_car,mPosMall);
        mListView.setAdapter(mAdapter);

        // Page 1 tells onSuccess to replace rows rather than append them.
        pageIndex = 1;
        GetUserPosRetailList();
    }

    @Override
    public void onRefresh()
    {
        pageIndex = 1;
        GetUserPosRetailList();
    }

    @Override
    public void onLoadMore()
    {
        // The page number is raised before the request, and onSuccess reads this same field to
        // choose between appending and replacing.
        pageIndex++;
        GetUserPosRetailList();
    }

    private void GetUserPosRetailList()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            // With the defaults, the second load-more sends a body like
            // {"PosUserId":id,"pageIndex":3,"pageSize":8}.
            jsonObject.put("PosUserId", posUserId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetUserPosRetailList).
                content(jsonObject.toString()).mediaType(MediaType.
                parse(getString(R.string.media_type))).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both swipe indicators are stopped before the error dialog so neither spinner
                // stays stuck.
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(final String response) {
                Logger.e(ActivityBusinessOfShop.class.getSimpleName(), "GetUserPosRetailList-->" + response);
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                // dealResponse hands back the items payload and a total count on success, or an
                // error code and message on failure.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        PosRetailList mPosRetailList = GsonHelper.getGson().fromJson(items, PosRetailList.class);
                        // This local PosMall shadows the field: the header uses the server copy,
                        // while chat and map keep using the copy from the Intent.
                        PosMall mPosMall = mPosRetailList.getPosMall();
                        lat = mPosMall.getLat();
                        lng = mPosMall.getLng();
                        //设置头部View的值
                        setValueToView(mPosMall);

                        ArrayList<PosRetail> list_PosRetail = mPosRetailList.getPosRetails();
                        // An empty first page hides the cart bar, since there is nothing to buy.
                        if (pageIndex == 1 && list_PosRetail.isEmpty()) {
                            rl_bottom.setVisibility(View.GONE);
                        }

                        // A total of 0 shows the empty view. Otherwise page 1 replaces the rows
                        // and later pages append, for example page 2 adds rows 9 to 16.
                        if (total > 0) {
                            if (pageIndex == 1) {
                                mAdapter.setListAndRefresh(list_PosRetail);
                            } else {
                                mAdapter.addListAndRefresh(list_PosRetail);
                            }
                        } else {
                            setEmptyView(mListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        }
                        // With pageSize 8 and total 12, page 2 covers the last rows, so the layout
                        // gets the values it needs to stop further load-more.
                        swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The spinners were already stopped above, so only the server message
                        // needs showing.
                        showExitDialog(msg);
                    }
                });
            }


        });
    }

    /**
     * Skips everything when the response carries no shop, leaving the header as it was.
     */
    private void setValueToView(PosMall mPosMall) {
        if(mPosMall != null){
            //商家头像
            if(StringHelper.isNotEmpty(mPosMall.getPhotoUrl())){
                // The default avatar shows while the image loads and directly when there is no
                // photo URL.
                Glide.with(this).load(mPosMall.getPhotoUrl()).asBitmap().placeholder(R.mipmap.img_default_header).into(iv_pic);
            }else{
                iv_pic.setImageResource(R.mipmap.img_default_header);
            }

            //地址
            tv_address.setText(mPosMall.getAddress());
            //联系人姓名 + 电话
            if (StringHelper.isNotEmpty(mPosMall.getLinkPhone()))
            {
                // The contact phone prefers the link phone and falls back to the mobile phone;
                // toTel and toChat both read this field.
                linkPhone = mPosMall.getLinkPhone();
            }
            else
            {
                linkPhone = mPosMall.getMobilePhone();
            }
            String linkName = "";
            if (StringHelper.isNotEmpty(mPosMall.getLinkName()))
            {
                linkName = mPosMall.getLinkName();
            }
            else
            {
                linkName = mPosMall.getNickName();
            }

            // Name and phone are joined by two spaces, and the name falls back to the nickname
            // when no link name is set.
            tv_namePhone.setText(linkName + "  "+linkPhone);
            //微信
            if(StringHelper.isNotEmpty(mPosMall.getWeixin())){
                tv_wechat.setVisibility(View.VISIBLE);
                tv_wechat.setText(mPosMall.getWeixin());
            }else{
                tv_wechat.setVisibility(View.GONE);
            }
        }

    }


}
