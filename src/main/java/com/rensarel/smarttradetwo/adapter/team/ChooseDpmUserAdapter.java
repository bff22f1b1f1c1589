/*
 * Backs the employee picker list, in multi-select mode (type 0) or single-select mode (type 1). In
 * multi-select mode a tap toggles the user in checkedUsers, and users checked by default can be
 * locked in place when cancelable is false. In single-select mode a tap returns the user as JSON
 * to ActivityChooseDpmUser as the activity result and finishes it. When disableLimitedUser is set,
 * unconfirmed, disabled or unactivated users are greyed, show no check and ignore taps. Users are
 * matched by userId, not by object identity.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDpmUser;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择员工界面的适配器
 */
public class ChooseDpmUserAdapter extends BaseAdapter {
    /**
     * Users checked when the picker opened; compared with checkedUsers to decide which checks may
     * be removed.
     */
    private List<DepartmentUser> defaultCheckedUsers;
    /**
     * The current selection, a separate list from defaultCheckedUsers; getList hands out this same
     * list.
     */
    private List<DepartmentUser> checkedUsers;
    /**
     * Rows shown; kept by reference as passed to setListAndRefresh.
     */
    private List<DepartmentUser> users;
    private Context context;
    private LayoutInflater inflater;
    /**
     * 0 for multi-select, 1 for single-select; any other value shows no checks and ignores taps.
     */
    private int mType;
    /**
     * 区分从哪里跳转过来
     */
    private String fromWhere;
    private boolean cancelable;
    private boolean disableLimitedUser;

    private int colorGrey;
    private int colorDeepGrey;
    private int colorBlack;

    /**
     * 构造函数<br>
     * <br>
     * 一封装CheckUser集合，避免在费工具类中判断List为Null<br>
     * 二selectUser集合复制一份作为当前选中集合<br>
     *
     * @param context
     * @param selectUser        默认选中的对象
     * @param type              type=0为多选，type=1为单选
     * @param fromWhere         没有传参则传入""，<br>
     * @param cancelable        默认选中的成员是否可取消选择
     * @param disableLimitedUser 是否禁用未确认、已禁用或未激活的用户
     */
    public ChooseDpmUserAdapter(Context context, List<DepartmentUser> selectUser, int type, String fromWhere, boolean cancelable, boolean disableLimitedUser) {
        this.context = context;
        this.defaultCheckedUsers = getBeans(selectUser);
        // Copying keeps taps from changing the default list, so defaults can still be checked
        // after they have been removed from the selection.
        this.checkedUsers = new ArrayList<>(defaultCheckedUsers);
        inflater = LayoutInflater.from(context);
        // users is still null at this point, so the list starts out empty until setListAndRefresh
        // is called.
        users = getBeans(users);
        mType = type;
        this.fromWhere = fromWhere;
        this.cancelable = cancelable;
        this.disableLimitedUser = disableLimitedUser;

        colorBlack = ContextCompat.getColor(context, R.color.black);
        colorDeepGrey = ContextCompat.getColor(context, R.color.deep_grey);
        colorGrey = ContextCompat.getColor(context, R.color.color_prompt_text);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_team_choose_user, parent, false);
            holder = new ViewHolder();
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentUser user = users.get(position);
        // 头像和名字
        Glide.with(context).load(user.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user)
                .into(holder.img_head);
        String nameStr;
        // The same limited-user test appears in getView twice and in onItemClick, and the three
        // must stay in step.
        if (disableLimitedUser && (!user.isConfirmState() || user.isDisable() ||
                user.getActivationStatus() == 0)) {
            nameStr = user.getFullName();
            if (!TextUtils.isEmpty(user.getNickName())) {
                // Limited users get the nickname in full-width brackets as plain text, and both
                // lines greyed.
                nameStr = nameStr + "（" + user.getNickName() + "）";
            }
            holder.tv_name.setText(nameStr);
            holder.tv_name.setTextColor(colorGrey);
            holder.tv_phone.setTextColor(colorGrey);
        } else {
            nameStr = user.getFullName();
            if (!TextUtils.isEmpty(user.getNickName())) {
                // The nickname is wrapped in an HTML font tag and parsed with Html.fromHtml so
                // that only the bracketed part is light grey.
                nameStr = nameStr + "<font color='#cccccc'>（" + user.getNickName() + "）</font>";
            }
            holder.tv_name.setText(Html.fromHtml(nameStr));
            holder.tv_name.setTextColor(colorBlack);
            holder.tv_phone.setTextColor(colorDeepGrey);
        }
        // 设置电话
        holder.tv_phone.setText(user.getMobilePhone());

        // Limited users show no check image at all, so the row cannot look selectable.
        if (disableLimitedUser && (!user.isConfirmState() || user.isDisable() ||
                user.getActivationStatus() == 0)) {
            holder.img_check.setImageBitmap(null);
        } else {
            switch (mType) {
                case 0:
                    // 对默认选中的进行特殊控制
                    if (!cancelable && defaultCheckedUsers != null &&
                            getIndex(defaultCheckedUsers, user) != -1){
                        holder.img_check.setImageResource(R.mipmap.img_item_default_checked);
                    } else if (checkedUsers != null && getIndex(checkedUsers, user) != -1) {
                        holder.img_check.setImageResource(R.mipmap.img_check_green);
                    } else
                        holder.img_check.setImageResource(R.mipmap.img_item_unchecked);
                    break;
                // Single-select rows never show a check, since a tap ends the picker at once.
                default:
                    holder.img_check.setImageBitmap(null);
                    break;
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_phone;
        ImageView img_check;
    }

    /**
     * 刷新数据<br>
     *
     * @param list
     */
    public void setListAndRefresh(List<DepartmentUser> list) {
        this.users = getBeans(list);
        // 通知listView刷新
        notifyDataSetChanged();
    }

    /**
     * 追加数据并刷新<br>
     *
     * @param list
     */
    public void addListAndRefresh(List<DepartmentUser> list) {
        // Appends to the current users list, which may be the very list the caller passed to
        // setListAndRefresh, so that caller's list grows too.
        this.users.addAll(getBeans(list));
        // 通知listView刷新
        notifyDataSetChanged();
    }

    /**
     * 获取选中的成员
     *
     * @return
     */
    public List<DepartmentUser> getList() {
        // Returns the live selection list, so later taps keep changing what the caller holds.
        return checkedUsers;
    }

    /**
     * 子项点击时
     *
     * @param position
     */
    public void onItemClick(int position) {
        DepartmentUser user = users.get(position);
        if (disableLimitedUser && (!user.isConfirmState() || user.isDisable() ||
                user.getActivationStatus() == 0))
            return;
        switch (mType) {
            case 0:// 多选
                // 对象在checkedUsers中有没有，有删除，没有添加
                int index = getIndex(checkedUsers, user);
                if (index != -1) {
                    if (cancelable || getIndex(defaultCheckedUsers, user) == -1)
                        checkedUsers.remove(index);
                } else
                    checkedUsers.add(user);

                notifyDataSetChanged();
                break;
            case 1:// 单选
                // The cast requires the adapter's context to be an ActivityChooseDpmUser; any
                // other context throws ClassCastException.
                Activity aty = (ActivityChooseDpmUser) context;
                // The user goes back serialized with Gson, along with fromWhere so the caller can
                // tell which request this result answers.
                aty.setResult(Activity.RESULT_OK, new Intent().
                        putExtra("user", GsonHelper.getGson().toJson(user)).
                        putExtra("fromWhere", fromWhere));
                aty.finish();
                break;
        }
    }

    /**
     * 获取对象在list中的index
     *
     * @param data
     * @return 找不到则为-1
     */
    private int getIndex(List<DepartmentUser> list, DepartmentUser data) {
        // Returns the position of the first entry whose userId equals data's, or -1; a null userId
        // in the list would throw.
        int i = 0;
        int index = -1;
        // 循环查找有没有
        for (DepartmentUser obj : list) {
            if (obj.getUserId().equals(data.getUserId())) {
                index = i;
                break;
            }
            i++;
        }
        return index;
    }

    /**
     * 封装判空
     *
     * @return
     */
    private <T> List<T> getBeans(List<T> list) {
        // Turns a null list into a new empty one and returns any other list unchanged, not copied.
        return list == null ? new ArrayList<T>() : list;
    }
}
