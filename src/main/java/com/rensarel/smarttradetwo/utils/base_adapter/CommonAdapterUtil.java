/*
 * Generic list adapter that holds one data list, builds every row from a single layout id through
 * ViewHolderUtil, and leaves binding to subclasses via fillData. getView gets a holder for the
 * given convertView, lets fillData bind it, then returns the holder's view. The list is non-null
 * after construction or setListAndRefresh because both go through getBeans, and each mutator
 * changes it before calling notifyDataSetChanged.
 */
package com.rensarel.smarttradetwo.utils.base_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapterUtil<T> extends android.widget.BaseAdapter {
	protected Context mContext;
	protected List<T> list;
	protected int layoutId;

	/**
	 * 不传入数据时，内部使用一个空的 List 集合
	 * 
	 * @param context
	 * @param layoutId
	 */
	public CommonAdapterUtil(Context context, int layoutId) {
		// Passing null makes getBeans substitute an empty ArrayList.
		this(context,layoutId,null);
	}

	public CommonAdapterUtil(Context context, int layoutId,List<T> list) {
		this.mContext = context;
		this.list = getBeans(list);
		this.layoutId = layoutId;
	}

	public List<T> getBeans(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderUtil viewHolderUtil = ViewHolderUtil.getViewHolder(mContext,convertView,parent,layoutId,position);
		fillData(viewHolderUtil,position);
		return viewHolderUtil.getMConvertView();
	}

	/**
	 * 填充数据
	 *
	 * @param helper
	 */
	protected abstract void fillData(ViewHolderUtil helper, int position);


	/**
	 * 向适配器中添加元素 此处可用于有分页 的Adapter 在加载更多时调用
	 * 
	 * @param list
	 *            添加数据与 适配器 ， 并且更新数据
	 */
	public void addListAndRefresh(List<T> list) {
		// Mutates the held list in place, which may be the caller's own list, since getBeans
		// returns a non-null argument unchanged.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 设置数据到适配器 中 并且刷新数据
	 * 
	 * @param list
	 */
	public void setListAndRefresh(List<T> list) {
		this.list = getBeans(list);
		notifyDataSetChanged();
	}

	public void removeItemAndRefresh(T t) {
		// Removes only the first element equal to t; when none matches, the list is unchanged but
		// the view still refreshes.
		this.list.remove(t);
		notifyDataSetChanged();
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * 判断 某个list 是否为空
	 * 
	 * @param list
	 * @return
	 */
	public boolean isEmpty(List list) {
		if (null != list && list.size() > 0) {
			return false;
		} else {
			return true;
		}
	}
}
