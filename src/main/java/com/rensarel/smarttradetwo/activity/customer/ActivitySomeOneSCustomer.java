/*
 * Shows a paged, searchable customer list for the logged-in user, or for another user whose id
 * arrives in the intent. Tapping a row reopens this screen for that row's user, extending a
 * breadcrumb title. initViews reads the extras, fills the headers, wires the search box, the
 * pull-to-refresh and load-more gestures and the adapter, then starts the first request. loadList
 * sends searchCustomersByUserId with the shared PageIndex and PageSize. Replies replace or extend
 * the adapter's list, or swap in a tap-to-retry placeholder. searchRequestId lets only the latest
 * request's reply change the list. getUserCustomerCount runs separately and writes the total into
 * the title.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.DividerItemDecoration;
import com.rensarel.smarttradetwo.widgets.flowlayout.explosionfield.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我和其他用户的客户
 * 可以通过筛选进行自动筛选
 */
public class ActivitySomeOneSCustomer extends BaseActivity {
    /**
     * Placeholder shown when the first page is empty; tapping it requests again. It is built at
     * the end of initViews and added to the list's parent by setEmptyView.
     */
    TextView textView;
    @Bind(R.id.ima_search)
    ImageView imaSearch;
    @Bind(R.id.edt_filter)
    EditText edtFilter;
    @Bind(R.id.ll_filter)
    LinearLayout llFilter;
    @Bind(R.id.swipe_target)
    RecyclerView mRecycleView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    MyAdapter myAdapter;
    /**
     * Rows per request; also passed to closedLoadmore with the total.
     */
    int PageSize = 10;
    /**
     * One-based page number shared by all requests: ReLoadList resets it to 1 and LoadMore raises
     * it.
     */
    int PageIndex = 1;
    /**
     * Number of the latest list request; responses from earlier requests are ignored.
     */
    int searchRequestId = 0;
    @Bind(R.id.myOrgName)
    TextView myOrgName;
    /**
     * The next five fields come from intent extras and may all be null when the screen shows the
     * logged-in user's own customers.
     */
    String orgId;
    String orgName;
    String titlecontent;
    String userId;
    String userName;
    @Bind(R.id.ll_container)
    LinearLayout linearLayout;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_feihua)
    TextView tvFeihua;
    @Bind(R.id.ll_feihua)
    LinearLayout llFeihua;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_someonescustomer);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Binding must come before initViews, which dereferences the bound views immediately.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Left blank until getUserCustomerCount's reply writes the name and total.
        title.setText("");
        rightButton.setText("消费统计");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySomeOneSCustomer.this, ActivityCostCount.class);
                // Without a userId extra, the statistics screen gets the logged-in user's id and
                // the fixed label "我" instead of a name.
                intent.putExtra("userId",userId!=null&&!userId.isEmpty()?userId:BaseApplication.getInstance().getUser_2().getUserId());
                intent.putExtra("userName",userId!=null&&!userId.isEmpty()?userName:"我");
                startActivity(intent);
            }
        });
        //搜索框获得/失去焦点时的伸缩动画
        edtFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the search box stretches over the free width (width 0, weight 1) and
                // the icon margin grows to 10dp; losing focus restores wrap-content with weight 0
                // and a 5dp margin.
                if (hasFocus) {
                    // The slide transition needs API 21; older devices just jump to the new
                    // layout.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Slide slide = new Slide(Gravity.RIGHT);
                        TransitionManager.beginDelayedTransition(linearLayout, slide);
                    }
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imaSearch.getLayoutParams();
                    layoutParams1.leftMargin = Utils.dp2Px(10);
                    imaSearch.setLayoutParams(layoutParams1);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edtFilter.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.weight = 1.0f;
                    edtFilter.setLayoutParams(layoutParams);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Slide slide = new Slide(Gravity.RIGHT);
                        TransitionManager.beginDelayedTransition(linearLayout, slide);
                    }
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) imaSearch.getLayoutParams();
                    layoutParams1.leftMargin = Utils.dp2Px(5);
                    imaSearch.setLayoutParams(layoutParams1);

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) edtFilter.getLayoutParams();
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.weight = 0.0f;
                    edtFilter.setLayoutParams(layoutParams);
                }
            }
        });
        //输入过滤
        edtFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts at page 1 and sends a request, so typing fires one request
                // per keystroke; searchRequestId keeps only the last reply.
                ReLoadList();
            }
        });
        orgId = getIntent().getStringExtra("orgId");
        orgName = getIntent().getStringExtra("orgName");
        titlecontent = getIntent().getStringExtra("titlecontent");
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        if (orgName != null && !orgName.isEmpty()) {
            myOrgName.setText(orgName);
        } else {
            myOrgName.setVisibility(View.GONE);
        }
        // A non-empty userId means this screen was opened from a row; otherwise the header shows
        // the logged-in user.
        if (userId != null && !userId.isEmpty()) {
           getUserCustomerCount(userId);
            // The header is the inherited breadcrumb, a space, and this user's name.
            SpannableString spannableString = new SpannableString(titlecontent+" "+userName);
            Pattern mPattern;
            Matcher matcher;
            mPattern = Pattern.compile(">");
            // Matching runs on the text without the space, but each '>' that lies in titlecontent
            // has the same index in both strings, so the spans land right. For example, "我的客户>"
            // with "Li" has '>' at 4 in both.
            matcher = mPattern.matcher(titlecontent+userName);
            while (matcher.find()) {
                Drawable drawable = getResources().getDrawable(R.mipmap.arrow_right);
                // The arrow is centred on the baseline, from half its height above it to half
                // below, with a 4px left inset.
                drawable.setBounds(4, -(drawable.getIntrinsicHeight() / 2), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() / 2);
                ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The colour covers everything after titlecontent, i.e. the space and name: with
            // titlecontent of length 5 and name "Li", the span is 5 to 8.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008dc4")), titlecontent.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvName.setText(spannableString);

            SpannableString spannableString1 = new SpannableString("以下是"+userName+"的客户数据");
            // "以下是" is three characters, so the name runs from index 3 to its length plus 3; "Li"
            // gives 3 to 5.
            spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#008dc4")), 3, userName.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvFeihua.setText(spannableString1);
            llFeihua.setVisibility(View.VISIBLE);
        }else {
            // No userId extra, so the count is taken for the logged-in user and the name line is
            // hidden.
            getUserCustomerCount(BaseApplication.getInstance().getUser_2().getUserId());
            tvName.setText("我的客户");
            tvFeihua.setText("以下是我的客户数据");
            llFeihua.setVisibility(View.GONE);
        }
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
        // A null list becomes an empty one in the constructor, so getItemCount works before the
        // first reply.
        myAdapter = new MyAdapter(null);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecycleView.setAdapter(myAdapter);
        // Tapping a row opens this same activity for that customer, passing the org on unchanged.
        myAdapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                Intent intent = new Intent(ActivitySomeOneSCustomer.this, ActivitySomeOneSCustomer.class);
                intent.putExtra("orgId",orgId);
                intent.putExtra("orgName",orgName);
                // The current header plus '>' becomes the next screen's titlecontent; as plain
                // text the earlier arrows are '>' again, so each level adds one arrow.
                intent.putExtra("titlecontent",tvName.getText().toString()+">");
                intent.putExtra("userId",myAdapter.customerUserInfos.get(position).getId());
                intent.putExtra("userName",myAdapter.customerUserInfos.get(position).getNikeName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }
        });
        // First request, for page 1.
        loadList();


        // Created after the first request is sent; setEmptyView attaches it later, when an empty
        // first page comes back.
        textView = new TextView(getActivity());
        // setEmptyView finds earlier copies by this exact text, so both must match.
        textView.setText("暂无数据,点击刷新");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current PageIndex rather than resetting it; the placeholder only
                // appears after an empty page 1.
                loadList();
            }
        });
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(16);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh indicator; the search callbacks stop it.
        swipeToLoadLayout.setRefreshing(true);
        searchCustomersByUserId();
    }

    /**
     * Restarts paging from page 1; the reply then replaces the list instead of appending.
     */
    void ReLoadList() {
        PageIndex = 1;
        loadList();
    }

    /**
     * Advances the page before requesting. If the request fails, PageIndex is rolled back.
     */
    void LoadMore() {
        PageIndex++;
        loadList();
    }

    /**
     * 获取改用户客户数量
     *
     */
    void getUserCustomerCount(String Id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id",Id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .url(APIConstant.getUserCustomerCount+"?Id="+ Id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        // No item class is given because only the total is read.
                        Result result = ResponseUtil.parserObject(response, null);
                        // With a userId or an orgId the title uses userName; otherwise it shows
                        // the logged-in user's own label.
                        if ((userId != null&&!userId.isEmpty())||(orgId != null&&!orgId.isEmpty()))
                            title.setText(userName+"的客户\n"+"("+result.getTotal()+")");
                        else
                            title.setText("我的客户\n"+"("+result.getTotal()+")");
                    }
                });
    }


    /**
     * 根据ID获取客户列表(B端)分页
     *
     */
    void searchCustomersByUserId() {
        // Request body: the search text as q, the paging numbers, and showMobilePhone set to
        // false. The Id query parameter picks the selected user, or else the logged-in user.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("showMobilePhone", false);
            jsonObject.put("q", edtFilter.getText().toString());
            jsonObject.put("pageIndex", PageIndex);
            jsonObject.put("pageSize", PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The number is taken before sending; each callback compares it with the field to tell
        // whether a newer request was made.
        final int requestId = ++searchRequestId;
        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.searchCustomersByUserId + "?Id=" + ((userId != null&&!userId.isEmpty())?userId:BaseApplication.getInstance().getUser_2().getUserId()))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors stop both indicators even for a superseded request. Only the
                        // latest request rolls the page back, and never below 1: a failed load of
                        // page 3 sets PageIndex to 2, so the next load-more asks for page 3 again.
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        if (requestId == searchRequestId && PageIndex > 1) {
                            PageIndex--;
                        }
                        ToastUtil.showToast(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // A superseded reply leaves the list and indicators to the newer request.
                        if (requestId != searchRequestId)
                            return;
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        // When parsing gives null, only the indicators are stopped and the list
                        // stays as it was.
                        Result<ArrayList<CustomerUserInfo>> arrayListResult = ResponseUtil.parserArray(response, CustomerUserInfo.class);
                        if (arrayListResult != null) {
                            // An empty page 1 shows the placeholder, a non-empty page 1 restores
                            // the list and replaces its rows, and any later page is appended, even
                            // when empty.
                            if (PageIndex == 1 && arrayListResult.getItems().size() == 0) {
                                setEmptyView();
                            } else if (PageIndex == 1 && arrayListResult.getItems().size() != 0) {
                                reGetRecycleView();
                                myAdapter.setListAndRefresh(arrayListResult.getItems());
                            } else {
                                myAdapter.AddListAndRefresh(arrayListResult.getItems());
                            }
                            swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, arrayListResult.getTotal());
                        }
                    }
                });
    }

    /**
     * Assumes swipeToLoadLayout's parent is a RelativeLayout. It first removes any attached copy
     * of the placeholder, since the same TextView is added each time and a view cannot join a
     * parent twice, then hides the list.
     */
    void setEmptyView() {
        for (int i = 0; i < ((RelativeLayout) swipeToLoadLayout.getParent()).getChildCount(); i++) {
            if (((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i) instanceof TextView)
                if (((TextView) ((RelativeLayout) swipeToLoadLayout.getParent()).getChildAt(i)).getText().toString().equals("暂无数据,点击刷新")) {
                    ((RelativeLayout) swipeToLoadLayout.getParent()).removeViewAt(i);
                    // Stepping back keeps the child that shifted into slot i from being skipped.
                    i--;
                }
            // Runs once per parent child, but hiding the RecyclerView more than once leaves the
            // same result.
            for (int j = 0; j < swipeToLoadLayout.getChildCount(); j++) {
                if (swipeToLoadLayout.getChildAt(j) instanceof RecyclerView) {
                    swipeToLoadLayout.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
        ((RelativeLayout) swipeToLoadLayout.getParent()).addView(textView);
        // After addView the parent has supplied RelativeLayout params, so the cast holds and
        // centring can be added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Undoes setEmptyView before page 1 rows are shown: it removes every TextView child of the
     * parent, not only the placeholder, and makes the RecyclerView visible again.
     */
    void reGetRecycleView() {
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

    /**
     * 点击输入框以外的区域时收起软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a finger-down can dismiss the keyboard; it still goes through the normal dispatch
        // so the touch reaches its view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides the keyboard using the focused box's window token.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions take the same window-then-onTouchEvent path as the default dispatch,
        // without the onUserInteraction call that the framework makes only on finger-down.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * 是否隐藏键盘
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText with focus counts; any other focused view, or none, leaves the keyboard
        // as it is.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict: for a box at left 100 and width 200, x of 100 or 300 counts
            // as outside and hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                v.requestFocus();
                return false;
            } else {
                // Clearing focus also fires the search box's focus listener, which collapses it.
                v.clearFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the rows shown in the list; setListAndRefresh replaces them for page 1 and
     * AddListAndRefresh appends later pages.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        ArrayList<CustomerUserInfo> customerUserInfos;
        OnItemClickListener onClickListener;

        public MyAdapter(ArrayList<CustomerUserInfo> customerUserInfos) {
            this.customerUserInfos = getBeans(customerUserInfos);
        }

        void setOnClickListener(OnItemClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Turns null into a new empty list, so customerUserInfos is never null.
         */
        ArrayList<CustomerUserInfo> getBeans(ArrayList<CustomerUserInfo> list) {
            if (list == null)
                return new ArrayList<>();
            return list;
        }

        void setListAndRefresh(ArrayList<CustomerUserInfo> listAndRefresh) {
            this.customerUserInfos = getBeans(listAndRefresh);
            notifyDataSetChanged();
        }

        void AddListAndRefresh(ArrayList<CustomerUserInfo> listAndRefresh) {
            // Appends in place to the list object stored by the last setListAndRefresh, then
            // redraws every row.
            this.customerUserInfos.addAll(getBeans(listAndRefresh));
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(ActivitySomeOneSCustomer.this).inflate(R.layout.item_mycustomers, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Shows the nickname with the customer count in brackets, followed by "名".
            holder.tvName.setText(customerUserInfos.get(position).getNikeName() + "(" + customerUserInfos.get(position).getCustomerUserCount() + "名" + ")");
            holder.tvPhone.setText(customerUserInfos.get(position).getMobilePhone());
            // With no last purchase only the label stays, and the salesperson and city lines are
            // hidden.
            if (customerUserInfos.get(position).getLastBuyInfo() == null) {
                holder.tvLastcost.setText("最近消费");
                holder.tvOrg.setVisibility(View.GONE);
                holder.tvDizhi.setVisibility(View.GONE);
            } else {
                holder.tvOrg.setVisibility(View.VISIBLE);
                holder.tvLastcost.setVisibility(View.VISIBLE);
                // Date, product name, amount and unit are joined without separators.
                holder.tvLastcost.setText("最近消费" + TimeHelper.formatServerTimeShot(customerUserInfos.get(position).getLastBuyInfo().getCreatedOn()) + customerUserInfos.get(position).getLastBuyInfo().getProductName() + customerUserInfos.get(position).getLastBuyInfo().getAmount() + customerUserInfos.get(position).getLastBuyInfo().getProductUnit());
                // An empty salesperson or city shows "未知" instead.
                if (customerUserInfos.get(position).getLastBuyInfo().getSaler().equals(""))
                    holder.tvOrg.setText("未知");
                else
                    holder.tvOrg.setText(customerUserInfos.get(position).getLastBuyInfo().getSaler());
                if (customerUserInfos.get(position).getLastBuyInfo().getCityName().equals("")) {
                    holder.tvDizhi.setVisibility(View.VISIBLE);
                    holder.tvDizhi.setText("未知");
                } else {
                    holder.tvDizhi.setVisibility(View.VISIBLE);
                    holder.tvDizhi.setText(customerUserInfos.get(position).getLastBuyInfo().getCityName());
                }
            }
            // The listener keeps the position from bind time, and initViews must set
            // onClickListener before any row is tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onItemClick(holder.itemView, position, MyAdapter.this);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onClickListener.onItemLongClick(holder.itemView, position, MyAdapter.this);
                    // Returning false leaves the long press unconsumed, so lifting the finger
                    // still fires the row click above.
                    return false;
                }
            });
            holder.tvCosthistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ActivitySomeOneSCustomer.this, ActiivtyCostHistory.class);
                    // The whole record goes into the intent, so CustomerUserInfo must be
                    // Serializable or Parcelable for this overload to apply.
                    intent.putExtra("info", customerUserInfos.get(position));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return customerUserInfos.size();
        }
    }

    /**
     * Holds one row's text views; the constructor fills them through the generated ViewHolder
     * binder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_costhistory)
        TextView tvCosthistory;
        @Bind(R.id.tv_phone)
        TextView tvPhone;
        @Bind(R.id.tv_lastcost)
        TextView tvLastcost;
        @Bind(R.id.tv_org)
        TextView tvOrg;
        @Bind(R.id.tv_dizhi)
        TextView tvDizhi;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
