/*
 * Backs a staff picker whose rows are DepartmentUser entries, optionally preceded by a "select
 * all" header row. The checked users are kept in the caller's checkedUsers list. setListAndRefresh
 * rebuilds the rows, restores the selection from the snapshot taken at construction, and works out
 * whether the header starts checked. Row taps go through onItemClick, while setIsChoseAll rewrites
 * the whole selection. Users that are disabled or unconfirmed are shown grey, are never added by
 * select-all, and cannot be picked in focus mode. The Context must be an ActivityAddStaff, because
 * header clicks call back into it by cast.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityAddStaff;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.widgets.RoundCornerRectImageView;

import java.util.ArrayList;
import java.util.List;

public class AddStaffAdapter extends BaseAdapter {

    private Context context;

    /**
     * checkedUsers is the caller's list and is edited in place, so the caller sees the selection
     * through it or through getList. users holds the displayed rows, header included.
     */
    private List<DepartmentUser> checkedUsers, users;
    /**
     * The editable users (enabled and confirmed) of the current rows. This is the count that
     * select-all and onItemClick compare against.
     */
    List<DepartmentUser> musers = new ArrayList<>();
    /**
     * Snapshot of the selection passed in at construction. Every setListAndRefresh restores
     * checkedUsers from it.
     */
    private List<DepartmentUser> recordCheckedUsers=new ArrayList<>();


    private boolean isAddFocusUser;     //true:关注联系人列表添加已选联系人
    /**
     * When true, setListAndRefresh puts a header row at index 0, and onItemClick keeps that row's
     * checked flag in step.
     */
    private boolean isChosedDepartment;

    private LayoutInflater inflater;

    /**
     * Current select-all state. It is set by setChosedAll, header clicks and reloads, and cleared
     * by any deselect.
     */
    private boolean isChosedAll;


    public AddStaffAdapter(Context context, List<DepartmentUser> checkedUsers, boolean isAddFocusUser) {
        this.context = context;
        this.checkedUsers = checkedUsers;
        this.isAddFocusUser = isAddFocusUser;
       // Copies the initial selection so later reloads can go back to it.
       recordCheckedUsers.addAll(checkedUsers);
        this.inflater = LayoutInflater.from(context);
        // users is still null at this point, so getBeans always yields a fresh empty list here;
        // rows arrive through setListAndRefresh.
        users = getBeans(users);

    }

    /**
     * Rewrites checkedUsers through setIsChoseAll but does not change the header row's own checked
     * flag.
     */
    public void setChosedAll(boolean choseAll) {
        this.isChosedAll = choseAll;
        setIsChoseAll();//刷新list
    }



    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header row that setListAndRefresh creates with positionType 0; every other
        // row is a user row.
        return users.get(position).getPositionType() == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == 0) {

            ViewHolder1 holder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.headler_add_staff, parent, false);

                holder = new ViewHolder1();
                holder.rlAllStaff = convertView.findViewById(R.id.rlAllStaff);
                holder.img_check = convertView.findViewById(R.id.img_check);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder1) convertView.getTag();
            }

            // The header's tick follows its own checked flag, which setListAndRefresh and
            // onItemClick set.
            if (users.get(position).isChecked()) {

                holder.img_check.setImageResource(R.mipmap.img_check_green);

            } else {
                holder.img_check.setImageBitmap(null);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A header click only flips the flag and reports the new state to the
                    // activity; checkedUsers is not changed here.
                    if (users.get(position).isChecked()) {
                        users.get(position).setChecked(false);
                        isChosedAll = false;
                        ((ActivityAddStaff) context).checkedAllStaff(isChosedAll);
                    } else {
                        users.get(position).setChecked(true);
                        isChosedAll = true;
                        ((ActivityAddStaff) context).checkedAllStaff(isChosedAll);
                    }
                }
            });

        } else {


            ViewHolder holder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_adapter_team_choose_user, parent, false);

                holder = new ViewHolder();
                holder.img_head = convertView.findViewById(R.id.img_head);
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_phone = convertView.findViewById(R.id.tv_phone);
                holder.img_check = convertView.findViewById(R.id.img_check);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            DepartmentUser user = users.get(position);

            Glide.with(context).load(user.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(holder.img_head);
            holder.tv_name.setText(user.getFullName());
            holder.tv_phone.setText(user.getMobilePhone());

            ColorMatrix matrix = new ColorMatrix();

            // A user row's tick depends on userId membership in checkedUsers, not on the row's own
            // checked flag.
            if (checkedUsers != null && getIndex(checkedUsers, user) != -1) {

                holder.img_check.setImageResource(R.mipmap.img_check_green);

            } else {
                holder.img_check.setImageBitmap(null);
            }

            if (!user.isDisable() && user.isConfirmState()) {

                holder.img_head.setColorFilter(null);
                holder.tv_name.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_phone.setTextColor(context.getResources().getColor(R.color.black));

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(position);
                    }
                });

            } else {

                holder.tv_name.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                holder.tv_phone.setTextColor(context.getResources().getColor(R.color.color_cccccc));

                // Saturation 0 renders the avatar in greyscale for users that cannot be edited.
                matrix.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(matrix);
                holder.img_head.setColorFilter(grayColorFilter);

                // Outside focus mode a grey user can still be tapped, and onItemClick then adds it
                // without checking its state.
                if (!isAddFocusUser) {

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClick(position);
                        }
                    });

                } else {//关注列表已选好联系人，不能在编辑

                    // Cleared explicitly because a recycled view may still carry a listener from
                    // an earlier row.
                    convertView.setOnClickListener(null);
                }
            }
        }

        return convertView;
    }

    public void isChosedDepartment(boolean chosedDepartment) {

        isChosedDepartment = chosedDepartment;
    }


    public void setListAndRefresh(List<DepartmentUser> list) {

        // Clearing and then restoring means every reload starts from the construction-time
        // selection.
        this.users.clear();
        checkedUsers.clear();
        checkedUsers.addAll(recordCheckedUsers);

        if (this.isChosedDepartment) {

            // The header is a blank DepartmentUser marked with positionType 0 and placed at index
            // 0. onItemClick relies on it being at that index.
            DepartmentUser du = new DepartmentUser();
            du.setChecked(isChosedAll);
            du.setPositionType(0);
            this.users.add(du);
            //计算可编辑的人
            musers.clear();
            for (int i = 0; i < list.size(); i++) {

                if (!list.get(i).isDisable() && list.get(i).isConfirmState()) {

                    musers.add(list.get(i));

                }
            }


            // Select-all counts as on when every editable user of this list is checked, and at
            // least one is checked; for example 3 checked of 3 editable
            // turns it on, 0 of 0 leaves it off.
            int checkedEditable = 0;
            for (DepartmentUser mu : musers) {
                if (getIndex(checkedUsers, mu) != -1) {
                    checkedEditable++;
                }
            }
            if (checkedEditable >= musers.size() && checkedEditable != 0) {
                isChosedAll=true;
            } else{
                isChosedAll=false;
            }
            this.users.get(0).setChecked(isChosedAll);
        }
        this.users.addAll(getBeans(list));
        // With select-all on, setIsChoseAll replaces the restored selection with every editable
        // user in the new rows.
        if (isChosedAll) {
            setIsChoseAll();
        }
        notifyDataSetChanged();
    }

    public void addListAndRefresh(List<DepartmentUser> list) {

        // Appends rows without a header. musers is then recounted over every row now shown, not
        // just the new ones.
        this.users.addAll(getBeans(list));
        musers.clear();
        for (int i = 0; i < users.size(); i++) {

            if (!users.get(i).isDisable() && users.get(i).isConfirmState()) {

                musers.add(users.get(i));
            }
        }
        if (isChosedAll) {
            setIsChoseAll();
        }
        notifyDataSetChanged();
    }
    public List<DepartmentUser> getList() {
        return checkedUsers;
    }

    /**
     * Toggles the tapped user's membership. For example, in focus mode with 3 editable users and 2
     * checked, tapping the third raises the count to 3, which equals musers, so the header gets
     * ticked. A deselect always clears select-all and the header tick.
     */
    public void onItemClick(int position) {

        DepartmentUser user = users.get(position);

        int ind = getIndex(checkedUsers, user);

        if (ind != -1) {//取消选中

            checkedUsers.remove(ind);
            isChosedAll = false;

            if (isChosedDepartment) {

                users.get(0).setChecked(false);
            }

        } else {//添加选中

            if (isAddFocusUser) {//在关注列表添加选中

                if (!user.isDisable() && user.isConfirmState()) {

                    checkedUsers.add(user);

                    // The total checked count, which includes users restored from the snapshot, is
                    // compared with the editable count.
                    if (isChosedDepartment && checkedUsers.size() == musers.size()) {
                        users.get(0).setChecked(true);
                    }
                }

            } else {

                // Outside focus mode any tapped user is added, whatever its enabled or confirmed
                // state.
                checkedUsers.add(user);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Linear search by userId equality. Returns the first matching position, or -1 when there is
     * no match.
     */
    private int getIndex(List<DepartmentUser> checkedUsers, DepartmentUser user) {

        int rt = -1;
        int i = 0;
        for (DepartmentUser bean : checkedUsers) {

            if (bean.getUserId().equals(user.getUserId())) {

                rt = i;
                break;
            }

            i++;
        }
        return rt;
    }

    public void setIsChoseAll() {
        // Because the list is cleared first, turning select-all off empties the selection,
        // including restored users.
        checkedUsers.clear();

        if (isChosedAll) {

            for (int i = 0; i < users.size(); i++) {

                // Skips the header row so that it never enters the selection.
                if (users.get(i).getPositionType() == 0) {
                    continue;
                }
                if (!users.get(i).isDisable()&& users.get(i).isConfirmState()) {

                    checkedUsers.add(users.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    private <T> List<T> getBeans(List<T> beans) {

        return beans == null ? (new ArrayList<T>()) : beans;
    }

    class ViewHolder1 {
        LinearLayout rlAllStaff;
        ImageView img_check;
    }

    class ViewHolder {
        RoundCornerRectImageView img_head;
        TextView tv_name;
        TextView tv_phone;
        ImageView img_check;
    }
}
