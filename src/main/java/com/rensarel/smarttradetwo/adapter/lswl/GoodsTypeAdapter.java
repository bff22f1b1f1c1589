/*
 * Shows goods class captions in a list and marks one selected row with its own background and
 * white text. Callers fill the public list directly and move the selection with setSelection,
 * which stores the index and redraws; getSelecPosition reads it back.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopClassInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	//当前选中项，默认 -1 表示未选中
	private int selecPosition = -1;
	/**
	 * Public and filled by callers; changes show only after notifyDataSetChanged or setSelection
	 * triggers a redraw.
	 */
	public List<PointShopClassInfo> list=new ArrayList<>();
	public GoodsTypeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	//设置选中项并刷新
	public void setSelection(int position) {
		selecPosition = position;
		notifyDataSetChanged();
	}

	//返回当前选中项
	public int getSelecPosition() {
		return selecPosition;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public PointShopClassInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground exists only from API 16, so TargetApi marks its use on this method.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lswl_goods_type, null);
			viewHolder = new ViewHolder();
			viewHolder.typeNameTv = (TextView) convertView.findViewById(R.id.typeNameTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null or empty caption shows the fallback label 综合 instead.
		viewHolder.typeNameTv.setText(TextUtils.isEmpty(list.get(position).getCaption())?"综合":list.get(position).getCaption());
		//对选中项和未选中项的字体颜色，背景进行不同的设置  
		if (selecPosition == position) {
			// Only the row whose index equals selecPosition is styled as selected, so with the
			// default -1 none is. Both branches set background and color, so a reused view always
			// gets the style of its current position.
			viewHolder.typeNameTv.setBackground(context.getResources().getDrawable(R.drawable.bg_lswl_goods_type_selection));
			viewHolder.typeNameTv.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			viewHolder.typeNameTv.setBackground(context.getResources().getDrawable(R.drawable.bg_pressed_black_status));
			viewHolder.typeNameTv.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView typeNameTv;
	}

}
