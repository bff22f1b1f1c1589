/*
 * Shows the user's own approval requests as item_my_application_list rows, each with a caption, a
 * formatted creation time and a colored status label. The given list is held by reference, with
 * null replaced by an empty list. The refresh methods append to it or replace it, and each change
 * is followed by notifyDataSetChanged. Row views are reused through a ViewHolder kept in each
 * view's tag.
 */
package com.rensarel.smarttradetwo.adapter.reviewcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.reviewcenter.Approval;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

/**
 * 我申请的审批列表
 */
public class AdapterMyApplicationList extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Never null, and shared by reference with whoever supplied it.
	 */
	private ArrayList<Approval> list_Approval;
	
	private Context mContext;
	
	
	public AdapterMyApplicationList(Context mContext, ArrayList<Approval> list_Approval) {
		super();
		this.mContext = mContext;
		this.list_Approval = getBeans(list_Approval);
		this.inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return list_Approval.size();
	}

	
	@Override
	public Approval getItem(int position) {
		return list_Approval.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id and is valid only until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its views are looked up only when there is no recycled view.
		// Otherwise the ViewHolder comes back from the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_my_application_list, null);
			holder.tv_ConfirmCaption = (TextView) convertView.findViewById(R.id.tv_ConfirmCaption);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_view_detail = (TextView) convertView.findViewById(R.id.tv_view_detail);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_ConfirmCaption.setText((StringHelper.isEmpty(getItem(position).getConfirmCaption()))?"":getItem(position).getConfirmCaption());//申请项目
		// The server string goes to TimeHelper.formatServerTimeShot only when it is non-empty. An
		// empty value shows as blank.
		holder.tv_time.setText((StringHelper.isEmpty(getItem(position).getCreatedOn()))?"":TimeHelper.formatServerTimeShot(getItem(position).getCreatedOn()));//申请时间
		
		//审批状态 0待审批 1已同意 2不同意 3放弃
		int status = getItem(position).getComfirmStatus();
		// Codes 0 to 3 map to pending, agreed, rejected and given up. For example, 3 shows 放弃 in
		// grey. Colors are read through Resources.getColor(int), which also works below API level
		// 23.
		switch (status) {
		case 0:
			holder.tv_status.setText("待审批");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.black));
			break;
		case 1:
			holder.tv_status.setText("已同意");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.green));
			break;
		case 2:
			holder.tv_status.setText("不同意");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.color_warning_text));
			break;
		case 3:
			holder.tv_status.setText("放弃");
			holder.tv_status.setTextColor(mContext.getResources().getColor(R.color.grey));
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	public ArrayList<Approval> getList(){
		return list_Approval;
	}
	
	public void addListAndRefresh(ArrayList<Approval> list_Approval){
		// Appends in place to the list object currently held. A null argument adds nothing.
		this.list_Approval.addAll(getBeans(list_Approval));
		this.notifyDataSetChanged();
	}
	
	public void setListAndRefresh(ArrayList<Approval> list_Approval){
		// Replaces the held reference. Later appends go into this new list.
		this.list_Approval = getBeans(list_Approval);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Turns null into an empty list and returns any other argument unchanged.
	 */
	private ArrayList<Approval> getBeans(ArrayList<Approval> list){
		if(list == null){
			return new ArrayList<>();
		}
		return list;
	}
	
	private class ViewHolder{
		TextView tv_ConfirmCaption;//审批事物
		TextView tv_time;//申请时间
		TextView tv_view_detail;//查看详情
		TextView tv_status;//审批状态  0待审批 1已同意 2不同意 3放弃
	}
	
}
