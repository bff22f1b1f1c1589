/*
 * Binds a list of Approval records to item_review_center_list rows, showing the applicant name,
 * caption, creation time and a colored status label. The adapter keeps a reference to the list it
 * is given, or a new empty list in place of null. getCount, getItem and getView all read that one
 * list. addListAndRefresh appends to it in place and setListAndRefresh swaps it out, and both call
 * notifyDataSetChanged so the widget asks for its rows again. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.rensarel.smarttradetwo.adapter.reviewcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.reviewcenter.Approval;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

/**
 * 审批列表
 */
public class AdapterListReviewCenterList extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Backing rows. Never null after construction because every assignment passes through
	 * getBeans. It is the caller's own list object, not a copy.
	 */
	private ArrayList<Approval> list_Approval;
	
	private Context mContext;
	
	
	public AdapterListReviewCenterList(Context mContext, ArrayList<Approval> list_Approval) {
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
		// The position serves as the id, so an id only identifies a row until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. A recycled row gets its
		// ViewHolder back through the tag, which avoids repeated findViewById calls.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_review_center_list, null);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_ConfirmCaption = (TextView) convertView.findViewById(R.id.tv_ConfirmCaption);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_view_detail = (TextView) convertView.findViewById(R.id.tv_view_detail);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//申请人姓名
		if(getItem(position).getApplyUser() != null && StringHelper.isNotEmpty(getItem(position).getApplyUser().getFullName())){
			holder.tv_name.setText(getItem(position).getApplyUser().getFullName());
		}else{
			// Blank text is set explicitly so that a recycled row does not keep the previous
			// applicant's name.
			holder.tv_name.setText("");
		}
		
		holder.tv_ConfirmCaption.setText((StringHelper.isEmpty(getItem(position).getConfirmCaption()))?"":getItem(position).getConfirmCaption());//申请项目
		holder.tv_time.setText((StringHelper.isEmpty(getItem(position).getCreatedOn()))?"":getItem(position).getCreatedOn());//申请时间
		
		//审批状态 1审批中 2已同意 4不同意 8放弃
		int status = getItem(position).getComfirmStatus();
		// Status codes here are 1, 2, 4 and 8, unlike the 0 to 3 codes in the other review
		// adapters. For example, 4 gives 不同意 in the warning color. Context.getColor(int) needs API
		// level 23 or later.
		switch (status) {
		case 1:
			holder.tv_status.setText("审批中");
			holder.tv_status.setTextColor(mContext.getColor(R.color.black));
			break;
		case 2:
			holder.tv_status.setText("已同意");
			holder.tv_status.setTextColor(mContext.getColor(R.color.green));
			break;
		case 4:
			holder.tv_status.setText("不同意");
			holder.tv_status.setTextColor(mContext.getColor(R.color.color_warning_text));
			break;
		case 8:
			holder.tv_status.setText("放弃");
			holder.tv_status.setTextColor(mContext.getColor(R.color.red));
			break;
		default:
			break;
		}
		
		return convertView;
	}
	
	public ArrayList<Approval> getList(){
		// Returns the live backing list, so edits made to it show only after notifyDataSetChanged.
		return list_Approval;
	}
	
	public void addListAndRefresh(ArrayList<Approval> list_Approval){
		// Appends in place to the current list object, which is the list a caller passed in
		// earlier. A null argument appends nothing.
		this.list_Approval.addAll(getBeans(list_Approval));
		this.notifyDataSetChanged();
	}
	
	public void setListAndRefresh(ArrayList<Approval> list_Approval){
		// Replaces the reference, so later appends go into the new list.
		this.list_Approval = getBeans(list_Approval);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Turns null into a fresh empty list and otherwise returns the argument itself.
	 */
	private ArrayList<Approval> getBeans(ArrayList<Approval> list){
		if(list == null){
			return new ArrayList<>();
		}
		return list;
	}
	
	private class ViewHolder{
		ImageView img_head;//头像
		TextView tv_name;//姓名
		TextView tv_ConfirmCaption;//审批事物
		TextView tv_time;//申请时间
		TextView tv_view_detail;//查看详情
		TextView tv_status;//审批状态  1审批中 2已同意 4不同意 8放弃
	}
	
}
