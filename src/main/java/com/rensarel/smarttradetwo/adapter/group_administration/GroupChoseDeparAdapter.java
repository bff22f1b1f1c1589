/*
 * Shows a selectable list of departments or roles, with departments nested as an expandable tree,
 * in single- or multi-select mode. setListAndRefresh takes the source list, keeps only visible
 * items in mirror (pruning invisible child departments out of the beans themselves), reapplies any
 * preselected items, and, when a search key is given, flattens matches into searchList. getCount
 * and getItem read len, key, mirror and searchList, so those must stay in step; every public
 * refresh method recomputes them before calling notifyDataSetChanged. Selection and expand state
 * live on the beans, so taps flip bean flags and trigger a full redraw.
 */
package com.rensarel.smarttradetwo.adapter.group_administration;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门 单选&多选
 */

public class GroupChoseDeparAdapter<T> extends BaseAdapter {

    /**
     * Any other type value falls into the default branches: a tap then selects the matching item
     * and clears the rest, without toggling.
     */
    public static final int TYPE_SINGLE_SELECT = 1, TYPE_MULTI_SELECT = 2;

    /**
     * Row count reported to the list: the visible mirror size normally, the searchList size while
     * a search key is set, and 0 for empty data.
     */
    private int len;

    private Context mContext;

    private LayoutInflater mInflater;

    //检索结果集合
    private ArrayList<T> searchList = new ArrayList<>();

    /**
     * Source list whose beans are mutated in place: selection flags, expand state, and pruned
     * child lists.
     */
    private ArrayList<T> data;

    /**
     * Visible subset of data, rebuilt from scratch whenever data changes.
     */
    private ArrayList<T> mirror;

    private int mType = TYPE_SINGLE_SELECT;

    /**
     * Trimmed search key; getItem chooses between mirror and searchList based on whether it is
     * empty.
     */
    private String key;

    public GroupChoseDeparAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mType = type;
    }

    /**
     * Items to mark as selected each time the list is set; they are matched to data by id, so they
     * may be different instances.
     */
    private List<T> departments;

    public GroupChoseDeparAdapter(Context mContext, int type, List<T> departments) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mType = type;
        this.departments = departments;
    }

    public List<T> getDepartments() {
        return departments;
    }
    public void setListAndRefresh(ArrayList<T> data) {
        // An empty key means no search, so the full visible list is shown.
        setListAndRefresh(data, "");
    }

    public void searchKey(String key) {
        // Preselection is suspended during a search because setSelect toggles the matching item,
        // so reapplying it would flip selections the user already has.
        List<T> preselected = departments;
        departments = null;
        setListAndRefresh(data, key);
        departments = preselected;
    }

    public void setListAndRefresh(ArrayList<T> data, String key) {
        this.data = data;
        // The key must be non-null, because trim is called on it.
        this.key = key.trim();
        //原始数据为空搜索结果集支持为空
        len = 0;
        // With no data, the count stays 0 and the list simply redraws as empty.
        if (isEmpty(data)) {
            notifyDataSetChanged();
            return;
        }
        // This raw size is overwritten by setMirror with the visible count whenever the first item
        // is a Role or Department.
        len = data.size();
        // A fresh mirror is built each time.
        mirror = new ArrayList<>();
        //遍历数据
        setMirror();
        //预先选中
        if (departments != null && departments.size() > 0) {
            // Each preselected item goes through setSelect, which toggles in single and multi
            // mode, so an item that is already selected in data turns off here.
            setIsChosen(departments, data);
        }
        if (TextUtils.isEmpty(key)) {
            notifyDataSetChanged();
            return;
        }
        //搜索数据不影响原始源
        len = 0;
        if (isEmpty(mirror)) {
            notifyDataSetChanged();
            return;
        }
        // Example: key "Sales" over a mirror holding Sales, which has a child Sales East, gives
        // [Sales East, Sales], because children are collected before their parent.
        searchList = packageSearchList(mirror);
        len = searchList.size();
        notifyDataSetChanged();
    }

    private ArrayList<T> packageSearchList(List<T> list) {
        // Walks depth first and returns a flat list of matches; items that are neither Department
        // nor Role are skipped.
        ArrayList<T> newList = new ArrayList<>();
        for (T t : list) {
            if (t instanceof Department) {
                Department department = (Department) t;
                if (!isEmpty(department.getChildren())) {
                    // The recursion also descends into children whose parent does not match, so a
                    // matching department at any depth is found.
                    newList.addAll(packageSearchList((List<T>) department.getChildren()));
                }
                if (department.getName().contains(key)) {
                    newList.add(t);
                }
            } else if (t instanceof Role) {
                Role role = (Role) t;
                if (role.getName().contains(key)) {
                    newList.add(t);
                }
            }
        }
        return newList;
    }

    public void addListAndRefresh(ArrayList<T> data) {
        // Null or empty input is ignored and leaves the list untouched.
        if (data == null || data.isEmpty()) return;
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        // In single-select mode a new batch replaces the old data; in multi-select mode it is
        // appended.
        if (mType == TYPE_SINGLE_SELECT) {
            this.data.clear();
        }
        this.data.addAll(data);
        mirror = new ArrayList<>();
        setMirror();
        if (departments != null && departments.size() > 0) {
            // Here data is the parameter, so preselection is applied only to the newly added items
            // and not to those already held.
            setIsChosen(departments, data);
        }
        // With no key, len already holds the visible count from setMirror.
        if (!TextUtils.isEmpty(key)) {
            searchList = packageSearchList(mirror);
            len = searchList.size();
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setType(int type) {
        this.mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return len;
    }

    @Override
    public T getItem(int position) {
        // Without a key it reads from mirror, falling back to data when mirror is empty; with a
        // key it reads from searchList, so position is always within the list that len was taken
        // from.
        return TextUtils.isEmpty(key) ? !(mirror == null || mirror.size() <= 0) ? mirror.get(position) : data.get(position) : searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_chose_depar, parent, false);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            holder.img_arrow = (CheckableImageView) convertView.findViewById(R.id.img_arrow);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.childLayout);
            holder.bottomDividerView = convertView.findViewById(R.id.bottomDividerView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T t = getItem(position);
        if (t instanceof Department) {
            Department department = (Department) t;
            // Example: a department named Sales with 12 users shows as "Sales( 12 )"; an empty
            // name shows as blank with no count.
            holder.tv_name.setText(TextUtils.isEmpty(department.getName()) ? "" : department.getName() + "( " + department.getAllUserCount() + " )");
            switch (mType) {
                case TYPE_SINGLE_SELECT:
                    // Single select uses only checked or unchecked images.
                    holder.img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                    break;
                case TYPE_MULTI_SELECT:
                    // In multi select, a selected item that is also disabled gets a separate
                    // default-checked image, so fixed selections look different from the user's
                    // own.
                    if (department.isSelect()) {
                        if (department.isDisable()) {
                            holder.img_check.setImageResource(R.mipmap.img_item_default_checked);
                        } else {
                            holder.img_check.setImageResource(R.mipmap.img_item_checked);
                        }
                    } else {
                        holder.img_check.setImageResource(R.mipmap.img_item_unchecked);
                    }
                    break;
                default:
                    holder.img_check.setImageResource(!department.isSelect() ? R.mipmap.img_item_unchecked : R.mipmap.img_item_checked);
                    break;
            }
            // Disabled rows are greyed out and get no fresh selection listener; disabling the view
            // stops it from reacting to taps.
            if (department.isDisable()) {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                holder.img_check.setEnabled(false);
            } else {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                isSelectionListener(holder.img_check, t);
                holder.img_check.setEnabled(true);
            }
            // The divider is hidden only when the department has null children and its position is
            // the last index of data.
            holder.bottomDividerView.setVisibility((department.getChildren() == null && position + 1 == data.size()) ? View.GONE : View.VISIBLE);
            // While searching, rows are shown flat: no arrow, no expand click, and no nested
            // children, even for departments that have them.
            if (isEmpty(department.getChildren()) || !TextUtils.isEmpty(key)) {
                holder.layout.setClickable(false);
                holder.img_arrow.setVisibility(View.GONE);
                holder.childLayout.setVisibility(View.GONE);
            } else {
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.layout.setClickable(true);
                isExpandListener(holder.layout, department);
                // The child views are rebuilt on every bind, so they always reflect the current
                // selection and expand flags.
                initChildLayout(holder.childLayout, (ArrayList<T>) department.getChildren());
                // isClose false means expanded; the arrow's checked state mirrors that.
                if (!department.isClose()) {
                    holder.childLayout.setVisibility(View.VISIBLE);
                    holder.img_arrow.setChecked(true);
                } else {
                    holder.childLayout.setVisibility(View.GONE);
                    holder.img_arrow.setChecked(false);
                }
            }
        } else if (t instanceof Role) {
            Role role = (Role) t;
            holder.tv_name.setText(TextUtils.isEmpty(role.getName()) ? "" : role.getName());
            switch (mType) {
                case TYPE_SINGLE_SELECT:
                    holder.img_check.setImageResource(!role.isSelect() ? R.mipmap.img_item_unchecked : R.mipmap.img_item_checked);
                    break;
                case TYPE_MULTI_SELECT:
                    if (role.isSelect()) {
                        if (role.isDisable()) {
                            holder.img_check.setImageResource(R.mipmap.img_item_default_checked);
                        } else {
                            holder.img_check.setImageResource(R.mipmap.img_item_checked);
                        }
                    } else {
                        holder.img_check.setImageResource(R.mipmap.img_item_unchecked);
                    }
                    break;
                default:
                    holder.img_check.setImageResource(!role.isSelect() ? R.mipmap.img_item_unchecked : R.mipmap.img_item_checked);
                    break;
            }
            // Roles have no children, so only the check image and the enabled state are set.
            if (role.isDisable()) {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                holder.img_check.setEnabled(false);
            } else {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                isSelectionListener(holder.img_check, t);
                holder.img_check.setEnabled(true);
            }
        }
        return convertView;
    }

    private void initChildLayout(LinearLayout layout, ArrayList<T> children) {
        // Clears the views from the previous bind before adding children, so a recycled row does
        // not pile up duplicates.
        layout.removeAllViews();
        for (Object object : children) {
            // Only Department children are drawn; any other object in the list is skipped.
            if (object instanceof Department) {
                final Department department = (Department) object;
                View view = mInflater.inflate(R.layout.item_adapter_chose_child, layout, false);
                LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                CheckableImageView img_check = (CheckableImageView) view.findViewById(R.id.img_check);
                CheckableImageView img_arrow = (CheckableImageView) view.findViewById(R.id.img_arrow);
                LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.childLayout);
                tv_name.setText(TextUtils.isEmpty(department.getName()) ? "" : department.getName() + "( " + department.getAllUserCount() + " )");
                switch (mType) {
                    case TYPE_SINGLE_SELECT:
                        img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                        break;
                    case TYPE_MULTI_SELECT:
                        if (department.isSelect()) {
                            if (department.isDisable()) {
                                img_check.setImageResource(R.mipmap.img_item_default_checked);
                            } else {
                                img_check.setImageResource(R.mipmap.img_item_checked);
                            }
                        } else {
                            img_check.setImageResource(R.mipmap.img_item_unchecked);
                        }
                        break;
                    default:
                        img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                        break;
                }
                if (department.isDisable()) {
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                    img_check.setEnabled(false);
                } else {
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    // Child rows share the top-level listener, so a tap anywhere in the tree runs
                    // setSelect against the whole data tree.
                    isSelectionListener(img_check, (T) object);
                    img_check.setEnabled(true);
                }
                if (isEmpty(department.getChildren())) {
                    mLayout.setClickable(false);
                    img_arrow.setVisibility(View.GONE);
                    childLayout.setVisibility(View.GONE);
                } else {
                    mLayout.setClickable(true);
                    img_arrow.setVisibility(View.VISIBLE);
                    isExpandListener(mLayout, department);
                    // Recurses to build grandchildren, so the whole subtree is inflated even while
                    // collapsed.
                    initChildLayout(childLayout, (ArrayList<T>) department.getChildren());
                    if (!department.isClose()) {
                        childLayout.setVisibility(View.VISIBLE);
                        img_arrow.setChecked(true);
                    } else {
                        childLayout.setVisibility(View.GONE);
                        img_arrow.setChecked(false);
                    }
                }
                layout.addView(view);
            }
        }
    }

    private void isExpandListener(View view, final Department department) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand state is stored on the bean, so it survives row recycling and a full
                // redraw.
                department.setClose(!department.isClose());
                notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void isSelectionListener(View view, final T t) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is applied against data rather than mirror or searchList, so it
                // reaches the same beans no matter which list is on screen.
                setSelect(t, data);
                notifyDataSetChanged();
            }
        });
    }

    public void setIsChosen(List<T> checkedList, ArrayList<T> list) {
        // Applies setSelect once per checked item, in order, so listing the same item twice
        // cancels out in toggling modes.
        for (T checked : checkedList) {
            setSelect(checked, list);
        }
    }

    private void setSelect(T t, ArrayList<T> list) {
        if (t instanceof Department) {
            Department department = (Department) t;
            for (Object object : list) {
                // Every element is cast to Department, so the list must contain only departments.
                Department bean = (Department) object;
                switch (mType) {
                    // Single select: the matching department flips and every other one at this
                    // level is cleared. For example, tapping B while A is selected gives A false
                    // and B true; tapping B again leaves nothing selected.
                    case TYPE_SINGLE_SELECT:
                        if (department.getDepartId().equals(bean.getDepartId())) {
                            bean.setSelect(!bean.isSelect());
                        } else {
                            bean.setSelect(false);
                        }
                        break;
                    // Multi select flips only the matching department and leaves the others as
                    // they are.
                    case TYPE_MULTI_SELECT:
                        if (department.getDepartId().equals(bean.getDepartId())) {
                            bean.setSelect(!bean.isSelect());
                        }
                        break;
                    // For other type values, the match is always set true and the rest false, with
                    // no toggle.
                    default:
                        if (department.getDepartId().equals(bean.getDepartId())) {
                            bean.setSelect(true);
                        } else {
                            bean.setSelect(false);
                        }
                        break;
                }
                // Recurses into every department's children whether or not it matched, so single
                // select also clears selections nested at any depth.
                if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                    setSelect(t, (ArrayList<T>) bean.getChildren());
                }
            }
        } else if (t instanceof Role) {
            Role role = (Role) t;
            for (Object object : list) {
                // Roles are matched by getId and treated as a flat list, with no recursion.
                Role bean = (Role) object;
                switch (mType) {
                    case TYPE_SINGLE_SELECT:
                        if (role.getId().equals(bean.getId())) {
                            bean.setSelect(!bean.isSelect());
                        } else {
                            bean.setSelect(false);
                        }
                        break;
                    case TYPE_MULTI_SELECT:
                        if (role.getId().equals(bean.getId())) {
                            bean.setSelect(!bean.isSelect());
                        }
                        break;
                    default:
                        if (role.getId().equals(bean.getId())) {
                            bean.setSelect(true);
                        } else {
                            bean.setSelect(false);
                        }
                        break;
                }
            }
        }
    }

    private void setMirror() {
        // Callers only reach this with non-empty data, and the first element's type decides how
        // the whole list is filtered.
        T t = data.get(0);
        if (t instanceof Role) {
            for (Object bean : data) {
                Role role = (Role) bean;
                if (role.isVisible()) {
                    mirror.add((T) bean);
                }
            }
            len = mirror.size();
        } else if (t instanceof Department) {
            // If the first item is neither a Role nor a Department, mirror stays empty and len
            // keeps the raw size, so getItem falls back to data.
            for (Object bean : data) {
                Department department = (Department) bean;
                if (department.isVisible()) {
                    if (!isEmpty(department.getChildren())) {
                        ((Department) bean).setChildren(getChildMirror(department.getChildren()));
                    }
                    mirror.add((T) bean);
                }
            }
            len = mirror.size();
        }
    }

    private ArrayList<Department> getChildMirror(List<Department> list) {
        // Builds a visible-only copy of one level, pruning each kept department's children the
        // same way; a hidden department drops out together with its whole subtree.
        ArrayList<Department> childMirror = new ArrayList<>();
        for (Department department : list) {
            if (department.isVisible()) {
                if (!isEmpty(department.getChildren())) {
                    department.setChildren(getChildMirror(department.getChildren()));
                }
                childMirror.add(department);
            }
        }
        return childMirror;
    }

    private boolean isEmpty(List list) {
        // Treats null the same as an empty list, which lets callers skip separate null checks on
        // child lists.
        return list == null || list.size() <= 0;
    }

    private class ViewHolder {

        private LinearLayout layout, childLayout;
        private TextView tv_name;
        private CheckableImageView img_check, img_arrow;
        private View bottomDividerView;

    }

}
