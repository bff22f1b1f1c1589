/*
 * Base list adapter that holds a context, a data list and a row layout id, and leaves row filling
 * to subclasses. getView obtains a holder from ViewHolder.getViewHolder and passes it with the
 * position to fillData. Every assignment of listDatas goes through getBeans or a new ArrayList, so
 * the list is not null after construction. setListAndRefresh swaps in a new list, while
 * addListAndRefresh and setDatas append to the current one, and each of them notifies the view.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
	protected Context mContext;
	protected List<T> listDatas;
	protected int layoutId;

	private List<T> getBeans(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}

	public CommonAdapter(Context context, List<T> listDatas, int layoutId)
	{
		this.mContext = context;
		this.listDatas = getBeans(listDatas);
		this.layoutId = layoutId;
	}

	public int getCount()
	{
		return listDatas == null ? 0 : listDatas.size();
	}

	public Object getItem(int position)
	{
		return listDatas.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = ViewHolder.getViewHolder(mContext, convertView, parent, layoutId, position);
		fillData(holder, position);
		return holder.getMConvertView();
	}

	protected abstract void fillData(ViewHolder viewHolder, int position);

	public void addListAndRefresh(ArrayList<T> listAndRefresh) {
		listDatas.addAll(listAndRefresh);
		notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<T> listAndRefresh) {
		listDatas = getBeans(listAndRefresh);
		notifyDataSetChanged();
	}

	/**
	 * Page 1 clears before appending, so page 1 with 10 items leaves exactly those 10 rows; page 2
	 * then adds its items after them.
	 */
	public void setDatas(int pageIndex, List<T> listAndRefresh) {
		if (this.listDatas == null) {
			this.listDatas = new ArrayList<T>();
		}
		if (pageIndex == 1) {
			this.listDatas.clear();
		}
		this.listDatas.addAll(listAndRefresh);
		this.notifyDataSetChanged();
	}
}
