/*
 * Binds a flattened tree of Node rows to a list view, indenting each row by depth and giving each
 * row a checkbox. Selection is held twice: as ids in the local list, which decides each box's
 * state, and as nodes in the app-wide department list from BaseApplication, which the constructor
 * reads to seed the ids. Clicking a parent row passes it to TreeUtils.filterNodeList, clicking a
 * leaf row toggles that leaf, and ticking a checkbox adds or removes the node with all its
 * descendants. An outside select-all box adds every shown row or clears everything.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.CustomNodeList;
import com.rensarel.smarttradetwo.activity.businessandmap.Node;
import com.rensarel.smarttradetwo.activity.businessandmap.TreeUtils;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.List;

public class AdapterForSH extends BaseAdapter{
	private ImageView icon;

	private int Pid = 0;
	
	private TextView tv_choosemanger_name;
	private List<Node> mDataList;
	private Context context;
	private CheckBox cb_isselect;
	NodeOnClickListener mNodeOnClickListener;
	/**
	 * Ids of selected nodes; kept in step with the app-wide list so rows can be tested with
	 * contains.
	 */
	CustomList list = new CustomList<>();
	/**
	 * The select-all checkbox owned by the caller; rows clear it and its click handler is set
	 * here.
	 */
	private CheckBox cb;
	private String Lable;
	private Dialog dialog;

	@SuppressWarnings("deprecation")
	public AdapterForSH(Context context, List<Node> objects,CheckBox cb,Button btn_deletem) {
		this.context = context;
		this.mDataList = objects;
		this.cb = cb;
		// Seeds the ids from the shared selection so rows chosen on an earlier visit show as
		// checked.
		for (int i = 0; i < BaseApplication.getInstance().getMyCheckedDepartmentForshywy().size(); i++) {
			list.add(BaseApplication.getInstance().getMyCheckedDepartmentForshywy().get(i).getId());
		}
	}
	
	public int getCount() {
		return mDataList.size();
	}


	public Node getItem(int position) {
		return mDataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// setOnClickListener replaces any earlier listener, so only the one from the latest
		// getView call is active.
		cb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checking select-all adds every visible node not already selected to both lists.
				if (cb.isChecked()) {
					cb.setChecked(true);
							for (int i = 0; i < mDataList.size(); i++) {
								if (!list.contains(mDataList.get(i).getId())) {
									BaseApplication.getInstance().getMyCheckedDepartmentForshywy().add(mDataList.get(i));
									list.add(mDataList.get(i).getId());
								}
							}
						notifyDataSetChanged();
				} else {
					cb.setChecked(false);
					BaseApplication.getInstance().getMyCheckedDepartmentForshywy().clear();
					list.clear();
					notifyDataSetChanged();
				}
				
			}
		});
		// A new row view is inflated on every call, so its listeners and checked state are always
		// set from scratch.
		convertView = View.inflate(context,
				R.layout.activity_chooseupdepartmentforselfdmsz_adapter, null);
		
		// 当前集合位置显示到集合中的对象
		Node node = getItem(position);
		cb_isselect = (CheckBox) convertView.findViewById(R.id.cb_isselect);
		// The row checkbox goes in as the second argument and select-all as the third, matching
		// the listener's constructor.
		mNodeOnClickListener = new NodeOnClickListener(getItem(position),cb_isselect,cb);
		tv_choosemanger_name = (TextView) convertView
				.findViewById(R.id.tv_choosemanger_name);
		icon = (ImageView) convertView.findViewById(R.id.icon);
		convertView.setOnClickListener(mNodeOnClickListener);
		System.out.println(list);
		

		cb_isselect.setOnClickListener(new mClickListener(position,
				cb_isselect, node));
		
	
		
		// Whenever a row box turns off, select-all is cleared as well.
		cb_isselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked){
					cb.setChecked(false);
				}
				
			}
		});
		
		
		// The box state comes only from whether the node's id is in the local list.
		if (list.contains(node.getId())) {
			cb_isselect.setChecked(true);
		} else {
			cb_isselect.setChecked(false);
		}
		for (int i = 0; i < mDataList.size(); i++) {
			if (list.contains(mDataList.get(position)
					.getId())) {
				cb_isselect.setChecked(true);
			} else {
				cb_isselect.setChecked(false);
			}
		}
		
		
		
		
		// 三、缩进，根据当前节点所对应的深度
		int deep = node.getDeepLevel();
		// Left padding grows 30 px per level: depth 0 gives 10, depth 2 gives 2*30+10 = 70.
		convertView.setPadding(deep * 30 + 10, 10, 10, 10);

		// 二：根据子节点的数量动态增加节点图标
		int childCount = node.getChildCount();
		
			// INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with
			// parent labels.
			if (childCount == 0) {
				icon.setVisibility(View.INVISIBLE);
			} else {
				icon.setVisibility(View.VISIBLE);
				// 改变图标和节点状态
				if (node.isExpand()) {
					icon.setImageResource(R.mipmap.expand);
				} else {
					icon.setImageResource(R.mipmap.unexpand);
				}
			}

			// 一：显示内容
			// 更新标签内容
			tv_choosemanger_name.setTag(node);
			// Shows the label with its user count, e.g. a label of Sales with 12 users gives
			// "Sales(12人)".
			tv_choosemanger_name.setText(node.getLabel() + "(" + node.getUserCount()+"人"+")");

		return convertView;
	}

	
	/*
	 * 把相关的子孙id添加到集合中
	 */
	private void putdata(Node node, CustomList list, CustomNodeList nodelist) {
				// Adds the node to both collections, then each child, recursing so descendants at
				// every depth are added; a leaf adds only itself.
				if (node.getChildCount() != 0) {
					list.add(node.getId());
					nodelist.add(node);
					for (int i = 0; i < node.getChildList().size(); i++) {
						list.add(node.getChildList().get(i).getId());
						nodelist.add(node.getChildList().get(i));

						putdata(node.getChildList().get(i), list, nodelist);

					}
				} else {
					list.add(node.getId());
					nodelist.add(node);
					
				}

			}

	/*
	 * 遍历该条目的子条目，在集合中一次删除，并且删除该条目的id
	 */
	private void deletedata(Node node, CustomList list, CustomNodeList nodelist) {
		
		
		// Nodes are matched by id rather than by reference, so the entry is found even when the
		// stored Node is a different object.
		if (node.getChildCount() != 0) {

			list.remove(node.getId());
			
			for (int x = 0; x < nodelist.size(); x++) {
				if(nodelist.get(x).getId() == node.getId()){
					nodelist.remove(x);
				}
			}

			// Each child is removed from both collections and then recursed into, clearing the
			// whole subtree.
			for (int i = 0; i < node.getChildList().size(); i++) {
				list.remove(node.getChildList().get(i).getId());
				for (int j = 0; j < nodelist.size(); j++) {
					if(nodelist.get(j).getId() == node.getChildList().get(i).getId()){
						nodelist.remove(j);
					}
				}
				


				deletedata(node.getChildList().get(i), list, nodelist);

			}
		} else {
			list.remove(node.getId());
			
			for (int x = 0; x < nodelist.size(); x++) {
				if(nodelist.get(x).getId() == node.getId()){
					nodelist.remove(x);
				}
			}
			

		}

	}

	/*
	 * 节点子节点点击监听事件
	 */
	class NodeOnClickListener implements View.OnClickListener
	{
		private Node node;
		private CheckBox checkall;
		private CheckBox cb;
		/**
		 * The row's own checkbox is stored as cb and the select-all box as checkall.
		 */
		public NodeOnClickListener(Node node, CheckBox cb, CheckBox checkall)
		{
			this.node = node;
			this.cb = cb;
			this.checkall = checkall;
			

		}
		/**
		 * On a parent row, any rows in mDataList after filterNodeList that are not yet selected
		 * are added while select-all is checked; a leaf row flips its own checkbox and selection.
		 */
		public void onClick(View v)
		{
			if (node.getChildCount() > 0)
			{
				TreeUtils.filterNodeList(mDataList, node);
				
				if (checkall.isChecked()) {
					for (int i = 0; i < mDataList.size(); i++) {
						if (!list.contains(mDataList.get(i).getId())) {
							BaseApplication.getInstance().getMyCheckedDepartmentForshywy().add(mDataList.get(i));
							list.add(mDataList.get(i).getId());
						}
					}
				}
			} else
			{
				if (cb.isChecked()) {
					cb.setChecked(false);
					list.remove(node.getId());
					// i-- after each removal re-checks the element that shifted into slot i, so
					// every entry with this id is removed.
					for (int i = 0; i < BaseApplication.getInstance().getMyCheckedDepartmentForshywy().size(); i++) {
						if(BaseApplication.getInstance().getMyCheckedDepartmentForshywy().get(i).getId() == node.getId()){
							BaseApplication.getInstance().getMyCheckedDepartmentForshywy().remove(i);
							i--;
						}
					}
				} else {
					cb.setChecked(true);
					list.add(node.getId());
					BaseApplication.getInstance().getMyCheckedDepartmentForshywy().add(node);
				}
			}
			notifyDataSetChanged();
		}

	}
	class mClickListener implements View.OnClickListener {

		private Node node;
		private int position;
		private CheckBox cb_select;

		public mClickListener(int position, CheckBox cb_select, Node node) {
			this.node = node;
			this.position = position;
			this.cb_select = cb_select;
			

		}
		@Override
		public void onClick(View v) {
			
				// A click has already toggled the box before onClick runs, so isChecked is the new
				// state.
				if (!cb_select.isChecked()) {
					
					cb_select.setChecked(false);
					deletedata(node, list, BaseApplication.getInstance().getMyCheckedDepartmentForshywy());
					notifyDataSetChanged();
				} else {
						// Ticking one row clears select-all before the row and its descendants are
						// added.
						cb.setChecked(false);
						cb_select.setChecked(true);
				
						putdata(node,list,BaseApplication.getInstance().getMyCheckedDepartmentForshywy());
						notifyDataSetChanged();
					
				}
			
		

		}

	}

}
