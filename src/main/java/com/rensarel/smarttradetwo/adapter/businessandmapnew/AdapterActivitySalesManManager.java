/*
 * Binds a paged list of department users to ListView rows, showing avatar, name, job title, masked
 * phone, last city tinted by how recent the location fix is, departments, role badges and a
 * self-managed toggle. setDatas fills the list and calls notifyDataSetChanged, after which getView
 * rebinds each row and attaches click listeners that find their user through a position stored in
 * the view's tag. A row tap either opens ActivitySaleManTasks for that user or, in edit mode or
 * under another contextName, toggles the user in the checked list and updates the select-all view
 * passed to the constructor. The self-manage toggle calls a server endpoint and flips the local
 * flag only after a successful response.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

public class AdapterActivitySalesManManager extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private BaseActivity context;
    private List<DepartmentUser> list_user;
    /**
     * Select-all indicator owned by the host screen; row taps in selection mode switch its
     * background between the checked and unchecked images.
     */
    private View view;
    /**
     * Written by the row tap handler in selection mode: true when the checked count equals the
     * loaded count, false otherwise.
     */
    public boolean isCheckAll;
    /**
     * Users picked in selection mode; add, remove and contains rely on DepartmentUser equality, so
     * the same user object toggles in and out.
     */
    private ArrayList<DepartmentUser> list_DepartmentUsers_Checked = new ArrayList<DepartmentUser>();
    public boolean isEdit = false;  // 判断是否在编辑状态
    /**
     * Matched against "ActivitySalesManManager" and "FragmentAddSalemanFromMembers" to decide
     * whether the self-manage column shows and whether a row tap opens the task screen or toggles
     * selection.
     */
    public String contextName = ""; // 判断是哪个activity里面引用
    /**
     * One Intent shared by every row tap that opens ActivitySaleManTasks; each tap overwrites the
     * "dUserInfo" extra before starting the activity.
     */
    Intent intent = new Intent();

    public AdapterActivitySalesManManager(BaseActivity context, String contextName,
                                          View view) {
        this.context = context;
        this.contextName = contextName;
        this.view = view;
        layoutInflater = LayoutInflater.from(context);

    }

    /**
     * Page 1 replaces the contents and any other page appends, e.g. 20 users then page 2 with 20
     * more gives 40 rows. The list is created on the first call, so getCount reports 0 until then.
     */
    public void setDatas(int pageIndex, List<DepartmentUser> list_user)
    {
        if (this.list_user == null)
            this.list_user = new ArrayList<DepartmentUser>();
        if (pageIndex == 1)
            this.list_user.clear();
        this.list_user.addAll(list_user);
        // 发通知刷新界面
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() // 返回item项总数
    {
        return list_user == null ? 0 : list_user.size();
    }

    @Override
    public DepartmentUser getItem(int position) // 根据position返回item项实体类
    {
        return list_user.get(position);
    }

    @Override
    public long getItemId(int position) // 返回项的Id
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // parent为ListView，convertView为item项的布局
        ViewHolderOfUser vhu = null;
        // A new row is inflated and its views looked up once, then the holder rides on the view's
        // tag so recycled rows skip findViewById.
        if (convertView == null) {
            // 根据item项布局实例化对象并赋值到convertView中
            convertView = layoutInflater.inflate(
                    R.layout.item_adapter_activity_sales_man_manager, parent,
                    false);
            vhu = new ViewHolderOfUser();
            vhu.ctv_check = (CheckedTextView) convertView
                    .findViewById(R.id.ctv_check);
            vhu.StarrName = (TextView) convertView
                    .findViewById(R.id.txt_StarrName);
            vhu.DepartName = (TextView) convertView
                    .findViewById(R.id.txt_DepartName);
            vhu.btn_count = (Button) convertView.findViewById(R.id.btn_count);
            vhu.JobTitle = (TextView) convertView
                    .findViewById(R.id.txt_JobTitle);
            vhu.LastCity = (TextView) convertView
                    .findViewById(R.id.txt_Location);
            vhu.MobilePhone = (TextView) convertView
                    .findViewById(R.id.txt_MobilePhone);
            vhu.img_manager = (ImageView) convertView
                    .findViewById(R.id.img_manager);
            vhu.img_admin = (ImageView) convertView.findViewById(R.id.img_admin);
            vhu.starr_head = (RoundedImageView) convertView
                    .findViewById(R.id.img_starr_head);

            vhu.tv_self_manage = (CheckedTextView) convertView.findViewById(R.id.tv_self_manage);

            vhu.btn_state = (ImageButton) convertView
                    .findViewById(R.id.btn_state);
            convertView.setTag(vhu);

        } else {
            vhu = (ViewHolderOfUser) convertView.getTag();
        }

        final DepartmentUser dtUser = getItem(position);

        if (dtUser != null) {
            // A user counts as departed unless the activation status is nonzero and the confirm
            // state is true; status 0 shows the outside icon even when confirmed. Departed and
            // disabled users hide both role badges.
            if (!(dtUser.getActivationStatus() != 0 && dtUser
                    .isConfirmState())) {
                // 离职
                vhu.btn_state.setVisibility(View.VISIBLE);
                vhu.btn_state.setImageResource(R.mipmap.img_team_outside);
                vhu.btn_state.setTag(position);
                vhu.img_manager.setVisibility(View.GONE);
                vhu.img_admin.setVisibility(View.GONE);
            } else {
                if (dtUser.isDisable()) {
                    // 禁用
                    vhu.btn_state.setVisibility(View.VISIBLE);
                    vhu.btn_state.setImageResource(R.mipmap.img_team_disable);
                    vhu.btn_state.setTag(position);
                    vhu.img_manager.setVisibility(View.GONE);
                    vhu.img_admin.setVisibility(View.GONE);
                } else {
                    vhu.btn_state.setVisibility(View.GONE);
                    // 判断是否是管理
                    if (dtUser.isAdmin()) { // 是 管理员
                        vhu.img_manager.setVisibility(View.VISIBLE);
                    } else {
                        vhu.img_manager.setVisibility(View.GONE);
                    }
                    if (dtUser.isCaptain()) { // 是 团队长
                        vhu.img_admin.setVisibility(View.VISIBLE);
                    } else {
                        vhu.img_admin.setVisibility(View.GONE);
                    }
                }
            }

            // Glide loads the face URL as a bitmap into the rounded view and shows the default
            // user image until the load completes.
            Glide.with(context)
                    .load(dtUser.getFaceUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.img_team_default_user)
                    .into(vhu.starr_head);

            // With no full name the nickname is shown in orange, so unnamed members stand out from
            // the black real names.
            if (TextUtils.isEmpty(dtUser.getFullName())) {
                vhu.StarrName.setText(dtUser.getNickName());
                vhu.StarrName.setTextColor(ContextCompat.getColor(context, R.color.orange));
            } else {
                vhu.StarrName.setText(dtUser.getFullName());
                vhu.StarrName.setTextColor(ContextCompat.getColor(context,R.color.black));

            }
            // An empty job title shows the localized no_job_title text instead of a blank line.
            if (dtUser.getJobTitle().equals("")) {
                vhu.JobTitle.setText(context.getString(R.string.no_job_title));
            } else {
                vhu.JobTitle.setText(dtUser.getJobTitle());
            }

            // 联系电话
            vhu.MobilePhone.setText(
                    StringHelper.interceptAndReplaceChar(
                            dtUser.getMobilePhone(), 3, 7));
            // The shown number is passed through StringHelper.interceptAndReplaceChar with 3 and
            // 7, while the dial dialog reads the raw number from the user; the tag lets
            // onPhoneClick find that user.
            vhu.MobilePhone.setTag(Integer.valueOf(position));
            vhu.MobilePhone.setOnClickListener(onPhoneClick);
            String lastCity = dtUser.getLastCity();
            // With a city, its background tint comes from the age of the last location date;
            // without one, the no_Area text gets the grey background.
            if (!TextUtils.isEmpty(lastCity)) {
                vhu.LastCity.setText(lastCity);
                judgeLocationDate(dtUser.getLastLocationDate(), vhu.LastCity);
            } else {

                vhu.LastCity.setText(context.getString(R.string.no_Area));
                vhu.LastCity.setBackgroundResource(R.drawable.corner_grey_3);
            }

            // Only the first department's name fits in the row. With more than one, the badge
            // shows the count, e.g. 3, and both the name and the badge open a dialog listing all
            // departments.
            if (dtUser.getDepartments() != null && dtUser.getDepartments().size() > 0) {
                int count = dtUser.getDepartments().size();
                vhu.DepartName.setText(dtUser.getDepartments().get(0).getName());
                if (count > 1) {
                    vhu.btn_count.setVisibility(View.VISIBLE);
                    // The badge text is the department count.
                    vhu.btn_count.setText(String.valueOf(count));
                    vhu.DepartName.setTag(position);
                    vhu.DepartName.setOnClickListener(onCountClickListener);
                    vhu.btn_count.setTag(position);
                    vhu.btn_count.setOnClickListener(onCountClickListener);
                } else {
                    vhu.btn_count.setVisibility(View.GONE);
                }
            } else {

                // No departments: text and badge are cleared and click listeners removed so a
                // recycled row does not keep a previous user's dialog.
                vhu.DepartName.setText("");
                vhu.btn_count.setVisibility(View.GONE);
                vhu.DepartName.setOnClickListener(null);
                vhu.btn_count.setOnClickListener(null);
            }
            vhu.LastCity.setTag(Integer.valueOf(position));

            //自己管理参数
            vhu.tv_self_manage.setChecked(dtUser.isSelfManagerment());

            // Position tag read back by onClickSelfManage to find which user to change on the
            // server.
            vhu.tv_self_manage.setTag(position);
            vhu.tv_self_manage.setOnClickListener(onClickSelfManage);
            vhu.btn_state.setVisibility(View.GONE);

            // In edit mode the checkbox image mirrors membership in the checked list, so
            // notifyDataSetChanged after a toggle redraws every row correctly.
            if (isEdit) {
                vhu.ctv_check.setVisibility(View.VISIBLE);
                if (list_DepartmentUsers_Checked.contains(getItem(position))) {
                    vhu.ctv_check
                            .setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    vhu.ctv_check
                            .setBackgroundResource(R.mipmap.img_item_unchecked);
                }

            } else {
                vhu.ctv_check.setVisibility(View.GONE);
            }
            // A new listener per bind captures the current position, since recycled views move
            // between positions.
            convertView.setOnClickListener(new OnItemCheckClickListener(
                    position));

        }
        // Any other contextName leaves the self-manage column as the layout or a previous bind
        // left it.
        if (contextName.equals("ActivitySalesManManager")) {
            vhu.tv_self_manage.setVisibility(View.VISIBLE);
        } else if (contextName.equals("FragmentAddSalemanFromMembers")) {
            vhu.tv_self_manage.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Compares sizes only, e.g. 5 checked of 5 loaded gives true; loading another page makes it
     * false again without touching the checked list.
     */
    public boolean judgeCheckAll() {
        return list_DepartmentUsers_Checked.size() == list_user.size();

    }

    /**
     * Holds one row's view references, stored as the row's tag and reused when the row is
     * recycled.
     */
    class ViewHolderOfUser // 一般用ViewHolder来优化ListView加快加载速度
    {
        CheckedTextView ctv_check;
        TextView StarrName;
        TextView DepartName;
        Button btn_count;
        TextView JobTitle;
        TextView LastCity;
        TextView MobilePhone;
        ImageView img_manager;
        ImageButton btn_state;
        RoundedImageView starr_head;
        ImageView img_admin;
        CheckedTextView tv_self_manage;
    }

    // 显示部门
    View.OnClickListener onCountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position comes from the clicked view's tag. Names are joined with a newline
            // between them and none after the last, e.g. "A\nB\nC" for three departments.
            final int position = Integer.parseInt(v.getTag().toString());
            final DepartmentUser dUserInfo = getItem(position);
            if (dUserInfo != null) {
                StringBuilder sb = new StringBuilder();
                int index = 0;
                for (DepartmentBase db : dUserInfo.getDepartments()) {
                    sb.append(db.getName() + (index < dUserInfo.getDepartments().size() - 1 ? "\n" : ""));
                    index++;
                }
                new AlertDialog(context).builder()
                        .setTitle(context.getString(R.string.my_deparment)).setMsg(sb.toString())
                        .setPositiveButton("", new View.OnClickListener() {
                            public void onClick(View v) {

                            }
                        })
                        .show();

            }
        }
    };

    // 拨号
    View.OnClickListener onPhoneClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Asks for confirmation before dialing; the positive button builds an ACTION_CALL
            // intent with a tel: URI from the unmasked number, and the negative button only closes
            // the dialog.
            final int position = Integer.parseInt(v.getTag().toString());
            final DepartmentUser dUserInfo = getItem(position);
            if (dUserInfo != null) {

                new AlertDialog(context)
                        .builder()
                        .setMsg(context.getString(R.string.call)
                                + dUserInfo.getMobilePhone() + " ？")
                        .setPositiveButton("", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:"
                                        + dUserInfo.getMobilePhone()));
                                context.startActivity(intent);

                            }

                        }).setNegativeButton("", new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }

                }).show();
            }
        }
    };

    class OnItemCheckClickListener implements View.OnClickListener {
        int position;

        public OnItemCheckClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Only the manager screen outside edit mode opens the user's task screen, passing the
            // user as an extra; every other case toggles selection.
            if ((contextName.equals("ActivitySalesManManager")) && (!isEdit)) {
                intent.setClass(context, ActivitySaleManTasks.class);
                intent.putExtra("dUserInfo", getItem(position));
                context.startActivity(intent);

            } else {
                // Tapping a checked user unchecks it and vice versa; the select-all state is then
                // recomputed from the new checked count.
                if (list_DepartmentUsers_Checked
                        .contains(list_user.get(position))) {
                    list_DepartmentUsers_Checked.remove(list_user.get(position));
                } else {
                    list_DepartmentUsers_Checked.add(list_user.get(position));
                }

                if (judgeCheckAll()) {
                    view.setBackgroundResource(R.mipmap.img_item_checked);
                    isCheckAll = true;
                } else {
                    view.setBackgroundResource(R.mipmap.img_item_unchecked);
                    isCheckAll = false;
                }
                // Redraws rows so each checkbox image picks up the changed selection.
                notifyDataSetChanged();
            }
        }

    }


    // 根据时间判断显示的颜色
    private void judgeLocationDate(String calendar, TextView tv) {
        // A missing location date gets the grey background, the same as an old fix.
        if (calendar == null) {
            tv.setBackgroundResource(R.drawable.corner_grey_3);
            return;
        }
        long difference = 0L;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
            // The date must match yyyy-MM-dd'T'HH:mm:ss.SSS in the device's default locale. On a
            // parse failure difference stays 0 and falls into the grey branch below.
            difference = System.currentTimeMillis() - sdf.parse(calendar).getTime();
        } catch (ParseException e) {
            tv.setBackgroundResource(R.drawable.corner_grey_3);
        }
        // Tiers in milliseconds: 30 minutes is 1,800,000, under 3,600,000, giving blue; 2 hours is
        // 7,200,000, under 14,400,000, giving light blue; 5 hours or more gives grey. A future
        // date leaves difference negative and also gives grey.
        if (difference <= 0)
            tv.setBackgroundResource(R.drawable.corner_grey_3);
        else if (difference < (1 * 60 * 60 * 1000))
            tv.setBackgroundResource(R.drawable.corner_blue_3);
        else if (difference < (4 * 60 * 60 * 1000))
            tv.setBackgroundResource(R.drawable.corner_light_blue_3);
        else
            tv.setBackgroundResource(R.drawable.corner_grey_3);
    }

    /**
     * 设置和取消自己管理
     */
    View.OnClickListener onClickSelfManage = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds the Integer set during binding and is unboxed back to the row
            // position.
            int position = (int) view.getTag();
            DepartmentUser user = getItem(position);
            if (user != null) {
                ChangeFocusUserSelfManagerType(user.getOrgId(), user.getUserId(), position);
            }
        }
    };

    /**
     * Shows a loading dialog, then sends orgId and userId by GET. A network error dismisses it and
     * shows a toast; a response is parsed by ResponseUtil.dealResponse, which routes to onSuccess
     * or onFailure.
     */
    private void ChangeFocusUserSelfManagerType(String orgId, String userId, final int position) {
        context.ShowLoading(context.getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.ChangeFocusUserSelfManagerType)
                .addParams("orgId", orgId)
                .addParams("userId", userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        context.dismissDialog();
                        ToastUtil.showToastResId(context, R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // If the activity is finishing, the reply is dropped before dismissing the
                        // dialog or touching the list.
                        if (context.isFinishing())
                            return;
                        context.dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The request carries no target value, so success is taken to mean
                                // the server switched the flag, and the local copy is inverted to
                                // match rather than read from the response.
                                list_user.get(position).setSelfManagerment(!list_user.get(position).isSelfManagerment());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int errcode, String errmsg) {
                                // The server's error message is shown as-is and the local flag
                                // stays unchanged.
                                ToastUtil.showToastMessageString(context, errmsg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
	/**
	 * Returns the adapter's own list, so changes made by the caller show up at the next
	 * notifyDataSetChanged.
	 */
	public List<DepartmentUser> getDatas() {
		return list_user;
	}

    /**
     * Opens ActivityShowLocation for a user, passing the user id as "memberId" together with the
     * org id.
     */
    private void startShowLocationActivity(DepartmentUser user) {
        Intent intent = new Intent(context, ActivityShowLocation.class);
        intent.putExtra("memberId", user.getUserId());
        intent.putExtra("orgId", user.getOrgId());
        context.startActivity(intent);
    }

    /**
     * Removes every listed user by equality and redraws; the checked list is left as it was, so
     * the caller decides whether to clear it.
     */
    public void deleteList(ArrayList<DepartmentUser> list_DepartmentUsers) {
        list_user.removeAll(list_DepartmentUsers);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own checked list, so the caller sees later toggles and anything it
     * removes also leaves the adapter's selection.
     */
    public ArrayList<DepartmentUser> getListDepartmentUsersChecked() {
        return list_DepartmentUsers_Checked;
    }
}
