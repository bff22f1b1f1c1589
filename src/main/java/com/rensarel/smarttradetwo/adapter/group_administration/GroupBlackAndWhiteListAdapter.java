/*
 * Binds one row per group member for a list that stays in one of three modes, chosen by which
 * constructor runs: blacklist entries, whitelist entries, or department users. The mode flags set
 * in the constructor decide, in both getCount and getView, which list is read, so only the lists
 * for the active mode need to be non-null. Each row shows an avatar loaded through Glide and a
 * check mark whose image depends on whether the item is in that mode's selection list.
 * setShowCheck decides whether the mark is shown at all.
 */
package com.rensarel.smarttradetwo.adapter.group_administration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatBlack;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatWhite;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;

import java.util.ArrayList;

public class GroupBlackAndWhiteListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Defaults to false, so check marks stay hidden until setShowCheck(true) is called and the
     * list is redrawn.
     */
    private boolean isShowCheck;
    private boolean isChatWhite=false;
    private boolean isDepartmentUser=false;
    /**
     * Each mode pairs its full list with a list of selected entries; getView tests membership with
     * contains, so a match depends on the bean's equals.
     */
    private ArrayList<EpChatBlack> epChatBlack_list,checkEpChatBlack_list;
    private ArrayList<EpChatWhite> epChatWhite_list,checkEpChatWhite_list;
    //出席人
    private ArrayList<DepartmentUser> departmentUsers_list;
    /**
     * Selected department users are held as user id strings rather than beans and are matched
     * against DepartmentUser.getUserId().
     */
    private ArrayList<String> checked_department_user_id_list;

    //黑名单
    public GroupBlackAndWhiteListAdapter(Context context, ArrayList<EpChatBlack> epChatBlack_list, ArrayList<EpChatBlack> checkEpChatBlack_list) {
        // Both mode flags stay false here, which is how getCount and getView fall through to the
        // blacklist lists.
        this.context = context;
        this.epChatBlack_list = epChatBlack_list;
        this.checkEpChatBlack_list=checkEpChatBlack_list;
    }

    //白名单
    public GroupBlackAndWhiteListAdapter(Context context, ArrayList<EpChatWhite> epChatWhite_list, ArrayList<EpChatWhite> checkEpChatWhite_list,boolean isChatWhite) {
        // This flag alone selects whitelist mode; passing false would leave the adapter reading
        // the unset blacklist lists.
        this.isChatWhite=isChatWhite;
        this.context = context;
        this.epChatWhite_list = epChatWhite_list;
        this.checkEpChatWhite_list = checkEpChatWhite_list;
    }

    //出席人
    public GroupBlackAndWhiteListAdapter(Context context, ArrayList<DepartmentUser> departmentUsers_list, ArrayList<String> checked_department_user_id_list,boolean isChatWhite,boolean isDepartmentUser) {
        this.context = context;
        this.departmentUsers_list = departmentUsers_list;
        // This constructor does not store its isChatWhite argument, so that flag stays false and
        // getCount reaches the isDepartmentUser branch.
        this.isDepartmentUser=isDepartmentUser;
        this.checked_department_user_id_list = checked_department_user_id_list;
    }


    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    @Override
    public int getCount() {
        int Count=0;
        // Whitelist is tested first, then department users, with blacklist as the fallback; the
        // list for the chosen branch must be non-null or this throws.
        if(isChatWhite){
            Count= epChatWhite_list.size();
        }else if(isDepartmentUser){
            Count=departmentUsers_list.size();
        }else {
            Count = epChatBlack_list.size();
        }
        return Count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters on the row's root element are
            // not applied by the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_black_and_white_list, null);
            holder = new ViewHolder();
            holder.ll_department= (LinearLayout) convertView.findViewById(R.id.ll_department);
            holder.tv_department_user_name= (TextView) convertView.findViewById(R.id.tv_department_user_name);
            holder.tv_user_phone= (TextView) convertView.findViewById(R.id.tv_user_phone);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.iv_user_head_img= (ImageView) convertView.findViewById(R.id.iv_user_head_img);
            holder.check_selected = (TextView) convertView.findViewById(R.id.check_selected);
            // Caching the holder on the view lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isShowCheck) {
            holder.check_selected.setVisibility(View.VISIBLE);
            // Sets the unchecked image first; whichever mode branch runs below then overwrites it
            // with the checked or unchecked image for this item.
            holder.check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
        } else {
            holder.check_selected.setVisibility(View.GONE);
        }
        //判断是否是出席人
        if(isDepartmentUser){
            DepartmentUser departmentUser= departmentUsers_list.get(position);
            // Department-user rows use the name and phone block instead of tv_user_name; an
            // adapter keeps one mode, so recycled rows never need this block hidden again.
            holder.ll_department.setVisibility(View.VISIBLE);
            holder.tv_department_user_name.setText(departmentUser.getNickName());
            holder.tv_user_phone.setText(departmentUser.getMobilePhone());
            Glide.with(context)
                    .load(departmentUser.getFaceUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.img_default_header)
                    .into(holder.iv_user_head_img);
            // Compares by user id, so two different DepartmentUser objects with the same id both
            // show as selected.
            if(!checked_department_user_id_list.contains(departmentUser.getUserId())){
                holder.check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
            }else {
                holder.check_selected.setBackgroundResource(R.mipmap.selected_system);
            }
        }else {
            //判断是否在白名单中
            if(isChatWhite){
                EpChatWhite epChatWhite= epChatWhite_list.get(position);
                holder.tv_user_name.setVisibility(View.VISIBLE);
                holder.tv_user_name.setText(epChatWhite.getNickName());
                Glide.with(context)
                        .load(epChatWhite.getFaceUrl())
                        .asBitmap()
                        .placeholder(R.mipmap.img_default_header)
                        .into(holder.iv_user_head_img);
                // Uses the bean's equals through contains, unlike the department-user branch which
                // compares ids.
                if(!checkEpChatWhite_list.contains(epChatWhite)){
                    holder.check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
                }else {
                    holder.check_selected.setBackgroundResource(R.mipmap.selected_system);
                }
            }else {
                EpChatBlack epChatBlack= epChatBlack_list.get(position);
                holder.tv_user_name.setVisibility(View.VISIBLE);
                holder.tv_user_name.setText(epChatBlack.getNickName());
                Glide.with(context)
                        .load(epChatBlack.getFaceUrl())
                        .asBitmap()
                        .placeholder(R.mipmap.img_default_header)
                        .into(holder.iv_user_head_img);
                //判断是否在黑名单中
                if(!checkEpChatBlack_list.contains(epChatBlack)){
                    holder.check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
                }else {
                    holder.check_selected.setBackgroundResource(R.mipmap.selected_system);
                }
            }
        }

        return convertView;
    }

    class ViewHolder {
        TextView check_selected;
        TextView tv_user_name;
        LinearLayout ll_department;
        TextView tv_department_user_name;
        TextView tv_user_phone;
        ImageView iv_user_head_img;
    }
}
