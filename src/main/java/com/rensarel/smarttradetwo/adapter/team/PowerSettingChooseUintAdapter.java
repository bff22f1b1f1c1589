/*
 * Shows a flat list of Department entries. An entry's nested child departments are drawn inline by
 * inflating the same row layout recursively into that row's departmentLlyt container. Tapping a
 * row at any depth sends that Department to the OnItemClickListener. Tapping an arrow flips the
 * entry's close flag and redraws the whole list. roleType and purviewType are public and change
 * how selection icons are drawn. Data arrives through setList or addAll, each of which refreshes
 * the list.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.annotation.TargetApi;
import android.content.Context;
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

public class PowerSettingChooseUintAdapter extends BaseAdapter {

    private Context mContext;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(Department modle);
    }

    /**
     * Public and shared. addAll appends into this instance, which may be the very list a caller
     * passed to setList.
     */
    public List<Department> mList;
    private LayoutInflater mInflater;

    public int roleType;
    public int purviewType = 0;

    public PowerSettingChooseUintAdapter(final Context mContext, OnItemClickListener listener) {
        super();
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    /**
     * The old list is cleared before it is replaced. If a caller passes the same list instance
     * that is already held, it is kept as is.
     */
    public void setList(List<Department> list) {
        if (mList != null && mList != list) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * A null or empty argument returns at once, without a refresh. The backing list is created
     * lazily on the first non-empty add.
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
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Department getItem(int position) {
        // Assumes mList is non-null and the position is in range.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(16)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_power_setting_choose_uint, null);
            holder = new ViewHolder();
            holder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.selectionIconIv = (ImageView) convertView.findViewById(R.id.selectionIconIv);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
            holder.departmentLlyt = (LinearLayout) convertView.findViewById(R.id.departmentLlyt);
            holder.bottomDividerView = convertView.findViewById(R.id.bottomDividerView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Department modle = getItem(position);
        holder.nameTv.setText(TextUtils.isEmpty(modle.getName()) ? "" : modle.getName());

        // The bottom divider is hidden only on the last entry, and only when that entry has no
        // children list.
        holder.bottomDividerView.setVisibility(modle.getChildren() == null && position + 1 == mList.size() ? View.GONE : View.VISIBLE);

        // When roleType is 6, the icon follows purviewType rather than the entry's own flag, the
        // nested tree is hidden, and no click listener is attached in this branch.
        if (roleType == 6) {
            holder.selectionIconIv.setImageResource(purviewType == 1 ? R.mipmap.icon_select : R.mipmap.icon_select_none);

            holder.groupIcon.setVisibility(View.GONE);
            holder.departmentLlyt.setVisibility(View.GONE);
        } else {
            isSelectionListener(holder.mLayout, modle);
            holder.selectionIconIv.setImageResource(modle.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_select_none);

            if (modle.getChildren() == null) {
                holder.groupIcon.setVisibility(View.GONE);
                holder.departmentLlyt.setVisibility(View.GONE);
            } else {
                holder.groupIcon.setVisibility(View.VISIBLE);
                isExpandListener(holder.groupIcon, modle);

                // The nested tree is rebuilt on every bind. It starts at level 0, so first-level
                // children are indented one step.
                initChildLayout(holder.departmentLlyt, modle.getChildren(), 0);

                // isClose false means expanded: the nested container is shown with an up arrow.
                if (!modle.isClose()) {
                    holder.departmentLlyt.setVisibility(View.VISIBLE);
                    holder.groupIcon.setImageResource(R.mipmap.arrow_up);
                } else {
                    holder.departmentLlyt.setVisibility(View.GONE);
                    holder.groupIcon.setImageResource(R.mipmap.arrow_down);
                }
            }
        }

        return convertView;
    }

    /**
     * 初始化下级布局
     */
    private void initChildLayout(LinearLayout llyt_container, List<Department> list, int level) {
        // The container may come from a recycled row, so old nested views are removed before the
        // tree is rebuilt.
        llyt_container.removeAllViews();

        // The level sets the left padding at level × 20 dp, so level 1 gets 20 dp and level 2 gets
        // 40 dp.
        level = level + 1;

        for (Department bean : list) {

            View view = mInflater.inflate(R.layout.item_power_setting_choose_uint, null);
            LinearLayout mLayout = (LinearLayout) view.findViewById(R.id.layout);
            TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
            ImageView selectionIconIv = (ImageView) view.findViewById(R.id.selectionIconIv);
            ImageView groupIcon = (ImageView) view.findViewById(R.id.groupIcon);
            LinearLayout departmentLlyt = (LinearLayout) view.findViewById(R.id.departmentLlyt);

            mLayout.setPadding(dip2px(level * 20), dip2px(10), dip2px(10), dip2px(10));
            nameTv.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());

            isSelectionListener(mLayout, bean);
            // When roleType is above 4, every nested entry is drawn as selected whatever its
            // isSelect flag.
            if (roleType > 4) {
                selectionIconIv.setImageResource(R.mipmap.icon_select);
            } else {
                selectionIconIv.setImageResource(bean.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_select_none);
            }

            if (bean.getChildren() == null) {
                groupIcon.setVisibility(View.GONE);
                departmentLlyt.setVisibility(View.GONE);
            } else {
                groupIcon.setVisibility(View.VISIBLE);
                isExpandListener(groupIcon, bean);

                // Recursion stops only where getChildren() is null. An empty list still shows the
                // arrow but adds no rows.
                initChildLayout(departmentLlyt, bean.getChildren(), level);

                if (!bean.isClose()) {
                    departmentLlyt.setVisibility(View.VISIBLE);
                    groupIcon.setImageResource(R.mipmap.arrow_up);
                } else {
                    departmentLlyt.setVisibility(View.GONE);
                    groupIcon.setImageResource(R.mipmap.arrow_down);
                }
            }

            llyt_container.addView(view);
        }

    }

    private void isExpandListener(ImageView iv, final Department modle) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored on the Department itself, so the state survives rebinds. The
                // full refresh then lets getView rebuild the nested views.
                modle.setClose(!modle.isClose());
                notifyDataSetChanged();
            }
        });
    }

    private void isSelectionListener(View view, final Department modle) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(modle);
                }
            }
        });

    }

    private class ViewHolder {
        private LinearLayout mLayout;
        private TextView nameTv;
        private ImageView selectionIconIv;
        private ImageView groupIcon;
        private LinearLayout departmentLlyt;
        private View bottomDividerView;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 20 dp at density
     * 2.625 gives 52.5 + 0.5 = 53 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
