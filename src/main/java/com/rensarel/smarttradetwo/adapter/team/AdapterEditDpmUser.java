/*
 * Shows department users as a checklist for editing this department's members, each row with
 * avatar, name and phone. A row's check mark comes from pending member operations and, failing
 * those, from the departments stored on the user. Callers pass in the operation list with
 * setListChanged or setListAndRefresh, and the adapter redraws so isSelect reads the new list.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentMemberOper;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.myenum.DataOper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterEditDpmUser extends CommonAdapterUtil<DepartmentUser> {
    /**
     * Pending member operations, matched to rows by userId; starts empty so isSelect can loop
     * before any list is set, and must never be set to null because isSelect iterates it
     * unchecked.
     */
    private List<DepartmentMemberOper> listChanged;
    /**
     * The department being edited; its departId is compared with each entry of a user's stored
     * departments.
     */
    private Department department;

    public AdapterEditDpmUser(Context context, int layoutResId, Department department) {
        super(context, layoutResId);
        this.department = department;
        listChanged = new ArrayList<>();
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        ImageView img_head = holder.getView(R.id.img_head);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        ImageView img_check = holder.getView(R.id.img_check);
        // 设置数据 员工信息和状态
        DepartmentUser user = getItem(position);
        Glide.with(mContext).load(user.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user)
                .into(img_head);
        // Users without a full name fall back to the nickname and are shown in orange, so they
        // stand out from named users in black.
        if (TextUtils.isEmpty(user.getFullName())) {
            tv_name.setText(user.getNickName());
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        } else {
            tv_name.setText(user.getFullName());
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        tv_phone.setText(user.getMobilePhone());
        // The image reflects the merged state, not just stored membership: an Add op checks the
        // row even if the user is not yet in the department.
        img_check.setImageResource(isSelect(user) ? R.mipmap.img_check_green : R.mipmap.img_item_unchecked);
    }

    /**
     * True if a pending Add op exists for this user, or if the user's own departments include this
     * department and no op exists for the user. Any op for the user, even a non-Add one, hides
     * stored membership.
     */
    private boolean isSelect(DepartmentUser user) {
        boolean isSelect = false;
        // An Add op for the user settles the answer at once, before stored departments are looked
        // at.
        for (DepartmentMemberOper oper : listChanged) {
            if (oper.getUserId().equals(user.getUserId()) && oper.getOper() == DataOper.Add.getKey())
                return true;
        }
        if (!isEmpty(user.getDepartments())) {
            boolean hasChanged;
            // Example: a user stored in departments D1 and D2, editing D2, with no ops, is
            // selected when base D2 is reached; the same user with one non-Add op gets hasChanged
            // set on every pass and stays unselected.
            for (DepartmentBase base : user.getDepartments()) {
                hasChanged = false;
                for (DepartmentMemberOper oper : listChanged) {
                    if (!oper.getUserId().equals(user.getUserId()))
                        continue;
                    hasChanged = true;
                    if (oper.getOper() == DataOper.Add.getKey()) {
                        isSelect = true;
                        break;
                    }
                }
                // Stored membership counts only when no op of any kind exists for this user.
                if (!hasChanged && base.getDepartId().equals(department.getDepartId())) {
                    isSelect = true;
                }
            }
        }
        return isSelect;
    }

    /**
     * The ops are replaced before the parent refresh so the redraw it triggers already sees them.
     */
    public void setListAndRefresh(List<DepartmentUser> users, List<DepartmentMemberOper> opers) {
        listChanged = opers;
        super.setListAndRefresh(users);
    }

    /**
     * Swaps the pending ops without changing the rows and redraws every check mark.
     */
    public void setListChanged(List<DepartmentMemberOper> thisListChanged) {
        listChanged = thisListChanged;
        notifyDataSetChanged();
    }
}
