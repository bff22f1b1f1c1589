/*
 * Shows a department tree as a flat list of rows, each with a checkbox, and keeps two selection
 * stores in step: the adapter's id list and the application-wide checked-department list from
 * BaseApplication. getView builds a new row for each position, indents it by node depth, sets the
 * expand icon, and ticks the box when the node's id is in the id list. Tapping a row goes to
 * NodeOnClickListener, which expands a parent or toggles a leaf. Tapping a row's box goes to
 * mClickListener, which adds or removes the node with all its descendants. A select-all checkbox
 * passed in from outside adds every shown node or clears both stores, and each handler ends with
 * notifyDataSetChanged so rows redraw from the id list.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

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

public class AdapterForPLTJ extends BaseAdapter {

    private int radioIndex = 1;
    // 数据源
    private List<Node> mDataList;
    /**
     * These view fields, together with icon and tv_choosemanger_name, hold the views of the row
     * bound last, and each getView call overwrites them. For that reason the listeners receive
     * their own view references through constructor arguments.
     */
    private CheckBox cb_isselect;
    private ImageView icon;
    private TextView tv_choosemanger_name;
    private int Pid = 0;
    private Context context;
    NodeOnClickListener mNodeOnClickListener;
    /**
     * External select-all checkbox: getView attaches its click listener, and unticking any row's
     * box also unticks it.
     */
    private CheckBox cb;
    private String Lable;
    private Dialog dialog;
    /**
     * Ids of the selected nodes. getView decides each row's tick only from this list, so it must
     * change together with the application-wide node list.
     */
    CustomList list = new CustomList();


    /**
     * Seeds the id list from the nodes already checked application-wide, so rows chosen earlier
     * show as ticked when first drawn.
     */
    public AdapterForPLTJ(Context context, List<Node> objects,
                          CheckBox cb, Button btn_sure_dialog_add) {
        super();
        this.context = context;
        this.mDataList = objects;
        this.cb = cb;

        for (int i = 0; i < BaseApplication.getInstance().getMyCheckedDepartmentForpltj().size(); i++) {
            list.add(BaseApplication.getInstance().getMyCheckedDepartmentForpltj().get(i).getId());
        }

    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Node getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This listener is set again on every getView call, each time replacing the previous one
        // with the same behaviour. The click has already flipped the box, so isChecked gives its
        // new state.
        cb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cb.isChecked()) {
                    cb.setChecked(true);
                    for (int i = 0; i < mDataList.size(); i++) {
                        // Select-all appends every visible node; both stores skip a node that
                        // is already selected.
                        BaseApplication.getInstance().getMyCheckedDepartmentForpltj().add(
                                mDataList.get(i));
                        list.add(mDataList.get(i).getId());
                    }
                    notifyDataSetChanged();
                } else {
                    cb.setChecked(false);
                    // Unticking select-all clears both stores completely, including nodes not
                    // present in the current list.
                    BaseApplication.getInstance().getMyCheckedDepartmentForpltj().clear();
                    list.clear();
                    notifyDataSetChanged();
                }
            }
        });
        // A new row is inflated on every call and convertView is not reused, so listeners and the
        // checkbox state are always set on a fresh view.
        View view = View.inflate(context,
                R.layout.activity_chooseupdepartmentforselfdmsz_adapter, null);
        Node node = getItem(position);
        cb_isselect = (CheckBox) view.findViewById(R.id.cb_isselect);
        mNodeOnClickListener = new NodeOnClickListener(getItem(position), cb_isselect, cb);
        tv_choosemanger_name = (TextView) view.findViewById(R.id.tv_choosemanger_name);
        icon = (ImageView) view.findViewById(R.id.icon);
        view.setOnClickListener(mNodeOnClickListener);
        System.out.println(list);
        cb_isselect.setOnClickListener(new mClickListener(position, cb_isselect, node));
        // Unticking a row's box, by hand or through the setChecked calls below when they change
        // its state, also unticks select-all.
        cb_isselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // checkbox状态改变时被触发，
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!isChecked) {
                    cb.setChecked(false);
                }
            }
        });
        if (list.contains(node.getId())) {
            cb_isselect.setChecked(true);
        } else {
            cb_isselect.setChecked(false);
        }
        for (int i = 0; i < mDataList.size(); i++) {
            if (list.contains(mDataList.get(position).getId())) {
                cb_isselect.setChecked(true);
            } else {

                cb_isselect.setChecked(false);
            }
        }

        // 动态添加树结构布局
        view.setPadding(node.getDeepLevel() * 30 + 10, 10, 10, 10);
        // 设置不同节点ICON图标
        // 叶子节点
        if (node.getChildCount() == 0) {
            // The left padding set above is depth times 30 plus 10, so depth 2 gives 70. Leaves
            // use INVISIBLE rather than GONE, which keeps the icon's space so labels at one depth
            // line up.
            icon.setVisibility(View.INVISIBLE);
        } else {// 父节点
            icon.setVisibility(View.VISIBLE);
            // 父节点伸缩状态
            if (node.isExpand())
                icon.setImageResource(R.mipmap.expand);
            else
                icon.setImageResource(R.mipmap.unexpand);
        }

        // The node is stored as the label's tag, and the text is the label followed by the user
        // count, so a count of 5 gives "name(5人)".
        tv_choosemanger_name.setTag(node);
        tv_choosemanger_name.setText(node.getLabel() + "(" +
                node.getUserCount() + "人)");

        return view;
    }

    /**
     * 节点单击事件监听器
     **/
    class NodeOnClickListener implements View.OnClickListener {

        private Node node;
        /**
         * cb is this row's box and checkall is the select-all box.
         */
        private CheckBox cb;
        private CheckBox checkall;

        public NodeOnClickListener(Node node,
                                   CheckBox cb,
                                   CheckBox checkall) {
            this.node = node;
            this.cb = cb;
            this.checkall = checkall;
        }

        @Override
        public void onClick(View v) {
            // 如果当前节点是父节点，则展开伸缩节点
            if (node.getChildCount() > 0) {
                // A parent row hands the list and node to TreeUtils.filterNodeList. If select-all
                // is ticked, every entry of mDataList after that call is then added to both
                // stores, so all rows then shown count as selected.
                TreeUtils.filterNodeList(mDataList, node);
                if (checkall.isChecked()) {
                    for (int i = 0; i < mDataList.size(); i++) {
                        BaseApplication.getInstance().getMyCheckedDepartmentForpltj().add(
                                mDataList.get(i));
                        list.add(mDataList.get(i).getId());
                    }
                }
            } else if (cb.isChecked()) {
                // A ticked leaf is unticked and dropped from both stores; the node list is matched
                // by id rather than by object.
                cb.setChecked(false);
                list.remove(node.getId());
                // The index keeps rising after a removal, so the entry that shifts into slot i is
                // skipped; the store holds each id once, so no copy is left.
                for (int i = 0; i < BaseApplication.getInstance().getMyCheckedDepartmentForpltj().size(); i++) {
                    if (BaseApplication.getInstance().getMyCheckedDepartmentForpltj().get(i).getId() == node
                            .getId()) {
                        BaseApplication.getInstance().getMyCheckedDepartmentForpltj().remove(i);
                    }
                }

            } else {
                // An unticked leaf is ticked and added to both stores. Parents never reach this
                // branch, so a row tap selects no descendants.
                cb.setChecked(true);
                list.add(node.getId());
                BaseApplication.getInstance().getMyCheckedDepartmentForpltj().add(
                        node);

            }
            notifyDataSetChanged();

        }

    }

    /**
     * Handles taps on a row's own checkbox. The box has already flipped when onClick runs, so
     * isChecked is its new state.
     */
    class mClickListener implements View.OnClickListener {
        private CheckBox cb_select;
        private Node node;
        private int position;


        public mClickListener(int position, CheckBox cb_select, Node node) {
            this.node = node;
            this.position = position;
            this.cb_select = cb_select;

        }

        @Override
        public void onClick(View arg0) {
            if (!cb_select.isChecked()) {
                cb_select.setChecked(false);
                deletedata(node, list, BaseApplication.getInstance().getMyCheckedDepartmentForpltj());
                notifyDataSetChanged();

            } else {
                // Ticking a single row first unticks select-all, then records the node together
                // with its whole subtree.
                cb.setChecked(false);
                cb_select.setChecked(true);
                putdata(node, list, BaseApplication.getInstance().getMyCheckedDepartmentForpltj());
                notifyDataSetChanged();
            }

        }

    }

    /**
     * Records a parent and, recursively, all its descendants. Direct children are added here and
     * again by the recursive call; both stores skip the second add.
     */
    private void putdata(Node node, CustomList list,
                         CustomNodeList nodelist) {
        // The recursion reaches every level: a grandchild G under child C is added once by the
        // loop in putdata(C) and once more by putdata(G).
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

    /**
     * Works like putdata in reverse. It removes the node's id and each node-list entry with that
     * id, then does the same for each child before recursing into it, so the whole subtree leaves
     * both stores; a leaf removes only itself.
     */
    private void deletedata(Node node, CustomList list,
                            CustomNodeList nodelist) {
        if (node.getChildCount() != 0) {
            list.remove(node.getId());
            for (int i = 0; i < nodelist.size(); i++) {
                if (nodelist.get(i).getId() == node.getId()) {
                    nodelist.remove(i);
                }
            }
            for (int i = 0; i < node.getChildList().size(); i++) {
                list.remove(node.getChildList().get(i).getId());

                for (int j = 0; j < nodelist.size(); j++) {
                    if (nodelist.get(j).getId() == node.getChildList()
                            .get(i).getId()) {
                        nodelist.remove(j);
                    }
                }

                deletedata(node.getChildList().get(i), list, nodelist);
            }
        } else {
            list.remove(node.getId());
            for (int i = 0; i < nodelist.size(); i++) {
                if (nodelist.get(i).getId() == node.getId()) {
                    nodelist.remove(i);
                }
            }
        }
    }



}
