/*
 * Screen for submitting a task report for a point of sale, either for a planned task (the
 * posEpInPlanInfo extra) or as a re-report of an earlier run (the data extra, used when the first
 * is absent). initViews fills the form from whichever object was passed, loads the report template
 * or the earlier history into the list adapter, and wires up location, map choice, photo capture
 * and the submit button. On submit, any picked photo is uploaded first; then reportTask builds one
 * JSON body from the adapter answers, the device location, the chosen map location and the reverse
 * lookup in myGeoInfo, and posts it. myCurrentLocation, myChoosedLocation and myGeoInfo are filled
 * asynchronously by several callbacks, and reportTask aborts until the device location and the
 * lookup are present. After a successful post the screen either finishes or shows a QR code dialog
 * and finishes when that dialog closes.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityChooseMap;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityShowPhoto;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.PopListAdapterNew;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInPlanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpReprotDetailInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpTaskReportInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.UploadFileResponse;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.location.MyLocation;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.BitmapUtil;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;
import rx.functions.Func1;

public class ActivityReportTask extends BaseActivity {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.ima_currentlocation)
    ImageView imaCurrentlocation;
    @Bind(R.id.btn_choosemap)
    TextView btnChoosemap;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.list_neirong)
    ListView listNeirong;
    @Bind(R.id.imabt_addpicture)
    ImageButton imabtAddpicture;
    @Bind(R.id.tv_deletepic)
    TextView tvDeletepic;

    @Bind(R.id.ll_photo)
    LinearLayout llPhoto;
    /**
     * Holds either a PosEpReportInfo template or a PosEpRunHistory. reportTask casts getInfo() to
     * one or the other by testing posEpInPlanInfo for null, so the adapter content must match the
     * mode.
     */
    PopListAdapterNew mAdapter;
    @Bind(R.id.btn_ok)
    Button btnOk;
    /**
     * bitmap, filePath and imageUri together describe the picked photo. A non-empty filePath is
     * what makes submit upload a picture first, and the delete button clears all three at once.
     */
    Bitmap bitmap;
    /**
     * myCurrentLocation is the device position sent as reportLoc. myChoosedLocation is the shop
     * position sent as posInfo.loc; it is set from stored coordinates, from the current-location
     * button or from the map chooser.
     */
    MyLocation myCurrentLocation, myChoosedLocation;
    String filePath;
    Uri imageUri;
    /**
     * A null posEpInPlanInfo is treated as re-report mode, and posEpRunHistory is then
     * dereferenced without a check, so at least one of the two must be passed in.
     */
    PosEpInPlanInfo posEpInPlanInfo;
    PosEpRunHistory posEpRunHistory;

    /**
     * Created in initViews only when the intent carries no current location, so it may stay null.
     */
    CustomLocationListener customLocationListener;
    @Bind(R.id.tv_enddate)
    TextView tvEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reporttask);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Binding must come after setContentView so the ids resolve, and before initViews, which
        // uses every bound field.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        //获取intent
        posEpInPlanInfo = (PosEpInPlanInfo) getIntent().getSerializableExtra("posEpInPlanInfo");
        // The keys differ by mode: "posEpInPlanInfo" for a new report and "data" for a re-report
        // history. The optional "mCurrentLocation", when present, skips device location
        // altogether.
        posEpRunHistory = (PosEpRunHistory) getIntent().getSerializableExtra("data");
        myCurrentLocation = (MyLocation) getIntent().getSerializableExtra("mCurrentLocation");

        // Without a passed-in location a location request starts here. The callback stops further
        // updates first and then turns the fix into myCurrentLocation, either directly or through
        // a reverse lookup.
        if (myCurrentLocation == null) {
            customLocationListener = new CustomLocationListener(this, new CustomLocationListener.GetLocationListener() {
                @Override
                public void onGetLocationSuccess(BDLocation location) {
                    customLocationListener.destroyLocation();//防连续定位
                    if (location != null) {
                        // Example: a fix with coordinates and an address becomes myCurrentLocation
                        // at once. Coordinates without an address go to GetMyPlaceByCoord with
                        // ForCurrent true, which builds myCurrentLocation from the formatted
                        // address. A fix of (0.0, 0.0), or a null location, restarts the request.
                        // A fix with only one zero coordinate matches no branch and is dropped.
                        if (location.getLatitude() != 0.0
                                && location.getLongitude() != 0.0
                                && !StringHelper.isEmpty(location.getAddrStr())) {
                            myCurrentLocation = new MyLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
                        } else if (location.getLatitude() != 0.0
                                && location.getLongitude() != 0.0
                                && StringHelper.isEmpty(location.getAddrStr())) {
                            GetMyPlaceByCoord(true, location.getLatitude(), location.getLongitude());
                        } else if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0) {
                            customLocationListener.getMyLocation();
                        }
                    } else {
                        customLocationListener.getMyLocation();
                    }
                }

                @Override
                public void onGetLocationFail(String msg) {
                    // A failure only shows the message; myCurrentLocation stays null and the
                    // submit asks for it again later.
                    ToastUtil.showToast(msg);
                }
            });
            customLocationListener.getMyLocation();
        }

        // The title, end date and button label depend on the mode. In re-report mode the end date
        // is blank here and is filled when the history request returns.
        title.setText(posEpInPlanInfo != null ? "任务上报" : "重新上报");
        tvEndDate.setText(posEpInPlanInfo != null ? TimeHelper.formatServerTimeAndSecond(posEpInPlanInfo.getLastDateSet()) : "");
        etName.setText(posEpInPlanInfo != null ? posEpInPlanInfo.getName() : posEpRunHistory.getPosInfo().getName());
        etAddress.setText(posEpInPlanInfo != null ? posEpInPlanInfo.getAddress() : posEpRunHistory.getPosInfo().getAddress());
        etPhone.setText(posEpInPlanInfo != null ? posEpInPlanInfo.getPhone() : posEpRunHistory.getPosInfo().getPhone());
        // The longer label is chosen when the plan's isPosConfirm is true. reportTask later
        // compares the button text with this same literal to decide whether to show the QR
        // confirmation, so the two strings must stay identical.
        btnOk.setText(posEpInPlanInfo != null ? posEpInPlanInfo.getPlanInfo().isPosConfirm() ?
                "上报并生成二维码" : "上报" : posEpRunHistory.getPlanInfo().isPosConfirm() ? "上报并生成二维码" : "上报");
        // A stored shop position seeds myChoosedLocation only when both coordinates are non-zero.
        // Otherwise the field stays null, and posInfo.loc is sent as an empty object unless the
        // user picks a location.
        if (posEpInPlanInfo != null && posEpInPlanInfo.getLoc() != null
                && posEpInPlanInfo.getLoc().getLng() != 0d && posEpInPlanInfo.getLoc().getLat() != 0d)
            myChoosedLocation = new MyLocation(posEpInPlanInfo.getLoc().getLat(), posEpInPlanInfo.getLoc().getLng(), posEpInPlanInfo.getAddress());
        if (posEpRunHistory != null && posEpRunHistory.getPosInfo().getLoc() != null
                && posEpRunHistory.getPosInfo().getLoc().getLat() != 0d
                && posEpRunHistory.getPosInfo().getLoc().getLng() != 0d)
            myChoosedLocation = new MyLocation(posEpRunHistory.getPosInfo().getLoc().getLat(), posEpRunHistory.getPosInfo().getLoc().getLng(), posEpRunHistory.getPosInfo().getAddress());
        // The adapter starts empty and is filled by one of the two requests below. Until then
        // getInfo() is null, and reportTask checks for that.
        mAdapter = new PopListAdapterNew(this, null, 1);
        listNeirong.setAdapter(mAdapter);

        // In task mode with no reportId no template is loaded, so the list stays empty and
        // reportTask sends an empty reports array.
        if (posEpInPlanInfo != null) {
            if (posEpInPlanInfo.getPlanInfo().getReportId() != null) {
                getReportMobanInfoById(posEpInPlanInfo.getPlanInfo().getReportId());
            }
        } else {
            getPosTaskHistoryInfoById(posEpRunHistory.getId());
        }
        // Clearing the picture resets filePath, bitmap and imageUri together, so submit goes back
        // to the path without an upload. image_url is left as it is, so in re-report mode a later
        // tap on the picture still opens the server image.
        tvDeletepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filePath = "";
                bitmap = null;
                imageUri = null;
                v.setVisibility(View.GONE);
                Glide.with(getActivity()).load(R.mipmap.shpic).into(imabtAddpicture);
            }
        });


        Glide.with(getActivity()).load(R.mipmap.shpic).into(imabtAddpicture);
        // A tap previews the picture. A local photo is re-encoded and passed as the "bitmap"
        // extra; otherwise the server URL is passed as "imapath". With neither, the tap does
        // nothing.
        imabtAddpicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filePath == null || filePath.equals("")) {
                    if (image_url == null || image_url.equals("")) {
                        return;
                    } else {
                        Intent intent = new Intent(ActivityReportTask.this, ActivityShowPhoto.class);
                        intent.putExtra("imapath", image_url);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ActivityReportTask.this, ActivityShowPhoto.class);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect, and the whole bitmap
                    // travels in the intent as bytes.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bitmapByte = baos.toByteArray();
                    intent.putExtra("bitmap", bitmapByte);
                    startActivity(intent);
                }

            }
        });

        // throttleFirst passes the first tap and drops any others within 500 ms. With a known
        // device location the button copies it into myChoosedLocation and the address field.
        // Otherwise it only restarts location, and the user must tap again once a fix has arrived.
        RxView.clicks(imaCurrentlocation).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (myCurrentLocation == null) {
                            customLocationListener.getMyLocation();
                        } else {
                            myChoosedLocation = myCurrentLocation;
                            etAddress.setText(myCurrentLocation.getAddress());
                        }
                    }
                });
        // The map chooser is started without a request code, so its choice does not come back
        // through onActivityResult. The RxBus subscription for event 1 below handles it.
        RxView.clicks(btnChoosemap).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(ActivityReportTask.this, ActivityChooseMap.class);
                        startActivity(intent);
                    }
                });
        // Each event 1 carries a Bundle with Lat, Lon and address, and missing coordinates default
        // to 0.0. The point becomes myChoosedLocation and is looked up with ForCurrent false,
        // which refreshes only myGeoInfo. The city and district sent later therefore follow
        // whichever lookup answered last. The subscription ends on DESTROY.
        RxBus.with(this).setEvent(1).setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> events) {

                        Bundle bundle = (Bundle) events.getContent();
                        myChoosedLocation = new MyLocation(bundle.getDouble("Lat", 0.0), bundle.getDouble("Lon", 0.0), bundle.getString("address"));
                        if (etAddress != null)
                            etAddress.setText(myChoosedLocation.getAddress());

                        GetMyPlaceByCoord(false, myChoosedLocation.getLat(), myChoosedLocation.getLon());
                    }
                }).onError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.showToast(throwable.toString());
            }
        }).create();


        // The final copies let the anonymous subscriber capture the values. The handler itself
        // still tests the field posEpInPlanInfo, which holds the same reference.
        final PosEpInPlanInfo finalPosEpInPlanInfo = posEpInPlanInfo;
        final PosEpRunHistory finalPosEpRunHistory = posEpRunHistory;
        // Submit has no throttle, so each tap starts its own upload or report. Without a picture
        // the report is sent at once with an empty image list. With one, uploadFiletoLocation
        // sends the file and its success callback calls reportTask with the returned paths.
        // Re-reports pass the history id, which reportTask appends to the URL; new reports pass ""
        // to get the plain URL.
        RxView.clicks(btnOk).compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(this.<Void>applySchedulers_ImmeMain())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        if (posEpInPlanInfo == null) {
                            if (filePath == null || filePath.equals("")) {
                                reportTask(null, finalPosEpRunHistory,
                                        etName.getText().toString(),
                                        etPhone.getText().toString(),
                                        etAddress.getText().toString(),
                                        finalPosEpRunHistory.getId(),
                                        new ArrayList<String>());
                            } else {
                                uploadFiletoLocation(filePath);
                            }

                        } else {
                            if (filePath == null || filePath.equals("")) {
                                reportTask(finalPosEpInPlanInfo, null,
                                        etName.getText().toString(),
                                        etPhone.getText().toString(),
                                        etAddress.getText().toString(), "",
                                        new ArrayList<String>());
                            } else {
                                uploadFiletoLocation(filePath);
                            }

                        }

                    }
                });


        // Each tap on the photo area builds a fresh two-item list and dialog in the two map steps,
        // then shows the dialog on the main thread. Item 0 is the camera and item 1 the gallery.
        RxView.clicks(llPhoto)
                .compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY))
                .map(new Func1<Void, View>() {
                    @Override
                    public View call(Void aVoid) {
                        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.listview, null, false);
                        ListView listView = (ListView) inflate.findViewById(R.id.listview);

                        List<String> list = new ArrayList<>();
                        list.add("相机");
                        list.add("相册");
                        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(ActivityReportTask.this, R.layout.item_textview, R.id.text, list);
                        listView.setAdapter(mAdapter);
                        return inflate;
                    }
                })
                .map(new Func1<View, Dialog>() {
                    @Override
                    public Dialog call(View listView) {
                        final Dialog dialog = new Dialog(ActivityReportTask.this, R.style.ListDialog);
                        dialog.setContentView(listView);
                        // The view has layout params here because setContentView has just added it
                        // to the dialog; the width is then widened to fill the dialog.
                        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        listView.setLayoutParams(layoutParams);

                        // This item-click subscription is bound to the activity lifecycle, not to
                        // the dialog. The dialog is dismissed before the choice is acted on.
                        RxAdapterView.itemClicks((AdapterView<?>) listView.findViewById(R.id.listview))
                                .compose(ActivityReportTask.this.<Integer>bindToLifecycle())
                                .compose(ActivityReportTask.this.<Integer>applySchedulers_ImmeMain())
                                .subscribe(new Action1<Integer>() {
                                    @Override
                                    public void call(Integer integer) {
                                        dialog.dismiss();

                                        switch (integer) {
                                            case 0:
                                                // The camera writes the image to a new file named by
                                                // the current time in milliseconds, as
                                                // FH/<millis>.jpg on external storage.
                                                // onActivityResult reads the photo back through
                                                // imageUri, so that field must keep this URI.
                                                // Request code 1 routes the result to the crop step.
                                                if (CommonUtils.isExitsSdcard()) {
                                                    String PATH = Environment.getExternalStorageDirectory() + "/";
                                                    File fileDir = new File(PATH + "FH");
                                                    if (!fileDir.exists()) {

                                                        fileDir.mkdir();
                                                    }
                                                    File cameraFile = new File(fileDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");

                                                    imageUri = Uri.fromFile(cameraFile);
                                                    //为拍摄的图片指定一个存储的路径
                                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                                    startActivityForResult(intent, 1);
                                                } else {
                                                    Toast.makeText(ActivityReportTask.this, "sd卡不可用，不能拍照！", Toast.LENGTH_LONG).show();
                                                }

                                                break;
                                            case 1:

                                                // BitmapUtil starts the gallery pick; case 2 of
                                                // onActivityResult reads a picked image URI from the
                                                // result data.
                                                BitmapUtil.selectPicFromLocal(ActivityReportTask.this);
                                                break;
                                        }

                                    }
                                });


                        return dialog;
                    }
                })
                .compose(this.<Dialog>bindUntilEvent(ActivityEvent.DESTROY))
                .compose(this.<Dialog>applySchedulers_ImmeMain())
                .subscribe(new Action1<Dialog>() {
                    @Override
                    public void call(Dialog dialog) {
                        dialog.show();
                    }
                });

    }

    /**
     * Loads the report template for a new report. On success the adapter receives it and the list
     * is resized to show every row. A non-zero error code or a transport failure only shows a
     * toast.
     */
    private void getReportMobanInfoById(String reportId) {
        RetrofitHelper.getPosService().getReportMobanInfoById(reportId).compose(bindToLifecycle())
                .compose(applySchedulers_IoMain()).subscribe(new Action1<Result<PosEpReportInfo>>() {
            @Override
            public void call(Result<PosEpReportInfo> result) {
                if (result.getError() != 0)
                    ToastUtil.showToast(result.getMsg());
                else {
                    mAdapter.setListAndRefresh(result.getItems());
                    setHeight(listNeirong);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Sums the measured height of every row and sets the total as the list height, so the list
     * shows all rows at full size. measure(0, 0) passes unspecified specs, so each freshly built
     * row reports its natural size. Example: rows of 120, 120 and 200 px give a height of 440. An
     * empty adapter gives 0.
     */
    public void setHeight(ListView listview) {
        int totalHeight = 0;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View temp = mAdapter.getView(i, null, listview);
            temp.measure(0, 0);
            totalHeight += temp.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        listview.setLayoutParams(params);
    }

    /**
     * Loads the earlier run for a re-report. It shows the first report image if one exists, fills
     * the end date and hands the whole history to the adapter, which reportTask later reads back
     * as a PosEpRunHistory.
     */
    private void getPosTaskHistoryInfoById(String id) {
        RetrofitHelper.getPosService().getPosTaskHistoryInfoById(id).compose(bindToLifecycle())
                .compose(applySchedulers_IoMain()).subscribe(new Action1<Result<PosEpRunHistory>>() {
            @Override
            public void call(Result<PosEpRunHistory> posEpRunHistoryResult) {
                if (posEpRunHistoryResult.getError() != 0)
                    ToastUtil.showToast(posEpRunHistoryResult.getMsg());
                else {
                    if (posEpRunHistoryResult.getItems().getReprotImgs() != null && posEpRunHistoryResult.getItems().getReprotImgs().size() != 0) {
                        image_url = (APIConstant.RENSAREL_HOST.endsWith("/") ? APIConstant.RENSAREL_HOST.substring(0, APIConstant.RENSAREL_HOST.length() - 1) : APIConstant.RENSAREL_HOST)
                                + posEpRunHistoryResult.getItems().getReprotImgs().get(0).getContent();
                        Glide.with(getActivity()).load(image_url).asBitmap().into(imabtAddpicture);
                    }
                    tvEndDate.setText(TimeHelper.formatServerTimeAndSecond(posEpRunHistoryResult.getItems().getLastDateSet()));
                    mAdapter.setListAndRefresh(posEpRunHistoryResult.getItems());
                    setHeight(listNeirong);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Server URL of the first report image. Only the history request sets it, and the preview
     * falls back to it when no local photo has been picked.
     */
    String image_url;

    /**
     * Uploads the picked file as one multipart part. On success it continues to reportTask with
     * the server file paths; on a failure it closes the loading dialog itself.
     */
    private void uploadFiletoLocation(String picPath) {
        // A path without a dot is rejected, because the part's file name takes its extension from
        // the first dot.
        if (!picPath.contains(".")) {
            Toast.makeText(this, "请选择带有正确拓展名的文件", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, RequestBody> mRequestBody = new HashMap<>();
            // The map key closes the part's name quote and adds a filename attribute. That name is
            // the current time in milliseconds plus everything from the first dot of the path, so
            // "/x/FH/123.jpg" gives "<millis>.jpg".
            mRequestBody.put("file\"; filename=\"" + System.currentTimeMillis()
                    + picPath.substring(picPath.indexOf("."), picPath.length()), RequestBody.create(MultipartBody.FORM, new File(picPath)));

            ShowLoading("上传图片中...");
            RetrofitHelper.getFileService().uploadFiletoLocation(100, mRequestBody)
                    .compose(bindToLifecycle()).compose(applySchedulers_IoMain())
                    .subscribe(new Action1<Result<UploadFileResponse>>() {
                        @Override
                        public void call(Result<UploadFileResponse> uploadFileResponseResult) {
                            // On success the loading dialog is not closed here. reportTask shows
                            // its own loading text and closes the dialog when it finishes or
                            // aborts after that point. The same mode test as on the submit button
                            // chooses between re-report and new report.
                            if (uploadFileResponseResult.getError() == 0) {

                                final PosEpInPlanInfo finalPosEpInPlanInfo = posEpInPlanInfo;
                                final PosEpRunHistory finalPosEpRunHistory = posEpRunHistory;

                                if (posEpInPlanInfo == null) {
                                    reportTask(null, finalPosEpRunHistory,
                                            etName.getText().toString(),
                                            etPhone.getText().toString(),
                                            etAddress.getText().toString(),
                                            finalPosEpRunHistory.getId(),
                                            uploadFileResponseResult.getItems().getFilesPath());
                                } else {
                                    reportTask(finalPosEpInPlanInfo, null,
                                            etName.getText().toString(),
                                            etPhone.getText().toString(),
                                            etAddress.getText().toString(), "",
                                            uploadFileResponseResult.getItems().getFilesPath());
                                }
                            } else {
                                dismissDialog();
                                ToastUtil.showToast(uploadFileResponseResult.getMsg());
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A transport error closes the loading dialog.
                            dismissDialog();
                            ToastUtil.showToast(throwable.getMessage());
                        }
                    });
        }
    }


    /**
     * Photo results pass through a crop step. Request 1 (camera) and request 2 (picked image) both
     * start a crop with request code 0, and only request 0 turns the cropped image into bitmap and
     * filePath.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    if (imageUri != null) {
                        // The crop result is read back from imageUri and compressed to a file by
                        // BitmapHelper; that file path is what submit uploads. Showing the delete
                        // button marks that a local photo exists.
                        bitmap = BitmapUtil.getBitmapFromURI(this, imageUri);
                        filePath = BitmapHelper.compressBitmap(getApplicationContext(), bitmap, 100);
                        Glide.with(getActivity()).load(filePath).into(imabtAddpicture);
                        tvDeletepic.setVisibility(View.VISIBLE);
                    }

                } else {
                    // A cancelled crop hides the delete button but leaves any earlier filePath and
                    // bitmap in place.
                    tvDeletepic.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    //相机返回时，跳转到裁剪Activty
                    BitmapUtil.startPhotoZoom(this, imageUri, 0);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The picked image's URI replaces imageUri, so the crop and the later read
                        // in case 0 both use it. An exception here is printed and the pick is
                        // dropped.
                        imageUri = data.getData();
                        BitmapUtil.startPhotoZoom(this, imageUri, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds and posts the report JSON. The checks run in order and each one returns early: an
     * empty name, address or phone; in re-report mode, a history that has not loaded; a missing
     * device location; a missing reverse lookup. The last two also restart the missing lookup, so
     * a later tap can succeed.
     */
    protected void reportTask(final PosEpInPlanInfo posEpInPlanInfo, final PosEpRunHistory posEpRunHistory,
                              String name, String phone, String Address,
                              String historyId, ArrayList<String> images) {

        // The check reads the three text fields directly rather than the name, phone and Address
        // arguments; every call site passes those same fields.
        if (etName.getText().toString().equals("")
                | etAddress.getText().toString().equals("")
                | etPhone.getText().toString().equals("")) {
            Toast.makeText(this, "请完善名称、电话、地址信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // From here on every early return closes the loading dialog shown on this line.
        ShowLoading("正在上传");
        JSONObject jsonObject = new JSONObject();

        try {
            JSONArray reportsArray = new JSONArray();
            // Task mode sends one entry per template detail, with the answer looked up in the
            // adapter map by detailId. An unanswered detail has a null answer, and JSONObject.put
            // with null removes the key, so that entry has no content field. With no template
            // loaded the reports array stays empty.
            if (posEpInPlanInfo != null) {
                if (mAdapter.getInfo() != null) {
                    for (PosEpReprotDetailInfo posEpReprotDetailInfo : ((PosEpReportInfo) mAdapter.getInfo()).getDetails()) {
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("detailId", posEpReprotDetailInfo.getDetailId());
                        jsonItem.put("title", posEpReprotDetailInfo.getTitle());
                        jsonItem.put("content", mAdapter.getMynameValuepair().get(posEpReprotDetailInfo.getDetailId()));
                        reportsArray.put(jsonItem);
                    }
                }
            } else {
                // In re-report mode the adapter is expected to hold a PosEpRunHistory. Until that
                // history request has completed the submit is aborted, since a re-report without
                // its entries would replace the stored ones with none.
                if (mAdapter.getInfo() == null) {
                    ToastUtil.showToast(R.string.lagnull);
                    dismissDialog();
                    return;
                }
                // Each earlier report entry is sent back with its own id as detailId, together
                // with the edited answer from the adapter map.
                for (PosEpTaskReportInfo posEpTaskReportInfo : ((PosEpRunHistory) mAdapter.getInfo()).getReportHistorys()) {
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("detailId", posEpTaskReportInfo.getId());
                    jsonItem.put("title", posEpTaskReportInfo.getTitle());
                    jsonItem.put("content", mAdapter.getMynameValuepair().get(posEpTaskReportInfo.getId()));
                    reportsArray.put(jsonItem);
                }
            }
            JSONArray jsonArray = new JSONArray();
            // Every image gets sort 1. When no picture was picked the list is empty, so imgs is an
            // empty array.
            for (String s : images) {
                JSONObject jsonItem = new JSONObject();
                jsonItem.put("sort", 1);
                jsonItem.put("filePath", s);
                jsonArray.put(jsonItem);
            }

            jsonObject.put("imgs", jsonArray);
            jsonObject.put("reports", reportsArray);
            jsonObject.put("createdBy", BaseApplication.getInstance().getUser_2().getUserId());
            // The plan and shop ids come from whichever object was passed; the same null test on
            // posEpInPlanInfo decides the mode throughout.
            jsonObject.put("planId", posEpInPlanInfo != null ? posEpInPlanInfo.getPlanInfo().getPlanId() : posEpRunHistory.getPlanInfo().getPlanId());
            jsonObject.put("planDetailId", posEpInPlanInfo != null ? posEpInPlanInfo.getPlanInfo().getPlanDetailId() : posEpRunHistory.getPlanInfo().getPlanDetailId());
            jsonObject.put("planPosId", posEpInPlanInfo != null ? posEpInPlanInfo.getPlanPosId() : posEpRunHistory.getPlanPosId());
            jsonObject.put("posId", posEpInPlanInfo != null ? posEpInPlanInfo.getPosId() : posEpRunHistory.getPosId());

            JSONObject reportLocObj = new JSONObject();
            // The report location always comes from myCurrentLocation. When it is not set yet,
            // location is started again and the submit is aborted.
            // The chosen map location goes in separately under posInfo.loc.
            if (this.myCurrentLocation == null) {
                Toast.makeText(this, "正在获取区域信息,请稍后重试", Toast.LENGTH_SHORT).show();
                if (customLocationListener != null)
                    customLocationListener.getMyLocation();
                dismissDialog();
                return;
            }
            reportLocObj.put("Lat", this.myCurrentLocation.getLat()); //目前Lat、Lng，需要传递经纬度
            reportLocObj.put("Lng", this.myCurrentLocation.getLon());
            jsonObject.put("reportLoc", reportLocObj);

            JSONObject jsonObjectPosObj = new JSONObject();
            jsonObjectPosObj.put("name", name);
            jsonObjectPosObj.put("phone", phone);
            jsonObjectPosObj.put("address", Address);

            // myGeoInfo may come from either lookup. When it is missing, a fresh lookup of the
            // current position starts with ForCurrent true, which also rewrites myCurrentLocation
            // when it answers.
            if (myGeoInfo == null) {
                Toast.makeText(this, "正在获取区域信息,请稍后重试", Toast.LENGTH_SHORT).show();
                GetMyPlaceByCoord(true, this.myCurrentLocation.getLat(), this.myCurrentLocation.getLon());
                dismissDialog();
                return;
            }
            JSONObject jsonObjectDetailAddress = new JSONObject();

            // City and district come from the reverse lookup, not from the typed address, so
            // editing the address text does not change them.
            jsonObjectDetailAddress.put("CityId", myGeoInfo.getAddress().getElongCityId());
            jsonObjectDetailAddress.put("CityName", myGeoInfo.getAddress().getCity());
            jsonObjectDetailAddress.put("DistrictId", myGeoInfo.getAddress().getDistrictId());
            jsonObjectDetailAddress.put("DistrictName", myGeoInfo.getAddress().getDistrict());
            jsonObjectPosObj.put("locInfo", jsonObjectDetailAddress);

            //上报经纬度
            JSONObject jsonObjectLoc = new JSONObject();
            // Without a chosen location posInfo.loc is sent as an empty object rather than left
            // out.
            if (myChoosedLocation != null) {//经度/纬度
                jsonObjectLoc.put("lat", myChoosedLocation.getLat());
                jsonObjectLoc.put("lng", myChoosedLocation.getLon());
            }


            jsonObjectPosObj.put("loc", jsonObjectLoc);
            jsonObjectPosObj.put("epType", 2);
            jsonObject.put("posInfo", jsonObjectPosObj);

        } catch (JSONException e) {
            // A JSONException is only printed; the request below is still sent with whatever
            // fields were set before it.
            e.printStackTrace();
        }

        // The history id is added as a query parameter only in re-report mode. An empty historyId
        // posts to reportTask; an id such as "abc" posts to reportTask + "?historyId=abc".
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(historyId.equals("") ? APIConstant.reportTask : APIConstant.reportTask + "?historyId=" + historyId).content(jsonObject.toString()).build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A transport failure closes the dialog and keeps the form, so the user
                        // can submit again.
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, and only an error code of 0 changes
                        // anything. Then the button label set in initViews from isPosConfirm
                        // decides between the QR confirmation and finishing straight away.
                        dismissDialog();
                        Result<PosEpRunHistory> posEpRunHistoryResult = ResponseUtil.parserObject(response, PosEpRunHistory.class);
                        if (posEpRunHistoryResult.getError() == 0) {
                            ToastUtil.showToast("上报成功");
                            if (btnOk.getText().toString().equals("上报并生成二维码"))
                                posConfirm(posEpRunHistoryResult.getItems().getId());
                            else
                                finish();
                        }
                    }
                });

    }


    /**
     * Shows a QR code for the saved run's confirmation page, built as host +
     * "AppWeb/Home/posConfim/" + id. The activity finishes only when the dialog is dismissed, so
     * the code stays on screen until the user closes it.
     */
    void posConfirm(String historyid) {
        String url = APIConstant.RENSAREL_HOST + "AppWeb/Home/posConfim/" + historyid;
        final WEBDialog webDialog = new WEBDialog(this, url);
        webDialog.show();
        webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                ActivityReportTask.this.finish();
            }
        });


    }

    /**
     * Result of the latest reverse lookup from either caller; reportTask needs it for city and
     * district.
     */
    MyGeoInfo myGeoInfo;

    /**
     * Reverse-looks-up a coordinate through the server. ForCurrent true means the point is the
     * device position, so an answer with items also rebuilds myCurrentLocation with the server's
     * formatted address. False is used for map picks and only refreshes myGeoInfo.
     */
    private void GetMyPlaceByCoord(final boolean ForCurrent, final double lat, final double lng) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response is applied without checking the error code. When ForCurrent is set and
        // items are present, the address is taken from them.
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord").mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed lookup only restarts location when a listener exists, and myGeoInfo
                // stays null until a later success.
                if (customLocationListener != null)
                    customLocationListener.getMyLocation();
            }

            @Override
            public void onResponse(String response) {

                Result<MyGeoInfo> result = ResponseUtil.parserObject(response, MyGeoInfo.class);

                // A response without items sets myGeoInfo back to null, so the next submit
                // triggers another lookup.
                myGeoInfo = result.getItems();
                if (ForCurrent && myGeoInfo != null)
                    myCurrentLocation = new MyLocation(lat, lng, myGeoInfo.getFormattedAddress());
            }
        });
    }

    /**
     * Dialog that shows its URL as a 400 by 400 QR code with the app logo in the middle.
     * Everything is built in the constructor, so the image is ready before show is called.
     */
    class WEBDialog extends Dialog {
        String url;

        public WEBDialog(Context context, String url) {
            super(context, R.style.AlertDialogStyle);
            this.url = url;
            init();

        }

        void init() {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Inflating against the decor view with attachToRoot false gives the view layout
            // params without adding it to the decor view. The next lines set it as the content and
            // widen it to the full width.
            View view = getLayoutInflater().inflate(R.layout.pop_posconfirm, (ViewGroup) getWindow().getDecorView(), false);
            setContentView(view);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            ImageView mImage = (ImageView) view.findViewById(R.id.mImage);


            Bitmap bm = generateBitmap(url, 400, 400);
            Bitmap logoimage = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);

            mImage.setImageBitmap(addLogo(bm, logoimage));


        }

        //生成
        private Bitmap generateBitmap(String content, int width, int height) {
            // Encodes content as a QR matrix of width by height and copies it row by row into a
            // pixel array at index i * width + j; for a width of 400, row 2 column 3 is index 803.
            // Set modules become 0x00000000, which shows as black because RGB_565 drops alpha, and
            // the rest become white. An encoding failure is printed and null is returned.
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            Map<EncodeHintType, String> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            Bitmap mBitmap = null;
            try {
                BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
                int[] pixels = new int[width * height];
                for (int i = 0; i < height; i++) {
                    for (int j = 0; j < width; j++) {
                        if (encode.get(j, i)) {
                            pixels[i * width + j] = 0x00000000;
                        } else {
                            pixels[i * width + j] = 0xffffffff;
                        }
                    }
                }

                mBitmap = Bitmap.createBitmap(pixels, 0, width, width, height,
                        Bitmap.Config.RGB_565);

            } catch (WriterException e) {
                e.printStackTrace();
            }
            return mBitmap;
        }

        //二维码logo
        private Bitmap addLogo(Bitmap src, Bitmap logo) {
            //获取图片的宽高
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();
            int logoWidth = logo.getWidth();
            int logoHeight = logo.getHeight();

            // The result is ARGB_8888, so the logo keeps its transparency where it is drawn over
            // the RGB_565 code.
            Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);

            //logo大小不超过二维码整体大小的1/5
            float scaleFactor = 1.0f;
            // The scale doubles until the logo fits within a fifth of the code in both directions,
            // with the limit computed by integer division. Example: a 400 px code allows 80 px, so
            // a 300 px logo goes 300, 150, 75 and scaleFactor ends at 4.
            while (logoWidth / scaleFactor > srcWidth / 5 || logoHeight / scaleFactor > srcHeight / 5) {
                scaleFactor *= 2;
            }

            // Scaling about the centre while drawing the full-size logo centred in unscaled
            // coordinates keeps it centred after scaling. In the example it is drawn at 50..350
            // and lands at 162.5..237.5. The save before and the restore after keep this transform
            // off the canvas afterwards.
            canvas.scale(1.0f / scaleFactor, 1.0f / scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.restore();

            return bitmap;
        }
    }
}
