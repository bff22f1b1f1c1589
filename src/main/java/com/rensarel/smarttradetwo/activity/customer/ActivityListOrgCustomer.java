/*
 * Lists the users of one organization, each with a customer count, as a paged and filterable list,
 * and lets the user switch organizations from a popup. onCreate binds the views and calls
 * initViews, which wires up the listeners and starts getMyOrgList. When that fetch succeeds,
 * initOrgList narrows the organizations by permission, picks the starting one, builds the popup
 * and loads page 1 through GetEpUserList. Every list request reads the shared PageIndex, orgId and
 * filter text, and is numbered by searchRequestId so that only the newest response changes the
 * screen. Tapping a row opens ActivitySomeOneSCustomer with the organization and user as extras.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.DividerItemDecoration;
import com.rensarel.smarttradetwo.widgets.flowlayout.explosionfield.Utils;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ActivityListOrgCustomer extends BaseActivity {
    @Bind(R.id.edt_filter)
    EditText edtFilter;
    @Bind(R.id.ll_filter)
    LinearLayout llFilter;
    @Bind(R.id.swipe_target)
    RecyclerView mRecycleView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.ima_search)
    ImageView imaSearch;
    @Bind(R.id.tv_orgTitle)
    TextView tvOrgTitle;
    @Bind(R.id.shadowView)
    View shadowView;

    MyAdapter myAdapter;
    /**
     * Sent as PageSize on every list request, and passed with the server total to closedLoadmore
     * after each successful response.
     */
    int PageSize = 10;
    /**
     * One-based page number. It is reset to 1 on reload and on an organization switch, raised by
     * LoadMore, and lowered again when the newest request fails on a page above 1.
     */
    int PageIndex = 1;
    /**
     * Number of the latest list request; responses from earlier requests are ignored.
     */
    int searchRequestId = 0;

    /**
     * Stays null until the organization response arrives. After initOrgList it holds only the
     * organizations that passed the permission check, and onClick checks it for null before
     * showing the popup.
     */
    List<EPBase> list_ep;

    ListPopupWindow mOrgPopupWindow;
    ListPopupAdapter popupAdapter;
    /**
     * Position in list_ep of the selected organization; it also sets the row highlighted in the
     * popup.
     */
    int orgIndex = 0;
    /**
     * Empty until an organization is selected. It is sent as OrgId and passed to the detail
     * screen.
     */
    String orgId = "";
    /**
     * Empty-state view, created once here and attached to the swipe layout's parent by
     * setEmptyView. Tapping it reloads the list.
     */
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listorgcustomer);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must follow setContentView, because the views are found in the inflated layout, and
        // precede initViews, which dereferences the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("企业客户");
        edtFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the filter field has focus it stretches over the rest of the row (width 0
                // with weight 1) and the search icon margin becomes 10dp. On losing focus, both
                // return to wrap content and 5dp.
                if (hasFocus) {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imaSearch.getLayoutParams();//获取布局属性
                    layoutParams1.leftMargin = Utils.dp2Px(10);
                    imaSearch.setLayoutParams(layoutParams1); //使设置好的布局属性应用到控件上

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edtFilter.getLayoutParams();//获取布局属性
                    layoutParams.width = 0;
                    layoutParams.weight = 1;
                    edtFilter.setLayoutParams(layoutParams); //使设置好的布局属性应用到控件上
                } else {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imaSearch.getLayoutParams();//获取布局属性
                    layoutParams1.leftMargin = Utils.dp2Px(5);
                    imaSearch.setLayoutParams(layoutParams1); //使设置好的布局属性应用到控件上

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edtFilter.getLayoutParams();//获取布局属性
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.weight = 0;
                    edtFilter.setLayoutParams(layoutParams); //使设置好的布局属性应用到控件上
                }
            }
        });
        //文本变化后重新加载列表
        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, down to a single keystroke, restarts at page 1. The request numbering
                // in GetEpUserList discards any response to an earlier keystroke.
                ReLoadList();
            }
        });
        // Starting from null is allowed because getBean turns it into an empty list, so the list
        // shows no rows before data arrives.
        myAdapter = new MyAdapter(null);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecycleView.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                Intent intent = new Intent(ActivityListOrgCustomer.this, ActivitySomeOneSCustomer.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("orgName", tvOrgTitle.getText().toString());
                intent.putExtra("titlecontent", "企业客户>");
                // The row position indexes the adapter's current userBases, which is the same list
                // the rows were drawn from.
                intent.putExtra("userId", myAdapter.userBases.get(position).getUserId());
                intent.putExtra("userName", myAdapter.userBases.get(position).getFullName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReLoadList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMore();
            }
        });
        tvOrgTitle.setOnClickListener(this);
        getMyOrgList();
        //数据为空时显示的文本模板
        textView = new TextView(getActivity());
        textView.setText("暂无数据,点击刷新");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty view is only shown after a page-1 response, so this normally requests
                // page 1 again, with the loading dialog.
                loadList();
            }
        });

        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_orgTitle:
                // The popup is offered only after the organization list has arrived; otherwise a
                // toast reports that it is not loaded.
                if (list_ep != null) {
                    mOrgPopupWindow.showAsDropDown(tvOrgTitle, 0, 1);
                    shadowView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("企业数据未加载");
                }
                break;
        }
    }

    //----------------------------------获取所有机构------------------
    public void getMyOrgList() {
        // This dialog stays up through the organization fetch, the permission filtering and the
        // first page. It is dismissed on error, on an empty result, on missing permission, or by
        // the first list response.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityListOrgCustomer.this, R.string.network_not_activated, Toast.LENGTH_SHORT);
                        // Without an organization there is no orgId to query, so a network failure
                        // closes the screen.
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        Result<ArrayList<EPBase>> arrayListResult = ResponseUtil.parserArray(response, EPBase.class);
                        list_ep = arrayListResult.getItems();
                        // A null or empty list shows a dialog that cannot be cancelled, and its OK
                        // button closes the activity.
                        if (list_ep != null && list_ep.size() != 0) {
                            initOrgList();
                        } else {
                            dismissDialog();
                            new AlertDialog(ActivityListOrgCustomer.this).builder().setCancelable(false)
                                    .setMsg(getString(R.string.no_org))
                                    .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    }).show();
                        }

                    }
                });

    }

    private void initOrgList() {
        // Filters list_ep by the same operation id that GetEpUserList sends as OperId. The
        // callback replaces list_ep with the filtered result.
        PurviewUtil.getListFromOperateId(this, list_ep, "0EBF9E4A-78FD-4783-8C13-D210E432FDEB", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);
                // -1 means no organization in the filtered list can be used, so the user is shown
                // an exit dialog instead of a list.
                if (orgIndex == -1) {
                    dismissDialog();
                    showExitDialog(getString(R.string.no_purview));
                    return;
                }
                tvOrgTitle.setText(list_ep.get(orgIndex).getOrgName());
                orgId = list_ep.get(orgIndex).getOrgId();
                //菜单
                initOrgListPopupWindow();
                // false, because the dialog from getMyOrgList is still showing and the response
                // will dismiss it.
                GetEpUserList(false);
            }
        });
    }


    private void initOrgListPopupWindow() {
        popupAdapter = new ListPopupAdapter(this);
        popupAdapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * Switches organization: updates the popup highlight and the title, then reloads from page 1.
     */
    private void onOrgSelected(int position) {
        orgIndex = position;
        // Reset before the request so that the new organization starts from its first page and not
        // from the old page number.
        PageIndex = 1;
        popupAdapter.setDataAndRefresh(list_ep, orgIndex);
        tvOrgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        //刷新列表页面
        orgId = list_ep.get(position).getOrgId();
        // true, because the first loading dialog was dismissed long ago and the switch should show
        // progress.
        GetEpUserList(true);
    }


    @Override
    protected void loadList() {
        super.loadList();
        GetEpUserList(true);
    }

    private void ReLoadList() {
        // No dialog is shown here. The refresh and load-more states of the swipe layout are
        // stopped in the request callbacks.
        PageIndex = 1;
        GetEpUserList(false);
    }

    private void LoadMore() {
        // The index is raised before the request. If the newest request fails, onError lowers it
        // again, so a later load-more asks for the same page.
        PageIndex++;
        GetEpUserList(false);
    }

    void GetEpUserList(boolean showLoading) {
        if (showLoading)
            ShowLoading(R.string.please_waitting);
        // Example: typing "a", "ab", "abc" quickly sends requests 1, 2 and 3, leaving
        // searchRequestId at 3. The responses for 1 and 2 return early, so only the list for "abc"
        // is shown.
        final int requestId = ++searchRequestId;
        OkHttpUtils
                .post()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .addParams("QueryString", edtFilter.getText().toString())
                .addParams("OrderC", "0")
                .addParams("showMobilePhone", "false")
                .addParams("PageIndex", PageIndex + "")
                .addParams("OperId", "0EBF9E4A-78FD-4783-8C13-D210E432FDEB")
                .addParams("PageSize", PageSize + "")
                .addParams("getCustomerCount", "true")
                .addParams("OrgId", orgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Unlike onResponse, these steps run for stale requests too, clearing the
                        // dialog and both swipe states.
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // The rollback applies only to the newest request and only above page 1.
                        // For example, a failed load of page 3 sets PageIndex back to 2.
                        if (requestId == searchRequestId && PageIndex > 1) {
                            PageIndex--;
                        }
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        // A stale response returns before touching the dialog, the swipe states or
                        // the adapter, because a newer request now owns them.
                        if (requestId != searchRequestId)
                            return;
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();

                        Result<ArrayList<DepartmentUser>> arrayListResult = ResponseUtil.parserArray(response, DepartmentUser.class);
                        // Page 1 replaces the list, or shows the empty view when there are no
                        // items. Later pages append to what is already shown.
                        if (PageIndex == 1) {
                            if (arrayListResult.getItems().size() == 0) {
                                setEmptyView();
                            } else {
                                reGetRecycleView();
                                myAdapter.setListAndRefresh(arrayListResult.getItems());
                            }

                        } else {
                            myAdapter.AddListAndRefresh(arrayListResult.getItems());
                        }
                        swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, arrayListResult.getTotal());
                    }
                });
    }

    /**
     * Holds the rows as an ArrayList of DepartmentUser that getBean keeps non-null, so
     * getItemCount and addAll never see null.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<DepartmentUser> userBases;
        OnItemClickListener onItemClickListener;

        public MyAdapter(ArrayList<DepartmentUser> userBases) {
            this.userBases = getBean(userBases);
        }

        ArrayList<DepartmentUser> getBean(ArrayList<DepartmentUser> list) {
            // Example: a response with null items becomes an empty list, which gives 0 rows for a
            // replace and adds nothing for an append.
            return null == list ? new ArrayList<DepartmentUser>() : list;
        }

        void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        void setListAndRefresh(ArrayList<DepartmentUser> userBases) {
            this.userBases = getBean(userBases);
            notifyDataSetChanged();
        }

        void AddListAndRefresh(ArrayList<DepartmentUser> userBases) {
            // Appends in place to the current list, then redraws every row instead of only the new
            // range.
            this.userBases.addAll(getBean(userBases));
            notifyDataSetChanged();
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActivityListOrgCustomer.this).inflate(R.layout.item_orgcustomerlist, null, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Builds "name（count）" with full-width parentheses. The gray span runs from the end of
            // the name to the end of the text; for a name "Li" and count 5, "Li（5）" has length 5
            // and characters 2 to 5 are gray.
            String s = userBases.get(position).getFullName() + "（" + userBases.get(position).getCustomerUserCount() + "）";
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), userBases.get(position).getFullName().length(), s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_name.setText(spannableString);
            holder.tv_phone.setText(userBases.get(position).getMobilePhone());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClickListener is set in initViews right after the adapter is created,
                    // before any row can be clicked.
                    onItemClickListener.onItemClick(v, position, MyAdapter.this);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(v, position, MyAdapter.this);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return userBases.size();
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_phone, tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }


    /**
     * 点击空白区域  自动隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard may be hidden before normal dispatch. Every other action
        // goes to the window first, and falls back to onTouchEvent when no view handles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds in window coordinates. The comparisons are strict, so a touch exactly on an edge
     * counts as outside. Example: a field at left 20, top 100, sized 300x40 gives false for (50,
     * 120) and true for (50, 150).
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                v.requestFocus();
                return false;
            } else {
                // Clearing focus fires the focus listener set in initViews, which shrinks the
                // filter field back to wrap content.
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    void setEmptyView() {
        // The swipe layout's parent must be a RelativeLayout, or these casts fail. Earlier copies
        // of the empty text are matched by their text and removed first, because adding a view
        // that already has a parent throws. The i-- keeps the index on the child that shifts into
        // the removed slot.
        for (int i = 0; i < ((RelativeLayout) swipeToLoadLayout.getParent()).getChildCount(); i++) {
            if (((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i) instanceof TextView && ((TextView) ((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i)).getText().toString().equals("暂无数据,点击刷新")) {
                ((RelativeLayout) swipeToLoadLayout.getParent()).removeViewAt(i);
                i--;
            }
            for (int j = 0; j < swipeToLoadLayout.getChildCount(); j++) {
                if (swipeToLoadLayout.getChildAt(j) instanceof RecyclerView) {
                    swipeToLoadLayout.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
        ((RelativeLayout) swipeToLoadLayout.getParent()).addView(textView);
        // addView gave the text view RelativeLayout parameters, so this cast holds, and
        // CENTER_IN_PARENT centers the message.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
    }

    void reGetRecycleView() {
        // Removes every TextView child of the parent, not only the empty-state view, and makes
        // each RecyclerView inside the swipe layout visible again.
        for (int i = 0; i < ((RelativeLayout) swipeToLoadLayout.getParent()).getChildCount(); i++) {
            if (((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i) instanceof TextView) {
                ((RelativeLayout) swipeToLoadLayout.getParent()).removeViewAt(i);
                i--;
            }
            for (int j = 0; j < swipeToLoadLayout.getChildCount(); j++) {
                if (swipeToLoadLayout.getChildAt(j) instanceof RecyclerView) {
                    swipeToLoadLayout.getChildAt(j).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
