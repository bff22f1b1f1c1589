/*
 * Shows the signed-in user's saved receiver addresses in a pull-to-refresh list, and lets the user
 * add, edit, delete or mark one as default. Each server change is a JSON POST followed by a
 * reload. The caller's "fromWhere" extra sets the title and what a row tap does: some callers get
 * the tapped address back as Gson JSON, others get it as a contact, and an empty value makes the
 * tap do nothing. The title-bar right button toggles an edit mode, shared by the adapter, the
 * bottom delete bar and the item click handler, in which taps tick rows instead. Every reload goes
 * through loadList, which starts the refresh layout so that onRefresh runs getAddress.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityReceiveLotteryOrderGoodsDetails;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpDetails;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelRoomDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySend;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.adapter.user.ManageReceiverAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReceiverAddressManage extends BaseActivity implements OnRefreshListener {

    /**
     * Besides driving pull-to-refresh, its parent view group is where getAddress attaches the
     * empty view.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private View view_edit;
    private CheckedTextView ctv_all;
    private ManageReceiverAdapter adapter;
    /**
     * Flipped only by the right button; pushed to the adapter with setIsEdit and read by the item
     * click handler to choose between ticking a row and returning it.
     */
    private boolean isEdit;
    /**
     * Simple class name of the calling activity, compared against several screen classes; null or
     * empty means the screen was opened only to manage addresses.
     */
    private String fromWhere;

    //动画效果  
    private Animation translateAnimIn = null;
    /**
     * Both animations are loaded on first use and reused on every later toggle of edit mode.
     */
    private Animation translateAnimOut = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_address_manage);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Read before initViews because initViews uses it to choose the title.
        fromWhere = getIntent().getStringExtra("fromWhere");
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View btn_add = findViewById(R.id.btn_add);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        view_edit = findViewById(R.id.view_edit);
        ctv_all = (CheckedTextView) findViewById(R.id.ctv_all);
        Button btn_del = (Button) findViewById(R.id.btn_del);
        swipeToLoadLayout.setOnRefreshListener(this);
        // The whole list arrives in one response, so only pull-to-refresh is offered and there is
        // no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        btn_add.setOnClickListener(this);
        ctv_all.setOnClickListener(this);
        btn_del.setOnClickListener(this);

        // The selection title is shown for three callers; an ActivityItinerarySend caller still
        // gets an address back on tap but keeps the common title.
        if (!TextUtils.isEmpty(fromWhere) && (fromWhere.equals(ActivityReceiveGift.class.getSimpleName()) || fromWhere.equals(ActivityOrderGiftDetails.class.getSimpleName())
                || fromWhere.equals(ActivityReceiveLotteryOrderGoodsDetails.class.getSimpleName()))) {
            title.setText(getString(R.string.choose_receiver_address));
        } else {
            title.setText(getString(R.string.common_receiver_address));
        }
        // The screen starts outside edit mode, so the button offers to enter it.
        rightButton.setText(getString(R.string.edit));

        adapter = new ManageReceiverAdapter(this, R.layout.item_adapter_manage_receiver);
        // The adapter's per-row "more" control calls back with that row's address, which opens the
        // edit / set-default action sheet.
        adapter.setAdapterCallback(new ManageReceiverAdapter.AdapterCallback() {
            @Override
            public void onMoreClick(final EpAddress address) {
                showMoreDialog(address);
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final EpAddress address = adapter.getItem(position);
                // In edit mode a tap only toggles that row's check mark; the select-all box is
                // then re-synced from the adapter, so ticking the last unticked row also ticks
                // select-all.
                if (isEdit) {
                    address.setChecked(!address.isChecked());
                    adapter.notifyDataSetChanged();
                    ctv_all.setChecked(adapter.isAllChecked());
                } else {
                    // Outside edit mode a tap returns something only for the listed callers; any
                    // other non-empty value falls through both branches and does nothing.
                    if (!TextUtils.isEmpty(fromWhere)) {
                        if (fromWhere.equals(ActivityReceiveGift.class.getSimpleName()) || fromWhere.equals(ActivityOrderGiftDetails.class.getSimpleName())
                                || fromWhere.equals(ActivityItinerarySend.class.getSimpleName())
                                || fromWhere.equals(ActivityReceiveLotteryOrderGoodsDetails.class.getSimpleName())) {
                            chooseAddress(address);
                        } else if (fromWhere.equals(ActivityHelpDetails.class.getSimpleName()) || fromWhere.equals(ActivityHelpHotelRoomDetails.class.getSimpleName())) {
                            chooseContact(address);
                        }
                    }
                }
            }
        });
    }

    /**
     * 选择地址
     */
    private void chooseAddress(final EpAddress address) {
        // An address without address text is never returned; the dialog instead offers to open the
        // editor under request code 1, and a RESULT_OK from it reloads the list in
        // onActivityResult.
        if (TextUtils.isEmpty(address.getAddress())) {
            new AlertDialog(getActivity()).builder().setMsg(getString(R.string.address) + getString(R.string.can_not_null)).setNegativeButton("", new
                    View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton(getString(R.string.go_complete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), ActivityAddReceiverAddress.class).putExtra("addressBean", address), 1);
                }
            }).show();
        } else {
            // Confirmation text puts receiver, phone and formatted address on three lines.
            String content = getString(R.string.receiver_colon) + address.getLinkman() + "\n" + getString(R.string.phone) + getString(R.string.colon) + address.getTelephone() + "\n" + getString(R.string.address_colon) + address.getAddressFomarted();
            new AlertDialog(getActivity()).builder().setTitle(getString(R.string.confirm_the_receiver)).setMsg(content).setNegativeButton("",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the address as Gson JSON under "json" and passes the caller's own
                    // "orderId" extra back unchanged, which is null when the caller sent none.
                    setResult(RESULT_OK, new Intent().putExtra("json", GsonHelper.getGson().toJson(address)).putExtra("orderId", getIntent()
                            .getStringExtra("orderId")));
                    finish();
                }
            }).show();
        }

    }

    /**
     * 选择联系人
     */
    private void chooseContact(final EpAddress address) {
        // Shows only linkman and phone, and the address text is not checked here, so a row with an
        // empty address can still be chosen as a contact.
        String content = getString(R.string.company_linkman_str) + getString(R.string.colon) + address.getLinkman() + "\n" + getString(R.string.linkman_phone)
                + getString(R.string.colon) + address.getTelephone();
        new AlertDialog(getActivity()).builder().setTitle(getString(R.string.confirm_the_contact)).setMsg(content).setNegativeButton("", new
                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike chooseAddress, no "orderId" is passed back.
                setResult(RESULT_OK, new Intent().putExtra("json", GsonHelper.getGson().toJson(address)));
                finish();
            }
        }).show();
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Reloads by starting the refresh layout's refresh, which calls onRefresh and so
        // getAddress; the first load, the reloads after delete and set-default, and the reloads
        // after editor results all take this path.
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        getAddress();
    }

    private void getAddress() {
        // Asks for every address whose ObjectId is the current user's id; Id is sent empty and
        // IsDefalut false.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", "");
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            jsonObject.put("IsDefalut", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The refresh indicator is stopped on both the error and the response path
                        // so it never stays spinning.
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast(R.string.http_failure);
                        // The empty view is attached to the refresh layout's parent, with "1" on
                        // both failure paths and "0" after a successful load.
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Logs the full raw response at error level under the tag "---getAddress".
                        Log.e("---getAddress", response);
                        swipeToLoadLayout.stopRefresh();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int totalCount) {
                                // The fetched list replaces the old one wholesale, so any earlier
                                // selection no longer applies and the select-all box is cleared.
                                ctv_all.setChecked(false);
                                List<EpAddress> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAddress>>() {
                                }.getType());
                                adapter.setListAndRefresh(list);
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int code, String errorStr) {
                                ToastUtil.showToast(errorStr);
                                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Each press flips the mode; entering shows the delete bar and slides it in from
                // the bottom, leaving hides it and plays the slide-out animation.
                isEdit = !isEdit;
                if (isEdit) {
                    rightButton.setText(getString(R.string.over));
                    view_edit.setVisibility(View.VISIBLE);
                    startTranslateAnimationIn(view_edit);
                } else {
                    rightButton.setText(getString(R.string.edit));
                    view_edit.setVisibility(View.GONE);
                    startTranslateAnimationOut(view_edit);
                }
                // Lets the adapter draw rows in or out of edit mode.
                adapter.setIsEdit(isEdit);
                break;
            case R.id.btn_add:
                // Request code 0 marks a new address; onActivityResult reloads the list when it
                // comes back with RESULT_OK.
                startActivityForResult(new Intent(this, ActivityAddReceiverAddress.class), 0);
                break;
            case R.id.ctv_all:
                // Toggles from the adapter's real state, not from the box, so the two line up
                // again even if they had drifted: with every row ticked, one press unticks all
                // rows and clears the box.
                boolean allCheck = adapter.isAllChecked();
                adapter.setAllChecked(!allCheck);
                ctv_all.setChecked(!allCheck);
                break;
            case R.id.btn_del:
                // The question is built by joining several string resources rather than one whole
                // sentence.
                new AlertDialog(this).builder().setMsg(getString(R.string.ok) + getString(R.string.delete) + getString(R.string.selected) + getString(R.string.address)
                        + getString(R.string.what)).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checked rows are gathered when the user confirms; with none ticked,
                        // an empty AddressIds array is posted.
                        deleteAddress(adapter.getCheckedAddress());
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
        }
    }

    private void showMoreDialog(final EpAddress address) {
        new ActionSheetDialog(this).builder().
                addSheetItem(getString(R.string.edit), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Same editor and request code 1 as the incomplete-address path in
                        // chooseAddress, so a saved edit reloads the list.
                        startActivityForResult(new Intent(getActivity(), ActivityAddReceiverAddress.class).putExtra("addressBean", address), 1);
                    }
                }).addSheetItem(getString(R.string.set_default_receiver), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog
                .OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                setDefaultAddress(address);
            }
        }).show();
    }

    /**
     * Sends the ids of all given addresses in one request under "AddressIds".
     */
    private void deleteAddress(List<EpAddress> list) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (EpAddress address : list) {
            jsonArray.put(address.getAddressId());
        }
        try {
            jsonObject.put("AddressIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog stays up until the error or response callback dismisses it.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.DeleteAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int totalCount) {
                                ToastUtil.showToast(R.string.delete_successful);
                                // Only a successful delete reloads the list; on failure the rows
                                // and their check marks stay as they were.
                                loadList();
                            }

                            @Override
                            public void onFailure(int code, String errorStr) {
                                ToastUtil.showToast(errorStr);
                            }
                        });
                    }
                });
    }

    /**
     * Marks one address as default on the server, sending its id with an empty OrgId.
     */
    private void setDefaultAddress(EpAddress address) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AddressId", address.getAddressId());
            jsonObject.put("OrgId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.SetDefaultAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int totalCount) {
                                ToastUtil.showToast(R.string.success);
                                // The list is reloaded so the row marked as default comes from the
                                // server's answer, not from local state.
                                loadList();
                            }

                            @Override
                            public void onFailure(int code, String errorStr) {
                                ToastUtil.showToast(errorStr);
                            }
                        });
                    }
                });
    }

    private void startTranslateAnimationIn(final View view) {
        if (translateAnimIn == null) {
            // Loaded once here and reused on every later entry into edit mode.
            translateAnimIn = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_in);
        }

        view.startAnimation(translateAnimIn);
    }

    private void startTranslateAnimationOut(final View view) {
        if (translateAnimOut == null) {
            // Loaded on the first exit from edit mode and reused afterwards.
            translateAnimOut = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_out);
        }
        view.startAnimation(translateAnimOut);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed editor results leave the list as it is; both known request codes
        // simply reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://新增地址返回，刷新列表
                    loadList();
                    break;
                case 1://编辑地址返回，刷新列表
                    loadList();
                    break;
            }
        }
    }

}
