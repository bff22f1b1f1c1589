/*
 * Lets the user view and edit one group's black list or white list, chosen by the group_type
 * extra, and returns the outcome to the calling screen rather than posting changes itself. The
 * whole list arrives as JSON from the caller and seeds a set of ids used for duplicate checks,
 * while the rows shown load page by page from the server. Members picked on
 * ActivityGroupAddBlackAndWhiteMember are filtered and put at the top. An edit toggle makes row
 * taps select members for removal. Confirm builds ADD and DELETE operation records, serializes the
 * final list and the operations to JSON, and finishes with a result code that tells black from
 * white.
 */
package com.rensarel.smarttradetwo.activity.group_administration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.group_administration.GroupBlackAndWhiteListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatBlack;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatBlackOper;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatWhite;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatWhiteOper;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnLoadMoreListener so the swipe layout can call onLoadMore to fetch the next page.
 */
public class ActivityGroupBlackAndWhiteList extends BaseActivity implements OnLoadMoreListener {
    private TextView tv_no_data;
    private TextView btn_bottom;
    private RelativeLayout rl_add;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private GroupBlackAndWhiteListAdapter groupBlackAndWhiteListAdapter;

    /**
     * Never read here except to forward it to the add-member screen; it defaults to 0 when the
     * extra is absent.
     */
    private int orgIndex;

    /**
     * Only the exact value "black" selects the black list; any other value, or a missing extra,
     * selects the white list.
     */
    private String group_type = "";

    /**
     * True while rows act as checkboxes for removal; only the right button flips it.
     */
    private boolean isCurrentEdit=false;
    private boolean isBlackList=true;

    private String orgId="";
    private String groupId="";
    private String groupName="";

    /**
     * These three result extras stay empty until confirm fills them just before finishing.
     */
    private String operIntentJson="";
    private String intentJson="";
    private String intentData="";

    private String json="";

    /**
     * Set when the group has no server-side list yet, so onCreate skips the paged request.
     */
    private boolean isNew=false;

    private ArrayList<EpChatBlack> epChatBlack_list = new ArrayList<>();
    private ArrayList<EpChatWhite> epChatWhite_list = new ArrayList<>();
    /**
     * Ids used to reject duplicate adds: user ids in black mode, object ids in white mode. It is
     * seeded from the caller's JSON and grows with each accepted add, so it never shrinks when
     * rows are removed.
     */
    private ArrayList<String> ep_chat_user_id_list = new ArrayList<>();
    //从群详情获取的全部黑名单
    private ArrayList<EpChatBlack> allEpGroupBlackListFromDetail_list = new ArrayList<>();
    //从群详情获取的全部白名单
    private ArrayList<EpChatWhite> allEpGroupWhiteListFromDetail_list = new ArrayList<>();
    //所有加载到内存的黑名单
    private ArrayList<EpChatBlack> allEpGroupBlackList = new ArrayList<>();
    //所有加载到内存的白名单
    private ArrayList<EpChatWhite> allEpGroupWhiteList=new ArrayList<>();
    //删除的黑名单列表
    private ArrayList<EpChatBlack> deleteEpGroupBlackList = new ArrayList<>();
    //删除的白名单列表
    private ArrayList<EpChatWhite> deleteEpGroupWhiteList = new ArrayList<>();
    //删除后的黑名单操作列表
    private ArrayList<EpChatBlackOper> epChatBlackOper_list = new ArrayList<>();
    //删除后的白名单操作列表
    private ArrayList<EpChatWhiteOper> epChatWhiteOper_list = new ArrayList<>();

    /**
     * Page numbers start at 1, and onLoadMore increments the number before each further request.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    /**
     * Result codes handed to setResult, which let the caller tell which list came back.
     */
    private final int  TO_WHITE=1;
    private final int  TO_BLACK=3;

    /**
     * Values stored in each operation record's oper field.
     */
    private final int ADD=0;
    private final int DELETE=1;

    /**
     * Matched in onActivityResult to recognise the add-member screen's reply.
     */
    private final int REQUEST_CODE_TO_ADD_MEMBER=56;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_black_and_white_list);
        ImmersionStatus.getInstance().setStateColor(ActivityGroupBlackAndWhiteList.this, R.color.blue_color_theme);
        // The extras must be read before initViews runs, because initViews branches on isBlackList
        // and parses json.
        group_type=getIntent().getStringExtra("group_type");
        orgId=getIntent().getStringExtra("OrgId");
        orgIndex=getIntent().getIntExtra("orgIndex",0);
        groupId=getIntent().getStringExtra("GroupId");
        groupName=getIntent().getStringExtra("GroupName");
        json=getIntent().getStringExtra("json");
        isNew=getIntent().getBooleanExtra("isNew",false);
        isBlackList= "black".equals(group_type);
        // The dialog is closed by the request callbacks, or right away on the new-group path.
        ShowLoading(getResources().getString(R.string.loading));
        initViews();
        // A new group has no server list yet, so paging is turned off and the members passed in
        // are shown without any request.
        if (!isNew){
            GetEpChatList();
        }else {
            if (isBlackList){
                allEpGroupBlackList.addAll(allEpGroupBlackListFromDetail_list);
            }else{
                allEpGroupWhiteList.addAll(allEpGroupWhiteListFromDetail_list);
            }
            groupBlackAndWhiteListAdapter.notifyDataSetChanged();
            swipeToLoadLayout.setLoadMoreEnabled(false);
            dismissDialog();
            // For example, a new white-list group whose caller passed "[]" leaves
            // allEpGroupWhiteList empty, so the no-data text shows.
            boolean isEmpty = isBlackList ? allEpGroupBlackList.isEmpty() : allEpGroupWhiteList.isEmpty();
            tv_no_data.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }
    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setText(getString(R.string.edit));
        if (isBlackList){
            title.setText(getString(R.string.group_black_list));
            // json is the whole list sent from the group-detail screen. It seeds the id list for
            // duplicate checks. The rows shown come from the paged requests (or, for a new group,
            // from this json) and from adds.
            allEpGroupBlackListFromDetail_list=GsonHelper.getGson().fromJson(json,new TypeToken<ArrayList<EpChatBlack>>() {}.getType());
            for (EpChatBlack epChatBlack:allEpGroupBlackListFromDetail_list){
                ep_chat_user_id_list.add(epChatBlack.getUserId());
            }
            // The adapter is given the displayed list and the selection list. Later code only
            // changes these two fields in place and then calls notifyDataSetChanged, so the
            // adapter stays bound to the same lists.
            groupBlackAndWhiteListAdapter = new GroupBlackAndWhiteListAdapter(getActivity(), allEpGroupBlackList,deleteEpGroupBlackList);
        }else{
            title.setText(getString(R.string.group_white_list));
            allEpGroupWhiteListFromDetail_list=GsonHelper.getGson().fromJson(json,new TypeToken<ArrayList<EpChatWhite>>() {}.getType());
            for (EpChatWhite epChatWhite:allEpGroupWhiteListFromDetail_list){
                ep_chat_user_id_list.add(epChatWhite.getObjectId());
            }
            groupBlackAndWhiteListAdapter = new GroupBlackAndWhiteListAdapter(getActivity(), allEpGroupWhiteList,deleteEpGroupWhiteList,true);
        }
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        btn_bottom = (TextView) findViewById(R.id.btn_bottom);
        rl_add = (RelativeLayout) findViewById(R.id.rl_add);
        listView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is turned off a few lines below, so the only swipe action left is
        // loading the next page.
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setmAutoLoading(listView);

        rl_add.setOnClickListener(this);
        btn_bottom.setOnClickListener(this);

        listView.setAdapter(groupBlackAndWhiteListAdapter);
        swipeToLoadLayout.setRefreshEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap changes nothing, though the list is still redrawn.
                if (isCurrentEdit){
                    if (isBlackList){
                        EpChatBlack epChatBlack=allEpGroupBlackList.get(position);
                        // Toggles the selection: a first tap adds the member and a second tap
                        // removes it. position indexes the same list the adapter was built on.
                        if (!deleteEpGroupBlackList.contains(epChatBlack)){
                            deleteEpGroupBlackList.add(epChatBlack);
                        }else{
                            deleteEpGroupBlackList.remove(epChatBlack);
                        }
                    }else{
                        EpChatWhite epChatWhite=allEpGroupWhiteList.get(position);
                        if (!deleteEpGroupWhiteList.contains(epChatWhite)){
                            deleteEpGroupWhiteList.add(epChatWhite);
                        }else{
                            deleteEpGroupWhiteList.remove(epChatWhite);
                        }
                    }
                }
                groupBlackAndWhiteListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts GroupId, OrgId, pageIndex and pageSize as a JSON body to the black-list or white-list
     * endpoint and appends the returned page to the displayed list. The request is sent once from
     * onCreate and once for every onLoadMore.
     */
    public void GetEpChatList() {
        String url="";
        if (isBlackList) {
            url= APIConstant.GetEpChatBlackList;
        }else{
            url=APIConstant.GetEpChatWhiteList;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("GroupId", groupId);
            jsonObject.put("OrgId", orgId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is skipped when the screen is already closing. Both callbacks check again
        // because the reply can arrive after the screen has finished.
        if (getActivity() != null&&!getActivity().isFinishing()) {
            OkHttpUtils.postString().url(url)
                    .mediaType(MediaType.parse(getString(R.string.media_type)))
                    .content(jsonObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() == null||getActivity().isFinishing())
                        return;
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    // A network error closes the screen entirely, so a failed first page never
                    // leaves an empty editor open.
                    finish();
                }

                @Override
                public void onResponse(String response) {
                    if (getActivity() == null||getActivity().isFinishing())
                        return;
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Rows are appended, never replaced, so pages build up in order.
                            // closedLoadmore gets the page position with the total: for example,
                            // page 3 of size 20 against a total of 45 is the page that holds the
                            // last 5 rows.
                            if (total > 0) {
                                if (isBlackList){
                                    epChatBlack_list = GsonHelper.getGson().fromJson(items,new TypeToken<ArrayList<EpChatBlack>>() {}.getType());
                                    allEpGroupBlackList.addAll(epChatBlack_list);
                                }else{
                                    epChatWhite_list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpChatWhite>>() {}.getType());
                                    allEpGroupWhiteList.addAll(epChatWhite_list);
                                }
                                groupBlackAndWhiteListAdapter.notifyDataSetChanged();
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }else{
                                tv_no_data.setVisibility(View.VISIBLE);
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A server-reported failure is treated like an empty list: paging
                            // stops and the server's message is shown.
                            tv_no_data.setVisibility(View.VISIBLE);
                            swipeToLoadLayout.setLoadMoreEnabled(false);
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Both selections are cleared on every toggle. Entering edit mode therefore starts
                // with nothing selected, and cancelling discards any picks.
                deleteEpGroupBlackList.clear();
                deleteEpGroupWhiteList.clear();
                if (isCurrentEdit){
                    //编辑状态改为完成状态
                    rightButton.setText(getString(R.string.edit));
                    rl_add.setVisibility(View.VISIBLE);
                    btn_bottom.setText(getString(R.string.ok));
                }else{
                    //完成状态改为编辑状态
                    rightButton.setText(getString(R.string.cancel));
                    if (isBlackList)
                        btn_bottom.setText(getString(R.string.remove_black_list));
                    else
                        btn_bottom.setText(getString(R.string.remove_white_list));
                    rl_add.setVisibility(View.GONE);
                }
                // Flipped only after the texts are set, so the branches above test the mode being
                // left.
                isCurrentEdit=!isCurrentEdit;
                groupBlackAndWhiteListAdapter.setShowCheck(isCurrentEdit);
                groupBlackAndWhiteListAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_bottom:
                // Confirm runs in either mode. Outside edit mode the selection lists are always
                // empty, so only ADD records can result.
                confirm();
                break;
            case R.id.rl_add:
                // Both branches start the same intent; group_type tells the add screen which list
                // it serves.
                if (isBlackList){
                    startActivityForResult(new Intent(getActivity(),ActivityGroupAddBlackAndWhiteMember.class).putExtra("group_type",group_type).putExtra("GroupId",groupId).putExtra("orgIndex",orgIndex).putExtra("GroupName",groupName),REQUEST_CODE_TO_ADD_MEMBER);
                }else{
                    startActivityForResult(new Intent(getActivity(),ActivityGroupAddBlackAndWhiteMember.class).putExtra("group_type",group_type).putExtra("GroupId",groupId).putExtra("orgIndex",orgIndex).putExtra("GroupName",groupName),REQUEST_CODE_TO_ADD_MEMBER);
                }
                break;
        }
    }

    /**
     * Builds the operation list and the final list for the caller and then finishes. Its steps
     * must run in this order: DELETE records from the selection, then the merge of unloaded
     * members, then the removal of the selection, then the ADD records.
     */
    public void confirm(){


        if (isBlackList){
            for (EpChatBlack delete_epChatBlack_list:deleteEpGroupBlackList){
                EpChatBlackOper epChatBlackOper=new EpChatBlackOper();
                // The DELETE record keeps the row's BlackId along with the user's display fields
                // taken from the selected row.
                epChatBlackOper.setBlackId(delete_epChatBlack_list.getBlackId());
                epChatBlackOper.setUserId(delete_epChatBlack_list.getUserId());
                epChatBlackOper.setEasemobUserId(delete_epChatBlack_list.getEasemobUserId());
                epChatBlackOper.setFullName(delete_epChatBlack_list.getFullName());
                epChatBlackOper.setNickName(delete_epChatBlack_list.getNickName());
                epChatBlackOper.setFaceUrl(delete_epChatBlack_list.getFaceUrl());
                epChatBlackOper.setOper(DELETE);
                epChatBlackOper_list.add(epChatBlackOper);
            }
            // Members of the whole list that no page has loaded yet are still on the list.
            ArrayList<String> loadedIds=new ArrayList<>();
            for (EpChatBlack epChatBlack:allEpGroupBlackList) loadedIds.add(epChatBlack.getUserId());
            for (EpChatBlack epChatBlack:allEpGroupBlackListFromDetail_list) {
                if (!loadedIds.contains(epChatBlack.getUserId())) allEpGroupBlackList.add(epChatBlack);
            }
            // Removing only after the merge matters. The selected rows are still present when
            // loadedIds is built, so their copies in the caller's list are not appended back.
            allEpGroupBlackList.removeAll(deleteEpGroupBlackList);
            for (EpChatBlack epChatBlack:allEpGroupBlackList) {
                // Only rows with an empty BlackId get an ADD record; rows that carry a BlackId
                // appear in the final list but produce no operation.
                if (StringHelper.isEmpty(epChatBlack.getBlackId())){
                    EpChatBlackOper epChatBlackOper=new EpChatBlackOper();
                    epChatBlackOper.setUserId(epChatBlack.getUserId());
                    epChatBlackOper.setEasemobUserId(epChatBlack.getEasemobUserId());
                    epChatBlackOper.setFullName(epChatBlack.getFullName());
                    epChatBlackOper.setNickName(epChatBlack.getNickName());
                    epChatBlackOper.setFaceUrl(epChatBlack.getFaceUrl());
                    epChatBlackOper.setOper(ADD);
                    epChatBlackOper_list.add(epChatBlackOper);
                }
                // Every remaining member's nickname is joined with "、", leaving a trailing
                // separator: members A and B give "A、B、".
                intentData=intentData+epChatBlack.getNickName()+"、";
            }
            // The final list includes the members merged from the caller's JSON, not only the rows
            // that were on screen.
            intentJson=GsonHelper.getGson().toJson(allEpGroupBlackList);
            operIntentJson=GsonHelper.getGson().toJson(epChatBlackOper_list);
        }else{
            for (EpChatWhite delete_epChatWhite_list:deleteEpGroupWhiteList){
                EpChatWhiteOper epChatWhiteOper=new EpChatWhiteOper();
                epChatWhiteOper.setWhiteId(delete_epChatWhite_list.getWhiteId());
                // Object type is always 0 in both ADD and DELETE records for the white list.
                epChatWhiteOper.setObjectType(0);
                epChatWhiteOper.setObjectId(delete_epChatWhite_list.getObjectId());
                epChatWhiteOper.setObjectName(delete_epChatWhite_list.getObjectName());
                epChatWhiteOper.setNickName(delete_epChatWhite_list.getNickName());
                epChatWhiteOper.setFaceUrl(delete_epChatWhite_list.getFaceUrl());
                epChatWhiteOper.setOper(DELETE);
                epChatWhiteOper_list.add(epChatWhiteOper);
            }
            // The same merge as in the black branch, keyed on object id instead of user id.
            ArrayList<String> loadedIds=new ArrayList<>();
            for (EpChatWhite epChatWhite:allEpGroupWhiteList) loadedIds.add(epChatWhite.getObjectId());
            for (EpChatWhite epChatWhite:allEpGroupWhiteListFromDetail_list) {
                if (!loadedIds.contains(epChatWhite.getObjectId())) allEpGroupWhiteList.add(epChatWhite);
            }
            allEpGroupWhiteList.removeAll(deleteEpGroupWhiteList);
            for (EpChatWhite epChatWhite:allEpGroupWhiteList) {
                if (StringHelper.isEmpty(epChatWhite.getWhiteId())){
                    EpChatWhiteOper epChatWhiteOper=new EpChatWhiteOper();
                    epChatWhiteOper.setObjectType(0);
                    epChatWhiteOper.setObjectId(epChatWhite.getObjectId());
                    epChatWhiteOper.setObjectName(epChatWhite.getObjectName());
                    epChatWhiteOper.setNickName(epChatWhite.getNickName());
                    epChatWhiteOper.setFaceUrl(epChatWhite.getFaceUrl());
                    epChatWhiteOper.setOper(ADD);
                    epChatWhiteOper_list.add(epChatWhiteOper);
                }
                intentData=intentData+epChatWhite.getNickName()+"、";
            }
            intentJson=GsonHelper.getGson().toJson(allEpGroupWhiteList);
            operIntentJson=GsonHelper.getGson().toJson(epChatWhiteOper_list);
        }
        Intent intent=new Intent();
        intent.putExtra("json",intentJson);
        intent.putExtra("operJson",operIntentJson);
        intent.putExtra("data",intentData);
        // The result code, not an extra, tells the caller which list the JSON holds.
        if (isBlackList){
            setResult(TO_BLACK,intent);
        }else{
            setResult(TO_WHITE,intent);
        }
        finish();
    }

    @Override
    public void onLoadMore() {
        // For example, the first swipe asks for page 2, since onCreate already fetched page 1.
        pageIndex++;
        GetEpChatList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is checked, so any reply that carries data adds members whatever
        // its result code.
        if (requestCode==REQUEST_CODE_TO_ADD_MEMBER){
            // Cleared here, though confirm rebuilds it from the final list anyway.
            intentData="";
            if (data != null) {
                if (isBlackList){
                    ArrayList<EpChatBlack> epChatBlack_list_from_add = (ArrayList<EpChatBlack>) data.getSerializableExtra("data");
                    ArrayList<EpChatBlack> add_epChatBlack_list=new ArrayList<>();
                    if (epChatBlack_list_from_add!=null){
                        //过滤已在名单中的成员
                        for (EpChatBlack epChatBlack:epChatBlack_list_from_add){
                            // Each accepted id joins the id list at once, so repeats within one
                            // batch are dropped too. With the ids {u1, u2} and an incoming batch
                            // [u2, u3, u3], only the first u3 is added.
                            if(!ep_chat_user_id_list.contains(epChatBlack.getUserId())){
                                add_epChatBlack_list.add(epChatBlack);
                                ep_chat_user_id_list.add(epChatBlack.getUserId());
                            }
                        }
                        // New members are inserted at index 0, so they appear above the rows
                        // loaded from the server.
                        allEpGroupBlackList.addAll(0,add_epChatBlack_list);
                    }
                    // The no-data text follows the list after the add, so a first add to an empty
                    // list hides it.
                    if (allEpGroupBlackList.size()==0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }else{
                        tv_no_data.setVisibility(View.GONE);
                    }
                }else {
                    ArrayList<EpChatWhite> epChatWhite_list_from_add = (ArrayList<EpChatWhite>) data.getSerializableExtra("data");
                    ArrayList<EpChatWhite> add_epChatWhite_list=new ArrayList<>();

                    if (epChatWhite_list_from_add!=null){
                        //过滤已在名单中的成员
                        for (EpChatWhite epChatWhite:epChatWhite_list_from_add){
                            if(!ep_chat_user_id_list.contains(epChatWhite.getObjectId())){
                                add_epChatWhite_list.add(epChatWhite);
                                ep_chat_user_id_list.add(epChatWhite.getObjectId());
                            }
                        }
                        allEpGroupWhiteList.addAll(0,add_epChatWhite_list);
                    }
                    // Same check as in the black branch, applied to the white list.
                    if (allEpGroupWhiteList.size()==0) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }else{
                        tv_no_data.setVisibility(View.GONE);
                    }
                }
                // Runs only when the reply carried data; a cancelled pick that returns no intent
                // leaves the list untouched.
                groupBlackAndWhiteListAdapter.notifyDataSetChanged();
            }
        }
    }
}
