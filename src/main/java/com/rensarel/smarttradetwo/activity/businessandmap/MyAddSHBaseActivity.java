/*
 * Shared base for the two host activities that show PosInfo records in a bottom dialog. The
 * integer tag picks which layout initPopupWindow inflates and how its fields are filled, enabled
 * and wired, while subclasses supply setView and showPopwindow. Picture state (flag, bitmap,
 * imageUri, filePath, tempimapath) is set by the camera or gallery flow in onActivityResult,
 * previewed by the picture button, reset on dismiss for most tags, and read by AddPictureImg or
 * AddTaskPictureImg. Coordinates in lat and lon come from the host's current location, the map
 * picker or a fresh location fix. Tag 6 adds a date-filtered, paged task-run list served by
 * SearchTaskRunList, whose item clicks reopen the dialog in tag 5; the code casts itself to
 * ActivityBusinessAndMap or ActivitySHManger in several places, so it expects to run as one of
 * them.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.PopListAdapter;
import com.rensarel.smarttradetwo.adapter.businessandmap.PosTaskRunDetailInfoListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.BitmapUtil;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetLocationListener so the CustomLocationListener built in onCreate, which receives
 * this twice, can report fixes to onGetLocationSuccess and failures to onGetLocationFail.
 */
public abstract class MyAddSHBaseActivity extends BaseActivity implements CustomLocationListener.GetLocationListener{
   /**
    * Besides the values listed, 4 opens the read-only pop_editshinfo view from the refresh button,
    * 5 opens a task detail in the pop_editsh layout and 6 opens the task history list; the dismiss
    * listeners and field setup branch on these values as well.
    */
   int tag=0;//0时添加,2时浏览，3时历史,1时编辑任务详情
    /**
     * flag is set to 1 only in onActivityResult, in the same step that assigns bitmap, so flag 1
     * means there is a bitmap the preview can compress.
     */
    int flag=0;//0表示照片未选择，1表示照片选择
    /**
     * The current popup, replaced by every initPopupWindow call; upload callbacks and the history
     * list act on whichever dialog is current when they run, not the one that started the request.
     */
    Dialog dialog;
    /**
     * windowview holds the inflated popup content and every popup view is looked up inside it,
     * while view and ll_gen are looked up in the activity's own layout.
     */
    View windowview,view;
    Button btn_ok,btn_choosemap,btn_deleteima,btn_refresh;
    ImageButton imabt_addpicture;
    LinearLayout ll_id;
    ImageView ima_currentlocation;
    EditText et_name,et_linkman;
    EditText et_address,et_phone,et_intId;
    TextView tv_timepick;
    TextView tv_tittle,tv_enddate;
    ListView list_neirong;
    ListView myListView;
    SwipeToLoadLayout swipeToLoadLayout;
    PopListAdapter mAdapter;
    CheckBox cb_set,cb_name,cb_address,cb_phone,cb_photo,cb_linkman;
    LinearLayout ll_set;
    LinearLayout ll_neirong;
    LinearLayout ll_photo;
    FrameLayout ll_gen;
    ImageView ima_delete;
    /**
     * Path of the picture to upload: the compressed copy after the camera or gallery flow, or the
     * record's existing picture for tags 2 and 4. An empty string means nothing to send, which
     * AddPictureImg checks before uploading.
     */
    String filePath="";
    /**
     * Uri of the camera output file or of the gallery pick; it is set before the camera starts so
     * the later steps in onActivityResult can reach the same image.
     */
    Uri imageUri;
    Bitmap bitmap;
    /**
     * The path the popup opened with; the picture button previews it when no new bitmap has been
     * chosen.
     */
    String tempimapath;
    CustomLocationListener customLocationListener;
    /**
     * Coordinates for the record shown in the popup; they are overwritten by the host's current
     * location, the map picker result (request 101) or onGetLocationSuccess.
     */
    Double lat=0.0,lon=0.0;
    PosTaskRunDetailInfoListAdapter posTaskRunDetailInfoListAdapter;
    PosTaskRunDetailInfo posTaskRunDetailInfo;
    /**
     * Holds only the most recent page parsed by SearchTaskRunList; the adapter keeps the
     * accumulated rows.
     */
    ArrayList<PosTaskRunDetailInfo> infolist;
    /**
     * One-based page index for SearchTaskRunList: refresh and a new date set it to 1, load-more
     * increments it, and a failed request steps it back.
     */
    int page=1;
    int Pagesize=15;

    /**
     * Day bounds for the history search, built as plain "y-M-d" strings. date2 is the day after
     * date1 and is rolled into the next month when needed. For example "2024-3-31" gives
     * "2024-4-1".
     */
    String date1,date2;
    /**
     * Set to 1 when a history item opens a task detail; nothing in this class reads it.
     */
    public int mytasktag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setView so subclass setup can already use it; clicks on
        // ima_currentlocation call getMyLocation on it.
        customLocationListener=new CustomLocationListener(this,this);
        // Each activity instance starts with no coordinates until a location or map pick supplies
        // them.
        lat=0.0;
        lon=0.0;
        setView();
    }
    /**
     * Subclasses build their layout here; it runs from onCreate after the location listener and
     * coordinates are ready.
     */
    abstract   void setView();

    /**
     * Builds the popup for tags 0, 1, 2, 3, 5 and 6 from a PosInfo and a picture path; any other
     * tag leaves windowview as it was before. filePathq must not be null, as equals is called on
     * it. posInfo is read only when tag is not 0 and posInfo is non-null, which lets the
     * manual-add action pass null. The caller shows the dialog afterwards through showPopwindow.
     */
    public void initPopupWindow(PosInfo posInfo,String filePathq) {

        if(tag==0) {
            windowview = getLayoutInflater().inflate(R.layout.pop_addsh, null, false);
        }
        else  if(tag==2)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editshdetail, null, false);
            // Only tag 2 seeds filePath from the given path, so the existing picture already
            // counts as the file to upload.
            filePath=filePathq;
        }
        else  if(tag==3)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_visithistory, null, false);
        }
        else if(tag==1)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editsh, null, false);
        }
        else if(tag==5)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editsh, null, false);
        }
        else if(tag==6)
        {
            windowview = getLayoutInflater().inflate(R.layout.pop_shtaskhistory, null, false);
        }
        // Stored for every tag so the picture button can preview the starting picture until a new
        // one is chosen.
        tempimapath=filePathq;

        // A new dialog each call; the bottom gravity and full display width set below make it span
        // the bottom of the screen.
        dialog = new Dialog(this, R.style.genaralDialog);
        RelativeLayout.LayoutParams  params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(windowview,params);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window =dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm =(WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, assigned to the window attributes so the dialog is as wide as
        // the screen.
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowparams =window .getAttributes();
        window.setGravity(Gravity.BOTTOM);
        windowparams.width=width;
        window .setAttributes(windowparams);
        // Clearing the picture fields on dismiss means the next popup starts with no picture; tag
        // 5 is excluded, so a picture chosen in the task detail outlives the closed dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tag != 5) {

                    filePath = "";
                    bitmap = null;
                    imageUri = null;
                    flag = 0;
                    tempimapath = "";
                }
            }
        });
            // Looked up in the activity layout, not in the popup, like view further down.
            ll_gen = (FrameLayout) findViewById(R.id.ll_gen);
        btn_ok=(Button)windowview.findViewById(R.id.btn_ok);
        tv_tittle=(TextView)windowview.findViewById(R.id.tv_tittle);
        btn_choosemap=(Button)windowview.findViewById(R.id.btn_choosemap);
        ll_neirong=(LinearLayout)windowview.findViewById(R.id.ll_neirong);
        list_neirong=(ListView)windowview.findViewById(R.id.list_neirong);
        cb_set=(CheckBox)windowview.findViewById(R.id.cb_set);
        ll_set=(LinearLayout)windowview.findViewById(R.id.ll_set);
        imabt_addpicture=(ImageButton)windowview.findViewById(R.id.imabt_addpicture);
        myListView = (ListView) windowview.findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) windowview.findViewById(R.id.swopeLayout);

        // Removing the picture restores the placeholder image, hides this button and resets all
        // five picture fields to the same values the dismiss listener sets.
        btn_deleteima=(Button)windowview.findViewById(R.id.btn_deleteima);
        if(btn_deleteima!=null)
        btn_deleteima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imabt_addpicture.setImageResource(R.mipmap.shpic);
                btn_deleteima.setVisibility(View.GONE);
                filePath="";
                bitmap=null;
                imageUri=null;
                tempimapath="";
                flag=0;
            }
        });

        ima_currentlocation = (ImageView) windowview.findViewById(R.id.ima_currentlocation);
        if (ima_currentlocation != null) ima_currentlocation.setOnClickListener(this);
        if(imabt_addpicture!=null) {
            // A non-empty starting path is loaded with DiskCacheStrategy.NONE, and Glide's caches
            // are cleared right after, so no cached copy of this picture is kept for later loads.
            if (!filePathq.equals("")) {

                Glide.with(this).load(filePathq).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.img_team_default_user).into(imabt_addpicture);
                clearImageDiskCache();
                if (btn_deleteima != null) btn_deleteima.setVisibility(View.VISIBLE);
            }
        }

        // Preview order: a newly chosen bitmap (flag 1) wins and goes to ActivityShowPhoto as PNG
        // bytes under the key bitmap; otherwise a non-empty starting path goes under imapath; with
        // neither, no preview opens. The two outer branches differ only in that last case.
        if(imabt_addpicture!=null)
        imabt_addpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tempimapath.equals("")) {
                    if(flag==1)
                    {
                        Intent intent= new Intent(getApplicationContext(),ActivityShowPhoto.class);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value 100 has no effect and the whole
                        // bitmap is encoded into the intent extra.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitmapByte = baos.toByteArray();
                        intent.putExtra("bitmap", bitmapByte);
                        startActivity(intent);
                    }
                    else
                    imabt_addpicture.setFocusable(false);

                }
                else {
                    if(flag==1)
                    {
                        Intent intent= new Intent(getApplicationContext(),ActivityShowPhoto.class);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitmapByte = baos.toByteArray();
                        intent.putExtra("bitmap", bitmapByte);
                        startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(getApplicationContext(), ActivityShowPhoto.class);
                        intent.putExtra("imapath", tempimapath);
                        startActivity(intent);
                    }
                }
            }
        });



        ima_delete=(ImageView)windowview.findViewById(R.id.ima_delete);
        if(ima_delete!=null)
            ima_delete.setOnClickListener(this);
        ll_id=(LinearLayout)windowview.findViewById(R.id.ll_id);
        et_name=(EditText)windowview.findViewById(R.id.et_name);
        et_address=(EditText)windowview.findViewById(R.id.et_address);
        et_phone=(EditText)windowview.findViewById(R.id.et_phone);
        et_intId=(EditText) windowview.findViewById(R.id.et_intId);
        tv_timepick=(TextView)windowview.findViewById(R.id.tv_timepick);
        et_linkman=(EditText)windowview.findViewById(R.id.et_linkman);
        // The id field is display-only in every tag; it is disabled again further down for the
        // same reason.
        if(et_intId!=null)
        {
            et_intId.setEnabled(false);
        }
        if(tv_timepick!=null) tv_timepick.setOnClickListener(this);
        // Tag 5 reuses the pop_editsh layout but gives it the 任务详情 title and relabels the confirm
        // button 修改.
        if(tag==5)
        {
            tv_tittle.setText("任务详情");
            btn_ok.setText("修改");

        }
        else if(tag==6)
        {
            // The history view opens on today's date: date1 is today and date2 tomorrow, so the
            // first query covers one day.
            Date date=new Date();
            date.setTime(System.currentTimeMillis());
            // getYear counts from 1900 and getMonth from 0, hence +1900 and +1; fields are not
            // zero-padded, for example 2024-5-6.
            tv_timepick.setText(date.getYear()+1900+"-"+(date.getMonth()+1)+"-"+date.getDate());
            date1=date.getYear()+1900+"-"+(date.getMonth()+1)+"-"+date.getDate();
            // nextDay expects the zero-based month, so getMonth is passed unchanged.
            date2=nextDay(date.getYear()+1900,date.getMonth(),date.getDate());
            tv_timepick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a date restarts at page 1 and empties the adapter before searching,
                    // so rows of the old day never mix with the new ones. The picker always opens
                    // on today, because it reads the captured date, not the last picked one.
                    new DatePickerDialog(MyAddSHBaseActivity.this,3,new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            date1=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                            date2=nextDay(year,monthOfYear,dayOfMonth);
                            tv_timepick.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
                            page=1;
                            posTaskRunDetailInfoListAdapter.setListAndRefresh(null);
                            SearchTaskRunList();
                        }
                    },date.getYear()+1900,date.getMonth(),date.getDate()).show();
                }
            });

            // Created empty; SearchTaskRunList fills it through setListAndRefresh for page 1 and
            // addListAndRefresh for later pages.
            posTaskRunDetailInfoListAdapter=new PosTaskRunDetailInfoListAdapter(getApplicationContext(),null,null);
            myListView.setAdapter(posTaskRunDetailInfoListAdapter);
            // Pull-to-refresh asks for page 1 again, while load-more below advances the page
            // before the same search.
            swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    page=1;
                    SearchTaskRunList();
                }
            });

            swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    page++;
                    SearchTaskRunList();
                }
            });
            // Opening a history item closes the list popup, switches to tag 5 and rebuilds the
            // popup through the three-argument initPopupWindow, the only overload that takes the
            // task detail the edit view needs.
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    dialog.dismiss();
                    tag=5;
                    posTaskRunDetailInfo=posTaskRunDetailInfoListAdapter.getPosTaskRunDetailInfoList().get(position);
                   mytasktag=1;
                    // The map is centred on the record only when it has a point; this line casts
                    // the host to ActivityBusinessAndMap to reach its map.
                    if(posTaskRunDetailInfo.getPosInfo().getPoint()!=null) {
                        MapStatus ms = new MapStatus.Builder().target(new LatLng(posTaskRunDetailInfo.getPosInfo().getPoint().getLat(), posTaskRunDetailInfo.getPosInfo().getPoint().getLng())).build();
                        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(ms);
                        ((ActivityBusinessAndMap) MyAddSHBaseActivity.this).mBaiduMap.animateMapStatus(mMapStatusUpdate);
                    }
                    if(MyAddSHBaseActivity.this instanceof ActivityBusinessAndMap)
                    {
                        if(posTaskRunDetailInfo.isSuccess())
                        {
                        }

                    }
                    // The record's own picture path is passed, so the detail popup can preview it
                    // and the tag 5 dismiss rule keeps it.
                    initPopupWindow(posTaskRunDetailInfo.getPosInfo(), posTaskRunDetailInfo, posTaskRunDetailInfo.getPosInfo().getPicture());
                    showPopwindow();
                }
            });
            // First load of the history list for today, run as soon as the popup is built.
            SearchTaskRunList();

        }

        // For viewing and editing, text fields come from posInfo, except the address: on
        // ActivityBusinessAndMap it is the host's current location address, not the stored one.
        if(tag!=0&&posInfo!=null)
        {
            et_name.setText(posInfo.getName());
            et_linkman.setText(posInfo.getLinkman());
            et_intId.setText(""+posInfo.getIntId());

            if(MyAddSHBaseActivity.this instanceof ActivityBusinessAndMap) {
                et_address.setText(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current==null?"":((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress());
                // location_Current is checked for the address and before reading lat and lon
                // here.
                if(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current!=null) {
                    lat = ((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getLat();
                    lon = ((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getLon();
                }
            }
            else
            {

                et_address.setText(posInfo.getAddress());


            }
            et_phone.setText(posInfo.getTelephone());



        }
        else if(tag==0)
        {
            // In add mode only the address and coordinates are prefilled, from the host's current
            // location; a leading 中国 is dropped with substring(2), removing exactly those two
            // characters.
            if(MyAddSHBaseActivity.this instanceof ActivityBusinessAndMap) {
                et_address.setText(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current==null?"":(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress().startsWith("中国")?((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress().substring(2,((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress().length()):((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress()));
                if(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current!=null) {
                    lat = ((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getLat();
                    lon = ((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getLon();
                }
            }
            else
            {
                // Any host other than ActivityBusinessAndMap is cast to ActivitySHManger here, and
                // only this branch sets the 新增商户 title.
                et_address.setText(((ActivitySHManger)MyAddSHBaseActivity.this).location_Current==null?"":(((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getAddress().startsWith("中国")?((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getAddress().substring(2,((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getAddress().length()):((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getAddress()));

                if( ((ActivitySHManger)MyAddSHBaseActivity.this).location_Current!=null) {
                    lat = ((ActivitySHManger) MyAddSHBaseActivity.this).location_Current.getLat();
                    lon = ((ActivitySHManger) MyAddSHBaseActivity.this).location_Current.getLon();
                }
                tv_tittle.setText("新增商户");
            }
        }
        if(btn_choosemap!=null)
            btn_choosemap.setOnClickListener(this);
        if(et_intId!=null)
        {
            et_intId.setEnabled(false);
        }
        // Looked up in the activity layout, not in the popup.
        view=findViewById(R.id.view);
        if(btn_ok!=null)
            btn_ok.setOnClickListener(this);
        ll_photo=(LinearLayout)windowview.findViewById(R.id.ll_photo);
        // The photo row opens a small list dialog with two rows: position 0 takes a photo,
        // position 1 picks from the gallery.
        if(ll_photo!=null)
        ll_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local dialog shadows the popup field, so the dismiss below closes only the
                // chooser and the popup stays open.
                final Dialog dialog=new Dialog(MyAddSHBaseActivity.this,R.style.genaralDialog);
                ListView listView=new ListView(MyAddSHBaseActivity.this);
                dialog.setContentView(listView);
                ArrayList<String> list=new ArrayList<>();
                list.add("相机");
                list.add("相册");
                ArrayAdapter<String> mAdapter=new ArrayAdapter<String>(MyAddSHBaseActivity.this, R.layout.item_spinner, R.id.ItemName,list );
                listView.setAdapter(mAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        switch (position) {
                            // Without external storage the camera is not started and the picture
                            // fields stay as they were.
                            case 0:
                                // 判断SD卡
                                if (!CommonUtils.isExitsSdcard()) {
                                    Toast.makeText(MyAddSHBaseActivity.this,"sd卡不可用，不能拍照！",Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // 拍照 设置照片存放位置
                                String PATH=Environment.getExternalStorageDirectory()+"/";
                                // Photos go to an FH folder under external storage; mkdir creates
                                // only that last folder level.
                                File fileDir = new File(PATH + "FH");

                                if (!fileDir.exists()) { //如果不存在,则创建路径名
                                    fileDir.mkdir();
                                }
                                // Naming by the current millisecond count gives each shot its own
                                // file, for example 1700000000000.jpg.
                                File cameraFile = new File(fileDir.getAbsolutePath() + "/"
                                        + System.currentTimeMillis() + ".jpg");
                                // imageUri is set before the camera starts because the result for
                                // request 1 carries no Uri of its own; onActivityResult reads this
                                // field instead.
                                imageUri = Uri.fromFile(cameraFile);
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(intent, 1);
                                break;
                            case 1:
                                BitmapUtil.selectPicFromLocal(MyAddSHBaseActivity.this);
                                break;
                            default:
                                break;
                        }

                    }
                });
                dialog.show();

            }
        });
    }
    /**
     * Clears Glide's memory cache on the calling thread and its disk cache away from the main
     * thread: on the main looper it starts a new thread, elsewhere it clears directly, since Glide
     * does not allow disk clearing on the main thread. Exceptions are printed and otherwise
     * ignored.
     */
    public void  clearImageDiskCache()
    {
        Glide.get(getActivity()).clearMemory();
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(getActivity()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(getActivity()).clearDiskCache();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the popup from a record and its task detail for tags 0 to 5; any other tag leaves
     * windowview as it was. posInfo and posTaskRunDetailInfo must both be non-null, since
     * getStatus and getTaskInfo are called on them unchecked, and filePathq must not be null. Tag
     * 4 also needs a point on posInfo. Unlike the other overload, it fills the task content list,
     * the end date label, the expiry check and the refresh button.
     */
    public void initPopupWindow(PosInfo posInfo,PosTaskRunDetailInfo posTaskRunDetailInfo,String filePathq) {
        if(tag==0) {
            windowview = getLayoutInflater().inflate(R.layout.pop_addsh, null, false);
        }
        else  if(tag==2)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editshdetail, null, false);
            filePath=filePathq;
        }
        else  if(tag==3)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_visithistory, null, false);
        }
        else  if(tag==4)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editshinfo, null, false);
            // Tag 4 takes its coordinates from the stored point, and it stores the detail in the
            // field, which the parameter of the same name shadows for the rest of this method.
            lat=posInfo.getPoint().getLat();
            lon=posInfo.getPoint().getLng();
            this.posTaskRunDetailInfo=posTaskRunDetailInfo;
        }
        else if(tag==1)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editsh, null, false);
        }
        else if(tag==5)
        {

            windowview = getLayoutInflater().inflate(R.layout.pop_editsh, null, false);
        }
        tempimapath=filePathq;

        dialog = new Dialog(this, R.style.genaralDialog);
        RelativeLayout.LayoutParams  params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(windowview,params);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window =dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm =(WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowparams =window .getAttributes();
        window.setGravity(Gravity.BOTTOM);
        windowparams.width=width;
        window .setAttributes(windowparams);
        // Tags 4 and 5 keep the picture fields after dismissal; every other tag starts the next
        // popup with no picture.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (tag != 5&&tag!=4) {

                    filePath = "";
                    bitmap = null;
                    imageUri = null;
                    flag = 0;
                    tempimapath = "";
                }
            }
        });
            ll_gen = (FrameLayout) findViewById(R.id.ll_gen);
        btn_ok = (Button) windowview.findViewById(R.id.btn_ok);
        tv_tittle = (TextView) windowview.findViewById(R.id.tv_tittle);
        btn_choosemap = (Button) windowview.findViewById(R.id.btn_choosemap);
        ll_neirong = (LinearLayout) windowview.findViewById(R.id.ll_neirong);
        list_neirong = (ListView) windowview.findViewById(R.id.list_neirong);
        btn_refresh = (Button) windowview.findViewById(R.id.btn_refresh);
        ll_photo = (LinearLayout) windowview.findViewById(R.id.ll_photo);
        ima_delete = (ImageView) windowview.findViewById(R.id.ima_delete);
        cb_linkman=(CheckBox) windowview.findViewById(R.id.cb_linkman);
        ll_id = (LinearLayout) windowview.findViewById(R.id.ll_id);
        et_name = (EditText) windowview.findViewById(R.id.et_name);
        et_linkman=(EditText)windowview.findViewById(R.id.et_linkman);
        et_address = (EditText) windowview.findViewById(R.id.et_address);
        et_phone = (EditText) windowview.findViewById(R.id.et_phone);
        et_intId = (EditText) windowview.findViewById(R.id.et_intId);
        cb_name=(CheckBox) windowview.findViewById(R.id.cb_name);
        cb_address=(CheckBox) windowview.findViewById(R.id.cb_address);
        cb_phone=(CheckBox) windowview.findViewById(R.id.cb_phone);
        cb_photo=(CheckBox) windowview.findViewById(R.id.cb_photo);

        ima_currentlocation = (ImageView) windowview.findViewById(R.id.ima_currentlocation);
        if(ima_currentlocation!=null)
            ima_currentlocation.setOnClickListener(this);
        tv_enddate=(TextView)windowview.findViewById(R.id.tv_enddate);
        // The end date label shows only a usable end date: a missing task, a missing date or a
        // date that formats as 0001-01-01 all leave the label empty.
        if(tv_enddate!=null&&posTaskRunDetailInfo.getTaskInfo()!=null&&posTaskRunDetailInfo.getTaskInfo().getTaskEndDate()!=null)
        {
            if(!"0001-01-01".equals(TimeHelper.formatServerTimeShot(posTaskRunDetailInfo.getTaskInfo().getTaskEndDate())))
            {
                tv_enddate.setText("截止日期:"+TimeHelper.formatServerTimeShot(posTaskRunDetailInfo.getTaskInfo().getTaskEndDate()));
            }
            else
                tv_enddate.setText("");

        }
        else if(tv_enddate != null)
            tv_enddate.setText("");
        btn_deleteima=(Button)windowview.findViewById(R.id.btn_deleteima);
        if(btn_deleteima!=null)
        btn_deleteima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imabt_addpicture.setImageResource(R.mipmap.shpic);
                btn_deleteima.setVisibility(View.GONE);
                filePath="";
                bitmap=null;
                imageUri=null;
                flag=0;
                tempimapath="";
            }
        });
        // PopListAdapter gets mode 1 for the editable tags 1 and 5 and mode 0 for every other tag.
        if (list_neirong != null) {
            if(tag==1||tag==5)
                mAdapter = new PopListAdapter(getApplicationContext(), posTaskRunDetailInfo, 1);
            else
            mAdapter=new PopListAdapter(getApplicationContext(),posTaskRunDetailInfo,0);
            list_neirong.setAdapter(mAdapter);
                // The list is measured with no size limits; if it needs more than 50 pixels, its
                // height is capped at 200 pixels so longer content scrolls inside the popup. The
                // cast requires the list's parent to be a RelativeLayout.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                list_neirong.measure(w, h);
                if(list_neirong.getMeasuredHeight()>50)
                {
                    RelativeLayout.LayoutParams  params1;
                params1=(RelativeLayout.LayoutParams )list_neirong.getLayoutParams();
                    params1.height=200;
                list_neirong.setLayoutParams(params1);
                }
        }
        // imabt_addpicture is looked up after the delete listener is set; that listener reads the
        // field only when clicked, by which time it is assigned.
        cb_set = (CheckBox) windowview.findViewById(R.id.cb_set);
        imabt_addpicture = (ImageButton) windowview.findViewById(R.id.imabt_addpicture);
        if(imabt_addpicture!=null) {
            if (!filePathq.equals("")) {

                Glide.with(this).load(filePathq).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.img_team_default_user).into(imabt_addpicture);
                clearImageDiskCache();
                if (btn_deleteima != null) btn_deleteima.setVisibility(View.VISIBLE);
            }
        }
        // Same preview rules as in the other overload: new bitmap first, then the starting path,
        // otherwise nothing.
        if(imabt_addpicture!=null)
            imabt_addpicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(tempimapath.equals("")) {
                        if(flag==1)
                        {
                            Intent intent= new Intent(getApplicationContext(),ActivityShowPhoto.class);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bitmapByte = baos.toByteArray();
                            intent.putExtra("bitmap", bitmapByte);
                            startActivity(intent);
                        }
                        else
                        imabt_addpicture.setFocusable(false);

                    }
                    else {
                        if(flag==1)
                        {
                            Intent intent= new Intent(getApplicationContext(),ActivityShowPhoto.class);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bitmapByte = baos.toByteArray();
                            intent.putExtra("bitmap", bitmapByte);
                            startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(getApplicationContext(), ActivityShowPhoto.class);
                            intent.putExtra("imapath", tempimapath);
                            startActivity(intent);
                        }
                    }
                }
            });

        if(ima_delete!=null)
            ima_delete.setOnClickListener(this);
        // The refresh button acts on its own label: when it reads 更新商户资料 the popup is rebuilt as
        // tag 4 with the record's picture as filePath; any other label only closes the popup.
        if(btn_refresh!=null)
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(btn_refresh.getText().equals("更新商户资料"))
                    {
                        dialog.dismiss();
                        tag=4;
                        filePath=posTaskRunDetailInfo.getPosInfo().getPicture();
                        initPopupWindow(posInfo,posTaskRunDetailInfo,posInfo.getPicture());
                        showPopwindow();
                    }
                    else
                        dialog.dismiss();
                }
            });
        // Tags 3 and 4 only display data: every text field and the photo row are disabled.
        if(tag==3||tag==4)
        {
            et_name.setEnabled(false);
            et_intId.setEnabled(false);
            et_address.setEnabled(false);
            et_phone.setEnabled(false);
            et_linkman.setEnabled(false);
            ll_photo.setEnabled(false);
        }
        else if(tag==5)
        {
            tv_tittle.setText("任务详情");
            btn_ok.setText("修改");
            et_intId.setEnabled(false);

        }
        // For tag 5 on ActivityBusinessAndMap the stored address is shown; other non-zero tags
        // there show the host's current address and take its coordinates, which replaces the point
        // tag 4 set above. On ActivitySHManger the stored address is shown and lat and lon are
        // left alone.
        if(tag!=0)
        {
            et_name.setText(posInfo.getName());
            et_linkman.setText(posInfo.getLinkman());
            et_intId.setText(""+posInfo.getIntId());

            if(MyAddSHBaseActivity.this instanceof ActivityBusinessAndMap) {
              if(tag==5) et_address.setText(posInfo.getAddress());
                else
              {
                et_address.setText(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current==null?"":((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress());
                if(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current!=null) {
                    lat = ((ActivityBusinessAndMap) MyAddSHBaseActivity.this).location_Current.getLat();
                    lon = ((ActivityBusinessAndMap) MyAddSHBaseActivity.this).location_Current.getLon();
                }
              }
            }
            else
            {

                et_address.setText(posInfo.getAddress());

            }
            et_phone.setText(posInfo.getTelephone());



        }
        else if(tag==0)
        {
            // Unlike the other overload, add mode here keeps any 中国 prefix on the address.
            if(MyAddSHBaseActivity.this instanceof ActivityBusinessAndMap) {
                et_address.setText(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current==null?"":((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getAddress());
                // In add mode, lat and lon are read only when location_Current exists, as for the
                // address on the line before.
                if(((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current!=null) {
                    lat = ((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getLat();
                    lon = ((ActivityBusinessAndMap)MyAddSHBaseActivity.this).location_Current.getLon();
                }
            }
            else
            {
                et_address.setText(((ActivitySHManger)MyAddSHBaseActivity.this).location_Current==null?"":((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getAddress());
                if(((ActivitySHManger)MyAddSHBaseActivity.this).location_Current!=null) {
                    lat = ((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getLat();
                    lon = ((ActivitySHManger)MyAddSHBaseActivity.this).location_Current.getLon();
                }
            }
        }
        if(et_intId!=null)
        {
            et_intId.setEnabled(false);
        }
        // Picking a place on the map is offered only when the record's status is 0; any other
        // status hides the button.
        if(posInfo.getStatus()==0&&btn_choosemap!=null)
            btn_choosemap.setVisibility(View.VISIBLE);
        else
        {
            if(btn_choosemap!=null) btn_choosemap.setVisibility(View.GONE);
        }
        if(btn_choosemap!=null) btn_choosemap.setOnClickListener(this);

        view=findViewById(R.id.view);
        if(btn_ok!=null)
            btn_ok.setOnClickListener(this);
        // A real end date in the past blocks confirming: getMillionTimeFromT turns the end into
        // local epoch milliseconds and compares it with now. For example, an end of
        // 2024-05-06T13:45:10 checked after that moment disables btn_ok and relabels it 任务已过期,
        // replacing 修改 for tag 5; a missing or 0001-01-01 end leaves the button untouched.
        if(posTaskRunDetailInfo.getTaskInfo()!=null&&posTaskRunDetailInfo.getTaskInfo().getTaskEndDate()!=null&&!"0001-01-01".equals(TimeHelper.formatServerTimeShot(posTaskRunDetailInfo.getTaskInfo().getTaskEndDate())))
        {
            if(getMillionTimeFromT(posTaskRunDetailInfo.getTaskInfo().getTaskEndDate())>System.currentTimeMillis())
                btn_ok.setEnabled(true);
            else
            {
                btn_ok.setEnabled(false);
                btn_ok.setText("任务已过期");
            }
        }

        // Same two-row camera or gallery chooser as in the other overload, with the same local
        // dialog that closes only itself.
        if(ll_photo!=null)
            ll_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog=new Dialog(MyAddSHBaseActivity.this,R.style.genaralDialog);
                    ListView listView=new ListView(MyAddSHBaseActivity.this);
                    dialog.setContentView(listView);
                    ArrayList<String> list=new ArrayList<>();
                    list.add("相机");
                    list.add("相册");
                    ArrayAdapter<String> mAdapter=new ArrayAdapter<String>(MyAddSHBaseActivity.this, R.layout.item_spinner, R.id.ItemName,list );
                    listView.setAdapter(mAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            switch (position) {
                                case 0:
                                    // 判断SD卡
                                    if (!CommonUtils.isExitsSdcard()) {
                                        Toast.makeText(MyAddSHBaseActivity.this,"sd卡不可用，不能拍照！",Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // 拍照 设置照片存放位置
                                    String PATH=Environment.getExternalStorageDirectory()+"/";
                                    File fileDir = new File(PATH + "FH");

                                    if (!fileDir.exists()) { //如果不存在,则创建路径名
                                        fileDir.mkdir();
                                    }
                                    File cameraFile = new File(fileDir.getAbsolutePath() + "/"
                                            + System.currentTimeMillis() + ".jpg");
                                    imageUri = Uri.fromFile(cameraFile);
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    startActivityForResult(intent, 1);
                                    break;
                                case 1:
                                    BitmapUtil.selectPicFromLocal(MyAddSHBaseActivity.this);
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    dialog.show();

                }
            });

    }
    /**
     * Turns "yyyy-MM-ddTHH:mm:ss" into epoch milliseconds in the device's time zone. Any offset in
     * the string is ignored. Any fraction of a second, such as the ".5" in "10.5", is dropped.
     * For example, "2024-05-06T13:45:10" becomes Date(124, 4, 6, 13, 45,
     * 10).
     */
    long getMillionTimeFromT(String timewithT)
    {
        // Needs a T separator and three colon-separated time fields; any other shape throws an
        // index or number format exception, which this method does not catch.
        String[] strings=timewithT.split("T");
        String[] strings1=strings[0].split("-");
        String[] strings2=strings[1].split(":");
        // Date months are zero-based
        Date date=new Date(Integer.parseInt(strings1[0])-1900,Integer.parseInt(strings1[1])-1,Integer.parseInt(strings1[2]),Integer.parseInt(strings2[0]),Integer.parseInt(strings2[1]),Integer.parseInt(strings2[2].split("[^0-9]")[0]));
        return  date.getTime();
    }

    /**
     * Returns the day after the given date as "y-M-d". month is zero-based.
     */
    private String nextDay(int year,int month,int day)
    {
        // The Date constructor rolls day+1 over month and year ends: nextDay(2023, 11, 31) builds
        // Date(123, 11, 32), which is 2024-01-01, and returns 2024-1-1 without zero padding.
        Date next=new Date(year-1900,month,day+1);
        return next.getYear()+1900+"-"+(next.getMonth()+1)+"-"+next.getDate();
    }

    /**
     * Starts the layout's refresh animation, then queries SearchTaskRunList directly with the
     * current page and dates.
     */
    void loadhisttorylist()
    {
        swipeToLoadLayout.startRefresh();
        SearchTaskRunList();
    }

    /**
     * Posts one page of the current user's updated task runs between date1 and date2 and loads
     * them into the history adapter. It casts this to ActivityBusinessAndMap for the org id and
     * needs date1, date2, the adapter and swipeToLoadLayout set, as the tag 6 popup does before
     * its first call.
     */
    void SearchTaskRunList()
    {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("userId",BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("orgId",((ActivityBusinessAndMap)this).orgid);
            jsonObject.put("onlyRun",false);
            jsonObject.put("typeofSuccess",2);
            jsonObject.put("onlyUpdated",true);
            // Each bound is the y-M-d day plus a fixed time and +08:00 offset, for example date1
            // 2024-5-6 becomes 2024-5-6T00:00:36.6767101+08:00.
            jsonObject.put("beginDate",date1+"T00:00:36.6767101+08:00");
            jsonObject.put("endDate",date2+"T00:00:36.6767101+08:00");
            jsonObject.put("sortType",0);
            jsonObject.put("myPoint",0);
            jsonObject.put("pageIndex",page);
            jsonObject.put("pageSize",Pagesize);
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with the fields put so far.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchTaskRunList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 is never lowered.
                if (page > 1) page--;
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response) {
                swipeToLoadLayout.setLoadingMore(false);
                swipeToLoadLayout.setRefreshing(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {

                        // A positive total fills the list: page 1 replaces the rows, later pages
                        // append them. A zero total shows the 暂无数据 empty view and leaves the
                        // adapter's rows as they are.
                        if(total>0)
                        {
                            infolist=GsonHelper.getGson().fromJson(items,new TypeToken<ArrayList<PosTaskRunDetailInfo>>(){}.getType());
                            if(page==1)
                                posTaskRunDetailInfoListAdapter.setListAndRefresh(infolist);
                            else
                                posTaskRunDetailInfoListAdapter.addListAndRefresh(infolist);

                        }
                        else
                        {
                            setEmptyView(myListView, "暂无数据", (ViewGroup) swipeToLoadLayout.getParent());
                        }
                        swipeToLoadLayout.closedLoadmore(page,Pagesize,total);
                    }

                    @Override
                    public void onFailure(int error, String msg) {

                        // Both indicators are stopped again and the message is shown; unlike
                        // onError, page is not stepped back here.
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToast_Short(msg, MyAddSHBaseActivity.this);
                    }
                });
            }
        });
    }


    /**
     * The camera is started with request 1 and its result goes on to BitmapUtil.startPhotoZoom
     * with imageUri; request 2 first takes imageUri from the returned data, then does the same.
     * Case 0 turns imageUri into the chosen picture. Request 101 carries a map pick and 102 a
     * department import.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // A cancelled result hides the delete button but leaves any earlier picture fields
                // unchanged.
                if (resultCode == RESULT_OK) {
                    if (imageUri != null) {
                        bitmap = BitmapUtil.getBitmapFromURI(this, imageUri);
                        imabt_addpicture.setImageBitmap(bitmap);
                        // filePath becomes the path returned by BitmapHelper, the file the upload
                        // methods later send; flag 1 then lets the preview use bitmap.
                        filePath=BitmapHelper.compressBitmap(getApplicationContext(),bitmap,100L);
                        flag=1;
                        btn_deleteima.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    btn_deleteima.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    BitmapUtil.startPhotoZoom(this, imageUri, 0);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // The gallery's Uri replaces imageUri so the next steps read the picked
                        // image; any exception, including one from null data, is printed and
                        // dropped.
                        imageUri = data.getData();
                        BitmapUtil.startPhotoZoom(this, imageUri, 0);

                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
                break;
            case 101:
                if (data != null) {

                    // Missing extras default to 0, so the coordinates become 0.0 when the picker
                    // omits them.
                    lon = data.getDoubleExtra("Lon", 0);
                    lat = data.getDoubleExtra("Lat", 0);
                    et_address.setText(data.getStringExtra("address"));
                }
                break;
            case 102:
                // The chosen departments are read from BaseApplication, not from the result
                // intent; data is only checked for null. This path casts the host to
                // ActivitySHManger for its org id.
                if (data != null) {
                    ArrayList<Node> nodes=BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam();
                    this.UnitToPos(getDpmIds(nodes),((ActivitySHManger)this).orgId);

                }
                break;


            default:
                break;
        }

    }
    /**
     * Keeps the input order; an empty input gives an empty list, which UnitToPos answers with a
     * toast and no request.
     */
    ArrayList<String> getDpmIds(ArrayList<Node> departmentBases)
    {
        ArrayList<String> ids=new ArrayList<String>();
        for(int i=0;i<departmentBases.size();i++)
        {
            ids.add(departmentBases.get(i).getId());
        }
        return ids;
    }

    /**
     * Collects the ids of a CustomNodeList in list order.
     */
    private ArrayList<String> setSHfromTeammanger(CustomNodeList sHfromTeammanger) {
        ArrayList<String> list=new ArrayList<>();
        for (int i = 0; i < sHfromTeammanger.size(); i++) {
            list.add(sHfromTeammanger.get(i).getId());
        }
        return  list;
    }


    /**
     * Posts the selected unit ids with an empty user list: ids a and b for org o give the body
     * {UnitIds:[a,b], UserIds:[], OrgId:o}. On success it shows a toast and, on ActivitySHManger,
     * reloads the list; errors only show a toast.
     */
    private void UnitToPos(ArrayList<String> list,String OrgId) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray=new JSONArray();

        if(list.size()==0)
        {
            ToastUtil.showToast_Short("未选择", this);
        }
        else
        {
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i));
            }
            try {
                JSONArray jsonArray2=new JSONArray();
                jsonObject.put("UnitIds", jsonArray);
                jsonObject.put("UserIds",jsonArray2);
                jsonObject.put("OrgId", OrgId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtils.postString().url(APIConstant.UnitToPos).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtil.showToast_Short(getString(R.string.http_failure), MyAddSHBaseActivity.this);
                }

                @Override
                public void onResponse(String response) {

                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {

                            ToastUtil.showToast_Short("导入成功", MyAddSHBaseActivity.this);
                            if(MyAddSHBaseActivity.this instanceof ActivitySHManger)
                            {
                                ((ActivitySHManger) MyAddSHBaseActivity.this).loadList();
                            }

                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast_Short(msg, MyAddSHBaseActivity.this);
                        }
                    });

                }
            });
        }
    }
    /**
     * Runs after BaseActivity's own handling for views that registered this; only the location
     * icon and the add entry are matched here, so other registered views such as btn_ok and
     * btn_choosemap get only the base handling unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ima_currentlocation:
                // The result arrives in onGetLocationSuccess, which uses it only while the popup
                // is showing.
                customLocationListener.getMyLocation();
                break;
            case R.id.ll_addsh:
                // Import starts the department chooser with request 102 and the org id; manual add
                // resets tag and flag and opens an empty add popup.
                new ActionSheetDialog(this).builder().setCancelable(true)
                        .setTitle("选择添加商户方式")
                        .addSheetItem("从团队管理中添加商户", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent=new Intent();
                                        intent.putExtra("orgid",((ActivitySHManger)MyAddSHBaseActivity.this).orgId);
                                        intent.setClass(MyAddSHBaseActivity.this,ActivityChooseDepartmentImportSh.class);
                                        startActivityForResult(intent,102);
                                    }
                                }).addSheetItem("手动添加", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tag = 0;
                                flag=0;
                                // Passing null is accepted because the two-argument overload reads
                                // posInfo only when tag is not 0.
                                initPopupWindow(null, "");
                                showPopwindow();
                            }
                        }).show();
                break;
        }
    }
    protected abstract void showPopwindow();
    /**
     * Uploads filePath as the multipart field file for the given id, then closes the progress
     * dialog and the popup. An empty filePath skips the request and closes both at once. Success
     * resets filePath and flag, so the same picture is not sent twice; a network error closes the
     * popup, while a server failure leaves it open.
     */
    public void AddPictureImg(String id)
    {
        if(!filePath.equals(""))
        {


        // The id is passed in the query string, for example ?id=42, and the file name sent is the
        // last part of filePath.
        OkHttpUtils.post().addFile("file",new File(filePath).getName(),new File(filePath))
                .url(APIConstant.AddPictureImg+"?id="+id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                if(dialog.isShowing())
                {
                    dialog.dismiss();
                }
                ToastUtil.showToast_Short("上传失败，请检查网络", MyAddSHBaseActivity.this);

            }

            @Override
            public void onResponse(String response) {
                dismissDialog();



                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        if(dialog.isShowing())
                        {
                            dialog.dismiss();
                        }
                        filePath="";
                        flag=0;
                        ToastUtil.showToast_Short("上传成功",MyAddSHBaseActivity.this);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToast_Short(msg, MyAddSHBaseActivity.this);
                    }
                });

            }
        });
        }
        else
        {
            dismissDialog();
            if(dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
    }
    /**
     * Sends filePath to the task picture endpoint in the same way, but without the empty-path
     * check and without touching any dialog; success resets filePath and flag.
     */
    void AddTaskPictureImg(String id)
    {
        OkHttpUtils.post().addFile("file",new File(filePath).getName(),new File(filePath))
                .url(APIConstant.AddTaskPictureImg+"?id="+id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast_Short("上传失败，请检查网络", MyAddSHBaseActivity.this);

            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        filePath="";
                        flag=0;
                        ToastUtil.showToast_Short("上传成功",MyAddSHBaseActivity.this);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast_Short(msg, MyAddSHBaseActivity.this);
                    }
                });

            }
        });
    }
    /**
     * A fix is used only while the popup is showing: the coordinates always update, the address
     * only when it starts with 中国, which is dropped, and destroyLocation is called. With no popup
     * showing, the fix is ignored and destroyLocation is not called.
     */
    @Override
    public void onGetLocationSuccess(BDLocation location) {

        if(dialog!=null&&dialog.isShowing())
        {
            if(et_address!=null&&location.getAddrStr().startsWith("中国"))
            {
                et_address.setText(location.getAddrStr().substring(2,location.getAddrStr().length()));
            }
            lon=location.getLongitude();
            lat=location.getLatitude();
            customLocationListener.destroyLocation();
        }

    }

    /**
     * Failures are ignored; lat, lon and the address keep their earlier values.
     */
    @Override
    public void onGetLocationFail(String msg) {

    }
}
