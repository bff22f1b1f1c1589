/*
 * Shows one hotel's details, fetched by the id in the intent, and lets the user open its photo
 * gallery, its location on a map, customer service, or a room's details. onCreate sets up the
 * views first and then fetches the hotel. The parsed CategoryHotelshowInfo is kept in info, and
 * every later handler reads from it. A child click in the room list records its group and child
 * positions and starts the room screen with request code 1. onActivityResult uses those stored
 * positions to write the returned collection flag back into info.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team.ActivityUserLoc;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.adapter.help.HelpHotelDetailsExpandableAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelroomMessageInfo;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelroomShowInfo;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelshowInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ActivityHelpHotelDetails extends BaseActivity {
    private ImageView img;
    private TextView tv_title, tv_count, tv_address;
    private ExpandableListView expandableListView;
    private String id;
    /**
     * Set only by a successful fetch; setData, onClick and onActivityResult all read the hotel
     * from here.
     */
    private CategoryHotelshowInfo info;
    /**
     * Group and child position of the last room clicked, kept so onActivityResult can find the
     * same message entry when the room screen returns.
     */
    private int checkedRoomGroupPos, checkedRoomChildPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hotel_details);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.page_top);
        // Views are looked up before the request is sent, so setData has its view references when
        // the response arrives.
        initViews();
        id = getIntent().getStringExtra("id");
        getCategoryHotelShowInfo();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageButton btn_phone = (ImageButton) findViewById(R.id.btn_phone);
        img = (ImageView) findViewById(R.id.img);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        btn_phone.setOnClickListener(this);
        img.setOnClickListener(this);
        tv_address.setOnClickListener(this);
    }

    /**
     * 通过id获取酒店基本信息
     */
    private void getCategoryHotelShowInfo() {
        ShowLoading(R.string.loading);
        OkHttpUtils.get()
                .url(APIConstant.GetCategoryHotelShowInfo)
                .addParams("hotelId", id)
                .addParams("orgId", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Without the hotel data there is nothing to show, so a network error ends
                        // in an exit dialog.
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // The response can arrive after the user has left; parsing and filling
                        // views are skipped when the activity is finishing.
                        if (!getActivity().isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    info = GsonHelper.getGson().fromJson(items, CategoryHotelshowInfo.class);
                                    setData();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A server-side failure ends in the same exit dialog with the
                                    // generic network message, not the server's msg.
                                    showExitDialog(getString(R.string.http_failure));
                                }
                            });
                        }
                    }
                });
    }


    private void setData() {
        Glide.with(this)
                .load(info.getHeadImg())
                .asBitmap()
                .placeholder(R.mipmap.img_default_bg)
                .into(img);
        // The count badge is made visible only when there is at least one image; otherwise it
        // keeps its visibility from the layout.
        if (!isEmpty(info.getImgList())) {
            tv_count.setText(String.valueOf(info.getImgList().size()));
            tv_count.setVisibility(View.VISIBLE);
        }
        tv_title.setText(info.getCaption());
        tv_address.setText(info.getAddress());
        // Without coordinates the address gets a location icon and stops being clickable, so
        // onClick never reaches the map branch. setBounds is needed because setCompoundDrawables
        // draws nothing at size zero.
        if (info.getPoint() == null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.img_location_green);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_address.setCompoundDrawables(drawable, null, null, null);
            tv_address.setClickable(false);
        }

        HelpHotelDetailsExpandableAdapter adapter = new HelpHotelDetailsExpandableAdapter(this, info.getRoomsList());
        expandableListView.setAdapter(adapter);
        // Removes the default expand arrow from each group row.
        expandableListView.setGroupIndicator(null);
        //跳转到房间详情
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions are stored before the launch so the result can be matched back to this
                // room entry.
                checkedRoomGroupPos = groupPosition;
                checkedRoomChildPos = childPosition;
                startActivityForResult(new Intent(getActivity(), ActivityHelpHotelRoomDetails.class)
                        .putExtra("json", GsonHelper.getGson().toJson(info.getRoomsList().get(groupPosition)))
                        .putExtra("roomPos", childPosition)
                        .putExtra("hotelId", info.getHotelId())
                        .putExtra("hotelName", info.getCaption())
                        .putExtra("fromHotelDetails", true), 1);
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_phone:
                startActivity(new Intent(this, ActivityCustomerService.class));
                break;
            case R.id.img:
                // Image URLs are copied into an array in list order for the viewer; nothing
                // happens when the list is empty.
                List<CategoryImgInfo> imgList = info.getImgList();
                if (!isEmpty(imgList)) {
                    int i = 0;
                    String[] uri = new String[imgList.size()];
                    for (CategoryImgInfo imgInfo : imgList) {
                        uri[i] = imgInfo.getImgUrl();
                        i++;
                    }
                    startActivity(new Intent(this, ActivityDisplay.class)
                            .putExtra("uri", uri));
                }
                break;
            case R.id.tv_address:
                // Reached only while the address view is clickable, which setData turns off when
                // the hotel has no point.
                startActivity(new Intent(getActivity(), ActivityUserLoc.class)
                        .putExtra("lat", info.getPoint().getLat())
                        .putExtra("lng", info.getPoint().getLng())
                        .putExtra("title", getString(R.string.hotel_surrounding))
                        .putExtra("mark", info.getAddress()));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only request code 1 with RESULT_OK is handled. The room screen's "collect" extra
            // wins; if it is absent, the current flag is the default, so the value is left
            // unchanged.
            boolean collect = data.getBooleanExtra("collect", info.getRoomsList().get(checkedRoomGroupPos).getMessageList().get(checkedRoomChildPos).isCollection());
            info.getRoomsList().get(checkedRoomGroupPos).getMessageList().get(checkedRoomChildPos).setCollection(collect);
        }
    }
}
