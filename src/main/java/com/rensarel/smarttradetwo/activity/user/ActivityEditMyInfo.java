/*
 * Loads one user's profile from the server, shows it in form fields and an expandable list of
 * organisations, and in edit mode sends the changed fields back and can upload a new avatar.
 * onCreate reads the "isView" and "userId" extras, builds the views, registers listeners, then
 * starts GetUserInfo and, only in view mode, getMyOrgList. Each request writes stateUser or
 * stateOrg and posts message 0 to the handler, which closes the loading dialog or shows an exit
 * dialog. Sex and ID-type choices are written straight into userWithEp, which save() reads when it
 * builds the update body. A successful update then hands over to ImgUpload, using the image path
 * that onActivityResult stored after the camera or gallery returned.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.domain.EaseUser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.EditUserExpandableAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserWithEp;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.IdcardValidator;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.MyExpandableListView;
import com.rensarel.smarttradetwo.widgets.ObservableScrollView;
import com.rensarel.smarttradetwo.widgets.dialog.MyQRCode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改我的信息
 */
public class ActivityEditMyInfo extends BaseActivity {
    /**
     * Scroll container whose vertical offset drives the header fade in scrollViewListener.
     */
    private ObservableScrollView scroll_view;
    /**
     * Header bar, padded for the status bar in initViews; its background and the title colour
     * change with scroll.
     */
    private View page_top;
    /**
     * Background image whose height sets both fade thresholds in scrollViewListener.
     */
    private ImageView img_my_bg;
    private ImageView img_my_edit_qr_code;
    private MyExpandableListView expandableListView;
    private RoundedImageView img_head;
    private TextView tv_name;
    private EditText edt_nick_name;
    private EditText edt_name;
    private RadioGroup radioGroup;
    private RadioButton radioB_sex_man;
    private RadioButton radioB_sex_woman;
    private TextView tv_id_card_type;
    private EditText edt_id_card;
    private EditText edt_address;
    private EditText edt_weixin;
    private TextView edt_phone;
    private RelativeLayout rootContainer;
    private LinearLayout phoneNumberLinearLayout;


    /**
     * Becomes true once the header has been painted fully opaque, so the last branch of the scroll
     * listener repaints only on that transition and not on every scroll event.
     */
    private boolean visible;
    /**
     * View-only mode taken from the "isView" extra; it disables editing, blanks the save button,
     * hides the QR icon, switches GetUserInfo to the GetUserById endpoint and adds the
     * organisation-permission check.
     */
    private boolean isView;
    /**
     * Sent as the "userId" parameter of the profile request in both modes.
     */
    private String userId;
    /**
     * Profile parsed in GetUserInfo; it stays null until that request succeeds, and it holds the
     * sex and ID type chosen on screen until save() sends them.
     */
    private UserWithEp userWithEp;
    private EditUserExpandableAdapter expandableAdapter;
    private ArrayList<DepartmentUser> departmentUsers;
    private ArrayList<String> groupArray;
    private ArrayList<String> childArray;
    /**
     * Path of the compressed avatar set in onActivityResult; while it stays empty, ImgUpload
     * finishes the screen without uploading anything.
     */
    private String mCurrentPicPath = "";
    /**
     * Target file for the camera capture; its path is written in onSaveInstanceState and read back
     * in onCreate so a camera result still finds it after the activity is recreated.
     */
    private File cropFile;// 调用照相机返回图片文件
    /**
     * Child position in the organisation list whose clicks are consumed without opening a dialog.
     */
    private static final int USER_CLASS = 3;
    private String OrgId;
    /**
     * Organisations of the signed-in user, loaded by getMyOrgList; group clicks are allowed only
     * for organisations where that user is an admin.
     */
    private List<DepartmentUser> myUserOrgList;
    private Map<String, EaseUser> saveFriends;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores cropFile before anything else so that onActivityResult for request 1 can read
        // the captured image after recreation.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("cropFile") != null) {
            cropFile = new File(savedInstanceState.getString("cropFile"));
        }
        setContentView(R.layout.activity_edit_my_info);
        // Must be read before initViews and addEventListener, because both branch on isView.
        isView = getIntent().getBooleanExtra("isView", false);
        userId=getIntent().getStringExtra("userId");
        initViews();
        addEventListener();
        // The profile request always runs; the organisation request only in view mode, otherwise
        // stateOrg stays STATE_IGNORE and the handler does not wait for it.
        GetUserInfo();
        if (isView)getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Loading dialog shown here is closed by the response callbacks or by the handler once the
        // requests report back.
        ShowLoading(getResources().getString(R.string.loading));
        img_head = (RoundedImageView) findViewById(R.id.img_head);
        rootContainer = (RelativeLayout) findViewById(R.id.rl_root_container);
        phoneNumberLinearLayout=(LinearLayout)findViewById(R.id.ll_phone_number);
        page_top = findViewById(R.id.page_top);
        img_my_bg = (ImageView) findViewById(R.id.img_my_bg);
        scroll_view = (ObservableScrollView) findViewById(R.id.scroll_view);
        img_my_edit_qr_code = (ImageView) findViewById(R.id.img_my_edit_qr_code);
        tv_name = (TextView) findViewById(R.id.tv_name);
        edt_nick_name = (EditText) findViewById(R.id.edt_nick_name);
        edt_name = (EditText) findViewById(R.id.edt_name);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioB_sex_man = (RadioButton) findViewById(R.id.radioB_sex_man);
        radioB_sex_woman = (RadioButton) findViewById(R.id.radioB_sex_woman);
        tv_id_card_type = (TextView) findViewById(R.id.tv_id_card_type);
        edt_id_card = (EditText) findViewById(R.id.edt_id_card);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_weixin = (EditText) findViewById(R.id.edt_weixin);
        edt_phone = (TextView) findViewById(R.id.edt_phone);
        expandableListView = (MyExpandableListView) findViewById(R.id.el_expandableListView);
        // In view mode every field is disabled and its hint cleared so empty values show as blank;
        // save() is also guarded by isView in onClick.
        if (isView) {
            rightButton.setText("");
            findViewById(R.id.img_star_nickName).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_star_name).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_star_phone).setVisibility(View.INVISIBLE);
            findViewById(R.id.tv_id_update_phone).setVisibility(View.INVISIBLE);
            edt_nick_name.setEnabled(false);
            edt_nick_name.setHint("");
            edt_name.setEnabled(false);
            edt_name.setHint("");
            radioGroup.setEnabled(false);
            radioB_sex_man.setEnabled(false);
            radioB_sex_woman.setEnabled(false);
            // Removes the drawables shown beside the ID-type label, since the type cannot be
            // picked in view mode.
            tv_id_card_type.setCompoundDrawables(null, null, null, null);
            edt_id_card.setEnabled(false);
            edt_id_card.setHint("");
            edt_phone.setEnabled(false);
            edt_phone.setHint("");
            edt_address.setEnabled(false);
            edt_address.setHint("");
            edt_weixin.setEnabled(false);
            edt_weixin.setHint("");
            img_my_edit_qr_code.setVisibility(View.GONE);
        }

        childArray = new ArrayList<>();
        expandableListView.setGroupIndicator(null);
        // Accordion behaviour: expanding one group collapses all the others, e.g. with three
        // groups, expanding group 1 collapses groups 0 and 2.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = expandableListView.getExpandableListAdapter().getGroupCount();
                for (int j = 0; j < count; j++) {
                    if (j == groupPosition) {
                        continue;
                    }
                    expandableListView.collapseGroup(j);
                }
            }
        });

        // A click on the child at USER_CLASS returns true and is consumed silently; any other
        // child opens a one-button dialog titled with the row's describe label and showing its
        // content text, and returns false.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                boolean result = false;
                if (USER_CLASS == childPosition) {
                    result = true;
                } else {
                    TextView tv_child_describe = (TextView) v.findViewById(R.id.tv_child_describe);
                    TextView tv_child_content = (TextView) v.findViewById(R.id.tv_child_content);
                    DialogUtil.getOnlyShowOneButtonShowGeneralDialog(getActivity(),
                            String.valueOf(tv_child_describe.getText()), String.valueOf(tv_child_content.getText()));
                    result = false;
                }
                return result;
            }
        });
        // Adds status-bar padding to the header so it sits below the system bar.
        ImmersionStatus.getInstance().setHeadPadding(this, page_top);
    }

    /**
     * In view mode the avatar, ID-type label and phone row get no click listener; the QR icon,
     * scroll listener and radio listener are registered in both modes.
     */
    public void addEventListener() {
        if (!isView) {
            this.img_head.setOnClickListener(this);
            this.tv_id_card_type.setOnClickListener(this);
            phoneNumberLinearLayout.setOnClickListener(this);
        }
        img_my_edit_qr_code.setOnClickListener(this);
        scroll_view.setScrollViewListener(scrollViewListener);
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
    }


    /**
     * Header fade by scroll offset. With a background 600 high and a header 100 high: y ≤ 300
     * gives a transparent header and title; 300 < y ≤ 500 gives alpha (y - 300) * 255 / (300 -
     * 100), so y = 400 gives 127 and y = 500 gives 255; beyond 500 the header is fully opaque.
     */
    ObservableScrollView.ScrollViewListener scrollViewListener = new ObservableScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
            if (y <= img_my_bg.getHeight() / 2) {
                int color = Color.argb(0, 0, 141, 196);
                page_top.setBackgroundColor(color);
                visible = false;
                int textColor = Color.argb(0, 255, 255, 255);
                title.setTextColor(textColor);
            } else if (y > img_my_bg.getHeight() / 2 && (y + page_top.getHeight()) <= img_my_bg.getHeight()) {
                int alpha = (y - img_my_bg.getHeight() / 2) * 255 / (img_my_bg.getHeight() / 2 - page_top.getHeight());
                // Computed alphas outside 0..255 are ignored, and the previous colours stay.
                if (alpha >= 0 && alpha <= 255) {
                    int color = Color.argb(alpha, 0, 141, 196);
                    page_top.setBackgroundColor(color);
                    int textColor = Color.argb(alpha, 255, 255, 255);
                    title.setTextColor(textColor);
                }
                visible = false;
            } else {
                // Repaints only when coming from a non-opaque state, using the visible flag set by
                // the other two branches.
                if (visible == false) {
                    int color = Color.argb(255, 0, 141, 196);
                    page_top.setBackgroundColor(color);
                    visible = true;
                    int textColor = Color.argb(255, 255, 255, 255);
                    title.setTextColor(textColor);
                }
            }
        }
    };

    /**
     * Writes sex code 1 for the man button and 2 for the woman button into userWithEp; changes
     * before the profile has loaded are dropped. setData's setChecked calls also pass through
     * here, writing the loaded value back unchanged.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (userWithEp != null) {
                switch (checkedId) {
                    case R.id.radioB_sex_man:
                        userWithEp.setSex(1);
                        break;
                    case R.id.radioB_sex_woman:
                        userWithEp.setSex(2);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Copies userWithEp into the views; the avatar is loaded with DiskCacheStrategy.NONE, so Glide
     * fetches it again instead of reading its disk cache.
     */
    private void setData() {
        Glide.with(this).load(userWithEp.getFaceUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.img_team_default_user).into(img_head);
        tv_name.setText(userWithEp.getNickName());
        edt_name.setText(userWithEp.getFullName());
        edt_nick_name.setText(userWithEp.getNickName());
        // A sex value other than 1 or 2 leaves both radio buttons unchecked.
        if (userWithEp.getSex() == 1) {
            radioB_sex_man.setChecked(true);
        } else if (userWithEp.getSex() == 2) {
            radioB_sex_woman.setChecked(true);
        }
        setIdCardType(userWithEp.getIdType());
        edt_id_card.setText(userWithEp.getIdCard());
        edt_phone.setText(userWithEp.getMobilePhone());
        edt_address.setText(userWithEp.getAddress());
        edt_weixin.setText(userWithEp.getWeixin());
        title.setText(userWithEp.getNickName());
        // When the profile is real-name certified, the ID type and ID number stay locked even in
        // edit mode.
        if (userWithEp.isRealNameCertification()) {
            tv_id_card_type.setEnabled(false);
            edt_id_card.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right button saves only in edit mode; in view mode its text is blank and a click
            // does nothing here.
            case R.id.rightButton:
                if (!isView) {
                    save();
                }
                break;
            case R.id.img_head:
                showPhotoPopUpWindow();
                break;
            case R.id.img_my_edit_qr_code:
                // Shows the QR code URL of the loaded profile in a MyQRCode dialog.
                MyQRCode myQRCode = new MyQRCode(getActivity(), 20.0, userWithEp.getQrCodeUrl());
                myQRCode.show();
                break;
            case R.id.tv_id_card_type:
                selectIdCardType();
                break;
            // The phone number is changed on ActivityUpdatePhone; onResume later reloads the field
            // from the application's cached user.
            case R.id.ll_phone_number:
                String phone=edt_phone.getText().toString().trim();
                Intent intent=new Intent(ActivityEditMyInfo.this,ActivityUpdatePhone.class);
                intent.putExtra("currentPhone",phone);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Maps ID-type codes 0 to 5 to their labels; any other code leaves the label as it was. The
     * same codes are used by selectIdCardType and sent as "IdType".
     */
    private void setIdCardType(int idType) {
        switch (idType) {
            case 0:
                tv_id_card_type.setText(getString(R.string.id_type_id_card));
                break;
            case 1:
                tv_id_card_type.setText(getString(R.string.id_type_passport));
                break;
            case 2:
                tv_id_card_type.setText(getString(R.string.id_type_officers));
                break;
            case 3:
                tv_id_card_type.setText(getString(R.string.id_type_soldier));
                break;
            case 4:
                tv_id_card_type.setText(getString(R.string.id_type_mtp));
                break;
            case 5:
                tv_id_card_type.setText(getString(R.string.id_type_other));
                break;
            default:
                break;
        }
    }

    /**
     * Each sheet item stores its code in userWithEp and refreshes the label, in the same order as
     * setIdCardType, so item three stores 2 and shows the officers label.
     */
    private void selectIdCardType() {
        new ActionSheetDialog(this)
                .builder()
                .addSheetItem(getString(R.string.id_type_id_card), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userWithEp.setIdType(0);
                                setIdCardType(0);
                            }
                        })
                .addSheetItem(getString(R.string.id_type_passport), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userWithEp.setIdType(1);
                                setIdCardType(1);
                            }
                        })
                .addSheetItem(getString(R.string.id_type_officers), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userWithEp.setIdType(2);
                                setIdCardType(2);
                            }
                        })
                .addSheetItem(getString(R.string.id_type_soldier), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userWithEp.setIdType(3);
                                setIdCardType(3);
                            }
                        })
                .addSheetItem(getString(R.string.id_type_mtp), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userWithEp.setIdType(4);
                                setIdCardType(4);
                            }
                        })
                .addSheetItem(getString(R.string.id_type_other), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                userWithEp.setIdType(5);
                                setIdCardType(5);
                            }
                        }).show();
    }

    /**
     * Name and phone are required; the ID number is checked by IdcardValidator only when the type
     * is 0 and the number is non-empty, so other types accept any text.
     */
    private void save() {
        final String name = edt_name.getText().toString().trim();
        final String nickName = edt_nick_name.getText().toString().trim();
        final String phone = edt_phone.getText().toString().trim();
        final String idCard = edt_id_card.getText().toString().trim();
        final String address = edt_address.getText().toString().trim();
        final String weixin = edt_weixin.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtil.showToastResId(this, R.string.name_phone_not_null, Toast.LENGTH_SHORT);
        } else {
            IdcardValidator idcardValidator = new IdcardValidator();
            if (userWithEp.getIdType() == 0 && StringHelper.isNotEmpty(idCard) && !idcardValidator.isValidatedAllIdcard(idCard)) {
                ToastUtil.showToastResId(this, R.string.idCard_error, Toast.LENGTH_SHORT);
            } else {
                // The body uses the server's field names; sex and ID type come from userWithEp,
                // and the rest from the trimmed field texts read above.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("FullName", name);
                    jsonObject.put("MobilePhone", phone);
                    jsonObject.put("Sex", userWithEp.getSex());
                    jsonObject.put("NickName", nickName);
                    jsonObject.put("IdType", userWithEp.getIdType());
                    jsonObject.put("IdCard", idCard);
                    jsonObject.put("Address", address);
                    jsonObject.put("Weixin", weixin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Posts the JSON body to UpdateUser with the media type from resources; failure
                // only shows a toast and keeps the screen open.
                OkHttpUtils.postString()
                        .url(APIConstant.RENSAREL_HOST + "api/App/User/UpdateUser")
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dismissDialog();
                                ToastUtil.showToastResId(ActivityEditMyInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onResponse(String response) {
                                dismissDialog();
                                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total) {
                                        //成功之后，立刻更新当前的用户对象
                                        User user = BaseApplication.getInstance().getUser_2();
                                        // Mirrors the saved values into the application's cached
                                        // User so other screens and onResume see them without
                                        // reloading; ImgUpload then either finishes the screen or
                                        // uploads the new avatar.
                                        user.setFullName(name);
                                        user.setNickName(nickName);
                                        user.setMobilePhone(phone);
                                        user.setSex(userWithEp.getSex());
                                        user.setIdType(userWithEp.getIdType());
                                        user.setIdCard(idCard);
                                        user.setAddress(address);
                                        user.setWeixin(weixin);
                                        BaseApplication.getInstance().setUser(user);
                                        ImgUpload(mCurrentPicPath);
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        ToastUtil.showToastMessageString(ActivityEditMyInfo.this, msg, Toast.LENGTH_SHORT);
                                    }
                                });
                            }
                        });
            }
        }
    }

    /**
     * Uses GetUserById in view mode and GetUserInfo otherwise, both with the userId parameter; on
     * success it parses userWithEp, fills the views and builds the list adapter from its
     * organisations.
     */
    public void GetUserInfo() {
        OkHttpUtils.get()
                .url(isView ? APIConstant.GetUserById : APIConstant.GetUserInfo)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Network errors report failure to the handler, which shows the exit
                        // dialog.
                        stateUser = STATE_FAILURE;
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Closes the loading dialog on any response; the handler may close it
                        // again when it combines the results.
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                userWithEp = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<UserWithEp>() {
                                        }.getType());
                                // The isFinishing check keeps views from being filled after the
                                // screen has begun closing; stateUser is still set to success
                                // below, even when parsing gave null.
                                if (userWithEp != null&&!isFinishing()) {
                                    setData();
                                    departmentUsers = userWithEp.getOrgInfos();
                                    expandableAdapter = new EditUserExpandableAdapter(ActivityEditMyInfo.this, departmentUsers);
                                    expandableListView.setAdapter(expandableAdapter);
                                }
                                stateUser = STATE_SUCCESS;
                                handler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                stateUser = STATE_FAILURE;
                                handler.sendEmptyMessage(0);
                            }
                        });
                    }
                });
    }
    /**
     * Fetches the signed-in user's own record with status 1, so that group clicks can be limited
     * to organisations that user administers.
     */
    public void getMyOrgList() {
        // 请求进行中
        stateOrg = 0;
        OkHttpUtils.get()
                .url(APIConstant.GetUserById)
                .addParams("userId", UserUtil.getUser(this).getUserId())
                .addParams("status", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        stateOrg = STATE_FAILURE;
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("---GetUserByIdMy", response);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                UserWithEp myInfo = GsonHelper.getGson().fromJson(items, UserWithEp.class);
                                if (myInfo != null) {
                                    myUserOrgList = myInfo.getOrgInfos();
                                    // Returning true consumes the click and keeps the group
                                    // closed. With the viewer an admin of org A only, clicking
                                    // group A expands it, while clicking group B shows the
                                    // no-permission toast and stays collapsed.
                                    expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                                        @Override
                                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                                    int groupPosition, long id) {
                                            boolean result = false;
                                            if (!isEmpty(myUserOrgList)) {
                                                for (DepartmentUser myOrg : myUserOrgList) {
                                                    if (myOrg.isAdmin() && expandableAdapter.getGroup(groupPosition)
                                                            .getOrgId()
                                                            .equals(myOrg.getOrgId())) {
                                                        result = true;
                                                    }
                                                }
                                            }
                                            if (!result) {
                                                ToastUtil.showToast(R.string.no_purview);
                                            }
                                            return !result;
                                        }
                                    });
                                } else {
                                    // A null parse shows the exit dialog directly, although
                                    // stateOrg is then still marked as success.
                                    showExitDialog(getString(R.string.http_failure));
                                }
                                stateOrg = STATE_SUCCESS;
                                handler.sendEmptyMessage(0);
                            }
                            @Override
                            public void onFailure(int error, String msg) {
                                stateOrg = STATE_FAILURE;
                                handler.sendEmptyMessage(0);
                            }
                        });
                    }
                });
    }

    /**
     * Result codes for the two requests; stateOrg starts as STATE_IGNORE so edit mode never waits
     * for it, and getMyOrgList sets it to 0 while its request is running.
     */
    private final int STATE_IGNORE = -1;
    private final int STATE_SUCCESS = 1;
    private final int STATE_FAILURE = 2;

    private int stateOrg = STATE_IGNORE;
    /**
     * Starts at 0, which is neither success nor failure, so the handler does nothing until the
     * profile request has reported.
     */
    private int stateUser;

    /**
     * Each callback posts message 0. The loading dialog closes when the profile succeeded and the
     * organisation request was skipped or succeeded; the exit dialog shows when either request
     * failed. For example, in view mode the profile may succeed while stateOrg is still 0; neither
     * branch applies, and the dialog waits for the second message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (stateUser == STATE_SUCCESS && (stateOrg == STATE_IGNORE || stateOrg == STATE_SUCCESS)) {
                    dismissDialog();
                } else if (stateUser == STATE_FAILURE || stateOrg == STATE_FAILURE) {
                    dismissDialog();
                    showExitDialog(getString(R.string.http_failure));
                }
            }
            return false;
        }
    });

    /**
     * Camera choice writes to a new timestamped png in the image cache dir, request 1; gallery
     * choice is request 2, using ACTION_GET_CONTENT before KitKat and ACTION_PICK on the external
     * images table from KitKat on.
     */
    private void showPhotoPopUpWindow() {
        new ActionSheetDialog(this)
                .builder()
                .addSheetItem(getResources().getString(R.string.photograph), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                cropFile = new File(
                                        BitmapHelper.getImageCacheDir(getActivity()) + "/" + System.currentTimeMillis() + ".png");
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
                                // The captured image is read later from cropFile, so the camera is
                                // asked not to return the bitmap in the result intent.
                                intent.putExtra("return-data", false);

                                startActivityForResult(intent, 1);
                            }
                        })
                .addSheetItem(getResources().getString(R.string.from_album), ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    // 在屏幕选择图片
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                } else {
                                    // 从系统图库选择照片
                                    intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, 2);
                            }
                        }).show();
    }

    /**
     * Resolves a content Uri to a file path from the MediaStore DATA column of the first result
     * row; a null Uri returns the empty string.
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
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Results other than RESULT_OK are ignored, leaving mCurrentPicPath unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照返回
                    if (!CommonUtils.isExitsSdcard()) {
                        ToastUtil.showToastMessageString(this, "sd卡不可用", Toast.LENGTH_SHORT);
                    } else {
                        // Decodes the captured file, then compresses that bitmap to a new file
                        // whose path becomes mCurrentPicPath; the preview shows at once, but the
                        // upload waits until save succeeds.
                        Bitmap bitmap = BitmapHelper.compressBitmap(cropFile.getPath());
                        mCurrentPicPath = BitmapHelper.compressBitmap(getApplicationContext(), bitmap, 100L);
                        Glide.with(this).load("file:///mnt" + mCurrentPicPath).into(img_head);
                    }
                    break;
                case 2: // 相册照片返回
                    // Any exception while reading or compressing the picked image is logged, and
                    // the previous mCurrentPicPath is kept.
                    try {
                        Uri uri = data.getData();
                        // The picked image's file path comes from getPathString and is compressed
                        // to a new file used for the upload.
                        mCurrentPicPath = BitmapHelper.compressBitmap(getApplicationContext(), getPathString(uri), false, 100L);
                        Glide.with(this).load("file:///mnt" + mCurrentPicPath).into(img_head);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Last step of save(). With no new image it reports success, sets RESULT_OK and finishes.
     * Otherwise it uploads the file as the "file" part with imageType 0, and on success clears the
     * image disk cache so the new avatar is loaded fresh before finishing. On upload failure the
     * screen stays open, though the profile text has already been saved.
     */
    private void ImgUpload(String path) {
        if (StringHelper.isEmpty(path)) {
            ToastUtil.showToastResId(this, R.string.http_save_success, Toast.LENGTH_SHORT);
            setResult(RESULT_OK);
            finish();
        } else {
            // Shows its own loading dialog, because the update callback closed the previous one.
            ShowLoading(getResources().getString(R.string.saveing));
            OkHttpUtils.post().addFile("file", new File(path).getName(), new File(path))
                    .url(APIConstant.UploadUserImg + "?imageType=" + 0)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissDialog();
                            ToastUtil.showToastResId(ActivityEditMyInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    CommonUtils.clearImageDiskCache(getActivity());
                                    ToastUtil.showToastResId(ActivityEditMyInfo.this, R.string.http_save_success, Toast.LENGTH_SHORT);
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(ActivityEditMyInfo.this, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Glide expects clearMemory on the main thread and clearDiskCache off it, so the disk clear
     * runs on a new thread when called from the main looper and inline otherwise.
     */
    public void clearImageDiskCache() {
        Glide.get(this).clearMemory();
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(ActivityEditMyInfo.this).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(this).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cropFile != null) {
            // Stores the capture target path so onCreate can rebuild cropFile if the activity is
            // destroyed while the camera app is open.
            outState.putString("cropFile", cropFile.getPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In edit mode the phone field is refreshed from the application's cached user on every
        // resume, picking up changes made on ActivityUpdatePhone or saved by save().
        if (!isView){
            User user=BaseApplication.getInstance().getUser_2();
            edt_phone.setText(user.getMobilePhone());
        }
    }
}
