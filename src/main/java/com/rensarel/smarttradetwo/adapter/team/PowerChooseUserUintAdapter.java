/*
 * Shows a department tree for choosing a responsible unit. Top-level departments are the adapter's
 * rows, and each row's descendants are inflated recursively into its nested layout, with each
 * level indented further. Each department carries two flags, a close flag and a selected flag,
 * shared between the views and the model. Tapping a row marks that department id as the single
 * selection across the whole tree and reports its name and id. Tapping a group arrow flips the
 * close flag, and notifyDataSetChanged then rebuilds every row and its nested children from those
 * flags.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位Adapter  选择负责人
 */

public class PowerChooseUserUintAdapter extends BaseAdapter {

	/**
	 * Used for dp-to-px conversion in dip2px.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * May be null, in which case selection still updates the tree but nothing is reported.
	 */
	private OnItemClickListener mListener;
	/**
	 * Top-level departments only; children are reached through getChildren, and a null list means
	 * no rows.
	 */
	private List<Department> mList;


	public PowerChooseUserUintAdapter(Context context, OnItemClickListener listener) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mListener = listener;
	}

	/**
	 * Replaces the rows with the given list, clearing the previous list object first, then
	 * redraws.
	 */
	public void setList(List<Department> list) {
		if(mList != null) {
			mList.clear();
		}
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends rows, creating the backing list on first use; a null or empty argument is ignored
	 * and triggers no redraw.
	 */
	public void addAll(List<Department> list) {
		if(list != null && !list.isEmpty()) {
			if(mList == null) {
				mList = new ArrayList<>();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public List<Department> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Department getItem(int position) {
		// Expects a position within getCount; with no list set this would dereference null.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			// The nested child views are rebuilt below on every bind, so a recycled row never
			// keeps another department's children.
			convertView = mInflater.inflate(R.layout.item_power_choose_user_uint, null);
			holder = new ViewHolder();
			holder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.selectionIconIv = (ImageView) convertView.findViewById(R.id.selectionIconIv);
			holder.groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
			holder.departmentLlyt = (LinearLayout) convertView.findViewById(R.id.departmentLlyt);
			holder.bottomDividerView = convertView.findViewById(R.id.bottomDividerView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Department modle = getItem(position);
		holder.nameTv.setText(TextUtils.isEmpty(modle.getName()) ? "" : modle.getName());

		// Top-level rows keep the check icon invisible whatever their selected flag; only nested
		// rows in initChildLayout show it.
		holder.selectionIconIv.setVisibility(View.INVISIBLE);

		isSelectionListener(holder.mLayout, modle);

		// Hides the divider only under the last top-level row when it has no children; for
		// example, with three rows, position 2 with null children gets GONE.
		holder.bottomDividerView.setVisibility(modle.getChildren() == null && position + 1 == mList.size() ? View.GONE : View.VISIBLE);
		if(modle.getChildren() == null) {
			holder.groupIcon.setVisibility(View.GONE);
			holder.departmentLlyt.setVisibility(View.GONE);
		} else {
			holder.groupIcon.setVisibility(View.VISIBLE);

			isExpandListener(holder.groupIcon, modle);

			// Starts at depth 0, so the first nested level is indented by 20 dp.
			initChildLayout(holder.departmentLlyt, modle.getChildren(), 0);
			// An open group (close flag false) shows its children with an up arrow; a closed one
			// hides them with a down arrow.
			if(!modle.isClose()) {
				holder.departmentLlyt.setVisibility(View.VISIBLE);
				holder.groupIcon.setImageResource(R.mipmap.arrow_up);
			} else {
				holder.departmentLlyt.setVisibility(View.GONE);
				holder.groupIcon.setImageResource(R.mipmap.arrow_down);
			}
		}
		return convertView;
	}


	/**
	 * Rebuilds the nested rows for one level and recurses into any child that has children. index
	 * is the parent's depth; it is incremented before use, so children sit at depth index+1 with a
	 * left padding of 20 dp per level, e.g. 20 dp, then 40 dp for grandchildren.
	 */
	private void initChildLayout(LinearLayout layout, final List<Department> child, int index) {
		// Clears old children so repeated binds do not stack duplicates.
		layout.removeAllViews();
		index++;
		for(final Department bean : child) {
			View view = mInflater.inflate(R.layout.item_power_choose_user_uint, null);
			LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout);
			TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
			ImageView selectionIconIv = (ImageView) view.findViewById(R.id.selectionIconIv);
			ImageView groupIcon = (ImageView) view.findViewById(R.id.groupIcon);
			LinearLayout departmentLlyt = (LinearLayout) view.findViewById(R.id.departmentLlyt);
			mLayout.setPadding(dip2px(index * 20), dip2px(10f), dip2px(10f), dip2px(10f));
			nameTv.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());

			selectionIconIv.setVisibility(bean.isSelect() ? View.VISIBLE : View.INVISIBLE);

			isSelectionListener(mLayout, bean);

			if(bean.getChildren() == null) {
				groupIcon.setVisibility(View.GONE);
				departmentLlyt.setVisibility(View.GONE);
			} else {
				groupIcon.setVisibility(View.VISIBLE);

				isExpandListener(groupIcon, bean);

				initChildLayout(departmentLlyt, bean.getChildren(), index);
				if(!bean.isClose()) {
					departmentLlyt.setVisibility(View.VISIBLE);
					groupIcon.setImageResource(R.mipmap.arrow_up);
				} else {
					departmentLlyt.setVisibility(View.GONE);
					groupIcon.setImageResource(R.mipmap.arrow_down);
				}
			}
			layout.addView(view);
		}

	}

	/**
	 * Toggling the flag alone changes nothing on screen; the refresh makes getView rebuild the
	 * rows with the new state.
	 */
	private void isExpandListener(ImageView iv, final Department modle) {
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modle.setClose(!modle.isClose());
				notifyDataSetChanged();
			}
		});
	}

	private void isSelectionListener(View view, final Department modle) {

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				setSelect(modle, mList);

				if(mListener != null) {
					mListener.onItemClick(modle.getName(), modle.getDepartId());
				}

			}
		});

	}

	/**
	 * Walks the whole tree depth first, setting selected on every node whose id equals the tapped
	 * one and clearing it everywhere else, so selection stays single per id across all levels.
	 */
	private void setSelect(Department modle, List<Department> list) {
		for(Department bean : list) {
			if(modle.getDepartId().equals(bean.getDepartId())) {
				bean.setSelect(true);
			} else {
				bean.setSelect(false);
			}
			if(bean.getChildren() != null) {
				setSelect(modle, bean.getChildren());
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(String name, String departId);
	}

	private class ViewHolder {
		private TextView nameTv;
		private ImageView selectionIconIv;
		private ImageView groupIcon;
		private LinearLayout departmentLlyt, mLayout;
		private View bottomDividerView;
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 10 dp at density
	 * 1.5 gives 15.5, which truncates to 15.
	 */
	public int dip2px(float dpValue) {// dp转为px
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
