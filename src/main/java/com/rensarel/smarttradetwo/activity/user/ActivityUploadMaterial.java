/*
 * Shows an organization's existing certification image and lets the user submit a new one. Intent
 * extras decide the mode: authinfo 2 shows the uploaded image read-only. Any other value lets the
 * user take a photo (request 1) or pick from the album (request 2). The chosen image is compressed
 * to a local file whose path goes into mCurrentPicPath and file. Submitting calls UpdateEpInfo,
 * which posts enterprise details as JSON; only when the server accepts them does
 * UploadEpLicenseImg post the image file, after which the activity returns RESULT_OK with the
 * server's authFileName. cropFile is kept in the saved state so the camera result can still be
 * found if the activity is recreated while the camera is in front.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityDisplay;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.myenum.EnterpriseType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.PhotoPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传营业执照和烟草证
 */
public class ActivityUploadMaterial extends BaseActivity {
    /**
     * Both this container and the image are sized in initViews to two fifths of the screen height.
     */
    private RelativeLayout mRlMaterialContainer;
    private ImageView mImgCompanyPic;
    private TextView not_have_img;
    private Button mBtChoosePic;
    private PhotoPopupWindow mChoosePicPopupWindow;
    /**
     * The file the camera app writes its photo into. It is set just before launching the camera
     * and read in onActivityResult case 1.
     */
    private File cropFile;
    /**
     * Path of the compressed image the user just picked. While it is empty the submit button shows
     * a prompt instead of sending anything.
     */
    private String mCurrentPicPath = "";

    /**
     * Comes from the intent and defaults to 0 when missing. 2 makes the screen read-only, and any
     * non-zero value loads authFileName into the image view.
     */
    private int authinfo;
    private String authFileName;
    /**
     * The compressed image that UploadEpLicenseImg sends. It is assigned only in onActivityResult.
     */
    private File file = null;
    private EnterpriseType mEnterpriseType; //企业性质

    private Coord mCoord = null;
    private LinearLayout mLlRootContainer;
    private TextView tv_notice;
    private String orgId;
    /**
     * A one-element array for ActivityDisplay. Element 0 holds either the existing authFileName or
     * the newly picked local path, and stays null if neither has been set.
     */
    private String[] uri = new String[1];// 首先确保秀图展示是数组
    private String strTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result arriving after recreation still
        // has cropFile's path.
        if (savedInstanceState != null && savedInstanceState.getString("cropFile") != null) {
            cropFile = new File(savedInstanceState.getString("cropFile"));
        }
        setContentView(R.layout.activity_upload_material);
        //加载主要颜色控件
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        CommonUtils.clearImageDiskCache(getActivity());
        getIntentValue();
        initViews();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cropFile != null) {
            // Only the path is saved, and onCreate rebuilds the File from it.
            outState.putString("cropFile", cropFile.getPath());
        }
    }

    /**
     * Extras that are missing give null, except authinfo, which gives 0. UpdateEpInfo reads
     * mEnterpriseType and mCoord and expects both to be present.
     */
    private void getIntentValue() {
        Intent intent = getIntent();
        authinfo = intent.getIntExtra("authinfo",0);
        authFileName = intent.getStringExtra("authFileName");
        orgId = getIntent().getStringExtra("orgId");
        mEnterpriseType = (EnterpriseType) getIntent().getSerializableExtra("mEnterpriseType");
        mCoord = (Coord)getIntent().getSerializableExtra("coord");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLlRootContainer = (LinearLayout) findViewById(R.id.ll_root_container);
        mRlMaterialContainer = (RelativeLayout) findViewById(R.id.rl_material_container);
        mImgCompanyPic = (ImageView) findViewById(R.id.img_current_material);
        not_have_img = (TextView) findViewById(R.id.not_have_img);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        mBtChoosePic = (Button) findViewById(R.id.bt_choose_pic);
        mBtChoosePic.setOnClickListener(this);
        strTitle = getString(R.string.certificates_image);
        // Enterprise key 2 switches the notice text here and also adds TobaccoLicenseId in
        // UpdateEpInfo.
        if (mEnterpriseType != null && mEnterpriseType.getKey() == 2){
            tv_notice.setText(getString(R.string.upload_material_retail_str));
        }

        // With no existing image the placeholder text is shown; otherwise uri[0] points at the
        // existing image so tapping it can open the viewer.
        if (TextUtils.isEmpty(authFileName)) {
            not_have_img.setVisibility(View.VISIBLE);
        } else {
            //将获取的资质赋給字符串数组
            uri[0] = authFileName;
        }

        // In read-only mode the pick button, the notice and the submit button are hidden. The
        // placeholder and image click listeners are attached only in the other branch.
        if (authinfo == 2){
            //2认证    1待审核
            title.setText("上传的认证资料");
            mBtChoosePic.setVisibility(View.GONE);
            tv_notice.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        } else {
            not_have_img.setOnClickListener(this);
            mImgCompanyPic.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(R.string.submit);
            title.setText("上传认证资料");
        }
        //根据屏幕大小设置图片所占大小
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeigh = displayMetrics.heightPixels;
        ViewGroup.LayoutParams params = mRlMaterialContainer.getLayoutParams();
        // The division happens first, in integers. For example, a height of 1920 gives 1920 / 5 =
        // 384, then 384 * 2 = 768 pixels; a height of 1921 also gives 768.
        params.height = (screenHeigh / 5) * 2;
        mRlMaterialContainer.setLayoutParams(params);
        ViewGroup.LayoutParams picParams = mImgCompanyPic.getLayoutParams();
        picParams.height = (screenHeigh / 5) * 2;
        mImgCompanyPic.setLayoutParams(picParams);
        // authinfo 0 skips loading, so the view keeps whatever the layout shows until the user
        // picks an image.
        if (authinfo !=0){
            Glide.with(this).load(authFileName).asBitmap().into(mImgCompanyPic);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.rightButton:
                // A newly picked image is the only way to submit. Without one, authinfo 1 gets a
                // prompt to choose a new image, and every other value gets a prompt to choose an
                // image.
                if (StringHelper.isNotEmpty(mCurrentPicPath)) {
                    UpdateEpInfo();
                }else if(authinfo == 1 && !StringHelper.isNotEmpty(mCurrentPicPath)){
                    ToastUtil.showToastMessageString(this, "请选择新的图片！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToastMessageString(this, "请选择图片！", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.not_have_img:
                showPhotoPopUpWindow();
                break;
            case R.id.bt_choose_pic:
                showPhotoPopUpWindow();
                break;
            case R.id.img_current_material:
                // The viewer opens only when uri[0] holds a path, which means an existing
                // authFileName or a picked image.
                if (uri.length > 0 && !TextUtils.isEmpty(uri[0])){
                    Intent intent = new Intent(this, ActivityDisplay.class);
                    intent.putExtra("uri", uri);
                    intent.putExtra("strTitle", strTitle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提示选择图片弹出框
     */
    private void showPhotoPopUpWindow() {
        new ActionSheetDialog(this)
                .builder()
                .addSheetItem(getResources().getString(R.string.photograph),
                        ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Each photo gets a new .png name from the current millisecond
                                // time in the image cache directory. The camera writes the full
                                // image there through EXTRA_OUTPUT, and onActivityResult reads it
                                // back under request code 1.
                                cropFile = new File(
                                        BitmapHelper.getImageCacheDir(
                                                getActivity())
                                                + "/"
                                                + System.currentTimeMillis()
                                                + ".png");
                                Intent cameraIntent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(cropFile));
                                cameraIntent.putExtra("return-data", false);
                                startActivityForResult(cameraIntent, 1);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.from_album),
                        ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent;
                                // Below KitKat the generic GET_CONTENT chooser filtered to images
                                // is used; from KitKat on, ACTION_PICK on external images. Both
                                // report under request code 2.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                } else {
                                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, 2);
                            }
                        }).show();
    }

    /**
     * Sends file as multipart field "file" with orgId in the query string. It is reached only
     * after UpdateEpInfo succeeds, which in turn needs a non-empty mCurrentPicPath, so file has
     * been assigned by then.
     */
    private void UploadEpLicenseImg() {
        ShowLoading(getResources().getString(R.string.please_waitting));
        OkHttpUtils.post()
                .addFile("file", file.getName(), file)
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/UploadEpLicenseImg?orgId=" + orgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityUploadMaterial.this,
                                R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastResId(ActivityUploadMaterial.this,
                                        R.string.certification_submitted, Toast.LENGTH_SHORT);
                                // The launching intent is reused as the result, so its original
                                // extras go back along with is_post_ok and the authFileName the
                                // server returned in items.
                                Intent intent = getIntent();
                                intent.putExtra("is_post_ok",true);
                                intent.putExtra("authFileName",items);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityUploadMaterial.this,
                                        msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Reads the MediaStore DATA column of the first row for the given uri to get a file-system
     * path. A null uri returns an empty string.
     */
    public String getPathString(Uri uri) {
        String path = "";
        if (uri != null) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so any earlier selection and its preview stay as
        // they were.
        if (resultCode == RESULT_OK) {
            Bitmap bitmap ;
            switch (requestCode) {
                case 1: //拍照
                    if (!CommonUtils.isExitsSdcard()) {
                        ToastUtil.showToastMessageString(this, "sd卡不可用！", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Two steps: the camera file is decoded into a compressed bitmap, then that
                    // bitmap is written out and its new path becomes mCurrentPicPath.
                    bitmap = BitmapHelper.compressBitmap(cropFile.getPath());
                    mCurrentPicPath = BitmapHelper.compressBitmap(getApplicationContext(), bitmap, 100L);
                    file = new File(mCurrentPicPath);
                    Glide.with(this).load("file:///mnt" + mCurrentPicPath).into(mImgCompanyPic);
                    // 只有当前图片为空的情况下才隐藏文字
                    if (TextUtils.isEmpty(mCurrentPicPath) && TextUtils.isEmpty(authFileName)){
                        not_have_img.setVisibility(View.VISIBLE);
                    }else {
                        not_have_img.setVisibility(View.GONE);
                        uri[0] = mCurrentPicPath;
                    }
                    break;
                case 2: //相册
                    if (null != data) {
                        // If resolving or compressing fails, the stack trace is printed and
                        // mCurrentPicPath keeps its earlier value, which the visibility check
                        // below then uses.
                        try {
                            Uri originalUri = data.getData();        //获得图片的uri
                            String path = getPathString(originalUri);
                            mCurrentPicPath = BitmapHelper.compressBitmap(getApplicationContext(), path, false, 100L);
                            file = new File(mCurrentPicPath);
                            Glide.with(this).load("file:///mnt"+mCurrentPicPath).into(mImgCompanyPic);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 只有当前图片为空的情况下才隐藏文字
                        if (TextUtils.isEmpty(mCurrentPicPath) && TextUtils.isEmpty(authFileName)){
                            not_have_img.setVisibility(View.VISIBLE);
                        }else {
                            not_have_img.setVisibility(View.GONE);
                            uri[0] = mCurrentPicPath;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the JSON body from intent extras and fields: OrgId, EpType, Coord with Lat and Lng,
     * LicenseId, CityId, DistrictId and Address, plus TobaccoLicenseId for key 2. A JSONException
     * is printed and the request is still sent with whatever keys were already put.
     */
    private void UpdateEpInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            String tobacoo_retail_license_num = getIntent().getStringExtra("tobacoo_retail_license_num");
            String business_license_num = getIntent().getStringExtra("business_license_num");
            String CityId = getIntent().getStringExtra("CityId");
            String DistrictId = getIntent().getStringExtra("DistrictId");
            String Address = getIntent().getStringExtra("Address");

            jsonObject.put("OrgId",orgId);
            jsonObject.put("EpType",mEnterpriseType.getKey());

            JSONObject jsonObject_Coord = new JSONObject();
            jsonObject_Coord.put("Lat",mCoord.getLat());
            jsonObject_Coord.put("Lng",mCoord.getLng());
            jsonObject.put("Coord",jsonObject_Coord);

            jsonObject.put("LicenseId",business_license_num);

            // For example, key 2 sends the tobacco license number, while any other key leaves that
            // field out entirely.
            if (mEnterpriseType.getKey() == 2){
                jsonObject.put("TobaccoLicenseId",tobacoo_retail_license_num);
            }

            jsonObject.put("CityId",CityId);
            jsonObject.put("DistrictId",DistrictId);
            jsonObject.put("Address",Address);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(getResources().getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpMember/UpdateEpInfo")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityUploadMaterial.this,
                                R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Dismissed here because UploadEpLicenseImg shows its own loading dialog
                        // when the chain continues.
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The image is uploaded only after the enterprise details are
                                // accepted. A rejection shows the server message and sends no
                                // file.
                                UploadEpLicenseImg();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityUploadMaterial.this,
                                        msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

}
