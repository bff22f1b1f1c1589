/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and hands one back to the
 * caller. getAddress posts the user id to the address endpoint and fills the shared adapter. It
 * runs from initViews, from each swipe and from every onResume. A tap returns the tapped entry
 * with result code 134. The right button flips the adapter between normal and edit mode, with its
 * own label holding that state. The add-address view opens a separate screen, and onResume's
 * refetch shows anything saved there.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.adapter.AdapterChooseAddress;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChooseReciver extends BaseActivity {

    /**
     * Created with no list and filled by each getAddress success; the item click reads its getData
     * by position, so the click and the fetch share this one list.
     */
    AdapterChooseAddress adapter;
    ArrayList<EpAddress> epAddresses;
    ArrayList<String> ids;

    @Bind(R.id.swipe_target)
    ListView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    TextView add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosefromcontact);
        // Binding must come before initViews, which dereferences swipeTarget and swipeToLoadLayout
        // at once.
        ButterKnife.bind(this);
        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.common_receiver_address);
        // This label doubles as the edit-mode flag: onClick compares against this exact text, so
        // both places must change together.
        rightButton.setText("管理");
        epAddresses = (ArrayList<EpAddress>) getIntent().getSerializableExtra("my_AddressBean");
        ids = new ArrayList<>();
        if (epAddresses != null) {
            for (int i = 0; i < epAddresses.size(); i++) {
                ids.add(epAddresses.get(i).getAddressId());
            }
        }
        adapter = new AdapterChooseAddress(this, null, false);
        swipeTarget.setAdapter(adapter);
        // Only pull-to-refresh is offered, since each request fetches the whole list with no
        // paging fields.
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
                Intent intent = new Intent();
                // The tapped EpAddress is returned as a Serializable extra; "index" echoes the
                // caller's own "index" extra, or -1 when the caller sent none.
                intent.putExtra("Choosed", (Serializable) adapter.getData().get(position));
                intent.putExtra("index", getIntent().getIntExtra("index", -1));
                setResult(134, intent);
                finish();
            }
        });
        rightButton.setOnClickListener(this);

        // This view is not in the ButterKnife binder, so it is looked up by hand after
        // setContentView.
        add_address = (TextView) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        getAddress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a fresh launch this runs right after initViews' own getAddress, so two requests go
        // out; on returning from the add screen it picks up the new address.
        getAddress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Example: the label reads "管理", so edit mode turns on and the label becomes "确定";
                // the next click reverses both.
                if (rightButton.getText().toString().equals("管理")) {
                    adapter.setEdit(true);
                    rightButton.setText("确定");
                } else {
                    adapter.setEdit(false);
                    rightButton.setText("管理");
                }
                break;

            case R.id.add_address:
                Intent intent = new Intent(ActivityChooseReciver.this, ActivityAddAddress.class);
                // Started without a result, so the list refreshes only through onResume.
                startActivity(intent);
                break;
        }
    }

    private void getAddress() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Body: empty Id, the current user's id as ObjectId, IsDefalut false; a JSONException
            // is only printed and the request still goes out with the keys set so far.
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
                        // Both the error and the response paths stop the refresh spinner, or it
                        // would keep spinning after the request ends.
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast(R.string.http_failure);
                        // The failure paths pass "1" to BaseActivity's setEmptyView and the
                        // success path passes "0", each with the swipe layout's parent as the
                        // container.
                        setEmptyView(swipeTarget, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---getAddress", response);
                        swipeToLoadLayout.stopRefresh();
                        // ResponseUtil splits the body into onSuccess, which gets the items JSON
                        // and a total, or onFailure, which gets a code and message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<EpAddress> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAddress>>() {
                                }.getType());
                                /**
                                 * 获取到地址列表后，将数据转换至bean中
                                 */
                                adapter.setListAndRefresh(list);
                                setEmptyView(swipeTarget, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                                setEmptyView(swipeTarget, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }
}
