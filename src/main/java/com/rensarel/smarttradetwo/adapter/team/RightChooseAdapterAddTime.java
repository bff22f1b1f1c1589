/*
 * Adapts a flat list of Role items or a tree of Department items for a right-side filter list, in
 * which each row shows a name, a check icon and, for departments with children, an arrow and a
 * nested block of child rows. setListAndRefresh and addListAndRefresh filter the source into a
 * mirror of visible items, trimming hidden children from each Department in place, and getCount
 * and getItem serve that mirror. A click on a check icon runs setSelect over the whole source
 * tree, and a click on a department row flips its closed flag; both then call
 * notifyDataSetChanged, so getView redraws from the flags stored on the items. mType decides
 * whether a click toggles one choice, toggles many, or always selects the clicked item.
 */
package com.rensarel.smarttradetwo.adapter.team;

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
 * 选择筛选器
 */
public class RightChooseAdapterAddTime<T> extends BaseAdapter {
    /** 单选 */
    public static final int TYPE_SINGLE_SELECT = 1;
    /** 多选 */
    public static final int TYPE_MULTI_SELECT = 2;

    /** 类型 */
    private int mType = TYPE_SINGLE_SELECT;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Row count returned by getCount; once setMirror runs for Role or Department data it holds the
     * mirror size, so hidden items are not counted.
     */
    private int len;

    // 源数据
    private ArrayList<T> data;
    // 镜像数据
    private ArrayList<T> mirror;

    /**
     * type is expected to be TYPE_SINGLE_SELECT or TYPE_MULTI_SELECT; any other value falls into
     * the default branches, where a click selects the item and clears all others.
     */
    public RightChooseAdapterAddTime(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mType = type;
    }

    /**
     * Replaces the source; for a null or empty list len stays 0 and nothing is drawn. For a
     * non-empty list a fresh mirror is built and setMirror overwrites len with the visible count,
     * e.g. five roles with two hidden give len 3.
     */
    @SuppressWarnings("unchecked")
    public void setListAndRefresh(ArrayList<T> l) {
        data = l;
        len = 0;
        if (l != null && l.size() > 0) {
            len = l.size();

            mirror = new ArrayList<>();
            setMirror();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object held as data (the same object the caller passed to
     * setListAndRefresh), then rebuilds the whole mirror from the combined source; a null or empty
     * argument changes nothing and triggers no redraw.
     */
    public void addListAndRefresh(ArrayList<T> l) {
        if (l != null && !l.isEmpty()) {
            if (data == null)
                data = new ArrayList<>();
            data.addAll(l);
            mirror = new ArrayList<>();
            setMirror();

            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * Changing the mode only redraws; selection flags already on the items are kept, so several
     * selections stay visible after switching to single mode until the next click clears the
     * others.
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return len;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getItem(int position) {
        // Reads from the mirror whenever it has items, so positions match getCount; it falls back
        // to data only when the mirror is null or empty.
        return (mirror != null && mirror.size() > 0) ? mirror.get(position) : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is reused for recycled views, so every visual property and click listener
        // below is set again on each call, not only when the row is first inflated.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_adapter_right_choose, parent, false);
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

        // Only Department and Role items are bound; an item of any other type gets no binding
        // here.
        T t = getItem(position);
        if (t instanceof Department) {
            Department department = (Department) t;
            // 名称
            holder.tv_name.setText((TextUtils.isEmpty(department.getName())) ? "" : department.getName());
            // 选择
            switch (mType) {
                case TYPE_SINGLE_SELECT:
                    holder.img_check.setImageResource((department.isSelect()) ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                    break;
                case TYPE_MULTI_SELECT:
                    // In multi mode a selected item that is also disabled gets its own icon, so
                    // preset choices the user cannot change look different from the user's own
                    // choices.
                    if (department.isSelect()) {
                        if (department.isDisable()) { // 默认选中
                            holder.img_check.setImageResource(R.mipmap.img_item_default_checked);
                        } else {
                            holder.img_check.setImageResource(R.mipmap.img_item_checked);
                        }
                    } else {
                        holder.img_check.setImageResource(R.mipmap.img_item_unchecked);
                    }
                    break;
                default:
                    holder.img_check.setImageResource((!department.isSelect()) ? R.mipmap.img_item_unchecked : R.mipmap.img_item_checked);
                    break;
            }
            // 不可选择的样式
            if (department.isDisable()) {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                // Disabled rows get no new listener; disabling the icon keeps any listener left
                // over from a recycled row from firing.
                holder.img_check.setEnabled(false);
            } else {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                isSelectionListener(holder.img_check, t); // 选择按钮的事件
                holder.img_check.setEnabled(true);
            }

            // The divider is hidden only when the children list is null and the position is the
            // last index of data; e.g. with 4 items in data, position 3 hides it. An empty but
            // non-null children list keeps the divider.
            holder.bottomDividerView.setVisibility((department.getChildren() == null && position + 1 == data.size()) ? View.GONE : View.VISIBLE);

            if (isEmpty(department.getChildren())) {// 无子项
                holder.img_arrow.setVisibility(View.GONE);
                holder.childLayout.setVisibility(View.GONE);
            } else {
                holder.img_arrow.setVisibility(View.VISIBLE);
                // The whole row toggles expansion, while the check icon carries its own listener,
                // so selecting an item does not also expand it.
                isExpandListener(holder.layout, department);
                // Child rows are rebuilt on every bind, even while collapsed, so they always
                // reflect the current flags.
                initChildLayout(holder.childLayout, (ArrayList<T>) department.getChildren());
                if (!department.isClose()) { // 展开
                    holder.childLayout.setVisibility(View.VISIBLE);
                    // The arrow's checked state follows expansion: checked means open.
                    holder.img_arrow.setChecked(true);
                } else { // 关闭
                    holder.childLayout.setVisibility(View.GONE);
                    holder.img_arrow.setChecked(false);
                }
            }
        } else if (t instanceof Role) {
            Role role = (Role) t;
            // 名称
            holder.tv_name.setText((TextUtils.isEmpty(role.getName())) ? "" : role.getName());
            // 选择
            switch (mType) {
                case TYPE_SINGLE_SELECT:
                    holder.img_check.setImageResource((!role.isSelect()) ? R.mipmap.img_item_unchecked : R.mipmap.img_item_checked);
                    break;
                case TYPE_MULTI_SELECT:
                    if (role.isSelect()) {
                        if (role.isDisable()) { // 默认选中
                            holder.img_check.setImageResource(R.mipmap.img_item_default_checked);
                        } else {
                            holder.img_check.setImageResource(R.mipmap.img_item_checked);
                        }
                    } else {
                        holder.img_check.setImageResource(R.mipmap.img_item_unchecked);
                    }
                    break;
                default:
                    holder.img_check.setImageResource((!role.isSelect()) ? R.mipmap.img_item_unchecked : R.mipmap.img_item_checked);
                    break;
            }
            // 不可选择的样式
            if (role.isDisable()) {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                holder.img_check.setEnabled(false);
            } else {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                isSelectionListener(holder.img_check, t); // 选择按钮的事件
                holder.img_check.setEnabled(true);
            }
        }

        return convertView;
    }

    /**
     * 初始化树形子结构
     */
    private void initChildLayout(LinearLayout childLayout, ArrayList<T> childList) {
        // Views from a previous bind are cleared first; without this a recycled row would stack
        // old and new children.
        childLayout.removeAllViews();
        // Only Department children get rows. Each child row reuses the item layout and recurses
        // for its own children, so a tree three levels deep nests three child blocks; child rows
        // leave their divider as inflated.
        for (T t : childList) {
            if (t instanceof Department) {
                Department department = (Department) t;

                View view = mInflater.inflate(R.layout.item_adapter_right_choose, childLayout, false);
                LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                CheckableImageView img_check = (CheckableImageView) view.findViewById(R.id.img_check);
                CheckableImageView img_arrow = (CheckableImageView) view.findViewById(R.id.img_arrow);
                LinearLayout childLayout2 = (LinearLayout) view.findViewById(R.id.childLayout);

                // 名称
                tv_name.setText((TextUtils.isEmpty(department.getName())) ? "" : department.getName());
                // 选择
                switch (mType) {
                    case TYPE_SINGLE_SELECT:
                        img_check.setImageResource((department.isSelect()) ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                        break;
                    case TYPE_MULTI_SELECT:
                        if (department.isSelect()) {
                            if (department.isDisable()) { // 默认选中
                                img_check.setImageResource(R.mipmap.img_item_default_checked);
                            } else {
                                img_check.setImageResource(R.mipmap.img_item_checked);
                            }
                        } else {
                            img_check.setImageResource(R.mipmap.img_item_unchecked);
                        }
                        break;
                    default:
                        img_check.setImageResource((department.isSelect()) ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                        break;
                }
                // 不可选择的样式
                if (department.isDisable()) {
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                    img_check.setEnabled(false);
                } else {
                    tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    isSelectionListener(img_check, t); // 选择按钮的事件
                    img_check.setEnabled(true);
                }

                if (isEmpty(department.getChildren())) {// 无子项
                    img_arrow.setVisibility(View.GONE);
                    childLayout2.setVisibility(View.GONE);
                } else {
                    img_arrow.setVisibility(View.VISIBLE);
                    isExpandListener(mLayout, department);
                    initChildLayout(childLayout2, (ArrayList<T>) department.getChildren());
                    if (!department.isClose()) { // 展开
                        childLayout2.setVisibility(View.VISIBLE);
                        img_arrow.setChecked(true);
                    } else { // 关闭
                        childLayout2.setVisibility(View.GONE);
                        img_arrow.setChecked(false);
                    }
                }

                childLayout.addView(view);
            }
        }
    }

    /**
     * Caches the row's subviews in the view tag so findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {
        private LinearLayout layout; // 整块
        private TextView tv_name; // 名称
        private CheckableImageView img_check; // 选择按钮
        private CheckableImageView img_arrow; // 记录子菜单是否展开
        private LinearLayout childLayout; // 子层
        private View bottomDividerView; // 底部分割线
    }

    /**
     * 展开折叠点击事件
     */
    private void isExpandListener(View view, final Department department) {
        // The closed flag lives on the item, so it survives view recycling; the redraw then shows
        // or hides the child block from that flag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                department.setClose(!department.isClose());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 选择点击事件
     */
    private void isSelectionListener(View view, final T t) {
        // Selection always starts from the root list data, not from the list the row came from, so
        // in single mode a click on a nested department clears selections anywhere in the tree.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(t, data);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置选择
     */
    @SuppressWarnings("unchecked")
    private void setSelect(T t, ArrayList<T> list) {
        // Items are matched by id, not by reference. Single mode: the match toggles and all others
        // clear, e.g. A selected, click B gives A false and B true; clicking B again leaves
        // nothing selected. Multi mode: only the match toggles. Other modes: the match is set true
        // and the rest false, so a second click keeps it selected.
        if (t instanceof Department) {
            Department department = (Department) t;
            for (T t2 : list) {
                // Every item in the list is cast to Department, so a department list must hold
                // departments only, just as the Role branch needs roles only.
                Department department2 = (Department) t2;
                switch (mType) {
                    case TYPE_SINGLE_SELECT:
                        if (department.getDepartId().equals(department2.getDepartId())) {
                            department2.setSelect(!department2.isSelect());
                        } else {
                            department2.setSelect(false);
                        }
                        break;
                    case TYPE_MULTI_SELECT:
                        if (department.getDepartId().equals(department2.getDepartId())) {
                            department2.setSelect(!department2.isSelect());
                        }
                        break;
                    default:
                        if (department.getDepartId().equals(department2.getDepartId())) {
                            department2.setSelect(true);
                        } else {
                            department2.setSelect(false);
                        }
                        break;
                }

                // 递归
                if (department2.getChildren() != null && department2.getChildren().size() > 0) {
                    // The same clicked item is passed down, so matching by departId continues
                    // through every branch; roles are never walked recursively.
                    setSelect(t, (ArrayList<T>) department2.getChildren());
                }
            }
        } else if (t instanceof Role) {
            Role role = (Role) t;
            for (T t2 : list) {
                Role role2 = (Role) t2;
                switch (mType) {
                    case TYPE_SINGLE_SELECT:
                        if (role.getId().equals(role2.getId())) {
                            role2.setSelect(!role2.isSelect());
                        } else {
                            role2.setSelect(false);
                        }
                        break;
                    case TYPE_MULTI_SELECT:
                        if (role.getId().equals(role2.getId())) {
                            role2.setSelect(!role2.isSelect());
                        }
                        break;
                    default:
                        if (role.getId().equals(role2.getId())) {
                            role2.setSelect(true);
                        } else {
                            role2.setSelect(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 根据 visible 设置镜像数据(先判断 Department 还是 Role,再根据 visible 设置)
     */
    @SuppressWarnings("unchecked")
    private void setMirror() {
        // The first item decides how the whole list is filtered; callers only invoke this after
        // checking that data is non-empty, which get(0) requires.
        T t = data.get(0);
        if (t instanceof Role) {
            for (T t2 : data) {
                Role role = (Role) t2;
                if (role.isVisible()) {
                    mirror.add(t2);
                }
            }
            len = mirror.size();

        } else if (t instanceof Department) {
            for (T t2 : data) {
                Department department = (Department) t2;
                if (department.isVisible()) {
                    // Hidden children are dropped by replacing each department's children list in
                    // place, so the objects in data change as well, and children removed here are
                    // no longer reachable from data.
                    if (!isEmpty(department.getChildren())) { // 遍历子层
                        ((Department) t2).setChildren(getChildMirror(department.getChildren()));
                    }
                    mirror.add(t2);
                }
            }
            len = mirror.size();
        }
    }

    /**
     * 根据 visible 设置镜像子层数据
     */
    private ArrayList<Department> getChildMirror(List<Department> mChild) {
        // Builds a new list of the visible children, pruning each kept child's own children first;
        // a hidden child is dropped together with its whole subtree.
        ArrayList<Department> childMirror = new ArrayList<Department>();
        for (Department department : mChild) {
            if (department.isVisible()) {
                if (!isEmpty(department.getChildren())) { // 遍历子层
                    department.setChildren(getChildMirror(department.getChildren()));
                }
                childMirror.add(department);
            }
        }
        return childMirror;
    }

    private boolean isEmpty(List list) {
        return (list == null || list.size() <= 0);
    }
}
