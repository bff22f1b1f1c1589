/*
 * Lists a department tree: top-level departments are rows, and their descendants are nested views
 * built inside each row. setListAndRefresh or addListAndRefresh stores the data and builds a
 * mirror of the visible departments, pruning hidden children in place; getCount and getItem read
 * that mirror. Tapping a parent toggles its expanded state. Tapping an enabled leaf runs
 * single-select across the whole tree and then calls commitDepartment on the hosting
 * ActivityAddStaff, so the Context must be that activity.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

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
import com.rensarel.smarttradetwo.activity.epsign.ActivityAddStaff;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class ChoseDepartmentAdapter<T> extends BaseAdapter {


	/**
	 * Only TYPE_SINGLE_SELECT draws check icons or changes selection flags; any other type leaves
	 * them untouched.
	 */
	public static final int TYPE_SINGLE_SELECT = 1;
	
	public static final int TYPE_MULTI_SELECT = 2;
	
	/**
	 * Visible top-level departments. It stays null until the first call with a non-empty list.
	 */
	private ArrayList<T> mirror;

	private LayoutInflater mInflater;

	private Context mContext;

	private int mType = TYPE_SINGLE_SELECT;

	private ArrayList<T> data;

	/**
	 * Row count. It starts as the list size and is replaced by the mirror size when the items are
	 * departments.
	 */
	private int len;

	public ChoseDepartmentAdapter(Context ctx, int type) {
		mContext = ctx;
		mInflater = LayoutInflater.from(ctx);
		mType = type;
	}

	public void setListAndRefresh(ArrayList<T> list) {

		this.data = list;
		// A null or empty list leaves len at 0 and keeps any earlier mirror, which is then never
		// read because the count is 0.
		len = 0;

		if (list != null && list.size() > 0) {

			len = list.size();
			mirror = new ArrayList<T>();
			setMirror();
		}
		notifyDataSetChanged();
	}
	
	public void addListAndRefresh(ArrayList<T> list) {

		if (list == null || list.isEmpty()) {
			return;
		}
		
		if (this.data == null) {
			this.data = new ArrayList<T>();
		}

		this.data.addAll(list);
		// 重新生成镜像列表，避免重复添加
		mirror = new ArrayList<T>();
		setMirror();

		notifyDataSetChanged();
	}
	
	public ArrayList<T> getData() {
		return data;
	}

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

		// Falls back to data when the mirror is empty, for example for items that are not
		// Department.
		return mirror != null && mirror.size() > 0 ? mirror.get(position) : data.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.item_chose_department, parent, false);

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

			// Items that are not Department leave the recycled view exactly as it was.
			if (t instanceof Department) {

			Department department = (Department) t;
			holder.tv_name.setText(TextUtils.isEmpty(department.getName()) ? "" : department.getName());

			switch (mType) {
				
			case TYPE_SINGLE_SELECT:
				holder.img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
				break;
				
			default:
				break;
			}

			if (department.isDisable()) {//是否禁用

				holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
				holder.img_check.setEnabled(false);
				// The listener and child views are cleared because the row view may be recycled
				// from an enabled department.
				holder.layout.setOnClickListener(null);
				holder.img_arrow.setVisibility(View.GONE);
				holder.childLayout.removeAllViews();
				holder.childLayout.setVisibility(View.GONE);

			} else {

				holder.tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));

				if (isEmpty(department.getChildren())) {//children size == 0 :非展开菜单

					holder.img_arrow.setVisibility(View.GONE);
					holder.childLayout.setVisibility(View.GONE);

					isSelectionListener(holder.layout, t);//选择事件
					holder.img_check.setEnabled(true);
					
				} else {

					holder.img_arrow.setVisibility(View.VISIBLE);

					isExpandListener(holder.layout, department);//展开事件

					// Nested children are rebuilt on every bind, so each expand or select
					// re-inflates the whole subtree.
					initChildLayout(holder.childLayout, (ArrayList<T>) department.getChildren());

					if (!(department).isClose()) {//根据是否展开,展开当前菜单的子菜单

						holder.childLayout.setVisibility(View.VISIBLE);
						holder.img_arrow.setChecked(true);

					} else {//隐藏子菜单

						holder.childLayout.setVisibility(View.GONE);
						holder.img_arrow.setChecked(false);
					}
				}
			}

			// The divider is hidden only on the last entry of data when that entry's children list
			// is null.
			holder.bottomDividerView.setVisibility(department.getChildren() == null && position + 1 == data.size() ? View.GONE : View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Recursively fills childLayout with fresh inflations of the row layout, one per child, each
	 * nesting its own children the same way.
	 */
	private void initChildLayout(LinearLayout childLayout, ArrayList<T> children) {

		childLayout.removeAllViews();
		for (T t : children) {

				if (t instanceof Department) {

				Department department = (Department) t;

				View view = mInflater.inflate(R.layout.item_chose_department, childLayout, false);

				LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				CheckableImageView img_check = (CheckableImageView) view.findViewById(R.id.img_check);
				CheckableImageView img_arrow = (CheckableImageView) view.findViewById(R.id.img_arrow);
				LinearLayout mChildLayout = (LinearLayout) view.findViewById(R.id.childLayout);//子类mChildLayout

				tv_name.setText(TextUtils.isEmpty(department.getName()) ? "" : department.getName());

				switch (mType) {
				
				case TYPE_SINGLE_SELECT:
					img_check.setImageResource(department.isSelect() ? R.mipmap.img_item_checked : R.mipmap.img_item_unchecked);
					break;
					
				default:
					break;
				}

				// A disabled child gets no click listener, because its view is freshly inflated.
				if (department.isDisable()) {//当前分类是否禁用

					tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.hint_gray));
					img_check.setEnabled(false);

				} else {

					tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black));

					if (isEmpty(department.getChildren())) {

						img_arrow.setVisibility(View.GONE);
						mChildLayout.setVisibility(View.GONE);

						isSelectionListener(mLayout, t);
						img_check.setEnabled(true);

					} else {

						img_arrow.setVisibility(View.VISIBLE);

						isExpandListener(mLayout, department);

						initChildLayout(mChildLayout, (ArrayList<T>) department.getChildren());//创建下级目录

						if (!(department).isClose()) {

							mChildLayout.setVisibility(View.VISIBLE);
							img_arrow.setChecked(true);

						} else {

							mChildLayout.setVisibility(View.GONE);
							img_arrow.setChecked(false);
						}
					}
				}

				childLayout.addView(view);

			}
		}
	}

	private void isExpandListener(final View view, final Department department) {//是否展开事件


		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				(department).setClose(!(department).isClose());
				notifyDataSetChanged();

			}
		});
	}

	private void isSelectionListener(View view, final T t) {//是否选中事件

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only leaves can be selected, so a department with children ignores the tap.
				if (isEmpty(((Department) t).getChildren())) {

					setSelect(t, data);
					notifyDataSetChanged();
				((ActivityAddStaff) mContext).commitDepartment();

				}
			}
		});
	}

	/**
	 * Walks every level and compares by departId. Example: with A selected, tapping B sets A false
	 * and B true; tapping B again sets B false, so nothing is selected.
	 */
	private void setSelect(T t, ArrayList<T> list) {

			if (t instanceof Department) {

			Department department = (Department) t;

			for (T item : list) {

				Department bean = (Department) item;

				switch (mType) {
				
				case TYPE_SINGLE_SELECT:
					if (department.getDepartId().equals(bean.getDepartId())) {
						bean.setSelect(!bean.isSelect());
					} else {
						bean.setSelect(false);
					}
					break;
				}

				// Recurses into children in every mode, even though only single select changes
				// flags.
				if (bean.getChildren() != null && bean.getChildren().size() > 0) {

					setSelect(t, (ArrayList<T>) bean.getChildren());
				}
				
			}
		}
	}
	
	private void setMirror() {

		// The item type is judged from the first element only; both callers ensure the list is
		// non-empty before this runs.
		T t = data.get(0);
			
			if (t instanceof Department) {

			for (T bean : data) {

				Department department = (Department) bean;
				
				if (department.isVisible()) {
					if (!isEmpty(department.getChildren())) {
						((Department) bean).setChildren(getChildMirror(department.getChildren()));
					}
					mirror.add(bean);
				}
			}
			len = mirror.size();
		}
	}
	
	/**
	 * Returns a new list of the visible departments, pruning hidden descendants of each one
	 * recursively.
	 */
	private ArrayList<Department> getChildMirror(ArrayList<Department> list) {

		ArrayList<Department> mirror = new ArrayList<Department>();

		for (Department department : list) {
			if (department.isVisible()) {
				if (!isEmpty(department.getChildren())) {
					department.setChildren(getChildMirror(department.getChildren()));
				}
				mirror.add(department);
			}
		}
		return mirror;
		
	}

	private boolean isEmpty(List<?> list) {

		return list == null || list.size() <= 0;
	}

	private class ViewHolder {

		private LinearLayout layout;
		private TextView tv_name;	// 部门名称
		private CheckableImageView img_check;
		private CheckableImageView img_arrow;
		private LinearLayout childLayout;// 根节点childLayout
		private View bottomDividerView;
	}
}
