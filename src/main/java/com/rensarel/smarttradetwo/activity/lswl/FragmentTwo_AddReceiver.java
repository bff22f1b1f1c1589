/*
 * Lists the employees of one organisation in pages fetched by POST from the server, filtered by
 * the host activity's search box, and lets the user tick them into a chosen list owned by that
 * host activity. onCreateView binds the views and starts the first load. Pull-to-refresh, typing
 * in the search box and the search button restart at page one, while pulling up requests the next
 * page. Each request remembers its page and query generation, so a late reply to an older query is
 * dropped and only a page-one reply replaces the rows. Selection is kept in step in two places:
 * the activity's list of chosen users and the adapter's list of their ids, which drives each row's
 * checkbox. The host activity must be ActivityChooseEmployeeFromTeammanger, since most steps cast
 * to it.
 */
package com.rensarel.smarttradetwo.activity.lswl;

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
import com.rensarel.smarttradetwo.widgets.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class FragmentTwo_AddReceiver extends Fragment implements View.OnClickListener {


    /**
     * One-based page that the next request asks for; every reload resets it to 1 and each
     * load-more raises it by one.
     */
    private int pageIndex=1;
    private int pageSize=20;
    /**
     * Raised by each reLoadList so replies to an earlier query can be told apart; load-more
     * requests share the current value, so their replies are kept.
     */
    private int queryGeneration=0;
    /**
     * All employees loaded for the current query across pages, held in a list separate from the
     * adapter's; the check-all box selects from this, and it is null when the query returned
     * nothing.
     */
    private ArrayList<DepartmentUser> list_allemployee;

    View view;
    ListView mListView;
    SwipeToLoadLayout swipeToLoadLayout;
    CheckBox cb_checkall;

    private EmployeeListAdapter mAdapter =null;

    /**
     * Rows parsed from the latest successful reply; on page one this object becomes the adapter's
     * own list.
     */
    ArrayList<DepartmentUser> departmentUsers;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_shtwo,container,false);
        mListView= (ListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout= (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        cb_checkall= (CheckBox) view.findViewById(R.id.cb_checkall);
        // Runs after the three views are found, because initViews builds the adapter with
        // cb_checkall and sets listeners on the layout and the list.
        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public FragmentTwo_AddReceiver() {

    }

    public void initViews(){
        // Builds the adapter before the listeners below are set, so mAdapter exists before any of
        // them can fire.
        loadList();
        flag=0;
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                DUserInfo item= (DUserInfo) mAdapter.getItem(position);
                // Tapping any row makes the adapter show the activity's chosen users in place of
                // the loaded rows.
                mAdapter.setListAndRefresh(((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed);
            }
        });
        ((ActivityChooseEmployeeFromTeammanger)getActivity()).edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the search text switches the host to employee mode (employee
                // toggle on and locked, department toggle off and usable) and restarts the query
                // at page one; the null check covers edits arriving after the fragment has left
                // its activity.
                if(getActivity()!=null){
                    ((ActivityChooseEmployeeFromTeammanger)getActivity()).btn_department.setChecked(false);
                    ((ActivityChooseEmployeeFromTeammanger)getActivity()).btn_employee.setChecked(true);
                    ((ActivityChooseEmployeeFromTeammanger)getActivity()).btn_department.setEnabled(true);
                    ((ActivityChooseEmployeeFromTeammanger)getActivity()).btn_employee.setEnabled(false);
                    reLoadList();
                }
            }
        });
    }

    int flag=0;
    public void reLoadList(){
        // Invalidates replies still in flight for the old query: typing "a" then "ab" gives
        // generations 1 and 2, and a late reply to generation 1 is then ignored.
        queryGeneration++;
        pageIndex=1;
        GetEpUserList();
    }
    private   void loadMore(){
        // The page index is advanced before the request, and the request records it so onSuccess
        // can decide between append and replace.
        pageIndex++;
        GetEpUserList();
    }
    protected void loadList(){
        // Starts empty: the adapter gets a fresh empty list from getBeans, and the first page
        // fills it once the reply arrives.
        list_allemployee=null;
        mAdapter = new EmployeeListAdapter(list_allemployee,cb_checkall);
        mListView.setAdapter(mAdapter);
        pageIndex=1;
        GetEpUserList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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

    private void GetEpUserList(){
        // Snapshot of the page and generation at send time; the callbacks compare against these
        // because pageIndex and queryGeneration may change before the reply. For example, two
        // load-mores in a row send pages 2 and 3, and each reply appends its own page.
        final int requestPage=pageIndex;
        final int requestGeneration=queryGeneration;
        // Sends the activity's current search text, its organisation id, sort code 2 and the
        // paging values as form parameters.
        OkHttpUtils.post().url(APIConstant.RENSAREL_HOST+"api/App/EpUser/GetEpUserList")
                .addParams("QueryString", ((ActivityChooseEmployeeFromTeammanger)getActivity()).edt_search.getText().toString())
                .addParams("OrderC","2")
                .addParams("PageIndex", pageIndex + "").addParams("PageSize", pageSize + "")
                .addParams("OrgId", ((ActivityChooseEmployeeFromTeammanger)getActivity()).orgid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Skips all view work once the fragment is detached, since dismissDialog, the
                // empty view and the toast need the activity.
                if (getActivity()==null){
                    return;
                }
                ((BaseActivity)getActivity()).dismissDialog();
                // Both indicators are stopped because the failed request may have come from either
                // a refresh or a load-more.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ((BaseActivity)getActivity()).setEmptyView(mListView,"1");
                ToastUtil.showToast_Short(e.toString(), getActivity());
            }

            @Override
            public void onResponse(String response) {
                // The indicators stop before parsing, so they end even when the reply is then
                // dropped as stale.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items,int total) {
                        // The response can arrive after the activity is gone or finishing.
                        // Touching views or the activity then is skipped, as is a reply to an older query.
                        if (getActivity()==null||getActivity().isFinishing()||requestGeneration!=queryGeneration){
                            return;
                        }
                        // Parses this page's items JSON array into DepartmentUser objects.
                        departmentUsers = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>(){}.getType());

                        // A total of zero or less clears both the full list and the rows, whatever
                        // page was asked for.
                        if (total > 0) {
                            if (requestPage==1){
                                // keep a separate copy so later pages are not added twice to the adapter's list
                                list_allemployee=departmentUsers==null?null:new ArrayList<>(departmentUsers);
                                // The adapter keeps this very list when it is non-empty, so later
                                // appends also go into departmentUsers.
                                mAdapter.setListAndRefresh(departmentUsers);
                            }else {
                                // The page is appended to the full list, while the adapter adds
                                // only users whose id is not already chosen, so a chosen user that
                                // gotop has moved to the top does not show twice.
                                list_allemployee.addAll(departmentUsers);
                                mAdapter.addListAndRefresh(departmentUsers,((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed);
                            }
                        } else {
                            list_allemployee=null;
                            mAdapter.setListAndRefresh(null);
                        }
                        // Given the page that was requested rather than pageIndex, together with
                        // the page size and total, so the layout judges further pages from the
                        // reply it is handling.
                        swipeToLoadLayout.closedLoadmore(requestPage, pageSize, total);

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
     * Row adapter whose list it may share with the caller; row checkboxes read the choosed id list
     * and write both that list and the activity's chosen list.
     */
    class EmployeeListAdapter extends BaseAdapter{
        ArrayList<DepartmentUser> list;
        CheckBox cb_checkall;
        private CustomList choosed=new CustomList();
        public EmployeeListAdapter(ArrayList<DepartmentUser> list,CheckBox cb_checkall) {
            // A null or empty start list becomes a new empty list, so getCount never sees null.
            this.list=getBeans(list);
            this.cb_checkall=cb_checkall;
            // Seeds the id list from users the activity has already chosen, so their rows start
            // ticked.
            for (int i = 0; i <((ActivityChooseEmployeeFromTeammanger) getActivity()).list_DUserInfos_Choosed.size(); i++) {
                choosed.add(((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.get(i).getUserId());
            }

            cb_checkall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checking selects every employee loaded for this query across all pages and
                    // skips ones already chosen; unchecking clears the whole selection, including
                    // users not in the current rows.
                    if(((CheckBox)view).isChecked()){
                        for (int i = 0; i < getBeans(list_allemployee).size(); i++) {
                            if(!((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.contains(getBeans(list_allemployee).get(i))){
                                ((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.add(getBeans(list_allemployee).get(i));}
                            if(!choosed.contains(getBeans(list_allemployee).get(i).getUserId())){
                                choosed.add(getBeans(list_allemployee).get(i).getUserId());}
                        }
                    }else {
                        ((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.clear();
                        choosed.clear();
                    }
                    // Redraws the rows so each checkbox re-reads choosed.
                    notifyDataSetChanged();
                }
            });
        }


        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the same list when it has items and a new empty list otherwise, so callers can
         * size or iterate it without a null check; no copy is made.
         */
        ArrayList<DepartmentUser> getBeans(ArrayList<DepartmentUser> list){
            if(list==null||list.size()==0){
                return new ArrayList<DepartmentUser>();
            }
            return list;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHouder houder;
            // Reuses the recycled row's holder when there is one, avoiding the findViewById
            // lookups on each bind.
            if(convertView==null){
                houder=new ViewHouder();
                convertView= LayoutInflater.from(getActivity()).inflate(R.layout.item_shchooseemployee,null);
                houder.item_cb_isselectall= (CheckBox) convertView.findViewById(R.id.item_cb_isselectall);
                houder.txt_employeename= (TextView) convertView.findViewById(R.id.txt_employeename);
                houder.telephone= (TextView) convertView.findViewById(R.id.telephone);
                houder.ima_headurl= (RoundImageView) convertView.findViewById(R.id.ima_headurl);
                convertView.setTag(houder);
            }else{
                houder= (ViewHouder) convertView.getTag();
            }
            final DepartmentUser departmentUser=list.get(position);
            // Set again on each bind to replace the listener for whichever user this recycled row
            // showed before.
            houder.item_cb_isselectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean ischeck) {
                    // Ticking adds the user to both lists once; unticking removes every id match
                    // from both lists and unticks the check-all box, since the selection is no
                    // longer complete.
                    if (ischeck){
                        if(!((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.contains(departmentUser)){
                            ((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.add(departmentUser);
                        }
                        if(!choosed.contains(departmentUser.getUserId())){
                            choosed.add(departmentUser.getUserId());
                        }
                    }else {

                        for (int i = 0; i <choosed.size(); i++) {
                            if(choosed.get(i).equals(departmentUser.getUserId())){
                                // The index steps back after a removal so the element shifted into
                                // slot i is checked too.
                                choosed.remove(i);
                                i--;
                            }
                        }
                        // Matches the activity's list by user id rather than by object equality,
                        // so any entry with this id is removed, even a different object.
                        for (int i = 0; i < ((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.size(); i++) {
                            if(((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed
                                    .get(i).getUserId().equals(list.get(position).getUserId())){
                                ((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed.remove(i);
                                i--;
                            }
                        }
                        cb_checkall.setChecked(false);
                    }
                }
            });


            // The click runs after the checked change above has updated the lists, and then moves
            // the chosen users to the top of the rows.
            houder.item_cb_isselectall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setListAndRefresh(gotop(list,((ActivityChooseEmployeeFromTeammanger)getActivity()).list_DUserInfos_Choosed));
                }
            });
            // The change listener above fires on these calls when the state flips, so a recycled
            // row turning off also unticks the check-all box.
            if(choosed.contains(list.get(position).getUserId())){
                houder.item_cb_isselectall.setChecked(true);
            }else {
                houder.item_cb_isselectall.setChecked(false);
            }
            // With no face URL the default avatar is shown; otherwise the URL loads with the
            // default avatar as its placeholder.
            if(list.get(position).getFaceUrl()==null||list.get(position).getFaceUrl().equals("")){
                Glide.with(getActivity()).load(R.mipmap.img_default_header).asBitmap().into(houder.ima_headurl);
            }else {
                Glide.with(getActivity()).load(list.get(position).getFaceUrl()).asBitmap().placeholder(R.mipmap.img_default_header).into(houder.ima_headurl);
            }
            houder.txt_employeename.setText(list.get(position).getFullName());
            houder.telephone.setText("("+list.get(position).getMobilePhone()+")");
            return convertView;
        }
        /**
         * Uses the given list itself when it has items, not a copy, so later additions write into
         * the caller's list.
         */
        void setListAndRefresh(ArrayList<DepartmentUser> list_DUserInfos){
            list=getBeans(list_DUserInfos);
            notifyDataSetChanged();
        }
        /**
         * Appends the new users in order and skips any whose id is in the given chosen list;
         * either list may be null or empty.
         */
        void addListAndRefresh(ArrayList<DepartmentUser> list_DUserInfos,ArrayList<DepartmentUser> choosed){
            ArrayList<String> ids=new ArrayList<>();
            for (int i = 0; i <getBeans(choosed).size(); i++) {
                ids.add(choosed.get(i).getUserId());
            }
            for (int i = 0; i <getBeans(list_DUserInfos).size(); i++) {
                if(!ids.contains(getBeans(list_DUserInfos).get(i).getUserId())){
                    list.add(getBeans(list_DUserInfos).get(i));
                }
            }
            notifyDataSetChanged();
        }


        class ViewHouder{
            TextView txt_employeename;
            CheckBox item_cb_isselectall;
            RoundImageView ima_headurl;
            TextView telephone;
        }
        DepartmentUser userInfo;
        class Myclicklistener implements View.OnClickListener{
            CheckBox cb;
            DUserInfo userInfo;
            int position;

            public Myclicklistener(CheckBox cb, DUserInfo userInfo, int position) {
                this.cb = cb;
                this.userInfo = userInfo;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Flips the checkbox state, which in turn fires its change listener.
                if(cb.isChecked()){
                    cb.setChecked(false);
                }else {
                    cb.setChecked(true);
                }
            }
        }



    }
    //把选中的顶到上面
    ArrayList<DepartmentUser> gotop(ArrayList<DepartmentUser> list, ArrayList<DepartmentUser> choosed){
        // Puts every chosen user first, in chosen order, then the rows whose ids are not chosen;
        // for example, rows [A,B,C] with chosen [C,D] give [C,D,A,B].
        ArrayList<DepartmentUser> newdata=new ArrayList<>();
        newdata.addAll(choosed);
        ArrayList<String> ids=new ArrayList<>();
        for (int i = 0; i < choosed.size(); i++) {
            ids.add(choosed.get(i).getUserId());
        }
        for (int i = 0; i < list.size(); i++) {
            if(!ids.contains(list.get(i).getUserId())){
                newdata.add(list.get(i));
            }
        }
        // cutlist drops any repeated entries before the list is returned.
        return cutlist(newdata);
    }
    ArrayList<DepartmentUser> cutlist(ArrayList<DepartmentUser> list){
        // Keeps the first occurrence of each element by equals and preserves order; each contains
        // check scans the kept list, so the cost grows with the square of the size.
        ArrayList<DepartmentUser> list1=new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(!list1.contains(list.get(i))){
                list1.add(list.get(i));
            }
        }
        return list1;
    }
}
