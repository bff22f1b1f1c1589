/*
 * Runs the team management screen: a tabbed ViewPager of fragments, an organization picker, two
 * search boxes and an action menu. On start it fetches the user's organizations, keeps those that
 * pass a permission check and asks UserUtil for the index to show. It then requests that
 * organization's permissions and hands the organization and result to every tab fragment. Choosing
 * another organization, in the picker or by a result from the department details screen, repeats
 * the permission request and saves the choice. list_ep, orgIndex and purviewResult are shared by
 * the picker, the menu and the screens it opens, and an orgIndex of -1 means no organization may
 * be shown.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.push_center.ActivityAddEnterprisePush;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOkNext;
import com.rensarel.smarttradetwo.activity.team_field_manage.FragmentNewFunctionMain;
import com.rensarel.smarttradetwo.adapter.team.MyPagerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SoftKeyboardUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.dialog.DialogOvertimeAttendance;
import com.rensarel.smarttradetwo.widgets.popupwindow.ArrowPopupWindow;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 说明：团队管理和个人权限管理
 */

public class ActivityTeamManage extends BaseActivity {

    /**
     * Starts disabled in initViews and is disabled again after each organization change; its
     * clicks open the organization picker.
     */
    public View btn_orgTitle;
    public TextView tv_orgTitle;
    DrawerLayout drawerLayout;
    View drawerRight;
    /**
     * Its bottom margin is driven by the page scroll listener in initHeader, so it slides in and
     * out while paging.
     */
    View bottomView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Set, together with title, from the extras of a RESULT_OK result for request code 29.
     */
    public String pushData;
    private List<BaseFragment> fragments;
    private View shadowView;
    private ImageButton btn_search_left;
    private ImageButton btn_search_right;
    private EditText edt_search_left;
    private EditText edt_search_right;
    private DisplayMetrics dm;
    public String title;

    /**
     * Index of the selected page, kept by onPageSelected; the searches, the back key and the
     * scroll listener read it.
     */
    private int pos = 0;
    /**
     * First the server's organization list, then replaced by the permission-filtered list from
     * initOrgList; indexes in orgIndex refer to the filtered list.
     */
    private List<EPBase> list_ep;
    private ListPopupWindow mOrgPopupWindow;
    private ListPopupAdapter<EPBase> adapter;
    /**
     * Index of the current organization in list_ep; -1 means none is visible, and every menu item
     * and the picker check for it before using list_ep.get(orgIndex).
     */
    private int orgIndex = 0;
    /**
     * Replaced by a new empty result at the start of each getPurview call and by the server result
     * when it arrives.
     */
    private PurviewResult purviewResult=new PurviewResult();
    /**
     * Page position seen on the previous scroll event; a change means the drag has passed a page,
     * so startPosition must be moved.
     */
    private int lastScrollPosition;
    /**
     * Viewpager左滑动start页数
     */
    private int startPosition;
    /**
     * Overlay shown when the user has no organization or no permission; its clicks go to this
     * activity's onClick.
     */
    private View view_forbidden;
    private TextView tv_forbidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initHeader and loadList, because both use the views it finds,
        // and the network callbacks write to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);
        initViews();
        initHeader();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The screen width in pixels turns positionOffsetPixels into a 0 to 1 fraction in the
        // scroll listener.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerRight = findViewById(R.id.drawerRight);
        view_forbidden = findViewById(R.id.personalView);
        tv_forbidden = (TextView) findViewById(R.id.tv_forbidden);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        btn_orgTitle.setEnabled(false);
        edt_search_left = (EditText) findViewById(R.id.edt_search_left);
        btn_search_left = (ImageButton) findViewById(R.id.btn_search_left);
        edt_search_right = (EditText) findViewById(R.id.edt_search_right);
        btn_search_right = (ImageButton) findViewById(R.id.btn_search_right);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        shadowView = findViewById(R.id.shadowView);
        bottomView = findViewById(R.id.bottomView);
        btn_search_left.setOnClickListener(this);
        btn_search_right.setOnClickListener(this);
        btn_orgTitle.setOnClickListener(this);
        // Enter in the left box runs the left search; returning false leaves the key to the
        // EditText's normal handling.
        edt_search_left.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onSearchLeft();
                }
                return false;
            }
        });
        // Each box's watcher clears the other box, so only one search key is shown at a time.
        edt_search_left.addTextChangedListener(leftWatcher);
        edt_search_right.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onSearchRight();
                }
                return false;
            }
        });
        edt_search_right.addTextChangedListener(rightWatcher);
    }

    /**
     * Builds one page per entry of team_manage_title: index 2 is a FragmentNewFunctionMain and
     * every other index is a FragmentTeamManage given its index as "position". Other methods rely
     * on this layout, since getPurview casts each page to one of these two types and
     * initOrgListPopupWindow casts page 1.
     */
    private void initHeader() {
        ImmersionStatus
                .getInstance().setStateColor(this, R.color.blue_color_theme);
        fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        String[] titleArr = getResources().getStringArray(R.array.team_manage_title);
        for (int i = 0; i < titleArr.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            if (i == 2) {
                fragments.add(new FragmentNewFunctionMain());

            } else {
                fragments.add(FragmentTeamManage.newInstance(bundle));
            }
            titles.add(titleArr[i]);
        }
        MyPagerAdapter<BaseFragment> viewPagerAdapter = new MyPagerAdapter<>(fragmentManager, fragments, titles);
        // Keeps pages up to two away from the current one alive, so the organization and
        // permission pushes reach pages that are not on screen.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(viewPagerAdapter);

        for (int i = 0; i < fragments.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }

        // The tab labels come from the titles given to MyPagerAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        // Slides bottomView so that it shows on page 1 and hides on pages 0 and 2, in step with
        // the drag.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager rests on a page, which becomes the reference page
                // for the next drag.
                if (positionOffset == 0.00f) {
                    startPosition = position;
                } else {
                    // A jump of more than one page, such as setCurrentItem from 0 to 2, leaves the
                    // margin alone.
                    if (Math.abs(pos - startPosition) > 1) {
                        return;
                    }
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
                    // A position at or above startPosition means a drag toward higher pages; a
                    // lower position means a drag back, since ViewPager then reports the left
                    // page.
                    if (position >= startPosition) {
                        if (lastScrollPosition != position) {
                            startPosition = position;
                            lastScrollPosition = position;
                        }
                        if (startPosition == 0) {
                            // Going from page 0 to 1 shows the view. With height 100, width 1000
                            // and 250 px scrolled: -(100 × (1 − 0.25)) = -75, so three quarters of
                            // it is still hidden.
                            params.bottomMargin = (int) -(bottomView.getHeight() * (1 - positionOffsetPixels / (double) dm.widthPixels));
                        } else {
                            // Going forward from page 1 to 2 hides the view: at 0 px the margin is
                            // 0, and at the full width it is -height.
                            params.bottomMargin = (int) -(bottomView.getHeight() * (positionOffsetPixels / (double) dm.widthPixels));
                        }
                    } else {
                        if (lastScrollPosition != position) {
                            // On a backward drag the reference page is the one to the right of the
                            // reported position.
                            startPosition = position + 1;
                            lastScrollPosition = position;
                        }
                        if (startPosition == 2) {
                            // Going back from page 2 to 1 shows the view again: position is 1, and
                            // as the offset falls from the width to 0 the margin goes from -height
                            // to 0.
                            params.bottomMargin = (int) -(bottomView.getHeight() * (positionOffsetPixels / (double) dm.widthPixels));
                        } else {
                            // Going back from page 1 to 0 hides the view: the margin goes from 0
                            // at the full offset to -height at 0 px.
                            params.bottomMargin = (int) -(bottomView.getHeight() * (1 - positionOffsetPixels / (double) dm.widthPixels));
                        }
                    }
                    bottomView.setLayoutParams(params);
                }
            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadList() {
        getMyOrgList();
    }

    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks only for confirmed memberships; a network error or a failed response shows the exit
        // dialog instead of the screen.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        // A null or empty list shows the forbidden overlay and skips the
                        // permission steps, so orgIndex stays 0 and the picker popup is never
                        // built.
                        if (list_ep == null || list_ep.size() == 0) {
                            view_forbidden.setVisibility(View.VISIBLE);
                            view_forbidden.setOnClickListener(getActivity());
                        } else {
                            initOrgList();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    /**
     * Filters list_ep down to organizations that grant the given operation, then chooses the
     * current index and fetches its permissions. The picker popup is built in both branches, but
     * onClick won't show it while orgIndex is -1.
     */
    private void initOrgList() {
        //获取有权限团队，只有有权限的团队才能显示出来
        PurviewUtil.getListFromOperateId(this, list_ep, "02F76DC9-EB04-4933-A24E-1EF1201A1EBA", new PurviewJudgeListCallback<EPBase>() {

            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;

                // UserUtil returns -1 when no organization in the filtered list may be shown.
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);
                //没有权限
                if (orgIndex == -1) {
                    tv_orgTitle.setText(getString(R.string.no_purview));
                    view_forbidden.setVisibility(View.VISIBLE);
                    view_forbidden.setOnClickListener(getActivity());
                    tv_forbidden.setText(R.string.team_no_purview_tips);
                } else {
                    //有权限
                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                    // A selection saved earlier is kept; the first organization shown is stored
                    // only when none is saved yet.
                    if (UserUtil.getSelectOrg(getActivity()) == null) {
                        UserUtil.putSelectOrg(ActivityTeamManage.this, list_ep.get(orgIndex));
                    }
                    getPurview();
                }

                initOrgListPopupWindow();
            }
        });

    }

    /**
     * Builds the picker from list_ep with orgIndex marked. It also passes the list as JSON to page
     * 1, which initHeader always builds as a FragmentTeamManage.
     */
    private void initOrgListPopupWindow() {
        adapter = new ListPopupAdapter<>(this);
        adapter.setDataAndRefresh(list_ep, orgIndex);
        String mEpBaseInfos = GsonHelper.getGson().toJson(list_ep);
        ((FragmentTeamManage) fragments.get(1)).setOrgListInfo(mEpBaseInfos, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * orgIndex must be set before getPurview, because its callbacks read list_ep.get(orgIndex)
     * when they run. The choice is then saved through UserUtil for later visits.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        adapter.setDataAndRefresh(list_ep, orgIndex);
        String mEpBaseInfos = GsonHelper.getGson().toJson(list_ep);
        ((FragmentTeamManage) fragments.get(1)).setOrgListInfo(mEpBaseInfos, orgIndex);
        this.tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        btn_orgTitle.setEnabled(false);
        getPurview();
        mOrgPopupWindow.dismiss();
        //记录上次登录选择的ORG
        UserUtil.putSelectOrg(this, list_ep.get(orgIndex));

    }

    /**
     * Drops the previous result before asking, so getPurviewResult doesn't return the old
     * organization's permissions while the request runs.
     */
    private void getPurview(){
        purviewResult=new PurviewResult();
        PurviewUtil.getUserPurview(this, list_ep.get(orgIndex).getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                purviewResult=result;
                // Every page gets the organization and result; any page that is not a
                // FragmentTeamManage is cast to FragmentNewFunctionMain, which matches how
                // initHeader builds the pages.
                for (BaseFragment f : fragments) {
                    if (f instanceof FragmentTeamManage) {
                        ((FragmentTeamManage) f).setOrgInfo(list_ep.get(orgIndex),purviewResult);
                    }else {
                        ((FragmentNewFunctionMain) f).setOrgInfo(list_ep.get(orgIndex),purviewResult);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                // On failure a new result with noData set goes only to the FragmentTeamManage
                // pages.
                purviewResult=new PurviewResult();
                purviewResult.noData=true;
                for (BaseFragment f : fragments) {
                    if (f instanceof FragmentTeamManage) {
                        ((FragmentTeamManage) f).setOrgInfo(list_ep.get(orgIndex),purviewResult);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_search_left) {
            onSearchLeft();
        } else if (v == btn_search_right) {
            onSearchRight();
        } else if (v == btn_orgTitle) {
            // The picker opens only when an organization is shown and no team page is refreshing.
            if (!isEmpty(list_ep) && orgIndex != -1) {
                if (!isRefreshing()) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                    shadowView.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == rightButton) {
            // rightButton comes from BaseActivity; it opens the action menu.
            showArrowPopupWindow();
        }
    }

    /**
     * 是否正在刷新
     *
     * @return boolean
     */
    private boolean isRefreshing() {
        // Checks every FragmentTeamManage page without stopping early; the result is true if any
        // of their swipe layouts is refreshing.
        boolean isRefreshing = false;
        for (BaseFragment f : fragments) {
            if ((f instanceof FragmentTeamManage)
                    && (((FragmentTeamManage) f).swipeToLoadLayout.isRefreshing())) {
                isRefreshing = true;
            }
        }
        return isRefreshing;
    }

    /**
     * The left box searches page 0. setCurrentItem reports the new page through onPageSelected
     * before returning, so pos already names page 0 when the page is picked below.
     */
    private void onSearchLeft() {
        String key = edt_search_left.getText().toString().trim();
        if (pos != 0) {
            mViewPager.setCurrentItem(0);
        }
        BaseFragment f = fragments.get(pos);
        // Only FragmentTeamManage pages take a search; the trimmed key is passed as typed, empty
        // or not.
        if (f instanceof FragmentTeamManage) {
            ((FragmentTeamManage) f).onSearch(key);
        }
        SoftKeyboardUtil.closeKeyboard(edt_search_left);
    }

    /**
     * Same as onSearchLeft, for the right box and page 1.
     */
    private void onSearchRight() {
        String key = edt_search_right.getText().toString().trim();
        if (pos != 1) {
            mViewPager.setCurrentItem(1);
        }
        BaseFragment f = fragments.get(pos);
        if (f instanceof FragmentTeamManage) {
            ((FragmentTeamManage) f).onSearch(key);
        }
        SoftKeyboardUtil.closeKeyboard(edt_search_right);
    }

    /**
     * Builds the action menu under rightButton and dims the window to 0.8 alpha until the menu is
     * dismissed. Each item may carry a flag that is true when there is no list, orgIndex is -1, or
     * a permission check fails. Because || stops at the first true term, list_ep.get(orgIndex) and
     * the permission fields are read only after the empty and -1 checks have passed.
     */
    private void showArrowPopupWindow() {
        PopupWindow popupWindow = new ArrowPopupWindow(this).Builder()
                .addSheetItem(getString(R.string.register_new_enterprise_or_team), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        BaseApplication.getInstance().setRegister(false);
                        Intent newTeam = new Intent(getActivity(), ActivityRegisterNewEnterprise.class);
                        // Request codes 1, 2 and 0 used here all end in onActivityResult's refresh
                        // of the team pages.
                        startActivityForResult(newTeam, 1);
                    }
                })
                .addSheetItem(getString(R.string.join_new_enterprise_or_team_), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        BaseApplication.getInstance().setRegister(false);
                        Intent intent = new Intent(getActivity(), ActivityRegisterPersonalOkNext.class).putExtra("Tag", 1);
                        startActivityForResult(intent, 2);
                    }
                })
                .addSheetItem(getString(R.string.add_user), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(new Intent(ActivityTeamManage.this, ActivityEditUser.class)
                                .putExtra("orgInfo", GsonHelper.getGson().toJson(list_ep.get(orgIndex))), 0);
                    }
                }, ((isEmpty(list_ep)) || (orgIndex == -1) || !PurviewUtil.hasPurview(getActivity(), purviewResult.purviewFramework.edit, list_ep.get(orgIndex).getOrgId())))
                .addSheetItem(getString(R.string.add_department), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(new Intent(ActivityTeamManage.this, ActivityEditDepartment.class)
                                .putExtra("orgInfo", GsonHelper.getGson().toJson(list_ep.get(orgIndex))), 0);
                    }
                }, ((isEmpty(list_ep)) || (orgIndex == -1) || !PurviewUtil.hasPurview(getActivity(), purviewResult.purviewFramework.edit, list_ep.get(orgIndex).getOrgId())))
                .addSheetItem(getString(R.string.sign_set), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), ActivityGetSignSetList.class);
                        // The sign settings screen gets the whole list and the current index
                        // rather than a single organization.
                        intent.putExtra("position", orgIndex);
                        intent.putExtra("mEpBaseInfos", GsonHelper.getGson().toJson(list_ep));
                        startActivity(intent);
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1) || !PurviewUtil.hasPurview(getActivity(), purviewResult.purviewRollCall.edit, list_ep.get(orgIndex).getOrgId())))
                .addSheetItem(getString(R.string.push_org), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), ActivityAddEnterprisePush.class)
                                .putExtra("json", GsonHelper.getGson().toJson(list_ep.get(orgIndex)))
                                .putExtra("isSubSector",true);//此属性表示推送团队成员;
                        startActivity(intent);
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1) || !PurviewUtil.hasPurview(getActivity(), purviewResult.purviewPush.edit, list_ep.get(orgIndex).getOrgId())))
                .addSheetItem(getString(R.string.roles_setting), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Roles setting and power setting open the same screen and differ only by
                        // the orgPower flag.
                        startActivity(new Intent(ActivityTeamManage.this, ActivityTeamPowerList.class)
                                .putExtra("orgList", GsonHelper.getGson().toJson(list_ep))
                                .putExtra("orgPower", false)
                                .putExtra("position", orgIndex));
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1) || !purviewResult.purviewPowerManager.view.isHasPurview()))
                .addSheetItem(getString(R.string.power_setting), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivity(new Intent(ActivityTeamManage.this, ActivityTeamPowerList.class)
                                .putExtra("orgList", GsonHelper.getGson().toJson(list_ep))
                                .putExtra("orgPower", true).
                                        putExtra("position", orgIndex));
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1) || !purviewResult.purviewPowerManager.view.isHasPurview()))
                .addSheetItem(getString(R.string.add_associated_org), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        startActivityForResult(new Intent(ActivityTeamManage.this, ActivityAddRelationEp.class)
                                .putExtra("orgList", GsonHelper.getGson().toJson(list_ep))
                                .putExtra("orgInfo", GsonHelper.getGson().toJson(list_ep.get(orgIndex))), 0);
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1) || !purviewResult.purviewFramework.relationEp.isHasPurview()))
                .addSheetItem(getString(R.string.apply_quit_org), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        applyLeftOrg();
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1)))
                .addSheetItem(getString(R.string.overtime_attendance), new ArrowPopupWindow.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        overtimeAttendance();
                    }
                }, (isEmpty(list_ep) || (orgIndex == -1)))
                .build();
        popupWindow.showAsDropDown(rightButton);
        // The attributes are kept in the params field so the dismiss listener can set alpha back
        // to 1.0 on the same object.
        params = getWindow().getAttributes();
        if (params != null) {
            params.alpha = 0.8f;
            getWindow().setAttributes(params);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (params != null) {
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            }
        });
    }

    /**
     * 加班考勤
     */
    private void overtimeAttendance() {
        // Asks how many overtime attendance records are running for the current organization. Only
        // a count of 0 opens the dialog; any other parsed value shows the already-exists toast.
        // isFinishing guards skip the dialog and toast once the activity is closing.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get().url(APIConstant.GetRuningOverTimeCount)
                .addParams("orgId", list_ep.get(orgIndex).getOrgId()).build().execute(new StringCallback() {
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
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // For example, "0" opens DialogOvertimeAttendance and "2" shows the
                            // toast; the -1 given here is the fallback passed to the parser.
                            int count = StringHelper.parseToInt(items, -1);
                            if (count == 0) {
                                new DialogOvertimeAttendance(getActivity(), list_ep.get(orgIndex).getOrgId()).show();
                            } else {
                                ToastUtil.showToast(R.string.overtime_attendance_already_exist);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 29 is not started anywhere in this class; its title and detail extras are
                // only stored.
                case 29:
                    if (data != null) {
                        title = data.getStringExtra("pushTitle");
                        pushData = data.getStringExtra("detail");
                    }

                    break;
                default:
                    break;
            }
        }
        // The department details screen, started with code 28, returns the custom result code 29
        // with an organization id in "orgInfo", which switches the organization. Any other result,
        // including a cancel, refreshes every team page.
        if (requestCode == 28 && resultCode == 29) {
            if (data != null) {
                String orgId = data.getStringExtra("orgInfo");
                selectOrg(orgId);
            }
        } else {
            for (BaseFragment f : fragments) {
                if (f instanceof FragmentTeamManage) {
                    ((FragmentTeamManage) f).onRefresh();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // On a team page, back leaves the screen only when isDrawRightOpen() returns false;
        // otherwise the key is consumed.
        if (fragments.get(pos) instanceof FragmentTeamManage) {
            if (!((FragmentTeamManage) fragments.get(pos)).isDrawRightOpen()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Clears the right box before the left text changes. Clearing runs the right watcher, which
     * finds the left box still empty because the edit is not yet applied, so the two watchers
     * don't loop.
     */
    private TextWatcher leftWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!TextUtils.isEmpty(edt_search_right.getText().toString())) {
                edt_search_right.setText("");
            }
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Mirror of leftWatcher: a change in the right box clears the left one.
     */
    private TextWatcher rightWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!TextUtils.isEmpty(edt_search_left.getText().toString())) {
                edt_search_left.setText("");
            }
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Window attributes kept by showArrowPopupWindow so its dismiss listener can restore the
     * alpha.
     */
    WindowManager.LayoutParams params;

    /**
     * Returns the same list object that this activity holds, not a copy.
     */
    public List<EPBase> getListEP() {
        return list_ep;
    }

    /**
     * Scans list_ep by organization id. Each match calls onOrgSelected, so with duplicate ids the
     * last match wins after one permission request per match; no match or an empty list changes
     * nothing.
     */
    public void selectOrg(String orgId) {
        if (list_ep != null && list_ep.size() > 0) {
            int i = 0;
            for (EPBase org : list_ep) {
                if (org.getOrgId().equals(orgId)) {
                    onOrgSelected(i);
                }
                i++;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        //不保存状态
    }

    /**
     * 申请退出组织
     */
    private void applyLeftOrg() {
        // Sends a request to leave the current organization. Success only shows a toast; the list
        // and the current organization stay as they are.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/ApplyLeftEp")
                .addParams("orgId", list_ep.get(orgIndex).getOrgId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityTeamManage.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // The no-items variant is used because this call needs only success or failure,
                // not a payload.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToastResId(ActivityTeamManage.this, R.string.apply_success_left_org, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityTeamManage.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }

        });
    }

    /**
     * 进入部门详情
     *
     * @param department
     */
    public void enterDepartment(Department department) {
        // Uses request code 28 so that an organization id returned with result code 29 switches
        // the organization in onActivityResult.
        startActivityForResult(new Intent(this, ActivityDepartmentDetails.class)
                .putExtra("dpmInfo", GsonHelper.getGson().toJson(department))
                .putExtra("orgInfo", GsonHelper.getGson().toJson(list_ep.get(orgIndex)))
                .putExtra("orgList", GsonHelper.getGson().toJson(getListEP()))
                .putExtra("orgIndex", orgIndex), 28);
    }

    /**
     * Returns the newest result, or the empty one that getPurview sets while its request is in
     * flight.
     */
    public PurviewResult getPurviewResult(){
        return purviewResult;
    }
}
