/*
 * Shows a paged, filterable list of gift-shop goods and lets the user sort it, filter it and open
 * an item's details. onCreate reads an optional org id and a lottery flag from the intent, and
 * initViews wires every control and builds the popups. The company-list request in
 * getPosManagerService then issues the first goods request when it finishes, whether it succeeds
 * or fails. Filter state is spread over fields and widgets: sortType, ClassId, OnlyUShang,
 * onlyLimit, the selected company, the price and points fields and the keyword.
 * GetPointShopGoodsList reads all of them each time it builds the JSON body; reLoadList restarts
 * at page 1 and loadMore requests the next page.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivitySelectGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftMain;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityShoppingCartNew;
import com.rensarel.smarttradetwo.adapter.lswl.ActivityMainLswlListAdapterNew;
import com.rensarel.smarttradetwo.adapter.lswl.GoodsTypeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.BaseOrgInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopClassInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.PreHandleHelper;
import com.rensarel.smarttradetwo.utils.RxSubscribe;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.BbxxPopWindow;
import com.rensarel.smarttradetwo.widgets.expandtabview.OnSelectListener;
import com.rensarel.smarttradetwo.widgets.expandtabview.ViewList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the plain views are routed to onClick, which is registered as this. The TextWatcher
 * methods validate the four range fields. Each side-bar filter checkbox has a drawer copy, and the
 * two are kept in the same state by mutual setChecked calls.
 */
public class ActivityMainLswlNew extends BaseActivity implements OnCheckedChangeListener, TextWatcher {

    private DrawerLayout mDrawerLayout;
    private TextView selctTypeTv;
    private TextView overAllTv;
    /**
     * saleTv and priceTv are CheckBoxes because their checked state decides whether the shared
     * sort popup opens or closes. The popup's dismiss callback unchecks both, so the next tap
     * opens it again.
     */
    private CheckBox saleTv;
    private CheckBox priceTv;
    private CheckBox goodstype;
    /**
     * The ziyin and company boxes here are the side-bar set; the *_right fields below are their
     * copies inside the right drawer. Every listener pushes its state to its twin.
     */
    private CheckBox cbziyin;
    private CheckBox cbcompany;
    private CheckBox cb_titlecompany;
    private CheckBox cbziyin_right;
    private CheckBox cbcompany_right;
    private CheckBox cb_titlecompany_right;
    private LinearLayout llCompany_right;
    private ListView list_orgs_right;
    private LinearLayout exclusiveGoodsLlyt;
    private LinearLayout typeHintLlyt;
    private ImageView typeHintIv;
    private GridView goodsTypeGrid;
    private EditText priceMinEt;
    private EditText priceMaxEt;
    private EditText integarlMinEt;
    private EditText integarlMaxEt;
    private TextView totalGoodsTv;
    private TextView resertTv;
    private TextView sureTv;
    /**
     * Dimming overlay, made visible while any dropdown is open and hidden by each popup's dismiss
     * handling.
     */
    private ImageView img_list_background;

    private GoodsTypeAdapter goodsTypeAdapter;
    private ActivityMainLswlListAdapterNew mAdapter = null;
    private ListView mListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Sent unchanged as SortType. The sort popups set it by parsing their FilterBean keys, for
     * example "4" gives 4.
     */
    private int sortType = 0;//0综合 1价格由低到高 2价格由高到低 3销量由低到高 4销量由高到低
    /**
     * Starts at 0, but loadList and reLoadList set it to 1 before they request. loadMore adds one,
     * and a failed request takes it back down.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * An empty or null value means no category filter, because GetPointShopGoodsList adds ClassId
     * only when TextUtils.isEmpty is false.
     */
    private String ClassId = "";
    private LinearLayout ll;
    private boolean fromLottery;//判断是否是抽奖送礼品进入的
    private LinearLayout llCompany;
    private EditText filter_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_main_lswl_new);

        // Without extras, orgId stays null and fromLottery stays false, so the screen starts with
        // no preselected company and runs in normal mode.
        if (getIntent().getExtras() != null) {
            orgId = getIntent().getExtras().getString("orgid");
            fromLottery = getIntent().getBooleanExtra("fromLottery", false);
        }
        initViews();
        // Runs after initViews because ll is only assigned there.
        if (fromLottery) {
            ll.setVisibility(View.GONE);
        }
        // Fills the category grid. Passing false means the grid is filled rather than the first
        // category being selected and loadList triggered.
        GetPointShopClassList(false);


    }

    /**
     * Bottom navigation buttons, all handled in onClick.
     */
    private View btn_one;
    private View btn_two;
    private View btn_three;
    private View btn_four;

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.gift);

        ll = (LinearLayout) findViewById(R.id.ll);
        filter_edit = (EditText) findViewById(R.id.filter_edit);

        btn_one = findViewById(R.id.btn_one);
        btn_one.setEnabled(false);//当前页面，设置点击无效
        btn_two = findViewById(R.id.btn_two);
        btn_three = findViewById(R.id.btn_three);
        btn_four = findViewById(R.id.btn_four);

        // btn_one still gets the listener, but because it is disabled its clicks do not reach
        // onClick.
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);


        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swopeLayout);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawableLayout);
        selctTypeTv = (TextView) findViewById(R.id.selctTypeTv);
        overAllTv = (TextView) findViewById(R.id.overAllTv);
        saleTv = (CheckBox) findViewById(R.id.saleTv);
        priceTv = (CheckBox) findViewById(R.id.priceTv);
        goodstype = (CheckBox) findViewById(R.id.goodstype);
        cbziyin = (CheckBox) findViewById(R.id.cb_ziyin);
        cbcompany = (CheckBox) findViewById(R.id.cb_company);
        cb_titlecompany = (CheckBox) findViewById(R.id.cb_titlecompany);

        cbziyin_right = (CheckBox) findViewById(R.id.cb_ziyin_right);
        cbcompany_right = (CheckBox) findViewById(R.id.cb_company_right);
        cb_titlecompany_right = (CheckBox) findViewById(R.id.cb_titlecompany_right);
        llCompany = (LinearLayout) findViewById(R.id.ll_company);
        llCompany_right = (LinearLayout) findViewById(R.id.ll_company_right);
        list_orgs_right = (ListView) findViewById(R.id.list_orgs_right);

        exclusiveGoodsLlyt = (LinearLayout) findViewById(R.id.exclusiveGoodsLlyt);
        typeHintLlyt = (LinearLayout) findViewById(R.id.typeHintLlyt);
        typeHintIv = (ImageView) findViewById(R.id.typeHintIv);
        goodsTypeGrid = (GridView) findViewById(R.id.goodsTypeGrid);
        priceMinEt = (EditText) findViewById(R.id.priceMinEt);
        priceMaxEt = (EditText) findViewById(R.id.priceMaxEt);
        integarlMinEt = (EditText) findViewById(R.id.integarlMinEt);
        integarlMaxEt = (EditText) findViewById(R.id.integarlMaxEt);
        totalGoodsTv = (TextView) findViewById(R.id.totalGoodsTv);
        resertTv = (TextView) findViewById(R.id.resertTv);
        sureTv = (TextView) findViewById(R.id.sureTv);
        img_list_background = (ImageView) findViewById(R.id.img_list_background);

        // goodsTypeAdapter starts empty, and GetPointShopClassList later replaces its list
        // directly.
        goodsTypeAdapter = new GoodsTypeAdapter(this);
        selctTypeTv.setOnClickListener(this);
        overAllTv.setOnClickListener(this);
        saleTv.setOnClickListener(this);
        priceTv.setOnClickListener(this);
        // Any change of goodstype opens or closes the type popup, because showGoodTypePop reads
        // the checked state afresh. This includes the unchecking done by the popup's own dismiss
        // listener, which is harmless since the popup is already closing.
        goodstype.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showGoodTypePop();
            }

        });
        exclusiveGoodsLlyt.setOnClickListener(this);
        typeHintLlyt.setOnClickListener(this);
        resertTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        // All four range fields share the afterTextChanged below. That method validates min
        // against max before reloading.
        priceMinEt.addTextChangedListener(this);
        priceMaxEt.addTextChangedListener(this);
        integarlMinEt.addTextChangedListener(this);
        integarlMaxEt.addTextChangedListener(this);
        // A grid tap marks the cell as selected, stores its class id for the next request and
        // restarts at page 1.
        goodsTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goodsTypeAdapter.setSelection(position);
                ClassId = goodsTypeAdapter.getItem(position).getClassId();
                reLoadList();
            }

        });
        goodsTypeGrid.setAdapter(goodsTypeAdapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                reLoadList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        swipeToLoadLayout.setmAutoLoading(mListView);
        // In lottery mode the details screen is started with request code 138, so that the chosen
        // gift returns through onActivityResult and is forwarded to this screen's caller.
        // Otherwise a plain details screen is opened.
        mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PointShopInfoList pointShopInfoList = mAdapter.getItem(position);
                if (fromLottery) {
                    Intent intent = new Intent(ActivityMainLswlNew.this, ActivitySelectGiftGoodsDetails.class);
                    intent.putExtra("id", pointShopInfoList.getGoodId());
                    intent.putExtra("pointShopInfoList", pointShopInfoList);
                    startActivityForResult(intent, 138);
                } else {
                    Intent intent = new Intent(ActivityMainLswlNew.this, ActivityGiftGoodsDetails.class);
                    intent.putExtra("id", pointShopInfoList.getGoodId());
                    intent.putExtra("pointShopInfoList", pointShopInfoList);
                    startActivity(intent);
                }

            }
        });
        // Checking "self-operated only" resets the company filter: both labels go back to the
        // all-companies text, every company box is unchecked and the adapter's selection becomes
        // entry 0. Entry 0 is the all-companies row that getPosManagerService inserts.
        // CompoundButton only notifies on a real change, so the mirroring setChecked on the twin
        // fires one extra callback and then stops.
        cbziyin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbziyin.setTextColor(Color.parseColor("#008dc4"));
                    cbziyin_right.setTextColor(Color.parseColor("#008dc4"));
                    cbcompany.setText("全部企业");
                    cbcompany_right.setText("全部企业");
                    cbcompany.setChecked(false);
                    cbcompany_right.setChecked(false);
                    // Skipped until the org list has been loaded; before getPosManagerService
                    // returns the adapter list is empty.
                    if (!posManagerListAdapter.baseOrgInfos.isEmpty()) {
                        posManagerListAdapter.setSelectBaseOrgInfo(posManagerListAdapter.baseOrgInfos.get(0));
                    }
                    cb_titlecompany.setChecked(false);

                    cb_titlecompany_right.setChecked(false);
                } else {
                    cbziyin.setTextColor(Color.parseColor("#666666"));
                    cbziyin_right.setTextColor(Color.parseColor("#666666"));
                }
                // Keeps the drawer copy in step. OnlyUShang is the flag that GetPointShopGoodsList
                // sends.
                cbziyin_right.setChecked(isChecked);
                OnlyUShang = isChecked;
                // posManagerPop is created later in initViews by initPosMangerPop. That is before
                // any user tap can reach this listener.
                if (posManagerPop.isShowing()) {
                    posManagerPop.dismiss();
                }
                reLoadList();

            }
        });
        // Drawer twin of the listener above, with the same reset of the company filter; it does
        // not touch the dropdown popup.
        cbziyin_right.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbziyin.setTextColor(Color.parseColor("#008dc4"));
                    cbziyin_right.setTextColor(Color.parseColor("#008dc4"));

                    cbcompany.setText("全部企业");
                    cbcompany_right.setText("全部企业");
                    cbcompany.setChecked(false);
                    cbcompany_right.setChecked(false);
                    if (!posManagerListAdapter.baseOrgInfos.isEmpty()) {
                        posManagerListAdapter.setSelectBaseOrgInfo(posManagerListAdapter.baseOrgInfos.get(0));
                    }
                    cb_titlecompany.setChecked(false);

                    cb_titlecompany_right.setChecked(false);
                } else {
                    cbziyin.setTextColor(Color.parseColor("#666666"));
                    cbziyin_right.setTextColor(Color.parseColor("#666666"));
                }

                cbziyin.setChecked(isChecked);
                OnlyUShang = isChecked;
                reLoadList();
            }
        });

        // Toggles the company dropdown. Because this is a CheckBox, the same tap also flips its
        // checked state, which runs the checked listener further down before this onClick.
        cbcompany.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posManagerPop.isShowing()) {
                    posManagerPop.dismiss();
                } else {
                    img_list_background.setVisibility(View.VISIBLE);
                    posManagerPop.showAsDropDown(cbcompany, 0, 0);
                }
            }
        });


        // The drawer shows the company list inline instead of as a popup. list_orgs_right shares
        // posManagerListAdapter with the popup.
        cbcompany_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_orgs_right.getVisibility() == View.VISIBLE) {
                    list_orgs_right.setVisibility(View.GONE);
                } else {
                    list_orgs_right.setVisibility(View.VISIBLE);
                }
            }
        });
        // The title box opens the same popup, anchored under cbcompany, so both entry points place
        // the dropdown in the same spot.
        cb_titlecompany.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (posManagerPop.isShowing()) {
                    posManagerPop.dismiss();
                } else {
                    img_list_background.setVisibility(View.VISIBLE);
                    posManagerPop.showAsDropDown(cbcompany, 0, 0);
                }
            }
        });


        cb_titlecompany_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list_orgs_right.getVisibility() == View.VISIBLE) {
                    list_orgs_right.setVisibility(View.GONE);
                } else {
                    list_orgs_right.setVisibility(View.VISIBLE);
                }
            }
        });

        // The four company boxes act as one checked state: each listener copies its state to the
        // other three and sets the matching colours and backgrounds. The chain ends because
        // setChecked on a box that already has that state fires no callback.
        cbcompany.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    cbcompany.setTextColor(Color.parseColor("#008dc4"));
                    cbcompany_right.setTextColor(Color.parseColor("#008dc4"));

                    cb_titlecompany.setChecked(true);
                    cb_titlecompany_right.setChecked(true);
                    llCompany_right.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                    llCompany.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                } else {
                    cbcompany.setTextColor(Color.parseColor("#666666"));
                    cbcompany_right.setTextColor(Color.parseColor("#666666"));
                    cb_titlecompany.setChecked(false);
                    cb_titlecompany_right.setChecked(false);
                    llCompany.setBackgroundResource(R.drawable.bg_check_white_grey);
                    llCompany_right.setBackgroundResource(R.drawable.bg_check_white_grey);
                }
            }
        });
        // Drawer copy of the company box, with the same propagation as above.
        cbcompany_right.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbcompany.setTextColor(Color.parseColor("#008dc4"));
                    cbcompany_right.setTextColor(Color.parseColor("#008dc4"));

                    cb_titlecompany.setChecked(true);
                    cb_titlecompany_right.setChecked(true);
                    llCompany_right.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                    llCompany.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                } else {
                    cbcompany.setTextColor(Color.parseColor("#666666"));
                    cbcompany_right.setTextColor(Color.parseColor("#666666"));
                    cb_titlecompany.setChecked(false);
                    cb_titlecompany_right.setChecked(false);
                    llCompany.setBackgroundResource(R.drawable.bg_check_white_grey);
                    llCompany_right.setBackgroundResource(R.drawable.bg_check_white_grey);
                }

            }
        });

        // The title box drives the company boxes in both directions, so it cannot fall out of step
        // with them.
        cb_titlecompany.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbcompany.setChecked(true);
                    cbcompany_right.setChecked(true);
                    cb_titlecompany.setTextColor(Color.parseColor("#008dc4"));
                    cb_titlecompany_right.setTextColor(Color.parseColor("#008dc4"));
                    llCompany.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                    llCompany_right.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                } else {
                    cbcompany.setChecked(false);
                    cbcompany_right.setChecked(false);
                    cb_titlecompany.setTextColor(Color.parseColor("#666666"));
                    cb_titlecompany_right.setTextColor(Color.parseColor("#666666"));
                    llCompany.setBackgroundResource(R.drawable.bg_check_white_grey);
                    llCompany_right.setBackgroundResource(R.drawable.bg_check_white_grey);
                }
            }
        });

        // Drawer title box, mirrored in the same way as its side-bar twin.
        cb_titlecompany_right.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbcompany.setChecked(true);
                    cbcompany_right.setChecked(true);
                    cb_titlecompany.setTextColor(Color.parseColor("#008dc4"));
                    cb_titlecompany_right.setTextColor(Color.parseColor("#008dc4"));
                    llCompany.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                    llCompany_right.setBackgroundResource(R.drawable.bg_corners3_solid_blue_white);
                } else {
                    cbcompany.setChecked(false);
                    cbcompany_right.setChecked(false);
                    cb_titlecompany.setTextColor(Color.parseColor("#666666"));
                    cb_titlecompany_right.setTextColor(Color.parseColor("#666666"));
                    llCompany.setBackgroundResource(R.drawable.bg_check_white_grey);
                    llCompany_right.setBackgroundResource(R.drawable.bg_check_white_grey);
                }
            }
        });

        //关键字监听
        filter_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every edit of the keyword, including each typed character, sends a fresh page-1
            // request with the current text as Caption.
            @Override
            public void afterTextChanged(Editable s) {
                reLoadList();
            }
        });

        // Registering a no-op listener makes this layout clickable, so it consumes taps that land
        // on it.
        LinearLayout selecTypeLlyt = (LinearLayout) findViewById(R.id.selecTypeLlyt);
        selecTypeLlyt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Lottery mode builds the list adapter through its three-argument constructor, passing
        // false.
        if (fromLottery) {
            mAdapter = new ActivityMainLswlListAdapterNew(this, null, false);
        } else {
            mAdapter = new ActivityMainLswlListAdapterNew(this, null);
        }

        mListView.setAdapter(mAdapter);
        // The popups are built here, before any user input can need them. initPosMangerPop must
        // run before getPosManagerService, because that request's callback fills
        // posManagerListAdapter.
        pricewindow();
        saleswindow();
        goodTypeWindow();
        initPosMangerPop();
        // Shared sort popup for the sale and price menus. Its callbacks show or hide the overlay,
        // and on dismiss they uncheck both sort boxes so their checked state again means "closed".
        popupWindow = new BbxxPopWindow(getApplicationContext(), new BbxxPopWindow.MyCallback() {
            @Override
            public void myShow() {
                img_list_background.setVisibility(View.VISIBLE);
            }

            @Override
            public void myDismiss() {
                img_list_background.setVisibility(View.GONE);
                saleTv.setChecked(false);
                priceTv.setChecked(false);
            }
        });
        img_list_background = (ImageView) findViewById(R.id.img_list_background);
        img_list_background.setVisibility(View.GONE);
        // The overlay returns true, so it swallows touches meant for the list underneath, and it
        // closes the sort popup when tapped.
        img_list_background.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                return true;
            }

        });
        // With no preselected org, the limited-company list is fetched at once. Otherwise it is
        // fetched lazily when the user opens that submenu.
        if (orgId == null || orgId.equals("")) {
            GetPointShopLimitOrgList();
        }

        // Fetches the company list. Its success and error handlers both call reLoadList, and that
        // call is where the first goods page comes from.
        getPosManagerService();

    }

    ViewList viewList_sales;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is shared; only the navigation cases give it a target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.selctTypeTv://选择分类
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawers();
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.overAllTv:// 综合排序
                // Choosing "overall" again while it is already active does nothing, which avoids a
                // redundant request.
                if (sortType != 0) {
                    sortType = 0;
                    sortTypeStatus();
                }
                break;
            case R.id.saleTv://销量
                // The company dropdown is closed first so that it and the sort popup are never
                // open together.
                if (posManagerPop != null && posManagerPop.isShowing()) {
                    posManagerPop.dismiss();
                }
                showPopupWindow(viewList_sales, saleTv);
                break;
            case R.id.priceTv://价格
                if (posManagerPop != null && posManagerPop.isShowing()) {
                    posManagerPop.dismiss();
                }
                showPopupWindow(viewList, priceTv);
                break;
            case R.id.btn_two:
                // Refreshes the grid's categories and opens the category screen. Its result comes
                // back under code 131, where the chosen id becomes ClassId.
                GetPointShopClassList(false);
                intent.setClass(getApplicationContext(), ActivityCategory.class);
                startActivityForResult(intent, 131);
                break;
            case R.id.btn_three:// 购物车
                intent.setClass(getApplicationContext(), ActivityShoppingCartNew.class);
                startActivity(intent);
                break;

            case R.id.btn_four://订单列表
                intent.setClass(getApplicationContext(), ActivityOrderGiftMain.class);
                startActivity(intent);
                break;
            case R.id.typeHintLlyt:
                // The tag holds the full category list, which GetPointShopClassList stores; the
                // grid itself shows at most the first 8.
                ArrayList<PointShopClassInfo> infolist = (ArrayList<PointShopClassInfo>) typeHintLlyt.getTag();
                // Toggles between collapsed and expanded. With 12 categories, an expanded grid (12
                // entries) collapses to entries 0..7, and a collapsed one expands to all 12. Lists
                // of 8 or fewer only show a toast.
                if (infolist != null && infolist.size() > 8) {
                    if (goodsTypeAdapter.list != null && goodsTypeAdapter.list.size() > 8) {
                        goodsTypeAdapter.list = new ArrayList<PointShopClassInfo>();
                        for (int i = 0; i < 8; i++) {
                            goodsTypeAdapter.list.add(infolist.get(i));
                        }
                        typeHintIv.setImageResource(R.mipmap.arrow_down);
                        // With a selected cell at index 9, that cell disappears when the grid
                        // collapses. The selection and ClassId are therefore cleared and the list
                        // is requested again without a category.
                        if (goodsTypeAdapter.getSelecPosition() > 7) {
                            goodsTypeAdapter.setSelection(-1);
                            ClassId = null;
                            GetPointShopGoodsList();
                        }
                    } else {
                        goodsTypeAdapter.list = infolist;
                        typeHintIv.setImageResource(R.mipmap.arrow_up);
                    }
                    goodsTypeAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast_Short("暂无更多类型", this);
                }
                break;
            // Reset clears both ranges and the category, then requests page 1 with no range or
            // category filters.
            case R.id.resertTv:
                priceMinEt.setText("");
                priceMaxEt.setText("");
                integarlMinEt.setText("");
                integarlMaxEt.setText("");
                ClassId = null;
                goodsTypeAdapter.setSelection(-1);
                reLoadList();
                break;
            case R.id.sureTv:
                // Filters were already applied as they were edited, so confirming only closes the
                // drawer.
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    PopupWindow popupWindow;

    //下拉菜单弹出
    private void showPopupWindow(View contentView, CheckBox parent) {

        if (parent.isChecked()) {
            popupWindow.setContentView(contentView);
            popupWindow.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);
        } else {
            popupWindow.dismiss();
        }

    }

    ViewList viewList;

    //价格下拉菜单
    void pricewindow() {
        ArrayList<FilterBean> typeBeans = new ArrayList<FilterBean>();
        FilterBean filterBean = new FilterBean();
        filterBean.setKey("2");
        filterBean.setValue("价格从高到低");
        typeBeans.add(filterBean);
        FilterBean filterBean1 = new FilterBean();
        filterBean1.setKey("1");
        filterBean1.setValue("价格从低到高");
        typeBeans.add(filterBean1);
        viewList = new ViewList(this, typeBeans);
        viewList.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                // Choosing a price order replaces the sale label with the default text, so only
                // one sort label shows a choice.
                priceTv.setText(showValue);
                sortType = Integer.parseInt(showKey);
                saleTv.setText("销量");
                popupWindow.dismiss();
                reLoadList();

            }

            @Override
            public void setBtValue(String btValue) {

            }
        });
    }

    FrameLayout mContent;

    View view;
    View view1;
    View view2;

    // 商品类型下拉界面
    void goodTypeWindow() {
        view = LayoutInflater.from(this).inflate(R.layout.pop_goodstypeframelayout, null);
        view1 = LayoutInflater.from(this).inflate(R.layout.pop_goodstype, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.pop_xiandinglist, null);
        // measure(0, 0) measures the anchor unconstrained, so its natural width is known before
        // layout. The popup is that width plus a fixed 200 pixels.
        exclusiveGoodsLlyt.measure(0, 0);
        popupWindow_goodType = new PopupWindow(view, exclusiveGoodsLlyt.getMeasuredWidth() + 200, LinearLayout.LayoutParams.WRAP_CONTENT);
        // On dismiss, the overlay is hidden and goodstype is unchecked. If the company submenu was
        // showing, view1 is put back, so the next opening starts at the type menu.
        popupWindow_goodType.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                img_list_background.setVisibility(View.GONE);
                goodstype.setChecked(false);

                if (mContent.getChildAt(0) == view2) {
                    mContent.removeView(view2);
                    mContent.addView(view1);
                }

            }
        });

        mContent = (FrameLayout) view.findViewById(R.id.mContent);

        mContent.addView(view1);

        // With focus, outside touches and a background drawable set, both the Back key and taps
        // outside close the popup.
        popupWindow_goodType.setFocusable(true);
        popupWindow_goodType.setOutsideTouchable(true);
        // 这个是为了点击“返回Back”也能使其消失
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
        popupWindow_goodType.setBackgroundDrawable(dw);
        popupWindow_goodType.setAnimationStyle(R.style.PopupWindowAnimation);

        LinearLayout ll_xiandinggoods = (LinearLayout) view1.findViewById(R.id.ll_xiandinggoods);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        // The LayoutTransition animates the view1/view2 swap inside mContent.
        final LayoutTransition layoutTransition = new LayoutTransition();
        mContent.setLayoutTransition(layoutTransition);

        // Opening the limited-company submenu fetches the list only if it has never loaded;
        // userEpBizAccounts stays null until a successful response.
        ll_xiandinggoods.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.removeView(view1);
                mContent.addView(view2);

                if (userEpBizAccounts == null) {
                    GetPointShopLimitOrgList();
                }
            }
        });

        LinearLayout ll_xiandingList = (LinearLayout) view2.findViewById(R.id.ll_xiandingList);
        ll_xiandingList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContent.removeView(view2);
                mContent.addView(view1);
            }
        });
        //专属商品
        LinearLayout ll_zhuanshu = (LinearLayout) view1.findViewById(R.id.ll_zhuanshu);
        // Exclusive goods: the label is set to exactly the string that GetPointShopGoodsList
        // compares to decide onlyForMe, and the limited-company filter is turned off.
        ll_zhuanshu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goodstype.setText("专属商品");
                onlyLimit = false;
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_zhuanshu);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable drawable2 = getResources().getDrawable(R.mipmap.arrow_right);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                goodstype.setCompoundDrawables(drawable, null, drawable2, null);
                reLoadList();
                popupWindow_goodType.dismiss();
            }
        });
        TextView tv_all = (TextView) view1.findViewById(R.id.view_all);
        // "All types" restores the default label, which turns off both onlyForMe and onlyLimit for
        // the next request.
        tv_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goodstype.setText("商品类型");
                onlyLimit = false;
                Drawable drawable2 = getResources().getDrawable(R.mipmap.arrow_right);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                goodstype.setCompoundDrawables(null, null, drawable2, null);
                reLoadList();
                popupWindow_goodType.dismiss();
            }
        });

        //限定企业列表
        mORGListView = (ListView) view2.findViewById(R.id.mORGListView);
        myORGAdapter = new MyORGAdapter(null);
        mORGListView.setAdapter(myORGAdapter);
        // Picking a company sets onlyLimit and stores the account. GetPointShopGoodsList then
        // sends that account's org id as the single limitOrgids entry.
        mORGListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onlyLimit = true;
                goodstype.setText(userEpBizAccounts.get(position).getOrgName());
                userEpBizAccount = userEpBizAccounts.get(position);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_xianding);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                Drawable drawable2 = getResources().getDrawable(R.mipmap.arrow_right);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                goodstype.setCompoundDrawables(drawable, null, drawable2, null);
                reLoadList();
                popupWindow_goodType.dismiss();
            }
        });
    }

    ListView mORGListView;
    List<UserEpBizAccount> userEpBizAccounts;
    MyORGAdapter myORGAdapter;
    UserEpBizAccount userEpBizAccount;

    /**
     * Loads the companies for the limited-goods submenu into userEpBizAccounts and myORGAdapter.
     */
    void GetPointShopLimitOrgList() {

        OkHttpUtils.get().url(APIConstant.GetPointShopLimitOrgList).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // A network failure goes to showExitDialog with the exception message.
                showExitDialog(e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a response with error equal to 0 updates the list. Any other code
                    // leaves the previous list, or null, in place.
                    if (jsonObject.getInt("error") == 0) {
                        userEpBizAccounts = (List<UserEpBizAccount>) GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(),
                                new TypeToken<List<UserEpBizAccount>>() {
                                }.getType());
                        myORGAdapter.setListAndRefresh(userEpBizAccounts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    PopupWindow popupWindow_goodType;

    //商品类型弹出列表
    void showGoodTypePop() {
        if (posManagerPop != null && posManagerPop.isShowing()) {
            posManagerPop.dismiss();
        }
        if (!goodstype.isChecked()) {
            popupWindow_goodType.dismiss();
        } else {
            popupWindow_goodType.showAsDropDown(exclusiveGoodsLlyt, 0, 0);
            img_list_background.setVisibility(View.VISIBLE);
        }
    }

    //销量下拉菜单
    void saleswindow() {
        ArrayList<FilterBean> typeBeans = new ArrayList<FilterBean>();
        FilterBean filterBean = new FilterBean();
        filterBean.setKey("4");
        filterBean.setValue("销量从高到低");
        typeBeans.add(filterBean);
        FilterBean filterBean1 = new FilterBean();
        filterBean1.setKey("3");
        filterBean1.setValue("销量从低到高");
        typeBeans.add(filterBean1);
        viewList_sales = new ViewList(this, typeBeans);
        viewList_sales.setOnSelectListener(new OnSelectListener() {

            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                saleTv.setText(showValue);
                sortType = Integer.parseInt(showKey);
                priceTv.setText("价格");
                // Resets the overall label colour, since a sale order now replaces the overall
                // sort.
                overAllTv.setTextColor(Color.DKGRAY);

                popupWindow.dismiss();
                reLoadList();
            }

            @Override
            public void setBtValue(String btValue) {

            }
        });
    }

    // 控制综合，销量，价格
    private void sortTypeStatus() {
        reLoadList();
        saleTv.setChecked(false);
        saleTv.setText("销量");
        priceTv.setChecked(false);
        priceTv.setText("价格");
        int selecColor = getResources().getColor(R.color.orange);
        switch (sortType) {
            case 0:
                // 综合排序高亮
                overAllTv.setTextColor(selecColor);
                break;
            case 1:
            case 2:
            case 3:
            case 4:

                break;
            default:
                break;
        }
    }

    //返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 131:// 选择分类
                if (data != null) {
                    ClassId = data.getStringExtra("categoryid");
                    reLoadList();
                }
                break;

            // Passes the details screen's cart selection back to this activity's caller and closes
            // this screen. posUserId falls back to 0 when the extra is absent.
            case 138:// 选择礼品完回调
                if (data != null) {
                    Intent intent = new Intent();
                    intent.putExtra("list_ShopingCartInfos", data.getSerializableExtra("list_ShopingCartInfos"));
                    intent.putExtra("posUserId", data.getIntExtra("posUserId", 0));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void loadList() {
        swipeToLoadLayout.startRefresh();
        pageIndex = 1;
        ShowLoading("");
        GetPointShopGoodsList();
        GetPointShopClassList(false);
    }

    /**
     * Used by every filter change. Page 1 makes the response replace the list instead of appending
     * to it.
     */
    private void reLoadList() {
        pageIndex = 1;
        GetPointShopGoodsList();
    }

    /**
     * For example, page 2 becomes 3 before the request; if it fails, onError takes pageIndex back
     * to 2 so the next swipe asks for page 3 again.
     */
    private void loadMore() {
        pageIndex += 1;
        GetPointShopGoodsList();
    }

    String orgId;


    PosManagerListAdapter posManagerListAdapter;

    /**
     * One adapter backs both the popup list and the drawer list, so a selection made in one shows
     * in the other.
     */
    void initPosMangerPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.listview, null, false);
        posManagerPop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ListView listview = (ListView) view.findViewById(R.id.listview);

        posManagerPop.setOutsideTouchable(true);
        posManagerListAdapter = new PosManagerListAdapter(null);
        listview.setAdapter(posManagerListAdapter);
        list_orgs_right.setAdapter(posManagerListAdapter);
        posManagerPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                img_list_background.setVisibility(View.GONE);
            }
        });
    }

    PopupWindow posManagerPop;

    /**
     * Company list for the "company" filter. The selection is kept twice: as an isSelect flag on
     * each item, which colours the rows, and in selectBaseOrgInfo, which GetPointShopGoodsList
     * reads.
     */
    class PosManagerListAdapter extends BaseAdapter {

        /**
         * Both writers pass through getBean, so the list is never null and getCount works before
         * the first response.
         */
        ArrayList<BaseOrgInfo> baseOrgInfos;
        BaseOrgInfo selectBaseOrgInfo;

        public PosManagerListAdapter(ArrayList<BaseOrgInfo> baseOrgInfos) {
            this.baseOrgInfos = getBean(baseOrgInfos);
        }

        /**
         * Sets only the field that the request reads; it does not change any item's isSelect flag.
         */
        public void setSelectBaseOrgInfo(BaseOrgInfo selectBaseOrgInfo) {
            this.selectBaseOrgInfo = selectBaseOrgInfo;
            notifyDataSetChanged();
        }

        ArrayList<BaseOrgInfo> getBean(ArrayList<BaseOrgInfo> list) {
            return list == null ? new ArrayList<BaseOrgInfo>() : list;
        }

        public BaseOrgInfo getSelectBaseOrgInfo() {
            return selectBaseOrgInfo;
        }

        void setListAndRefresh(ArrayList<BaseOrgInfo> listAndRefresh) {
            this.baseOrgInfos = getBean(listAndRefresh);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return baseOrgInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return baseOrgInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through ViewHolder. The click listener is rebound on every bind so
         * that it captures the row's current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_center, null, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.ItemName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (baseOrgInfos.get(position).isSelect()) {
                viewHolder.textView.setTextColor(Color.parseColor("#008dc4"));
            } else {
                viewHolder.textView.setTextColor(Color.parseColor("#666666"));
            }
            viewHolder.textView.setText(baseOrgInfos.get(position).getOrgName());
            viewHolder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flags are cleared before the tapped item is marked, so at most one row is
                    // coloured as selected.
                    clearSelect();
                    baseOrgInfos.get(position).setSelect(true);
                    selectBaseOrgInfo = baseOrgInfos.get(position);
                    cbcompany.setText(baseOrgInfos.get(position).getOrgName());
                    cbcompany_right.setText(baseOrgInfos.get(position).getOrgName());

                    // The all-companies row, which getPosManagerService inserts with that name and
                    // an empty id, clears the company filter. Any other company checks the four
                    // company boxes.
                    if (baseOrgInfos.get(position).getOrgName().equals("全部企业")) {
                        cbcompany.setChecked(false);
                        cbcompany_right.setChecked(false);
                        cb_titlecompany.setChecked(false);
                        cb_titlecompany_right.setChecked(false);
                    } else {
                        cbcompany.setChecked(true);
                        cbcompany_right.setChecked(true);
                        cb_titlecompany.setChecked(true);
                        cb_titlecompany_right.setChecked(true);
                        //选中具体企业时取消自营筛选
                        if (cbziyin.isChecked()) {
                            cbziyin.setChecked(false);
                        }
                        if (cbziyin_right.isChecked()) {
                            cbziyin_right.setChecked(false);
                        }
                    }


                    // The dropdown is closed and page 1 is reloaded with the new selection.
                    // notifyDataSetChanged recolours the rows in both lists.
                    posManagerPop.dismiss();

                    reLoadList();
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        void clearSelect() {
            for (BaseOrgInfo info : baseOrgInfos) {
                info.setSelect(false);
            }
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Rows for the limited-company submenu; each getView call inflates a new row and does not
     * reuse convertView.
     */
    class MyORGAdapter extends BaseAdapter {

        List<UserEpBizAccount> userEpBizAccounts;

        public MyORGAdapter(List<UserEpBizAccount> userEpBizAccounts) {
            this.userEpBizAccounts = getBean(userEpBizAccounts);
        }

        List<UserEpBizAccount> getBean(List<UserEpBizAccount> list) {
            return list == null ? new ArrayList<UserEpBizAccount>() : list;
        }

        @Override
        public int getCount() {
            // getBean wraps each read, so a null list counts as empty.
            return getBean(userEpBizAccounts).size();
        }

        @Override
        public Object getItem(int position) {
            return getBean(userEpBizAccounts).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(ActivityMainLswlNew.this).inflate(R.layout.item_textview, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(userEpBizAccounts.get(position).getOrgName());
            return view;
        }

        void setListAndRefresh(List<UserEpBizAccount> userEpBizAccounts) {
            this.userEpBizAccounts = getBean(userEpBizAccounts);
            notifyDataSetChanged();
        }
    }

    void getPosManagerService() {
        ShowLoading("");
        // handleResult unwraps the service response into the list, and bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        RetrofitHelper.getPosManagerService().SearchShopOrgList().compose(PreHandleHelper.<ArrayList<BaseOrgInfo>>handleResult())
                .compose(this.<ArrayList<BaseOrgInfo>>bindToLifecycle()).subscribe(new RxSubscribe<ArrayList<BaseOrgInfo>>() {
            @Override
            protected void _onNext(ArrayList<BaseOrgInfo> baseOrgInfos) {


                // An "all companies" entry with an empty id is put at index 0. The self-operated
                // listeners select index 0, and GetPointShopGoodsList omits OrgId for an empty id.
                BaseOrgInfo baseOrgInfo = new BaseOrgInfo();
                baseOrgInfo.setOrgName("全部企业");
                baseOrgInfo.setId("");
                baseOrgInfos.add(0, baseOrgInfo);

                BaseOrgInfo baseOrgInfo_init = null;
                // When the screen was opened with an org id, the matching entry is flagged and its
                // name is shown on both company boxes. It is also remembered so that it can become
                // the adapter's selection after the list is set.
                if (orgId != null && !orgId.equals("")) {
                    for (BaseOrgInfo baseOrgInfo1 : baseOrgInfos) {
                        if (baseOrgInfo1.getId().equals(orgId)) {
                            baseOrgInfo1.setSelect(true);
                            baseOrgInfo_init = baseOrgInfo1;
                            cbcompany.setText(baseOrgInfo1.getOrgName());
                            cbcompany_right.setText(baseOrgInfo1.getOrgName());
                        }
                    }
                }
                posManagerListAdapter.setListAndRefresh(baseOrgInfos);
                if (baseOrgInfo_init != null) {
                    posManagerListAdapter.setSelectBaseOrgInfo(baseOrgInfo_init);
                }


                // The first goods request is made once the company list request ends, so a
                // selected company is included when there is one.
                reLoadList();

            }

            @Override
            protected void _onError(String msg) {
                Toast.makeText(ActivityMainLswlNew.this, msg, Toast.LENGTH_SHORT).show();
                dismissDialog();
                reLoadList();
            }

            @Override
            public void onCompleted() {

            }
        });


    }

    // 获取商品列表
    private void GetPointShopGoodsList() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Caption", filter_edit.getText().toString());
            // TextUtils.isEmpty covers both the empty start value and the null set by reset or
            // collapse.
            if (!TextUtils.isEmpty(ClassId)) {
                jsonObject.put("ClassId", ClassId);
            }

            jsonObject.put("sss", "dsadsad");

            // A blank field or "0" sends 0 for that bound; for example, "50" in the max price
            // field sends 50.0. The same rule applies to the three fields below.
            if (!priceMaxEt.getText().toString().equals("") && !priceMaxEt.getText().toString().equals("0")) {
                jsonObject.put("heightPrice", Double.parseDouble(priceMaxEt.getText().toString()));
            } else {
                jsonObject.put("heightPrice", 0);
            }
            if (!integarlMinEt.getText().toString().equals("") && !integarlMinEt.getText().toString().equals("0")) {

                jsonObject.put("lowIntegral", Double.parseDouble(integarlMinEt.getText().toString()));
            } else {
                // With no minimum points entered, lottery mode sends 1 instead of 0.
                if (fromLottery) {
                    jsonObject.put("lowIntegral", 1);
                } else {
                    jsonObject.put("lowIntegral", 0);
                }
            }
            if (!priceMinEt.getText().toString().equals("") && !priceMinEt.getText().toString().equals("0")) {
                jsonObject.put("lowPrice", Double.parseDouble(priceMinEt.getText().toString()));
            } else {
                jsonObject.put("lowPrice", 0);
            }

            if (!integarlMaxEt.getText().toString().equals("") && !integarlMaxEt.getText().toString().equals("0")) {

                jsonObject.put("heightIntegral", Double.parseDouble(integarlMaxEt.getText().toString()));
            } else {
                jsonObject.put("heightIntegral", 0);
            }
            jsonObject.put("SortType", sortType);

            // Compares the label text against the string that the exclusive entry sets, so the
            // label itself carries this filter.
            if (goodstype.getText().equals("专属商品")) {
                jsonObject.put("onlyForMe", true);
            } else {
                jsonObject.put("onlyForMe", false);
            }

            // userEpBizAccount is set in the same handler that sets onlyLimit to true.
            if (onlyLimit) {
                jsonObject.put("onlyLimit", true);
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(userEpBizAccount.getOrgId());
                jsonObject.put("limitOrgids", jsonArray);
            } else {
                jsonObject.put("onlyLimit", false);
            }


            jsonObject.put("OnlyUShang", OnlyUShang);


            // A selection with an empty id, the all-companies entry, sends no OrgId.
            if (posManagerListAdapter.getSelectBaseOrgInfo() != null && !posManagerListAdapter.getSelectBaseOrgInfo().getId().equals("")) {
                jsonObject.put("OrgId", posManagerListAdapter.getSelectBaseOrgInfo().getId());
            }


            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");

        OkHttpUtils.postString().url(APIConstant.GetPointShopGoodsList).content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type))).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Takes back the increment made by loadMore, so that the failed page is requested
                // again next time; page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                swipeToLoadLayout.stopLoadMore();
                swipeToLoadLayout.stopRefresh();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                swipeToLoadLayout.stopLoadMore();
                swipeToLoadLayout.stopRefresh();
                dismissDialog();
                Result<ArrayList<PointShopInfoList>> result = ResponseUtil.parserArray(response, PointShopInfoList.class);

                // The total count is shown with the number highlighted by the font tag.
                totalGoodsTv.setText(Html.fromHtml("共有<font color='#ff4800'>" + result.getTotal() + "</font>件商品"));
                // With results, page 1 replaces the adapter's list and later pages append to it;
                // closedLoadmore receives the page, page size and total.
                if (result.getTotal() > 0) {
                    if (pageIndex == 1) {
                        mAdapter.setListAndRefresh(result.getItems());
                    } else {
                        mAdapter.addListAndRefresh(result.getItems());
                    }
                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, result.getTotal());
                } else {
                    // With zero results, the list is cleared and the empty view is shown, whatever
                    // the page.
                    mAdapter.setListAndRefresh(null);
                    setEmptyView(mListView, "暂无数据", (ViewGroup) swipeToLoadLayout.getParent());
                }

            }
        });

    }

    // 获取商品分类
    private void GetPointShopClassList(final boolean isShowLoading) {
        if (isShowLoading) {
            ShowLoading("");
        }
        OkHttpUtils.get().url(APIConstant.GetPointShopClassListInfoReplay).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    Result<ArrayList<PointShopClassInfo>> result = ResponseUtil.parserArray(response, PointShopClassInfo.class);
                    ArrayList<PointShopClassInfo> listInfo = result.getItems();

                    // An empty or missing list leaves the grid as it was.
                    if (listInfo == null || listInfo.isEmpty()) {

                    } else {
                        if (isShowLoading) {
                            ClassId = listInfo.get(0).getClassId();
                            loadList();
                        } else {
                            // The grid shows at most 8 categories. The full list goes into
                            // typeHintLlyt's tag for the expand toggle; for example, 12 categories
                            // show 0..7 and keep all 12 in the tag.
                            if (listInfo.size() > 8) {
                                goodsTypeAdapter.list = new ArrayList<PointShopClassInfo>();
                                for (int i = 0; i < 8; i++) {
                                    goodsTypeAdapter.list.add(listInfo.get(i));
                                }
                            } else {
                                goodsTypeAdapter.list = listInfo;
                            }
                            typeHintLlyt.setTag(listInfo);
                            goodsTypeAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //返回键事件监听
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            if (posManagerPop.isShowing()) {
                posManagerPop.dismiss();
                cb_titlecompany.setChecked(false);
                cbcompany.setChecked(false);
                cb_titlecompany.setTextColor(Color.parseColor("#666666"));
                llCompany.setBackgroundResource(R.drawable.bg_check_white_grey);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ShowLoading("");
        reLoadList();
    }

    /**
     * True only after a limited company is picked; the exclusive and all-types entries set it back
     * to false.
     */
    boolean onlyLimit = false;

    // 只看自营
    boolean OnlyUShang = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any field over 11 characters stops here, so no comparison and no reload happen. When both
     * bounds of a range are filled and min is larger than max, a toast is shown instead of
     * reloading; for example, min price "100" with max "50" only shows the warning, while "50" and
     * "100" reload.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String priceMinStr = priceMinEt.getText().toString();
        String priceMaxStr = priceMaxEt.getText().toString();
        String integarlMinstr = integarlMinEt.getText().toString();
        String integarlMaxStr = integarlMaxEt.getText().toString();

        if (priceMinStr.length() > 11) {
            return;
        } else if (priceMaxStr.length() > 11) {
            return;
        } else if (integarlMinstr.length() > 11) {
            return;
        } else if (integarlMaxStr.length() > 11) {
            return;
        } else {
            if (!TextUtils.isEmpty(priceMinStr)&&!TextUtils.isEmpty(priceMaxStr)&&Long.valueOf(priceMinStr)>Long.valueOf(priceMaxStr)) {
                ToastUtil.showToast_Short("最高价不可以小于最低价，请重新输入",this);
            }else if(!TextUtils.isEmpty(integarlMinstr)&&!TextUtils.isEmpty(integarlMaxStr)&&Long.valueOf(integarlMinstr)>Long.valueOf(integarlMaxStr)){
                ToastUtil.showToast_Short("最高积分不可以小于最低积分，请重新输入",this);
            }else {
                reLoadList();
            }
        }
    }
}
