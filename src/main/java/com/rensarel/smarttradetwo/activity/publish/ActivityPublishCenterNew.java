/*
 * Presents the publish entry screen, where the user picks a category to publish in: product,
 * service, cooperation, hotel or retail. onCreate binds the views, then sends a GET request asking
 * whether the user is a shop manager; the answer decides whether the mall row is shown. initViews
 * sets row visibility from the build flag and the user's business status, and reads isMyPublish
 * from the intent. Product, service and cooperation clicks post a category key and pass the
 * returned items on to ActivityPublishChooseType. isMyPublish changes only the title and the
 * screens opened for hotel and retail, and the mall row opens a dialog that can copy a link.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublishCenterNew extends BaseActivity {
    /**
     * Holds this activity; the toasts, the mall dialog and the clipboard lookup all use it.
     */
    private Context mContext;
    @Bind(R.id.layout_hide)
    LinearLayout mLayoutHide;
    @Bind(R.id.layout_hideMoment)
    LinearLayout mLayout_hideMoment;
    @Bind(R.id.layout_retailParent)
    LinearLayout mLayout_retailParent;
    @Bind(R.id.layout_cat)
    LinearLayout mLayoutCat;
    @Bind(R.id.layout_rentingHouse)
    LinearLayout mLayoutRentingHouse;
    @Bind (R.id.line_hide)
    View line_hide;
    /**
     * Read from the "isMyPublish" intent extra in initViews, defaulting to false, so it is set
     * before any click handler reads it.
     */
    private boolean isMyPublish;
    @Bind(R.id.layout_rensaRelShoppingMallParent)
    LinearLayout mLayout_rensaRelShoppingMallParent;
    @Bind(R.id.layout_rensaRelShoppingMall)
    LinearLayout mLayout_rensaRelShoppingMall;
    @Bind(R.id.line_hide2)
    View line_hide2;
    /**
     * Written from the shop-manager reply; here it only decides whether the mall row is visible.
     */
    private boolean isUshangMallShow;
    private ArrayList<EPBase> list_ep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_center_new);
        mContext = this;
        // Binding must come before CheckUserIsShopManager and initViews, because both touch bound
        // fields; the request's success callback sets mLayout_rensaRelShoppingMallParent.
        ButterKnife.bind(this);
        //判断是否开通商城确定显不显示
        CheckUserIsShopManager();
        initViews();
    }

    /**
     * 检测是否开通商城管理员
     */
    private void CheckUserIsShopManager() {
        // The loading dialog shown here is dismissed on every outcome: network error, onSuccess
        // and onFailure.
        ShowLoading("");
        OkHttpUtils.get()
                .url(APIConstant.CheckUserIsShopManager)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // A network failure here is reported through showExitDialog, whereas
                        // GetCategoryCagegoryList reports the same failure as a toast.
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                dismissDialog();
                                // parseBoolean returns true only for "true" in any letter case;
                                // null or any other text, such as "1", gives false and hides the
                                // mall row.
                                isUshangMallShow = Boolean.parseBoolean(items);
                                if (isUshangMallShow) {
                                    mLayout_rensaRelShoppingMallParent.setVisibility(View.VISIBLE);
                                } else {
                                    mLayout_rensaRelShoppingMallParent.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }



    @Override
    protected void initViews() {
        super.initViews();
        // With either value of RELEASE, the hide, cat and renting-house rows end up GONE, so the
        // onCatListener and onPlaceListener areas cannot be tapped.
        if (APIConstant.RELEASE) {
            mLayoutHide.setVisibility(View.GONE);
            mLayoutCat.setVisibility(View.GONE);
            mLayoutRentingHouse.setVisibility(View.GONE);
        } else {
            mLayoutHide.setVisibility(View.GONE);
            mLayoutCat.setVisibility(View.GONE);
            mLayoutRentingHouse.setVisibility(View.GONE);
        }
        // Non-business users lose both the retail row and its divider line_hide; business users
        // keep line_hide at whatever visibility the layout gives it.
        if (BaseApplication.getInstance().getUser_2().isBizUser()) {
            mLayout_retailParent.setVisibility(View.VISIBLE);
        } else {
            mLayout_retailParent.setVisibility(View.GONE);
            line_hide.setVisibility(View.GONE);
        }
        isMyPublish = getIntent().getBooleanExtra("isMyPublish", false);
        title.setText(isMyPublish ? getString(R.string.publish_mine) : getString(R.string.publish_choose_type));//标题
    }

    @OnClick (R.id.layout_product)
    void onProductListener() {
        // Each of the three category handlers sends its enum key as the "Cat" value; the same key
        // later reaches ActivityPublishChooseType as the "id" extra.
        GetCategoryCagegoryList(EnumCategoryMessagesType.PRODUCT.getKey());
    }

    @OnClick (R.id.layout_service)
    void onServiceListener() {
        GetCategoryCagegoryList(EnumCategoryMessagesType.SERIVICE.getKey());
    }

    @OnClick (R.id.layout_cooperation)
    void onCooperationListener() {
        GetCategoryCagegoryList(EnumCategoryMessagesType.COOPETATION.getKey());
    }

    @OnClick (R.id.layout_cat)
    void onCatListener() {
        ToastUtil.showToast_Short("待实现功能", mContext);
    }

    @OnClick (R.id.layout_hotel)
    void onHotelListener() {
        // isMyPublish true opens ActivityPublishMine, and false opens ActivityPublishHotel.
        startActivity(new Intent(this, isMyPublish ? ActivityPublishMine.class : ActivityPublishHotel.class));
    }

    @OnClick (R.id.layout_rentingHouse)
    //租房合租
    void onPlaceListener() {
        startActivity(new Intent(this, ActivityHouseRentSearchMain.class));
    }

    @OnClick (R.id.layout_retail)
    void onRetailListener() {
        if (isMyPublish) {
            startActivity(new Intent(this, ActivityPublishRetailHostory.class));
        } else {
            startActivity(new Intent(this, ActivityPublishRetailList.class));
        }
    }

    /**
     * 商城
     */
    @OnClick (R.id.layout_rensaRelShoppingMall)
    void onRensaRelShoppingMallListener() {
        // The message shows alert_content in grey (#cccccc), then two line breaks, then the
        // alert_link text.
        new com.rensarel.smarttradetwo.widgets.AlertDialog(mContext).builder()
                .setTitle("提示")
                .setMsg(Html.fromHtml("<font color='#cccccc'>" + getString(R.string.alert_content) + "</font><br/><br/>" + getString(R.string.alert_link) + "<br/>"))
                .setPositiveButton(getString(R.string.copy_link), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 得到剪贴板管理器
                        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // trim removes whitespace around the link, so the clipboard receives the
                        // bare link text.
                        cmb.setText(getString(R.string.alert_link).trim());
                        // 把链接文本复制到剪贴板中
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 根据类别查询类别列表
     */
    public void GetCategoryCagegoryList(final int id) {
        // The request body is a single-key object; for example, a key of 2 produces {"Cat":2}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The content type is parsed from the media_type string resource rather than set in code.
        OkHttpUtils.postString().url(APIConstant.GetCategoryCagegoryList)
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Returning when the activity is finishing avoids touching dialogs or showing
                // toasts after it has closed; onResponse applies the same guard.
                if (isFinishing()) {
                    return;
                }
                dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                Logger.e("我要发布", "ActivityPublishCenter--GetCategoryCagegoryList-->" + response);
                // The dialog is dismissed before the reply is parsed, so both the success and the
                // failure callbacks below run with it already closed.
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        // items is passed on as the raw string from the reply, together with the
                        // category id; total is not used.
                        Intent intent = new Intent(ActivityPublishCenterNew.this, ActivityPublishChooseType.class);
                        intent.putExtra("id", id);
                        intent.putExtra("items", items);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Failures reported by dealResponse show the server's message as a short
                        // toast, and the screen stays open.
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
