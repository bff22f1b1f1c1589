/*
 * Search screen for short-rent houses, with a right-side drawer listing the user's house orders.
 * onCreate binds the views. initViews then wires the listeners, starts a location request and
 * fires the first house search and the first order-list request. The house list pages through
 * SearchHouseInfo, driven by page and keyWord. The drawer pages through searchIndexOrderList,
 * driven by orderIndex and orderPageSize. Each drawer row gets status-dependent buttons whose text
 * MyClickListener switches on to cancel, check out, renew, pay or rate. Order changes go through
 * changeOrderStatus, which reloads the drawer from page 1 on success. Location results fill mCity
 * and isLoc, which gate the tv_allHouse button.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.customer.MyCustomAdapter;
import com.rensarel.smarttradetwo.activity.customer.OnItemClickListener;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.adapter.house_short_rent.HouseShortRentMainAdapter;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.ComboBox;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseLockerInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseWifiPwdInfo;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.myenum.SearchHouseSortType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.DividerGridItemDecoration;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/*
搜索
 */
public class ActivityHouseRentSearchMain extends BaseActivityForPay implements OnLoadMoreListener, OnRefreshListener, AppBarLayout.OnOffsetChangedListener, CustomLocationListener.GetLocationListener {

    @Bind(R.id.prlyt_title)
    PercentRelativeLayout prlyt_title;
    @Bind(R.id.layout_search)
    LinearLayout layout_search;
    @Bind(R.id.et_house)
    EditText et_house;
    @Bind(R.id.img_keySearch)
    ImageView img_keySearch;
    @Bind(R.id.tv_allHouse)
    TextView tv_allhouse;
    @Bind(R.id.tv_speedyHouse)
    TextView tv_speedyHouse;
    @Bind(R.id.tv_orderlive)
    TextView tv_orderlive;
    @Bind(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Created with a null list in initViews; SearchHouseInfo fills it, replacing on page 1 and
     * appending on later pages.
     */
    private HouseShortRentMainAdapter adapter_House;
    /**
     * Not bound by annotation; initViews finds it by the tag "mListView" inside the mContent
     * FrameLayout.
     */
    ListView rv_houseInfo;
    @Bind(R.id.view_empty)
    TextView view_empty;
    RelativeLayout re_drawer;

    /**
     * 1-based. A new keyword search, a refresh or the empty-view retry set it to 1; load-more
     * increments it before the request.
     */
    private int page = 1;   //搜索到第几页
    /**
     * Sent as "q" in SearchHouseInfo; only ckeckEditHouse changes it, so refresh and load-more
     * reuse the last submitted keyword.
     */
    private String keyWord = "";//关键字搜索
    private int statusHeight; //状态栏高度
    private Context mContext;
    /**
     * Created in initViews. Both location callbacks destroy it after their first result, and
     * tv_allHouse calls getMyLocation on it again when no location is known.
     */
    public CustomLocationListener locationListner = null;
    /**
     * Starts with the defaults from initCity and is overwritten only when reverse geocoding
     * returns an address.
     */
    private City mCity;
    /**
     * Becomes true only after GetMyPlaceByCoord returns an address, not on the raw location
     * callback.
     */
    private boolean isLoc = false;  //是否定位成功
    /**
     * Baseline alpha, out of 255, for the search bar background; onOffsetChanged raises it toward
     * 255 as the app bar collapses.
     */
    private int searchAlpha = 229;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_house_rent_search_main_new);
        // Must run before any bound field is used; the status-bar padding below and initViews both
        // read bound views.
        ButterKnife.bind(this);
        // From KitKat on the status bar is made translucent, so the title bar is padded down by
        // the status bar height to keep its content out from under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//沉浸式状态栏
            statusHeight = ImmersionStatus.getInstance().getStatusHeight(mContext);
            prlyt_title.setPadding(0, statusHeight, 0, 0);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
    }

    /**
     * Root of the drawer content; initViews looks up the drawer's RecyclerView and
     * SwipeToLoadLayout inside it.
     */
    @Bind(R.id.m_include)
    View m_include;
    @Override
    protected void initViews() {
        super.initViews();
        // Depends on the layout tagging the list "mListView" inside mContent. A missing tag leaves
        // rv_houseInfo null and the setAdapter call below fails.
        rv_houseInfo = (ListView) ((FrameLayout) findViewById(R.id.mContent)).findViewWithTag("mListView");
        re_drawer = (RelativeLayout) findViewById(R.id.re_drawer);
        adapter_House = new HouseShortRentMainAdapter(this, null);
        layout_search.getBackground().setAlpha(searchAlpha);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // All of these clicks route to this activity's onClick, which switches on the view id.
        tv_allhouse.setOnClickListener(this);
        tv_speedyHouse.setOnClickListener(this);
        view_empty.setOnClickListener(this);
        img_keySearch.setOnClickListener(this);
        tv_orderlive.setOnClickListener(this);
        et_house.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on the Enter key's ACTION_UP, so one key press triggers one search.
                // Every other event returns false and passes through.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    page = 1;
                    ckeckEditHouse();
                    return true;
                }
                return false;
            }
        });
        et_house.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        rv_houseInfo.setAdapter(adapter_House);
        // Sets the default city before location starts, so mCity is never null when a callback
        // arrives.
        initCity();
        locationListner = new CustomLocationListener(mContext, this);
        locationListner.getMyLocation();
        // The first search shows the loading dialog and runs with the empty keyword on page 1.
        SearchHouseInfo(true);
        // Locked closed, the drawer cannot be swiped open; only the openDrawer calls from
        // tv_orderlive and from a non-empty first order page open it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Makes the opened drawer consume touches so taps on it do not reach the content
                // underneath.
                drawerView.setClickable(true);
                drawerView.requestFocus();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Searching within m_include returns the drawer's copies of these ids, even though the
        // main list's SwipeToLoadLayout uses the same swipeToLoadLayout id.
        drawer_recyclerView = (RecyclerView) m_include.findViewById(R.id.swipe_target);
        drawer_swipeToLoadLayout = (SwipeToLoadLayout) m_include.findViewById(R.id.swipeToLoadLayout);
        drawer_swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it.
                orderIndex = 1;
                searchIndexOrderList();
            }
        });
        drawer_swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more advances the page before the request, so orderIndex always names the
                // page being fetched; a failed request steps it back.
                orderIndex++;
                searchIndexOrderList();
            }
        });

        drawer_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row binder for the drawer orders; Datas.get(position) is the order for the row being
        // bound.
        myCustomAdapter  = new MyCustomAdapter<HouseOrderInfo>(this, null, R.layout.item_rentmain_houseorder) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                ImageView ima_headurl = (ImageView) holder.itemView.findViewById(R.id.ima_headurl);
                TextView tv_name = (TextView) holder.itemView.findViewById(R.id.tv_name);
                TextView tv_dizhi = (TextView) holder.itemView.findViewById(R.id.tv_dizhi);
                TextView tv_menpai = (TextView) holder.itemView.findViewById(R.id.tv_menpai);
                TextView tv_date = (TextView) holder.itemView.findViewById(R.id.tv_date);
                LinearLayout ll_button = (LinearLayout) holder.itemView.findViewById(R.id.ll_button);
                LinearLayout rightview = (LinearLayout) holder.itemView.findViewById(R.id.rightview);
                LinearLayout ll_doors = (LinearLayout) holder.itemView.findViewById(R.id.ll_doors);
                TextView tv_state = (TextView) holder.itemView.findViewById(R.id.tv_state);
                // The head image path from the server is relative and is prefixed with RENSAREL_HOST.
                Glide.with(ActivityHouseRentSearchMain.this.getActivity()).load(APIConstant.RENSAREL_HOST+Datas.get(position).getHeadImg()).placeholder(R.mipmap.detail_default).into(ima_headurl);
                tv_name.setText(Datas.get(position).getHouseName());
                TextPaint tp = tv_name.getPaint();
                // Fake bold draws the house name bold without needing a bold typeface.
                tp.setFakeBoldText(true);
                tv_dizhi.setText(Datas.get(position).getLocationInfo().getAddress());
                tv_menpai.setText(Datas.get(position).getLocationInfo().getAddressDetail());
                // Each formatted date has its dashes turned into dots, so the single "-" left in
                // the text separates the begin and end dates.
                tv_date.setText("租期 " + TimeHelper.formatServerTimeShot(Datas.get(position).getBeginDate()).replace("-", ".") + "-" + TimeHelper.formatServerTimeShot(Datas.get(position).getEndDate()).replace("-", "."));
                TextView[] textViews = null;
                // New button views are made on every bind because a view can have only one parent.
                // Adding the previous row's instances to another row would throw. MyClickListener
                // therefore relies on the button text, not on these fields.
                initTextViews();
                // Picks the label and buttons from the status fields. Order status 0 or 1 means
                // "待支付" with pay and cancel buttons. Status 2 splits by payed sub-state 1 to 4,
                // and status 3 by success sub-state. Any other status is shown as cancelled.
                if (Datas.get(position).getOrderStatus() == 0 || Datas.get(position).getOrderStatus() == 1) {
                    textViews = new TextView[]{fukuan, quxiaodingdan};
                    tv_state.setText("待支付");
                } else if (Datas.get(position).getOrderStatus() == 2) {
                    if (Datas.get(position).getPayedDetailStauts() == 1) {
                        tv_state.setText("待交房");
                        // Cancel sub-state 0 means no cancel request is pending. Then lockers add
                        // the tuifang button beside shenqingquxiao; a pending request shows only
                        // the in-progress label.
                        if (Datas.get(position).getCancelingDetailStauts() == 0) {
                            if (Datas.get(position).getLockers() != null && Datas.get(position).getLockers().size() != 0) {
                                textViews = new TextView[]{tuifang, shenqingquxiao};
                            } else
                                textViews = new TextView[]{shenqingquxiao};
                        } else {
                            textViews = new TextView[]{shenqingquxiaozhong};
                        }
                    } else if (Datas.get(position).getPayedDetailStauts() == 2) {
                        tv_state.setText("已入住");
                        if (Datas.get(position).getLockers() != null && Datas.get(position).getLockers().size() != 0) {
                            textViews = new TextView[]{tuifang, xuzu};
                        } else {
                            textViews = new TextView[]{tuifang, xuzu};
                        }
                    } else if (Datas.get(position).getPayedDetailStauts() == 3) {
                        tv_state.setText("退房中");
                        textViews = new TextView[]{tuifangzhong};
                    } else if (Datas.get(position).getPayedDetailStauts() == 4) {
                        tv_state.setText("已退房");
                        textViews = new TextView[]{zaicidingfang, tuifangchenggong};
                    }
                } else if (Datas.get(position).getOrderStatus() == 3) {
                    if (Datas.get(position).getSuccessDetailStauts() == 1) {
                        tv_state.setText("待评价");
                        textViews = new TextView[]{zaicidingfang, pingjia};
                    } else if (Datas.get(position).getSuccessDetailStauts() == 2) {
                        tv_state.setText("已评价");
                        textViews = new TextView[]{zaicidingfang, jiaoyichenggong};
                    } else {
                        textViews = new TextView[]{zaicidingfang};
                    }
                } else {
                    tv_state.setText("已取消");
                    // Cancel statuses 4, 5 and 6 show jiaoyiguanbi; every other cancelled order
                    // shows yiquxiao.
                    if (Datas.get(position).getCancelStauts() == 4 || Datas.get(position).getCancelStauts() == 5 || Datas.get(position).getCancelStauts() == 6) {
                        textViews = new TextView[]{zaicidingfang, jiaoyiguanbi};
                    } else
                        textViews = new TextView[]{zaicidingfang, yiquxiao};
                }
                // Clearing is needed because holders are recycled and would still hold the
                // previous row's buttons.
                ll_button.removeAllViews();
                addViews(ll_button, textViews);
                // Every button in the row shares a listener bound to this row's order; the
                // listener picks the action from the button's text.
                for (int i = 0; i < ll_button.getChildCount(); i++) {
                    ll_button.getChildAt(i).setOnClickListener(new MyClickListener(Datas.get(position)));
                }
                // Measures rightview with unspecified specs to get its natural height, then gives
                // the head image that height. The measurement is done here because the row may not
                // have been laid out yet.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                rightview.measure(w, h);
                int height = rightview.getMeasuredHeight();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ima_headurl.getLayoutParams();
                layoutParams.height = height;
                ima_headurl.setLayoutParams(layoutParams);
                // setDoorKeys runs even when there are no lockers; the empty list makes it just
                // clear ll_doors.
                if (Datas.get(position).getLockers() != null && Datas.get(position).getLockers().size() != 0) {
                    setDoorKeys(Datas.get(position), Datas.get(position).getLockers(), ll_doors);
                } else {
                    setDoorKeys(Datas.get(position), new ArrayList<HouseLockerInfo>(), ll_doors);
                }

                // Payed sub-state 1 redraws ll_doors with one placeholder locker named "待交房" (id
                // and code "-1"). setDoorKeys clears first, so the placeholder replaces any locker
                // rows drawn just above.
                if (Datas.get(position).getOrderStatus() == 2 && Datas.get(position).getPayedDetailStauts() == 1) {
                    ArrayList<HouseLockerInfo> houseLockerInfos = new ArrayList<>();
                    HouseLockerInfo houseLockerInfo = new HouseLockerInfo();
                    houseLockerInfo.setName("待交房");
                    houseLockerInfo.setId("-1");
                    houseLockerInfo.setCode("-1");
                    houseLockerInfos.add(houseLockerInfo);
                    setDoorKeys(Datas.get(position), houseLockerInfos, ll_doors);
                }
            }
        };
        myCustomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                Intent intent = new Intent(ActivityHouseRentSearchMain.this, ActivityOrderDetail.class);
                // The cast requires HouseOrderInfo to be Serializable; it is the same object the
                // adapter holds at that position.
                intent.putExtra("houseOrderInfo", (Serializable) myCustomAdapter.getDate().get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            }
        });
        drawer_recyclerView.setAdapter(myCustomAdapter);
        drawer_recyclerView.addItemDecoration(
                new DividerGridItemDecoration(getActivity()));
        // One shared empty-state label for the drawer, which setEmptyView adds and removes.
        // Tapping it starts the drawer refresh, whose listener resets orderIndex to 1.
        textView = new TextView(getActivity());
        textView.setText("暂无数据,点击刷新");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer_swipeToLoadLayout.startRefresh();
            }
        });
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
        // The initial drawer fetch. If page 1 returns orders, the response handler opens the
        // drawer on its own.
        searchIndexOrderList();
    }

    private SwipeToLoadLayout drawer_swipeToLoadLayout;
    private RecyclerView drawer_recyclerView;
    TextView tuifang,shenqingquxiao,fukuan,quxiaodingdan,zaicidingfang,tuifangzhong,xuzu,jiaoyiguanbi,pingjia,jiaoyichenggong,tuifangchenggong,yiquxiao;
    /**
     * Builds fresh action buttons: 14sp, single line, centred, 5dp horizontal padding and 5px
     * vertical. The label text is matched in addViews for styling and in MyClickListener for the
     * action, so a changed label must change in all three places.
     */
    void initTextViews(){
        shenqingquxiaozhong = new TextView(getActivity());
        shenqingquxiaozhong.setText("申请取消中");
        shenqingquxiaozhong.setTextSize(14);
        shenqingquxiaozhong.setSingleLine(true);
        shenqingquxiaozhong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        shenqingquxiaozhong.setGravity(Gravity.CENTER);

        xunzhaoqitafangyuan = new TextView(getActivity());
        xunzhaoqitafangyuan.setText("寻找其他房源");
        xunzhaoqitafangyuan.setTextSize(14);
        xunzhaoqitafangyuan.setSingleLine(true);
        xunzhaoqitafangyuan.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        xunzhaoqitafangyuan.setGravity(Gravity.CENTER);

        tuifangchenggong = new TextView(getActivity());
        tuifangchenggong.setText("退房成功");
        tuifangchenggong.setTextSize(14);
        tuifangchenggong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        tuifangchenggong.setSingleLine(true);
        tuifangchenggong.setGravity(Gravity.CENTER);

        quxiaodingdan = new TextView(getActivity());
        quxiaodingdan.setText("取消订单");
        quxiaodingdan.setTextSize(14);
        quxiaodingdan.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        quxiaodingdan.setSingleLine(true);
        quxiaodingdan.setGravity(Gravity.CENTER);

        fukuan = new TextView(getActivity());
        fukuan.setText("付款");
        fukuan.setTextSize(14);
        fukuan.setSingleLine(true);
        fukuan.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        fukuan.setGravity(Gravity.CENTER);
        tuifang = new TextView(getActivity());
        tuifang.setText("退房");
        tuifang.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        tuifang.setTextSize(14);
        tuifang.setSingleLine(true);
        tuifang.setGravity(Gravity.CENTER);
        shenqingquxiao = new TextView(getActivity());
        shenqingquxiao.setText("申请取消");
        shenqingquxiao.setTextSize(14);
        shenqingquxiao.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        shenqingquxiao.setSingleLine(true);
        shenqingquxiao.setGravity(Gravity.CENTER);

        zaicidingfang = new TextView(getActivity());
        zaicidingfang.setText("再次订房");
        zaicidingfang.setTextSize(14);
        zaicidingfang.setSingleLine(true);
        zaicidingfang.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        zaicidingfang.setGravity(Gravity.CENTER);

        pingjia = new TextView(getActivity());
        pingjia.setText("评价");
        pingjia.setTextSize(14);
        pingjia.setSingleLine(true);
        pingjia.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        pingjia.setGravity(Gravity.CENTER);
        jiaoyichenggong = new TextView(getActivity());
        jiaoyichenggong.setText("交易成功");
        jiaoyichenggong.setTextSize(14);
        jiaoyichenggong.setSingleLine(true);
        jiaoyichenggong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        jiaoyichenggong.setGravity(Gravity.CENTER);

        tuifangzhong = new TextView(getActivity());
        tuifangzhong.setText("退房中");
        tuifangzhong.setTextSize(14);
        tuifangzhong.setSingleLine(true);
        tuifangzhong.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        tuifangzhong.setGravity(Gravity.CENTER);
        yiquxiao = new TextView(getActivity());
        yiquxiao.setText("已取消");
        yiquxiao.setTextSize(14);
        yiquxiao.setSingleLine(true);
        yiquxiao.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        yiquxiao.setGravity(Gravity.CENTER);
        xuzu = new TextView(getActivity());
        xuzu.setText("续租");
        xuzu.setTextSize(14);
        xuzu.setSingleLine(true);
        xuzu.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        xuzu.setGravity(Gravity.CENTER);

        jiaoyiguanbi = new TextView(getActivity());
        jiaoyiguanbi.setText("交易关闭");
        jiaoyiguanbi.setTextSize(14);
        jiaoyiguanbi.setSingleLine(true);
        jiaoyiguanbi.setPadding(dip2px(getActivity(), 5), 5, dip2px(getActivity(), 5), 5);
        jiaoyiguanbi.setGravity(Gravity.CENTER);
    }
    TextView shenqingquxiaozhong,xunzhaoqitafangyuan;
    /**
     * Each button is added before it is styled, because setLayoutParams needs the
     * LinearLayout.LayoutParams and the parent that addView supplies. Labels for cancel, renew,
     * check-out and apply-cancel get orange; in-progress labels and "评价" get red; all others get
     * green.
     */
    void addViews(LinearLayout linearLayout, TextView[] tvs) {
            for (int i = 0; i < tvs.length; i++) {
                linearLayout.addView(tvs[i]);
                if (tvs[i].getText().equals("取消订单")|| tvs[i].getText().equals("续租")|| tvs[i].getText().equals("退房")|| tvs[i].getText().equals("申请取消"))
                    setLayoutParams(tvs[i], R.drawable.bg_corner_3_storke_orange);
                else if(tvs[i].getText().equals("退房中") || tvs[i].getText().equals("取消中") || tvs[i].getText().equals("申请取消中") ||tvs[i].getText().equals("评价") ) {
                    setLayoutParams(tvs[i], R.drawable.bg_corner_3white_stroke_red);
                }else {
                    setLayoutParams(tvs[i], R.drawable.bg_corner_3white_stroke_green);
                }
            }
    }

    /**
     * Sets the background and the matching text colour, then gives the button width 0 and weight 1
     * so all buttons in the row share its width equally.
     */
    void setLayoutParams(TextView textView, int drawble) {
        textView.setBackgroundResource(drawble);
        if (drawble == R.drawable.bg_corner_3_storke_orange)
            textView.setTextColor(getResources().getColor(R.color.orange));
        else if (drawble == R.drawable.bg_corner_3white_stroke_red)
            textView.setTextColor(getResources().getColor(R.color.red));
        else
            textView.setTextColor(getResources().getColor(R.color.light_green));

        // This cast works only after the view is in a LinearLayout, which addViews ensures.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // Compares view ids to decide whether the button is the row's first child. The first child
        // gets only a right margin; the others get 3dp on both sides.
        if (((ViewGroup) textView.getParent()).getChildAt(0).getId() != textView.getId()) {
            layoutParams.setMargins(dip2px(getActivity(), 3), 0, dip2px(getActivity(), 3), 0);
        } else
            layoutParams.setMargins(0, 0, dip2px(getActivity(), 3), 0);
        layoutParams.width = 0;
        layoutParams.weight = 1;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);

    }

    /*
    显示WIFI密码和开锁按钮
     */
    void setDoorKeys(HouseOrderInfo orderInfo, ArrayList<HouseLockerInfo> doorKeys, LinearLayout content) {
        // Clears first so a second call on the same row replaces the first call's rows. A null or
        // empty locker list leaves content empty, and then the WiFi row is not shown either.
        content.removeAllViews();
        if (doorKeys != null && doorKeys.size() != 0) {
            LinearLayout openlinear = new LinearLayout(this);
            openlinear.setOrientation(LinearLayout.VERTICAL);
            openlinear.setGravity(Gravity.CENTER);
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setPadding(10, 6, 10, 6);
            // The WiFi row reuses the open_door item layout with new texts; its right-hand text
            // opens showWifiDialog with this order's password list.
            if (orderInfo.getWifiPwdList() != null && orderInfo.getWifiPwdList().size() != 0) {
                View view = LayoutInflater.from(this).inflate(R.layout.open_door_item, null, false);
                TextView open_door = (TextView) view.findViewById(R.id.tv_open_door);
                TextView look_pwd = (TextView) view.findViewById(R.id.btn_look_pwd);
                open_door.setTextColor(Color.parseColor("#009944"));
                open_door.setTextSize(15);
                look_pwd.setTextSize(15);
                open_door.setPadding(0, 5, 0, 5);
                open_door.setText("WIFI密码");
                look_pwd.setText("查看密码");
                look_pwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWifiDialog(orderInfo.getWifiPwdList());
                    }
                });
                linearLayout.addView(view);
            }
            for (HouseLockerInfo houseLockerInfo : doorKeys) {
                View view;
                // A locker named "待交房" is drawn as a plain gray label with no click handler,
                // unlike a real locker row.
                if (houseLockerInfo.getName().equals("待交房")) {
                    view = new TextView(ActivityHouseRentSearchMain.this);
                    ((TextView) view).setTextSize(16);
                    ((TextView) view).setTextColor(Color.GRAY);
                    ((TextView) view).setText(houseLockerInfo.getName());
                    ((TextView) view).setBackgroundResource(R.drawable.bg_corner_3white_stroke_gray);
                    ((TextView) view).setGravity(Gravity.CENTER);
                    ((TextView) view).setPadding(0, 3, 0, 3);

                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.open_door_item, null, false);
                    TextView open_door = (TextView) view.findViewById(R.id.tv_open_door);
                    TextView look_pwd = (TextView) view.findViewById(R.id.btn_look_pwd);
                    open_door.setTextColor(Color.parseColor("#009944"));
                    open_door.setTextSize(15);
                    look_pwd.setTextSize(15);
                    open_door.setPadding(0, 5, 0, 5);
                    // Locker type 0 is unlocked by tapping and has no password. Any other type
                    // shows its current password, or "暂无开锁密码" when the password string is empty.
                    open_door.setText(houseLockerInfo.getLockerType() == 0 ? "点此开锁(" + houseLockerInfo.getName() + ")" : houseLockerInfo.getName() + "(开锁密码)");
                    look_pwd.setText(houseLockerInfo.getLockerType() == 0 ? "无密码功能" : houseLockerInfo.getNowPassword().isEmpty() ? "暂无开锁密码" : houseLockerInfo.getNowPassword());
                    // Tapping the lock label sends the unlock request for this order and this
                    // locker.
                    open_door.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((TextView) v).getText().equals("待交房"))
                                openTheDoor(orderInfo.getId(), houseLockerInfo.getId());
                        }
                    });
                }
                linearLayout.addView(view);
                // The LinearLayout.LayoutParams exist only after addView; each row fills the width
                // with a 6px top gap.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.topMargin = 6;
                view.setLayoutParams(layoutParams);
            }
            content.addView(linearLayout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Untitled dialog listing each SSID with its password. getView inflates a new row every time
     * instead of reusing convertView, and the close image dismisses the dialog.
     */
    void showWifiDialog(final List<HouseWifiPwdInfo> houseWifiPwdInfos) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wifipwd, null, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.ima_dismiss);
        ListView mListView = (ListView) view.findViewById(R.id.mListView);
        dialog.setContentView(view);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return houseWifiPwdInfos.size();
            }

            @Override
            public Object getItem(int position) {
                return houseWifiPwdInfos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = LayoutInflater.from(ActivityHouseRentSearchMain.this).inflate(R.layout.item_wifi_dialog, null, false);
                TextView ssidView = (TextView) view.findViewById(R.id.text1);
                TextView pwdView = (TextView) view.findViewById(R.id.text2);
                ssidView.setText(houseWifiPwdInfos.get(position).getSSId());
                pwdView.setText(houseWifiPwdInfos.get(position).getPwd());
                return view;
            }
        });
        dialog.show();
    }

    /**
     * One-button dialog titled with the locker name, showing its current password or "暂无开锁密码" when
     * empty. Both callbacks are empty, so the button only closes the dialog.
     */
    void showPwdDialog(HouseLockerInfo houseLockerInfo) {
        DialogUtil.getOneButtonShowGeneralDialog(this, 0.8f,
                houseLockerInfo.getName() + "开锁密码",
                houseLockerInfo.getNowPassword().isEmpty() ? "暂无开锁密码" : houseLockerInfo.getNowPassword(),
                "关闭",
                new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /*
    开门
     */
    void openTheDoor(String orderId, String lockerId) {
        // GET with orderId and lockerId; the loading dialog is dismissed in both callbacks. Only a
        // parsed result with error 0 shows a toast, so a server-side refusal produces no message.
        ShowLoading("开锁中...");
        OkHttpUtils.get()
                .url(APIConstant.openTheDoor)
                .addParams("orderId", orderId)
                .addParams("lockerId", lockerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        Result result = ResponseUtil.parserObject(response, null);
                        if (result != null && result.getError() == 0) {
                            ToastUtil.showToast("开门成功");
                        }
                    }
                });
    }

    /**
     * Re-creates a WeChat prepay order for an existing PayId. The body has ClientType 1,
     * DeviceInfo "WEB" and an empty OpenId. A non-empty prepay_id in the reply goes to
     * WeChatUtil.pay; otherwise nothing further happens.
     */
    void ReUnifiedHouseOrder(String PayId) {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("ClientType", 1);
            jsonObject1.put("DeviceInfo", "WEB");
            jsonObject1.put("PayId", PayId);
            jsonObject1.put("OpenId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils.postString()
                .content(jsonObject1.toString())
                .url(APIConstant.ReUnifiedHouseOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The exception text itself is what the toast shows.
                        ToastUtil.showToast(e.toString());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        Result<WxPayUnifiedOrderResponse> wxPayUnifiedOrderResponseResult =
                                ResponseUtil.parserObject(response, WxPayUnifiedOrderResponse.class);
                        WxPayUnifiedOrderResponse res = wxPayUnifiedOrderResponseResult.getItems();
                        if (res != null && !TextUtils.isEmpty(res.getPrepay_id())) {
                            WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                        }
                    }
                });
    }

    /*
    获取当前时间
     */
    void GetServerTime(final HouseOrderInfo houseOrderInfo, final int type)
    {
        // Fetches server time so the cancel-deadline check uses the server's clock rather than the
        // device's. Any matching message entry then leads to a confirmation dialog whose OK calls
        // changeOrderStatus(false, order, type).
        ShowLoading("正在获取当前时间");
        OkHttpUtils.get().url(APIConstant.GetServerTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                Toast.makeText(ActivityHouseRentSearchMain.this, "获取当前时间失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                String time = "";
                try {
                    // The time sits in the "items" field; if parsing fails, time stays an empty
                    // string.
                    time = new JSONObject(response).getString("items");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String finalTime = time;
                // Emits each message entry and keeps those whose value matches. When none match,
                // nothing is emitted and no dialog appears.
                Observable.from(houseOrderInfo.getMsgList()).filter(new Func1<ComboBox, Boolean>() {
                    @Override
                    public Boolean call(ComboBox comboBox) {
                        return comboBox.getValue().equals("民宿短租延时取消订单详情显示的文字");
                    }
                })
                        .compose(ActivityHouseRentSearchMain.this.<ComboBox>bindToLifecycle())
                        .map(new Func1<ComboBox, Double>() {
                            @Override
                            public Double call(ComboBox comboBox) {
                                // Keeps the text up to two characters after the first colon, which
                                // ends at the minutes. It then turns 年 and 月 into "-" and 日 into a
                                // space, so "Y年M月D日 HH:mm…" becomes "Y-M-D HH:mm".
                                StringBuilder cutString = new StringBuilder(comboBox.getText().substring(0, comboBox.getText().indexOf(":") + 3).replace("年", "-").replace("月", "-").replace("日", " "));
                                // The cut normally holds just that one colon, so ":00" is appended
                                // to give the seconds the time-difference helper expects.
                                if (cutString.indexOf(":") == cutString.lastIndexOf(":"))
                                    cutString.append(":00");
                                double hour = Double.parseDouble(TimeHelper.getTimeDifferenceHourNum(cutString.toString(), TimeHelper.formatServerTimeAndSecond(finalTime)));
                                return hour;
                            }
                        })
                        .compose(ActivityHouseRentSearchMain.this.<Double>bindToLifecycle())
                        .subscribe(new Action1<Double>() {
                            @Override
                            public void call(Double hours) {

                                // Under getAllRefundHours the dialog shows the text of the second
                                // message entry (index 1, so the list needs at least two entries);
                                // otherwise a plain confirmation. Both OK buttons send the same
                                // changeOrderStatus call.
                                if (hours < houseOrderInfo.getAllRefundHours())
                                    DialogUtil.getTwoButtonWarningGeneralDialog(ActivityHouseRentSearchMain.this.getActivity(), 0.8f, false,
                                            getString(R.string.cancel), getString(R.string.ok),
                                            houseOrderInfo.getMsgList().get(1).getText(),
                                            new DialogUtil.DialogCallBack() {
                                                @Override
                                                public void ok() {
                                                    changeOrderStatus(false, houseOrderInfo, type);
                                                }

                                                @Override
                                                public void cancel() {
                                                }
                                            });
                                else {
                                    DialogUtil.getTwoButtonWarningGeneralDialog(ActivityHouseRentSearchMain.this.getActivity(), 0.8f, false,
                                            getString(R.string.cancel), getString(R.string.ok),
                                            "确认取消吗",
                                            new DialogUtil.DialogCallBack() {
                                                @Override
                                                public void ok() {
                                                    changeOrderStatus(false, houseOrderInfo, type);
                                                }

                                                @Override
                                                public void cancel() {
                                                }
                                            });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds the Alipay request from the order: house name as title, total Alipay amount as price,
     * plus the pay detail's out-order id and notify URL. On success it opens ActivityMain and
     * sends a broadcast with action "32"; the failure listener does nothing.
     */
    private void zfbPay(HouseOrderInfo houseOrderInfo) {
        String houseName = houseOrderInfo.getHouseName();
        AlipayBean alipayBean = new AlipayBean();
        alipayBean.setTitle("" + houseName);
        alipayBean.setOrderid(houseOrderInfo.getId());
        alipayBean.setPrice("" + houseOrderInfo.getPayDetail().getTotalAliPayAmount());
        alipayBean.setPayid(houseOrderInfo.getPayDetail().getOutOrderId());
        alipayBean.setNotifyUrl(houseOrderInfo.getPayDetail().getAliPayNoticeUrl());
        PayDemoUtil payDemoUtil = new PayDemoUtil(getActivity(), alipayBean);
        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
            @Override
            public void onPaySuccess() {
                Intent intent = new Intent(getActivity(), ActivityMain.class);
                getActivity().startActivity(intent);
                getActivity().sendBroadcast(new Intent().setAction("32"));
            }
        }, new PayDemoUtil.PayFailureListener() {
            @Override
            public void onPayFailureL() {
            }
        });
    }

    /*
    抽屉订单列表的分页
     */
    private int orderIndex = 1;
    /**
     * orderIndex is the 1-based drawer page; orderPageSize is sent as pageSize with every request.
     */
    private int orderPageSize = 10;

    /**
     * Posts pageIndex and pageSize. On error both spinners stop and a load-more page is stepped
     * back. Example: at page 3, load-more asks for 4; a failure returns orderIndex to 3, so the
     * next load-more asks for 4 again.
     */
    void searchIndexOrderList() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pageIndex", orderIndex);
            jsonObject.put("pageSize", orderPageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.searchIndexOrderList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        drawer_swipeToLoadLayout.stopLoadMore();
                        drawer_swipeToLoadLayout.stopRefresh();
                        if (orderIndex > 1)
                            orderIndex--;
                    }

                    @Override
                    public void onResponse(String response) {
                        // The null check skips all view work if the drawer layout is not set.
                        if(drawer_swipeToLoadLayout!=null) {
                            drawer_swipeToLoadLayout.stopLoadMore();
                            drawer_swipeToLoadLayout.stopRefresh();
                            Result<ArrayList<HouseOrderInfo>> orderInfoResult = ResponseUtil.parserArray(response, HouseOrderInfo.class);
                            if (orderIndex == 1) {
                                // On page 1 only a non-null empty list counts as empty; null items
                                // take the other branch.
                                if (orderInfoResult.getItems() != null && orderInfoResult.getItems().size() == 0) {
                                    setEmptyView();
                                } else {
                                    reGetRecycleView();
                                    // Opening here means every successful non-empty reload from
                                    // page 1 opens the drawer, including the one after a status
                                    // change.
                                    mDrawerLayout.openDrawer(Gravity.END);
                                    myCustomAdapter.setListAndRefresh(orderInfoResult.getItems());
                                }
                            } else
                                myCustomAdapter.addListAndRefresh(orderInfoResult.getItems());
                            drawer_swipeToLoadLayout.closedLoadmore(orderIndex, orderPageSize, orderInfoResult.getTotal());
                        }
                    }
                });
    }

    private MyCustomAdapter<HouseOrderInfo> myCustomAdapter;

    /**
     * After the base handling, reloads the drawer at the current orderIndex so status changes from
     * the payment show up.
     */
    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        searchIndexOrderList();
    }

    @Override
    public void PayFailToRefreshActivity() {
        super.PayFailToRefreshActivity();
        ToastUtil.showToast("支付失败");
    }

    /*
    dp转px
     */
    public int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. Example: 5dp at density 1.5
        // gives 7.5 + 0.5 = 8px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private TextView textView;

    /**
     * Shows the shared empty label over the drawer. First it removes any earlier copy from the
     * swipe layout's RelativeLayout parent, because adding a view that already has a parent
     * throws. j is decremented after each removal since later children shift down one index and
     * would otherwise be skipped. Then the RecyclerView is hidden and the label centred.
     */
    void setEmptyView() {
        for (int j = 0; j < ((RelativeLayout) drawer_swipeToLoadLayout.getParent()).getChildCount(); j++)
            if (((RelativeLayout) drawer_swipeToLoadLayout.getParent()).getChildAt(j) instanceof TextView && ((TextView) ((RelativeLayout) drawer_swipeToLoadLayout.getParent()).getChildAt(j)).getText().toString().equals("暂无数据,点击刷新")) {
                ((RelativeLayout) drawer_swipeToLoadLayout.getParent()).removeViewAt(j);
                j--;
            }
        for (int j = 0; j < drawer_swipeToLoadLayout.getChildCount(); j++) {
            if (drawer_swipeToLoadLayout.getChildAt(j) instanceof RecyclerView) {
                drawer_swipeToLoadLayout.getChildAt(j).setVisibility(View.GONE);
            }
        }

        ((RelativeLayout) drawer_swipeToLoadLayout.getParent()).addView(textView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Undoes setEmptyView by removing TextView children of the swipe layout's parent and making
     * the RecyclerView visible again. It removes any TextView there, so that parent must hold no
     * other TextView that has to stay.
     */
    void reGetRecycleView() {
        for (int j = 0; j < ((RelativeLayout) drawer_swipeToLoadLayout.getParent()).getChildCount(); j++) {
            if (((RelativeLayout) drawer_swipeToLoadLayout.getParent()).getChildAt(j) instanceof TextView) {
                ((RelativeLayout) drawer_swipeToLoadLayout.getParent()).removeViewAt(j);
            }
            for (int i = 0; i < drawer_swipeToLoadLayout.getChildCount(); i++) {
                if (drawer_swipeToLoadLayout.getChildAt(i) instanceof RecyclerView) {
                    drawer_swipeToLoadLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the order of the row it was attached to. onClick switches on the button text, so each
     * label in initTextViews must match a case here exactly. Labels with an empty case do nothing.
     */
    class MyClickListener implements View.OnClickListener {
        HouseOrderInfo houseOrderInfo;

        public MyClickListener(HouseOrderInfo houseOrderInfo) {
            this.houseOrderInfo = houseOrderInfo;
        }

        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            switch (textView.getText().toString()) {
                case "取消订单"://待支付 有2种操作 1  取消订单   2  付款
                    // Cancelling goes through the confirmation dialog, which then calls
                    // changeOrderStatus with confirmType false and type 0.
                    showDialog(0, houseOrderInfo);
                    break;

                case "续租":
                    GetHouseInfo(houseOrderInfo);
                    break;
                case "退房":
                    //退房
                    changeOrderStatus(true, houseOrderInfo, 1);
                    break;

                case "付款":
                    //付款
                    if (houseOrderInfo.getPayDetail() != null) {
                        if (houseOrderInfo.getPayDetail().getPayType() == 2) {
                            zfbPay(houseOrderInfo);
                        } else if (houseOrderInfo.getPayDetail().getPayType() == 3) {
                            ReUnifiedHouseOrder(houseOrderInfo.getPayDetail().getOutOrderId());
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityHouseShortRentPay.class);
                        intent.putExtra("id", houseOrderInfo.getId());
                        startActivity(intent);
                    }
                    break;

                case "开门":  //开锁
                    break;

                case "申请取消": //申请取消
                    //先取当前时间
                    GetServerTime(houseOrderInfo, 2);
                    break;

                case "评价":
                    Intent intent = new Intent(getActivity(), ActivityRate.class);
                    intent.putExtra("houseOrderInfo", houseOrderInfo);
                    startActivity(intent);
                    break;

                case "已取消":
                    break;
                case "交易成功":
                    break;

                case "再次订房":
                    Intent intent1 = new Intent(getActivity(), ActivityHouseShortRentCreateOrder.class);
                    // Booking again passes the house id, not the order id.
                    intent1.putExtra("id", houseOrderInfo.getHouseInfoId());
                    startActivity(intent1);
                    break;
                case "寻找其他房源":
                    // Opens a new instance of this same screen.
                    Intent intent2 = new Intent(getActivity(), ActivityHouseRentSearchMain.class);
                    startActivity(intent2);
                    break;

                case "退房成功":
                    break;

                case "申请取消中":

                    break;
                case "退房中":
                    break;
            }

        }
    }

    //确认操作对话框
    void showDialog(final int type, final HouseOrderInfo houseOrderInfo)  //type 0 取消订单,1 退房 2 申请取消
    {
        // On OK, type 1 sends confirmType true, types 0 and 2 send false, and any other type sends
        // nothing.
        DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 1f, false,
                "取消", "确定",
                "是否确认操作",
                new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        if (type == 0) {
                            changeOrderStatus(false, houseOrderInfo, type);
                        } else if (type == 1) {
                            changeOrderStatus(true, houseOrderInfo, type);
                        } else if (type == 2) {
                            changeOrderStatus(false, houseOrderInfo, type);
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Posts {"Id": order id, "request": {"userId", "confirmType", "remark": ""}} with the user id
     * from BaseApplication. When error is 0 it shows a toast and reloads the drawer from page 1. A
     * non-zero error shows nothing; only a network error shows a toast.
     */
    void changeOrderStatus(boolean confirmType, final HouseOrderInfo houseOrderInfo, final int type)  //确定类型 true为退房,false 取消订单
    {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", houseOrderInfo.getId());
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject1.put("confirmType", confirmType);
            jsonObject1.put("remark", "");
            jsonObject.put("request", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils.postString()
                .url(APIConstant.changeOrderStatus)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        Result<HouseOrderInfo> orderInfoResult = ResponseUtil.parserObject(response, HouseOrderInfo.class);
                        if (((Result) orderInfoResult).getError() == 0) {
                            if (type == 2) {
                                // For type 2 the toast text comes from the message entry with the
                                // matching value; if there is none, no toast appears.
                                Observable.from(houseOrderInfo.getMsgList()).filter(new Func1<ComboBox, Boolean>() {
                                    @Override
                                    public Boolean call(ComboBox comboBox) {
                                        return comboBox.getValue().equals("民宿短租申请取消提交后的提示");
                                    }
                                }).compose(ActivityHouseRentSearchMain.this.<ComboBox>bindToLifecycle()).map(new Func1<ComboBox, String>() {
                                    @Override
                                    public String call(ComboBox comboBox) {
                                        return comboBox.getText();
                                    }
                                }).compose(ActivityHouseRentSearchMain.this.<String>bindToLifecycle()).subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        ToastUtil.showToast(s);
                                    }
                                });
                            } else {
                                ToastUtil.showToast("操作成功");
                            }
                            // Back to page 1 so the reload replaces the list and, when it is not
                            // empty, opens the drawer.
                            orderIndex = 1;
                            searchIndexOrderList();
                        }
                    }
                });
    }

    /**
     * Loads the house by houseInfoId and opens the check-time screen in renewal mode. The order's
     * end date, parsed as yyyy-MM-dd, becomes the new check-in date. A null items value leaves the
     * user on this screen with no message.
     */
    void GetHouseInfo(final HouseOrderInfo houseOrderInfo) {
        ShowLoading("获取房源信息中...");
        OkHttpUtils.get()
                .addParams("id", houseOrderInfo.getHouseInfoId())
                .url(APIConstant.GetHouseInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        Result<HouseInfo> houseInfoResult = ResponseUtil.parserObject(response, HouseInfo.class);
                        if (houseInfoResult.getItems() != null) {
                            Intent intent = new Intent(getActivity(), ActivityHouseOrderCheckTime.class);
                            intent.putExtra("info", houseInfoResult.getItems());
                            intent.putExtra("checkInDate", TimeHelper.getStringToDate(houseOrderInfo.getEndDate(), "yyyy-MM-dd"));
                            intent.putExtra("isRelet", true); //是续租
                            intent.putExtra("releteId", houseOrderInfo.getId()); //id
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * A whitespace-only keyword becomes "" and searches all houses. Every search starts again from
     * the first page.
     */
    private void ckeckEditHouse() {
        page = 1;
        keyWord = et_house.getText().toString().trim();
        keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord;
        SearchHouseInfo(true);
    }

    /**
     * Gives mCity a fixed id and the beijing string resource as its name until reverse geocoding
     * succeeds.
     */
    private void initCity() {
        mCity = new City();
        mCity.setCityId("0101");
        mCity.setCityName(getString(R.string.beijing));

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request and stays advanced even if the request fails.
        page++;
        // false skips the loading dialog; the swipe layout's own indicator shows progress.
        SearchHouseInfo(false);
    }

    @Override
    public void onRefresh() {
        page = 1;
        SearchHouseInfo(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_allHouse:
                // The query screen opens only once reverse geocoding has succeeded. Otherwise the
                // tap just requests location again, and the user has to tap a second time after it
                // succeeds.
                if (isLoc) {
                    startActivity(new Intent(mContext, ActivityHouseResQueryPrecisely.class)
                            .putExtra("cityId", mCity.getCityId()).putExtra("BDLocation", location));
                } else
                    locationListner.getMyLocation();
                break;
            case R.id.tv_speedyHouse:
                startActivity(new Intent(mContext, ActivityFindRoomFromMap.class));
                break;
            case R.id.tv_orderlive:
                // openDrawer and closeDrawer work even though the drawer is locked closed against
                // swiping.
                if (mDrawerLayout.isDrawerOpen(Gravity.END))
                    mDrawerLayout.closeDrawer(Gravity.END);
                else
                    mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.view_empty:
                // Retry after an error or an empty result; it searches again with the current page
                // and keyword.
                view_empty.setVisibility(View.GONE);
                swipeToLoadLayout.setVisibility(View.VISIBLE);
                SearchHouseInfo(true);
                break;
            case R.id.img_keySearch:
                ckeckEditHouse();
                break;
        }

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The alpha is linear in the collapse fraction. Example: offset -100 with a scroll range
        // of 200 gives 0.5, so 229 + 26 × 0.5 = 242.
        if (verticalOffset == 0) {
            layout_search.getBackground().setAlpha(searchAlpha);
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            layout_search.getBackground().setAlpha(255);
        } else {
            double appHeight = Math.abs(verticalOffset) / (double) appBarLayout.getTotalScrollRange();
            layout_search.getBackground().setAlpha((int) (searchAlpha + ((255 - searchAlpha) * appHeight)));
        }
    }

    //搜索房源
    private void SearchHouseInfo(boolean isShowLoading) {
        // Posts sortType Level, q, pageIndex and a fixed pageSize of 10. Only isShowLoading
        // decides whether the loading dialog is shown.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sortType", SearchHouseSortType.Level.getKey());
            jsonObject.put("q", keyWord);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.SearchHouseInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Returns early once the activity is finishing, so no views or dialogs are
                        // touched after that.
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast_Short(R.string.http_failure, mContext);
                        // Any network error, including one during load-more, hides the list and
                        // shows the retry view.
                        swipeToLoadLayout.setVisibility(View.GONE);
                        view_empty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is decoded by Gson as an ArrayList of HouseInfo.
                                List<HouseInfo> houseInfoList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<HouseInfo>>() {
                                }.getType());
                                if (houseInfoList != null && !houseInfoList.isEmpty()) {
                                    swipeToLoadLayout.setVisibility(View.VISIBLE);
                                    if (view_empty.getVisibility() == View.VISIBLE) {
                                        view_empty.setVisibility(View.GONE);
                                    }
                                    if (page > 1) {//是否加载更多
                                        adapter_House.AddListAndRefresh(houseInfoList);
                                    } else {
                                        adapter_House.setListAndRefresh(houseInfoList);
                                    }
                                    // A page of fewer than 10 is taken as the last one and
                                    // load-more is turned off. Exactly 10 keeps load-more on, and
                                    // if the next page is empty the no-more-data branch below
                                    // handles it.
                                    swipeToLoadLayout.setLoadMoreEnabled(houseInfoList.size() < 10 ? false : true);
                                } else {
                                    // An empty page after the first keeps the current list, shows
                                    // the no-more-data toast and turns load-more off.
                                    if (page > 1) {
                                        if (view_empty.getVisibility() == View.VISIBLE) {
                                            view_empty.setVisibility(View.GONE);
                                        }
                                        ToastUtil.showToast_Short(R.string.no_more_data, mContext);
                                        swipeToLoadLayout.setLoadMoreEnabled(false);
                                        return;
                                    }
                                    // An empty first page clears any earlier results before the
                                    // retry view is shown.
                                    if (adapter_House.getCount() > 0) {
                                        adapter_House.setListAndRefresh(null);
                                    }
                                    swipeToLoadLayout.setVisibility(View.GONE);
                                    view_empty.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-reported failure shows the server message and the retry
                                // view.
                                ToastUtil.showToast_Short(msg, mContext);
                                swipeToLoadLayout.setVisibility(View.GONE);
                                view_empty.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }

    /**
     * The last fix from the location callback, passed on to the precise query screen.
     */
    private BDLocation location;

    //定位成功的回调方法
    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // Location is one-shot: the fix is stored, sent for reverse geocoding, and the listener is
        // destroyed.
        this.location = location;
        GetMyPlaceByCoord(location.getLatitude(), location.getLongitude());
        locationListner.destroyLocation();

    }

    //定位失败的回调方法
    @Override
    public void onGetLocationFail(String msg) {
        // The listener is destroyed on failure too; tapping tv_allHouse requests location again.
        ToastUtil.showToast(msg);
        locationListner.destroyLocation();
    }

    /**
     * Posts Lat and Lng to the GetMyPlaceByCoord path on RENSAREL_HOST. Each callback dismisses
     * the loading dialog unless the activity is finishing.
     */
    public void GetMyPlaceByCoord(double lat, double lng) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.loading));
        OkHttpUtils.postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (isFinishing()) {
                            return;
                        }

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                MyGeoInfo myGeoInfo = GsonHelper.getGson().fromJson(items, MyGeoInfo.class);
                                // Without an address, isLoc stays false and mCity keeps its
                                // previous values. With one, mCity takes the city name and
                                // ElongCityId.
                                if (myGeoInfo != null && myGeoInfo.getAddress() != null) {
                                    isLoc = true;
                                    mCity.setCityName(myGeoInfo.getAddress().getCity());
                                    mCity.setCityId(myGeoInfo.getAddress().getElongCityId());
                                }
                                dismissDialog();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
}
