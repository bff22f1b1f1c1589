/*
 * Binds each DepartmentUser in a list to a row showing avatar, name, job title, phone, last city
 * and department. Because rows are reused, fillData sets every view on each call, including hiding
 * or showing the two badge images and the department count. The phone and department views store
 * the row position as their tag, and two shared click listeners read it back to fetch the user:
 * one asks before calling the phone number, the other lists all of the user's departments in a
 * dialog. judgeLocationDate colours the city label by how long ago the location was reported.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 业务数据总览adapter
 */
public class AdapterDataTotal extends CommonAdapterUtil<DepartmentUser> {

    public AdapterDataTotal(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, final int position) {

        RoundedImageView img_head = (RoundedImageView) holder.getView(R.id.img_starr_head);
        TextView tv_name = holder.getView(R.id.txt_StarrName);
        TextView tv_depart = holder.getView(R.id.txt_DepartName);
        Button btn_count = holder.getView(R.id.btn_count);
        TextView tv_job = holder.getView(R.id.txt_JobTitle);
        TextView tv_loc = holder.getView(R.id.txt_Location);
        TextView tv_phone = holder.getView(R.id.txt_MobilePhone);
        ImageView img_manager = holder.getView(R.id.img_manager);
        ImageView img_admin = holder.getView(R.id.img_admin);
        ImageButton img_more_dmp = holder.getView(R.id.img_more_dmp);
        // The more button is hidden on every row this adapter binds.
        img_more_dmp.setVisibility(View.GONE);
        DepartmentUser mUser = getItem(position);
        // Badges appear only for users who are activated (status not 0), confirmed and not
        // disabled; otherwise both are hidden whatever the user's role.
        if (mUser.getActivationStatus() == 0 || !mUser.isConfirmState() || mUser.isDisable()) {
            img_manager.setVisibility(View.GONE);
            img_admin.setVisibility(View.GONE);
        } else {
            // img_manager follows isAdmin, and img_admin follows isCaptain.
            img_manager.setVisibility(mUser.isAdmin() ? View.VISIBLE : View.GONE);
            img_admin.setVisibility(mUser.isCaptain() ? View.VISIBLE : View.GONE);
        }
        // The default user image is shown as a placeholder while the face URL loads.
        Glide.with(mContext).load(mUser.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(img_head);
        // Without a full name, the nick name is shown in orange so those rows stand out from rows
        // with a full name, which are shown in black.
        if (TextUtils.isEmpty(mUser.getFullName())) {
            tv_name.setText(mUser.getNickName());
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        } else {
            tv_name.setText(mUser.getFullName());
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        if (mUser.getJobTitle().equals("")) {
            tv_job.setText(mContext.getString(R.string.no_job_title));
        } else
            tv_job.setText(mUser.getJobTitle());
        // The label shows the value returned by interceptAndReplaceChar with 3 and 7, while
        // onPhoneClick uses the unaltered getMobilePhone for both its dialog and the call.
        tv_phone.setText(StringHelper.interceptAndReplaceChar(mUser.getMobilePhone(), 3, 7));
        // The tag is rewritten on each bind, so a reused row always maps back to its current
        // position in onPhoneClick.
        tv_phone.setTag(position);
        tv_phone.setOnClickListener(onPhoneClick);
        String area = mUser.getLastCity();
        // With a city present, the label background depends on how old the location is; without
        // one, the no_Area text gets the grey background.
        if (!TextUtils.isEmpty(area)) {
            tv_loc.setText(area);
            judgeLocationDate(mUser.getLastLocationDate(), tv_loc);
        } else {
            tv_loc.setText(mContext.getString(R.string.no_Area));
            tv_loc.setBackgroundResource(R.drawable.corner_grey_3);
        }
        if (mUser.getDepartments() != null && mUser.getDepartments().size() > 0) {
            // The row names only the first department; for example, with three departments the
            // button reads 3, and both the name and the button open the full list.
            int count = mUser.getDepartments().size();
            tv_depart.setText(mUser.getDepartments().get(0).getName());
            if (count > 1) {
                btn_count.setVisibility(View.VISIBLE);
                // The department count is shown as is.
                btn_count.setText(String.valueOf(count));
                tv_depart.setTag(position);
                tv_depart.setOnClickListener(onCountClickListener);
                btn_count.setTag(position);
                btn_count.setOnClickListener(onCountClickListener);
            } else {
                btn_count.setVisibility(View.GONE);
            }
        } else {
            // With no departments, the name is cleared and its click listener removed.
            tv_depart.setText("");
            tv_depart.setOnClickListener(null);
            btn_count.setVisibility(View.GONE);
        }
    }

    /**
     * 根据最后定位日期设置背景
     *
     * @param lastLocationDate 该用户的定位日期
     * @param textView 要设置背景的控件
     */
    private void judgeLocationDate(String lastLocationDate, TextView textView) {
        // A null date cannot be aged, so the label stays grey.
        if (lastLocationDate == null) {
            textView.setBackgroundResource(R.drawable.corner_grey_3);
        } else {
            // Starts at 0 so that a ParseException falls through to the dateN <= 0 branch and also
            // ends grey.
            long dateN = 0;
            try {
                // The pattern has no zone and uses HH, a 24-hour field, so the text is read in the
                // device's default zone.
                SimpleDateFormat isoSdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                // Age in milliseconds from now back to the reported time; a time in the future
                // gives a negative value.
                dateN = System.currentTimeMillis() - isoSdf.parse(lastLocationDate).getTime();
            } catch (ParseException e) {
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            }
            // The thresholds are one hour (3,600,000 ms) and four hours (14,400,000 ms): a report
            // 30 minutes old gives blue, one 2 hours old (7,200,000 ms) gives light blue, and one
            // 5 hours old or a non-positive age gives grey.
            if (dateN <= 0) {
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            } else if (dateN < 3600000L) {
                textView.setBackgroundResource(R.drawable.corner_blue_3);
            } else if (dateN < 14400000L) {
                textView.setBackgroundResource(R.drawable.corner_light_blue_3);
            } else {
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            }
        }
    }

    private View.OnClickListener onCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // fillData set the tag to the row position, so toString and parseInt turn it back into
            // an index for getItem.
            int position = Integer.parseInt(v.getTag().toString());
            final DepartmentUser swiperBean = getItem(position);
            if (swiperBean == null) return;
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (DepartmentBase b : swiperBean.getDepartments()) {
                // Puts a newline between names but none after the last; for example, Sales,
                // Support and Finance become three lines with no trailing break.
                sb.append(b.getName()).append(i < swiperBean.getDepartments().size() - 1 ? "\n" : "");
                i++;
            }
            new AlertDialog(mContext).builder()
                    .setTitle(mContext.getString(R.string.my_deparment))
                    .setMsg(sb.toString())
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    };

    private View.OnClickListener onPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag().toString());
            final DepartmentUser swiperBean = getItem(position);
            if (swiperBean == null) return;
            new AlertDialog(mContext).builder()
                    .setMsg(mContext.getString(R.string.call) + swiperBean.getMobilePhone() + " ？")
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_CALL places the call directly through mContext without the
                            // dialer screen and requires the CALL_PHONE permission.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);// android.intent.action.CALL：直接拨打电话
                            intent.setData(Uri.parse("tel:" + swiperBean.getMobilePhone()));// 拨打指定的电话号码
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    };
}
