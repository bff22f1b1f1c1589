/*
 * Shows the signed-in seller's shop header and a paged list of their retail items. A row tap opens
 * a dialog to change price and stock, a long press deletes the row, and the add row starts the
 * product-adding flow. initViews reads the user from the application, fills the header through
 * setUserInfo and loads page 1. The first successful load sets retailUserState, which, together
 * with isAddProduct, decides where checkPublishInfo and onActivityResult send the user next. Every
 * network call posts JSON and skips its UI work once the activity is finishing.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityPictureShow;
import com.rensarel.smarttradetwo.adapter.publish.PublishRetailListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosRetailList;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserWithEp;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布零售列表商品列表
 */
public class ActivityPublishRetailList extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemLongClickListener, OnItemClickListener {

    @Bind(R.id.iv_pic)
    RoundedImageView mIvPic;
    @Bind(R.id.tv_addr)
    TextView mTvAddr;
    @Bind(R.id.tv_namePhone)
    TextView mTvNamePhone;
    @Bind(R.id.tv_wechat)
    TextView mTvWechat;
    @Bind(R.id.layout_edInfo)
    RelativeLayout mLayoutEdInfo;
    @Bind(R.id.hintTv)
    TextView mHintTv;
    @Bind(R.id.line)
    View mLine;
    @Bind(R.id.addLlyt)
    LinearLayout mAddLlyt;
    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ListView mLvRetail;
    @Bind(R.id.tv_hint)
    TextView mTvHint;

    /**
     * Page index sent to the server, at 10 rows per page. Refresh, reload and a plain return from
     * request 0 set it back to 1; load more increments it.
     */
    private int page = 1;
    private Context mContext;
    private User mUser;
    private PublishRetailListAdapter adapter_retail;
    /** -1.用户信息不完整   0.店铺信息未提交   1.店铺信息已提交 */
    private int retailUserState = -1;
    /**
     * Set to false by the first successful list response, so retailUserState is derived from
     * server data only once. Later pages and refreshes keep whatever the add flow has set.
     */
    private boolean isOne = true;
    /**
     * Lets the long-press-to-delete hint toast appear only the first time a non-empty page
     * arrives.
     */
    private boolean isFirstHint = true;
    /**
     * Read in onActivityResult for request 0. When true, a successful return from the edit screen
     * goes straight on to the product chooser instead of reloading the list.
     */
    private boolean isAddProduct = false;   //是否为添加商品时跳转去完善信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Tints the status bar with the theme color before the layout is inflated.
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_retail_list);
        // Must follow setContentView so the annotated views can be found; initViews relies on them
        // being non-null.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        mHintTv.setText(getString(R.string.publish_add_product_hint));

        // The adapter starts with no rows. It receives this activity, which also implements the
        // custom OnItemClickListener handled by onItemClick(int).
        adapter_retail = new PublishRetailListAdapter(mContext, null, this);

        // Both the info block and the add row go to onClick, which switches on the view id.
        mLayoutEdInfo.setOnClickListener(this);
        mAddLlyt.setOnClickListener(this);

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mLvRetail.setOnItemClickListener(this);
        mLvRetail.setOnItemLongClickListener(this);

        mLvRetail.setAdapter(adapter_retail);

        // Must be loaded before setUserInfo, which dereferences mUser without a null check.
        // Activity results later replace it.
        mUser = BaseApplication.getInstance().getUser_2();
        setUserInfo();
        // First load shows the loading dialog, and its success also sets retailUserState.
        GetUserPosRetailList(true);
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        // The title falls back to an empty string when there is no shop or the shop has no name.
        title.setText(mUser.getPosMall() == null || TextUtils.isEmpty(mUser.getPosMall().getOrgName()) ? "" : mUser.getPosMall().getOrgName());
        if (!TextUtils.isEmpty(mUser.getFaceUrl()))
            Glide.with(this).load(mUser.getFaceUrl()).asBitmap().placeholder(R.drawable.ease_default_avatar).into(mIvPic);
        mTvAddr.setText(TextUtils.isEmpty(mUser.getAddress()) ? getString(R.string.no_available_data) : mUser.getAddress());
        //姓名
        String NickName;
        // Shop contact fields win over the user's own. Each falls back to the user's value and
        // then to the no-data text; for example, an empty shop link phone and an empty mobile
        // number show the no-data text for the phone.
        if (mUser.getPosMall() == null || TextUtils.isEmpty(mUser.getPosMall().getLinkName()))
            NickName = TextUtils.isEmpty(mUser.getNickName()) ? getString(R.string.no_available_data) : mUser.getNickName();
        else
            NickName = mUser.getPosMall().getLinkName();
        //电话
        String phone;
        if (mUser.getPosMall() == null || TextUtils.isEmpty(mUser.getPosMall().getLinkPhone()))
            phone = TextUtils.isEmpty(mUser.getMobilePhone()) ? getString(R.string.no_available_data) : mUser.getMobilePhone();
        else
            phone = mUser.getPosMall().getLinkPhone();
        // Name and phone share one text view, separated by a tab.
        mTvNamePhone.setText(NickName + "\t" + phone);
        mTvWechat.setText(TextUtils.isEmpty(mUser.getWeixin()) ? getString(R.string.no_available_data) : mUser.getWeixin());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Editing info from the header clears isAddProduct and uses request code 1. Its result
            // then only refreshes the header and state and never opens the chooser.
            case R.id.layout_edInfo:
                isAddProduct = false;
                startActivityForResult(new Intent(this,ActivityPublishRetailEditInfo.class).putExtra("User",GsonHelper.getGson().toJson(mUser)),1);
                break;
            case R.id.addLlyt:
                // The check decides whether to go to the edit screen, save the shop first, or open
                // the chooser.
                checkPublishInfo();
                break;
        }
    }

    /**
     * Copies the nickname, full name, WeChat id, mobile phone, address, city and coordinates of a
     * UserWithEp into a new User. The new User's other fields keep their defaults.
     */
    private User getUserWithEp(UserWithEp posMall) {
        User userWithEp = new User();
        userWithEp.setNickName(posMall.getNickName());
        userWithEp.setFullName(posMall.getFullName());
        userWithEp.setWeixin(posMall.getWeixin());
        userWithEp.setMobilePhone(posMall.getMobilePhone());
        userWithEp.setAddress(posMall.getAddress());
        userWithEp.setCityName(posMall.getCityName());
        userWithEp.setCoord(posMall.getCoord());
        return userWithEp;
    }

    /**
     * 检查是否可以添加商品
     */
    private boolean checkPublishInfo() {
        // Becomes true only on the branch that opens the chooser directly.
        boolean isStatart = false;
        // Info counts as incomplete when coordinates are missing or both exactly 0, when there is
        // no shop, or when the shop id, name, link phone or link name is empty.
        if (mUser.getCoord() == null || (mUser.getCoord().getLat() == 0 && mUser.getCoord().getLng() == 0) || mUser.getPosMall() == null || TextUtils.isEmpty(mUser.getPosMall().getOrgId())
                || TextUtils.isEmpty(mUser.getPosMall().getOrgName()) || TextUtils.isEmpty(mUser.getPosMall().getLinkPhone()) || TextUtils.isEmpty(mUser.getPosMall().getLinkName())) {
            // Marks this edit launch as part of adding a product, so onActivityResult opens the
            // chooser once the edited user comes back.
            isAddProduct = true;
            ToastUtil.showToast(R.string.publish_retial_info_faultiness_hint);
            startActivityForResult(new Intent(this, ActivityPublishRetailEditInfo.class).putExtra("User", GsonHelper.getGson().toJson(mUser)).putExtra("isChoose", false), 0);
        } else {
            // State 0 means the info is complete locally but not submitted, so the shop is saved
            // first and the chooser opens from that request's success.
            if (retailUserState == 0) {
                UpdateUser();
            } else {
                // Any other state opens the chooser at once, passing the current state as an
                // extra.
                startActivityForResult(new Intent(this, ActivityPublishRetailChooseProduct.class).putExtra("User", GsonHelper.getGson().toJson(mUser)).putExtra("retailUserState", retailUserState), 0);
                isStatart = true;
            }
        }
        return isStatart;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row tap opens the price and stock dialog for the item at that position.
        PosRetail product = adapter_retail.getItem(position);
        showEditDiaolog(product);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored entirely, so isAddProduct keeps its value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 0 is used both by the edit screen in the add flow and by the
                // product chooser.
                case 0:
                    if (data != null) {
                        mUser = (User) data.getSerializableExtra("User");
                        if(mUser != null){
                            // A returned user moves state -1 or 0 to 1; a state already at 1 is
                            // left alone.
                            if (retailUserState == -1 || retailUserState == 0) {
                                retailUserState = 1;
                            }
                            setUserInfo();
                        }
                    }
                    // After the edit screen in the add flow, the chooser opens next. Otherwise the
                    // list reloads from page 1 with the loading dialog.
                    if (isAddProduct) {
                        isAddProduct = false;
                        startActivityForResult(new Intent(this, ActivityPublishRetailChooseProduct.class).putExtra("User", GsonHelper.getGson().toJson(mUser)).putExtra("retailUserState", retailUserState), 0);
                    } else{
                        page = 1;
                        GetUserPosRetailList(true);
                    }
                    break;
                case 1: //编辑用户信息
                    // For a plain edit, only state -1 moves, and it moves to 0. The next add then
                    // goes through UpdateUser before the chooser.
                    mUser = (User) data.getSerializableExtra("User");
                    if(mUser != null){
                        if (retailUserState == -1) {
                            retailUserState = 0;
                        }
                        setUserInfo();
                    }
                    break;
            }
        }
    }

    /**
     * Posts the user's nickname, address, WeChat id, coordinates and city to the shop update
     * endpoint as JSON.
     */
    private void UpdateUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NickName", mUser.getNickName());
            jsonObject.put("Address", mUser.getAddress());
            jsonObject.put("Weixin", mUser.getWeixin());
            // getCoord is dereferenced without a check. checkPublishInfo calls this only after
            // confirming the coordinates are present.
            jsonObject.put("Lat", mUser.getCoord().getLat());
            jsonObject.put("Lng", mUser.getCoord().getLng());
            jsonObject.put("CityName", mUser.getCityName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both callbacks, provided the activity is not
        // finishing.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.UpdatePosMall)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The finishing check skips dialog and toast work when the reply arrives after the
                // activity has started closing.
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    Logger.e("完善用户信息","ActivityPublishRetailEditInfo--UpdateUser-->"+response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Success marks the shop as submitted before opening the chooser, so
                            // later adds skip this request.
                            retailUserState = 1;
                            startActivityForResult(new Intent(ActivityPublishRetailList.this, ActivityPublishRetailChooseProduct.class).putExtra("User", GsonHelper.getGson().toJson(mUser)).putExtra("retailUserState", retailUserState), 0);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final PosRetail posRetail = adapter_retail.getItem(position);
        // Asks for confirmation before deleting; cancel does nothing.
        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.publish_retail_del_hint), new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                // The position captured at press time is the one DeletePosRetail later removes
                // from the adapter.
                DeletePosRetail(posRetail.getRetailId(), position);
            }

            @Override
            public void cancel() {
            }
        });
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }

    @Override
    public void onRefresh() {
        // Refresh and load more skip the loading dialog. The page is set before the request reads
        // it.
        page = 1;
        GetUserPosRetailList(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; for example, going from 2 to 3 asks for rows 21 to 30 at
        // 10 per page.
        page++;
        GetUserPosRetailList(false);
    }

    private void showEditDiaolog(final PosRetail posRetail) {
        // Builds the edit dialog from its own layout. Every view below is found inside that
        // layout, not the activity.
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_publish_retail_edit_item, null);
        final Dialog editDialog = DialogUtil.getDialog(mContext, 0.8f, layout);
        ImageView iv_pic = (ImageView) layout.findViewById(R.id.iv_pic);
        // Falls back to the default picture when the product has no images, or the first image is
        // null or has no URL. Only the first image is ever shown.
        if (posRetail.getProduct().getImages() == null || posRetail.getProduct().getImages().isEmpty() || posRetail.getProduct().getImages().get(0) == null || TextUtils.isEmpty(posRetail.getProduct().getImages().get(0).getImgUrl()))
            iv_pic.setImageResource(R.mipmap.detail_default);
        else
            Glide.with(mContext).load(posRetail.getProduct().getImages().get(0).getImgUrl()).asBitmap().placeholder(R.mipmap.detail_default).into(iv_pic);
        ((TextView) layout.findViewById(R.id.tv_productName)).setText(posRetail.getProduct().getProductName());
        ((TextView) layout.findViewById(R.id.tv_priceUint)).setText(!TextUtils.isEmpty(posRetail.getProduct().getUnit()) ? posRetail.getProduct().getCurrency() : getString(R.string.rmb_icon));
        final EditText ed_price = (EditText) layout.findViewById(R.id.ed_price);
        final EditText ed_stockNum = (EditText) layout.findViewById(R.id.ed_stockNum);
        TextView tv_stockUint = (TextView) layout.findViewById(R.id.tv_stockUint);
        // A price or stock of 0 leaves the field empty rather than showing 0. Otherwise the cursor
        // goes after the prefilled text; for example, the text 12.5 puts it at index 4.
        if (posRetail.getPrice() != 0) {
            ed_price.setText(posRetail.getPrice() + "");
            ed_price.setSelection((posRetail.getPrice() + "").length());
        }
        if (posRetail.getStock() != 0){
            ed_stockNum.setText(posRetail.getStock() + "");
            ed_stockNum.setSelection((posRetail.getStock() + "").length());
        }
        // The stock unit label is a slash followed by the item unit, or by the generic count
        // string when the unit is empty.
        tv_stockUint.setText("/" + (TextUtils.isEmpty(posRetail.getUnit()) ? getString(R.string.count_goods) : posRetail.getUnit()));
        layout.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button closes the dialog without saving.
                editDialog.dismiss();
            }
        });
        layout.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed input is checked in order (price empty, price format, price sign, then
                // the same for stock), and the first failure shows a toast and keeps the dialog
                // open.
                String priceStr = ed_price.getText().toString().trim();
                if(TextUtils.isEmpty(priceStr)){
                    ToastUtil.showToast("请输入价格");
                    return;
                }
                // Non-numeric text such as "." or "1a" is rejected with the format hint.
                final double price;
                try {
                    // Double.valueOf also accepts forms such as 1e2, which becomes 100.0.
                    price = Double.valueOf(priceStr);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入正确格式的价格");
                    return;
                }
                // Zero and negative prices get the same format hint as unparseable text.
                if(price <= 0){
                    ToastUtil.showToast("请输入正确格式的价格");
                    return;
                }
                String stockStr = ed_stockNum.getText().toString().trim();
                if(TextUtils.isEmpty(stockStr)){
                    ToastUtil.showToast("请输入库存数量");
                    return;
                }
                // Digits beyond the long range are rejected with the format hint.
                final long stock;
                try {
                    // The field is read and trimmed again, so this matches stockStr. A decimal
                    // such as 2.5 fails here and shows the format hint.
                    stock = Long.valueOf(ed_stockNum.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("请输入正确格式的库存数量");
                    return;
                }
                // Zero is rejected, so the smallest accepted stock is 1.
                if(stock <= 0){
                    ToastUtil.showToast("请输入正确格式的库存数量");
                    return;
                }
                // The row already exists on the server, so the update is sent directly.
                UpdatePosRetail(posRetail, price, stock);
                // Runs after the update is sent.
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * 删除商品
     */
    private void DeletePosRetail(String id, final int position) {
        // Deletes one retail row by id. On success it removes the row at the given adapter
        // position locally instead of reloading the list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "jsonArray-->" + jsonObject);
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.DeletePosRetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    Logger.e(ActivityPublishRetailList.class.getSimpleName(),"CreatePosRetail-->"+response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The adapter's own list is edited directly, then the view is told to
                            // redraw.
                            adapter_retail.getDatas().remove(position);
                            adapter_retail.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }

            }
        });
    }

    /**
     * Posts the row id with the new price and stock.
     */
    private void UpdatePosRetail(final PosRetail posRetail, final double price, final long stock) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("RetailId", posRetail.getRetailId());
            jsonObject.put("Price", price);
            jsonObject.put("Stock", stock);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "jsonArray-->" + jsonObject);
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.UpdatePosRetail)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    Log.e(ActivityPublishRetailList.class.getSimpleName(),"CreatePosRetail-->"+response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The PosRetail passed in from the dialog changes only after the
                            // server accepts, so a failed update leaves the row as it was.
                            posRetail.setPrice(price);
                            posRetail.setStock(stock);
                            adapter_retail.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }

            }
        });
    }

    /**
     * 获取用户零售商品列表
     * @param isShowLoading 是否显示加载的dialog
     */
    private void GetUserPosRetailList(boolean isShowLoading) {
        // The user id comes from the application's user, not from mUser.
        User user = BaseApplication.getInstance().getUser_2();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PosUserId", user.getUserId());
            // Page size 10 here is also the full-page threshold checked when rows arrive.
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "jsonObject-->" + jsonObject);
        // Only the initial load, return paths and reload pass true. Swipe actions rely on the
        // layout's own indicator.
        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));

        OkHttpUtils.postString().url(APIConstant.GetUserPosRetailList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    // Both swipe indicators are stopped, whichever of refresh or load more started
                    // the call.
                    mSwipeToLoadLayout.stopRefresh();
                    mSwipeToLoadLayout.stopLoadMore();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    Logger.e(ActivityPublishRetailList.class.getSimpleName(),"GetUserPosRetailList-->"+response);
                    dismissDialog();
                    mSwipeToLoadLayout.stopRefresh();
                    mSwipeToLoadLayout.stopLoadMore();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            PosRetailList posRetailList = GsonHelper.getGson().fromJson(items, PosRetailList.class);

                            // Runs once. Missing coordinates, or both 0, give -1. Otherwise a shop
                            // in the response with a nonzero lat or lng gives 1, and anything else
                            // gives 0.
                            if (isOne) {
                                isOne = false;
                                Logger.e("Demo", "执行了");
                                if (mUser.getCoord() == null || (mUser.getCoord().getLat() == 0 && mUser.getCoord().getLng() == 0))
                                    retailUserState = -1;
                                else {
                                    if (posRetailList != null && posRetailList.getPosMall() != null && (posRetailList.getPosMall().getLat() != 0 || posRetailList.getPosMall().getLng() != 0))
                                        retailUserState = 1;
                                    else
                                        retailUserState = 0;
                                }
                            }
                            if (posRetailList != null && posRetailList.getPosRetails() != null && !posRetailList.getPosRetails().isEmpty()) {
                                if (isFirstHint) {
                                    ToastUtil.showToast(R.string.publish_retail_pressed_del_hint);
                                    isFirstHint = false;
                                }
                                // The adapter receives the page number together with the rows.
                                adapter_retail.setDatas(page, posRetailList.getPosRetails());
                                // Load more stays enabled only after a full page: 10 rows enable
                                // it, 7 disable it.
                                mSwipeToLoadLayout.setLoadMoreEnabled(posRetailList.getPosRetails().size() < 10 ? false : true);
                            } else if (page > 1) {
                                ToastUtil.showToast(R.string.no_more_data);
                                mSwipeToLoadLayout.setLoadMoreEnabled(false);
                            } else {
                                // An empty first page clears any old rows, then shows the empty
                                // view in the swipe layout's parent.
                                if (adapter_retail.getCount() > 0) {
                                    adapter_retail.getDatas().clear();
                                    adapter_retail.notifyDataSetChanged();
                                }
                                setEmptyView(mLvRetail, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }

            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Removes the empty view before refetching page 1 with the loading dialog.
        removeEmptyView(mLvRetail);
        page = 1;
        GetUserPosRetailList(true);
    }

    /**
     * Fetches the user info with a GET. A network error closes the activity, a null parsed user
     * shows the exit dialog, and a parsed user reloads the list without the loading dialog. The
     * parsed user is not stored.
     */
    public void GetUserInfo() {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.GetUserInfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                    // Unlike the other calls, a network failure here also finishes the activity.
                    finish();
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()){
                    Logger.e(ActivityPublishCenter.class.getSimpleName(),"GetUserInfo-->"+response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            UserWithEp userWithEp = GsonHelper.getGson().fromJson(items, new TypeToken<UserWithEp>(){}.getType());
                            if (userWithEp == null) {
                                showExitDialog(getString(R.string.http_failure));
                            } else {
                                GetUserPosRetailList(false);
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Reached through the custom OnItemClickListener, separately from the row tap.
        PosRetail posRetail = adapter_retail.getItem(position);
        Product product = posRetail.getProduct();
        // Opens the picture viewer with the whole Product when its first image has a URL;
        // otherwise it shows a no-picture toast.
        if(product.getImages() == null || product.getImages().isEmpty() || product.getImages().get(0) == null ||  TextUtils.isEmpty(product.getImages().get(0).getImgUrl()))
            ToastUtil.showToastResId(mContext,R.string.no_more_picture,Toast.LENGTH_SHORT);
        else {
            startActivity(new Intent(this, ActivityPictureShow.class).putExtra("Product",product));
        }
    }
}
