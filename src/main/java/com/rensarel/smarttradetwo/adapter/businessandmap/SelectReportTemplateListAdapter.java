/*
 * Shows report templates in a list: each row gives the template id, its caption and one line that
 * joins the template's field keys, or a red notice when it has none. Every list that comes in
 * passes through getBeans, so a null becomes an empty list and the adapter never holds null.
 * setListAndRefresh replaces the list, addListAndRefresh appends to it, and both refresh the view.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobankeyInfo;

import java.util.ArrayList;

/**
 * 模板界面的适配器
 */
public class SelectReportTemplateListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PosMobanInfo> posMobanInfo_list = null;

	public SelectReportTemplateListAdapter(Context context,
                                           ArrayList<PosMobanInfo> posMobanInfo_list) {
		super();
		this.mContext = context;
		this.posMobanInfo_list = getBeans(posMobanInfo_list);
	}

	@Override
	public int getCount() {
		return posMobanInfo_list.size();
	}

	@Override
	public Object getItem(int position) {
		return posMobanInfo_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One holder field is shared across calls and is reassigned on every getView, so it only
	 * points at the row being bound.
	 */
	ViewHolder viewHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 优化listview,减少内存使用
		if (convertView == null) { // 最多被调层view数量的次数，能够被重用的convertView越来越多 getCount()
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_reporttemplate, null);
			viewHolder.ItemID = (TextView) convertView.findViewById(R.id.ItemID);
			viewHolder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
			viewHolder.tv_reporttemplate_field = (TextView) convertView
					.findViewById(R.id.tv_reporttemplate_field);
			viewHolder.ll_field = convertView.findViewById(R.id.ll_field);
			// The layout's own text colours are saved per row so that a recycled row turned red by
			// the empty branch can be set back.
			viewHolder.fieldColors = viewHolder.tv_reporttemplate_field.getTextColors();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PosMobanInfo PosMobanInfo = posMobanInfo_list.get(position);
		viewHolder.ItemID.setText(PosMobanInfo.getId());
		viewHolder.ItemName.setText(PosMobanInfo.getCaption());

		ArrayList<PosMobankeyInfo> templateModel_list = PosMobanInfo.getKeys();
		// getKeys() is read without a null check; an empty list goes to the red-notice branch.
		if (templateModel_list.size() > 0) {
			viewHolder.ll_field.setVisibility(View.VISIBLE);
			StringBuilder sb = new StringBuilder();
			// 定义一个StringBuilder ，用于存放字符串
			for (int i = 0; i < templateModel_list.size(); i++) {
				// 遍历字段列表，将字段名拼接起来，并用顿号隔开
				if (i < templateModel_list.size() - 1) {
					// The separator goes between keys only: keys A, B and C give "A、B、C".
					sb.append(templateModel_list.get(i).getDetailKey() + "、");
				} else {
					sb.append(templateModel_list.get(i).getDetailKey());
				}

			}
			String field = "字段：" + sb.toString();

			SpannableStringBuilder builder = new SpannableStringBuilder(
					field);
			// ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
			ForegroundColorSpan greenSpan = new ForegroundColorSpan(
					Color.argb(255, 255, 102, 0));
			// Positions 0 to 3 cover exactly the three-character prefix 字段：, so only the label
			// gets the argb colour and the key names keep the row's colour.
			builder.setSpan(greenSpan, 0, 3,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.tv_reporttemplate_field.setText(builder);
			// Restoring the saved colours undoes any red left on this view from an earlier bind
			// with no fields.
			viewHolder.tv_reporttemplate_field.setTextColor(viewHolder.fieldColors);
		} else {
			// Both branches show the field row. This branch sets the text colour to red, and the
			// other branch restores the original colour for a recycled view.
			viewHolder.ll_field.setVisibility(View.VISIBLE);
			viewHolder.tv_reporttemplate_field.setText("无模板字段");
			viewHolder.tv_reporttemplate_field.setTextColor(mContext.getResources().getColor(
					R.color.red));
		}

		return convertView;
	}

	static final class ViewHolder {
		TextView ItemID;
        TextView ItemName;
		View ll_field;
		TextView tv_reporttemplate_field;
		ColorStateList fieldColors;
	}

	public ArrayList<PosMobanInfo> getList() {
		return posMobanInfo_list;
	}

	public void addListAndRefresh(ArrayList<PosMobanInfo> posMobanInfo_list) {
		// Passing null appends nothing, because getBeans turns it into an empty list.
		this.posMobanInfo_list.addAll(getBeans(posMobanInfo_list));
		notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<PosMobanInfo> posMobanInfo_list) {
		// The adapter keeps the caller's list object itself, so later changes the caller makes to
		// it show up here.
		this.posMobanInfo_list = getBeans(posMobanInfo_list);
		notifyDataSetChanged();
	}

	/**
	 * Returns the same list when it is not null; only a null is swapped for a new empty list.
	 */
	private ArrayList<PosMobanInfo> getBeans(ArrayList<PosMobanInfo> beans) {
		if (beans == null) {
			beans = new ArrayList<PosMobanInfo>();
		}
		return beans;
	}
}
