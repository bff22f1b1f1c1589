/*
 * Fills each row of an enterprise list and lets the user apply to join that enterprise. fillData
 * shows the logo, the level badge, the text fields and a state label, and it tags that label with
 * the row position so that one shared click listener can find the row. A click on a row in the
 * normal state does one of two things. Retail users are sent to a confirmation screen through
 * startActivityForResult, and other users trigger a direct GET request. When that request
 * succeeds, refreshItem marks the row as underway and redraws the list. The context passed in must
 * be a BaseActivity, because the constructor casts it.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityConfirmApplyJoinEnterprise;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.APPConstants;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AdapterApplyJoinEnterprise extends CommonAdapterUtil<EpInfoList> {

    /**
     * Codes compared with getConfirmStatus; refreshItem writes the literal 1, which matches
     * STATE_UNDERWAY.
     */
    private final int STATE_NORMAL = 0;
    private final int STATE_UNDERWAY = 1;
    private BaseActivity aty;

    public AdapterApplyJoinEnterprise(Context context, int layoutId) {
        super(context, layoutId);
        // The cast throws ClassCastException for any other context; aty is later used for the
        // loading dialog and for startActivityForResult.
        aty=(BaseActivity)context;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        RoundedImageView img_head = holder.getView(R.id.img_head);
        ImageView img_head_level = holder.getView(R.id.img_head_level);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_industry = holder.getView(R.id.tv_industry);
        TextView tv_footer = holder.getView(R.id.tv_footer);
        EpInfoList info=getItem(position);
        Glide.with(mContext).load(info.getImageUrl()).asBitmap().placeholder(R.mipmap.img_org_logo).into(img_head);
        int level =info.getGrandinfo().getIntegralNum();
        // Levels outside the badge array fall back to the first badge; for example, with five
        // badges, a level of 7 or -1 shows COMPANY_LEVEL_TITLE[0].
        if (level >= 0 && level < APPConstants.COMPANY_LEVEL_TITLE.length) {
            img_head_level.setImageResource(APPConstants.COMPANY_LEVEL_TITLE[level]);
        }else{
            img_head_level.setImageResource(APPConstants.COMPANY_LEVEL_TITLE[0]);
        }
        tv_title.setText(info.getCaption());
        tv_industry.setText(info.getEpIndustryTest());
        tv_footer.setText(info.getDes());
        // Status values other than the two constants set neither text nor color here.
        switch (info.getConfirmStatus()) {
            case STATE_NORMAL:
                tv_state.setText(mContext.getString(R.string.str_apply)+mContext.getString(R.string.join));
                tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.green));
                break;
            case STATE_UNDERWAY:
                tv_state.setText(mContext.getString(R.string.str_apply)+mContext.getString(R.string.company_authentication_statue_ing_str));
                tv_state.setTextColor(ContextCompat.getColor(mContext,R.color.black));
                break;
            default:
                break;
        }
        // The position is stored as the tag so the single onClickListener can look up which item
        // was tapped.
        tv_state.setTag(position);
        tv_state.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the position stored by fillData; the tag is an Integer, so its string
            // form parses directly.
            int position=Integer.parseInt(v.getTag().toString());
            EpInfoList mEpInfoList=getItem(position);
            // Only rows still in the normal state react; taps on rows already marked underway do
            // nothing.
            if(mEpInfoList.getConfirmStatus()==STATE_NORMAL){
                if(BaseApplication.getInstance().getUser_2().isPosRetailUser()) {
                    Intent intent =new Intent(mContext,ActivityConfirmApplyJoinEnterprise.class);
                    intent.putExtra("mEpInfoList",mEpInfoList);
                    intent.putExtra("position",position);
                    // The item and its position travel as extras, and the result comes back to the
                    // hosting activity under this request code.
                    aty.startActivityForResult(intent,ActivityRequestCode.REGISTER_CONFIRM_APPLY_JOIN_ENTERPRISE);
                }else {
                    applyJoinEnterprise(position);
                }
            }
        }
    };
    /********************************** 申请加入公司 **********************************/
    private void applyJoinEnterprise(final int position) {
        // The loading dialog shown here is dismissed in both onError and onResponse, so it closes
        // whether the request fails or returns.
        aty.ShowLoading(R.string.please_waitting);
        OkHttpUtils.get()
                .url(APIConstant.AddUserApplyEp)
                .addParams("orgId", getItem(position).getOrgId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        aty.dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }
                    @Override
                    public void onResponse(String response) {
                        aty.dismissDialog();
                        // dealResponse routes the body either to onSuccess or to onFailure, and
                        // onFailure shows the server's message as a toast.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(mContext.getString(R.string.apply)+ mContext.getString(R.string.success));
                                refreshItem(position);
                            }

                            @Override
                            public void onFailure(int error_code, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Setting the status to 1 makes the next fillData show the underway label, and it stops later
     * clicks on that row; notifyDataSetChanged redraws every row, not only this one.
     */
    public void refreshItem(int position) {
        getItem(position).setConfirmStatus(1);
        notifyDataSetChanged();
    }
}
