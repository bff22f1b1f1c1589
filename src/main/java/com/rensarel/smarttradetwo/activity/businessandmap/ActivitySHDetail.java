/*
 * Shows one merchant, passed in as the PosInfo intent extra "pos", as a header of fields and a
 * picture, above a paged, pull-to-refresh list of task run records for that merchant. Edits go
 * through a dialog from the base activity: the first showPopwindow call opens it, and the confirm
 * button calls showPopwindow again, which dispatches on the inherited tag field. A merchant save
 * runs EditPosInfo, then optionally UpdatePosStatus, then AddPictureImg, which either uploads
 * filePath or calls copyPosImg. Applying a run record runs UpdatePosByRun and then GetPosInfoById.
 * These steps share PageIndex, list and pos with the base activity's tag, flag, filePath, bitmap
 * and dialog fields, and each step updates the views and pos locally once the server replies.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.SHdetailAdapter;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.SystemBarTintManager;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.RoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySHDetail extends MyAddSHBaseActivity {
    TextView txt_shname, txt_shlinkman, txt_shid, txt_shaddress, txt_lastdate, txt_states, txt_phone;
    LinearLayout ll_shname, ll_shlinkman, ll_shid, ll_shaddress, ll_lastdate, ll_phone;
    ListView mListView;
    SHdetailAdapter mAdapter;
    PosInfo pos;
    /**
     * One-based page number sent as "Page". It is reset to 1 by reloadList and raised by loadmore,
     * and a failed request lowers it again unless it is already 1.
     */
    int PageIndex=1;
    int PageSize = 10;
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Full-screen zoom viewer for the merchant picture. A new one is built on every tap of
     * ima_picture, and onBackPressed closes it when it is showing.
     */
    PopupWindow popupWindow_bigimage;
    ZoomControls zoomCtrl;
    ImageZoomView img;
    ImageZoomState zoomState;
    SimpleImageZoomListener zoomListener;
    RelativeLayout page_top;
    RoundImageView ima_picture ;
    /**
     * Holds only the page most recently decoded in SearchTaskRunList, because each success
     * replaces it rather than appending. Item clicks read their row from it by position.
     */
    ArrayList<PosTaskRunDetailInfo> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadList, because it reads the "pos" extra whose id the list
        // request sends.
        super.onCreate(savedInstanceState);
        initViews();
        loadList();
    }
    /**
     * Looks up the platform status bar height by reflection. It loads the internal R$dimen class,
     * reads its status_bar_height field as a resource id and converts that id to pixels. Any
     * failure along the way is printed and 0 is returned, so the caller's popup offset simply
     * becomes 0.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // An instance is created only so it can be passed to Field.get. The value read is a
            // resource id, parsed from its string form before being resolved to a pixel size.
            Object object = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int temp = Integer.parseInt(field.get(object).toString());
            result = context.getResources().getDimensionPixelSize(temp);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
    @Override
    protected void showPopwindow() {
        // When the dialog is closed, this only opens it. When it is already open, which is the
        // case for the btn_ok press, the action depends on tag: 3 closes the dialog, 4 applies the
        // chosen run record and 2 saves the merchant. Any other tag does nothing.
        if(!dialog.isShowing()){
            dialog.show();
        }else {
            if(tag==3){
                dialog.dismiss();
            }else  if (tag == 4) {
                UpdatePosByRun();
            }
            else  if (tag == 2) {
                EditPosInfo();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setText("编辑");
        rightButton.setOnClickListener(this);
        title.setText("商户详情");
        // The lines that follow call methods on pos without a null check, so the activity requires
        // the "pos" extra. The null test further down does not protect these calls.
        pos = (PosInfo) getIntent().getSerializableExtra("pos");
        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        txt_shname = (TextView) findViewById(R.id.txt_shname);
        txt_shname.setText(pos.getName());
        txt_shlinkman = (TextView) findViewById(R.id.txt_shlinkman);
        txt_shlinkman.setText(pos.getLinkman());
        txt_shid = (TextView) findViewById(R.id.txt_shid);
        txt_shid.setText(pos.getIntId() + "");
        txt_shaddress = (TextView) findViewById(R.id.txt_shaddress);
        txt_shaddress.setText(pos.getAddress());
        ima_picture=(RoundImageView)findViewById(R.id.ima_picture);
        if(pos!=null&&pos.getPicture()!=null&& !pos.getPicture().equals("")){
            // Glide loads the remote picture with its disk cache turned off and shows the
            // placeholder until the image arrives. The cache clear that follows drops Glide's
            // memory and disk caches, so a later load of the same URL is fetched again.
            Glide.with(this).load(pos.getPicture()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.img_team_default_user)

                    .into(ima_picture);
            clearImageDiskCache();
        }else{
            ima_picture.setImageResource(R.mipmap.shhead_dafult);
        }
        // Tapping the picture inflates the photo layout into a full-screen PopupWindow with a
        // zoomable image. The image shows the merchant URL when there is one and the bundled
        // default picture otherwise. The zoom state and the touch listener are wired together, so
        // touches pan and zoom the view.
        ima_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = LayoutInflater.from(ActivitySHDetail.this);
                View imgEntryView = null;
                try {
                    imgEntryView = inflater.inflate(R.layout.dialog_photo_entry, null);
                } catch (Exception e) {
                    e.toString();
                }
                popupWindow_bigimage = new PopupWindow(imgEntryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow_bigimage.setAnimationStyle(R.style.Animpopbigima);
                // An empty BitmapDrawable is set as the background, since a PopupWindow reacts to
                // outside touches and the back key only when it has a background on older platform
                // versions.
                popupWindow_bigimage.setBackgroundDrawable(new BitmapDrawable());
                img = (ImageZoomView) imgEntryView.findViewById(R.id.large_image);
                zoomState = new ImageZoomState();
                zoomListener = new SimpleImageZoomListener();
                zoomListener.setZoomState(zoomState);
                if (pos != null && pos.getPicture() != null && !pos.getPicture().equals("")) {
                    img.seturl(pos.getPicture());
                } else {
                    img.setImage(BitmapFactory.decodeResource(getResources(), R.mipmap.shhead_dafult));
                }
                img.setImageZoomState(zoomState);
                img.setOnTouchListener(zoomListener);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                FrameLayout ll_gen=(FrameLayout)findViewById(R.id.ll_gen) ;
                // The popup is centred in the root frame with a vertical offset of the status bar
                // height. The offset is 0 when the reflective lookup fails.
                popupWindow_bigimage.showAtLocation(ll_gen, Gravity.CENTER, 0,getStatusBarHeight(ActivitySHDetail.this));
                // This listener replaces the empty one set above, so a tap on the zoomed image
                // closes the viewer.
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow_bigimage.isShowing()) {
                            popupWindow_bigimage.dismiss();
                        }
                    }
                });
            }
        });
        txt_lastdate = (TextView) findViewById(R.id.txt_lastdate);
        // A null creator means the record was added by an administrator. Otherwise the creator's
        // full name is shown. Both texts include createdOn, formatted by TimeHelper down to the
        // second.
        if (pos.getCreateBy() == null) {
            txt_lastdate.setText("该商户由管理员于" + TimeHelper.formatServerTimeAndSecond(pos.getCreatedOn()) + "添加");
        } else {
            txt_lastdate.setText("由" + pos.getCreateBy().getFullName() + "于" + TimeHelper.formatServerTimeAndSecond(pos.getCreatedOn()) + "采点");
        }
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_phone.setText(pos.getTelephone());
        txt_states = (TextView) findViewById(R.id.txt_states);
       // Status 1, 2 and 0 each get their own label, text colour and rounded background. Any other
       // status leaves the label as the layout defines it. onClick later compares this label text
       // against the status-1 label.
       if(pos.getStatus()==1){
           txt_states.setText("待核验");
           txt_states.setTextColor(Color.WHITE);
           txt_states.setBackgroundResource(R.drawable.bg_corner_3_drak_orange);
       }else  if(pos.getStatus()==2){
           txt_states.setText("已核验");
           txt_states.setTextColor(Color.BLUE);
           txt_states.setBackgroundResource(R.drawable.bg_corner_3_solid_white);
       }else  if(pos.getStatus()==0){
           txt_states.setText("待采点");
           txt_states.setTextColor(Color.WHITE);
           txt_states.setBackgroundResource(R.drawable.bg_corner_3_solid_grey);
       }
        ll_shname = (LinearLayout) findViewById(R.id.ll_shname);
        // Each header row is hidden when its text is empty, so a merchant with no linkman or phone
        // shows no blank rows. ll_lastdate is looked up but never hidden.
        if (txt_shname.getText().toString().equals("")) {
            ll_shname.setVisibility(View.GONE);
        }
        ll_shlinkman = (LinearLayout) findViewById(R.id.ll_shlinkman);
        if (txt_shlinkman.getText().toString().equals("")) {
            ll_shlinkman.setVisibility(View.GONE);
        }
        ll_shid = (LinearLayout) findViewById(R.id.ll_shid);
        if (txt_shid.getText().toString().equals("")) {
            ll_shid.setVisibility(View.GONE);
        }
        ll_shaddress = (LinearLayout) findViewById(R.id.ll_shaddress);
        if (txt_shaddress.getText().toString().equals("")) {
            ll_shaddress.setVisibility(View.GONE);
        }
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        if (txt_phone.getText().toString().equals("")) {
            ll_phone.setVisibility(View.GONE);
        }
        ll_lastdate = (LinearLayout) findViewById(R.id.ll_lastdate);
        // Pulling up asks for the next page and pulling down reloads from page 1. Both paths end
        // in loadList.
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadmore();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tag 3 makes the next confirm press just close the dialog. flag 0 is also the
                // state that AddPictureImg and copyPosImg reset to.
                tag = 3;
                flag = 0;
                // The dialog is filled from the clicked run record: its PosInfo, the record itself
                // and the picture of that PosInfo.
                initPopupWindow(list.get(position).getPosInfo(), list.get(position), list.get(position).getPosInfo().getPicture());

                showPopwindow();
            }
        });

    }
    @Override
    public void clearImageDiskCache(){
        Glide.get(getActivity()).clearMemory();
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getActivity()).clearDiskCache();
                    }
                }).start();
            }else{
                Glide.get(getActivity()).clearDiskCache();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Toggles the zoom controls between visible and gone. An INVISIBLE control, or a null one, is
     * left unchanged.
     */
    private void setFullScreen() {
        if (zoomCtrl != null) {
            if (zoomCtrl.getVisibility() == View.VISIBLE) {
                zoomCtrl.hide();
            } else if (zoomCtrl.getVisibility() == View.GONE) {
                zoomCtrl.show();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The cases below then act on the same view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // tag 2 marks an edit of the merchant itself; saving it runs EditPosInfo.
                tag=2;
                flag=0;
                // The edit dialog is filled from the current pos, which EditPosInfo updates after
                // each successful save. ll_set, the row that offers to mark the merchant verified,
                // is shown only while the status label still reads as the status-1 label.
                initPopupWindow(pos,pos.getPicture());
                if(txt_states.getText().toString().equals("待核验")){
                    ll_set.setVisibility(View.VISIBLE);
                }else{
                    ll_set.setVisibility(View.GONE);
                }
                showPopwindow();
                break;
            case R.id.btn_ok:
                // With the dialog already open, this second showPopwindow call runs the action
                // chosen by tag.
                showPopwindow();
                break;
            case R.id.btn_choosemap:
                /**
                 * 弹出地图列表
                 */
                Intent intent = new Intent(this, ActivityChooseMap.class);
                // The map picker is started for a result with request code 101.
                startActivityForResult(intent, 101);
                break;
            case R.id.ima_delete:
                // Both this button and the refresh button only close the dialog.
                dialog.dismiss();
                break;
            case R.id.btn_refresh:
                dialog.dismiss();
                break;
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // A new, empty adapter is created on the first load and on refresh, before the request is
        // sent. Load-more keeps the current adapter so its pages are appended.
        if (mAdapter == null || PageIndex == 1) {
            mAdapter = new SHdetailAdapter(this, null);
            mListView.setAdapter(mAdapter);
        }
        // The request reads PageIndex when it is built, so the reset or increment in reloadList or
        // loadmore must happen before this call.
        SearchTaskRunList();
    }

    void reloadList() {
        PageIndex = 1;
        loadList();
    }

    void loadmore() {
        // The page is advanced before the request. If the request fails, onError moves it back.
        // For example, after page 2 is shown a pull-up asks for page 3, and an error returns
        // PageIndex to 2 so the next pull asks for page 3 again.
        PageIndex++;
        loadList();
    }
    @Override
    void setView(){
        // From API 19 on, the status bar is made translucent and tinted with the detail title
        // colour through SystemBarTintManager. setContentView runs afterwards on every API level.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setTranslucentStatus(true);

            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.shdetailtittlecolor);//通知栏所需颜色
        }
        setContentView(R.layout.activity_shdetail);
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    void SearchTaskRunList() {
        // The filter fields are fixed apart from posId and Page. A JSONException is only printed,
        // and the request is still sent with whatever was already added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("posId", pos.getId());
            jsonObject.put("onlyRun", false);
            jsonObject.put("typeofSuccess", 2);
            jsonObject.put("onlyUpdated", true);
            jsonObject.put("sortType", 0);
            jsonObject.put("myPoint", 0);
            jsonObject.put("Page", PageIndex);
            jsonObject.put("PageSize", Pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchTaskRunList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The page that failed is rolled back so it is asked for again. Page 1 is
                        // never lowered below 1.
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        // Both spinners are stopped before the empty view is shown, so a failed
                        // request does not leave the layout refreshing.
                        setEmptyView(mListView,"0",(ViewGroup)swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.setLoadingMore(false);
                        swipeToLoadLayout.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // A total of 0 leaves the adapter untouched. On page 1 that
                                // adapter is the empty one created in loadList, so the list ends
                                // up blank.
                                if (total > 0) {
                                    list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<PosTaskRunDetailInfo>>() {
                                    }.getType());
                                    // Page 1 replaces the adapter's rows and later pages append to
                                    // them. This mirrors how loadList keeps the adapter for every
                                    // page after the first.
                                    if (PageIndex == 1) {

                                        mAdapter.setListAndRefresh(list);
                                    } else {
                                        mAdapter.addListAndRefresh(list);
                                    }

                                }
                                // Runs on every success, including a total of 0, with the current
                                // page, the page size and the server total.
                                swipeToLoadLayout.closedLoadmore(PageIndex, Pagesize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // The server's message is shown both as a toast and as the
                                // empty-view text.
                                swipeToLoadLayout.setRefreshing(false);
                                swipeToLoadLayout.setLoadingMore(false);
                                ToastUtil.showToast_Short(msg, ActivitySHDetail.this);
                                setEmptyView(mListView,msg,(ViewGroup)swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }

    void UpdatePosStatus() {
        // Sends the merchant id as the "Ids" query parameter. It is called only from EditPosInfo,
        // after a successful save with the verify box ticked.
        OkHttpUtils
                .get()
                .addParams("Ids", pos.getId())
                .url(APIConstant.UpdatePosStatus)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short(R.string.http_failure, ActivitySHDetail.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // Only the label text changes here. Its colours and the status
                                // stored in pos stay as they were. The picture step then continues
                                // the save chain.
                                txt_states.setText("已核验");
                                 AddPictureImg(pos.getId());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // On failure both the edit dialog and the loading indicator are
                                // closed, and the chain stops.
                                dialog.dismiss();
                                dismissDialog();
                                ToastUtil.showToast_Short(msg, ActivitySHDetail.this);

                            }
                        });

                    }
                });

    }

    /**
     * Saves the merchant fields from the edit dialog. It is reached through showPopwindow when tag
     * is 2.
     */
    void EditPosInfo() {
        JSONObject jsonobject_total = new JSONObject();
        JSONObject jsonobject = new JSONObject();

        // A missing name, or one longer than 20 characters, shows a toast and returns before any
        // request. The dialog stays open so the user can correct it.
        try {
            jsonobject_total.put("IsAdmin", true);
            //必填信息
            if(et_name.getText().toString().equals("")){
                ToastUtil.showToast_Short(R.string.publish_retail_edit_info_name_hint,this);
                return;
            }else if(et_name.getText().toString().length()>20){
                ToastUtil.showToast_Short("商户名称过长",this);
                return;
            }
            jsonobject.put("name",et_name.getText().toString());
            jsonobject.put("Linkman",et_linkman.getText().toString());
            jsonobject.put("address", et_address.getText().toString());
            jsonobject.put("telephone", et_phone.getText().toString());
            jsonobject.put("Id", pos.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Coordinates are taken from the map pick only when both lat and lon are non-zero.
        // Otherwise the stored point of pos is reused, and if pos has none the point is left out.
        // For example, lat 0 with any lon falls back to the stored point.
        if (lat != 0 && lon != 0) {
            JSONObject point = new JSONObject();
            try {
                point.put("lat", lat);
                point.put("lng", lon);
                jsonobject.put("point", point);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (pos.getPoint() != null) {
                JSONObject point = new JSONObject();
                try {
                    point.put("lat", pos.getPoint().getLat());
                    point.put("lng", pos.getPoint().getLng());
                    jsonobject.put("point", point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // orgid comes from the "orgid" intent extra. The payload becomes {IsAdmin,
            // PosBaseInfo: {name, Linkman, address, telephone, Id, point, orgid}}.
            jsonobject.put("orgid", getIntent().getStringExtra("orgid"));
            jsonobject_total.put("PosBaseInfo", jsonobject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator opens here. Each end of the chain, whether an error, a server
        // failure or the final picture reply, closes it with dismissDialog.
        ShowLoading("正在设置");
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonobject_total.toString())
                .url(APIConstant.EditPosInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short("设置失败", ActivitySHDetail.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getInt throws when "error" is missing. The catch below then closes
                            // the loading indicator without touching the views.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // Status is marked as verified when the "set verified" box is
                                // ticked. Otherwise the picture step runs directly.
                                if(cb_set.isChecked()){
                                    UpdatePosStatus();
                                }else {
                                    ToastUtil.showToast_Short("设置成功", ActivitySHDetail.this);
                                    dismissDialog();
                                    AddPictureImg(pos.getId());
                                }
                                // These header updates run right after the status or picture
                                // request is started, without waiting for its reply. Each row
                                // becomes visible or hidden according to whether its edited text
                                // is empty.
                                if(et_name.getText().toString().equals("")){
                                    ll_shname.setVisibility(View.GONE);
                                }else{
                                    ll_shname.setVisibility(View.VISIBLE);
                                    txt_shname.setText(et_name.getText().toString());
                                }
                                if(et_linkman.getText().toString().equals("")){
                                    ll_shlinkman.setVisibility(View.GONE);
                                }else{
                                    ll_shlinkman.setVisibility(View.VISIBLE);
                                    txt_shlinkman.setText(et_linkman.getText().toString());
                                }
                                if(et_address.getText().toString().equals("")){
                                    ll_shaddress.setVisibility(View.GONE);
                                }else{
                                    ll_shaddress.setVisibility(View.VISIBLE);
                                    txt_shaddress.setText(et_address.getText().toString());
                                }
                                if(et_phone.getText().toString().equals("")){
                                    ll_phone.setVisibility(View.GONE);
                                }else{
                                    ll_phone.setVisibility(View.VISIBLE);
                                    txt_phone.setText(et_phone.getText().toString());
                                }
                                // pos gets the saved values, so the next edit dialog opened from
                                // rightButton starts from them.
                                pos.setName(et_name.getText().toString());
                                pos.setLinkman(et_linkman.getText().toString());
                                pos.setAddress(et_address.getText().toString());
                                pos.setTelephone(et_phone.getText().toString());
                            } else {
                                dismissDialog();
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySHDetail.this);
                            }
                        } catch (JSONException e) {
                            dismissDialog();
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Applies the selected run record to the merchant. The checkboxes choose which fields the
     * server copies from the run, and the coordinate flag follows the address checkbox.
     * posTaskRunDetailInfo must be non-null when this is reached, since its id is read without a
     * check.
     */
    void UpdatePosByRun(){
               JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("RunTaskId", posTaskRunDetailInfo.getId());
                            jsonObject.put("UpdateName", cb_name.isChecked());
                            jsonObject.put("UpdateLinkman", cb_linkman.isChecked());
                            jsonObject.put("UpdateTelephone",cb_phone.isChecked());
                            jsonObject.put("UpdateAddress", cb_address.isChecked());
                            jsonObject.put("UpdatePicture", cb_photo.isChecked());
                            jsonObject.put("UpdateCoord", cb_address.isChecked());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OkHttpUtils
                                .postString()
                                .mediaType(MediaType.parse(getString(R.string.media_type)))
                                .url(APIConstant.UpdatePosByRun)
                                .content(jsonObject.toString())
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        // A network error is shown as the exception text, and the
                                        // dialog stays open.
                                        ToastUtil.showToast_Short(e.toString(), ActivitySHDetail.this);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            int error = jsonObject.getInt("error");
                                            if (error == 0) {
                                                ToastUtil.showToast_Short("更新成功", ActivitySHDetail.this);
                                                // The run record is cleared, and the merchant is
                                                // fetched again so the header shows what the server
                                                // now holds. The dialog is closed once the fetch has
                                                // been started.
                                                posTaskRunDetailInfo=null;
                                                GetPosInfoById(pos.getId());
                                                if(dialog.isShowing()){
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySHDetail.this);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

    }
    /**
     * Builds a save request in which name, address with point, and telephone each come from the
     * edit fields when their checkbox is ticked, and from pos otherwise. A ticked name longer than
     * 20 characters, or a ticked phone that fails the check below, returns with a toast before
     * anything is sent.
     */
    void EditPosInfo2() {
        JSONObject jsonObject_total = new JSONObject();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonObject_total.put("IsAdmin", true);
            if(cb_name.isChecked()){
                if(et_name.getText().toString().length()>20){
                    ToastUtil.showToast_Short("商户名过长",this);
                    return;
                }
                jsonobject.put("name", et_name.getText().toString());
            }else{
                jsonobject.put("name", pos.getName());
            }
            // A ticked address always sends the picked lat and lon, even when they are 0. An
            // unticked one falls back to the stored point of pos, or sends no point when pos has
            // none.
            if(cb_address.isChecked()){
                jsonobject.put("address", et_address.getText().toString());
                JSONObject point = new JSONObject();
                try {
                    point.put("lat", lat);
                    point.put("lng", lon);
                    jsonobject.put("point", point);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                jsonobject.put("address",pos.getAddress());
                if (pos.getPoint() != null) {
                    JSONObject point = new JSONObject();
                    try {
                        point.put("lat", pos.getPoint().getLat());
                        point.put("lng", pos.getPoint().getLng());
                        jsonobject.put("point", point);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(cb_phone.isChecked()){
                jsonobject.put("telephone",et_phone.getText().toString());
                // The phone must be exactly 11 characters and start with "1". For example, a
                // 10-character entry, or an 11-character entry starting with "0", is rejected.
                if(!( et_phone.getText().toString().length()==11&&et_phone.getText().toString().startsWith("1")))
                {
                    ToastUtil.showToast_Short("请输入正确的电话号码",this);
                    return;
                }
            }else{
                jsonobject.put("telephone",pos.getTelephone());
            }
            jsonobject.put("Id", pos.getId());
            jsonObject_total.put("PosBaseInfo", jsonobject);
            // orgid still reaches the request even though it is added after PosBaseInfo was
            // placed. The nested object is held by reference and is serialized only when content
            // is built.
            jsonobject.put("orgid", getIntent().getStringExtra("orgid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject_total.toString())
                .url(APIConstant.EditPosInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short("请检查网络重试", ActivitySHDetail.this);
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            // Only a success toast is given here. Neither the header nor pos is
                            // updated, and a non-zero error passes without a message.
                            if (error == 0) {
                                ToastUtil.showToast_Short("设置成功", ActivitySHDetail.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Reloads the merchant by id. The name, linkman, phone and address texts are refreshed, while
     * pos keeps only name, address and telephone. Row visibility is not recomputed here. A
     * non-zero error code leaves everything as it was, and the loading indicator stays open.
     */
    void GetPosInfoById(String id){
        OkHttpUtils
                .get()
                .url(APIConstant.GetPosInfoById)
                .addParams("Id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short("获取商户信息失败",ActivitySHDetail.this);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            PosInfo posInfo=null;
                            if (error == 0) {
                                // The "items" object of the reply is decoded into a PosInfo.
                                posInfo=GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(),PosInfo.class);

                            }
                            if(posInfo!=null) {
                                txt_shname.setText(posInfo.getName());
                                txt_shlinkman.setText(posInfo.getLinkman());
                                txt_phone.setText(posInfo.getTelephone());
                                txt_shaddress.setText(posInfo.getAddress());
                                pos.setName(posInfo.getName());
                                pos.setAddress(posInfo.getAddress());
                                pos.setTelephone(posInfo.getTelephone());
                                // When the photo checkbox was ticked, the local filePath is shown,
                                // or the default image when filePath is empty. That path is stored
                                // as the picture of pos, and flag is reset.
                                if (cb_photo.isChecked()) {
                                    if (filePath != null && !filePath.equals("")) {
                                        Glide.with(ActivitySHDetail.this).load(filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.img_team_default_user)

                                                .into(ima_picture);
                                        clearImageDiskCache();
                                    } else {
                                        ima_picture.setImageResource(R.mipmap.shhead_dafult);
                                    }
                                    pos.setPicture(filePath);
                                    if (dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    flag = 0;
                                }
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    @Override
    public void AddPictureImg(String id) {
        if (filePath.equals("") && flag == 0) {
            copyPosImg(id, filePath);
        } else if ((!filePath.equals("")) || flag == 0) {
            ShowLoading("正在上传商户图片信息");
            OkHttpUtils
                    .post()
                    .addFile("file", filePath, new File(filePath))
                    .url(APIConstant.AddPictureImg + "?id=" + id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showToast_Short("更新失败", ActivitySHDetail.this);
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                dismissDialog();
                                // optInt gives 0 when "error" is absent, so a reply without that
                                // field counts as success.
                                if (jsonObject.optInt("error") != 0) {
                                    ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySHDetail.this);
                                    return;
                                }
                                ToastUtil.showToast_Short("更新成功", ActivitySHDetail.this);
                                // The new picture is shown from the bitmap held in memory. pos
                                // stores the server's "items" string as the picture, and without a
                                // bitmap the default image is shown instead.
                                if (bitmap != null && !filePath.equals("")) {
                                    ima_picture.setImageBitmap(bitmap);
                                    pos.setPicture(jsonObject.getString("items"));
                                } else {
                                    ima_picture.setImageResource(R.mipmap.shhead_dafult);
                                }
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Resetting filePath and flag makes the next save without a new
                                // picture take the copy branch.
                                filePath = "";
                                flag = 0;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
    /**
     * Asks the server to copy the merchant image, with PosId and fileName in a JSON body.
     * AddPictureImg calls this only when filePath is empty, so fileName arrives as an empty
     * string. On success that shows the default image and stores an empty picture in pos.
     */
    void copyPosImg(String PosId,String fileName){
        ShowLoading("更新商户图片中...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PosId", PosId);
            jsonObject.put("fileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.copyPosImg)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short("更新失败", ActivitySHDetail.this);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // The loading indicator is closed before parsing, so a malformed reply
                        // still clears it.
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                ToastUtil.showToast_Short("商户图片更新成功", ActivitySHDetail.this);
                                if (filePath != null && !filePath.equals("")) {
                                    Glide.with(ActivitySHDetail.this).load(filePath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.img_team_default_user)
                                            .into(ima_picture);
                                    clearImageDiskCache();
                                } else {
                                    ima_picture.setImageResource(R.mipmap.shhead_dafult);
                                }
                                pos.setPicture(filePath);
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                flag = 0;
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivitySHDetail.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else  if (popupWindow_bigimage != null && popupWindow_bigimage.isShowing()) {
            popupWindow_bigimage.dismiss();
        } else {
            super.onBackPressed();
        }
    }

}
