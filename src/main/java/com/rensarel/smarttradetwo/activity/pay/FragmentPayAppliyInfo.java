/*
 * Shows and edits the applicant details for a credit application, either for a personal account
 * (name, ID type, ID number, phone, three ID photos) or for an enterprise account (organisation
 * name, licence number, service phone, contact person, one licence photo). The isUser argument
 * decides which account is read and which labels and photo rows are used. Text rows open an edit
 * activity. Photo rows open a camera/album sheet, and the picture then goes through crop,
 * compression and upload in onActivityResult. The shared fields imageType and imageUri carry state
 * between these steps. Each photo ImageView's tag holds a YES/NO flag that upload success sets and
 * checkInfo reads before telling the host activity that the information is complete.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.member.LinkUser;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.myenum.EnumUserIdType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.BitmapUtil;
import com.rensarel.smarttradetwo.utils.CommonUtils;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请信息页面（企业或者个人）
 */
public class FragmentPayAppliyInfo extends BaseFragment {
    /**
     * Set from getActivity() in onCreate and used for resources, colours, toasts and dialogs in
     * every later callback.
     */
    private Context mContext;
    private LinearLayout mLayout;
    /**
     * The same four value views serve both modes: personal mode shows name, ID type, ID number and
     * phone; enterprise mode shows organisation name, licence number, service phone and contact
     * person, with the hint labels replaced in onCreateView.
     */
    private TextView tv_nameHint, tv_name, tv_cardTypeOrNumberHint, tv_cardTypeOrNumber;
    private TextView tv_cradNumberOrCustomServiceHint, tv_cradNumberOrCustomService, tv_linkmanHint;
    private TextView tv_linkman;
    /**
     * The pic1 and pic2 hint views are only bound in personal mode and stay null for enterprise
     * accounts.
     */
    private TextView tv_provingHint, tv_provingPic0Hint, tv_provingPic1Hint, tv_provingPic2Hint;
    /**
     * Each ImageView's tag holds YES or NO to record whether that photo is on file; checkInfo
     * compares the tag with NO using equals, so only the fact that the two constants differ
     * matters.
     */
    private ImageView iv_provingPic0, iv_provingPic1, iv_provingPic2;
    /**
     * Only one of mEpAccount and mUserAccount is read from the arguments, chosen by isUser; the
     * other stays null.
     */
    private EpAccount mEpAccount;
    private UserAccount mUserAccount;
    private boolean isUser;//判断是个人账户还是企业账户
    /**
     * Loaded from BaseApplication.getUser_2() in personal mode, both when the view is built and
     * again after the edit activity returns.
     */
    private User user;
    /**
     * Built on first use by showPhotoPop and reused for every later photo tap.
     */
    private ActionSheetDialog dialog;
    private final String YES = "yse";//是
    private final String NO = "no";//否
    /**
     * Written by onClick before the photo sheet opens and read later by ImgUpload, both as the
     * imageType query value and to pick which slot to mark as uploaded; it stays 0 until a photo
     * row is tapped.
     */
    private int imageType;//图片类型 1：证件正面或营业执照 2：证件反面 3：手持证件照

    /**
     * Packs the mode flag and both accounts under the keys "isUser", "EpAccount" and
     * "UserAccount", which onCreateView reads back, so the keys must stay in step; an account
     * passed as null is still stored.
     */
    public static FragmentPayAppliyInfo getInstance(boolean isUser, EpAccount epAccount, UserAccount userAccount) {
        FragmentPayAppliyInfo fragmentPayAppliyInfo = new FragmentPayAppliyInfo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isUser", isUser);
        bundle.putSerializable("EpAccount", epAccount);
        bundle.putSerializable("UserAccount", userAccount);
        fragmentPayAppliyInfo.setArguments(bundle);
        return fragmentPayAppliyInfo;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate; only the account matching isUser is
        // deserialised, so enterprise code below relies on the EpAccount having been supplied.
        isUser = getArguments().getBoolean("isUser");
        if (!isUser) {
            mEpAccount = (EpAccount) getArguments().getSerializable("EpAccount");
        } else {
            mUserAccount = (UserAccount) getArguments().getSerializable("UserAccount");
        }
        View view = inflater.inflate(R.layout.fragment_pay_appliy_info, null);
        mLayout = (LinearLayout) view.findViewById(R.id.mLayout);
        tv_nameHint = (TextView) view.findViewById(R.id.tv_nameHint);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_cardTypeOrNumberHint = (TextView) view.findViewById(R.id.tv_cardTypeOrNumberHint);
        tv_cardTypeOrNumber = (TextView) view.findViewById(R.id.tv_cardTypeOrNumber);
        tv_cradNumberOrCustomServiceHint = (TextView) view.findViewById(R.id.tv_cradNumberOrCustomServiceHint);
        tv_cradNumberOrCustomService = (TextView) view.findViewById(R.id.tv_cradNumberOrCustomService);
        tv_linkmanHint = (TextView) view.findViewById(R.id.tv_linkmanHint);
        tv_linkman = (TextView) view.findViewById(R.id.tv_linkman);
        tv_provingHint = (TextView) view.findViewById(R.id.tv_provingHint);
        iv_provingPic0 = (ImageView) view.findViewById(R.id.iv_provingPic0);
        tv_provingPic0Hint = (TextView) view.findViewById(R.id.tv_provingPic0Hint);
        // All clickable rows route to this fragment's onClick, where the view id decides between
        // editing text and picking a photo.
        view.findViewById(R.id.layout_name).setOnClickListener(this);
        view.findViewById(R.id.layout_cardTypeOrNumber).setOnClickListener(this);
        view.findViewById(R.id.layout_cradNumberOrCustomService).setOnClickListener(this);
        view.findViewById(R.id.layout_linkman).setOnClickListener(this);
        view.findViewById(R.id.layout_provingPic0).setOnClickListener(this);

        // Only personal mode binds the second and third photo rows, so iv_provingPic1/2 and their
        // hints are touched elsewhere only under an isUser check.
        if (isUser) {
            view.findViewById(R.id.layout_userProving).setVisibility(View.VISIBLE);
            iv_provingPic1 = (ImageView) view.findViewById(R.id.iv_provingPic1);
            tv_provingPic1Hint = (TextView) view.findViewById(R.id.tv_provingPic1Hint);
            iv_provingPic2 = (ImageView) view.findViewById(R.id.iv_provingPic2);
            tv_provingPic2Hint = (TextView) view.findViewById(R.id.tv_provingPic2Hint);
            view.findViewById(R.id.layout_provingPic1).setOnClickListener(this);
            view.findViewById(R.id.layout_provingPic2).setOnClickListener(this);
            // If no user is stored, the text fields keep their layout defaults and the photo tags
            // are not set here.
            user = BaseApplication.getInstance().getUser_2();//查询用户信息
            if (user != null) {
                tv_name.setText(user.getFullName());//姓名
                tv_cardTypeOrNumber.setText(TeamPowerManagerUtil.getIdCardType(mContext, user.getIdType()));//身份证类型
                tv_cradNumberOrCustomService.setText(user.getIdCard());//身份证号
                tv_linkman.setText(user.getMobilePhone());//手机号
                // For each ID image, an empty URL gives the NO tag and the "not proved" icon; a
                // non-empty URL gives the YES tag, the proved icon and a blue hint.
                if (TextUtils.isEmpty(user.getIdCardImg1())) {//图片1
                    iv_provingPic0.setTag(NO);
                    iv_provingPic0.setImageResource(R.mipmap.icon_idcard_proving_no);
                } else {
                    tv_provingPic0Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                    iv_provingPic0.setTag(YES);
                    iv_provingPic0.setImageResource(R.mipmap.icon_idcard_proving);
                }
                if (TextUtils.isEmpty(user.getIdCardImg2())) {//图片2
                    iv_provingPic1.setTag(NO);
                    iv_provingPic1.setImageResource(R.mipmap.icon_idcard_proving_no);
                } else {
                    tv_provingPic1Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                    iv_provingPic1.setTag(YES);
                    iv_provingPic1.setImageResource(R.mipmap.icon_idcard_proving);
                }
                if (TextUtils.isEmpty(user.getIdCardImg3())) {//图片3
                    iv_provingPic2.setTag(NO);
                    iv_provingPic2.setImageResource(R.mipmap.icon_idcard_proving_no);
                } else {
                    tv_provingPic2Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                    iv_provingPic2.setTag(YES);
                    iv_provingPic2.setImageResource(R.mipmap.icon_idcard_proving);
                }
            }
        } else {
            // Enterprise mode greys the value text with the prompt colour and relabels the hints
            // for organisation data.
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
            tv_cardTypeOrNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
            tv_cradNumberOrCustomService.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
            tv_linkman.setTextColor(ContextCompat.getColor(mContext, R.color.color_prompt_text));
            tv_nameHint.setText(getString(R.string.name_org));
            tv_cardTypeOrNumberHint.setText(getString(R.string.permit_num_str));
            tv_cradNumberOrCustomServiceHint.setText(getString(R.string.company_phone_num_str));
            tv_linkmanHint.setText(getString(R.string.company_linkman_str));
            //营业执照信息
            tv_name.setText(mEpAccount.getOrgName());//机构名称
            // Empty or null licence number and service phone are shown as "" instead of passing
            // null to setText.
            tv_cardTypeOrNumber.setText(TextUtils.isEmpty(mEpAccount.getLicenseId()) ? "" : mEpAccount.getLicenseId());//营业执照号码
            tv_cradNumberOrCustomService.setText(TextUtils.isEmpty(mEpAccount.getServicePhone()) ? "" : mEpAccount.getServicePhone());//客服电话
            // The contact person may be missing entirely, so the null LinkUser case is checked
            // before its full name is read.
            tv_linkman.setText(mEpAccount.getLinkUser() == null || TextUtils.isEmpty(mEpAccount.getLinkUser().getFullName()) ? "" : mEpAccount.getLinkUser().getFullName());//联系人
            // Auth state 2 shows the "proving success" hint. Otherwise the presence of a licence
            // image URL decides between the "pic proving" and "not proved" states; either YES case
            // uses the same licence icon.
            if (mEpAccount.getAuthState() == 2) {//营业执照的状态 认证成功
                tv_provingPic0Hint.setText(getString(R.string.org_proving_succeess));
                iv_provingPic0.setTag(YES);
                iv_provingPic0.setImageResource(R.mipmap.icon_licence_proving);
            } else {//未认证成功
                if (!TextUtils.isEmpty(mEpAccount.getLicenseImgUrl())) {
                    tv_provingPic0Hint.setText(getString(R.string.pic_proving));
                    iv_provingPic0.setTag(YES);
                    iv_provingPic0.setImageResource(R.mipmap.icon_licence_proving);
                } else {
                    tv_provingPic0Hint.setText(getString(R.string.pic_proving_no));
                    iv_provingPic0.setTag(NO);
                    iv_provingPic0.setImageResource(R.mipmap.icon_licence_proving_no);
                }
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The four text rows all open the same edit screen. The photo rows first set imageType (1,
        // 2 or 3) so the later upload knows which slot the picture belongs to.
        switch (v.getId()) {
            case R.id.layout_name://姓名 or 机构名称
                editInfo();
                break;
            case R.id.layout_cardTypeOrNumber://身份证类型 or 营业执照号码
                editInfo();
                break;
            case R.id.layout_cradNumberOrCustomService://身份证号 or 客服电话
                editInfo();
                break;
            case R.id.layout_linkman://联系人
                editInfo();
                break;
            case R.id.layout_provingPic0://图片0
                imageType = 1;
                showPhotoPop();
                break;
            case R.id.layout_provingPic1://图片1
                imageType = 2;
                showPhotoPop();
                break;
            case R.id.layout_provingPic2://图片2
                imageType = 3;
                showPhotoPop();
                break;
        }
    }

    /**
     * 编辑信息
     */
    private void editInfo() {
        // Personal data is not passed in the intent, because the result handler reloads it from
        // BaseApplication. Enterprise mode passes the current EpAccount and expects an updated one
        // back.
        Intent intent = new Intent(getActivity(), ActivityPayEditInfo.class);
        intent.putExtra("isUser", isUser);
        if (!isUser) {
            intent.putExtra("EpAccount", mEpAccount);
        }
        // Started on the host activity with request code 100, which onActivityResult matches to
        // refresh the fields; the host activity receives the result and must hand it to this
        // fragment's onActivityResult.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * 编辑企业信息 机构名称 营业执照号码 客服电话 联系人
     */
    private void editOrgInfo(final int type) {
        // type 0 to 3 picks the organisation field: 0 name, 1 licence number, 2 service phone, and
        // any other value is treated as the contact person for both the hint and the current text.
        String hintContent;
        if (type == 0) {
            hintContent = getString(R.string.please_input_org_name);
        } else if (type == 1) {
            hintContent = getString(R.string.please_idcard);
        } else if (type == 2) {
            hintContent = getString(R.string.please_input_org_custom_service);
        } else {
            hintContent = getString(R.string.please_input_org_linkenman);
        }
        String contentEdt;
        if (type == 0) {
            contentEdt = tv_name.getText().toString();
        } else if (type == 1) {
            contentEdt = tv_cardTypeOrNumber.getText().toString();
        } else if (type == 2) {
            contentEdt = tv_cradNumberOrCustomService.getText().toString();
        } else {
            contentEdt = tv_linkman.getText().toString();
        }
        // The text shown before editing is kept so an unchanged entry sends no request.
        final String originalName = contentEdt;
        // The fourth argument is 3 for the service-phone field and 4 for the others; its meaning
        // is defined inside DialogUtil.
        DialogUtil.getGeneralEditTextContentDialog(mContext, 0.8f, false, type == 2 ? 3 : 4, 10, hintContent, hintContent,
                TextUtils.isEmpty(contentEdt) ? "" : contentEdt,
                getString(R.string.cancel), getString(R.string.ok), new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        // Empty input or input equal to the old value is ignored. Otherwise only
                        // the edited field is passed non-null, and UpdateEpAuth fills the rest
                        // from mEpAccount; editing the service phone to "123" calls
                        // UpdateEpAuth(null, null, "123", null, 2).
                        if (!TextUtils.isEmpty(editTextContent) && !originalName.equals(editTextContent)) {
                            switch (type) {
                                case 0:
                                    UpdateEpAuth(editTextContent, null, null, null, type);
                                    break;
                                case 1:
                                    UpdateEpAuth(null, editTextContent, null, null, type);
                                    break;
                                case 2:
                                    UpdateEpAuth(null, null, editTextContent, null, type);
                                    break;
                                case 3:
                                    UpdateEpAuth(null, null, null, editTextContent, type);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });
    }

    //信息完善判断
    public void checkInfo() {
        // Checks run in a fixed order and stop at the first gap: name, second field, third field,
        // fourth field, then the photos. Only that one item is reported in a toast, with wording
        // chosen by mode.
        if (TextUtils.isEmpty(tv_name.getText().toString())) {
            ToastUtil.showToastResId(mContext, isUser ? R.string.please_input_fullname : R.string.please_input_org_name, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_cardTypeOrNumber.getText().toString())) {
            ToastUtil.showToastResId(mContext, isUser ? R.string.please_idtype : R.string.please_input_org_card_nubmer, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_cradNumberOrCustomService.getText().toString())) {
            ToastUtil.showToastResId(mContext, isUser ? R.string.please_idcard : R.string.please_input_org_custom_service, Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_linkman.getText().toString())) {
            ToastUtil.showToastResId(mContext, !isUser ? R.string.please_input_org_linkenman : R.string.please_phoneNum_hint, Toast.LENGTH_SHORT);
        } else if (iv_provingPic0.getTag().equals(NO)) {
            ToastUtil.showToastMessageString(mContext, !isUser ?
                    getString(R.string.please_proving_hint) + getString(R.string.org_business_license) :
                    getString(R.string.please_proving_hint) + getString(R.string.carded_face), Toast.LENGTH_SHORT);
        } else if (isUser && iv_provingPic1.getTag().equals(NO)) {
            ToastUtil.showToastMessageString(mContext, getString(R.string.please_proving_hint) + getString(R.string.carded_flip_side), Toast.LENGTH_SHORT);
        } else if (isUser && iv_provingPic2.getTag().equals(NO)) {
            ToastUtil.showToastMessageString(mContext, getString(R.string.please_proving_hint) + getString(R.string.carded_in_hand_pic), Toast.LENGTH_SHORT);
        } else {//信息完善
            // When everything is filled in, completion is reported only if the host is
            // ActivityPayAppliyCredit; any other host gets no signal.
            if (getActivity() instanceof ActivityPayAppliyCredit) {
                ((ActivityPayAppliyCredit) getActivity()).setRepaymentTypeSuccess();
            }
        }
    }

    private void showPhotoPop() {
        // The action sheet is created once and then reused; imageType has already been set by
        // onClick before this point.
        if (dialog == null) {
            initDialog();
        }
        dialog.show();
    }

    /**
     * 初始化ActionSheetDialog
     */
    private void initDialog() {
        // Two sheet items: the first takes a photo with the camera; the second lets BitmapUtil
        // start album picking from the host activity, whose result onActivityResult handles under
        // request code 2.
        dialog = new ActionSheetDialog(mContext)
                .builder()
                .addSheetItem(getString(R.string.photograph),
                        ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                selectPicFromCamera();
                            }
                        }).addSheetItem(getString(R.string.from_album),
                        ActionSheetDialog.SheetItemColor.Black,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                BitmapUtil.selectPicFromLocal(getActivity());
                            }
                        });

    }

    /**
     * 拍照获取图片
     */
    private void selectPicFromCamera() {
        // Without external storage there is nowhere to write the capture, so the user gets a toast
        // and no camera is started.
        if (!CommonUtils.isExitsSdcard()) {
            ToastUtil.showToast(R.string.toast_no_support);
            return;
        }
        // Photos go into an "FH" folder at the external storage root; mkdir creates just that one
        // level, which is enough because the root already exists.
        String PATH = Environment.getExternalStorageDirectory() + "/";
        File dirFile = new File(PATH + "FH");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        // A millisecond timestamp gives each capture its own file name, so a new photo never
        // overwrites an earlier one.
        File mCurrentPhotoFile = new File(dirFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
        // The target URI is kept in a field because the camera writes to EXTRA_OUTPUT and the
        // result intent is not read for it; case 1 in onActivityResult uses this field to start
        // the crop.
        imageUri = Uri.fromFile(mCurrentPhotoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的保存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 marks a camera result in onActivityResult.
        getActivity().startActivityForResult(intent, 1);
    }


    /**
     * 证件类型
     */
    private void choseCardType() {
        // Shows the ID types as a drop-down under the ID-type label. The tapped list position is
        // sent as the new card type with update type 3, so position 0 stands for the first
        // EnumUserIdType constant.
        final ListPopupWindow popupWindow = new ListPopupWindow(getActivity(),
                new SimpleAdapter(mContext, getCardList(), R.layout.item_textview,
                        new String[]{"text"},
                        new int[]{R.id.text}));
        popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UpdateUser(null, position, null, 3);
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(tv_cardTypeOrNumberHint);
    }

    /**
     * 获取证件类型数据
     */
    private List<? extends Map<String, String>> getCardList() {
        // Builds one map per EnumUserIdType constant, in declaration order, under the key "text",
        // which matches the from-key given to the SimpleAdapter in choseCardType.
        List<Map<String, String>> mData = new ArrayList<>();
        for (EnumUserIdType userIdType : EnumUserIdType.values()) {
            Map<String, String> map = new HashMap<>();
            map.put("text", userIdType.getValue());
            mData.add(map);
        }
        return mData;
    }

    /**
     * 编辑个人信息
     */
    private void editUserInfo(final int type) {
        // type 0 edits the name and type 1 the ID number; any other value edits the phone.
        String hintContent;
        if (type == 0) {
            hintContent = getString(R.string.input_name);
        } else if (type == 1) {
            hintContent = getString(R.string.please_idcard);
        } else {
            hintContent = getString(R.string.input_phone);
        }
        String contentEdt;
        if (type == 0) {
            contentEdt = tv_name.getText().toString();
        } else if (type == 1) {
            contentEdt = tv_cradNumberOrCustomService.getText().toString();
        } else {
            contentEdt = tv_linkman.getText().toString();
        }
        final String originalName = contentEdt;
        DialogUtil.getGeneralEditTextContentDialog(mContext, 0.8f, false, 4, 10, hintContent, hintContent,
                TextUtils.isEmpty(contentEdt) ? "" : contentEdt,
                getString(R.string.cancel), getString(R.string.ok), new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        // Empty or unchanged input is dropped. Name and ID number go to UpdateUser
                        // with -1 as the card type, meaning "keep the current ID type".
                        if (!TextUtils.isEmpty(editTextContent) && !originalName.equals(editTextContent)) {
                            switch (type) {
                                case 0:
                                    UpdateUser(editTextContent, -1, null, type);
                                    break;
                                case 1:
                                    UpdateUser(null, -1, editTextContent, type);
                                    break;
                                case 2:
                                    // A phone edit only changes the displayed text and sends no
                                    // request.
                                    tv_linkman.setText(editTextContent);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });
    }

    /**
     * Shared between steps: set by the camera start or by the album result, then read again when
     * the crop result arrives to load the picture.
     */
    private Uri imageUri;
    /**
     * Request code for the crop step; it differs from 1 (camera), 2 (album) and 100 (edit screen)
     * so the switch can tell the results apart.
     */
    public final int CROP_PHOTO = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so imageUri and imageType keep whatever values
        // they last had.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1://拍照
                    // The crop starts from the camera file whose URI was stored before launching
                    // the camera.
                    BitmapUtil.startPhotoZoom(getActivity(), imageUri, CROP_PHOTO);
                    break;
                case 2://相册读取
                    try {
                        // The album result carries the picked image's URI in the intent data, and
                        // imageUri is replaced with it; any exception while handling this, such as
                        // missing data, is printed and the crop is not started.
                        imageUri = data.getData();
                        BitmapUtil.startPhotoZoom(getActivity(), imageUri, CROP_PHOTO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case CROP_PHOTO://裁减
                    if (imageUri != null) {
                        // After cropping, the bitmap is loaded from imageUri and compressed to a
                        // file whose path is handed to the upload for the current mode.
                        Bitmap bitmap = BitmapUtil.getBitmapFromURI(getActivity(), imageUri);
                        String path = BitmapHelper.compressBitmap(mContext, bitmap, 100L);
                        if (isUser) {
                            ImgUpload(path);
                        } else {
                            UploadEpImg(path);
                        }
                    }
                    break;
                // After the edit screen returns, personal mode re-reads the user from
                // BaseApplication, while enterprise mode takes the EpAccount from the result
                // intent; a missing account leaves the current one and its fields unchanged.
                case 100:
                    if (isUser) {
                        user = BaseApplication.getInstance().getUser_2();//查询用户信息
                        if (user != null) {
                            tv_name.setText(user.getFullName());//姓名
                            tv_cardTypeOrNumber.setText(TeamPowerManagerUtil.getIdCardType(mContext, user.getIdType()));//身份证类型
                            tv_cradNumberOrCustomService.setText(user.getIdCard());//身份证号
                            tv_linkman.setText(user.getMobilePhone());//手机号
                        }
                    } else {
                        EpAccount epAccount = (EpAccount) data.getSerializableExtra("EpAccount");
                        if (epAccount != null) {
                            mEpAccount = epAccount;
                            tv_name.setText(mEpAccount.getOrgName());//机构名称
                            tv_cardTypeOrNumber.setText(TextUtils.isEmpty(mEpAccount.getLicenseId()) ? "" : mEpAccount.getLicenseId());//营业执照号码
                            tv_cradNumberOrCustomService.setText(TextUtils.isEmpty(mEpAccount.getServicePhone()) ? "" : mEpAccount.getServicePhone());//客服电话
                            tv_linkman.setText(mEpAccount.getLinkUser() == null || TextUtils.isEmpty(mEpAccount.getLinkUser().getFullName()) ? "" : mEpAccount.getLinkUser().getFullName());//联系人
                        }
                    }
                    break;
            }
        }
    }


    /**
     * 编辑信息
     */
    private void UpdateUser(final String name, final int cardType, final String idCard, final int type) {
        // Sends the complete user profile. Each argument left empty falls back to the stored
        // user's value; for example, a new ID number "X" with cardType -1 sends the current
        // FullName and IdType with IdCard "X".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FullName", TextUtils.isEmpty(name) ? user.getFullName() : name);//姓名
            jsonObject.put("MobilePhone", user.getMobilePhone());//手机号
            jsonObject.put("Sex", user.getSex());//性别
            jsonObject.put("NickName", user.getNickName());//昵称
            // cardType -1 keeps the user's current ID type; any other value, such as a list
            // position from choseCardType, is sent as a string.
            jsonObject.put("IdType", cardType == -1 ? user.getIdType() + "" : cardType + "");//证件类型
            jsonObject.put("IdCard", TextUtils.isEmpty(idCard) ? user.getIdCard() : idCard);//证件号
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "jsonObject-->" + jsonObject.toString());
        // A loading dialog stays up until one of the callbacks dismisses it.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/User/UpdateUser")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both callbacks first check that the activity still exists and is not finishing,
                // because they may arrive after the screen has closed and would otherwise touch
                // dead views.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            BaseApplication.getInstance().setUser(user);
                            ToastUtil.showToastResId(mContext, R.string.http_save_success, Toast.LENGTH_SHORT);
                            // Only the field named by type is refreshed on screen: 0 shows the new
                            // name, 1 the new ID number, and 3 the enum name for the chosen card
                            // type.
                            switch (type) {
                                case 0:
                                    tv_name.setText(name);
                                    break;
                                case 1:
                                    tv_cradNumberOrCustomService.setText(idCard);
                                    break;
                                case 3:
                                    tv_cardTypeOrNumber.setText(EnumUserIdType.getName(cardType));
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // On failure the server's message is shown and the displayed values
                            // are left unchanged.
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * 图片上传
     */
    private void ImgUpload(String path) {
        // Uploads the compressed file as multipart field "file", with the current imageType as a
        // query parameter.
        ShowLoading(getString(R.string.please_waitting));
        File file = new File(path);
        OkHttpUtils.post().addFile("file", file.getName(), file)
                .url(APIConstant.UploadUserImg + "?imageType=" + imageType)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Log.e("申请信息（企业或者个人）", "FragmentPayAppliyInfo--ImgUpload-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // imageType is read when the response arrives, and the
                                    // matching slot gets the blue hint, the proved icon and the
                                    // YES tag that checkInfo looks for.
                                    switch (imageType) {
                                        case 1:
                                            tv_provingPic0Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                                            iv_provingPic0.setImageResource(R.mipmap.icon_idcard_proving);
                                            iv_provingPic0.setTag(YES);
                                            break;
                                        case 2:
                                            tv_provingPic1Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                                            iv_provingPic1.setImageResource(R.mipmap.icon_idcard_proving);
                                            iv_provingPic1.setTag(YES);
                                            break;
                                        case 3:
                                            tv_provingPic2Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                                            iv_provingPic2.setImageResource(R.mipmap.icon_idcard_proving);
                                            iv_provingPic2.setTag(YES);
                                            break;
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 营业执照图片上传
     */
    private void UploadEpImg(String path) {
        // Uploads the licence picture for the enterprise's orgId; enterprise mode has a single
        // photo slot, so imageType is not used here.
        ShowLoading("正在更新企业头像...");
        File file = new File(path);
        OkHttpUtils.post().addFile("file", file.getName(), file)
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/UploadEpLicenseImg?orgId=" + mEpAccount.getOrgId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Log.e("申请信息（企业或者个人）", "FragmentPayAppliyInfo--UploadEpImg-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Success puts the licence slot into the same "pic proving"
                                    // state that onCreateView uses when a licence image URL is
                                    // already present, including the YES tag.
                                    tv_provingPic0Hint.setText(getString(R.string.pic_proving));
                                    tv_provingPic0Hint.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
                                    iv_provingPic0.setImageResource(R.mipmap.icon_licence_proving);
                                    iv_provingPic0.setTag(YES);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 企业认证信息修改
     */
    private void UpdateEpAuth(final String name, final String number, final String service, final String linkenman, final int type) {
        // Sends the full enterprise record with one field changed. Each argument left empty falls
        // back to mEpAccount's current value, and OrgId always comes from mEpAccount.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Caption", TextUtils.isEmpty(name) ? mEpAccount.getOrgName() : name);
            jsonObject.put("LicenseId", TextUtils.isEmpty(number) ? mEpAccount.getLicenseId() : number);
            jsonObject.put("ServicePhone", TextUtils.isEmpty(service) ? mEpAccount.getServicePhone() : service);
            // The contact person is sent as a user id: the given value if present, otherwise the
            // current link user's id, or "" when there is no link user.
            jsonObject.put("LinkUserId", TextUtils.isEmpty(linkenman) ?
                    (mEpAccount.getLinkUser() == null ? "" : mEpAccount.getLinkUser().getUserId()) : linkenman);
            jsonObject.put("OrgId", mEpAccount.getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.UpdateEpAuth)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Log.e("申请信息（企业或者个人）", "FragmentPayAppliyInfo--UpdateEpAuth-->" + response);
                    dismissDialog();
                    // Unlike the other requests, this response goes through dealResponse rather
                    // than dealResponseNoItems.
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // On success the edited value is written into mEpAccount before it is
                            // shown, so later edits and checkInfo see the new value.
                            switch (type) {
                                case 0:
                                    mEpAccount.setOrgName(name);
                                    tv_name.setText(mEpAccount.getOrgName());
                                    break;
                                case 1:
                                    mEpAccount.setLicenseId(number);
                                    tv_cardTypeOrNumber.setText(mEpAccount.getLicenseId());
                                    break;
                                case 2:
                                    mEpAccount.setServicePhone(service);
                                    tv_cradNumberOrCustomService.setText(mEpAccount.getServicePhone());
                                    break;
                                case 3:
                                    mEpAccount.setLinkUser(new LinkUser());
                                    tv_linkman.setText(mEpAccount.getLinkUser().getFullName());
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A failed update only shows the server message; mEpAccount and the
                            // displayed text keep their old values.
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }
}
