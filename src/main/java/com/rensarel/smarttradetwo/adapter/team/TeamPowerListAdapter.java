/*
 * Binds a list of Role objects into two row layouts. Roles of type below 5 get a flat row with an
 * icon, a name and a user count, while types 5 and above get a department row that can expand and
 * whose child roles are inflated into a nested container on each bind. The caller sets the public
 * mList and isPower fields before refreshing, and getCount treats a null list as empty. Every
 * clickable area goes through layoutSetListener, which passes the row position plus a type code to
 * the one OnLayoutClickListener, so the caller tells the areas apart by that code.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;

import java.util.Collections;
import java.util.List;

/**
 * 权限列表适配器
 */
public class TeamPowerListAdapter extends BaseAdapter {

    /*角色列表*/
    public List<Role> mList;

    /*是否为修改权限*/
    public boolean isPower = false;

    /**
     * Used to read the leader and staff strings that are stripped from department names.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /*响应点击事件*/
    private OnLayoutClickListener mListener;

    /**
     * The listener may be null; clicks are then ignored in layoutSetListener.
     */
    public TeamPowerListAdapter(Context context, OnLayoutClickListener listener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are not reached until mList is
        // set.
        return null != mList ? mList.size() : 0;
    }

    @Override
    public Role getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Role bean = getItem(position);

        // Type 4 and below uses the flat role row; type 5 and above uses the department row.
        if (bean.getRoleType() < 5) {
            //普通角色或自定义
            ViewHolder holder = null;

            // Both row kinds share one recycling pool because no view type count is declared, so a
            // recycled view may carry the other holder; the tag check then inflates a fresh
            // layout.
            if (null != convertView && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = mInflater.inflate(R.layout.item_team_power_requisite_roles, null);

                holder = new ViewHolder();
                holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.view_lineThin = convertView.findViewById(R.id.view_lineThin);
                holder.view_lineBold = convertView.findViewById(R.id.view_lineBold);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);

                convertView.setTag(holder);
            }

            // Code 0 reports a tap on the whole flat row.
            layoutSetListener(holder.layout_item, position, 0);

            holder.tv_name.setText(bean.getName());

            // The size of the users list wins when that list is present; a role with three users
            // listed shows "3" whatever userCount says.
            String numberText = null != bean.getUsers() ? "" + bean.getUsers().size() : "" + bean.getUserCount();
            holder.tv_number.setText(numberText);

            // Types below 4 get the default icon and a disabled arrow; type 4 gets the custom
            // icon.
            if (bean.getRoleType() < 4) {
                holder.iv_icon.setImageResource(R.mipmap.icon_power_defaul_role);
                holder.img_icon.setImageResource(R.drawable.btn_arrow_selector);
                holder.img_icon.setEnabled(false);
            } else if (bean.getRoleType() == 4) {
                holder.iv_icon.setImageResource(R.mipmap.icon_power_custom_role);

                // In permission-edit mode a custom role looks like a default one; otherwise its
                // icon becomes the "more" button, which reports code -2.
                if (isPower) {
                    holder.img_icon.setImageResource(R.drawable.btn_arrow_selector);
                    holder.img_icon.setEnabled(false);

                } else {
                    holder.img_icon.setImageResource(R.mipmap.team_more_dmp);
                    holder.img_icon.setEnabled(true);
                    layoutSetListener(holder.img_icon, position, -2);
                }
            }

            // The last row shows no separator.
            if (position + 1 >= mList.size()) {
                holder.view_lineThin.setVisibility(View.GONE);
                holder.view_lineBold.setVisibility(View.GONE);

            } else if ((bean.getRoleType() < 4 && mList.get(position + 1).getRoleType() >= 4)
                    || (bean.getRoleType() == 4 && mList.get(position + 1).getRoleType() > 4)) {
                // A bold separator marks the end of a type group: type 3 followed by type 4, or
                // type 4 followed by a department of type 5, gets bold instead of thin.
                holder.view_lineThin.setVisibility(View.GONE);
                holder.view_lineBold.setVisibility(View.VISIBLE);

            } else {
                holder.view_lineThin.setVisibility(View.VISIBLE);
                holder.view_lineBold.setVisibility(View.GONE);
            }

        } else {
            //部门
            ViewHolderDepartment holder = null;

            if (null != convertView && convertView.getTag() instanceof ViewHolderDepartment) {
                holder = (ViewHolderDepartment) convertView.getTag();

            } else {
                convertView = mInflater.inflate(R.layout.item_team_power_requisite_roles_department, null);

                holder = new ViewHolderDepartment();
                holder.layout_group = (LinearLayout) convertView.findViewById(R.id.layout_group);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_arrow = (CheckableTextView) convertView.findViewById(R.id.tv_arrow);
                holder.layout_child = (LinearLayout) convertView.findViewById(R.id.layout_child);
                holder.line_thin = convertView.findViewById(R.id.line_thin);
                holder.line_bold = convertView.findViewById(R.id.line_bold);

                convertView.setTag(holder);
            }

            // Code -1 reports a tap on the department header.
            layoutSetListener(holder.layout_group, position, -1);

            // The leader and staff strings are removed from the name, and the result is prefixed
            // with " #".
            holder.tv_name.setText(" #" + bean.getName().replace(mContext.getString(R.string.leader), "")
                    .replace(mContext.getString(R.string.staff), ""));

            // A true isClose checks the arrow and shows the children and their thin line, so true
            // means expanded here.
            holder.tv_arrow.setChecked(bean.isClose());

            holder.layout_child.setVisibility(bean.isClose() ? View.VISIBLE : View.GONE);

            holder.line_thin.setVisibility(bean.isClose() ? View.VISIBLE : View.GONE);

            // Every department row except the last gets a bold bottom separator.
            holder.line_bold.setVisibility(position + 1 < getCount() ? View.VISIBLE : View.GONE);

            // Child rows are rebuilt on every bind, so old children from a recycled view are
            // cleared first, also when the role list is null or empty.
            holder.layout_child.removeAllViews();
            if (null != bean.getRoleList() && !bean.getRoleList().isEmpty()) {
                // The child list is sorted in place on every bind, so the index passed as the
                // click code matches the sorted order of bean.getRoleList.
                Collections.sort(bean.getRoleList(), (new Role()).new RoleSort());
                int pos = 0;

                for (Role childBean : bean.getRoleList()) {
                    View view = mInflater.inflate(R.layout.include_power_roles_items_add, null);

                    // Child taps pass their index (0, 1, 2 …) as the code, so code 0 is the first
                    // child here but a flat row tap elsewhere; the caller separates them by the
                    // role type at position.
                    layoutSetListener((LinearLayout) view.findViewById(R.id.layout_childItem), position, pos);

                    ((TextView) view.findViewById(R.id.tv_childName)).setText(" #"
                            + (TextUtils.isEmpty(childBean.getFullName()) ? childBean.getName().replaceFirst("/", "")
                            : childBean.getFullName().replaceFirst("/", "")));

                    ((TextView) view.findViewById(R.id.tv_childNumber)).setText(
                            null != childBean.getUsers() ? "" + childBean.getUsers().size() : "" + childBean.getUserCount());

                    View viewLine = view.findViewById(R.id.line_childThin);
                    // A thin line goes under every child except the last; with two children only
                    // the first gets one.
                    viewLine.setVisibility(pos + 1 < bean.getRoleList().size() ? View.VISIBLE : View.GONE);

                    holder.layout_child.addView(view);

                    pos++;
                }
            }
        }

        return convertView;
    }

    /**
     * 设置布局被点击事件
     *
     * @param type 0 item  , -1 group  , -2 更多  ,其他 roleList position
     */
    private void layoutSetListener(View view, final int positon, final int type) {
        // A new listener is set on each bind, so a recycled view always reports the position and
        // code of its current row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(positon, type);
                }
            }
        });
    }

    /*item被点击监听事件*/
    public interface OnLayoutClickListener {
        /**
         * item点击监听事件
         *
         * @param type     0 item  , -1 group  , -2 更多  ,其他 roleList position
         */
        void onItemClick(int position, int type);
    }

    /**
     * Caches the views of a flat role row so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private LinearLayout layout_item;
        private ImageView iv_icon;
        private TextView tv_name, tv_number;
        private View view_lineThin, view_lineBold;
        private ImageView img_icon;
    }

    /**
     * Caches the header, arrow and child container of a department row.
     */
    private class ViewHolderDepartment {
        private LinearLayout layout_group;
        private TextView tv_name;
        private CheckableTextView tv_arrow;
        private LinearLayout layout_child;
        private View line_thin, line_bold;
    }
}
