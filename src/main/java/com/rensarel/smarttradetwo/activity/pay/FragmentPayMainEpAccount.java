/*
 * Shows the enterprise accounts of the pay screen as a pull-to-refresh list and sends each row
 * action to a credit, points, detail or repayment screen. The accounts come from the fragment
 * arguments, or from a GET to GetEpAccount when none were passed and on every reload. A fetched
 * list goes through PurviewUtil with two operate ids, which drops rows the user may not view, and
 * setOrgList then copies what is left into the adapter. epAccounts is shared state: the network
 * callback replaces it, the permission callback replaces and filters it, and setOrgList reads it.
 * Screens opened for a result use either a row position or RELOAD as request code, and refresh()
 * tells the two apart.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.PayMainAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class FragmentPayMainEpAccount extends BaseFragment implements PayMainAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener,
        TeamPowerManagerUtil.PayGetTransType {


    private Context mContext;
    /**
     * Its mList holds the rows on screen: onCreateView points it at the argument list, and
     * setOrgList or the empty-response branch rewrite it.
     */
    private PayMainAdapter adapter_account;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView lv_account;
    /**
     * Reset to 1 by every reload path and raised by onLoadMore; it is read only in the
     * empty-response branch, to tell an exhausted later page from an empty first page.
     */
    private int page = 1;
    /**
     * Latest account list: set from the arguments, then replaced by each parsed response and again
     * by the permission callback.
     */
    private List<EpAccount> epAccounts;
    // Request code of the screens after which refresh() reloads the whole list; row positions are the others.
    private static final int RELOAD = Short.MAX_VALUE;

    /**
     * Arguments survive fragment re-creation; select is copied into adapter_account.select when
     * the view is built.
     */
    public static FragmentPayMainEpAccount getInstance(ArrayList<EpAccount> epAccounts, int select) {
        FragmentPayMainEpAccount sf = new FragmentPayMainEpAccount();
        Bundle bundle = new Bundle();
        bundle.putSerializable("epAccounts", epAccounts);
        bundle.putInt("select", select);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unchecked cast of the list that getInstance stored as a Serializable ArrayList; it may
        // be null when the caller passed none.
        epAccounts = (List<EpAccount>) getArguments().getSerializable("epAccounts");
        int select = getArguments().getInt("select");
        View view = inflater.inflate(R.layout.fragment_pay_main_ep_account, null);
        initViews();
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.mSwipeToLoadLayout);
        lv_account = (ListView) view.findViewById(R.id.swipe_target);
        adapter_account = new PayMainAdapter(getActivity(), this);
        adapter_account.select = select;
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Load more is off and only the refresh listener is registered here, so a pull-down reload
        // is the only swipe action.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        lv_account.setAdapter(adapter_account);
        // A list passed in is shown as is, without the permission filter, and
        // adapter_account.mList becomes that very list object; only a null or empty list triggers
        // a fetch with the dialog.
        if (epAccounts == null || epAccounts.isEmpty())
            getEpAccount(true);
        else {
            adapter_account.mList = epAccounts;
            adapter_account.notifyDataSetChanged();
        }
        return view;
    }

    @Override
    public void onItemClick(int positon, int type) {
        Intent intent = null;
        // Type 0 applies for credit, 1 and 3 open the detail screen, 2 buys points and 4 starts a
        // repayment.
        switch (type) {
            case 0:
                int ConfirmState = ((EpAccount) adapter_account.getItem(positon)).getConfirmState();
                // Only an unconfirmed account (state 0) can apply; for any other state a tap does
                // nothing.
                if (ConfirmState == 0) {
                    intent = new Intent(mContext, ActivityPayAppliyCredit.class);
                    intent.putExtra("isUser", false);
                    intent.putExtra("account", GsonHelper.getGson().toJson(adapter_account.getItem(positon)));
                    // The row position is the request code, so refresh() can mark just that row
                    // once the application screen returns.
                    getActivity().startActivityForResult(intent, positon);
                }
                break;
            case 1:
                // Types 1 and 3 share checkDetail; the type extra tells the detail screen which
                // view to show.
                checkDetail(intent, type, GsonHelper.getGson().toJson(adapter_account.getItem(positon)), positon);
                break;
            case 2:
                intent = new Intent(mContext, ActivityPayBuyPoint.class);
                intent.putExtra("isUser", false);
                intent.putExtra("account", GsonHelper.getGson().toJson(adapter_account.getItem(positon)));
                // Started from the activity, whose onActivityResult hands the request code to
                // refresh(), which reloads the whole list for RELOAD.
                getActivity().startActivityForResult(intent, RELOAD);
                break;
            case 3:
                checkDetail(intent, type, GsonHelper.getGson().toJson(adapter_account.getItem(positon)), positon);
                break;
            case 4:
                // The repayment screen needs the user account as well as the row, so that account
                // is fetched first and repaymentCredit runs from its callback.
                getUserAccount(true, positon);
                break;
        }
    }

    private void checkDetail(Intent intent, int type, String json, int position) {
        // Builds a new intent and starts it without a result, so closing the detail screen does
        // not lead to refresh().
        intent = new Intent(mContext, ActivityPayPointOrCreditDetail.class);
        intent.putExtra("type", type);
        intent.putExtra("isUser", false);
        intent.putExtra("account", json);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // No dialog here, since the swipe layout already shows its own progress indicator.
        getEpAccount(false);
    }

    @Override
    public void onLoadMore() {
        page++;
        getEpAccount(false);
    }

    /**
     * A position of RELOAD reloads from page 1 with a dialog. Any other position marks that row's
     * confirm state as 1 locally, after a credit application, without a network call.
     */
    public void refresh(int position) {
        if (position == RELOAD) {
            page = 1;
            getEpAccount(true);
        } else {
            ((EpAccount) adapter_account.getItem(position)).setConfirmState(1);
            adapter_account.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Removes the empty view a failed or empty load may have set, then reloads from page 1
        // with the dialog.
        removeEmptyView(lv_account);
        page = 1;
        getEpAccount(true);
    }


    private void repaymentCredit(int positon, UserAccount mUserAccount) {
        Intent intent = new Intent(mContext, ActivityPayRepaymentCredit.class);
        // isUser is true only for -1, but getUserAccount returns before calling here with -1, so
        // from there the extra is false and the row's account is always added.
        intent.putExtra("isUser", positon == -1);
        intent.putExtra("UserAccount", GsonHelper.getGson().toJson(mUserAccount));
        if (positon != -1)
            intent.putExtra("account", GsonHelper.getGson().toJson(adapter_account.getItem(positon)));
        getActivity().startActivityForResult(intent, RELOAD);
    }

    /**
     * 第一步. 先获取Ep账户 ， 再 getOrgPurview() 获取权限 ， 再setOrgList()设置adapter
     *
     * @param isShowLaoding
     */
    private void getEpAccount(boolean isShowLaoding) {
        // Only the first load and explicit reloads pass true; swipe paths rely on the swipe
        // indicator.
        if (isShowLaoding)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The response can arrive after the fragment is detached or the activity is
                // closing, when views and context must not be touched.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                dismissDialog();
                // Both indicators are stopped because the request may have come from either swipe
                // action.
                mSwipeToLoadLayout.stopLoadMore();
                mSwipeToLoadLayout.stopRefresh();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                setEmptyView(lv_account, "0", (ViewGroup) mSwipeToLoadLayout.getParent());

            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                Log.e(FragmentPayMainEpAccount.class.getSimpleName(), "getEpAccount-->" + response);
                dismissDialog();
                mSwipeToLoadLayout.stopLoadMore();
                mSwipeToLoadLayout.stopRefresh();
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        // The parsed list replaces epAccounts; the rows on screen stay unchanged
                        // until the permission step or the empty branch below.
                        epAccounts = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAccount>>() {
                        }.getType());
                        if (epAccounts == null || epAccounts.isEmpty()) {
                            // An empty later page means the end of the data: the rows already
                            // shown are kept and load more is switched off.
                            if (page > 1) {
                                ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                return;
                            }
                            // An empty first page clears any old rows before the empty view is
                            // shown.
                            if (adapter_account.getCount() > 0) {
                                adapter_account.mList.clear();
                                adapter_account.notifyDataSetChanged();
                            }
                            setEmptyView(lv_account, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                            return;
                        }
                        // A non-empty list is shown only after the permission check has filtered
                        // it.
                        getOrgPurview();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Failure only shows the server message; the indicators are already
                        // stopped and the rows stay as they were.
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }

        });
    }

    /**
     * 第二步 获取权限然后根据权限筛选
     */
    private void getOrgPurview() {
        // 积分查看 ： 0E112F28-347D-4538-BCD1-217B562EEA2C
        // 信用查看 ： 0DA11E9C-02A3-4A86-A034-EDDBCE018EC8
        PurviewUtil.getListFromOperateId((BaseActivity) mContext, epAccounts, new PurviewJudgeListCallback<EpAccount>() {
            @Override
            public void onGetList(List<EpAccount> list) {
                // From here on epAccounts is the list the permission helper returned, not the
                // parsed one.
                epAccounts = list;
                Iterator<EpAccount> iterator = epAccounts.iterator();
                while (iterator.hasNext()) {
                    EpAccount epAccount = iterator.next();
                    // Index 0 is the points-view flag and index 1 the credit-view flag, as the log
                    // labels them; accounts with no flag list, or not exactly two flags, are kept
                    // unfiltered.
                    if (epAccount.getPurviewList() == null ||
                            epAccount.getPurviewList().isEmpty() || epAccount.getPurviewList().size() != 2)
                        continue;
                    Log.e("Demo", epAccount.getOrgName() + "积分查看权限-->" + epAccount.getPurviewList().get(0) + "  信用查看权限-->" + epAccount.getPurviewList().get(1));
                    // 两个查看权限都为false时，过滤掉
                    if (!(boolean) epAccount.getPurviewList().get(0) && !(boolean) epAccount.getPurviewList().get(1)) {
                        // Removing through the iterator keeps the loop valid; removing from the
                        // list directly would make the next call to next() throw
                        // ConcurrentModificationException.
                        iterator.remove();
                        continue;
                    }
                    // 积分查看权限为false，信用查看权限为true，且状态小于2时，过滤掉
                    if (!(boolean) epAccount.getPurviewList().get(0)
                            && (boolean) epAccount.getPurviewList().get(1) &&
                            epAccount.getConfirmState() < 2) {
                        iterator.remove();
                        continue;
                    }

                }
            }
        }, "0E112F28-347D-4538-BCD1-217B562EEA2C", "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8");

        // Reads epAccounts as it stands once getListFromOperateId has returned; rows are shown
        // only if some survived the filter.
        if (!epAccounts.isEmpty())
            setOrgList();
        else {
            setEmptyView(lv_account, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
        }
    }


    private void setOrgList() {
        // mList is null when no argument list was given. clear() runs before addAll, so each load
        // replaces the rows rather than appending a page; epAccounts must not be the same object
        // as mList here, or clear() would empty both.
        if (adapter_account.mList == null)
            adapter_account.mList = new ArrayList<>();
        adapter_account.mList.clear();
        adapter_account.mList.addAll(epAccounts);
        adapter_account.notifyDataSetChanged();
    }


    private void getUserAccount(boolean isShowLoading, final int positon) {
        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // Started from a row tap, so there is no swipe indicator to stop.
                dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                Logger.e(FragmentPayMainEpAccount.class.getSimpleName(), "getUserAccount---->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        UserAccount mUserAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                        // A position of -1 has no row, so the account is parsed but no screen
                        // opens.
                        if (positon == -1)
                            return;
                        repaymentCredit(positon, mUserAccount);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }

        });
    }


}
