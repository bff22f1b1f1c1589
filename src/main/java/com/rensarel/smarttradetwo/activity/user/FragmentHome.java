/*
 * Builds the signed-in user's home screen, which has a banner carousel from server sliders and a
 * four-column grid of feature shortcuts that opens the matching screens. onCreateView builds the
 * grid once from local state and then fires several independent GET requests. Their callbacks
 * store the results in fields (organisation type, permission flags, lottery flags, banner list,
 * summary), and some of them rebuild the grid through updateGridAdapter, which reruns setData. The
 * loading dialog is closed by whichever organisation or permission callback finishes that chain. A
 * scan started from the grid returns through onActivityResult, which chooses a dialog or screen
 * from the scan payload.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.stx.xhb.xbanner.XBanner;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityBusinessAndMapMain;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAty;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlight;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpMain;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotel;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotel;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentSearchMain;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMainLswlNew;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectory;
import com.rensarel.smarttradetwo.activity.pay.ActivityUserPoint;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityRetailAndShoppingGuideMain;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetDetailInfo;
import com.rensarel.smarttradetwo.bean.scan.EpCodeItem;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.bean.user.ConfigSet;
import com.rensarel.smarttradetwo.bean.user.EpSlider;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserSummary;
import com.rensarel.smarttradetwo.sortlistview.HomeMenuAdapter;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.dialog.CommonDialog;
import com.rensarel.smarttradetwo.widgets.dialog.DialogWinningLottery;
import com.rensarel.smarttradetwo.widgets.dialog.HomeScanSuccessDialog;
import com.rensarel.smarttradetwo.widgets.dialog.PromptDialog;
import com.rensarel.zxing.android.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends BaseFragment implements XBanner.XBannerAdapter {
    /**
     * Request code that marks the scanner result so onActivityResult can tell it apart from other
     * results.
     */
    private static final int REQUEST_CODE_SCAN = 9;
    /**
     * Values for userType. The field starts at 0, which is neither value, until getMyOrgList's
     * callback sets it, so the first grid build never includes the merchant map cell.
     */
    private static final int PERSONAL = 1;
    private static final int ENTERPRISE = 2;
    /**
     * These three lists run in parallel: index i in each one describes the same grid cell (text,
     * icon id, corner label id). setData recreates all three on every call, so they always have
     * equal length.
     */
    public ArrayList<Integer> homeMenuImageIdList;
    public ArrayList<String> homeMenuTextList;
    public ArrayList<Integer> homeRightLabelImageIdList;
    ArrayList<String> imgUrls;
    WindowManager.LayoutParams params;
    private HomeMenuAdapter homeMenuAdapter;
    private MyGridView myGridView;
    private LinearLayout root_view;
    private ArrayList<EPBase> list_ep;
    private int userType;
    private EpCodeItem epCodeItem;
    private XBanner xBanner;
    private String qrcode;
    private UserSummary userSummary;
    private ArrayList<EpSlider> listEpSlider;
    private ConfigSet configSet;
    /**
     * Set from the lottery status response's "Relevant" count. Read only by setData, so the
     * lottery cell appears only after the grid is rebuilt.
     */
    private boolean isShowLotteryModular = false;
    //判断是否有新的彩票
    private boolean isShowLotteryModularRight = false;
    private User user;
    /**
     * Permission flags set by getPurview. Each becomes true if any team grants that permission,
     * and none of them is reset to false within this class.
     */
    private boolean purviewStoreMapEdit = false;
    private boolean purviewStoreMapView = false;
    private boolean purviewStoreMapUse = false;
    private boolean purviewFrameworkView = false;
    private TextView tv_home_more;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated before the helper methods below, because each of them looks up
        // widgets through fragmentView.
        fragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        user = BaseApplication.getInstance().getUser_2();
        // Shown before the requests start. Only the organisation and permission callbacks dismiss
        // it; the other requests do not.
        ShowLoading(getResources().getString(R.string.loading));
        // The banner is set up before GetEpSliders starts, because GetHomePageImages writes into
        // xBanner when the sliders arrive.
        initXBanner();
        // setData must run before initViews, which hands the three lists to the adapter. userType
        // and the lottery flags still have their defaults here, so this first grid holds only the
        // unconditional cells.
        setData();
        initViews();
        // The five requests below run asynchronously, and their callbacks can arrive in any order.
        // Each one updates only its own fields.
        getMyOrgList();
        GetEpSliders();
        getUserSummary();
        getLotteryStatus();
        getMyLotteryInfo();
        return fragmentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            // Hides the whole fragment view whenever the host marks this fragment's menu as not
            // visible, and shows it again when it becomes visible.
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void initXBanner() {
        xBanner = (XBanner) fragmentView.findViewById(R.id.xBanner);
        // The fragment itself is the banner adapter, so each page is drawn by loadBanner below.
        xBanner.setmAdapter(this);
        xBanner.setPointsIsVisible(true);
        // Pages advance automatically every 6000 ms. Playback is started in onResume and stopped
        // in onStop.
        xBanner.setmAutoPalyTime(6000);
    }

    /**
     * Rebuilds the grid model from scratch using the current userType, user and lottery flags. A 0
     * in the label list is the value written for a cell with no corner label image.
     */
    public void setData() {
        configSet = BaseApplication.getInstance().getmConfigSet();
        homeMenuTextList = new ArrayList<String>();
        homeMenuImageIdList = new ArrayList<Integer>();
        homeRightLabelImageIdList = new ArrayList<Integer>();
        homeMenuTextList.add(getResources().getString(R.string.plane_ticket));
        homeMenuImageIdList.add(R.mipmap.home_flight_selector);
        homeRightLabelImageIdList.add(0);
        homeMenuTextList.add(getResources().getString(R.string.hotel));
        homeMenuImageIdList.add(R.mipmap.home_hotel_selector);
        homeRightLabelImageIdList.add(0);
        homeMenuTextList.add(getResources().getString(R.string.help_association));
        homeMenuImageIdList.add(R.mipmap.home_hybb_selector);
        homeRightLabelImageIdList.add(0);
        homeMenuTextList.add(getResources().getString(R.string.team_management));
        homeMenuImageIdList.add(R.mipmap.home_img_tdgl);
        homeRightLabelImageIdList.add(0);
        homeMenuTextList.add(getResources().getString(R.string.help_association_hotel));
        homeMenuImageIdList.add(R.mipmap.home_img_help_association_hotel);
        homeRightLabelImageIdList.add(R.mipmap.img_home_help_association_hotel_label);
        homeMenuTextList.add(getResources().getString(R.string.home_member_directory));
        homeMenuImageIdList.add(R.mipmap.home_img_hyml);
        homeRightLabelImageIdList.add(0);
        homeMenuTextList.add(getResources().getString(R.string.gift));
        homeMenuImageIdList.add(R.mipmap.home_giftcard_selector);
        homeRightLabelImageIdList.add(0);
        // The merchant map cell needs both an enterprise membership (from getMyOrgList) and a POS
        // user. userType is still 0 until that response arrives, so the cell can only appear on a
        // later rebuild.
        if (userType == ENTERPRISE) {
            if (user.isPosUser()) {
                homeMenuTextList.add(getResources().getString(R.string.merchant_map));
                homeMenuImageIdList.add(R.mipmap.home_img_business_and_map);
                homeRightLabelImageIdList.add(0);
            }
        }
        /**彩票开奖*/
        if (isShowLotteryModular) {
            homeMenuTextList.add(getResources().getString(R.string.draw_activity));
            homeMenuImageIdList.add(R.mipmap.icon_lottery_open);
            // The corner label is added only when the status response reported a positive "March"
            // count.
            homeRightLabelImageIdList.add(isShowLotteryModularRight ? R.mipmap.img_home_lottery_label : 0);
        }
        homeMenuTextList.add(getResources().getString(R.string.scan)); //扫一扫
        homeMenuImageIdList.add(R.mipmap.icon_scan);
        homeRightLabelImageIdList.add(0);

        homeMenuTextList.add(getResources().getString(R.string.retail_and_guide));
        homeMenuImageIdList.add(R.mipmap.home_img_retail_and_guide);
        homeRightLabelImageIdList.add(0);

        homeMenuTextList.add(getResources().getString(R.string.short_rent));
        homeMenuImageIdList.add(R.mipmap.home_img_short_rent);
        homeRightLabelImageIdList.add(R.mipmap.img_home_short_rent_label);


        // Pads the grid with blank cells until the count is a multiple of 4, so the last row is
        // full. For example, with no merchant map and no lottery cell there are 10 cells; 10 % 4 =
        // 2, so two blanks are added and the total is 12. With both optional cells there are 12
        // cells and nothing is added.
        switch (homeMenuTextList.size() % 4) {
            case 1:
                homeMenuTextList.add("");
                homeMenuTextList.add("");
                homeMenuTextList.add("");
                // Blank cells use icon_white as their image id. onGridViewItemClick dispatches on
                // the image id, so a tap on a padding cell falls through to its default branch and
                // does nothing.
                homeMenuImageIdList.add(R.mipmap.icon_white);
                homeMenuImageIdList.add(R.mipmap.icon_white);
                homeMenuImageIdList.add(R.mipmap.icon_white);

                homeRightLabelImageIdList.add(0);
                homeRightLabelImageIdList.add(0);
                homeRightLabelImageIdList.add(0);
                break;
            case 2:
                homeMenuTextList.add("");
                homeMenuTextList.add("");
                homeMenuImageIdList.add(R.mipmap.icon_white);
                homeMenuImageIdList.add(R.mipmap.icon_white);
                homeRightLabelImageIdList.add(0);
                homeRightLabelImageIdList.add(0);
                break;
            case 3:
                homeMenuTextList.add("");
                homeMenuImageIdList.add(R.mipmap.icon_white);
                homeRightLabelImageIdList.add(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        root_view = (LinearLayout) fragmentView.findViewById(R.id.root_view);
        tv_home_more = (TextView) fragmentView.findViewById(R.id.tv_home_more);
        tv_home_more.setOnClickListener(this);
        myGridView = (MyGridView) fragmentView.findViewById(R.id.gridview_home_menu);

        // The adapter receives the list objects from the first setData call. Later rebuilds create
        // new lists and hand them over through setDataAndRefresh.
        homeMenuAdapter = new HomeMenuAdapter(getActivity(), homeMenuTextList, homeMenuImageIdList, homeRightLabelImageIdList);
        myGridView.setAdapter(homeMenuAdapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed on. onGridViewItemClick turns it into an action by
                // reading the icon id stored at that index.
                FragmentHome.this.onGridViewItemClick(position);
            }
        });
        // Underlines the "more" text. Anti-aliasing is turned on separately on the same Paint.
        tv_home_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        tv_home_more.getPaint().setAntiAlias(true);
    }

    /**
     * Asks for the user's confirmed organisations and sets userType from the answer. Every outcome
     * except a non-empty list closes the loading dialog here; a non-empty list hands that job to
     * getPurview.
     */
    public void getMyOrgList() {
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // A network error makes the user count as personal, so the merchant map
                        // cell stays hidden.
                        userType = PERSONAL;
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // An empty or missing list also means a personal user. Only a
                                // non-empty list sets ENTERPRISE and goes on to the permission
                                // lookup.
                                list_ep = GsonHelper.getGson().fromJson(items,
                                        new com.google.gson.reflect.TypeToken<ArrayList<EPBase>>() {
                                        }.getType());
                                if (list_ep == null || list_ep.size() == 0) {
                                    userType = PERSONAL;
                                    dismissDialog();
                                } else {
                                    userType = ENTERPRISE;
                                    // userType changes here, but the grid is not rebuilt yet. The
                                    // rebuild happens in getPurview's onGetList, or in a later
                                    // lottery status callback.
                                    getPurview();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                userType = PERSONAL;
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Only closes the loading dialog; nothing else is reset.
     */
    public void init() {
        dismissDialog();
    }

    /**
     * Fetches the user's permissions for each team. The results arrive through onGetList, which
     * rebuilds the grid and closes the loading dialog.
     */
    private void getPurview() {
        PurviewUtil.getUserPurviewFromServer((BaseActivity) getActivity(),"",new PurviewCallback(){
            @Override
            public void onGetResult(PurviewResult result){

            }

            @Override
            public void onFailure(String msg) {
                // On failure the dialog is closed here, since onGetList will not run to close it.
                dismissDialog();
                ToastUtil.showToast(msg);
            }

            @Override
            public void onGetList(List<UserPurview> list) {
                super.onGetList(list);
                // Teams with a null or empty permission set are skipped. For every other team,
                // each flag is OR-ed in, so one granting team is enough to set it.
                for (UserPurview item : list) {
                    if(item.getPurviews()==null||item.getPurviews().isEmpty()){
                        continue;
                    }else {
                        PurviewResult purviewResult=PurviewUtil.judgeTeamPurview(item.getPurviews());
                        if (purviewResult.purviewFramework.view.isHasPurview()) {
                            purviewFrameworkView = true;
                        }
                        if (purviewResult.purviewStoreMap.edit.isHasPurview()) {
                            purviewStoreMapEdit = true;
                        }
                        if (purviewResult.purviewStoreMap.view.isHasPurview()) {
                            purviewStoreMapView = true;
                        }
                        if (purviewResult.purviewStoreMap.use.isHasPurview()) {
                            purviewStoreMapUse = true;
                        }
                    }
                }
                // Rebuilding here picks up userType == ENTERPRISE, which was set just before
                // getPurview was called, so the merchant map cell can appear for POS users.
                updateGridAdapter();
                dismissDialog();
            }
        });

    }

    /**
     * Loads the banner sliders. Only a successful parse moves on to GetHomePageImages; errors show
     * a toast and leave the banner empty.
     */
    public void GetEpSliders() {

        OkHttpUtils.get()
                .url(APIConstant.GetEpSliders)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                listEpSlider = GsonHelper.getGson().fromJson(items,
                                        new com.google.gson.reflect.TypeToken<ArrayList<EpSlider>>() {
                                        }.getType());
                                GetHomePageImages();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Shows a centred popup that lets the user go and collect pending points. The early return
     * stops it from being built for a fragment that has lost its activity or whose activity is
     * closing.
     */
    public void showPopupWindow() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_home_integral_receive, null);
        // The last argument makes the popup focusable, so it takes input while it is open.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // 0xffffff has a zero alpha byte, so this background is fully transparent.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the whole activity window to half opacity while the popup is open. The same params
        // object is reused in onDismiss to set the opacity back to 1.
        params = getActivity().getWindow().getAttributes();
        if (params != null) {
            params.alpha = 0.5f;
            getActivity().getWindow().setAttributes(params);
        }
        Button button = (Button) contentView.findViewById(R.id.btn_common);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the points screen with extra "point" = 1 and then closes the popup, which
                // also undims the window through the dismiss listener.
                getActivity().startActivity(new Intent(getActivity(), ActivityUserPoint.class).putExtra("point", 1));
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (params != null) {
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            }
        });
        // Anchored on root_view, so initViews must have run before this point.
        popupWindow.showAtLocation(root_view, Gravity.CENTER, 0, 0);
    }

    /**
     * Fetches the user summary. The only use here is checking for unaccepted point bonuses.
     */
    private void getUserSummary() {
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/User/GetSummary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                userSummary = GsonHelper.getGson().fromJson(items, UserSummary.class);
                                // A count of 1 or more opens the popup; 0 or a negative value
                                // shows nothing.
                                if (userSummary.getUnAcceptPointBonus() > 0) {
                                    showPopupWindow();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 获取抽奖信息
     */
    private void getLotteryStatus() {
        // Called from onCreateView and again every time the fragment becomes visible to the user,
        // so the lottery cell follows the server's current state.
        OkHttpUtils.get()
                .url(APIConstant.LSGetUserLotteryStatus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                try {
                                    JSONObject jsonObject = new JSONObject(items);
                                    // A positive count turns on the lottery cell, and a positive
                                    // "March" count turns on its corner label. If "March" is
                                    // missing, getInt throws after the first flag has already been
                                    // stored, and the grid is not rebuilt.
                                    isShowLotteryModular = (jsonObject.getInt("Relevant") > 0);
                                    isShowLotteryModularRight = (jsonObject.getInt("March") > 0);
                                    updateGridAdapter();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }


    /**
     * 更新首页宫格展示
     */
    private void updateGridAdapter() {
        // The null check skips the rebuild when this runs before initViews has created the
        // adapter, for example when setUserVisibleHint fires first. The stored flags are then used
        // by the setData call in onCreateView.
        if (homeMenuAdapter != null) {
            setData();
            homeMenuAdapter.setDataAndRefresh(homeMenuTextList, homeMenuImageIdList, homeRightLabelImageIdList);
        }
    }

    /**
     * Splits the sliders into two index-aligned lists: image URLs for display and link URLs for
     * taps. For example, slider 2's image is shown at banner position 2 and opens linkUrls.get(2).
     */
    private void GetHomePageImages() {
        final Intent intent = new Intent();
        final ArrayList<String> linkUrls = new ArrayList<String>();
        // imgUrls is a field because loadBanner reads it by position. It has to be replaced before
        // setData hands the new count to the banner.
        imgUrls = new ArrayList<String>();
        for (int i = 0; i < listEpSlider.size(); i++) {
            imgUrls.add(listEpSlider.get(i).getImgUrl());
            linkUrls.add(listEpSlider.get(i).getLinkUrl());
        }
        xBanner.setData(imgUrls, null);
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, int position) {
                // One Intent, created outside the listener, is reused for every tap. Each tap
                // overwrites the class and extras before starting it.
                intent.setClass(getActivity(), ActivityWebInstruction.class);
                intent.putExtra("url", linkUrls.get(position));
                intent.putExtra("title", getString(R.string.app_name));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping "more" is handled but does nothing yet.
            case R.id.tv_home_more:
                break;
        }
    }

    public void onGridViewItemClick(int position) {
        Intent intent = new Intent();
        // Dispatch is keyed on the cell's icon id, not its index. Cells that appear or disappear
        // (merchant map, lottery, padding) therefore never shift which screen a cell opens.
        switch (homeMenuImageIdList.get(position)) {
            case R.mipmap.home_flight_selector:
                //机票
                intent.setClass(getActivity(), ActivityFlight.class);
                startActivity(intent);
                break;
            case R.mipmap.home_hotel_selector:
                //酒店
                startActivity(new Intent(getActivity(), ActivityHotel.class));
                break;
            case R.mipmap.home_hybb_selector:
                intent.setClass(getActivity(), ActivityHelpMain.class);
                startActivity(intent);
                break;
            case R.mipmap.home_giftcard_selector:
                intent.setClass(getActivity(), ActivityMainLswlNew.class);
                startActivity(intent);
                break;
            case R.mipmap.home_img_tdgl:
                //团队管理
                intent.setClass(getActivity(), ActivityTeamManage.class);
                startActivity(intent);
                break;
            case R.mipmap.home_img_business_and_map:
                //商户地图
                intent.setClass(getActivity(), ActivityBusinessAndMapMain.class);
                startActivity(intent);
                break;
            case R.mipmap.home_img_help_association_hotel:
                startActivity(new Intent(getActivity(), ActivityHelpHotel.class));
                break;
            case R.mipmap.home_img_hyml:
                startActivity(new Intent(getActivity(), ActivityMemberDirectory.class));
                break;
            case R.mipmap.icon_lottery_open:
                startActivity(new Intent(getActivity(), ActivityLotteryAty.class));
                break;
            case R.mipmap.icon_scan:
                // The scan is started on the host activity with request code 9, so the result
                // arrives at the activity's onActivityResult. This fragment's onActivityResult
                // sees it only if the host passes it on.
                getActivity().startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SCAN);
                break;
            case R.mipmap.home_img_retail_and_guide:
                intent.setClass(getActivity(), ActivityRetailAndShoppingGuideMain.class);
                getActivity().startActivity(intent);
                break;
            case R.mipmap.home_img_short_rent:
                startActivity(new Intent(getActivity(), ActivityHouseRentSearchMain.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopAutoPlay in onStop, so the carousel runs only while the fragment is in
        // the foreground.
        xBanner.startAutoPlay();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs every visibility change at error level.
        Log.e("----setUserVisibleHint", isVisibleToUser + "");
        if (isVisibleToUser) {
            //判断是否有抽奖
            getLotteryStatus();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        xBanner.stopAutoPlay();
    }

    /**
     * Acts on the parsed scan payload according to its code type: 0 shows the points-earned
     * dialog, 1 shows the binding dialog for the scanned code, and 2 opens gift goods details with
     * type 1 and the product and POS user ids. Any other value does nothing. epCodeItem must be
     * set before this is called, as onActivityResult does.
     */
    public void scanSuccess() {
        if (epCodeItem.getCodeType() == 0) {
            HomeScanSuccessDialog dialog = new HomeScanSuccessDialog(getActivity(), epCodeItem.getPoint());
            dialog.show();
        }
        if (epCodeItem.getCodeType() == 1) {
            // Here the binding dialog always gets false for the bank-info argument. The
            // non-payload path in onActivityResult passes the flag from the result instead.
            CommonDialog dialog = new CommonDialog(getActivity(), R.layout.view_dialog_home_binding, qrcode, false, getActivity().getWindowManager());
            dialog.show();
        }
        if (epCodeItem.getCodeType() == 2) {
            startActivity(new Intent(getActivity(), ActivityGiftGoodsDetails.class).putExtra("type", 1).putExtra("id", epCodeItem.getProductId()).putExtra("posUserId", epCodeItem.getPosUserId()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the scan request are handled. A cancelled scan or any other
        // request code is ignored.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String epCodeItemString = data.getStringExtra("epCodeItemString");
                // qrcode is kept in a field because scanSuccess reads it for type 1 codes.
                qrcode = data.getStringExtra("qrcode");
                // A non-empty payload string takes precedence. Without one, an empty "msg" leads
                // to the binding dialog (bind_bank_info defaults to false), and a non-empty "msg"
                // is shown in a prompt dialog.
                if (StringHelper.isNotEmpty(epCodeItemString)) {
                    epCodeItem = GsonHelper.getGson().fromJson(epCodeItemString, new TypeToken<EpCodeItem>() {
                    }.getType());
                    scanSuccess();
                } else {
                    String msg = data.getStringExtra("msg");
                    if (StringHelper.isEmpty(msg)) {
                        boolean bind_bank_info = data.getBooleanExtra("bind_bank_info", false);
                        CommonDialog dialog = new CommonDialog(getActivity(), R.layout.view_dialog_home_binding, qrcode, bind_bank_info, getActivity().getWindowManager());
                        dialog.show();
                    } else {
                        PromptDialog dialog = new PromptDialog(getActivity(), R.layout.view_dialog_prompt, msg);
                        dialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // The banner passes in an ImageView page. Images are centre-cropped, and the same default
        // image is used as both the placeholder and the error image.
        ImageView imgView = (ImageView) view;
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getActivity()).load(imgUrls.get(position)).placeholder(R.mipmap.img_default_image).error(R.mipmap.img_default_image).into(imgView);
    }

    /**
     * Fetches the user's unread lottery results and hands the parsed list straight to the
     * winning-lottery dialog. A failure only shows a toast.
     */
    public void getMyLotteryInfo(){
        OkHttpUtils.get()
                .url(APIConstant.LSGetUserUnReadLotterys)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<NewUserInLotterySetDetailInfo> list= GsonHelper.getGson().fromJson(items, new TypeToken<List<NewUserInLotterySetDetailInfo>>(){}.getType());
                                new DialogWinningLottery(getActivity()).show(list);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
}
