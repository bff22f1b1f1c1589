/*
 * Loads an organization's department tree from the server into a RightDpmAdapter, lets the user
 * filter it by name and tick departments, then posts the ticked department ids to create focus
 * users. onCreateView inflates the layout, initViews wires the views and builds the adapter, and
 * only then does getDepartmentList fetch, because its callback fills that adapter. The adapter's
 * checked list is the shared state: searching and refreshing clear it, the select-all toggle fills
 * or clears it, and the confirm button reads it to build the request. The host activity is cast to
 * ActivityAddSaleMan to read orgId.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.RightDpmAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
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
 * 加入关注--从部门选择
 */
public class FragmentAddSalemanFromDepartment extends BaseFragment implements OnRefreshListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    public TextView check_selected_all;
    private View view;
    private EditText edt_search;
    private ListView mListView;
    public LinearLayout ll_all;
    private TextView tv_multi_select_delete;
    private View ll_check_selected_all;
    private RightDpmAdapter rightDpmAdapter;
    /**
     * Scratch list of name matches, cleared and rebuilt on every change to the search text.
     */
    ArrayList<Department> list_Department_Search_Resault = new ArrayList<>();
    /**
     * Stays an empty string here and is only handed to the adapter constructor.
     */
    private String operId = "";
    /**
     * Null until the first successful response, then the full server list that every search
     * filters from.
     */
    ArrayList<Department> list_department = null;

    /*
          * (non-Javadoc)
          *
          * @see com.rensarel.smarttradetwo.base.BaseFragment#onCreateView(android.view.LayoutInflater,
          *      android.view.ViewGroup, android.os.Bundle)
          */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        view = inflater.inflate(R.layout.fragment_add_saleman_from_department, null);
        initViews();
        // Must follow initViews, since the response callback uses rightDpmAdapter and
        // swipeToLoadLayout.
        getDepartmentList();
        return view;
    }

    @Override
    protected void initViews() {
        super.initViews();
        edt_search = (EditText) view.findViewById(R.id.edt_search);
        edt_search.setHint(R.string.department_name);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is turned off, so pull-to-refresh is the only gesture that reaches onRefresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.stopLoadMore();
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        ll_all.setVisibility(View.VISIBLE);
        check_selected_all = (TextView) view.findViewById(R.id.check_selected_all);
        tv_multi_select_delete = (TextView) view.findViewById(R.id.tv_multi_select_delete);
        tv_multi_select_delete.setText(R.string.ok);
        ll_check_selected_all = view.findViewById(R.id.ll_check_selected_all);
        // Both buttons go to this fragment's onClick, which switches on the view id.
        tv_multi_select_delete.setOnClickListener(this);
        ll_check_selected_all.setOnClickListener(this);
        /**
         * 设置输入框变化监听事件
         */
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is reloaded from list_department before each filter, so every key
                // is matched against the full list, whether letters are added or deleted.
                list_Department_Search_Resault.clear();
                final String rightKey = edt_search.getText().toString().trim();
                // An empty key, or no data loaded yet, takes the else branch and shows the full
                // list again.
                if (!rightKey.isEmpty() && list_department != null && !list_department.isEmpty()) {
                    rightDpmAdapter.getData().clear();
                    // The adapter is first refilled from the full list, and the loop scans that
                    // refilled data rather than list_department itself.
                    rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                    for (int i = 0; i < rightDpmAdapter.getData().size(); i++) {
                        // The match is a case-sensitive substring test; for example, the key
                        // "Sales" keeps "Sales East" but not "sales".
                        if (((Department) rightDpmAdapter.getData().get(i)).getName().contains(rightKey)) {
                            ((Department) rightDpmAdapter.getData().get(i)).setDefaultExpande(false);
                            list_Department_Search_Resault.add((Department) rightDpmAdapter.getData().get(i));
                        }
                    }
                    rightDpmAdapter.getData().clear();
                    // The adapter is rebuilt from the matches alone, so only matching rows are
                    // displayed.
                    rightDpmAdapter.getAllDataAndSetLevel(list_Department_Search_Resault, 0, true);
                } else {
                    rightDpmAdapter.getData().clear();
                    rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                }
                // Checks are dropped whenever the shown rows change, and the select-all icon is
                // reset to unchecked to match.
                rightDpmAdapter.getDataChecked().clear();
                check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                rightDpmAdapter.notifyDataSetChanged();
            }
        });
        // The adapter starts with null data and is given the select-all view and this class's
        // name; getAllDataAndSetLevel fills it later.
        rightDpmAdapter = new RightDpmAdapter((BaseActivity) getActivity(), null,
                "FragmentAddSalemanFromDepartment", check_selected_all, false, operId);
        mListView.setAdapter(rightDpmAdapter);
    }

    /**
     * Stores the given flag in the arguments under the key "Flag".
     */
    public static FragmentAddSalemanFromDepartment newInstance(final String Flag) {
        FragmentAddSalemanFromDepartment fragment = new FragmentAddSalemanFromDepartment();
        final Bundle bundle = new Bundle();
        bundle.putString("Flag", Flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Clearing the text fires afterTextChanged, which shows the old full list until the new
        // response replaces it.
        edt_search.setText("");
        rightDpmAdapter.getDataChecked().clear();
        getDepartmentList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_check_selected_all:
                // The toggle state lives on the adapter; turning it on checks the adapter's
                // current data, which is only the matches while a search is active.
                if (rightDpmAdapter.isCheckAll) {
                    rightDpmAdapter.isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                    rightDpmAdapter.getDataChecked().clear();
                } else {
                    rightDpmAdapter.isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                    rightDpmAdapter.selectChildDepartment(rightDpmAdapter.getData());
                }
                rightDpmAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_multi_select_delete:
                // Nothing is sent when no department is checked; the user is asked to choose one.
                if (rightDpmAdapter.getDataChecked() == null || rightDpmAdapter.getDataChecked().isEmpty()) {
                    ToastUtil.showToastResId(getActivity(), R.string.text_chose_department, Toast.LENGTH_SHORT);
                } else {
                    CreateFocusUsers();
                }
                break;
        }
    }

    /**
     * 获取部门数据
     */
    private void getDepartmentList() {
        // orgId comes from the host activity, pId is sent empty, and queryType is fixed at "3".
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", ((ActivityAddSaleMan) getActivity()).orgId)
                .addParams("pId", "")
                .addParams("queryType", "3")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.http_failure);
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                // Skips all UI work if the fragment was detached before the response arrived.
                if (getActivity() != null) {
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The items string is parsed into a list of Department objects by Gson
                            // using a TypeToken.
                            list_department = (ArrayList<Department>) GsonHelper.getGson().
                                    fromJson(items, new TypeToken<ArrayList<Department>>() {
                                    }.getType());
                            // An empty or null result shows the empty view with "0", placed in the
                            // parent of the swipe layout, and leaves the adapter's previous rows
                            // untouched.
                            if (list_department == null || list_department.isEmpty()) {
                                setEmptyView(mListView, "0",
                                        (ViewGroup) swipeToLoadLayout.getParent());
                            } else {
                                // Old rows are cleared before the rebuild, and checks from the
                                // previous list are dropped.
                                rightDpmAdapter.clearList();
                                rightDpmAdapter.getAllDataAndSetLevel(list_department, 0, true);
                                rightDpmAdapter.getDataChecked().clear();
                                rightDpmAdapter.notifyDataSetChanged();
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

    /**
     * Sends the checked departments as a JSON body. For example, two checked departments with ids
     * 11 and 12 produce deps [11,12], userType 1 and recursiveDeps false, together with the
     * activity's orgId.
     */
    private void CreateFocusUsers() {
        final List<Department> sdf = rightDpmAdapter.getDataChecked();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (Department item : sdf) {
                array.put(item.getDepartId());
            }
            jsonObject.put("orgId", ((ActivityAddSaleMan) getActivity()).orgId);
            jsonObject.put("userType", 1);
            jsonObject.put("recursiveDeps", false);
            jsonObject.put("deps", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is shown before posting, and both onError and onResponse dismiss it.
        ShowLoading(getString(R.string.adding));

        OkHttpUtils.postString()
                .url(APIConstant.CreateFocusUsers)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // Toasts are shown only while the activity is still alive; on success the
                        // checked set is left as it is.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ToastUtil.showToastResId(getActivity(), R.string.add_success, Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }
}
