/*
 * Shows approval requests waiting for the user as item_waitting_me_to_review_list rows. Each row
 * has the applicant's avatar, name with nickname, organization, caption, formatted time and a
 * status label that can be hidden. Every row is drawn from an Approval whatever kind of request it
 * is, and getObjectType decides whether the organization name comes from getJoinEp or getEp. The
 * adapter holds the caller's list by reference, treats null as empty, and calls
 * notifyDataSetChanged after appending, replacing or removing items. A flag fixed at construction
 * decides whether the status label is visible.
 */
package com.rensarel.smarttradetwo.adapter.reviewcenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.reviewcenter.Approval;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

/**
 * 待我审批列表
 * 列表项类型混杂，统一使用 Approval 数据类显示。
 */
public class AdapterWaittingToMeReviewList extends BaseAdapter{

	private LayoutInflater inflater;
	/**
	 * Never null after construction, and shared by reference with the caller.
	 */
	private ArrayList<Approval> list_Approval;
	
	private Context mContext;
	
	/**
	 * Set once by the constructor. 0 hides tv_status and 1 shows it, while any other value,
	 * including the initial -1, leaves visibility as the row already had it.
	 */
	private int isShowApprovalStatus = -1;//是否显示审批的状态 1显示 0隐藏
	public AdapterWaittingToMeReviewList(Context mContext, ArrayList<Approval> list_Approval, int isShowApprovalStatus) {
		super();
		this.mContext = mContext;
		this.list_Approval = getBeans(list_Approval);
		this.inflater = LayoutInflater.from(mContext);
		
		this.isShowApprovalStatus = isShowApprovalStatus;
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
		// The position is used as the id, so ids shift when items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflated against the parent without attaching it, so the layout's root parameters
			// are resolved, and the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.item_waitting_me_to_review_list, parent, false);
			holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_OrgName = (TextView) convertView.findViewById(R.id.tv_OrgName);
			holder.tv_ConfirmCaption = (TextView) convertView.findViewById(R.id.tv_ConfirmCaption);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_view_detail = (TextView) convertView.findViewById(R.id.tv_view_detail);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//是否显示审批的状态
		if(isShowApprovalStatus == 0){
			// Visibility is applied on every bind because a recycled row keeps whatever visibility
			// it last had.
			holder.tv_status.setVisibility(View.GONE);
		}else if(isShowApprovalStatus == 1){
			holder.tv_status.setVisibility(View.VISIBLE);
		}
		
		//头像
		if(getItem(position).getApplyUser() != null && StringHelper.isNotEmpty(getItem(position).getApplyUser().getFaceUrl())){
			// Glide shows user_head_2 while the face URL loads. asBitmap decodes the image as a
			// still bitmap.
			Glide.with(mContext).
			load(getItem(position).getApplyUser().getFaceUrl())
			.asBitmap()
			.placeholder(R.mipmap.user_head_2)
			.into(holder.img_head);
		}else{
			// Resetting the default image keeps a recycled row from showing the previous
			// applicant's face.
			holder.img_head.setImageResource(R.mipmap.user_head_2);
		}
		
		
		if(getItem(position).getApplyUser() != null ){//申请人姓名
			// Shown as the full name followed by the nickname in parentheses. For example, full
			// name A and nickname B give A(B).
			holder.tv_name.setText(getItem(position).getApplyUser().getFullName()+"("+getItem(position).getApplyUser().getNickName()+")");
		}else{
			holder.tv_name.setText("");
		}
		

		//申请人客户名称
		if(getItem(position).getObjectType() == 2){
			// Object type 2 takes the organization name from getJoinEp.
			holder.tv_OrgName.setText(getItem(position).getJoinEp().getOrgName());
		}else{
			// Every other type uses getEp when it has a non-empty name, and blank text otherwise.
			if(getItem(position).getEp() != null  && StringHelper.isNotEmpty(getItem(position).getEp().getOrgName())){
				holder.tv_OrgName.setText(getItem(position).getEp().getOrgName());
			}else{
				holder.tv_OrgName.setText("");
			}
		}
		
		holder.tv_ConfirmCaption.setText((StringHelper.isEmpty(getItem(position).getConfirmCaption()))?"":getItem(position).getConfirmCaption());//申请项目
		// An empty creation time shows blank. Otherwise the server string is formatted by
		// TimeHelper.formatServerTimeShot.
		holder.tv_time.setText((StringHelper.isEmpty(getItem(position).getCreatedOn()))?"":TimeHelper.formatServerTimeShot(getItem(position).getCreatedOn()));//申请时间
		
		//审批状态 0待审批 1已同意 2不同意 3放弃
		int status = getItem(position).getComfirmStatus();
		// Codes 0 to 3 apply. For example, 0 gives 待审批 in black and 2 gives 不同意 in the warning
		// color.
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
		// Returns the live backing list, which removeItem also edits through this getter.
		return list_Approval;
	}
	
	public void addListAndRefresh(ArrayList<Approval> list_Approval){
		// Appends in place to the held list. A null argument appends nothing.
		this.list_Approval.addAll(getBeans(list_Approval));
		this.notifyDataSetChanged();
	}

	public void setListAndRefresh(ArrayList<Approval> list_Approval){
		// Replaces the held reference, and later appends and removals act on the new list.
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

	public void removeItem(int position) {
		// Removes only when the list is non-empty. position must still be a valid index, because
		// ArrayList.remove(int) throws IndexOutOfBoundsException otherwise.
		if(getList().size() > 0){
			getList().remove(position);
			this.notifyDataSetChanged();
		}
	}

	private class ViewHolder{
		ImageView img_head;// 头像
		TextView tv_name;//申请人姓名
		TextView tv_OrgName;//申请人客户名称
		TextView tv_ConfirmCaption;//审批事物
		TextView tv_time;//申请时间
		TextView tv_view_detail;//查看详情
		TextView tv_status;//审批状态  0待审批 1已同意 2不同意 3放弃
	}
	
}
