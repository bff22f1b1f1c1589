/*
 * Shows a paged, pull-to-refresh list of employees for one organization and lets the user tick
 * them into a selection held by the hosting ActivityChooseDepartmentoremployee. Rows come from the
 * EpUser/GetEpUserList endpoint, which is queried with the activity's shared filter text, the
 * intent's "orgid" extra and the current pageIndex. Refresh and filter changes start again from
 * page 1, and load-more moves to the next page. The selection is kept twice: as DepartmentUser
 * objects in the activity's list_DUserInfos_Choosed and as user ids in the adapter's choosed list,
 * and every checkbox handler updates both. Clicking a row or its checkbox rebuilds the shown list
 * with the chosen users moved to the top.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * The fragment is its own click, refresh and load-more listener. Every getActivity() below is cast
 * to ActivityChooseDepartmentoremployee or BaseActivity, so those casts throw ClassCastException
 * if it is hosted by another activity.
 */
public class FragmentTwo_sh extends Fragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    SwipeToLoadLayout swopeLayout;
    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public void onRefresh() {
        reLoadList();
    }

    /**
     * pageIndex is 1-based and is the page the next GetEpUserList call requests. pageSize is fixed
     * at 20 rows per request.
     */
    private int pageIndex = 1, pageSize = 20;
    /**
     * The last page parsed from a successful response; it is replaced on each one.
     */
    ArrayList<DepartmentUser> departmentUsers;
    private EmployeeListAdapter mAdapter = null;
    CheckBox cb_checkall;
    int flag = 0;
    float startY = 0;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.fragment_shtwo, container, false);
        mListView = (ListView) view.findViewById(R.id.swipe_target);
        cb_checkall = (CheckBox) view.findViewById(R.id.cb_checkall);
        // initViews must run after view, mListView and cb_checkall are assigned, since it
        // registers listeners on them and loadList builds the adapter with cb_checkall.
        initViews();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    ListView mListView;

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void initViews() {
        swopeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swopeLayout.setOnRefreshListener(this);
        swopeLayout.setOnLoadMoreListener(this);
        // Starts the first fetch, beginning at page 1 with a fresh adapter.
        loadList();


        flag = 0;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DUserInfo userInfo = (DUserInfo) mAdapter.getItem(position - 1);
                // A row click here only resets the adapter's shown list to the activity's chosen
                // users.
                mAdapter.setListAndRefresh(((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed);
            }
        });
        ActivityChooseDepartmentoremployee activity = (ActivityChooseDepartmentoremployee) getActivity();
        // edt_filter is a static field of the activity, so a new watcher is added to that shared
        // EditText each time initViews runs.
        ActivityChooseDepartmentoremployee.edt_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The getActivity() check keeps a detached fragment from rebuilding its adapter.
                // Each text change otherwise restarts from page 1 with an empty list.
                if (!s.equals("") && FragmentTwo_sh.this.getActivity() != null) {
                    loadList();

                }
            }
        });
    }

    /**
     * Every employee loaded so far across pages. The check-all handler selects from this list, not
     * from the adapter's list, which may have been reordered.
     */
    private ArrayList<DepartmentUser> list_allemployee;


    /**
     * Keeps the current adapter; the page-1 response then replaces the adapter's list.
     */
    public void reLoadList() {
        pageIndex = 1;
        GetEpUserList();
    }

    /**
     * The page is advanced before fetching, and onError steps it back, so a failed load-more asks
     * for the same page next time.
     */
    private void loadMore() {
        pageIndex++;
        GetEpUserList();
    }

    /**
     * Unlike reLoadList, this discards the adapter and the accumulated list, so a new filter
     * starts from an empty view. The new adapter re-registers the check-all listener and reseeds
     * its id set from the activity's chosen list.
     */
    protected void loadList() {
        list_allemployee = new ArrayList<>();
        mAdapter = new EmployeeListAdapter(list_allemployee,cb_checkall);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetEpUserList();

    }

    @Override
    public void onClick(View v) {

        // Only the search button is handled; it reloads from page 1 using the current filter text.
        switch (v.getId()) {
            case R.id.btn_search:
                reLoadList();

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Posts the filter text, ordering code "2", page, page size and the intent's org id.
     * ResponseUtil.dealResponse then passes the items JSON and a total count to onSuccess, or an
     * error code and message to onFailure.
     */
    private void GetEpUserList() {
        OkHttpUtils.post()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
                .addParams("QueryString", ActivityChooseDepartmentoremployee.edt_filter.getText().toString())
                .addParams("OrderC", "2")
                .addParams("PageIndex", "" + pageIndex)
                .addParams("PageSize", "" + pageSize)
                .addParams("OrgId", getActivity().getIntent().getStringExtra("orgid")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The callback can arrive after the fragment is detached. Returning here keeps the
                // casts and toasts below from using a null activity.
                if (getActivity() == null) {
                    return;
                }
                // Undoes loadMore's increment. For example, if page 3 fails, pageIndex drops back
                // to 2 and the next load-more requests page 3 again.
                if (pageIndex > 1) pageIndex--;
                ((BaseActivity) getActivity()).dismissDialog();
                swopeLayout.setRefreshing(false);
                swopeLayout.setLoadingMore(false);
                ((BaseActivity) getActivity()).setEmptyView(mListView, "1");
                ToastUtil.showToast_Short(e.toString(), getActivity());
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                // Stops whichever of the refresh or load-more indicators started this request.
                swopeLayout.setRefreshing(false);
                swopeLayout.setLoadingMore(false);

                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        departmentUsers = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                        }.getType());
                        // When total is 0, the adapter keeps the rows it already has.
                        if (total > 0) {
                            if (pageIndex == 1) {
                                list_allemployee = departmentUsers;
                                // The adapter gets a copy, so its own appends and reordering leave
                                // list_allemployee untouched.
                                mAdapter.setListAndRefresh(new ArrayList<>(departmentUsers));
                            } else {
                                // Later pages are appended to list_allemployee in full. The
                                // adapter appends only the users whose ids are not in the
                                // activity's chosen list.
                                list_allemployee.addAll(departmentUsers);
                                mAdapter.addListAndRefresh(departmentUsers,((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed);
                            }
                        }
                        // Reports the page, page size and total to the layout after every parsed
                        // response.
                        swopeLayout.closedLoadmore(pageIndex, pageSize, total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast_Short(msg, getActivity());
                    }
                });
            }
        });

    }
    /**
     * Builds a new order with the chosen users first, in their chosen order, followed by list
     * entries whose user id is not among the chosen ones. For list [A, B, C] and chosen [C], the
     * result is [C, A, B]. cutlist then drops repeats.
     */
    ArrayList<DepartmentUser> gotop(ArrayList<DepartmentUser> list,ArrayList<DepartmentUser> choosed){
        ArrayList<DepartmentUser> newdata = new ArrayList<>();
        newdata.addAll(choosed);
        ArrayList<String> ids = new ArrayList<>();
        for(int i = 0;i<choosed.size();i++){
            ids.add(choosed.get(i).getUserId());
        }
        for(int i = 0;i<list.size();i++){
            if(!ids.contains(list.get(i).getUserId())){
                newdata.add(list.get(i));
            }
        }
        return cutlist(newdata);
    }

    /**
     * Keeps the first occurrence of each element, as judged by DepartmentUser.equals, and
     * preserves order. The contains check makes this quadratic in the list length.
     */
    ArrayList<DepartmentUser> cutlist(ArrayList<DepartmentUser> list){
        ArrayList<DepartmentUser> list1 = new ArrayList<>();
        for(int i = 0;i<list.size();i++){
            if(!list1.contains(list.get(i))) {
                list1.add(list.get(i));
            }
        }
        return list1;
    }

    // 内部类

    class EmployeeListAdapter extends BaseAdapter {

        DepartmentUser userInfo;
        /**
         * The rows currently shown. getBeans turns null into an empty list, so getCount never
         * reads null.
         */
        ArrayList<DepartmentUser> list;
        CheckBox cb_checkall;
        /**
         * User ids of the chosen employees. They are kept in step with the activity's
         * list_DUserInfos_Choosed and decide each row's checked state.
         */
        private CustomList choosed = new CustomList<String>();

        /**
         * Seeding choosed from the activity's chosen list lets a new adapter show earlier choices
         * as checked. The constructor also replaces the check-all box's click listener.
         */
        public EmployeeListAdapter(ArrayList<DepartmentUser> list,CheckBox cb_checkall) {
            this.list = getBeans(list);
            this.cb_checkall = cb_checkall;
            for(int i = 0;i<((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.size();i++){
                choosed.add(((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.get(i).getUserId());
            }

            cb_checkall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking adds every loaded employee to both selections, skipping any already
                    // present. Unchecking clears both selections entirely, not only the loaded
                    // rows.
                    if (((CheckBox) v).isChecked()) {
                        for (int i = 0; i < getBeans(list_allemployee).size(); i++) {
                            if(!((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.contains(getBeans(list_allemployee).get(i))) {
                                ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.add(getBeans(list_allemployee).get(i));
                            }
                            if(!choosed.contains(getBeans(list_allemployee).get(i).getUserId())) {
                                choosed.add(getBeans(list_allemployee).get(i).getUserId());
                            }
                        }
                    } else {
                        ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.clear();
                        choosed.clear();
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns a new empty list for null or empty input, and otherwise the same list object, so
         * later changes affect the caller's list.
         */
        ArrayList<DepartmentUser> getBeans(ArrayList<DepartmentUser> list) {
            if (list == null || list.size() == 0) {
                return new ArrayList<>();
            } else {
                return list;
            }
        }


        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHouder houder;
            if (convertView == null) {
                houder = new ViewHouder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_shchooseemployee, null);
                houder.item_cb_isselectall = (CheckBox) convertView.findViewById(R.id.item_cb_isselectall);
                houder.txt_employeename = (TextView) convertView.findViewById(R.id.txt_employeename);
                houder.telephone = (TextView) convertView.findViewById(R.id.telephone);
                houder.ima_headurl = (ImageView) convertView.findViewById(R.id.ima_headurl);

                convertView.setTag(houder);
            } else {
                houder = (ViewHouder) convertView.getTag();
            }
            final DepartmentUser departmentUser = list.get(position);
            // The listener is set again on every bind, before setChecked below runs. Binding an
            // unchosen row therefore fires the unchecked branch, which also unticks the check-all
            // box.
            houder.item_cb_isselectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {

                        // The activity list is updated first and choosed second, both under the
                        // same id test, so a user who is already chosen is not added to either
                        // list again.
                        if (!choosed.contains(departmentUser.getUserId())) {
                            ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.add(departmentUser);
                        }
                        if (!choosed.contains(departmentUser.getUserId())) {
                            choosed.add(departmentUser.getUserId());
                        }

                    } else {
                        // After each removal, i-- revisits the same index so that adjacent matches
                        // are not skipped. Every entry with this user id is removed from both
                        // lists.
                        for (int i = 0; i < choosed.size(); i++) {
                            if (choosed.get(i).equals(departmentUser.getUserId())) {
                                choosed.remove(i);
                                i--;
                            }
                        }
                        for (int i = 0; i < ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.size(); i++) {
                            if (((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.get(i).getUserId().equals(list.get(position).getUserId())) {
                                ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed.remove(i);
                                i--;
                            }
                        }

                        // Unticking any row means not every employee is chosen.
                        cb_checkall.setChecked(false);
                    }
                }
            });
            // A direct tap has already toggled the box through the change listener. This click
            // handler then reorders the list so chosen users come first.
            houder.item_cb_isselectall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListAndRefresh(gotop(list, ((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed));
                }
            });
            // A row tap toggles its checkbox, which runs the change listener, and then reorders
            // the list.
            convertView.setOnClickListener(new ConvertViewClick(houder.item_cb_isselectall));
            // The checked state comes only from choosed, so a recycled row never keeps the state
            // of its previous user.
            if (choosed.contains(list.get(position).getUserId())) {
                houder.item_cb_isselectall.setChecked(true);
            } else {
                houder.item_cb_isselectall.setChecked(false);
            }
            houder.txt_employeename.setText(list.get(position).getFullName());
            houder.telephone.setText("(" + list.get(position).getMobilePhone() + ")");
            // The face URL is treated as a path relative to RENSAREL_HOST; the placeholder shows
            // until the image loads.
            Glide.with(getActivity()).load(APIConstant.RENSAREL_HOST + list.get(position).getFaceUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.img_default_header)
                    .into(houder.ima_headurl);
            return convertView;
        }

        /**
         * Adopts the given list object itself, or a new empty list, so later addListAndRefresh
         * calls append into that object.
         */
        void setListAndRefresh(ArrayList<DepartmentUser> list_DUserInfos) {
            list = getBeans(list_DUserInfos);
            notifyDataSetChanged();
        }

        /**
         * Appends the new page's users whose ids are not in the chosen list. For example, with
         * chosen [u1] and a page [u1, u2], only u2 is appended.
         */
        void addListAndRefresh(ArrayList<DepartmentUser> list_DUserInfos,ArrayList<DepartmentUser> choosed){
            ArrayList<String> ids = new ArrayList<>();
            for(int i = 0;i<getBeans(choosed).size();i++){
                ids.add(choosed.get(i).getUserId());
            }
            for(int i = 0;i<getBeans(list_DUserInfos).size();i++){
                if(!ids.contains(((DepartmentUser)getBeans(list_DUserInfos).get(i)).getUserId())) {
                    list.add(getBeans(list_DUserInfos).get(i));
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Toggles its checkbox, which fires whatever change listener is attached to it.
         */
        class Myclicklistener implements View.OnClickListener {
            CheckBox cb;
            int position;
            DUserInfo userInfo;

            public Myclicklistener(CheckBox cb, DUserInfo userInfo, int position) {
                this.cb = cb;
                this.userInfo = userInfo;
                this.position = position;
            }

            @Override
            public void onClick(View v) {

                if (cb.isChecked()) {
                    cb.setChecked(false);
                } else {
                    cb.setChecked(true);
                }
            }
        }

        class ConvertViewClick implements View.OnClickListener {

            CheckBox checkBox;

            public ConvertViewClick(CheckBox checkBox) {
                this.checkBox = checkBox;
            }

            @Override
            public void onClick(View v) {
                // Toggling fires the checkbox's change listener, which updates both selections
                // before the reorder below.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);

                }
                setListAndRefresh(gotop(list,((ActivityChooseDepartmentoremployee) getActivity()).list_DUserInfos_Choosed));
            }
        }

        /**
         * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
         */
        class ViewHouder {
            CheckBox item_cb_isselectall;
            TextView txt_employeename;
            TextView telephone;
            ImageView ima_headurl;
        }

    }

}
