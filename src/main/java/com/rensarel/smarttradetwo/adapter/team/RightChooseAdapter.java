/*
 * Backs an Android list with a single- or multi-select picker over Department trees or flat Role
 * lists. Data arrives through setListAndRefresh or addListAndRefresh, which prune invisible
 * entries into mirror, replay a preselected list into the items' select flags, and, when a search
 * key is set, flatten matching items into searchList. getCount and getItem then read from
 * whichever of these applies. getView draws top-level rows and nests each department's children as
 * inflated views inside the row, while click listeners flip select or close flags on the shared
 * item objects and redraw. Selection lives in the items themselves, so getCheckedList reads it
 * back by walking data.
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
 * 右侧选择适配器
 */
public class RightChooseAdapter<T> extends BaseAdapter {

    /**
     * Mode values read by setSelect and getView, whose switches use the literals 1 and 2 for them.
     * Any other value passed to a constructor or setType makes setSelect set the matching item and
     * clear all others, without toggling.
     */
    public static final int TYPE_SINGLE_SELECT = 1;
    public static final int TYPE_MULTI_SELECT = 2;

    /**
     * This list is replayed through setSelect when setListAndRefresh is given a list other than
     * the one already held. Because setSelect toggles in single and multi mode, a search or a
     * refresh of the same data does not replay it.
     */
    private List<T> departments;                //已选择的项，设置数据时据此标记选中状态
    /**
     * Items and their select and close flags are shared with mirror and searchList, so a flag set
     * through one shows in all. setMirror also replaces each kept department's children with a
     * pruned list, so hidden descendants drop out of this tree too.
     */
    private ArrayList<T> data;                  //源数据
    private ArrayList<T> mirror;                //用作源数据的镜像，只保留需要显示的项
    /**
     * Read only while key is non-empty; rebuilt as a flat list on each search, so nesting is lost.
     */
    private ArrayList<T> searchList = new ArrayList<>();        //搜索结果集
    private String key;                         //筛选字符
    private int mType = TYPE_SINGLE_SELECT;     //1=单选,2=多选
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isShowInvisibleParent;      //即使父节点的visible=false,只要有下级仍显示父节点
    private boolean hideSelectorWhenDisable;  //当某项不可选择时不显示选择框，仅用作显示
    /**
     * Value returned by getCount: the number of kept items, or the number of search hits when key
     * is set, or zero for empty data.
     */
    private int len;

    /**
     * Starts with no preselection, so nothing is replayed when data is set.
     */
    public RightChooseAdapter(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mType = type;
    }

    /**
     * Keeps the given list reference as the preselection that setIsChosen replays when new data
     * arrives.
     */
    public RightChooseAdapter(Context context, int type, List<T> departments) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mType = type;
        this.departments = departments;
    }

    public void setShowInvisibleParent(boolean showInvisibleParent) {
        isShowInvisibleParent = showInvisibleParent;
    }

    public void setHideSelectorWhenDisable(boolean hideSelectorWhenDisable) {
        this.hideSelectorWhenDisable = hideSelectorWhenDisable;
    }

    /**
     * Returns the preselection as given, not the current choices; getCheckedList reads the live
     * state.
     */
    public List<T> getDepartments() {
        return departments;
    }

    /**
     * The empty key clears any search, so getItem reads from mirror again.
     */
    public void setListAndRefresh(ArrayList<T> list) {
        setListAndRefresh(list, "");
    }

    /**
     * 搜索关键字
     *
     * @param key
     */
    public void searchKey(String key) {
        // Reruns pruning over the held list before filtering by the new key; an empty key restores
        // the full visible list.
        setListAndRefresh(data, key);
    }

    /**
     * 设置新的数据并刷新
     *
     * @param list
     */
    public void setListAndRefresh(ArrayList<T> list, String key) {
        // Reference comparison: passing the held list again skips the preselection replay, so
        // toggles made by clicks are not undone.
        boolean isNewData = list != data;
        data = list;
        this.key = key;
        // For a null or empty list, len stays zero and no rows show, while mirror keeps its
        // earlier contents.
        len = 0;
        if (!isEmpty(list)) {
            len = list.size();
            mirror = new ArrayList<>();
            // setMirror overwrites len with the number of kept items when the first item is a Role
            // or Department.
            setMirror();

            // Runs after pruning, so the walk reaches only the children setMirror kept.
            if (isNewData && departments != null && departments.size() > 0) {
                setIsChosen(departments, list);
            }

            //如果有搜索关键字
            if (!TextUtils.isEmpty(key)) {
                // The hit count replaces the visible count, e.g. 10 kept items of which 3 names
                // contain the key gives len 3.
                len = 0;
                if (!isEmpty(mirror)) {
                    searchList = packageSearchList(mirror);
                    len = searchList.size();
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Depth-first: a department's matching descendants are added before the department itself,
     * e.g. key "Sales" over a "Sales" department holding "Sales East" yields ["Sales East",
     * "Sales"]. Matching is a case-sensitive substring test, and items that are neither Department
     * nor Role are dropped.
     */
    private ArrayList<T> packageSearchList(List<T> list) {
        ArrayList<T> newList = new ArrayList<>();
        for (T bean : list) {
            if (bean instanceof Department) {
                Department department = (Department) bean;
                if (!isEmpty(department.getChildren())) {
                    newList.addAll(packageSearchList((List<T>) department.getChildren()));
                }
                if (department.getName().contains(key)) {
                    newList.add(bean);
                }
            } else if (bean instanceof Role) {
                Role role = (Role) bean;
                if (role.getName().contains(key)) {
                    newList.add(bean);
                }
            }
        }
        return newList;
    }

    /**
     * 追加数据并刷新
     *
     * @param list
     */
    public void addListAndRefresh(ArrayList<T> list) {
        // A null or empty list changes nothing and triggers no redraw.
        if (list != null && !list.isEmpty()) {
            if (data == null) {
                data = new ArrayList<>();
            }
            // Single mode replaces the held items; multi mode appends to them.
            if (mType == TYPE_SINGLE_SELECT) {
                data.clear();
            }
            data.addAll(list);
            // mirror is rebuilt from all of data, so earlier items are pruned again along with the
            // new ones.
            mirror = new ArrayList<>();
            setMirror();

            // Unlike setListAndRefresh, the preselection is replayed on every call, but only over
            // the newly added items, so earlier items keep their flags.
            if (departments != null && departments.size() > 0) {
                setIsChosen(departments, list);
            }
            // With an empty key, len keeps the count setMirror computed.
            if (!TextUtils.isEmpty(key)) {
                searchList = packageSearchList(mirror);
                len = searchList.size();
            }
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getData() {
        return data;
    }

    /**
     * Only the mode changes; select flags set under the old mode stay as they are.
     */
    public void setType(int type) {
        mType = type;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return len;
    }

    @Override
    public T getItem(int position) {
        // Picks the source in this order: search hits when key is non-empty, then mirror when it
        // has items, else data. Position must stay below getCount.
        return !TextUtils.isEmpty(key) ? searchList.get(position) : mirror != null && mirror.size() > 0 ? mirror.get(position) : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in its tag for reuse.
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
        T object = getItem(position);
        if (object instanceof Department) {
            Department department = (Department) object;
            holder.tv_name.setText(TextUtils.isEmpty(department.getName()) ? "" : department.getName());
			// INVISIBLE rather than GONE keeps the selector's space in the row.
			if(department.isDisable() && hideSelectorWhenDisable){
				holder.img_check.setVisibility(View.INVISIBLE);
			}else{
				holder.img_check.setVisibility(View.VISIBLE);
				switch (mType) {
					case 1:
						holder.img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
						break;
					case 2:
						// In multi mode a selected disabled item gets the separate default-checked
						// image; single mode draws it like any selected item.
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
						holder.img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
						break;
				}
			}
            // A disabled selector gets no new listener, and setEnabled(false) stops it receiving
            // clicks.
            if (department.isDisable()) {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                holder.img_check.setEnabled(false);
            } else {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                isSelectionListener(holder.img_check, object);
                holder.img_check.setEnabled(true);
            }

            // The divider is hidden only when children is null (an empty list keeps it) and
            // position is the last index of data, e.g. data of 5 items at position 4. The index is
            // compared with data's size, not getCount.
            holder.bottomDividerView.setVisibility(department.getChildren() == null && (position + 1) == data.size() ? View.GONE : View.VISIBLE);

            // Arrow and nested rows appear only when not searching, since search hits already list
            // descendants as their own rows.
            if (!isEmpty(department.getChildren()) && TextUtils.isEmpty(key)) {
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.layout.setClickable(true);
                isExpandListener(holder.layout, department);
                // Children are rebuilt on every bind even when collapsed; the branch below only
                // picks shown or hidden.
                initChildLayout(holder.childLayout, (ArrayList<T>) department.getChildren());
                if (!department.isClose()) {     //展开
                    holder.childLayout.setVisibility(View.VISIBLE);
                    holder.img_arrow.setChecked(true);
                } else {
                    holder.childLayout.setVisibility(View.GONE);
                    holder.img_arrow.setChecked(false);
                }
            } else {
                holder.layout.setClickable(false);
                holder.img_arrow.setVisibility(View.GONE);
                holder.childLayout.setVisibility(View.GONE);
            }
        } else if (object instanceof Role) {
            // Role rows have no children, so only name, selector and text color are bound.
            final Role role = (Role) object;
            holder.tv_name.setText(TextUtils.isEmpty(role.getName()) ? "" : role.getName());
			if(role.isDisable() && hideSelectorWhenDisable){
				holder.img_check.setVisibility(View.INVISIBLE);
			} else {
				holder.img_check.setVisibility(View.VISIBLE);
				switch (mType) {
					case 1:
						holder.img_check.setImageResource(role.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
						break;
					case 2:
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
						holder.img_check.setImageResource(role.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
						break;
				}
			}
            if (role.isDisable()) {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
                holder.img_check.setEnabled(false);
            } else {
                holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                isSelectionListener(holder.img_check, object);
                holder.img_check.setEnabled(true);
            }
        }
        return convertView;
    }

    /**
     * Builds nested rows recursively into a row's child container, each department child getting
     * its own selector and expand listeners over the same item objects. Entries that are not
     * Department are skipped, and hideSelectorWhenDisable is not applied at this depth.
     */
    private void initChildLayout(LinearLayout layout, ArrayList<T> list) {
        // Clearing first keeps a recycled row from stacking children from an earlier bind.
        layout.removeAllViews();
        for (T object : list) {
            final T o = object;
            final Department department;
            if (o instanceof Department) {
                department = (Department) o;
                View view = mInflater.inflate(R.layout.item_adapter_right_choose, layout, false);
                LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                CheckableImageView img_check = (CheckableImageView) view.findViewById(R.id.img_check);
                CheckableImageView img_arrow = (CheckableImageView) view.findViewById(R.id.img_arrow);
                LinearLayout childLayout = (LinearLayout) view.findViewById(R.id.childLayout);
                tv_name.setText(TextUtils.isEmpty(department.getName()) ? "" : department.getName());
                switch (mType) {
                    case 1:
                        img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
                        break;
                    case 2:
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
                    isSelectionListener(img_check, o);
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
                    initChildLayout(childLayout, (ArrayList<T>) department.getChildren());
                    if (!department.isClose()) {     //展开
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

    /**
     * Flips the close flag on the item and redraws the whole list, which rebuilds every nested
     * container through getView.
     */
    private void isExpandListener(View view, final Department department) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                department.setClose(!department.isClose());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Selection is applied over data, not mirror, which reaches the shown rows because mirror
     * holds the same objects.
     */
    private void isSelectionListener(View view, final T t) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(t, data);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Entries are applied in turn, so in single mode each call clears the others and only the last
     * matched entry stays selected, e.g. preselecting A then B leaves only B. In multi mode an
     * entry listed twice is toggled twice and ends unselected.
     */
    public void setIsChosen(List<T> checkedList, ArrayList<T> list) {
        for (T department : checkedList) {
            setSelect(department, list);
        }
    }

    /**
     * Matches by getDepartId or getId with equals, so the argument may be a different object
     * carrying the same id. Every element of list is cast to the argument's type.
     */
    private void setSelect(T t, ArrayList<T> list) {
        if (t instanceof Department) {
            Department department = (Department) t;
            for (T tbean : list) {
                Department bean = (Department) tbean;
                switch (mType) {
                    // The match toggles, so a second click deselects: with A selected, clicking B
                    // clears A and sets B; clicking B again leaves nothing selected.
                    case TYPE_SINGLE_SELECT:          //单选
                        if (department.getDepartId().equals(bean.getDepartId())) {
                            bean.setSelect(!bean.isSelect());
                        } else {
                            bean.setSelect(false);
                        }
                        break;
                    case TYPE_MULTI_SELECT:           //多选
                        if (department.getDepartId().equals(bean.getDepartId())) {
                            bean.setSelect(!bean.isSelect());
                        }
                        break;
                    default:
                        if (department.getDepartId().equals(bean.getDepartId())) {
                            bean.setSelect(true);
                        } else {
                            bean.setSelect(false);
                        }
                        break;
                }

                // Recursion carries the same target, so a match at any depth is found, and in
                // single mode every level of the tree is cleared except the match.
                if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                    setSelect(t, (ArrayList<T>) bean.getChildren());
                }
            }
        } else if (t instanceof Role) {
            // Roles form a flat list, so no recursion follows.
            Role role = (Role) t;
            for (T tRole : list) {
                Role role1 = (Role) tRole;
                switch (mType) {
                    case TYPE_SINGLE_SELECT:            //单选
                        if (role.getId().equals(role1.getId())) {
                            role1.setSelect(!role1.isSelect());
                        } else {
                            role1.setSelect(false);
                        }
                        break;
                    case TYPE_MULTI_SELECT:             //多选
                        if (role.getId().equals(role1.getId())) {
                            role1.setSelect(!role1.isSelect());
                        }
                        break;
                    default:
                        if (role.getId().equals(role1.getId())) {
                            role1.setSelect(true);
                        } else {
                            role1.setSelect(false);
                        }
                        break;
                }
            }
        }
    }

    /**
     * The item type is decided by the first element only, so data must be non-empty and of one
     * type; both callers check for emptiness first.
     */
    private void setMirror() {
        T t = data.get(0);
        if (t instanceof Role) {
            for (T tbean : data) {
                Role role = (Role) tbean;
                if (role.isVisible()) {
                    mirror.add(tbean);
                }
            }
            len = mirror.size();
        }
        //以下为部门的情况
        else if (t instanceof Department) {
            for (T tbean : data) {
                Department department = (Department) tbean;
                if (department.isVisible()) {
                    // The pruned list is written back into the item, so hidden children are also
                    // gone from data for later calls.
                    if (!isEmpty(department.getChildren())) {
                        ((Department) tbean).setChildren(getChildMirror(department.getChildren()));
                    }
                    mirror.add(tbean);
                } else {
                    // An invisible department is kept only with this flag set and children
                    // present. It is disabled when some descendant is visible, but kept, still
                    // enabled, when none is.
                    if (isShowInvisibleParent && !isEmpty(department.getChildren())) {
                        if (isChildrenVisible(department.getChildren())) {
                            // Disabling makes getView draw it grey with an unclickable selector,
                            // as a grouping row.
                            department.setDisable(true);
                        }
                        ArrayList<Department> child = getChildMirror(department.getChildren());
                        ((Department) tbean).setChildren(child);
                        mirror.add(tbean);
                    }
                }
            }
            len = mirror.size();
        }
    }

    /**
     * Applies the same keep-or-drop rule as setMirror to a children list, recursively.
     */
    private ArrayList<Department> getChildMirror(List<Department> list) {
        ArrayList<Department> childMirror = new ArrayList<>();
        for (Department department : list) {
            if (department.isVisible()) {
                if (!isEmpty(department.getChildren())) {
                    department.setChildren(getChildMirror(department.getChildren()));
                }
                childMirror.add(department);
            } else {
                if (isShowInvisibleParent && !isEmpty(department.getChildren())) {
                    if (isChildrenVisible(department.getChildren())) {
                        department.setDisable(true);
                    }
                    ArrayList<Department> child = getChildMirror(department.getChildren());
                    department.setChildren(child);
                    childMirror.add(department);
                }
            }
        }

        return childMirror;
    }

    /**
     * The scan stops at the first entry that is visible or has children: a visible one gives true,
     * an invisible parent gives whatever its own subtree gives, and invisible leaves are passed
     * over. E.g. [hidden leaf, visible leaf] gives true; [hidden parent of a hidden leaf, visible
     * leaf] gives false.
     */
    private boolean isChildrenVisible(List<Department> list) {
        boolean visible = false;
        for (Department department : list) {
            if (department.isVisible()) {
                visible = true;
                break;
            } else {
                if (!isEmpty(department.getChildren())) {
                    visible = isChildrenVisible(department.getChildren());
                    break;
                }
            }
        }
        return visible;
    }

    /**
     * Reads the live select flags from data, so it reflects clicks and replays; children removed
     * by pruning are not visited.
     */
    public List<T> getCheckedList(){
        return getCheckedList(data);
    }

    /**
     * Pre-order: a selected parent comes before its selected descendants. Only Department items
     * are collected, so a Role list yields an empty result.
     */
    private List<T> getCheckedList(List<T> list){
        ArrayList<T> checked = new ArrayList<>();
        for(T t : list){
            if(t instanceof Department){
                Department dpm = (Department)t;
                if(dpm.isSelect()) checked.add(t);
                if(!isEmpty(dpm.getChildren())){
                    checked.addAll(getCheckedList((List<T>) dpm.getChildren()));
                }
            }
        }

        return checked;
    }

    /**
     * Takes a raw List so it accepts both the generic item lists and Department children lists.
     */
    private boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }

    /**
     * Held in each row's tag so a recycled row skips findViewById.
     */
    private class ViewHolder {
        private LinearLayout layout;
        private TextView tv_name;
        private CheckableImageView img_check;
        private CheckableImageView img_arrow;
        private LinearLayout childLayout;
        private View bottomDividerView;
    }
}
