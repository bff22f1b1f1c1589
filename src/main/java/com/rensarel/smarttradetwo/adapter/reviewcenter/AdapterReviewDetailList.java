/*
 * Lists the approvers of a single request as item_review_center_approval_detail_list rows, each
 * showing the approver's name and phone, a status label and the stated reason. Each ApprovalUser
 * in the held list drives one row. getView builds the name text from whichever of full name and
 * mobile phone are present, then maps the numeric status to text and color. The list is kept by
 * reference with null turned into empty, and the add and set methods refresh the view through
 * notifyDataSetChanged.
 */
package com.rensarel.smarttradetwo.adapter.reviewcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.reviewcenter.ApprovalUser;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

/**
 * 我申请的审批-审批详情-审批人列表
 */
public class AdapterReviewDetailList extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Never null after construction. It is the caller's list, not a copy.
	 */
	private ArrayList<ApprovalUser> list_ApprovalUser;
	
	private Context mContext;
	
	
	public AdapterReviewDetailList(Context mContext, ArrayList<ApprovalUser> list_ApprovalUser) {
		super();
		this.mContext = mContext;
		this.list_ApprovalUser = getBeans(list_ApprovalUser);
		this.inflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return list_ApprovalUser.size();
	}

	
	@Override
	public ApprovalUser getItem(int position) {
		return list_ApprovalUser.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position and holds only while the list stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up once per inflated row and reused from the tag afterwards.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_review_center_approval_detail_list, null);
			holder.tv_approval_name = (TextView) convertView.findViewById(R.id.tv_approval_name);
			holder.tv_approval_cause = (TextView) convertView.findViewById(R.id.tv_approval_cause);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//审批人姓名
		if(getItem(position).getDoConfirmUser() != null && StringHelper.isNotEmpty(getItem(position).getDoConfirmUser().getFullName())){
			//有手机号时姓名后附带处理过的手机号
			if(StringHelper.isNotEmpty(getItem(position).getDoConfirmUser().getMobilePhone())){
				// With both a name and a phone, the text is the full name followed by the phone in
				// parentheses. The phone first passes through StringHelper.interceptAndReplaceChar
				// with the bounds 3 and 7.
				String str_MobilPhone = getItem(position).getDoConfirmUser().getMobilePhone();
				holder.tv_approval_name.setText(getItem(position).getDoConfirmUser().getFullName()+ "("+ StringHelper.interceptAndReplaceChar(str_MobilPhone, 3, 7) +")");
			}else{
				holder.tv_approval_name.setText(getItem(position).getDoConfirmUser().getFullName());
			}
		}else{
			// With no usable name, the raw phone number is shown alone when present, and blank
			// text otherwise. Setting blank keeps a recycled row from showing the previous
			// approver.
			if(getItem(position).getDoConfirmUser() != null && StringHelper.isNotEmpty(getItem(position).getDoConfirmUser().getMobilePhone())){
				holder.tv_approval_name.setText(getItem(position).getDoConfirmUser().getMobilePhone());
			}else{
				holder.tv_approval_name.setText("");
			}
		}
		
		
		//审批状态 0待审批 1已同意 2不同意 3放弃
		int status = getItem(position).getConfirmStatus();
		// Reads getConfirmStatus, spelled differently from Approval's getComfirmStatus. Codes 0 to
		// 3 apply here, so, for example, 1 gives 已同意 in green.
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
		
		// The 审批理由： prefix is always shown. The reason is appended only when it is non-empty.
		if(StringHelper.isEmpty(getItem(position).getConfirmReson())){//审批理由
			holder.tv_approval_cause.setText("审批理由："); 
		}else{
			holder.tv_approval_cause.setText("审批理由：" + getItem(position).getConfirmReson()); 
		}
		
		return convertView;
	}
	
	public ArrayList<ApprovalUser> getList(){
		// Returns the live list the adapter reads from.
		return list_ApprovalUser;
	}
	
	public void addListAndRefresh(ArrayList<ApprovalUser> list_ApprovalUser){
		// Appends in place to the held list. A null argument adds nothing.
		this.list_ApprovalUser.addAll(getBeans(list_ApprovalUser));
		this.notifyDataSetChanged();
	}
	
	public void setListAndRefresh(ArrayList<ApprovalUser> list_ApprovalUser){
		// Swaps in a new list reference, which later appends then extend.
		this.list_ApprovalUser = getBeans(list_ApprovalUser);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Maps null to a fresh empty list and returns any other argument as is.
	 */
	private ArrayList<ApprovalUser> getBeans(ArrayList<ApprovalUser> list){
		if(list == null){
			return new ArrayList<>();
		}
		return list;
	}
	
	private class ViewHolder{
		TextView tv_approval_name;//审批人姓名
		TextView tv_approval_cause;//审批理由
		TextView tv_status;//审批状态  0待审批 1已同意 2不同意 3放弃
	}
	
}
