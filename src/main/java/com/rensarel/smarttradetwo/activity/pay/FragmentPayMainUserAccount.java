/*
 * Shows a single user pay account through PayMainUserAccountAdapter, in the same pull-to-refresh
 * layout as the enterprise account list, and sends row actions to the credit, points, detail and
 * repayment screens. The account comes from the fragment arguments, or from a GET to
 * GetUserAccount when none was passed, on pull to refresh and in loadList. The adapter holds the
 * account, and every action reads it from there. Screens opened for a result use either a row
 * position or RELOAD as request code, and refresh() tells the two apart.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.PayMainAdapter;
import com.rensarel.smarttradetwo.adapter.pay.PayMainUserAccountAdapter;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FragmentPayMainUserAccount extends BaseFragment implements PayMainAdapter.OnItemClickListener, OnRefreshListener {
    private Context mContext;
    /**
     * Holds the one account shown; getDatas returns it and setDatas replaces it.
     */
    private PayMainUserAccountAdapter adapter_account;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView lv_account;
    // Request code of the screens after which refresh() refetches the account; row positions are the others.
    private static final int RELOAD = Short.MAX_VALUE;

    /**
     * position is handed on to the adapter constructor when the view is built.
     */
    public static FragmentPayMainUserAccount getInstance(UserAccount userAccount, int position) {
        FragmentPayMainUserAccount fragemnt = new FragmentPayMainUserAccount();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userAccount", userAccount);
        bundle.putInt("position", position);
        fragemnt.setArguments(bundle);
        return fragemnt;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UserAccount userAccount = (UserAccount) getArguments().getSerializable("userAccount");
        int position = getArguments().getInt("position");
        // Same layout and view ids as the enterprise account list.
        View view = inflater.inflate(R.layout.fragment_pay_main_ep_account, null);
        initViews();
        mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.mSwipeToLoadLayout);
        lv_account = (ListView) view.findViewById(R.id.swipe_target);
        adapter_account = new PayMainUserAccountAdapter(mContext, userAccount, position, this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Load more is off and only refresh is wired up, because there is only one account to
        // show.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        lv_account.setAdapter(adapter_account);
        // A passed account is shown as is; a network fetch happens only when none was passed.
        if (userAccount==null){
            getUserAccount(true);
        }
        return view;
    }

    @Override
    public void onItemClick(int positon, int type) {
        Intent intent = null;
        switch (type) {
            case 0:
                // The confirm state is read from the held account, not from the tapped row.
                int ConfirmState = adapter_account.getDatas().getConfirmState();
                if (ConfirmState == 0) {
                    intent = new Intent(mContext, ActivityPayAppliyCredit.class);
                    intent.putExtra("isUser", true);
                    intent.putExtra("account", GsonHelper.getGson().toJson(adapter_account.getItem(positon)));
                    // The position goes out as request code; any value other than RELOAD makes
                    // refresh() mark the held account.
                    getActivity().startActivityForResult(intent, positon);
                }
                break;
            case 1:
                // Types 1 and 3 open the same detail screen with the held account; the type extra
                // selects the view.
                checkDetail(intent, type, GsonHelper.getGson().toJson(adapter_account.getDatas()), positon);
                break;
            case 2:
                intent = new Intent(mContext, ActivityPayBuyPoint.class);
                intent.putExtra("isUser", true);
                intent.putExtra("account", GsonHelper.getGson().toJson(adapter_account.getItem(positon)));
                getActivity().startActivityForResult(intent, RELOAD);
                break;
            case 3:
                checkDetail(intent, type, GsonHelper.getGson().toJson(adapter_account.getDatas()), positon);
                break;
            case 4:
                // Unlike the enterprise list, the held account is used directly, with no fetch
                // before the repayment screen opens.
                Intent  intent1 = new Intent(mContext, ActivityPayRepaymentCredit.class);
                intent1.putExtra("isUser", true);
                intent1.putExtra("UserAccount", GsonHelper.getGson().toJson(adapter_account.getDatas()));
                getActivity().startActivityForResult(intent1, RELOAD);
                break;
        }
    }


    private void checkDetail(Intent intent, int type, String json, int position) {
        intent = new Intent(mContext, ActivityPayPointOrCreditDetail.class);
        intent.putExtra("type", type);
        intent.putExtra("isUser", true);
        intent.putExtra("account", json);
        // The position is passed on, which the enterprise version of checkDetail does not do.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Reloads without a dialog; the swipe indicator shows progress and is stopped in both
        // callbacks.
        getUserAccount(false);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Clears any empty view left by an earlier failure before refetching with the dialog.
        removeEmptyView(lv_account);
        getUserAccount(true);
    }

    /**
     * A position of RELOAD refetches the account with a dialog. Any other value marks the held
     * account's confirm state as 1 locally, without a network call.
     */
    public void refresh(int position) {
        if (position == RELOAD)
            getUserAccount(true);
        else {// 更新用户账户
            // Example: the application screen returns with request code 0, refresh(0) sets the
            // held account to state 1, and a later type 0 tap no longer opens that screen.
            adapter_account.getDatas().setConfirmState(1);
            adapter_account.notifyDataSetChanged();
        }
    }

    private void getUserAccount(boolean isShowLaoding) {
        if (isShowLaoding)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Skips all UI work once the fragment is detached or its activity is finishing.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                dismissDialog();
                mSwipeToLoadLayout.stopLoadMore();
                mSwipeToLoadLayout.stopRefresh();
                // Error shows the empty view and a network-failure toast.
                setEmptyView(lv_account, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                Logger.e("---onResponse", response);
                dismissDialog();
                mSwipeToLoadLayout.stopLoadMore();
                mSwipeToLoadLayout.stopRefresh();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        UserAccount userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                        // A parsed account replaces the held one.
                        if (userAccount != null)
                            adapter_account.setDatas(userAccount);
                        else {
                            // A null result clears the adapter only if it still shows something,
                            // then shows the empty view.
                            if (adapter_account.getCount() > 0) {
                                adapter_account.setDatas(null);
                                adapter_account.notifyDataSetChanged();
                            }
                            setEmptyView(lv_account, "0", (ViewGroup) mSwipeToLoadLayout.getParent());

                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Failure only shows the server message; the held account stays.
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }

                });
            }
        });
    }
}
