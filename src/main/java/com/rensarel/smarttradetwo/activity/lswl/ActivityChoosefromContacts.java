/*
 * Lets the user pick several of their saved addresses and returns the picks to the caller. The
 * addresses the caller passed in become a set of ids in initViews. Every successful getAddress
 * marks each fetched address checked exactly when its id is in that set. Taps flip the checked
 * flag on the adapter's items. The right button returns the adapter's checked addresses with
 * result code 134. Fetches run only from initViews and from a swipe.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.ManageReceiverAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChoosefromContacts extends BaseActivity {

    ManageReceiverAdapter adapter;
    ArrayList<EpAddress> epAddresses;
    /**
     * Ids of the caller's preselected addresses; stays empty when the extra is absent, so nothing
     * starts checked.
     */
    ArrayList<String> ids;

    @Bind(R.id.swipe_target)
    ListView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosefromcontact);
        ButterKnife.bind(this);
        // initViews needs the bound views, so it must follow ButterKnife.bind.
        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.common_receiver_address);
        rightButton.setText(R.string.ok);
        epAddresses = (ArrayList<EpAddress>) getIntent().getSerializableExtra("my_AddressBean");
        ids = new ArrayList<>();
        if (epAddresses != null) {
            for (int i = 0; i < epAddresses.size(); i++) {
                ids.add(epAddresses.get(i).getAddressId());
            }
        }
        adapter = new ManageReceiverAdapter(this, R.layout.item_adapter_manage_receiver);
        swipeTarget.setAdapter(adapter);
        // The adapter is put in edit mode from the start, and this screen never switches it back.
        adapter.setIsEdit(true);
        // Only pull-to-refresh is enabled; the request asks for the full list in one call.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAddress();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is flipped on the adapter's own EpAddress object, so
                // notifyDataSetChanged is what redraws the row.
                EpAddress address = adapter.getItem(position);
                address.setChecked(!address.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
        rightButton.setOnClickListener(this);
        // ids is already filled at this point, so the first response can mark the preselected
        // rows.
        getAddress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                Intent intent = new Intent();
                // The cast picks the Serializable putExtra overload and requires getCheckedAddress
                // to return an ArrayList at runtime.
                intent.putExtra("Choosed", (ArrayList<EpAddress>) adapter.getCheckedAddress());
                setResult(134, intent);
                finish();
                break;

        }
    }

    private void getAddress() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same request as the single-choice screen: empty Id, the user's id as ObjectId,
            // IsDefalut false.
            jsonObject.put("Id", "");
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            jsonObject.put("IsDefalut", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // The spinner is stopped on both the error and the response paths, so a
                        // failed request cannot leave it running.
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast(R.string.http_failure);
                        setEmptyView(swipeTarget, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---getAddress", response);
                        swipeToLoadLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<EpAddress> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAddress>>() {
                                }.getType());
                                /**
                                 * 获取到地址列表后，将数据转换至bean中
                                 */

                                for (int i = 0; i < list.size(); i++) {
                                    // Example: ids holds A and C and the server returns A, B, C,
                                    // so A and C are checked and B is not; a swipe refresh
                                    // reapplies this, replacing any taps made since.
                                    if (ids.contains(list.get(i).getAddressId()))
                                        list.get(i).setChecked(true);
                                    else
                                        list.get(i).setChecked(false);
                                }
                                // Marking happens before the list reaches the adapter, so the
                                // first draw already shows the checks.
                                adapter.setListAndRefresh(list);
                                setEmptyView(swipeTarget, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                                // A server-side failure shows its message and the "1" empty view,
                                // as a network error does.
                                setEmptyView(swipeTarget, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }
}
