/*
 * Shows an expandable list with one group row per NotGivenUpdatePoint (avatar, name, total points)
 * and one child row per plan in that entry, and lets the user tick plans singly or a whole group
 * at once. Tick state lives on the beans themselves (isChecked on group and plan, chosedNum on the
 * group). The adapter keeps a running total of ticked plan points in totalBranch and the ticked
 * plans in a map keyed by run id. Each click handler updates the beans, the total and the map
 * together, then calls finalScoring, which rebinds the rows and reports the total and map to the
 * TotalBranch listener if one is set.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap.NotGivenPlan;
import com.rensarel.smarttradetwo.bean.businessandmap.NotGivenUpdatePoint;
import com.rensarel.smarttradetwo.utils.APIConstant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNotGivenUpdatePointAdapter extends BaseExpandableListAdapter {
    /**
     * Running sum of getPoint() over ticked plans; the handlers only add or subtract deltas, so it
     * stays right only while every tick change goes through them.
     */
    private int totalBranch = 0;
    private List<NotGivenUpdatePoint> notGivenUpdatePoints;
    //使用map集合来封装选中的数据集合
    private Map<String, UserPlan> UserPlans;
    private Context context;
    /**
     * Bounds are set once in the constructor because setCompoundDrawables draws a drawable only
     * within bounds already set on it.
     */
    Drawable arrow_up, arrow_down;
    private TotalBranch myTotalBranch;

    public SearchNotGivenUpdatePointAdapter(Context context, List<NotGivenUpdatePoint> notGivenUpdatePoints) {
        this.context = context;
        this.notGivenUpdatePoints = notGivenUpdatePoints;
        arrow_up = context.getResources().getDrawable(R.mipmap.arrow_up);
        arrow_up.setBounds(0, 0, arrow_up.getMinimumWidth(), arrow_up.getMinimumHeight());
        arrow_down = context.getResources().getDrawable(R.mipmap.arrow_down);
        arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());
        this.UserPlans = new HashMap<>();

    }

    public int getTotalBranch() {
        return totalBranch;
    }

    /**
     * Replaces the sum only; the map and the beans' tick flags are left as they are.
     */
    public void setTotalBranch(int totalBranch) {
        this.totalBranch = totalBranch;

    }
/**
 * 返回选中的数据
 */
    public Map<String, UserPlan> getUserPlans() {
        return UserPlans;
    }

    /**
     * Despite its name this only empties the map; totalBranch and the tick flags on the beans are
     * not reset.
     */
    public void setUserPlans() {
        if (UserPlans != null) {
            UserPlans.clear();
        }
    }

    public TotalBranch getMyTotalBranch() {
        return myTotalBranch;
    }

    public void setMyTotalBranch(TotalBranch myTotalBranch) {
        this.myTotalBranch = myTotalBranch;
    }

    @Override
    public int getGroupCount() {
        return notGivenUpdatePoints != null ? notGivenUpdatePoints.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list or a group whose plans are null both give zero children, so getChildView is
        // never asked for rows of such a group.
        return notGivenUpdatePoints != null && notGivenUpdatePoints.get(groupPosition).getPlans() != null ? notGivenUpdatePoints.get(groupPosition).getPlans().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ViewHilder holder;
        if (convertView == null) {
            // Group and child rows use different layouts but share the ViewHilder class, filling
            // different fields of it.
            convertView = LayoutInflater.from(context).inflate(R.layout.iterm_search_not_given_update_point_parent, null);
            holder = new ViewHilder();
            holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);
            holder.user_head_avatar = (RoundedImageView) convertView.findViewById(R.id.user_head_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.integral = (TextView) convertView.findViewById(R.id.integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHilder) convertView.getTag();
        }

        // The arrow on the points text shows whether the group is open.
        if (isExpanded) {
            holder.integral.setCompoundDrawables(null, null, arrow_up, null);
        } else {
            holder.integral.setCompoundDrawables(null, null, arrow_down, null);
        }
        // Captured as final so the click listener below can read this row's bean when it fires
        // later.
        final NotGivenUpdatePoint notGivenUpdatePoint = notGivenUpdatePoints.get(groupPosition);
        if (notGivenUpdatePoint.isChecked()) {
            holder.checkBox.setBackgroundResource(R.mipmap.selected_system);
        } else {
            holder.checkBox.setBackgroundResource(R.mipmap.unselect_system);
        }

        // The listener is set again on every bind so that a recycled row always acts on the group
        // it currently shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notGivenUpdatePoint.isChecked()) {
                    notGivenUpdatePoints.get(groupPosition).setChecked(false);
                    v.setBackgroundResource(R.mipmap.unselect_system);
                    // Null plans count as no plans, as in getChildrenCount.
                    for (int i = 0; notGivenUpdatePoints.get(groupPosition).getPlans() != null && i < notGivenUpdatePoints.get(groupPosition).getPlans().size(); i++) {
                        // Only plans that were ticked are subtracted, so unticking a group whose
                        // plans score 5, 3 and 2, with only 5 and 3 ticked, lowers the total by 8,
                        // not 10.
                        if (notGivenUpdatePoints.get(groupPosition).getPlans().get(i).isChecked()) {
                            totalBranch -= notGivenUpdatePoints.get(groupPosition).getPlans().get(i).getPoint();
                            UserPlans.remove(notGivenUpdatePoints.get(groupPosition).getPlans().get(i).getRunId());
                        }
                        notGivenUpdatePoints.get(groupPosition).getPlans().get(i).setChecked(false);
                    }

                    // chosedNum must match the number of ticked plans for the child handler's
                    // all-ticked test to work.
                    notGivenUpdatePoints.get(groupPosition).setChosedNum(0);
                } else {
                    notGivenUpdatePoints.get(groupPosition).setChecked(true);
                    v.setBackgroundResource(R.mipmap.selected_system);
                    for (int i = 0; notGivenUpdatePoints.get(groupPosition).getPlans() != null && i < notGivenUpdatePoints.get(groupPosition).getPlans().size(); i++) {
                        // Only plans not yet ticked are added, which avoids counting twice: with 5
                        // and 3 already in the total, ticking the group adds just 2, giving 10.
                        if (!notGivenUpdatePoints.get(groupPosition).getPlans().get(i).isChecked()) {
                            totalBranch += notGivenUpdatePoints.get(groupPosition).getPlans().get(i).getPoint();
                            NotGivenPlan notGivenPlan = notGivenUpdatePoints.get(groupPosition).getPlans().get(i);
                            UserPlan userPlan = new UserPlan();
                            userPlan.setUserId(notGivenUpdatePoints.get(groupPosition).getUserId());
                            userPlan.setPlanId(notGivenPlan.getPlanId());
                            userPlan.setRunId(notGivenPlan.getRunId());
                            // Keyed by run id, so putting a plan already in the map replaces its
                            // entry instead of adding a second.
                            UserPlans.put(notGivenUpdatePoints.get(groupPosition).getPlans().get(i).getRunId(), userPlan);
                        }

                        notGivenUpdatePoints.get(groupPosition).getPlans().get(i).setChecked(true);
                    }
                    notGivenUpdatePoints.get(groupPosition).setChosedNum(notGivenUpdatePoints.get(groupPosition).getPlans() != null ? notGivenUpdatePoints.get(groupPosition).getPlans().size() : 0);
                }
                // Rebinds the rows so each child's tick mark follows the new flags, then reports
                // the new total.
                finalScoring();

            }

        });
        // The avatar URL is the host constant followed by the photo path; disk caching is turned
        // off and the logo shows until the image loads.
        Glide.with(context).load(APIConstant.RENSAREL_HOST + notGivenUpdatePoint.getPhotoUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.logo)
                .into(holder.user_head_avatar);
        holder.name.setText(notGivenUpdatePoint.getFullName());
        // Shows the bean's getAllPoint(), not the sum of ticked plans.
        holder.integral.setText("共" + notGivenUpdatePoint.getAllPoint() + "分");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHilder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.iterm_search_not_given_update_point_child, null);
            holder = new ViewHilder();
            holder.childCheckBox = (ImageView) convertView.findViewById(R.id.childCheckBox);
            holder.planName = (TextView) convertView.findViewById(R.id.planName);
            holder.planTime = (TextView) convertView.findViewById(R.id.planTime);
            holder.childIntegral = (TextView) convertView.findViewById(R.id.childIntegral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHilder) convertView.getTag();
        }
        // getPlans() can be used without a null check here because getChildrenCount returns zero
        // for groups whose plans are null.
        NotGivenPlan notGivenPlan = notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition);
        if (notGivenPlan.isChecked()) {
            holder.childCheckBox.setBackgroundResource(R.mipmap.selected_system);
        } else {
            holder.childCheckBox.setBackgroundResource(R.mipmap.unselect_system);
        }
        // The whole row takes the click, and a fresh listener holds this bind's positions and the
        // tick view to redraw.
        convertView.setOnClickListener(new myOnClickListener(holder.childCheckBox, groupPosition, childPosition));
        holder.planName.setText(notGivenPlan.getPlanName());
        holder.planTime.setText(notGivenPlan.getCycleDate());
        holder.childIntegral.setText(notGivenPlan.getPoint() + "");
        return convertView;
    }

    /**
     * Returning false keeps the list from treating child rows as selectable items; ticking is
     * driven only by the row click listener set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class ViewHilder {
        ImageView checkBox;
        RoundedImageView user_head_avatar;
        TextView name;
        TextView integral;
        ImageView childCheckBox;
        TextView planName;
        TextView planTime;
        TextView childIntegral;
    }

    /**
     * Handles a click on one child row; it holds the row's tick view so it can redraw it directly,
     * without waiting for the rebind.
     */
    class myOnClickListener implements View.OnClickListener {
        View view;
        int groupPosition;
        int childPosition;

        public myOnClickListener(View view, int groupPosition, int childPosition) {
            this.view = view;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;

        }

        @Override
        public void onClick(View v) {
            boolean isChecked = notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).isChecked();
            if (isChecked) {
                notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).setChecked(false);
                // Unticking any one plan means the group is no longer fully ticked.
                notGivenUpdatePoints.get(groupPosition).setChecked(false);
                totalBranch -= notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).getPoint();
                // The count drops by one to mirror the untick; the plan was ticked, so it was
                // counted before.
                notGivenUpdatePoints.get(groupPosition).setChosedNum(notGivenUpdatePoints.get(groupPosition).getChosedNum() - 1);
                UserPlans.remove(notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).getRunId());
            } else {
                notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).setChecked(true);
                NotGivenPlan notGivenPlan = notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition);
                UserPlan userPlan = new UserPlan();
                userPlan.setUserId(notGivenUpdatePoints.get(groupPosition).getUserId());
                userPlan.setPlanId(notGivenPlan.getPlanId());
                userPlan.setRunId(notGivenPlan.getRunId());
                UserPlans.put(notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).getRunId(), userPlan);
                totalBranch = totalBranch + notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).getPoint();
                notGivenUpdatePoints.get(groupPosition).setChosedNum(notGivenUpdatePoints.get(groupPosition).getChosedNum() + 1);
                // The group tick comes back only when every plan is chosen: with 3 plans, going
                // from 2 to 3 chosen matches the size and ticks the group.
                if (notGivenUpdatePoints.get(groupPosition).getChosedNum() == notGivenUpdatePoints.get(groupPosition).getPlans().size()) {
                    notGivenUpdatePoints.get(groupPosition).setChecked(true);
                } else {
                    notGivenUpdatePoints.get(groupPosition).setChecked(false);
                }

            }
            // The tick view is redrawn from the bean's new state, not from the local isChecked
            // read before the change.
            if (notGivenUpdatePoints.get(groupPosition).getPlans().get(childPosition).isChecked()) {
                view.setBackgroundResource(R.mipmap.selected_system);
            } else {
                view.setBackgroundResource(R.mipmap.unselect_system);
            }
            finalScoring();


        }
    }

    /**
     * notifyDataSetChanged is needed because a child click can change the group's tick, and that
     * group row is redrawn only by a rebind.
     */
    private void finalScoring() {
        notifyDataSetChanged();
        if (myTotalBranch != null) {
            myTotalBranch.mTotalBranch(totalBranch, UserPlans);
        }
    }

    /**
     * Receives the new total and the map after every tick change; the adapter passes its own map,
     * not a copy.
     */
    public interface TotalBranch {
        void mTotalBranch(int totalBranch, Map<String, UserPlan> UserPlans);
    }


}
