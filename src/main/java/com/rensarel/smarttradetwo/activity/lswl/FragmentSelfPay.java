/*
 * Lets the user choose which point accounts will pay for a points order: a personal balance plus
 * any merchant balances. onCreateView reads the cart, the receiver count and the orders from the
 * host activity's intent, inflates the list and wires pull-to-refresh to loadsList. loadsList
 * fetches the accounts from one of two endpoints and hands them to the adapter. The adapter keeps
 * selected org ids in choosedShIds, recomputes each row's checked and enabled state from them on
 * every render, and writes the still-unpaid amount into the host activity's tvLeftpay. getTotalPay
 * and getLeftPay do the arithmetic behind that gating.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSelfPay extends BaseFragment {
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.swopeLayout)
    SwipeToLoadLayout swopeLayout;
    View view;

    /**
     * Created in initviews with empty lists; both network callbacks push their results into it
     * through setAndRefresh.
     */
    MySelfAccountPayAdapter mySelfAccountPayAdapter;
    /**
     * Read from the payType intent extra; onCreateView inflates a layout only when this equals
     * point.
     */
    String Paytype;
    /**
     * Cart lines from the intent. getTotalPay sums over them and loadsList inspects the first one,
     * so the list must be non-empty before a refresh.
     */
    private ArrayList<ShopingCartInfo> shopingCartInfos = null;

    /**
     * Number of receivers from the intent, defaulting to 0 when the extra is absent. It multiplies
     * the whole cart total, so a value of 0 makes the total 0.
     */
    int count_receiver;
    /**
     * Orders whose ids are sent to the order-based account lookup; the list's size also decides
     * whether merchant accounts are offered.
     */
    ArrayList<PointShopOrderInfoList> orderinfos;

    /**
     * getData must run first because the layout choice depends on Paytype. Binding then fills
     * mListView and swopeLayout, which initviews needs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getData();

        if (Paytype.equals("point")) {
            view = inflater.inflate(R.layout.fragment_selfpay, null, false);
        }
        ButterKnife.bind(this, view);
        initviews();
        return view;
    }

    /**
     * Copies all inputs out of the host activity's intent; the casts assume the serializable
     * extras are ArrayLists of the stated element types.
     */
    void getData() {
        Paytype = getActivity().getIntent().getStringExtra("payType");
        shopingCartInfos = (ArrayList<ShopingCartInfo>) getActivity().getIntent().getSerializableExtra("list_ShopingCartInfos");
        count_receiver = getActivity().getIntent().getIntExtra("count_receiver", 0);
        orderinfos = (ArrayList<PointShopOrderInfoList>) getActivity().getIntent().getSerializableExtra("orderinfos");
    }

    /**
     * Multiplies each line's per-unit integral by its amount, sums the results, then scales by
     * count_receiver. Example: lines of 100×2 and 50×1 give 250, and 3 receivers give 750. Each
     * product is computed in int before it is added to the double.
     */
    double getTotalPay() {
        double totalpay = 0;

        for (int i = 0; i < shopingCartInfos.size(); i++) {
            int p = shopingCartInfos.get(i).getModelInfo().getIntegral();
            int count = shopingCartInfos.get(i).getAmount();
            totalpay += p * count;
        }
        return totalpay * count_receiver;
    }

    /**
     * The adapter starts with no rows; rows appear only once a pull-to-refresh runs loadsList.
     * Load-more is turned off, so only a refresh triggers a request.
     */
    void initviews() {
        mySelfAccountPayAdapter = new MySelfAccountPayAdapter(null, null);
        mListView.setAdapter(mySelfAccountPayAdapter);
        swopeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadsList();
            }
        });
        swopeLayout.setLoadMoreEnabled(false);
    }

    /**
     * Chooses the endpoint by the first cart line. No goods info means the account lookup
     * restricted by enterprise; otherwise the lookup is keyed by the order ids.
     */
    void loadsList() {
        if (shopingCartInfos.get(0).getGoodInfo() == null) {
            GetUserAccountWithEpRestrict();
        } else {
            GetUserAccountByShopPointOrder();
        }
    }

    void GetUserAccountByShopPointOrder() {
        // Builds a JSON body of the form {"OrderIds":[...]} from orderinfos; the media type comes
        // from a string resource.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < orderinfos.size(); i++) {
            jsonArray.put(orderinfos.get(i).getOrderId());
        }
        try {
            jsonObject.put("OrderIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .content(jsonObject.toString())
                .url(APIConstant.GetUserAccountByShopPointOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // ButterKnife.unbind in onDestroyView nulls the views, hence the null
                        // check before stopping the refresh spinner.
                        if (swopeLayout != null) {
                            swopeLayout.stopRefresh();
                        }
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply can arrive after the screen is gone, so nothing is touched
                            // once the activity is null or finishing.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            dismissDialog();
                            if (swopeLayout != null) {
                                swopeLayout.stopRefresh();
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            // Only an error value of 0 updates the list; any other value leaves
                            // the previous rows in place, with the spinner already stopped.
                            if (jsonObject.getInt("error") == 0) {
                                userAccount = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), UserAccount.class);
                                // A synthetic first row represents the user's own balance. It uses
                                // the personal label as its org name and an empty org id, and that
                                // empty id is what choosedShIds stores when the row is selected.
                                UserEpBizAccount me = new UserEpBizAccount();
                                me.setOrgName("个人积分");
                                // The point string may carry a fraction. When parseLong rejects
                                // it, the part before the first '.' is parsed instead, so "120.50"
                                // becomes 120.
                                try {
                                    me.setPoint( Long.parseLong(userAccount.getPoint()));
                                } catch (Exception e) {
                                    me.setPoint( Long.parseLong(userAccount.getPoint().substring(0
                                            ,userAccount.getPoint().indexOf('.'))));
                                }
                                me.setOrgId("");
                                // Assigns the fragment-level list, which the adapter then holds by
                                // reference.
                                userEpBizAccounts = new ArrayList<UserEpBizAccount>();
                                userEpBizAccounts.add(me);
                                // Merchant balances are appended only when exactly one order is
                                // being paid; with several orders the list holds just the personal
                                // row.
                                if (orderinfos.size() == 1) {//同个订单才有
                                    if (userAccount.getBizAccounts() != null) {
                                        for (int i = 0; i < userAccount.getBizAccounts().size(); i++) {
                                            userEpBizAccounts.add(userAccount.getBizAccounts().get(i));
                                        }
                                    }
                                }

                                mySelfAccountPayAdapter.setAndRefresh(userEpBizAccounts);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //商品积分获取个人份兼企业积分
    void GetUserAccountWithEpRestrict() {
        // Fetches the personal and merchant balances with a plain GET and shows a loading dialog
        // that both callbacks dismiss.
        ShowLoading("");
        OkHttpUtils
                .get()
                .url(APIConstant.GetUserAccountWithEpRestrict)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        if (swopeLayout != null) {
                            swopeLayout.stopRefresh();
                        }
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            dismissDialog();
                            if (swopeLayout != null) {
                                swopeLayout.stopRefresh();
                            }
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                userAccount = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), UserAccount.class);
                                UserEpBizAccount me = new UserEpBizAccount();
                                me.setOrgName("个人积分");
                                // Here the fraction is dropped by casting the parsed double, so
                                // "120.5" becomes 120.
                                me.setPoint((long) Double.parseDouble(userAccount.getPoint()));
                                me.setOrgId("");
                                ArrayList<UserEpBizAccount> datais = new ArrayList<UserEpBizAccount>();
                                datais.add(me);
                                // Unlike the order-based lookup, this one appends merchant
                                // balances whenever they are present.
                                if (userAccount.getBizAccounts() != null) {
                                    for (int i = 0; i < userAccount.getBizAccounts().size(); i++) {
                                        datais.add(userAccount.getBizAccounts().get(i));
                                    }
                                }
                                mySelfAccountPayAdapter.setAndRefresh(datais);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Subtracts the points of every selected account from totalPay and truncates the result to
     * int. Example: a total of 750 with selected balances of 500 and 300 gives -50. A negative
     * result means the selection more than covers the order; 0 means it covers it exactly.
     */
    int getLeftPay(ArrayList<UserEpBizAccount> data, double totalPay) {
        double payed = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                payed += data.get(i).getPoint();
            }
        }
        int leftPay = (int) (totalPay - payed);
        return leftPay;
    }

    /**
     * Returns on the first selected entry; an empty list gives false.
     */
    boolean isOneSelect(ArrayList<UserEpBizAccount> data) {
        boolean is = false;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                is = true;
                return is;
            }
        }
        return is;
    }


    /**
     * Row adapter over the account list. Selection lives in two places: choosedShIds holds the
     * chosen org ids, and each account's select flag is overwritten from that list whenever its
     * row is rendered. Inside this class, userEpBizAccounts refers to the adapter's field, which
     * shadows the fragment's field of the same name.
     */
    class MySelfAccountPayAdapter extends BaseAdapter {
        ArrayList<String> choosedShIds;
        ArrayList<UserEpBizAccount> userEpBizAccounts;

        public ArrayList<String> getChoosedSh() {
            return this.choosedShIds;
        }

        /**
         * Walks the chosen ids in the order they were picked and collects every account with each
         * org id. Accounts that share an id each appear, and a chosen id with no match adds
         * nothing.
         */
        ArrayList<UserEpBizAccount> getChoosedAccount() {
            ArrayList<UserEpBizAccount> result = new ArrayList<UserEpBizAccount>();
            for (String rtId : choosedShIds) {
                for (UserEpBizAccount userEpBizAccount : userEpBizAccounts) {
                    if (rtId.equals(userEpBizAccount.getOrgId())) {
                        result.add(userEpBizAccount);
                    }
                }
            }
            return result;
        }

        /**
         * Null arguments become empty lists, so getCount and getView never see a null list.
         */
        public MySelfAccountPayAdapter(ArrayList<UserEpBizAccount> userEpBizAccounts, ArrayList<String> choosedShIds) {
            this.userEpBizAccounts = getBean(userEpBizAccounts);
            if (choosedShIds != null) {
                this.choosedShIds = choosedShIds;
            } else {
                this.choosedShIds = new ArrayList<String>();
            }
        }

        @Override
        public int getCount() {
            return userEpBizAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return userEpBizAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a view tag holding the ViewHolder. Every bind resets
         * visibility, text, checked state, enabled state and both click listeners, so no state
         * carries over between recycled rows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragmentselfpay, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The merchant tag is hidden only for the row whose org name is the personal label set
            // by the network callbacks.
            if (userEpBizAccounts.get(position).getOrgName().equals("个人积分")) {
                viewHolder.tvIsshpoint.setVisibility(View.GONE);
            } else {
                viewHolder.tvIsshpoint.setVisibility(View.VISIBLE);
            }
            viewHolder.tvName.setText(userEpBizAccounts.get(position).getOrgName());
            SpannableString content_gray;
            if (userEpBizAccounts.get(position).getOrgName().equals("个人积分")) {
                content_gray = new SpannableString("可使用积分" + userEpBizAccounts.get(position).getPoint() + "分");
                // Colours only the number red: the span starts after the prefix and ends after the
                // prefix plus the number. For example, a five-character prefix and 120 points give
                // a span from 5 to 8.
                content_gray.setSpan(new ForegroundColorSpan(Color.RED), "可使用积分".length(), ("可使用积分" + userEpBizAccounts.get(position).getPoint()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                content_gray = new SpannableString("可用商户积分" + userEpBizAccounts.get(position).getPoint() + "分");
                content_gray.setSpan(new ForegroundColorSpan(Color.RED), "可用商户积分".length(), ("可用商户积分" + userEpBizAccounts.get(position).getPoint()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            viewHolder.tvPointLeft.setText(content_gray);
            final UserEpBizAccount userEpBizAccount = userEpBizAccounts.get(position);
            // Syncing the flag from choosedShIds makes the id list the source of truth, so rows
            // that share an org id show the same state.
            if (choosedShIds.contains(userEpBizAccount.getOrgId())) {
                userEpBizAccounts.get(position).setSelect(true);
            } else {
                userEpBizAccounts.get(position).setSelect(false);
            }
            if (userEpBizAccounts.get(position).isSelect()) {
                viewHolder.cbSelect.setChecked(true);
            } else {
                viewHolder.cbSelect.setChecked(false);
            }

            // With a zero total the rows act as a single choice: once anything is selected, every
            // unselected row is greyed out and disabled.
            if (getTotalPay() == 0) {
                if (isOneSelect(userEpBizAccounts)) {
                    if (userEpBizAccounts.get(position).isSelect()) {
                        convertView.setEnabled(true);
                        setTextAndCheck(viewHolder, true);
                    } else {
                        convertView.setEnabled(false);
                        setTextAndCheck(viewHolder, false);
                    }
                } else {
                    convertView.setEnabled(true);
                    setTextAndCheck(viewHolder, true);
                }
            } else {
                // Unselected rows lock only when leftPay is strictly negative, so a selection that
                // exactly matches the total still leaves the other rows selectable.
                if (getLeftPay(userEpBizAccounts, getTotalPay()) < 0) {//已选积分足够支付,未选的不可再选
                    if (userEpBizAccounts.get(position).isSelect()) {
                        convertView.setEnabled(true);
                        setTextAndCheck(viewHolder, true);
                    } else {
                        convertView.setEnabled(false);//不可选,变灰
                        setTextAndCheck(viewHolder, false);
                    }
                } else {
                    convertView.setEnabled(true);
                    setTextAndCheck(viewHolder, true);
                }
            }

            // Tapping the row and tapping the checkbox run the same toggle. Deselecting removes
            // the first matching id; selecting appends the id. The remaining amount, clamped at 0,
            // goes to the host's tvLeftpay, which is hidden when nothing is left. The cast
            // requires the host to be ActivityShouyintai_Point.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userEpBizAccount.isSelect()) {//已选中,取消选择
                        userEpBizAccount.setSelect(false);
                        for (int i = 0; i < choosedShIds.size(); i++) {
                            if (choosedShIds.get(i).equals(userEpBizAccount.getOrgId())) {
                                choosedShIds.remove(i);
                                break;
                            }
                        }
                    } else {                       //未选中,去选中
                        userEpBizAccount.setSelect(true);
                        choosedShIds.add(userEpBizAccount.getOrgId());
                    }
                    ((ActivityShouyintai_Point) getActivity()).tvLeftpay.setText("还需支付" + (getLeftPay(userEpBizAccounts, getTotalPay()) <= 0 ? "0" : getLeftPay(userEpBizAccounts, getTotalPay())) + "分");
                    ((ActivityShouyintai_Point) getActivity()).tvLeftpay.setVisibility(getLeftPay(userEpBizAccounts, getTotalPay()) <= 0 ? View.GONE : View.VISIBLE);
                    // Re-rendering all rows is what re-evaluates which unselected rows must be
                    // disabled after this change.
                    mySelfAccountPayAdapter.notifyDataSetChanged();
                }
            });
            // Repeats the row listener, because the checkbox is clickable on its own.
            viewHolder.cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userEpBizAccount.isSelect()) {//已选中,取消选择
                        userEpBizAccount.setSelect(false);
                        for (int i = 0; i < choosedShIds.size(); i++) {
                            if (choosedShIds.get(i).equals(userEpBizAccount.getOrgId())) {
                                choosedShIds.remove(i);
                                break;
                            }
                        }
                    } else {                       //未选中,去选中
                        userEpBizAccount.setSelect(true);
                        choosedShIds.add(userEpBizAccount.getOrgId());
                    }
                    ((ActivityShouyintai_Point) getActivity()).tvLeftpay.setText("还需支付" + (getLeftPay(userEpBizAccounts, getTotalPay()) <= 0 ? "0" : getLeftPay(userEpBizAccounts, getTotalPay())) + "分");
                    ((ActivityShouyintai_Point) getActivity()).tvLeftpay.setVisibility(getLeftPay(userEpBizAccounts, getTotalPay()) <= 0 ? View.GONE : View.VISIBLE);
                    mySelfAccountPayAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Replaces the list by reference, with null becoming empty. choosedShIds is kept, so ids
         * picked before a refresh stay selected if they reappear.
         */
        void setAndRefresh(ArrayList<UserEpBizAccount> userEpBizAccounts) {
            this.userEpBizAccounts = getBean(userEpBizAccounts);
            notifyDataSetChanged();
        }

        ArrayList<UserEpBizAccount> getBean(ArrayList<UserEpBizAccount> bean) {
            return bean == null ? new ArrayList<UserEpBizAccount>() : bean;
        }

        /**
         * Enabled rows get a dark name and an orange merchant tag; disabled rows grey every text
         * and disable the checkbox. The remaining-points text is grey in both states, and its red
         * number span is kept.
         */
        void setTextAndCheck(final ViewHolder viewHolder, boolean is) {
            if (is) {//完全能点
                viewHolder.cbSelect.setEnabled(true);//可用点击

                viewHolder.tvName.setTextColor(Color.DKGRAY);

                viewHolder.tvIsshpoint.setTextColor(Color.parseColor("#FF4800"));
                viewHolder.tvPointLeft.setTextColor(Color.GRAY);

            } else {//灰色的不能点
                viewHolder.cbSelect.setEnabled(false);
                viewHolder.tvIsshpoint.setTextColor(Color.GRAY);
                viewHolder.tvName.setTextColor(Color.GRAY);
                viewHolder.tvPointLeft.setTextColor(Color.GRAY);
            }
        }

        /**
         * Holds one row's views so getView does not search the hierarchy again; binding happens
         * once, when the row is first inflated.
         */
        class ViewHolder {
            @Bind(R.id.cb_select)
            CheckBox cbSelect;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_isshpoint)
            TextView tvIsshpoint;
            @Bind(R.id.tv_point_left)
            TextView tvPointLeft;

            ViewHolder(View rootView) {
                ButterKnife.bind(this, rootView);
            }
        }
    }

    /**
     * Last parsed account response, overwritten on each successful refresh.
     */
    UserAccount userAccount;
    /**
     * Fragment-level list, filled only by the order-based lookup; rows read the adapter's own
     * field of the same name.
     */
    ArrayList<UserEpBizAccount> userEpBizAccounts;

    /**
     * unbind nulls the bound views, which is why the network callbacks check swopeLayout for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
