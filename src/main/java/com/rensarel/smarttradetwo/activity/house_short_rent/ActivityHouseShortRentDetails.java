/*
 * Shows the details page of one short-rent house and handles collecting it, ordering it, calling
 * support and chatting with support. `onCreate` reads the house id and starts two requests at
 * once: a GET for the house and a POST for its first evaluation. Each request callback stores its
 * outcome in a state field and sends a message to `handler`. The handler fills the `RecyclerView`
 * only when both requests have succeeded, and shows an exit dialog as soon as either one has
 * failed. A scroll listener fades the title bar from transparent to solid as the header image
 * scrolls away.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.house_short_rent.AdapterHouseShortRentDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.myenum.CollectionType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHouseShortRentDetails extends BaseActivity {
    private ImageView img_back;
    private RecyclerView recyclerView;
    private CheckableImageView btn_collect;
    /**
     * Height of the header image area in pixels, converted from 300 dp in `initViews`; the
     * title-bar fade thresholds are fractions of it.
     */
    private int headImgHeight;
    private View page_top;
    /**
     * Running total of vertical scroll, built by adding each `dy`; the scroll listener reads it
     * instead of querying the `RecyclerView`'s offset.
     */
    private int scrollY;
    /**
     * True once the bar has been drawn fully opaque, so the last scroll branch repaints only on
     * the first scroll past the fade zone.
     */
    private boolean visible;
    private String houseId;
    private HouseInfo houseInfo;
    private HouseEvaluateInfo evaluateInfo;

    /**
     * Stays 0 until the house request answers, and the handler treats 0 as still pending.
     */
    private int stateHouseInfo;//1：成功，2：失败
    private int stateEvaluateInfo;//1：成功，2：失败

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_short_rent_details);
        initViews();

        houseId = getIntent().getStringExtra("id");
        // Without an id there is nothing to load, so no request is sent and only the exit dialog
        // shows.
        if(TextUtils.isEmpty(houseId)){
            showExitDialog(getString(R.string.data_wrong));//缺少houseId，不可操作
        }else{
            ShowLoading(R.string.loading);
            // Both requests run at the same time; the loading dialog stays up until the handler
            // sees both outcomes or a failure.
            getHouseInfo();
            getEvaluateInfo();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // For example, at a density of 3 this is 900 px, so the fade starts once `scrollY` passes
        // 300.
        headImgHeight = DensityUtil.dip2px(this, 300);

        page_top = findViewById(R.id.page_top);
        ImmersionStatus.getInstance().setHeadPadding(this, page_top);
        img_back = (ImageView) findViewById(R.id.img_back);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btn_collect = (CheckableImageView) findViewById(R.id.btn_collect);
        ImageButton btn_call = (ImageButton) findViewById(R.id.btn_call);
        ImageButton btn_chat = (ImageButton) findViewById(R.id.btn_chat);
        Button btn_order = (Button) findViewById(R.id.btn_order);

        btn_collect.setOnClickListener(this);
        btn_call.setOnClickListener(this);
        btn_chat.setOnClickListener(this);
        btn_order.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // `scrollY` only tracks scrolls reported after the listener was attached, and
                // starts from 0 with the list at its top.
                scrollY += dy;
                // First third of the header: the bar and title are fully transparent, and the back
                // button gets its own rounded backdrop so it stays visible over the image.
                if (scrollY <= headImgHeight / 3) {
                    int color = Color.argb(0, 0, 141, 196);
                    page_top.setBackgroundColor(color);
                    visible = false;
                    int textColor = Color.argb(0, 255, 255, 255);
                    title.setTextColor(textColor);
                    img_back.setBackgroundResource(R.drawable.corner_alpha_black_less_14);
                } else if (scrollY > headImgHeight / 3 && scrollY + page_top.getHeight() <= headImgHeight) {
                    // Alpha grows linearly from 0 where the first third ends to 255 where the
                    // bar's bottom reaches the header's end. With a 900 px header and a 150 px
                    // bar, `scrollY` 525 gives 255*(525-300)/(600-150) = 127. The multiplication
                    // comes before the division, so integer division does not cut the result to 0.
                    int alpha = 255 * (scrollY - (headImgHeight / 3)) / ((headImgHeight / 3 * 2)-page_top.getHeight());
                    // A value outside the valid alpha range is skipped, which leaves the previous
                    // colours in place.
                    if (alpha >= 0 && alpha <= 255) {
                        int color = Color.argb(alpha, 0, 141, 196);
                        page_top.setBackgroundColor(color);
                        int textColor = Color.argb(alpha, 255, 255, 255);
                        title.setTextColor(textColor);
                    }
                    visible = false;
                    img_back.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                } else if (!visible) {
                    int color = Color.argb(255, 0, 141, 196);
                    page_top.setBackgroundColor(color);
                    visible = true;
                    int textColor = Color.argb(255, 255, 255, 255);
                    title.setTextColor(textColor);
                    img_back.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));

                }
            }
        });
    }

    /**
     * The request states use these two values, with 0 meaning no answer yet.
     */
    private final int STATE_SUCCESS = 1;
    private final int STATE_FAILURE = 2;
    private HandlerWeakReference handler = new HandlerWeakReference(this, new HandlerWeakReference.Callback() {
        @Override
        public void handleMessage(Message msg) {
            // Runs after each response. One failure is enough to exit, while success needs both
            // states set, so a success that arrives first just waits for the other request.
            if(stateHouseInfo == STATE_FAILURE || stateEvaluateInfo == STATE_FAILURE){
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }else if(stateHouseInfo == STATE_SUCCESS && stateEvaluateInfo == STATE_SUCCESS){
                dismissDialog();
                // `evaluateInfo` may still be null here if the evaluation list came back empty.
                AdapterHouseShortRentDetails adapter = new AdapterHouseShortRentDetails(getActivity(),houseInfo,evaluateInfo);
                recyclerView.setAdapter(adapter);

                // The title and the collect state come from the loaded house, so they are only set
                // once loading has succeeded.
                title.setText(houseInfo.getCaption().getCaption());
                btn_collect.setChecked(houseInfo.getExInfo().isMyCollected());
            }
        }
    });

    private void getHouseInfo(){
        // The house id is part of the URL path, and the request is a plain GET.
        String url = APIConstant.GetHouseInfo +"/"+ houseId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Once the activity is finishing, responses are ignored and the handler is not
                // triggered.
                if(!isFinishing()){
                    stateHouseInfo = STATE_FAILURE;
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Gson returns null when the items string is empty, and that case
                            // counts as a failure so the page never shows without a house.
                            houseInfo = GsonHelper.getGson().fromJson(items,HouseInfo.class);
                            if(houseInfo != null){
                                stateHouseInfo = STATE_SUCCESS;
                            }else{
                                stateHouseInfo = STATE_FAILURE;
                            }
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            stateHouseInfo = STATE_FAILURE;
                            handler.sendEmptyMessage(0);
                        }
                    });
                }
            }
        });
    }

    private void getEvaluateInfo(){
        // The house id goes in the query string. The JSON body asks for page 1 with a page size of
        // 1, so at most one evaluation is fetched.
        String url = APIConstant.getEvaluateInfo + "?houseId="+houseId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex",1);
            jsonObject.put("pageSize",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if(!isFinishing()){
                            stateEvaluateInfo = STATE_FAILURE;
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<HouseEvaluateInfo> infoList = GsonHelper.getGson().fromJson(items, new TypeToken<List<HouseEvaluateInfo>>() {
                                    }.getType());
                                    // An empty list still counts as success; the page simply has
                                    // no evaluation to show.
                                    if(!isEmpty(infoList)){
                                        evaluateInfo = infoList.get(0);
                                    }
                                    stateEvaluateInfo = STATE_SUCCESS;
                                    handler.sendEmptyMessage(0);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    stateEvaluateInfo = STATE_FAILURE;
                                    handler.sendEmptyMessage(0);
                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_collect:
                // The button's current checked state picks the request. The checked state itself
                // only changes in the success callbacks below, so a failed request leaves the
                // button as it was.
                if (btn_collect.isChecked()) {
                    deleteUserCollection();
                } else {
                    createUserCollection();
                }
                // The broadcast is sent right away, before the collect or uncollect request has
                // answered.
                Intent mIntent = new Intent("collectBoradcastReceiver");
                sendBroadcast(mIntent);
                break;
            case R.id.btn_order:
                //预定
                startActivity(new Intent(getActivity(), ActivityHouseShortRentCreateOrder.class).putExtra("info", GsonHelper.getGson().toJson(houseInfo)));
                break;
            case R.id.btn_call://拨打客服热线
                // Confirmation dialog showing the support number; the call is placed only if the
                // user confirms.
                DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.server_phong) + getString(R.string.str_kfdh), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        // 跳到电话应用
                        Intent intent = new Intent();
                        // ACTION_CALL dials directly rather than opening the dialer, which needs
                        // the call-phone permission at runtime; without it nothing is started.
                        intent.setAction(Intent.ACTION_CALL);
                        // Dials the support number held in the `str_kfdh` string resource.
                        intent.setData(Uri.parse("tel:" + getString(R.string.str_kfdh)));
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                            startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.btn_chat://咨询客服
                // The chat opens with a fixed support account id and a display name;
                // `isSupportTel` and `phone` also pass along the support number.
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("isHideDeleFriend",true);
                intent.putExtra("userId", "kefu0001");
                intent.putExtra("nickName", getActivity().getString(R.string.kefu));
                intent.putExtra("isSupportTel",true);
                intent.putExtra("phone",getString(R.string.str_kfdh));
                // If already logged in to chat, the chat opens at once. Otherwise a loading dialog
                // shows while `HuanxinLoginHelper` logs in, and its `closeMyDialog` callback
                // dismisses the dialog and then opens the chat.
                if (HXHelper.getInstance().isLoggedIn()) {
                    startActivity(intent);
                } else {
                    ShowLoading(getString(R.string.Is_landing));
                    //用户登录环信
                    HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                    hx.login(new HuanxinLoginHelper.closeDialog() {
                        @Override
                        public void closeMyDialog() {
                            dismissDialog();
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 收藏
     */
    private void createUserCollection() {
        // Collecting sends a single `ObjectId` together with the collection type for short-rent
        // houses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
            jsonObject.put("ObjectId", houseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.CreateUserCollection).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    // The dialog is closed before the response is parsed, so it is gone whether
                    // the call succeeds or fails.
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ToastUtil.showToast(R.string.collect_success);
                            // Only a confirmed success marks the button as collected.
                            btn_collect.setChecked(true);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // The server's message is shown as is, and the button keeps its state.
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void deleteUserCollection() {
        // Uncollecting sends an `Ids` array instead of a single id; here it always holds just this
        // house's id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(houseId);
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        com.zhy.http.okhttp.OkHttpUtils.postString().url(APIConstant.DeleteUserCollection).mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    // The dialog is closed whatever the server answers, before the answer is
                    // parsed.
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ToastUtil.showToast(R.string.cancel_collect);
                            // Only a confirmed removal unmarks the button; a failure leaves it
                            // checked.
                            btn_collect.setChecked(false);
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

}
