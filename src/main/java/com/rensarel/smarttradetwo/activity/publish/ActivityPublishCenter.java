/*
 * Shows the first-level publish menu, hides some sections depending on a build flag and the user's
 * role, and routes each tap to the next screen. Product, service and cooperation taps post a
 * category key to the server, and a successful reply opens ActivityPublishChooseType carrying that
 * key and the returned items. Hotel and retail taps pick their destination from the isMyPublish
 * intent extra that initViews reads. onCreate must set the layout and bind views before initViews,
 * because initViews uses the bound fields.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 一级发布中心页面
 */
public class ActivityPublishCenter extends BaseActivity {
    @Bind(R.id.layout_hide) LinearLayout mLayoutHide;//隐藏权限
    @Bind(R.id.layout_hideMoment) LinearLayout mLayout_hideMoment;
    @Bind(R.id.layout_retailParent) LinearLayout mLayout_retailParent;
    @Bind(R.id.layout_cat) LinearLayout mLayoutCat;//隐藏新入驻项目 商铺
    @Bind(R.id.layout_rentingHouse) LinearLayout mLayoutRentingHouse;//隐藏新入驻项目 商铺
    @Bind(R.id.line_hide) View line_hide;
    private Context mContext;
    /**
     * Set once in initViews from the "isMyPublish" extra; it selects the title and the hotel and
     * retail destinations.
     */
    private boolean isMyPublish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_center);
        mContext = this;
        // Binding has to follow setContentView so that the ids can be found, and it has to precede
        // initViews, which dereferences the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both branches hide the same three layouts, so the hide, cat and renting-house sections
        // end up GONE whatever the flag holds.
        if(APIConstant.RELEASE){
            mLayoutHide.setVisibility(View.GONE);
            mLayoutCat.setVisibility(View.GONE);
            mLayoutRentingHouse.setVisibility(View.GONE);
        }else{
            mLayoutHide.setVisibility(View.GONE);
            mLayoutCat.setVisibility(View.GONE);
            mLayoutRentingHouse.setVisibility(View.GONE);
        }
        // For a business user the retail section stays visible; for any other user both it and its
        // divider line are hidden.
        if(BaseApplication.getInstance().getUser_2().isBizUser()){//当前用户身份是商家
            mLayout_retailParent.setVisibility(View.VISIBLE);
        }else{
            mLayout_retailParent.setVisibility(View.GONE);//隐藏我的会员
            line_hide.setVisibility(View.GONE);//屏蔽分割线
        }
        // Without the extra this is false, so the title falls back to the choose-type string.
        isMyPublish = super.getIntent().getBooleanExtra("isMyPublish", false);
        title.setText(isMyPublish ? getString(R.string.publish_mine):getString(R.string.publish_choose_type));
    }

    /**
     * The product, service and cooperation handlers differ only in the category key they send.
     */
    @OnClick(R.id.layout_product)
    void onProductListener(){
        GetCategoryCagegoryList(EnumCategoryMessagesType.PRODUCT.getKey());
    }
    @OnClick(R.id.layout_service)
    void onServiceListener(){
        GetCategoryCagegoryList(EnumCategoryMessagesType.SERIVICE.getKey());
    }
    @OnClick(R.id.layout_cooperation)
    void onCooperationListener(){
        GetCategoryCagegoryList(EnumCategoryMessagesType.COOPETATION.getKey());
    }
    @OnClick(R.id.layout_cat)
    void onCatListener(){
        ToastUtil.showToast_Short("待实现功能",mContext);
    }
    @OnClick(R.id.layout_hotel)
    void onHotelListener(){
        // When isMyPublish is true this opens ActivityPublishMine; otherwise it opens
        // ActivityPublishHotel.
        startActivity(new Intent(this,isMyPublish?ActivityPublishMine.class:ActivityPublishHotel.class));
    }
    @OnClick(R.id.layout_rentingHouse)
    void onPlaceListener(){
        startActivity(new Intent(this,ActivityHouseRentSearchMain.class));
    }
    @OnClick(R.id.layout_retail)
    void onRetailListener(){
        // When isMyPublish is true this opens the retail history screen; otherwise it opens the
        // retail list.
        if(isMyPublish){
            startActivity(new Intent(this,ActivityPublishRetailHostory.class));
        }else{
            startActivity(new Intent(this,ActivityPublishRetailList.class));
        }
    }
    /**
     * 根据大分类Id获取商品小分类列表
     */
    public void GetCategoryCagegoryList(int id){
        JSONObject jsonObject = new JSONObject();
        // put declares a checked JSONException, so the call is wrapped; if it fails, the body is
        // sent without "Cat".
        try {
            jsonObject.put("Cat",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, tapping product posts {"Cat": <PRODUCT key>} with the media type read from
        // resources.
        OkHttpUtils
                .postString()
                .url(APIConstant.GetCategoryCagegoryList)
                .mediaType(okhttp3.MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The isFinishing guard skips dismissing the dialog and showing a toast
                        // once the activity is closing.
                        if(!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        // The same guard keeps a late reply from starting a new screen over a
                        // closing activity.
                        if(!isFinishing()) {
                            Logger.e("我要发布","ActivityPublishCenter--GetCategoryCagegoryList-->"+response);
                            dismissDialog();
                            // dealResponse parses the reply and calls either onSuccess with the
                            // items and a total, or onFailure with an error code and a message.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    Intent intent = new Intent(ActivityPublishCenter.this,ActivityPublishChooseType.class);
                                    // The id is the method's parameter, captured by the inner
                                    // classes, so the next screen receives the same category key
                                    // that was sent.
                                    intent.putExtra("id",id);
                                    intent.putExtra("items",items);
                                    startActivity(intent);
                                }
                                @Override
                                public void onFailure(int error, String msg) {
                                    // The server-supplied message is shown as is; the error code
                                    // is not used.
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }
}
