/*
 * Shows a sorted list of DepartmentUser entries. Entries with positionType 0 render as an "add
 * staff" row, and all others render as staff cards with avatar, name, phone, an optional role
 * label, departments and a divider. The context must be an ActivityNamedStaff: tapping an add row
 * calls intoChoseStaff, and confirming the long-press dialog on a card calls deletChoseStaff, then
 * removes that entry and redraws. getLists returns a copy without its first entry.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityNamedStaff;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NamedStaffAdapter extends BaseAdapter {
    private Context context;
    private List<DepartmentUser> lists;

    /**
     * Sorts the given list in place, and the adapter keeps that same reference, so the caller's
     * list is reordered too. DepartmentUser must be Comparable. This method does not call
     * notifyDataSetChanged, so the caller must refresh.
     */
    public void setLists(List<DepartmentUser> lists) {
        this.lists = lists;
        Collections.sort(this.lists);
    }

    // Drops the first entry of the list before returning it
    public List<DepartmentUser> getLists() {
        // This works on a copy, so the adapter's own list is left as it is.
        List<DepartmentUser> depars = this.lists == null ? null : new ArrayList<DepartmentUser>(this.lists);
        // Index 0 of the sorted copy is removed. An empty copy is returned as it is, and a null
        // list gives null.
        if (depars != null && depars.size() > 0) {
            depars.remove(0);
        }
        return depars;
    }

    public NamedStaffAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * positionType 0 gives view type 0 and anything else gives type 1. With two types declared,
     * recycled header and card views are never swapped, so the tag casts below match the layout.
     */
    @Override
    public int getItemViewType(int position) {
        return lists.get(position).getPositionType() == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            ViewHolder1 holder1;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.header_named_staff, null);
                holder1 = new ViewHolder1();
                holder1.addStaff = (TextView) convertView.findViewById(R.id.addStaff);
                convertView.setTag(holder1);
            } else {
                holder1 = (ViewHolder1) convertView.getTag();
            }
            // The listener is set on each bind. It ignores position, so every add row behaves the
            // same.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActivityNamedStaff) context).intoChoseStaff();
                }
            });
        } else {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_named_staff, null);
                holder = new ViewHolder();
                holder.avatar = (RoundCornerRectImageView) convertView.findViewById(R.id.avatar);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
                holder.position = (TextView) convertView.findViewById(R.id.position);
                holder.department = (TextView) convertView.findViewById(R.id.department);
                holder.messageNum = (TextView) convertView.findViewById(R.id.messageNum);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide loads the face URL as a bitmap and shows the default user image until the load
            // finishes.
            Glide.with(context).load(lists.get(position).getFaceUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.img_team_default_user)
                    .into(holder.avatar);
            holder.name.setText(lists.get(position).getFullName());
            holder.phoneNumber.setText(lists.get(position).getMobilePhone());
            // Captains show the name of the first role with role type 5, so getRoles must not be
            // null for a captain. Non-captains get the label cleared and hidden.
            if (lists.get(position).isCaptain()) {
                holder.position.setVisibility(View.VISIBLE);

                List<Role> Roles = lists.get(position).getRoles();
                for (Role mRole : Roles) {
                    if (mRole.getRoleType() == 5) {
                        holder.position.setText(mRole.getName());
                        break;
                    }
                }
            } else {
                holder.position.setText("");
                holder.position.setVisibility(View.GONE);
            }
            // The last row hides its divider, and every other row sets it visible again because a
            // recycled view may come from the last row.
            if (position == lists.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            List<DepartmentBase> Departments = lists.get(position).getDepartments();
            // This works like the department display in the sign set list, but the dialog for
            // several departments is a show-only one-button dialog.
            if (Departments != null && Departments.size() > 0) {
                holder.department.setText(Departments.get(0).getName());
                if (Departments.size() > 1) {
                    final StringBuffer myDepartment = new StringBuffer();
                    for (int i = 0; i < Departments.size(); i++) {
                        myDepartment.append(Departments.get(i).getName());
                        if (i != Departments.size() - 1) {
                            myDepartment.append("、");
                        }
                    }
                    holder.messageNum.setVisibility(View.VISIBLE);
                    holder.messageNum.setText("" + Departments.size());
                    holder.department.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtil.getOnlyShowOneButtonShowGeneralDialog(context, context.getString(R.string.my_deparment), myDepartment.toString());
                        }
                    });
                } else {
                    holder.department.setOnClickListener(null);
                    holder.messageNum.setVisibility(View.GONE);
                    holder.messageNum.setText("");
                }
            } else {
                holder.department.setText("");
                holder.messageNum.setVisibility(View.GONE);
                holder.department.setOnClickListener(null);
            }
            // Only the dialog's ok removes the entry. The captured position stays correct because
            // notifyDataSetChanged rebinds every row, and each rebind sets a listener with its new
            // position. Returning false reports the long press as not consumed.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.getTwoButtonWarningGeneralDialog(context, 0.8f, false, context.getString(R.string.cancel), context.getString(R.string.ok), context.getString(R.string.dialog_message), new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            ((ActivityNamedStaff) context).deletChoseStaff(lists.get(position));
                            // This removes the entry from the list given to setLists, so the
                            // caller's list shrinks as well.
                            lists.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    return false;
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        RoundCornerRectImageView avatar;
        TextView name;
        TextView phoneNumber;
        TextView position;
        TextView department;
        TextView messageNum;
        View line;
    }

    class ViewHolder1 {
        TextView addStaff;
    }
}
