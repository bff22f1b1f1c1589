/*
 * Lists department users for choosing a department admin, drawing an orange check at the right of
 * the phone text for whoever counts as admin right now. That state comes from the first pending
 * Modify operation for the user, using its captain flag, and otherwise from the user's stored
 * roles. setListChanged replaces the pending operations and redraws the list.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentMemberOper;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.myenum.DataOper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseDpmAdminAdapter extends CommonAdapterUtil<DepartmentUser> {
    private Department department;
    private Drawable drawable;
    private List<DepartmentMemberOper> listChanged = new ArrayList<>();

    public ChooseDpmAdminAdapter(Context context, int layout, Department department) {
        super(context, layout);
        this.department = department;
        listChanged = new ArrayList<>();
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
        // here to the image's minimum size and the same instance is reused for every row.
        drawable = ContextCompat.getDrawable(context, R.mipmap.img_check_orange);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_phone = holder.getView(R.id.tv_phone);
        DepartmentUser user = getItem(position);
        tv_name.setText(TextUtils.isEmpty(user.getFullName()) ? user.getNickName() : user.getFullName());
        tv_phone.setText(user.getMobilePhone());
        // Passing null as the right drawable clears a check left behind on a recycled row.
        tv_phone.setCompoundDrawables(null, null,
                isAdminNow(user, department.getDepartId()) ? drawable : null,
                null);
    }

    public void setListChanged(List<DepartmentMemberOper> listChanged) {
        this.listChanged = listChanged;
        notifyDataSetChanged();
    }

    /**
     * A Modify op overrides stored roles in both directions: a captain flag of false hides an
     * admin role the user already has. Ops of other kinds are ignored here.
     */
    private boolean isAdminNow(DepartmentUser user, String depId) {
        boolean isAdminNow = false;
        boolean isChanged = false;
        DepartmentMemberOper temp;
        // Only the first Modify op for the user counts; the loop stops there.
        if (!isEmpty(listChanged)) {
            for (DepartmentMemberOper oper : listChanged) {
                if (oper.getUserId().equals(user.getUserId())) {
                    if (oper.getOper() == DataOper.Modify.getKey()) {
                        temp = oper;
                        isAdminNow = temp.isCaptain();
                        isChanged = true;
                        break;
                    }
                }
            }
        }

        if (!isChanged) {
            isAdminNow = isAdmin(user, depId);
        }
        return isAdminNow;
    }

    /**
     * Looks through the user's roles for one with relationId equal to depId and role type 5; a
     * user with no roles, or whose roles have empty relation ids, is never admin.
     */
    public boolean isAdmin(DepartmentUser user, String depId) {
        boolean flag = false;
        if (!isEmpty(user.getRoles())) {
            for (Role role : user.getRoles()) {
                if (!TextUtils.isEmpty(role.getRelationId()) && role.getRelationId().equals(depId)
                        && role.getRoleType() == 5) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
