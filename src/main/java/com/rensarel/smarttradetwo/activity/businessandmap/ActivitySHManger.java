/*
 * Older merchant-management screen for one enterprise. It reads the current location and
 * enterprise id from its intent, then fetches all of that enterprise's merchants from
 * SearchPosList in one request. The merchants go into a ShMangerAdapter that also gets the
 * select-all box and the settings and delete buttons. It fills hooks of MyAddSHBaseActivity:
 * setView gives the layout, loadList sends the request after the parent's step, and showPopwindow
 * shows the inherited dialog.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.ShMangerAdapter;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.location.MyLocation;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 商户管理（旧版）：企业 orgid 的商户列表（SearchPosList），由旧版 ActivityBusinessAndMap 打开，
 * extras location_Current、orgid. The new screen is businessandmapnew.ActivityShManage.
 */
public class ActivitySHManger extends MyAddSHBaseActivity {

    public MyLocation location_Current;
    public String orgId = "";
    private ShMangerAdapter mAdapter;

    /**
     * Supplies this screen's layout to the base class.
     */
    @Override
    void setView() {
        setContentView(R.layout.activity_shmanger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initViews and loadList because the request body needs orgId.
        location_Current = (MyLocation) getIntent().getSerializableExtra("location_Current");
        // Overwrites the empty default; a missing extra leaves orgId null.
        orgId = getIntent().getStringExtra("orgid");
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.merchant_manage);
        ListView mListView = (ListView) findViewById(R.id.mListView);
        // Starts with no rows; data arrives later through setListAndRefresh.
        mAdapter = new ShMangerAdapter(this, 0, null, (CheckBox) findViewById(R.id.check_all),
                (Button) findViewById(R.id.btn_setting), (Button) findViewById(R.id.btn_delete));
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void loadList() {
        // The parent's loadList step runs before this request is built.
        super.loadList();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgid", orgId);
            // Page 1 with size 1000 fetches the list in one go; this screen has no paging.
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchPosList).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only toasts; the current list is left as it is.
                        ToastUtil.showToast_Short(R.string.http_failure, ActivitySHManger.this);
                    }

                    @Override
                    public void onResponse(String s) {
                        ResponseUtil.dealResponse(s, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<PosInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<PosInfo>>() {
                                }.getType());
                                // Replaces the adapter's rows each time, so a reload refreshes
                                // instead of appending.
                                mAdapter.setListAndRefresh(list, 0);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Public entry that reruns loadList, including the parent's step.
     */
    public void reloadList() {
        loadList();
    }

    @Override
    protected void showPopwindow() {
        // dialog is inherited; it is shown only if it exists and isn't already showing, so
        // repeated calls don't stack it.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }
}
