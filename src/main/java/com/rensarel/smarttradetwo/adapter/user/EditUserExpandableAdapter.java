/*
 * Shows a user's organization memberships as an expandable list. Each group row is one
 * DepartmentUser and shows the organization name, an expand arrow, an admin badge, and a card
 * button that opens ActivityCompanyInfoShow with that entry's orgId. Every group has four child
 * rows. Their labels come from childDescribe, which the constructor builds from string resources.
 * Their values are computed per bind from the same DepartmentUser: departments, job title, roles
 * and user class. getChild ignores the child position and returns the whole group entry.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.myenum.UserClass;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * des:编辑员工信息的适配器
 */
public class EditUserExpandableAdapter extends BaseExpandableListAdapter {

    Activity activity;                                              //上下文activity
    private ArrayList<DepartmentUser> departmentUsers;              //组的数据集合
    private ArrayList<String> childDescribe;                        //孩子的内容数据
    /**
     * Index shared by childDescribe and the childContent list built in getChildView. It matches
     * the user-type label, which the constructor adds fourth (index 3).
     */
    private final static int USER_CLASS = 3;                        //用户类别所在的孩子位置

    public EditUserExpandableAdapter(Activity activity, ArrayList<DepartmentUser> departmentUsers) {
        this.activity = activity;
        this.departmentUsers = departmentUsers;
        // The order of these adds fixes which label each child position gets. getChildView fills
        // values in the same order (department, job title, roles, user class), so reordering one
        // list without the other pairs labels with the wrong values.
        childDescribe = new ArrayList<>();
        childDescribe.add(activity.getResources().getString(R.string.owned_department));
        childDescribe.add(activity.getResources().getString(R.string.jobtitle));
        childDescribe.add(activity.getResources().getString(R.string.roles));
        childDescribe.add(activity.getResources().getString(R.string.user_type));
    }

    @Override
    public int getGroupCount() {
        return departmentUsers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the same fixed child count, one per label.
        return childDescribe.size();
    }

    @Override
    public DepartmentUser getGroup(int groupPosition) {
        return departmentUsers.get(groupPosition);
    }

    @Override
    public DepartmentUser getChild(int groupPosition, int childPosition) {
        // Each child row reads its value from the group's entry, so the child position plays no
        // part here.
        return departmentUsers.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them to track items across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 加载组Item视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        DepartmentUser departmentUser = departmentUsers.get(groupPosition);
        // A new holder is created on every call, but it is replaced by the tagged one when a
        // recycled view is reused.
        GroupViewHolder viewHolder = new GroupViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_adapter_edit_user_group, parent, false);
            viewHolder.txt_company = (TextView) convertView.findViewById(R.id.tv_id_owned_company);
            viewHolder.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            viewHolder.img_card = (ImageButton) convertView.findViewById(R.id.img_card);
            viewHolder.img_manager = (ImageView) convertView.findViewById(R.id.img_manager);
            // Tagging the holder lets recycled views skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        // Arrow, badge and tag are set on every bind because a recycled view may still carry
        // another group's state.
        if (isExpanded) {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_up);
        } else {
            viewHolder.img_arrow.setImageResource(R.mipmap.arrow_down);
        }
        if (getGroup(groupPosition).isAdmin()) {
            viewHolder.img_manager.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img_manager.setVisibility(View.GONE);
        }
        // The group position goes into the button's tag so the single shared listener knows which
        // entry was tapped. It is rewritten on each bind because recycled views move between
        // groups.
        viewHolder.img_card.setTag(groupPosition);
        viewHolder.img_card.setOnClickListener(onCardClick);
        viewHolder.txt_company.setText(departmentUser.getOrgName());
        return convertView;
    }

    View.OnClickListener onCardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Integer tag round-trips through toString and parseInt, for example 2 becomes "2"
            // and then 2 again, and selects the entry whose orgId is passed as the "orgId" extra.
            int group = Integer.parseInt(v.getTag().toString());
            String orgId = departmentUsers.get(group).getOrgId();
            activity.startActivity(new Intent(activity, ActivityCompanyInfoShow.class).putExtra("orgId", orgId));
        }
    };

    /**
     * 加载孩子Item视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder viewHolder = new ChildViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_company_info, parent, false);
            viewHolder.tv_child_describe = (TextView) convertView.findViewById(R.id.tv_child_describe);
            viewHolder.tv_child_content = (TextView) convertView.findViewById(R.id.tv_child_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        DepartmentUser departmentUser = departmentUsers.get(groupPosition);
        // All four values are computed for every child row, even though each row displays only one
        // of them.
        String department = getDepartments(departmentUser);     // 所属部门
        String role = getRoles(departmentUser);                 // 用户角色
        String userCalss = UserClass.getName(departmentUser.getUserClass());               // 用户类别
        String jobTitle = getJobTitle(departmentUser);          // 用户职位
        ArrayList<String> childContent = new ArrayList<>();
        childContent.add(department);
        childContent.add(jobTitle);
        childContent.add(role);
        childContent.add(userCalss);
        // childPosition picks the label and the value from the two parallel lists. For example,
        // position 1 gives the job-title label and either the job title or "无".
        viewHolder.tv_child_describe.setText(childDescribe.get(childPosition));
        viewHolder.tv_child_content.setText(childContent.get(childPosition));
        // The user-class row gets no arrow. Drawables are cleared explicitly because a recycled
        // row may still hold the arrow from another position.
        if (USER_CLASS == childPosition) {
            viewHolder.tv_child_content.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.arrow_right);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.tv_child_content.setCompoundDrawables(null, null, drawable, null);

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 所属部门
    public String getDepartments(DepartmentUser departmentUser) {
        // Joins department names with "、" and leaves no trailing separator. Names A, B, C give
        // "A、B、C", one name A gives "A", and an empty list gives "无". getDepartments must not
        // return null, because size() is called on it directly.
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
        // Uses the same joining rule as getDepartments, applied to role names. An empty list gives
        // "无", and the roles list must be non-null.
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
        // Whenever StringHelper.isEmpty reports the job title empty, "无" is shown in its place.
        if (StringHelper.isEmpty(departmentUser.getJobTitle())) {
            return "无";
        } else {
            return departmentUser.getJobTitle();
        }
    }

    /**
     * Holds the label and value views of a child row, cached through the row's tag.
     */
    class ChildViewHolder {
        public TextView tv_child_describe;
        public TextView tv_child_content;
    }

    /**
     * Holds the group row's views so rebinding avoids repeated lookups.
     */
    class GroupViewHolder {
        public TextView txt_company;
        ImageButton img_card;
        ImageView img_manager;
        ImageView img_arrow;
    }
}
