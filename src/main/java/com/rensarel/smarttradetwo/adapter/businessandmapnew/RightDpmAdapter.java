/*
 * Shows a department tree as a flat, indented list with expand/collapse arrows and check marks.
 * getAllDataAndSetLevel flattens the tree depth-first into list_Department_all, setting each
 * node's level and expand flag, and copies the result into listTotal. getView indents rows by
 * level and draws arrow and check state from that list. Clicking a row's layout inserts or removes
 * its descendants in the displayed list; clicking its check area updates the checked id list and
 * the parallel checked Department list, which callers read through getDataChecked. judgeCheckAll
 * compares the checked count with listTotal.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseDpmToTravelStatistics;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.rensarel.smarttradetwo.widgets.CheckableTextView;

import java.util.ArrayList;

/**
 * 部门列表Adapter
 */
public class RightDpmAdapter extends BaseAdapter
{
	/**
	 * Rows currently displayed, in order; expand and collapse insert into and remove from it, and
	 * getView, getItem and both listeners index it by position.
	 */
	public ArrayList<Department> list_Department_all=null;
	/**
	 * Kept in step with list_CheckedDpmIds: every add, remove or clear in this adapter changes
	 * both, while getView reads only the id list.
	 */
	public ArrayList<Department> list_Department_Checked=new ArrayList<Department>();//已选中的部门
	public ArrayList<String> list_CheckedDpmIds=new ArrayList<String>();//选中部门 IDs
	LayoutInflater layoutInflater;
	public boolean isEdit=false;
	public boolean isCheckAll;
	public String contextName="";
	Context mContext;
	/**
	 * Snapshot taken at the end of getAllDataAndSetLevel; expanding, collapsing and clearList
	 * leave it as is, so judgeCheckAll counts against the full flattened tree.
	 */
	ArrayList<Department> listTotal=new ArrayList<Department>(); //  总列表
    private boolean isSingleSelect=false;//是否单选
    /**
     * Check-all indicator whose background is switched only when contextName is
     * FragmentAddSalemanFromDepartment.
     */
    private View view;
    private String operId ="";
	public RightDpmAdapter(Context mContext,
			ArrayList<Department> list_Department_all,String contextName,View view,boolean isSingleSelect,String operId) {
		this.mContext=mContext;
		this.contextName=contextName;
		this.view=view;
		this.isSingleSelect=isSingleSelect;
		this.list_Department_all=list_Department_all;
		this.operId=operId;
		layoutInflater= LayoutInflater.from(mContext);
	}

	public int getCount() {
		return list_Department_all==null?0:list_Department_all.size();
	}

	public Object getItem(int position) {
		return list_Department_all.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder houlder;
		if (convertView == null) 
		{
			convertView = layoutInflater.inflate(R.layout.item_right_dpm_adapter, parent,false);
			houlder = new ViewHolder();
			houlder.layout=(LinearLayout)convertView.findViewById(R.id.layout);
			houlder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			houlder.ll_ctv_check=convertView.findViewById(R.id.ll_ctv_check);
			houlder.ctv_check=(CheckableTextView)convertView.findViewById(R.id.ctv_check);
			houlder.img_arrow=(CheckableImageView)convertView.findViewById(R.id.img_arrow);
			houlder.childLayout=(LinearLayout)convertView.findViewById(R.id.childLayout);
			houlder.bottomDividerView=convertView.findViewById(R.id.bottomDividerView);
			
			convertView.setTag(houlder);
		} else 
		{
			houlder = (ViewHolder) convertView.getTag();
		}
		
		houlder.tv_name.setText(list_Department_all.get(position).getName());
		if(list_Department_all.get(position).getChildren()==null||list_Department_all.get(position).getChildren().isEmpty())
		{
			// INVISIBLE rather than GONE keeps the arrow's space, so names stay aligned whether or
			// not a node has children.
			houlder.img_arrow.setVisibility(View.INVISIBLE);
		}else 
		{
			houlder.img_arrow.setVisibility(View.VISIBLE);
			// Up arrow marks an expanded node, down arrow a collapsed one.
			if(list_Department_all.get(position).isDefaultExpande){
				houlder.img_arrow.setImageResource(R.mipmap.arrow_up);
			}else {
				houlder.img_arrow.setImageResource(R.mipmap.arrow_down);
			}
		}
		
		Department mDepartment=(Department)getItem(position);
		// Check state comes only from the id list, so departments with the same id show the same
		// state.
		if(list_CheckedDpmIds.contains(mDepartment.getDepartId()))
		{
			houlder.ctv_check.setBackgroundResource(R.mipmap.img_item_checked);
		}else {
			houlder.ctv_check.setBackgroundResource(R.mipmap.img_item_unchecked);
		}
		// New click listeners are made on every bind so a recycled view acts on its current
		// position. The left padding that follows is level*30+5 dp converted to pixels, e.g. level
		// 0 gives 5 dp and level 2 gives 65 dp; the right padding of 10 is passed as raw pixels.
		houlder.ll_ctv_check.setOnClickListener(new OnItemCheckClickListener(position));
		
		/**
		 * item list的领距(动态获取的)
		 */
		convertView.setPadding(DensityUtil.dip2px(mContext, list_Department_all.get(position).getLevel()*30+5), 0, 10, 0);
        houlder.layout.setOnClickListener(new MyClickListener(position));

		// 以下操作仅可选择有权限的部门
		switch (operId){
			// Only for these four fixed operation ids is the check area enabled or greyed by
			// isJurisdiction; for any other operId this block changes nothing.
			case "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F":
			case "0139EC4C-8C4F-4B35-A9F2-288C576E80BA":
			case "02F76DC9-EB04-4933-A24E-1EF1201A1EBA":
			case "77BEBFD1-C483-4FB3-9B7C-24C8E4097CDF":
				if(mDepartment.isJurisdiction()){//可切换到的部门
					houlder.ctv_check.setEnabled(true);
					houlder.ll_ctv_check.setEnabled(true);
					houlder.tv_name.setTextColor(mContext.getResources().getColor(R.color.black));
				}else {
					houlder.ctv_check.setEnabled(false);//不可切换的部门
					houlder.ll_ctv_check.setEnabled(false);
					houlder.tv_name.setTextColor(mContext.getResources().getColor(R.color.grey));
				}
				break;
		}

		return convertView;
	}

	public final class ViewHolder 
	{
		public LinearLayout layout;
		public TextView tv_name;
		public View ll_ctv_check;
		public CheckableTextView ctv_check;
		public CheckableImageView img_arrow;
		public LinearLayout childLayout;
		public View bottomDividerView;
	}


	/**
	 *  选中子部门
	 * @param department
	 */
	public void selectChildDepartment(ArrayList<Department> department) {
		// Adds every descendant not yet checked, depth-first; recursion continues below an already
		// checked node, so its unchecked children are still added.
		if(department==null)
			return;
		for (Department depament : department) {
			if(!list_CheckedDpmIds.contains(depament.getDepartId())){
				list_CheckedDpmIds.add(depament.getDepartId());
				list_Department_Checked.add(depament);
			}
			selectChildDepartment(depament.getChildren());
		}
	}

	/**
	 *  移除子部门
	 * @param department
	 */
	public void removeChildDepartment(ArrayList<Department> department) {
		// Removes each checked descendant's id and the first Department in list_Department_Checked
		// with that id, recursing through the whole subtree even below unchecked nodes.
		if(department==null)
			return;
		for (Department depament : department) {
			if(list_CheckedDpmIds.contains(depament.getDepartId())){
				list_CheckedDpmIds.remove(depament.getDepartId());
				for (int i = 0; i < list_Department_Checked.size(); i++) {
					if(list_Department_Checked.get(i).getDepartId().equals(depament.getDepartId())){
						list_Department_Checked.remove(i);
						break;
					}
				}
			}
			removeChildDepartment(depament.getChildren());
		}
	}

	// 递归展开部门树并设置层级
	public void getAllDataAndSetLevel(ArrayList<Department> listDepartment, int level,
									  boolean isDefaultExpande) {
		// Appends to the existing rows rather than replacing them. Every node is added whatever
		// its expand flag, parent before children: A at level 0 with children B and C gives A,
		// B(1), C(1). listTotal is then reset to the full list.
		if(list_Department_all == null){
			list_Department_all = new ArrayList<>();
		}
		if(listDepartment != null){
			for (Department department : listDepartment) {
				department.level = level;
				department.isDefaultExpande = isDefaultExpande;
				list_Department_all.add(department);
				if(department.getChildren()!=null&& ! department.getChildren().isEmpty()){
					getAllDataAndSetLevel(department.getChildren(), level + 1, isDefaultExpande);
				}
			}
		}
		listTotal.clear();
		listTotal.addAll(list_Department_all);
	}

	public void clearList(){
		if(list_Department_all != null){
			list_Department_all.clear();
		}
	}

	ArrayList<Department> list_UpdateDepartment=null;

	/**
	 * 获取展开/收缩的数据
	 * @param listDepartment
	 * @param isExpande
	 */
	private ArrayList<Department> getWillShowOrHideList(ArrayList<Department> listDepartment,boolean isExpande){
		// Collects all descendants, not only direct children, into the shared
		// list_UpdateDepartment and sets each one's expand flag; the equals-based contains check
		// keeps a department from being listed twice. Both callers clear the list first.
		if(list_UpdateDepartment == null){
			list_UpdateDepartment = new ArrayList<>();
		}
		if(listDepartment != null){
			for (Department department : listDepartment) {
				department.setDefaultExpande(isExpande);
				if(!list_UpdateDepartment.contains(department)){
					list_UpdateDepartment.add(department);
				}
				if(department.getChildren()!=null&& ! department.getChildren().isEmpty()){
					getWillShowOrHideList(department.getChildren(), isExpande);
				}
			}
		}
		return list_UpdateDepartment;
	}
	/**
	 *  给相应的List/ListView绘制与之对应的部门数据
	 * @param listDepartment
	 */
	private void setExpandaList(ArrayList<Department> listDepartment,int position) {
		// Example: expanding A whose children are B (with child C) and D inserts B, C, D right
		// after A, all marked expanded so their arrows point up.
		if(list_UpdateDepartment != null){
			list_UpdateDepartment.clear();
		}
		listDepartment.addAll(position + 1, getWillShowOrHideList(listDepartment.get(position).getChildren(), true));
	}
	/**
	 * 收起展开的list
	 * @param listDepartment
	 */
	private void setHideList(ArrayList<Department> listDepartment, int position) {
		// Removes the node's whole subtree from the displayed list and marks every descendant
		// collapsed, so the next expand reinserts all of them.
		if(list_UpdateDepartment != null){
			list_UpdateDepartment.clear();
		}
		listDepartment.removeAll(getWillShowOrHideList(listDepartment.get(position).getChildren(),false));
	}
	/**
	 * 级别按钮的点击事件
	 */
	class MyClickListener implements View.OnClickListener {
        int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
			// Rows without children ignore the click and nothing is redrawn. The row's own flag is
			// flipped before its descendants are inserted or removed.
			if (list_Department_all.get(position).getChildren() != null
					&& !list_Department_all.get(position).getChildren().isEmpty()) {
				if(list_Department_all.get(position).isDefaultExpande){
					list_Department_all.get(position).setDefaultExpande(false);
					setHideList(list_Department_all, position);
				}else {
					list_Department_all.get(position).setDefaultExpande(true);
					setExpandaList(list_Department_all, position);
				}
				notifyDataSetChanged();
			}
		}
	}
	/**
	 *  选中按钮的点击事件
	 */
	class OnItemCheckClickListener implements View.OnClickListener {
        int position;

        public OnItemCheckClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            // Single-select replaces the whole selection with this row and leaves isCheckAll and
            // the check-all indicator untouched.
            if(isSingleSelect){//单选
                list_Department_Checked.clear();
                list_CheckedDpmIds.clear();
                list_Department_Checked.add(list_Department_all.get(position));
                list_CheckedDpmIds.add(list_Department_all.get(position).getDepartId());
            }else {
                if (list_CheckedDpmIds.contains(list_Department_all.get(position).getDepartId())) {
                    list_CheckedDpmIds.remove(list_Department_all.get(position).getDepartId());
                    for (int i = 0; i < list_Department_Checked.size(); i++) {
                        if (list_Department_Checked.get(i).getDepartId().equals(list_Department_all.get(position).getDepartId())) {
                            list_Department_Checked.remove(i);
                            break;
                        }
                    }
                    // Cascading to descendants happens only when the context is
                    // ActivityChooseDpmToTravelStatistics; elsewhere only this row toggles.
                    if (mContext instanceof ActivityChooseDpmToTravelStatistics) {
                        removeChildDepartment(list_Department_all.get(position).getChildren());
                    }
                } else {
                    list_CheckedDpmIds.add(list_Department_all.get(position).getDepartId());
                    list_Department_Checked.add(list_Department_all.get(position));
                    if (mContext instanceof ActivityChooseDpmToTravelStatistics) {
                        selectChildDepartment(list_Department_all.get(position).getChildren());
                    }
                }
                //判断是否全选，全选选中状态
                if (judgeCheckAll()) {
                    isCheckAll = true;
                    if (contextName.equals("FragmentAddSalemanFromDepartment")) {
                        view.setBackgroundResource(R.mipmap.img_item_checked);
                    }
                } else {
                    isCheckAll = false;
                    if (contextName.equals("FragmentAddSalemanFromDepartment")) {
                        view.setBackgroundResource(R.mipmap.img_item_unchecked);
                    }
                }
            }

			notifyDataSetChanged();
		}
	}
	/**
	 *  对外暴露的方法
	 */
	public ArrayList<Department> getDataChecked() 
	{
		return list_Department_Checked;
	}
	public ArrayList<Department> getData(){
		return list_Department_all==null?new ArrayList<Department>():list_Department_all;
	}
	/**
	 * 判断listview中的数据是否被全部选中
	 */
	public boolean judgeCheckAll() {
		// Compares counts, not identities: 5 rows in listTotal and 5 checked entries gives true,
		// and with nothing loaded and nothing checked it is also true.
		return list_Department_Checked.size() == listTotal.size();
	}
}
