/*
 * Builds the user's "My" page: a header with avatar, name and phone, favorite and follow counts, a
 * point-bonus row, personal and enterprise balance lists, and an expandable menu whose groups and
 * entries depend on whether the user belongs to an organisation and on cached permission flags.
 * Loading starts in onActivityCreated, which shows default values and calls onRefresh; that
 * fetches permissions from the server and, on success, getData fires four independent HTTP
 * requests whose callbacks fill the views. The summary and org-list callbacks meet through
 * requestOrg and requestSummary, and whichever finishes last calls showItemByUserType, which fills
 * five parallel lists and hands them to a new expandable adapter. Two broadcast receivers,
 * registered in initViews and unregistered in onDestroy, re-run the account or summary requests.
 * Any child activity that returns RESULT_OK triggers the whole refresh again.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayMain;
import com.rensarel.smarttradetwo.activity.pay.ActivityUserPoint;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushCentre;
import com.rensarel.smarttradetwo.adapter.user.AdapterExpandableFragmentMy;
import com.rensarel.smarttradetwo.adapter.user.MyBizAdapter;
import com.rensarel.smarttradetwo.adapter.user.MyEpAccountAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.pay.PointBonus;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.bean.user.ConfigSet;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.bean.user.UserSummary;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.MyExpandableListView;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.smarttradetwo.widgets.UnreadRemindView;
import com.rensarel.smarttradetwo.widgets.dialog.MyQRCode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passing this to setOnClickListener works because BaseFragment supplies the click handler, and
 * onClick below overrides it. One onItemClick serves both the enterprise account list and the
 * business account list, and it tells them apart by the parent view's id.
 */
public class FragmentMy extends BaseFragment implements OnRefreshListener,
        AdapterView.OnItemClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ImageButton btn_set;
    private UnreadRemindView btn_news;

    private View btn_me;
    private RoundedImageView img_head;
    private TextView tv_name, tv_phone;
    private ImageView img_my_qr_code;
    private View btn_collect, btn_follow, btn_push;
    private TextView tv_collect, tv_follow;
    private ListView listView;
    private MyExpandableListView myExpandableListView;

    private CheckedTextView ctv_pay;
    private View view_pay;
    private View btn_user_account, btn_user_point;
    private TextView tv_money_title;
    private TextView tv_money;
    private TextView tv_user_point;
    private TextView tv_user_point_hint, tv_user_point_status;
    private TextView tv_user_company_account;
    private TextView tv_user_integral;
    private View user_company_account_split_line;//企业账户顶部分割线

    private ConfigSet configSet;
    /**
     * Set by setBaseData and again by onResume from the application object. showItemByUserType and
     * showItemByEnterprise call methods on it without a null check, so it must be loaded before
     * the menu is built.
     */
    private User user;

    /**
     * Starts as a new UserSummary in onActivityCreated and is replaced by the parsed server
     * result. The menu builders and the point row read their counters from here, so a failed
     * request leaves the previous values on screen.
     */
    private UserSummary userSummary;
    /**
     * Also passed to ActivityPayMain as an extra, so it must be a type Intent.putExtra accepts.
     */
    private UserAccount userAccount;
    /**
     * Replaced by the permission-filtered list in getEpAccount, and the adapter receives the same
     * list object.
     */
    private List<EpAccount> epAccounts;
    /**
     * Fed with the filtered enterprise accounts. gotoUserAccount and onItemClick serialize its
     * current list to JSON for ActivityPayMain.
     */
    private MyEpAccountAdapter adapter;
    private MyListView lv_biz;
    /**
     * Created with no data in initViews. setUserAccount fills it with the business accounts or
     * hides lv_biz.
     */
    private MyBizAdapter adapter_biz;
    private String orgid;
    /**
     * Holds the last successful org-list result, or null before the first one. It picks ENTERPRISE
     * versus PERSONAL and is handed to the expandable adapter.
     */
    private ArrayList<EPBase> list_ep;//所属组织
    /**
     * Both flags are cleared at the start of every getData() pass. The expandable menu is built
     * only when the org-list request has succeeded and the summary request has finished in the
     * same pass, whichever arrives last. A failed summary leaves the previous counts in place.
     */
    boolean requestOrg, requestSummary;

    /**
     * Only decides which menu builder runs. The value is never sent to the server.
     */
    private static final int PERSONAL = 1;
    private static final int ENTERPRISE = 2;

    /**
     * The five menu lists run in parallel. Group i shows ctvGroupItems[i] with icon
     * groupItemIcons[i], and its children come from position i of the three child lists, whose
     * inner lists must have equal lengths. Adding a group or entry means adding to every matching
     * list at the same position.
     */
    private ArrayList<String> ctvGroupItems;
    private ArrayList<ArrayList<String>> menuChildNameLists;
    private ArrayList<ArrayList<Integer>> menuChildIconLists;
    private ArrayList<ArrayList<Integer>> menuChildCountLists;
    private ArrayList<Integer> groupItemIcons;

    /**
     * Holds the type found by the last org-list callback. showItemByUserType may override it
     * locally for client users without changing this field.
     */
    private int userType;

    /**
     * Only inflates the layout and binds views here. The fields that need data are first filled in
     * onActivityCreated, which runs after this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_my, container, false);
        initViews();
        return fragmentView;
    }

    /**
     * Unregisters both receivers on the activity they were registered with in initViews. Without
     * this they would outlive the fragment and touch views that are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
        if (collectBoradcastReceiver != null) {
            getActivity().unregisterReceiver(collectBoradcastReceiver);
        }
    }

    /**
     * Hides the root view while the fragment is not the visible page and shows it again when it
     * is. getView is null before onCreateView, so the call can arrive before any view exists.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        super.initViews();
        // Pads the header view so the content sits below an immersive status bar.
        ImmersionStatus.getInstance().setHeadPadding(getActivity(),
                fragmentView.findViewById(R.id.setView));
        swipeToLoadLayout = (SwipeToLoadLayout) fragmentView
                .findViewById(R.id.swipeToLoadLayout);
        // Every pull-down calls onRefresh, the same full reload used at start-up.
        swipeToLoadLayout.setOnRefreshListener(this);
        // 下拉刷新

        swipeToLoadLayout.setRefreshCompleteDelayDuration(0);

        // The delay of 0 above makes the refresh header close as soon as stopRefresh or
        // setRefreshing(false) is called.
        btn_set = (ImageButton) fragmentView.findViewById(R.id.btn_set);
        btn_news = (UnreadRemindView) fragmentView.findViewById(R.id.btn_news);
        // Casts the host to ActivityMain to read its current unread count, so this fragment can
        // only be hosted there. Later changes come through the unReadMessage broadcast.
        btn_news.setUnreadCount(((ActivityMain) getActivity()).unreadMsgNumber);
        // Registered here rather than in onResume, so updates keep arriving while the page is
        // hidden. They are removed only in onDestroy.
        registerBoradcastReceiver();

        btn_me = fragmentView.findViewById(R.id.btn_me);
        img_head = (RoundedImageView) fragmentView.findViewById(R.id.img_head);
        tv_name = (TextView) fragmentView.findViewById(R.id.tv_name);
        tv_phone = (TextView) fragmentView.findViewById(R.id.tv_phone);
        img_my_qr_code = (ImageView) fragmentView.findViewById(R.id.img_my_qr_code);
        btn_collect = fragmentView.findViewById(R.id.btn_collect);
        tv_collect = (TextView) fragmentView.findViewById(R.id.tv_collect);
        btn_follow = fragmentView.findViewById(R.id.btn_follow);
        tv_follow = (TextView) fragmentView.findViewById(R.id.tv_follow);
        btn_push = fragmentView.findViewById(R.id.btn_push);
        ctv_pay = (CheckedTextView) fragmentView
                .findViewById(R.id.ctv_pay);
        view_pay = fragmentView.findViewById(R.id.view_pay);
        btn_user_account = fragmentView
                .findViewById(R.id.btn_user_account);
        btn_user_point = fragmentView.findViewById(R.id.btn_user_point);
        user_company_account_split_line = fragmentView.findViewById(R.id.user_company_account_split_line);
        tv_money_title = (TextView) fragmentView
                .findViewById(R.id.tv_money_title);
        tv_money = (TextView) fragmentView.findViewById(R.id.tv_money);
        tv_user_point = (TextView) fragmentView
                .findViewById(R.id.tv_user_point);
        tv_user_point_hint = (TextView) fragmentView
                .findViewById(R.id.tv_user_point_hint);
        tv_user_point_status = (TextView) fragmentView
                .findViewById(R.id.tv_user_point_status);
        tv_user_company_account = (TextView) fragmentView
                .findViewById(R.id.tv_user_company_account);
        tv_user_integral = (TextView) fragmentView
                .findViewById(R.id.tv_user_integral);

        listView = (ListView) fragmentView.findViewById(R.id.listView);
        lv_biz = (MyListView) fragmentView.findViewById(R.id.lv_biz);
        // Starts with no data. setUserAccount either fills it or hides lv_biz.
        adapter_biz = new MyBizAdapter(getActivity(), null);
        // Each button sends its click to onClick, which switches on the view id. A view with no
        // case there falls through to the default branch.
        btn_set.setOnClickListener(this);
        btn_news.setOnClickListener(this);
        btn_me.setOnClickListener(this);
        img_head.setOnClickListener(this);
        btn_collect.setOnClickListener(this);
        btn_follow.setOnClickListener(this);
        btn_push.setOnClickListener(this);
        img_my_qr_code.setOnClickListener(this);
        ctv_pay.setOnClickListener(this);
        btn_user_account.setOnClickListener(this);
        btn_user_point.setOnClickListener(this);

        // listView lists enterprise accounts and lv_biz lists business accounts. onItemClick uses
        // the parent id to open the right screen.
        listView.setOnItemClickListener(this);
        lv_biz.setOnItemClickListener(this);
        lv_biz.setAdapter(adapter_biz);
    }

    /**
     * Fetches the organisations the user has confirmed membership in and decides between the
     * personal and enterprise menus. On a network error or a server failure it builds the personal
     * menu at once and leaves requestOrg false, so a later summary callback will not rebuild the
     * menu in the same pass. On success the menu waits until the summary request has also
     * finished.
     */
    public void getMyOrgList() { // 获得个人所属组织列表
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        // Treats a network error as having no organisation, so the menu still
                        // appears.
                        userType = PERSONAL;
                        showItemByUserType(userType);
                        ToastUtil.showToastResId(getActivity(),
                                R.string.network_not_activated,
                                Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        // Logs the raw response at error level.
                        Log.e("---getMyOrgList", arg0);
                        ResponseUtil.dealResponse(arg0, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // The items JSON is parsed into EPBase objects. A JSON null gives
                                // null, which the branch below treats like an empty list.
                                list_ep = GsonHelper
                                        .getGson()
                                        .fromJson(
                                                items,
                                                new TypeToken<ArrayList<EPBase>>() {
                                                }.getType());

                                // Set before the branch below, so the check that follows sees it
                                // as finished whichever way the branch goes.
                                requestOrg = true;
                                if (list_ep == null || list_ep.size() == 0) {
                                    userType = PERSONAL;
                                } else {
                                    // Before the menu is built, it picks the organisation that
                                    // matches the saved selection and loads the permission flags
                                    // from the preference cache.
                                    userType = ENTERPRISE;
                                    orgid = getIndexofselectOrg(list_ep).getOrgId();
                                    getPurview();
                                }
                                // True only when the summary response for this pass came first.
                                // Otherwise the summary callback builds the menu.
                                if (requestOrg && requestSummary) {
                                    dismissDialog();
                                    showItemByUserType(userType);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-reported failure is handled like the network error:
                                // personal menu, toast, log.
                                userType = PERSONAL;
                                showItemByUserType(userType);
                                ToastUtil.showToastMessageString(getActivity(),
                                        msg, Toast.LENGTH_SHORT);
                                Log.e("devtag", "FragmentMy---GetUserEPList" + msg);
                            }
                        });
                    }
                });
    }

    /**
     * Index of the organisation chosen by the last getIndexofselectOrg call. It is reset to 0 at
     * the start of each call.
     */
    int orgIndex = 0;

    /**
     * Returns the list entry whose org id equals the id saved by UserUtil.getSelectOrg, or entry 0
     * when nothing is saved or nothing matches. The loop does not break, so with duplicate ids the
     * last match wins. For ids [A, B, C] with B saved, orgIndex becomes 1 and B is returned. The
     * list must not be empty, because get(0) would throw, and the only caller checks this first.
     */
    EPBase getIndexofselectOrg(ArrayList<EPBase> list_ep) {
        orgIndex = 0;
        if (UserUtil.getSelectOrg(getActivity()) == null) {
            orgIndex = 0;
        } else {
            for (int i = 0; i < list_ep.size(); i++) {
                // getSelectOrg is called again on every pass, and each list entry needs a non-null
                // org id for equals.
                if (list_ep.get(i).getOrgId().equals(UserUtil.getSelectOrg(getActivity()).getOrgId())) {
                    orgIndex = i;
                }
            }
        }
        return list_ep.get(orgIndex);

    }

    /**
     * Builds the menu lists for the chosen type, then makes a new expandable adapter from them and
     * sets it on the list. Any earlier adapter and its lists are dropped. It needs user and
     * userSummary to be non-null, and it dismisses the loading dialog at the end, even when a
     * caller has already done so.
     */
    public void showItemByUserType(int userType) {
        boolean clientUser = user.isClientUser();
        // Client users always get the personal menu. Only the parameter is overwritten, so the
        // userType field keeps the type the server reported.
        if (clientUser) {
            userType = PERSONAL;
        }

        if (userType == PERSONAL) { // 个人
            showItemByPersonal();
        } else {
            // The push-centre button becomes visible only on the enterprise path. The personal
            // path leaves its visibility unchanged.
            btn_push.setVisibility(View.VISIBLE);
            showItemByEnterprise();
        }
        // Looked up again on every build. The field stays null until the first build, which
        // refreshLoadData checks for.
        myExpandableListView = (MyExpandableListView) fragmentView
                .findViewById(R.id.el_expandableListView);
        AdapterExpandableFragmentMy adapterExpandableFragmentMy = new AdapterExpandableFragmentMy(
                getActivity(), ctvGroupItems, groupItemIcons, menuChildNameLists,
                menuChildIconLists, menuChildCountLists);
        // The adapter also gets the organisation list, which may be null when the user has none.
        adapterExpandableFragmentMy.setEpList(list_ep);
        // Passing null hides the default expand and collapse arrow.
        myExpandableListView.setGroupIndicator(null);
        myExpandableListView.setAdapter(adapterExpandableFragmentMy);
        dismissDialog();

    }

    /**
     * 个人
     */
    public void showItemByPersonal() {
        // Personal users never see the company account label. listView and the split line are left
        // as they are.
        tv_user_company_account.setVisibility(View.GONE);
        groupItemIcons = new ArrayList<>();
        ctvGroupItems = new ArrayList<>();
        groupItemIcons.add(R.mipmap.img_my_approval_center);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.approval_center));
        groupItemIcons.add(R.mipmap.img_my_order_center);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.order_center));
        groupItemIcons.add(R.mipmap.img_my_publish_center);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.power_explain_title_publish));
        groupItemIcons.add(R.mipmap.img_my_user_manage);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.user_manage));
        // The approval counters are awaiting, pending and 0 for the history entry. The enterprise
        // builder produces the same order.
        ArrayList<String> approvalCenter = new ArrayList<>();
        ArrayList<Integer> approvalCenterIcon = new ArrayList<>();
        ArrayList<Integer> approvalCenterCount = new ArrayList<>();
        approvalCenter.add(getActivity().getResources().getString(R.string.waitting_me_to_review)); // 待我审批
        approvalCenterIcon.add(R.mipmap.img_my_approval_wait);
        approvalCenterCount.add(userSummary.getAwaitings());
        approvalCenter.add(getActivity().getResources().getString(R.string.my_application)); // 我的申请
        approvalCenterIcon.add(R.mipmap.img_my_approval_underway);
        approvalCenterCount.add(userSummary.getPendings());
        approvalCenter.add(getActivity().getResources().getString(R.string.review_history)); // 审批历史
        approvalCenterIcon.add(R.mipmap.img_my_approval_history);
        approvalCenterCount.add(0);
        ArrayList<String> pushCenter = new ArrayList<>();
        ArrayList<Integer> pushCenterIcon = new ArrayList<>();
        ArrayList<Integer> pushCenterCount = new ArrayList<>();
        pushCenter.add(getActivity().getResources().getString(R.string.push_received)); // 我收到的
        pushCenterIcon.add(R.mipmap.img_my_push_received);
        pushCenterCount.add(userSummary.getPushRecives());
        // Order counters come straight from the summary, and the help-order entry always shows 0.
        ArrayList<String> orderCenter = new ArrayList<>();
        ArrayList<Integer> orderCenterIcon = new ArrayList<>();
        ArrayList<Integer> orderCenterCount = new ArrayList<>();
        orderCenter.add(getActivity().getResources().getString(R.string.plane_order)); // 机票订单
        orderCenterIcon.add(R.mipmap.img_my_order_plane);
        orderCenterCount.add(userSummary.getFlightAwaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.hotel_order)); // 酒店订单
        orderCenterIcon.add(R.mipmap.img_my_order_hotel);
        orderCenterCount.add(userSummary.getHotelAwaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.help_association_hotel_order));
        orderCenterIcon.add(R.mipmap.img_my_help_association_hotel);
        orderCenterCount.add(userSummary.getAssociateHotelAwaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.help_order)); // 帮帮订单
        orderCenterIcon.add(R.mipmap.img_my_order_help);
        orderCenterCount.add(0);
        orderCenter.add(getActivity().getResources().getString(R.string.gift_order)); // 商城订单
        orderCenterIcon.add(R.mipmap.img_my_order_gift);
        orderCenterCount.add(userSummary.getShopGiftAwaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.short_rent_order)); // 民宿订单
        orderCenterIcon.add(R.mipmap.img_my_short_rent);
        orderCenterCount.add(userSummary.getHouseAaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.title_retail_reservation_list)); // 零售预订
        orderCenterIcon.add(R.mipmap.img_my_retail_book);
        orderCenterCount.add(userSummary.getPosRetailAaitings());
        ArrayList<String> powerExplainTitlePublish = new ArrayList<>();
        ArrayList<Integer> powerExplainTitlePublishIcon = new ArrayList<>();
        ArrayList<Integer> powerExplainTitlePublishCount = new ArrayList<>();
        powerExplainTitlePublish.add(getActivity().getResources().getString(R.string.publish_new)); // 我要发布
        powerExplainTitlePublishIcon.add(R.mipmap.img_my_publish_new);
        powerExplainTitlePublishCount.add(0);
        powerExplainTitlePublish.add(getActivity().getResources().getString(R.string.publish_finished)); // 我已发布
        powerExplainTitlePublishIcon.add(R.mipmap.img_my_publish_finished);
        powerExplainTitlePublishCount.add(0);

        ArrayList<String> userManage = new ArrayList<>();
        ArrayList<Integer> userManageIcon = new ArrayList<>();
        ArrayList<Integer> userManageCount = new ArrayList<>();
        userManage.add(getActivity().getResources().getString(R.string.my_profile)); // 我的资料
        userManageIcon.add(R.mipmap.img_my_user_mine);
        userManageCount.add(0);
        userManage.add(getActivity().getResources().getString(R.string.received_gift)); // 收到的礼品
        userManageIcon.add(R.mipmap.img_my_user_received);
        userManageCount.add(userSummary.getNumOfGifts());
        userManage.add(getActivity().getResources().getString(R.string.message_exchange_code)); // 短信兑换码
        userManageIcon.add(R.mipmap.img_my_user_sms);
        userManageCount.add(0);
        userManage.add(getActivity().getResources().getString(R.string.join_enterprise_or_team)); // 我要加入企业或团队
        userManageIcon.add(R.mipmap.img_my_user_join);
        userManageCount.add(0);
        userManage.add(getActivity().getResources().getString(R.string.register_company_or_team)); // 我要注册企业或团队
        userManageIcon.add(R.mipmap.img_my_user_register);
        userManageCount.add(0);

        // Children are added in the same order as the groups at the top of this method (approval,
        // orders, publishing, user), so group i lines up with child list i.
        menuChildNameLists = new ArrayList<>();
        menuChildIconLists = new ArrayList<>();
        menuChildCountLists = new ArrayList<>();
        menuChildNameLists.add(approvalCenter);
        menuChildIconLists.add(approvalCenterIcon);
        menuChildCountLists.add(approvalCenterCount);
        menuChildNameLists.add(orderCenter);
        menuChildIconLists.add(orderCenterIcon);
        menuChildCountLists.add(orderCenterCount);
        menuChildNameLists.add(powerExplainTitlePublish);
        menuChildIconLists.add(powerExplainTitlePublishIcon);
        menuChildCountLists.add(powerExplainTitlePublishCount);
        menuChildNameLists.add(userManage);
        menuChildIconLists.add(userManageIcon);
        menuChildCountLists.add(userManageCount);
    }

    /**
     * 企业或团队
     */
    public void showItemByEnterprise() {
        // Loads the flags here as well, so every flag test below reads the current cache.
        getPurview();
        // Without the balance or integral view permission, it hides the company account label,
        // listView and the split line above them. This method never sets them back to visible.
        // getEpAccount also sets the label's visibility from its filtered result.
        if (!purviewCompanyAccountView) {
            tv_user_company_account.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            user_company_account_split_line.setVisibility(View.GONE);
        }
        ArrayList<String> approvalCenter = new ArrayList<>();
        ArrayList<Integer> approvalCenterIcon = new ArrayList<>();
        ArrayList<Integer> approvalCenterCount = new ArrayList<>();
        approvalCenter.add("我的申请"); // 我的申请
        approvalCenterIcon.add(R.mipmap.img_my_approval_underway);
        approvalCenterCount.add(userSummary.getPendings());
        // "待我审批" is inserted at index 0 after "我的申请" was appended, and "审批历史" is appended after
        // that. The final order is awaiting, pending, history, with counts [getAwaitings,
        // getPendings, 0], the same as the personal menu.
        approvalCenter.add(0, "待我审批"); // 待我审批
        approvalCenterIcon.add(0, R.mipmap.img_my_approval_wait);
        approvalCenterCount.add(0, userSummary.getAwaitings());
        approvalCenter.add("审批历史"); // 审批历史
        approvalCenterIcon.add(R.mipmap.img_my_approval_history);
        approvalCenterCount.add(0);

        ArrayList<String> pushCenter = new ArrayList<>();
        ArrayList<Integer> pushCenterIcon = new ArrayList<>();
        ArrayList<Integer> pushCenterCount = new ArrayList<>();
        pushCenter.add("我发出的"); // 我发出的
        pushCenterIcon.add(R.mipmap.img_my_push_send);
        pushCenterCount.add(userSummary.getPushSends());
        pushCenter.add("我收到的"); // 我收到的
        pushCenterIcon.add(R.mipmap.img_my_push_received);
        pushCenterCount.add(userSummary.getPushRecives());
        if (purviewPublishEdit) {
            pushCenter.add("配置企业推送"); // 配置企业推送
            pushCenterIcon.add(R.mipmap.img_my_push_set);
            pushCenterCount.add(0);
        }

        // The store children depend on the flags: three entries and the points-payment entry with
        // edit, and the statistics entry with view. With edit and view both set there are five
        // children in the order salesman, merchant, report, statistics, points. With only the use
        // flag the group is still added below but has no children.
        ArrayList<String> storeCenter = new ArrayList<>();
        ArrayList<Integer> storeCenterIcon = new ArrayList<>();
        ArrayList<Integer> storeCenterCount = new ArrayList<>();
        if (purviewStoreMapEdit) {
            storeCenter.add("业务员管理"); // 业务员管理
            storeCenterIcon.add(R.mipmap.img_my_store_salesman);
            storeCenterCount.add(0);
            storeCenter.add("商户管理"); // 商户管理
            storeCenterIcon.add(R.mipmap.img_my_store_manage);
            storeCenterCount.add(0);
            storeCenter.add("报表模板管理"); // 报表模板管理
            storeCenterIcon.add(R.mipmap.img_my_store_report);
            storeCenterCount.add(0);
        }
        if (purviewStoreMapView) {
            storeCenter.add("数据统计"); // 数据统计
            storeCenterIcon.add(R.mipmap.img_my_store_count);
            storeCenterCount.add(0);
        }
        if (purviewStoreMapEdit) {
            storeCenter.add("积分发放"); // 积分发放
            storeCenterIcon.add(R.mipmap.img_my_points_payment);
            storeCenterCount.add(0);
        }

        ArrayList<String> orderCenter = new ArrayList<>();
        ArrayList<Integer> orderCenterIcon = new ArrayList<>();
        ArrayList<Integer> orderCenterCount = new ArrayList<>();
        orderCenter.add("机票订单"); // 机票订单
        orderCenterIcon.add(R.mipmap.img_my_order_plane);
        orderCenterCount.add(userSummary.getFlightAwaitings());
        orderCenter.add("酒店订单"); // 酒店订单
        orderCenterIcon.add(R.mipmap.img_my_order_hotel);
        orderCenterCount.add(userSummary.getHotelAwaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.help_association_hotel_order));
        orderCenterIcon.add(R.mipmap.img_my_help_association_hotel);
        orderCenterCount.add(userSummary.getAssociateHotelAwaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.help_order)); // 帮帮订单
        orderCenterIcon.add(R.mipmap.img_my_order_help);
        orderCenterCount.add(0);
        orderCenter.add("商城订单"); // 商城订单
        orderCenterIcon.add(R.mipmap.img_my_order_gift);
        orderCenterCount.add(userSummary.getShopGiftAwaitings());
        orderCenter.add(getActivity().getResources().getString(
                R.string.short_rent_order)); // 民宿订单
        orderCenterIcon.add(R.mipmap.img_my_short_rent);
        orderCenterCount.add(userSummary.getHouseAaitings());
        orderCenter.add(getActivity().getResources().getString(R.string.title_retail_reservation_list)); // 零售预订
        orderCenterIcon.add(R.mipmap.img_my_retail_book);
        orderCenterCount.add(userSummary.getPosRetailAaitings());
        // The distribution-order entry is added last, and only for business users.
        if (user.isBizUser()) {
            orderCenter.add(getActivity().getResources().getString(
                    R.string.distribution_order)); // 分销订单
            orderCenterIcon
                    .add(R.mipmap.img_my_order_center_distribution_order);
            orderCenterCount.add(0);
        }

        ArrayList<String> powerExplainTitlePublish = new ArrayList<>();
        ArrayList<Integer> powerExplainTitlePublishIcon = new ArrayList<>();
        ArrayList<Integer> powerExplainTitlePublishCount = new ArrayList<>();
        powerExplainTitlePublish.add("我要发布"); // 我要发布
        powerExplainTitlePublishIcon.add(R.mipmap.img_my_publish_new);
        powerExplainTitlePublishCount.add(0);
        powerExplainTitlePublish.add("我已发布"); // 我已发布
        powerExplainTitlePublishIcon.add(R.mipmap.img_my_publish_finished);
        powerExplainTitlePublishCount.add(0);

        // The company card entry is always first, and the travel-statistics and overtime entries
        // are always last. Every other entry needs its own permission flag.
        ArrayList<String> companyManage = new ArrayList<>();
        ArrayList<Integer> companyManageIcon = new ArrayList<>();
        ArrayList<Integer> companyManageCount = new ArrayList<>();
        companyManage.add("企业名片"); // 企业名片
        companyManageIcon.add(R.mipmap.img_my_company_card);
        companyManageCount.add(0);
        if (purviewRollCallEdit) {
            companyManage.add("点名设置"); // 点名设置
            companyManageIcon.add(R.mipmap.img_my_company_call);
            companyManageCount.add(0);
        }
        if (purviewRollCallView) {
            companyManage.add("点名统计"); // 点名统计
            companyManageIcon.add(R.mipmap.img_my_company_count);
            companyManageCount.add(0);
        }
        if (purviewPowerManagerView) {
            companyManage.add("权限管理"); // 权限管理
            companyManageIcon.add(R.mipmap.img_my_company_purview);
            companyManageCount.add(0);
        }
        if (purviewLocationReportView) {
            companyManage.add("位置报告统计"); // 位置报告统计
            companyManageIcon.add(R.mipmap.img_my_company_location);
            companyManageCount.add(0);
        }
        if (purviewLotteryView) {
            companyManage.add("企业抽奖"); // 企业抽奖
            companyManageIcon.add(R.mipmap.img_my_company_lottery);
            companyManageCount.add(0);
        }
        // The power-manager view flag controls both "权限管理" and "企业差旅政策", and the edit flag
        // controls both "功能配置" and "企业客户", so these entries appear or vanish in pairs.
        if (purviewPowerManagerView) {
            companyManage.add("企业差旅政策"); // 企业差旅政策
            companyManageIcon.add(R.mipmap.img_my_company_travel);
            companyManageCount.add(0);
        }
        if (purviewPowerManagerEdit) {
            companyManage.add("功能配置"); // 功能配置
            companyManageIcon.add(R.mipmap.img_function_configuration);
            companyManageCount.add(0);
        }
        if (purviewPowerManagerEdit) {
            companyManage.add("企业客户"); // 企业客户
            companyManageIcon.add(R.mipmap.img_company_customer);
            companyManageCount.add(0);
        }
        if (purviewChatManageEdit) {
            companyManage.add("聊天群管理"); // 聊天群管理
            companyManageIcon.add(R.mipmap.img_my_company_chat_manager);
            companyManageCount.add(0);
        }
        companyManage.add("差旅统计"); // 差旅统计
        companyManageIcon.add(R.mipmap.img_my_company_travel_statistics);
        companyManageCount.add(0);
        companyManage.add("加班考勤管理"); // 加班考勤管理
        companyManageIcon.add(R.mipmap.img_my_company_overtime_management);
        companyManageCount.add(0);

        // User-management entries mix fixed items with role-gated ones: travel policy by
        // permission, visits and visit plans for POS users, and customers for business or marketer
        // users. Only the gifts entry has a non-zero count.
        ArrayList<String> userManage = new ArrayList<>();
        ArrayList<Integer> userManageIcon = new ArrayList<>();
        ArrayList<Integer> userManageCount = new ArrayList<>();
        userManage.add("我的资料"); // 我的资料
        userManageIcon.add(R.mipmap.img_my_user_mine);
        userManageCount.add(0);
        if (purviewTravelPolicyView) {
            userManage.add("差旅政策"); // 差旅政策
            userManageIcon.add(R.mipmap.img_my_user_travel);
            userManageCount.add(0);
        }
        userManage.add("位置报告历史"); // 位置报告历史
        userManageIcon.add(R.mipmap.img_my_user_location);
        userManageCount.add(0);
        if (user.isPosUser()) {
            userManage.add("商户拜访统计"); // 商户拜访统计
            userManageIcon.add(R.mipmap.img_my_user_visit);
            userManageCount.add(0);
        }
        userManage.add("签到历史"); // 签到历史
        userManageIcon.add(R.mipmap.img_my_user_sign);
        userManageCount.add(0);
        userManage.add("收到的礼品"); // 收到的礼品
        userManageIcon.add(R.mipmap.img_my_user_received);
        userManageCount.add(userSummary.getNumOfGifts());
        userManage.add("短信兑换码"); // 短信兑换码
        userManageIcon.add(R.mipmap.img_my_user_sms);
        userManageCount.add(0);
        userManage.add(getActivity().getResources().getString(R.string.join_enterprise_or_team)); // 我要加入企业或团队
        userManageIcon.add(R.mipmap.img_my_user_join);
        userManageCount.add(0);
        userManage.add(getActivity().getResources().getString(R.string.register_company_or_team)); // 我要注册企业或团队
        userManageIcon.add(R.mipmap.img_my_user_register);
        userManageCount.add(0);
        if (user.isBizUser() || user.isMarketerUser()) {
            userManage.add("我的客户"); // 我的客户
            userManageIcon.add(R.mipmap.img_my_user_manage);
            userManageCount.add(0);
        }
        if (user.isPosUser()) {
            userManage.add("拜访计划"); // 拜访计划
            userManageIcon.add(R.mipmap.img_my_user_visiting_plan);
            userManageCount.add(0);
        }
        userManage.add("我的抽奖"); // 我的抽奖
        userManageIcon.add(R.mipmap.img_my_user_lottery);
        userManageCount.add(0);
        userManage.add("我的加班考勤"); // 我的加班考勤
        userManageIcon.add(R.mipmap.img_overtime_attendance);
        userManageCount.add(0);
        menuChildNameLists = new ArrayList<>();
        menuChildIconLists = new ArrayList<>();
        menuChildCountLists = new ArrayList<>();
        menuChildNameLists.add(approvalCenter);
        menuChildIconLists.add(approvalCenterIcon);
        menuChildCountLists.add(approvalCenterCount);
        menuChildNameLists.add(orderCenter);
        menuChildIconLists.add(orderCenterIcon);
        menuChildCountLists.add(orderCenterCount);
        menuChildNameLists.add(powerExplainTitlePublish);
        menuChildIconLists.add(powerExplainTitlePublishIcon);
        menuChildCountLists.add(powerExplainTitlePublishCount);
        // The store group is inserted at index 3 in the child lists, and the same condition below
        // inserts its name and icon at index 3. The two conditions must stay identical, or every
        // later group would show another group's children. With store access the groups are
        // approval, orders, publishing, store, company, user; without it they are the same five
        // minus store.
        if (purviewStoreMapEdit || purviewStoreMapView || purviewStoreMapUse) { // 商户地图
            menuChildNameLists.add(storeCenter);
            menuChildIconLists.add(storeCenterIcon);
            menuChildCountLists.add(storeCenterCount);
        }
        menuChildNameLists.add(companyManage);
        menuChildIconLists.add(companyManageIcon);
        menuChildCountLists.add(companyManageCount);
        menuChildNameLists.add(userManage);
        menuChildIconLists.add(userManageIcon);
        menuChildCountLists.add(userManageCount);
        ctvGroupItems = new ArrayList<>();
        groupItemIcons = new ArrayList<>();
        ctvGroupItems.add(getActivity().getResources().getString(R.string.approval_center));
        groupItemIcons.add(R.mipmap.img_my_approval_center);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.order_center));
        groupItemIcons.add(R.mipmap.img_my_order_center);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.power_explain_title_publish));
        groupItemIcons.add(R.mipmap.img_my_publish_center);
        if (purviewStoreMapEdit || purviewStoreMapView || purviewStoreMapUse) {
            ctvGroupItems.add(getActivity().getResources().getString(R.string.store_center));
            groupItemIcons.add(R.mipmap.img_my_store_center);
        }
        ctvGroupItems.add(getActivity().getResources().getString(R.string.company_manage));
        groupItemIcons.add(R.mipmap.img_my_company_manage);
        ctvGroupItems.add(getActivity().getResources().getString(R.string.user_manage));
        groupItemIcons.add(R.mipmap.img_my_user_manage);
    }

    /**
     * Runs after onCreateView, so the views setBaseData and the setters write to already exist.
     */
    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        setBaseData();
        // Empty placeholders let setUserSummary and setUserAccount draw default values before any
        // response arrives.
        userSummary = new UserSummary();
        userAccount = new UserAccount();
        epAccounts = new ArrayList<>();
        setUserSummary();
        setUserAccount();
        // The adapter must be set before getEpAccount's callback calls setListAndRefresh and
        // before a click reads adapter.getList.
        adapter = new MyEpAccountAdapter(getActivity());
        listView.setAdapter(adapter);
        ShowLoading(getResources().getString(R.string.loading));
        // As pull-to-refresh does: the permissions come from the server first, so that the menu
        // shows each permission's entries on the first login too (before, it read an empty cache).
        onRefresh();
    }

    /**
     * Reads the current user from the application and writes avatar, nickname and phone. The Glide
     * signature changes on every call and disk caching is off, so the avatar is fetched again on
     * each refresh and an edited photo shows up. Both getActivity and user must be non-null.
     */
    private void setBaseData() {
        configSet = BaseApplication.getInstance().getmConfigSet();
        user = BaseApplication.getInstance().getUser_2();
        Glide.with(getActivity().getApplicationContext())
                .load(user.getFaceUrl())
                .asBitmap()
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.img_team_default_user)
                .into(img_head);
        tv_name.setText(user.getNickName());
        tv_phone.setText(user.getMobilePhone());
    }

    /**
     * Runs from pull-to-refresh, from onActivityCreated and from any child activity that returns
     * RESULT_OK. The permission list passed to onGetList is not used here: the flags are later
     * read from the stored preference by getPurview. Only the list callback starts the data
     * requests.
     */
    @Override
    public void onRefresh() {
        PurviewUtil.getUserPurviewFromServer((BaseActivity) getActivity(),
                null, new PurviewCallback() {
                    @Override
                    public void onGetList(List<UserPurview> userPurviewList) {
                        getData();
                    }

                    @Override
                    public void onGetResult(PurviewResult purviewResult) {
                    }

                    // With no permissions loaded no data request is made, so this path must close
                    // both the loading dialog and the refresh header itself.
                    @Override
                    public void onFailure(String msg) {
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast(msg);
                        Log.e("devtag", "FragmentMy---getPurview" + msg);
                    }
                });
    }

    /**
     * Clears both flags so the menu is built once per pass, then reloads the profile header and
     * fires four requests whose responses may arrive in any order. Only the summary and org-list
     * responses take part in the menu build.
     */
    private void getData() {
        requestOrg = false;
        requestSummary = false;
        setBaseData();
        getUserSummary();
        getUserAccount();
        getEpAccount();
        getMyOrgList();
    }

    /**
     * Loads the counters shown in the header and in the menu badges. Besides getData, the collect
     * receiver calls this alone. In that case requestOrg still holds the last pass's value, so
     * after an earlier successful org load the menu is rebuilt with the new counts. Success,
     * server failure and network error all count as finished for the menu.
     */
    private void getUserSummary() {
        // 获得账号信息
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/User/GetSummary")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        // This request, not the others, ends the pull-to-refresh animation, on
                        // error and on response alike.
                        swipeToLoadLayout.setRefreshing(false);
                        ToastUtil.showToastResId(getActivity(),
                                R.string.http_failure, Toast.LENGTH_SHORT);
                        // An error still marks the summary as done, so the menu is built with the
                        // counts already held.
                        requestSummary = true;
                        if (requestOrg && requestSummary) {
                            dismissDialog();
                            showItemByUserType(userType);
                        }
                    }

                    @Override
                    public void onResponse(String arg0) {
                        // Set before the response is examined, so the header closes on failure
                        // responses too.
                        swipeToLoadLayout.setRefreshing(false);
                        ResponseUtil.dealResponse(arg0, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                userSummary = GsonHelper.getGson().fromJson(
                                        items, UserSummary.class);
                                requestSummary = true;
                                // The header counters are updated before the menu build below
                                // reads the same object.
                                setUserSummary();
                                if (requestOrg && requestSummary) {

                                    dismissDialog();
                                    showItemByUserType(userType);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(),
                                        msg, Toast.LENGTH_SHORT);
                                Log.e("devtag", "FragmentMy---GetSummary" + msg);
                                requestSummary = true;
                                if (requestOrg && requestSummary) {
                                    dismissDialog();
                                    showItemByUserType(userType);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Draws favorite and follow counts and the point-bonus row from userSummary. For example, an
     * unaccepted bonus of 5 shows an orange "5" followed by the minutes string, with an
     * orange-bordered "just receive" status. Zero or less shows "0" plus the minutes string, a
     * grey "check history" status and no status background.
     */
    private void setUserSummary() {
        tv_collect.setText(String.valueOf(userSummary.getFavorites()));
        tv_follow.setText(String.valueOf(userSummary.getFocuses()));

        if (userSummary.getUnAcceptPointBonus() > 0) {
            Drawable drawable = getActivity().getResources().getDrawable(
                    R.mipmap.icon_user_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_user_point_hint.setCompoundDrawables(drawable, null, null, null);
            tv_user_point_hint.setTextColor(ContextCompat.getColor(
                    getActivity(), R.color.black));
            tv_user_point
                    .setText(Html.fromHtml("<font color=#FFA500>"
                            + userSummary.getUnAcceptPointBonus() + "</font>"
                            + getActivity().getString(R.string.minutes)));
            tv_user_point_status
                    .setBackgroundResource(R.drawable.bg_corner_3_storke_drak_orange);
            tv_user_point_status
                    .setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.orange));
            tv_user_point_status.setText(getActivity().getString(
                    R.string.just_receive));
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(
                    R.mipmap.icon_user_point_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_user_point_hint.setCompoundDrawables(drawable, null, null, null);
            tv_user_point_hint.setTextColor(ContextCompat.getColor(
                    getActivity(), R.color.black));
            tv_user_point.setText("0"
                    + getActivity().getString(R.string.minutes));
            // View.setBackground exists only from API 16. On older versions the status keeps
            // whatever background it had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv_user_point_status.setBackground(null);
            }
            tv_user_point_status.setTextColor(ContextCompat.getColor(
                    getActivity(), R.color.color_prompt_text));
            tv_user_point_status.setText(getActivity().getString(
                    R.string.check_user_point_history));
        }
    }

    /**
     * Loads the personal account, including points and business sub-accounts. Errors only show a
     * toast, and userAccount keeps its previous value. The unnamed "32" broadcast also runs this
     * request.
     */
    private void getUserAccount() {
        // 获得个人账号余额
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        ToastUtil.showToastResId(getActivity(),
                                R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        Log.e("---onResponse", arg0);
                        ResponseUtil.dealResponse(arg0, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                userAccount = GsonHelper.getGson().fromJson(
                                        items, UserAccount.class);
                                setUserAccount();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(),
                                        msg, Toast.LENGTH_SHORT);
                                Log.e("devtag", "FragmentMy---GetUserAccount" + msg);
                            }
                        });
                    }
                });
    }

    /**
     * Blanks the money title and amount, shows the points formatted by
     * TeamPowerManagerUtil.customPiont followed by the rate_score string, and shows lv_biz only
     * when there is at least one business account.
     */
    private void setUserAccount() {
        tv_money_title.setText("");
        tv_money.setText("");
        tv_user_integral.setText(TeamPowerManagerUtil.customPiont(userAccount.getPoint()) + getString(R.string.rate_score));
        List<UserEpBizAccount> bizAccount = userAccount.getBizAccounts();
        if (bizAccount == null || bizAccount.isEmpty()) {
            lv_biz.setVisibility(View.GONE);
        } else {
            lv_biz.setVisibility(View.VISIBLE);
            adapter_biz.setDatas(bizAccount);
        }
    }

    private String getUserPoint() {
        return "0";
    }

    /**
     * Loads the enterprise accounts and lets PurviewUtil attach a permission list to each one for
     * the two operation ids passed at the end. Only the filtered result reaches the adapter and
     * epAccounts. The label stays hidden when nothing passes the filter.
     */
    private void getEpAccount() {
        // 获得企业账号余额
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        ToastUtil.showToastResId(getActivity(),
                                R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String arg0) {
                        Log.e("---getEpAccount", arg0);
                        ResponseUtil.dealResponse(arg0, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                epAccounts = GsonHelper
                                        .getGson()
                                        .fromJson(
                                                items,
                                                new TypeToken<List<EpAccount>>() {
                                                }.getType());
                                PurviewUtil.getListFromOperateId(
                                        (BaseActivity) getActivity(),
                                        epAccounts,
                                        new PurviewJudgeListCallback<EpAccount>() {
                                            @Override
                                            public void onGetList(
                                                    List<EpAccount> newList) {

                                                List<EpAccount> listMatch = new ArrayList<>();
                                                for (EpAccount epAccount : newList) {
                                                    // Accounts whose permission list is null or has
                                                    // fewer than two entries are skipped, because both
                                                    // positions are read below.
                                                    if (epAccount.getPurviewList() == null
                                                            || epAccount
                                                            .getPurviewList()
                                                            .size() < 2) {
                                                        continue;
                                                    }
                                                    // An account is kept when its first flag is set and
                                                    // its confirm state is 2, or when its second flag is
                                                    // set. For example, [true, false] with state 2 is
                                                    // kept, [true, false] with state 1 is dropped, and
                                                    // [false, true] is kept in any state.
                                                    if ((
                                                            epAccount
                                                                    .getPurviewList()
                                                                    .get(0) && epAccount
                                                                    .getConfirmState() == 2)
                                                            || epAccount
                                                            .getPurviewList()
                                                            .get(1)) {
                                                        listMatch
                                                                .add(epAccount);
                                                    }
                                                }
                                                // The filtered list replaces the field, and the
                                                // adapter gets the same list, which onItemClick
                                                // positions index into.
                                                epAccounts = listMatch;
                                                adapter.setListAndRefresh(listMatch);
                                                tv_user_company_account
                                                        .setVisibility(isEmpty(listMatch) ? View.GONE
                                                                : View.VISIBLE);
                                            }
                                        },
                                        "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8",
                                        "0E112F28-347D-4538-BCD1-217B562EEA2C");
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(),
                                        msg, Toast.LENGTH_SHORT);
                                Log.e("devtag", "FragmentMy---GetEpAccount" + msg);
                            }
                        });
                    }
                });
    }

    /**
     * Dispatches header and panel clicks by view id after the base class has handled the click.
     * Screens opened with startActivityForResult cause a full refresh when they return RESULT_OK.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_news:
                // When the chat session is already logged in, the conversation screen opens with
                // the mail list hidden. Otherwise a loading dialog covers the login, and the same
                // screen opens from the login callback.
                if (HXHelper.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), HXMainActivity.class);
                    intent.putExtra("isHideMailList", true);
                    startActivity(intent);

                } else {
                    ShowLoading(getString(R.string.Is_landing));
                    final HuanxinLoginHelper hx = new HuanxinLoginHelper(
                            getActivity());
                    hx.login(new HuanxinLoginHelper.closeDialog() {
                        @Override
                        public void closeMyDialog() {
                            dismissDialog();
                            Intent intent = new Intent(getActivity(), HXMainActivity.class);
                            intent.putExtra("isHideMailList", true);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.btn_collect:
                startActivity(new Intent(getActivity(), ActivityMyCollect.class));
                break;
            case R.id.img_my_qr_code:
                MyQRCode qRCode = new MyQRCode(getActivity(), 20.0, user
                        .getQrCodeUrl());
                qRCode.show();
                break;

            case R.id.btn_follow:
                startActivity(new Intent(getActivity(), ActivityMyFocus.class));
                break;
            case R.id.btn_push:
                startActivity(new Intent(getActivity(), ActivityPushCentre.class));
                break;
            case R.id.btn_set:
                Intent intent = new Intent(getActivity(), ActivityMore.class);
                startActivity(intent);
                break;
            // Request code 0 is not checked later. Any RESULT_OK from the profile editor reloads
            // everything, including the new avatar.
            case R.id.btn_me:
                startActivityForResult(
                        new Intent(getActivity(), ActivityEditMyInfo.class), 0);
                break;
            // The checked state and the pay panel's visibility toggle together, so a checked box
            // always means the panel is hidden.
            case R.id.ctv_pay:
                if (ctv_pay.isChecked()) {
                    view_pay.setVisibility(View.GONE);
                    ctv_pay.setChecked(false);
                } else {
                    view_pay.setVisibility(View.VISIBLE);
                    ctv_pay.setChecked(true);
                }
                break;
            case R.id.btn_user_account:
                gotoUserAccount(-1);
                break;
            // The current unaccepted bonus count is passed along so the points screen can start
            // from it.
            case R.id.btn_user_point:
                startActivityForResult(new Intent(getActivity(),
                        ActivityUserPoint.class).putExtra("point",
                        userSummary.getUnAcceptPointBonus()), 10);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the payment screen for the personal side. A position of -1 comes from the header
     * button, and anything else is a row index in lv_biz. The enterprise list is passed as JSON
     * taken from the adapter, so it holds only the permission-filtered accounts.
     */
    private void gotoUserAccount(int position) {
        startActivityForResult(
                new Intent(getActivity(), ActivityPayMain.class).putExtra(
                        "userAccount", userAccount).putExtra("position",
                        position).putExtra("isUser", true).putExtra("epAccounts", GsonHelper.getGson().toJson(adapter.getList())), 0);
    }

    /**
     * Every request code is treated the same. Only RESULT_OK triggers a refresh, and cancelling
     * leaves the page as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("---onActivityResult", requestCode + "," + resultCode + ".");
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    /**
     * Rows in listView open the payment screen with isUser false and the row index into the
     * filtered enterprise list. Rows in lv_biz go through gotoUserAccount with their own index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.listView:
                startActivityForResult(
                        new Intent(getActivity(), ActivityPayMain.class)
                                .putExtra("position", position)
                                .putExtra("isUser", false)
                                .putExtra("epAccounts", GsonHelper.getGson().toJson(adapter.getList()))
                                .putExtra("userAccount", userAccount), 0);
                break;
            case R.id.lv_biz:
                gotoUserAccount(position);
                break;
            default:
                break;
        }
    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it. On the main thread
     * the disk clear moves to a new thread; called from elsewhere, it runs inline.
     */
    public void clearImageDiskCache() {
        Glide.get(getActivity()).clearMemory();
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getActivity()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(getActivity()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two actions. "unReadMessage" updates the chat badge, but only when actionName is 7;
     * other values are ignored, and a missing count becomes 0. "32" reloads both account requests
     * without touching the menu.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int actionName = intent.getIntExtra("actionName", -1);
            int unReadMessageNum = intent.getIntExtra("unReadMessageNum", 0);

            if (action.equals("unReadMessage")) {
                switch (actionName) {
                    case 7:
                        btn_news.setUnreadCount(unReadMessageNum);
                        break;
                    default:
                        break;
                }
            } else if ("32".equals(action)) {
                getUserAccount();
                getEpAccount();
            }
        }
    };

    /**
     * Any broadcast on its filter reloads the summary counters. The intent's extras are not read.
     */
    private BroadcastReceiver collectBoradcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUserSummary();
        }
    };

    /**
     * Both receivers are registered on the host activity's context, which is also where onDestroy
     * unregisters them.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("unReadMessage");
        myIntentFilter.addAction("32");
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

        IntentFilter collectIntentFilter = new IntentFilter();
        collectIntentFilter.addAction("collectBoradcastReceiver");
        getActivity().registerReceiver(collectBoradcastReceiver, collectIntentFilter);

    }

    /**
     * Posts a request for accepted bonuses, with page index and size both set to Integer.MAX_VALUE
     * so a single page holds every record. It then sums the amounts and draws the same point row
     * as setUserSummary from that sum. For example, amounts 2.5 and 3 show as "5.5" in orange. The
     * raw items JSON is stored as the tag on tv_user_point, or an empty string when the sum is
     * zero.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void GetUserBonusList() {// 作废
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AcceptState", "1");
            jsonObject.put("pageIndex", "2147483647");
            jsonObject.put("pageSize", "2147483647");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetUserBonusList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call arg0, Exception arg1) {
                        ToastUtil.showToastResId(getActivity(),
                                R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---onResponse", "GetUserBonusList-->" + response);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                List<PointBonus> bonus = GsonHelper.getGson()
                                        .fromJson(
                                                items,
                                                new TypeToken<ArrayList<PointBonus>>() {
                                                }.getType());
                                // Kept as a double because the amounts are summed as fractional
                                // values. A null or empty list leaves 0, which takes the else
                                // branch.
                                double count = 0;
                                if (bonus != null && !bonus.isEmpty()) {
                                    for (PointBonus pointBonus : bonus) {
                                        count += pointBonus.getAmount();
                                    }
                                }
                                if (count > 0) {
                                    tv_user_point.setTag(items);
                                    Drawable drawable = getActivity()
                                            .getResources()
                                            .getDrawable(
                                                    R.mipmap.icon_user_point);
                                    drawable.setBounds(
                                            0,
                                            0,
                                            drawable.getMinimumWidth(),
                                            drawable.getMinimumHeight());
                                    tv_user_point_hint.setCompoundDrawables(
                                            drawable, null, null, null);
                                    tv_user_point_hint
                                            .setTextColor(ContextCompat
                                                    .getColor(getActivity(),
                                                            R.color.black));
                                    tv_user_point
                                            .setText(Html
                                                    .fromHtml("<font color=#FFA500>"
                                                            + count
                                                            + "</font>"
                                                            + getActivity()
                                                            .getString(
                                                                    R.string.minutes)));
                                    tv_user_point_status
                                            .setBackgroundResource(R.drawable.bg_corner_3_storke_drak_orange);
                                    tv_user_point_status
                                            .setTextColor(ContextCompat
                                                    .getColor(getActivity(),
                                                            R.color.orange));
                                    tv_user_point_status
                                            .setText(getActivity()
                                                    .getString(
                                                            R.string.just_receive));
                                } else {
                                    tv_user_point.setTag("");
                                    Drawable drawable = getActivity()
                                            .getResources()
                                            .getDrawable(
                                                    R.mipmap.icon_user_point_no);
                                    drawable.setBounds(
                                            0,
                                            0,
                                            drawable.getMinimumWidth(),
                                            drawable.getMinimumHeight());
                                    tv_user_point_hint.setCompoundDrawables(
                                            drawable, null, null, null);
                                    tv_user_point_hint
                                            .setTextColor(ContextCompat
                                                    .getColor(getActivity(),
                                                            R.color.black));
                                    tv_user_point
                                            .setText("0"
                                                    + getActivity()
                                                    .getString(
                                                            R.string.minutes));
                                    tv_user_point_status.setBackground(null);
                                    tv_user_point_status
                                            .setTextColor(ContextCompat
                                                    .getColor(getActivity(),
                                                            R.color.black));
                                    tv_user_point_status
                                            .setText(getActivity()
                                                    .getString(
                                                            R.string.check_user_point_history));
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(),
                                        msg, Toast.LENGTH_SHORT);
                                Log.e("devtag", "FragmentMy---GetUserBonusList" + msg);
                            }
                        });
                    }
                });
    }

    /**
     * The permission flags start false, and only getPurview changes them, always to true. Nothing
     * shown here sets them back to false, so a permission once seen stays on for the rest of the
     * fragment's life.
     */
    private boolean purviewFrameworkApproval = false; // 审批中心
    private boolean purviewPublishEdit = false; // 配置企业推送
    private boolean purviewStoreMapEdit = false; // 商户地图（配置）
    private boolean purviewStoreMapView = false; // 商户地图（查看）
    private boolean purviewOrgCardEdit = false; // 企业名片
    private boolean purviewRollCallEdit = false; // 点名设置
    private boolean purviewRollCallView = false; // 点名统计
    private boolean purviewChatManageEdit = false; // 聊天群管理
    private boolean purviewPowerManagerEdit = false; // 功能配置
    private boolean purviewPowerManagerView = false; // 权限管理
    private boolean purviewLocationReportView = false; // 位置报告统计
    private boolean purviewLotteryView = false; // 企业抽奖
    private boolean purviewTravelPolicyEdit = false; // 差旅政策
    private boolean purviewTravelPolicyView = false;
    /**
     * Enough on its own to add the store group, even though no store entry depends on it.
     */
    private boolean purviewStoreMapUse = false;
    /**
     * Decides whether showItemByEnterprise hides the company account views.
     */
    private boolean purviewCompanyAccountView = false;
    /**
     * Reads the permission JSON stored under "user_purview" for the current user id, parses it
     * into UserPurview entries and returns at once if the result is null. Flags are combined
     * across all entries, so a permission granted in any one entry counts. For example, if one
     * entry grants push edit and another grants nothing, purviewPublishEdit becomes true. Entries
     * with no permissions are skipped before PurviewUtil examines them.
     */
    private void getPurview() {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity());
        String data = spUtil.getPreference("user_purview",
                BaseApplication.getInstance().getUser_2().getUserId());
        List<UserPurview> list = GsonHelper.getGson().fromJson(data,
                new TypeToken<List<UserPurview>>() {
                }.getType());
        if (list == null) {
            return;
        }
        for (UserPurview userPurview : list) {
            if (userPurview.getPurviews() == null
                    || userPurview.getPurviews().isEmpty())
                continue;
            PurviewResult result = PurviewUtil.judgeTeamPurview(userPurview
                    .getPurviews());
            if (result.purviewFramework.approval.isHasPurview()) {
                purviewFrameworkApproval = true;
            }
            if (result.purviewPush.edit.isHasPurview()) {
                purviewPublishEdit = true;
            }
            if (result.purviewStoreMap.edit.isHasPurview()) {
                purviewStoreMapEdit = true;
            }
            if (result.purviewStoreMap.view.isHasPurview()) {
                purviewStoreMapView = true;
            }
            if (result.purviewOrgCard.edit.isHasPurview()) {
                purviewOrgCardEdit = true;
            }
            if (result.purviewRollCall.edit.isHasPurview()) {
                purviewRollCallEdit = true;
            }
            if (result.purviewRollCall.view.isHasPurview()) {
                purviewRollCallView = true;
            }
            // Edit rights on power management also turn on the travel-policy edit flag.
            if (result.purviewPowerManager.edit.isHasPurview()) {
                purviewPowerManagerEdit = true;
                purviewTravelPolicyEdit = true;
            }
            if (result.purviewPowerManager.view.isHasPurview()) {
                purviewPowerManagerView = true;
            }
            if (result.purviewLocationReport.view.isHasPurview()) {
                purviewLocationReportView = true;
            }
            if (result.purviewChatManage.edit.isHasPurview()) {
                purviewChatManageEdit = true;
            }
            if (result.purviewLottery.view.isHasPurview()) {
                purviewLotteryView = true;
            }
            if (result.purviewTravelPolicy.view.isHasPurview()) {
                purviewTravelPolicyView = true;
            }
            if (result.purviewStoreMap.use.isHasPurview()) {
                purviewStoreMapUse = true;
            }
            // Either the balance view or the integral view right is enough to keep the company
            // account views.
            if (result.purviewPayBalance.view.isHasPurview()||result.purviewPayIntegral.view.isHasPurview()) {
                purviewCompanyAccountView = true;
            }
        }
    }

    /**
     * 折叠所有菜单分组
     */
    public void refreshLoadData() {
        if (myExpandableListView != null) {
            int count = myExpandableListView.getExpandableListAdapter().getGroupCount();
            for (int j = 0; j < count; j++) {
                myExpandableListView.collapseGroup(j);
            }
        }
    }

    /**
     * Re-reads the user on every resume so a phone number changed elsewhere shows without a full
     * refresh. The field is reassigned even when the application returns null, but the text is
     * only set when a user exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        user = BaseApplication.getInstance().getUser_2();
        if (BaseApplication.getInstance().getUser_2() != null) {
            tv_phone.setText(user.getMobilePhone());
        }
    }
}
