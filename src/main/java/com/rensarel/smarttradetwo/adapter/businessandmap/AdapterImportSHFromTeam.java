/*
 * Binds a flattened tree of Node rows for picking a single node, with depth indent, an expand icon
 * on parents, a user count and a merchant count per row. Ticking a row's checkbox replaces the
 * whole selection with that one node, and unticking clears it. The selection is kept as ids in the
 * local list and as nodes in the app-wide import list from BaseApplication, which the constructor
 * reads to seed the ids. Clicking a parent row passes it to TreeUtils.filterNodeList and redraws.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.CustomNodeList;
import com.rensarel.smarttradetwo.activity.businessandmap.Node;
import com.rensarel.smarttradetwo.activity.businessandmap.TreeUtils;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class AdapterImportSHFromTeam extends BaseAdapter{
	private ImageView icon;

	private TextView tv_choosemanger_name,tv_PosCount;
	ArrayList<Node> nodes;
	Context context;
	private CheckBox cb_isselect;
	NodeOnClickListener mNodeOnClickListener;
	/**
	 * Ids of selected nodes, mirroring the app-wide import list; holds at most one id after any
	 * checkbox click.
	 */
	CustomList list = new CustomList<>();
	Button btn_sure;
	

	public AdapterImportSHFromTeam(Context context, ArrayList<Node> objects, CheckBox cb,Button btn_sure) {
		this.btn_sure = btn_sure;
		this.context = context;
		this.nodes = objects;
		// Restores any earlier choice from the shared list so its row shows as checked.
		for (int i = 0; i < BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam().size(); i++) {
			list.add(BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam().get(i).getId());
		}
	}

	

	public int getCount() {
		return nodes.size();
	}


	public Node getItem(int position) {
		return nodes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a fresh row, so state is always rebuilt from the id list.
		View view = View.inflate(context,
				R.layout.item_chooseshforimport, null);
		
		// 当前集合位置显示到集合中的对象
		Node node = getItem(position);
		cb_isselect = (CheckBox) view.findViewById(R.id.cb_isselect);
		tv_choosemanger_name = (TextView) view
				.findViewById(R.id.tv_choosemanger_name);
		icon = (ImageView) view.findViewById(R.id.icon);
		tv_PosCount = (TextView) view.findViewById(R.id.tv_PosCount);
		mNodeOnClickListener = new NodeOnClickListener(getItem(position),cb_isselect);
		view.setOnClickListener(mNodeOnClickListener);

		cb_isselect.setOnClickListener(new mClickListener(position,
				cb_isselect, node));
		
	
		
		// Checked state is decided only by membership of the node's id in the local list.
		if (list.contains(node.getId())) {
			cb_isselect.setChecked(true);
		} else {
			cb_isselect.setChecked(false);
		}
		for (int i = 0; i < nodes.size(); i++) {
			if (list.contains(nodes.get(position)
					.getId())) {
				cb_isselect.setChecked(true);
			} else {
				cb_isselect.setChecked(false);
			}
		}
		
		
		
		
		// 三、缩进，根据当前节点所对应的深度
		int deep = node.getDeepLevel();
		// Indent is depth*30+10 px, e.g. depth 1 gives 40.
		view.setPadding(deep * 30 + 10, 10, 10, 10);

		// 二：根据子节点的数量动态增加节点图标
		int childCount = node.getChildCount();
		
			// INVISIBLE keeps the icon's space so labels align across leaves and parents.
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
			tv_choosemanger_name.setText(node.getLabel() + "(" + node.getUserCount()+"人"+")");
			// Merchant count, e.g. 5 gives "5商户".
			tv_PosCount.setText(node.getPosUserCount()+"商户");

		return view;
	}

	
	/*
	 * 把相关的子孙id添加到集合中
	 */
	private void putdata(Node node, CustomList list, CustomNodeList nodelist) {
				// Adds the node and, by recursion, every descendant to both collections.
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
		
		
		// Removes the node's id and matching nodes, then does the same for each child's subtree;
		// matching is by id.
		if (node.getChildCount() != 0) {

			list.remove(node.getId());
			
			for (int x = 0; x < nodelist.size(); x++) {
				if(nodelist.get(x).getId() == node.getId()){
					nodelist.remove(x);
				}
			}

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
		public NodeOnClickListener(Node node, CheckBox cb)
		{
			this.node = node;
			
			

		}
		/**
		 * Only parent rows are passed to filterNodeList; a leaf click just redraws and leaves the
		 * selection unchanged.
		 */
		public void onClick(View v)
		{
			if (node.getChildCount() > 0)
			{
				TreeUtils.filterNodeList(nodes, node);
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
			
				// The box has already toggled when onClick runs; unticking clears the whole
				// selection.
				if (!cb_select.isChecked()) {
					
					cb_select.setChecked(false);
					BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam().clear();
					list.clear();
					notifyDataSetChanged();
				} else {
						cb_select.setChecked(true);
						// Clearing before adding keeps a single choice: ticking A then B leaves
						// only B in both lists.
						BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam().clear();
						BaseApplication.getInstance().getMycheckedDepartmentForImportSHfromTeam().add(node);
						list.clear();
						list.add(node.getId());
						notifyDataSetChanged();
					
				}
			
		

		}

	}

}
