/*
 * Binds a list of FocusUser records to list rows, showing each user's avatar, display name, phone,
 * city, first department and job title. Each row's more button opens one shared action sheet.
 * Before showing the sheet, getView records the tapped row's position in indext. The sheet's
 * handlers then read datas.get(indext) when they build intents for the sign history, report
 * history and location screens. The sheet is built once in the constructor and is shown only from
 * a more button, so indext is always set before any handler reads it.
 */
package com.rensarel.smarttradetwo.adapter.team_field_manege;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPerson;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team_field_manege.FocusUser;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;

import java.util.List;

public class AdapterFocusUserList extends BaseAdapter {

    private Context context;

    private List<FocusUser> datas;

    private ActionSheetDialog dialog;

    /**
     * Position of the row whose more button was tapped last, or -1 before any tap. One value is
     * shared by all rows, so the sheet handlers always act on the latest tap.
     */
    private int indext = -1;

    public AdapterFocusUserList(Context context, List<FocusUser> datas) {
        this.context = context;
        this.datas = datas;
        // Builds the action sheet up front, so taps on any row reuse the same dialog instance.
        initDialog();
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of a NullPointerException.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for a new row view. Recycled views carry
        // their ViewHolder in the tag, so findViewById runs once per row view rather than once per
        // bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_teme_dpm_details_type_starr_user, null);
            holder = new ViewHolder();
            holder.StarrName = (TextView) convertView.findViewById(R.id.txt_StarrName);
            holder.DepartName = (TextView) convertView.findViewById(R.id.txt_DepartName);
            holder.btn_count = (Button) convertView.findViewById(R.id.btn_count);
            holder.JobTitle = (TextView) convertView.findViewById(R.id.txt_JobTitle);
            holder.LastCity = (TextView) convertView.findViewById(R.id.txt_Location);
            holder.MobilePhone = (TextView) convertView.findViewById(R.id.txt_MobilePhone);
            holder.img_manager = (ImageView) convertView.findViewById(R.id.img_manager);
            holder.img_admin = (ImageView) convertView.findViewById(R.id.img_admin);
            holder.starr_head = (RoundedImageView) convertView.findViewById(R.id.img_starr_head);
            holder.btn_more = (ImageButton) convertView.findViewById(R.id.img_more_dmp);
            holder.btn_state = (ImageButton) convertView.findViewById(R.id.btn_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new load is issued on every bind. A recycled row therefore shows the placeholder
        // instead of the previous user's avatar until this user's image arrives.
        Glide.with(context).load(datas.get(position).getUserInfo().getFaceUrl()).asBitmap() // 显式的加载静态图片
                .placeholder(R.mipmap.em_default_avatar).into(holder.starr_head);

        // Uses the first non-empty of chat user name, full name and nickname. For example, an
        // empty chat name with a non-empty full name shows the full name in black. Only the
        // nickname fallback is drawn in the theme orange. The colour is set in every branch
        // because the recycled TextView may still carry the other colour.
        String name = "";
        if (!TextUtils.isEmpty(datas.get(position).getUserInfo().getEasemobUserName())) {
            name = datas.get(position).getUserInfo().getEasemobUserName();
            holder.StarrName.setTextColor(context.getResources().getColor(R.color.black));
        } else if (!TextUtils.isEmpty(datas.get(position).getUserInfo().getFullName())) {
            name = datas.get(position).getUserInfo().getFullName();
            holder.StarrName.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            name = datas.get(position).getUserInfo().getNickName();
            holder.StarrName.setTextColor(context.getResources().getColor(R.color.orange_color_theme));
        }
        holder.StarrName.setText(name);
        holder.MobilePhone.setText(datas.get(position).getUserInfo().getMobilePhone());
        holder.LastCity.setText(datas.get(position).getUserInfo().getCityName());

        final List<DepartmentBase> Departments = datas.get(position).getDepartments();

        // Only the first department appears in the row. With two or more departments, tapping the
        // text opens a dialog listing all of them joined by "、". For example, departments A, B and
        // C give "A、B、C", with no separator after the last.
        if (Departments != null && Departments.size() > 0) {
            holder.DepartName.setText(Departments.get(0).getName());
            if (Departments.size() > 1) {
                final StringBuffer myDepartment = new StringBuffer();
                for (int i = 0; i < Departments.size(); i++) {
                    myDepartment.append(Departments.get(i).getName());
                    if (i != Departments.size() - 1) {
                        myDepartment.append("、");
                    }
                }
                // The click listener captures the joined string built during this bind, so the
                // dialog shows this row's departments.
                holder.DepartName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getOnlyShowOneButtonShowGeneralDialog(context, context.getString(R.string.my_deparment), myDepartment.toString());
                    }
                });
            } else {
                // The listener must be cleared on recycled views. Otherwise a single-department
                // row would still open the list built for an earlier multi-department row.
                holder.DepartName.setOnClickListener(null);
            }
        } else {
            // With no departments, both the text and the listener are reset, so nothing left from
            // a recycled row leaks into this one.
            holder.DepartName.setText("");
            holder.DepartName.setOnClickListener(null);
        }
        holder.JobTitle.setText(datas.get(position).getJobTitle());
        // The listener is recreated on every bind, so it captures this row's position and not the
        // position the recycled view was first built for.
        holder.btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the sheet is shown because the sheet handlers have no row of their
                // own and look the user up in datas at this index.
                indext = position;
                if (dialog == null) {
                    initDialog();
                    dialog.show();
                } else {
                    dialog.show();
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag, so rebinding skips the view lookups.
     */
    class ViewHolder {
        TextView StarrName;
        TextView DepartName;
        TextView JobTitle;
        TextView LastCity;
        TextView MobilePhone;
        Button btn_count;
        ImageButton btn_state;
        ImageView img_admin;
        ImageView img_manager;
        ImageButton btn_more;
        RoundedImageView starr_head;
    }

    /**
     * Builds the six-item sheet once. Handlers that need a user read datas.get(indext) at click
     * time, so they act on the row that opened the sheet rather than on any row that existed when
     * the sheet was built.
     */
    private void initDialog() {
        dialog = new ActionSheetDialog(context).addSheetItem(context.getString(R.string.field_calendar), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                }).addSheetItem(context.getString(R.string.sign_history), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Opens the person's sign history, passing the user id and the name chosen by the
                // same fallback as the row title. It also passes fixed values, 2 for SearchDateSet
                // and 1 for which, and the target screen decides what they mean.
                Intent intent = new Intent(context, ActivityListDmtjPerson.class);
                intent.putExtra("userId", datas.get(indext).getUserId());
                String name = "";
                if (!TextUtils.isEmpty(datas.get(indext).getUserInfo().getEasemobUserName())) {
                    name = datas.get(indext).getUserInfo().getEasemobUserName();
                } else if (!TextUtils.isEmpty(datas.get(indext).getUserInfo().getFullName())) {
                    name = datas.get(indext).getUserInfo().getFullName();
                } else {
                    name = datas.get(indext).getUserInfo().getNickName();
                }
                intent.putExtra("userName", name);
                intent.putExtra("SearchDateSet", 2);
                intent.putExtra("which", 1);
                context.startActivity(intent);
            }
        }).addSheetItem(context.getString(R.string.location_history), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Starts the report history screen with no extras, so the result does not depend
                // on which row opened the sheet.
                Intent intent = new Intent(context, ActivityReportHistory.class);
                context.startActivity(intent);
            }
        }).addSheetItem(context.getString(R.string.recent_travel_history), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
            }
        }).addSheetItem(context.getString(R.string.position_locus), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Passes the tapped user's id as memberId together with the id of the organization
                // returned by UserUtil.getSelectOrg.
                Intent intent = new Intent(context, ActivityShowLocation.class);
                intent.putExtra("memberId", datas.get(indext).getUserId());
                intent.putExtra("orgId", UserUtil.getSelectOrg(context).getOrgId());
                context.startActivity(intent);
            }
        }).addSheetItem(context.getString(R.string.dele_focus_user), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
            }
        }).builder();
    }
}
