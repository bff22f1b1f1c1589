/*
 * Shows an expandable list with one group per DepartmentUser. Each group displays the organization
 * name, with an up or down arrow drawn to the right of the text according to expansion. Each group
 * has a single child row inflated from item_list_company_info. Public helpers turn a
 * DepartmentUser's departments, roles, job title and user class code into display strings, using
 * "无" or an empty string when a value is missing.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends BaseExpandableListAdapter {

    Activity activity;
    private ArrayList<DepartmentUser> departmentUsers;

    public ExpandableAdapter(Activity activity, ArrayList<DepartmentUser> departmentUsers) {
        this.activity = activity;
        this.departmentUsers = departmentUsers;
    }

    @Override
    public int getGroupCount() {
        return departmentUsers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child row.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return departmentUsers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child maps to the whole group entry, whatever the child position.
        return departmentUsers.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and since hasStableIds returns false, they are not used as identities
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        DepartmentUser departmentUser = departmentUsers.get(groupPosition);
        // A new holder is made on each call and then swapped for the tagged one when a view is
        // recycled.
        GroupViewHolder viewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_company, null);
            viewHolder.txt_company = (TextView) convertView.findViewById(R.id.tv_id_owned_company);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is chosen on every bind because recycled views may show the other state.
        // Bounds must be set, or setCompoundDrawables draws nothing.
        if (isExpanded) {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.arrow_up);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.txt_company.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = activity.getResources().getDrawable(R.mipmap.arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.txt_company.setCompoundDrawables(null, null, drawable, null);
        }
        // The organization name is rebound every time, so a recycled view never keeps another
        // group's name.
        viewHolder.txt_company.setText(departmentUser.getOrgName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder = new ChildViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_company_info, null);
            // The holder is stored as the tag so a recycled view returns it through getTag.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        DepartmentUser departmentUser = departmentUsers.get(groupPosition);
        String department = getDepartments(departmentUser);     // 所属部门
        String role = getRoles(departmentUser);                 // 用户角色
        String userCalss = getUserClass(departmentUser);        // 用户类别
        String jobTitle = getJobTitle(departmentUser);          // 用户职位
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 所属部门
    public String getDepartments(DepartmentUser departmentUser) {
        // Joins department names with "、" between them and no trailing separator. For example, A
        // and B give "A、B". An empty list gives "无", and a null list would throw on size().
        String department = "";
        List<DepartmentBase> departmentBases = departmentUser.getDepartments();
        if (departmentBases.size() < 1) {
            department = "无";
        } else {
            for (int i = 0; i < departmentBases.size(); i++) {
                if (i == (departmentBases.size() - 1)) {
                    department = department + departmentBases.get(i).getName();
                } else {
                    department = department + departmentBases.get(i).getName() + "、";
                }
            }
        }
        return department;
    }

    // 用户角色
    public String getRoles(DepartmentUser departmentUser) {
        // Joins role names in the same way as getDepartments, giving "无" for an empty list.
        String role = "";
        List<Role> roles = departmentUser.getRoles();
        if (roles.size() < 1) {
            role = "无";
        } else {
            for (int i = 0; i < roles.size(); i++) {
                if (i == (roles.size() - 1)) {
                    role = role + roles.get(i).getName();
                } else {
                    role = role + roles.get(i).getName() + "、";
                }
            }
        }
        return role;
    }

    // 用户职位
    public String getJobTitle(DepartmentUser departmentUser) {
        // Returns "无" whenever StringHelper.isEmpty reports the job title empty; otherwise it
        // returns the title unchanged.
        if (StringHelper.isEmpty(departmentUser.getJobTitle())) {
            return "无";
        } else {
            return departmentUser.getJobTitle();
        }
    }

    // 用户类别
    public String getUserClass(DepartmentUser departmentUser) {
        // Maps codes 0, 1 and 2 to their labels. Any other code falls through the switch and
        // returns the empty string, so for example 5 gives "".
        String userClass = "";
        int userClassInt = departmentUser.getUserClass();
        switch (userClassInt) {
            case 0: // 员工
                userClass = "员工";
                break;
            case 1: // 商户
                userClass = "商户";
                break;
            case 2: // 客户
                userClass = "客户";
                break;
        }
        return userClass;
    }

    /**
     * Child row holder; one field per value kind, matching the four helpers.
     */
    class ChildViewHolder {
        public TextView tv_id_owned_department;         // 所属部门
        public TextView tv_id_job_title;                // 职位
        public TextView tv_id_user_role;                // 角色
        public TextView tv_id_user_type;                // 类别
    }

    /**
     * Group row holder, reused through the convertView tag.
     */
    class GroupViewHolder {
        public TextView txt_company;
    }
}
