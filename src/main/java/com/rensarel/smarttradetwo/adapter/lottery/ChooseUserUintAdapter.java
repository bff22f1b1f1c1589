/*
 * Lists departments as a tree: each top-level Department gets a recycled row, and initChildLayout
 * inflates its descendants fresh into that row's nested container, calling itself once per level.
 * Selection and open/closed state live on the Department objects. Each click handler changes the
 * model and then calls notifyDataSetChanged, which rebuilds every row from it. A row click runs
 * setSelect over the whole tree starting from mList, while the group icon flips one department's
 * close flag.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.Department;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 选择部门
 *
 */
public class ChooseUserUintAdapter extends BaseAdapter{

    private Context mContext;
    private List<Department> mList;
    private LayoutInflater mInflater;

    public ChooseUserUintAdapter(Context context) {
        this.mContext = context;
        mInflater=LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list by reference, so later changes the caller makes to the list show
     * up here. The old list is cleared first, so a caller still holding it finds it empty; passing
     * the current list back in keeps it.
     */
    public void setList(List<Department> list) {
        if (mList != null && mList != list) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, creating one if none was set. When the list came from setList,
     * the caller's own list grows too. Null or empty input returns before notifying.
     */
    public void addAll(List<Department> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<Department> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        // Before any setList or addAll the list is null, and the adapter reports zero rows.
        return mList==null ? 0 : mList.size();
    }

    @Override
    public Department getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            // The row is stored with its holder in the tag, so a recycled view skips the
            // findViewById calls.
            convertView = mInflater.inflate(R.layout.item_choose_user_uint, null);
            holder=new ViewHolder();
            holder.mLayout= (LinearLayout) convertView.findViewById(R.id.layout);
            holder.nameTv= (TextView) convertView.findViewById(R.id.nameTv);
            holder.selectionIconIv= (ImageView) convertView.findViewById(R.id.selectionIconIv);
            holder.groupIcon= (ImageView) convertView.findViewById(R.id.groupIcon);
            holder.departmentLlyt= (LinearLayout)convertView.findViewById(R.id.departmentLlyt);
            holder.bottomDividerView= convertView.findViewById(R.id.bottomDividerView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        final Department modle=getItem(position);
        holder.nameTv.setText(TextUtils.isEmpty(modle.getName()) ? "" :modle.getName());
        // INVISIBLE rather than GONE keeps the icon's space reserved, so the row's layout does not
        // shift when selection changes.
        holder.selectionIconIv.setVisibility(modle.isSelect() ? View.VISIBLE : View.INVISIBLE);
        isSelectionListener(holder.mLayout,modle);

        // The divider is hidden only on the last top-level row that has no children. For example,
        // with three departments, position 2 hides it when getChildren() is null, while an
        // expandable last row keeps it.
        holder.bottomDividerView.setVisibility(modle.getChildren()==null&&position+1 == mList.size() ?View.GONE : View.VISIBLE);

        // A null children list marks a leaf. An empty non-null list still shows the group icon and
        // an empty nested container.
        if(modle.getChildren()==null){
            holder.groupIcon.setVisibility(View.GONE);
            holder.departmentLlyt.setVisibility(View.GONE);
        }else{
            holder.groupIcon.setVisibility(View.VISIBLE);
            isExpandListener(holder.groupIcon,modle);
            // Depth starts at 0 here, so first-level children are indented 20dp and each deeper
            // level adds 20dp more. The nested rows are rebuilt on every bind, even when
            // collapsed.
            initChildLayout(holder.departmentLlyt,modle.getChildren(),0);
            if(!modle.isClose()){
                holder.departmentLlyt.setVisibility(View.VISIBLE);
                holder.groupIcon.setImageResource(R.mipmap.icon_expand_close);
            }else{
                holder.departmentLlyt.setVisibility(View.GONE);
                holder.groupIcon.setImageResource(R.mipmap.icon_expand_open);
            }
        }

        return convertView;
    }

    //由于部门有层级关系，所以这里动态加载
    private void initChildLayout(final LinearLayout layout, List<Department> child,int index){
        // The container belongs to a recycled row, so without this clear a rebind would append a
        // second copy of the children.
        layout.removeAllViews();

        // i is the depth of these children: index 0 from getView gives i = 1, so the left padding
        // is dip2px(20), then dip2px(40) one level down.
        int i=index+1;
        View view;
        for (Department bean:child){
            view= mInflater.inflate(R.layout.item_choose_user_uint, null);
            final LinearLayout mLayout= (LinearLayout) view.findViewById(R.id.layout);
            TextView nameTv= (TextView) view.findViewById(R.id.nameTv);
            ImageView selectionIconIv= (ImageView) view.findViewById(R.id.selectionIconIv);
            ImageView groupIcon= (ImageView) view.findViewById(R.id.groupIcon);
            LinearLayout departmentLlyt= (LinearLayout)view.findViewById(R.id.departmentLlyt);
            mLayout.setPadding(dip2px(i*20),dip2px(10),dip2px(10),dip2px(10));
            nameTv.setText(TextUtils.isEmpty(bean.getName()) ? "":bean.getName());
            selectionIconIv.setVisibility(bean.isSelect() ? View.VISIBLE: View.INVISIBLE);
            isSelectionListener(mLayout,bean);

            if(bean.getChildren()==null){
                groupIcon.setVisibility(View.GONE);
                departmentLlyt.setVisibility(View.GONE);
            }else{
                groupIcon.setVisibility(View.VISIBLE);
                isExpandListener(groupIcon,bean);
                initChildLayout(departmentLlyt,bean.getChildren(),i);
                if(!bean.isClose()){
                    departmentLlyt.setVisibility(View.VISIBLE);
                    groupIcon.setImageResource(R.mipmap.icon_expand_close);
                }else{
                    departmentLlyt.setVisibility(View.GONE);
                    groupIcon.setImageResource(R.mipmap.icon_expand_open);
                }
            }
            layout.addView(view);
        }
    }


    /**
     * Toggles only this department's flag, and the full refresh redraws the tree with that branch
     * shown or hidden. Nested departments keep their own flags, so reopening a branch restores
     * their earlier state.
     */
    private void isExpandListener(final ImageView iv, final Department modle){
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modle.setClose(!modle.isClose());
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Used for top-level and nested rows alike. The selection search always starts from mList, so
     * a nested click also clears selection elsewhere in the tree.
     */
    private void isSelectionListener(final View view, final Department modle){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(modle,mList);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Walks every department depth first, setting select true where departId equals the clicked
     * one and false everywhere else. Departments sharing that id would all end up marked.
     */
    private void setSelect(Department modle,List<Department> list){
        for (Department bean:list){
            if(modle.getDepartId() == bean.getDepartId()){
                bean.setSelect(true);
            }else {
                bean.setSelect(false);
            }
            if(bean.getChildren()!=null){
                setSelect(modle,bean.getChildren());
            }
        }
    }
    
    private class ViewHolder{
        private LinearLayout mLayout;
        private TextView nameTv;
        private ImageView selectionIconIv;
        private ImageView groupIcon;
        private LinearLayout departmentLlyt;
        private View bottomDividerView;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
