/*
 * Backs the member list on the team management screen: each row shows one DepartmentUser with
 * avatar, name, job title, phone, last city and departments, plus status and role icons. The
 * hosting ActivityTeamManage feeds rows through setListAndRefresh together with the organisation
 * (EPBase) and the permission result (PurviewResult) that decide which action sheet items are
 * offered. Row widgets carry their position as a tag, so the shared click listeners look the user
 * up again with getItem and open dialogs. The per-user action sheet in showSingleUserDialog either
 * starts other activities with JSON extras or posts a request through OkHttpUtils, whose callbacks
 * close the host's loading dialog, patch list_user in place and call notifyDataSetChanged so the
 * list redraws.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityAddEnterprisePush;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDepartment;
import com.rensarel.smarttradetwo.activity.team.ActivityEditUser;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityRecentTravelHistory;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row state lives only in list_user, and the adapter keeps the caller's list object rather than a
 * copy when it is non-null, so the delete, disable and focus callbacks below edit that same list.
 */
public class DepartUserInfoAdapter extends BaseAdapter{
    /**
     * Typed as ActivityTeamManage instead of a plain Context because the code calls its
     * ShowLoading, dismissDialog and startActivityForResult; activity results for request codes 21
     * and 23 come back to this activity.
     */
    private  ActivityTeamManage context;
    private  List<DepartmentUser> list_user;
    private LayoutInflater layoutInflater;
    /**
     * Serialised with Gson into intent extras, and its getOrgId goes into every request body, so
     * it must be set before any action sheet item is used.
     */
    private EPBase orgInfo;
    /**
     * Read without a null check when the action sheet is built, so setListAndRefresh must have
     * been called with a non-null value before a row's more or state button is tapped.
     */
    private PurviewResult purviewResult;
    private String mEpBaseInfos;
    private int orgIndex ;

    public DepartUserInfoAdapter(ActivityTeamManage context) {
        this.context = context;
        layoutInflater=LayoutInflater.from(context);
    }

    /**
     * Replaces the row data and the context used by the dialogs; getBeans turns a null list into
     * an empty one, so getCount returns 0 instead of failing.
     */
    public void setListAndRefresh(List<DepartmentUser> list_user, EPBase orgInfo, PurviewResult purviewResult) {
        this.list_user=getBeans(list_user);
        this.orgInfo=orgInfo;
        this.purviewResult=purviewResult;
        notifyDataSetChanged();
    }
    public void setOrgListInfo(String mEpBaseInfos,int orgIndex){
        this.mEpBaseInfos = mEpBaseInfos;
        this.orgIndex = orgIndex;
    }
    /**
     * Appends a further page of users to the current list; a null or empty page is ignored without
     * a redraw. list_user must already have been assigned by setListAndRefresh, since the append
     * goes straight to it.
     */
    public void addListAndRefresh(List<DepartmentUser> t) {
        if(!isEmpty(t)){
            list_user.addAll(t);
            notifyDataSetChanged();
        }
    }
    /**
     * Wrapped in getBeans so the count is 0 while no list has been set yet; getItem is only asked
     * for positions below this count.
     */
    @Override
    public int getCount() {
        return getBeans(list_user).size();
    }
    @Override
    public DepartmentUser getItem(int i) {
        return list_user.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Binds one row using the view-holder pattern: a recycled row reuses the widget references
     * stored in its tag, so each branch below sets the visibility of the views it touches because
     * the row may still show another user's state.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolderOfUser viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_adapter_teme_dpm_details_type_starr_user,viewGroup,false);
            viewHolder = new ViewHolderOfUser();
            viewHolder.StarrName= (TextView) view.findViewById(R.id.txt_StarrName);
            viewHolder.DepartName = (TextView) view.findViewById(R.id.txt_DepartName);
            viewHolder.btn_count = (Button) view.findViewById(R.id.btn_count);
            viewHolder.JobTitle = (TextView) view.findViewById(R.id.txt_JobTitle);
            viewHolder.LastCity = (TextView) view.findViewById(R.id.txt_Location);
            viewHolder.MobilePhone = (TextView) view.findViewById(R.id.txt_MobilePhone);
            viewHolder.img_manager = (ImageView) view.findViewById(R.id.img_manager);
            viewHolder.img_admin = (ImageView) view.findViewById(R.id.img_admin);
            viewHolder.starr_head = (RoundedImageView) view.findViewById(R.id.img_starr_head);
            viewHolder.btn_more = (ImageButton) view.findViewById(R.id.img_more_dmp);
            viewHolder.btn_state = (ImageButton) view.findViewById(R.id.btn_state);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolderOfUser) view.getTag();
        }
        // Each clickable widget gets tag i so the shared listeners can recover this row's user
        // through getItem.
        final DepartmentUser departmentUser = getItem(i);
        if (departmentUser != null) {

            // 认证状态显示
            if(departmentUser.getActivationStatus() == 0 || !departmentUser.isConfirmState()){
                // Users not yet activated (status 0) or not confirmed show the outside icon and
                // lose the more button and role badges; tapping the icon still opens the action
                // sheet.
                viewHolder.btn_state.setVisibility(View.VISIBLE);
                viewHolder.btn_state.setImageResource(R.mipmap.img_team_outside);
                viewHolder.btn_state.setTag(i);
                viewHolder.btn_state.setOnClickListener(onMoreClickListener);
                viewHolder.btn_more.setVisibility(View.GONE);
                viewHolder.img_manager.setVisibility(View.GONE);
                viewHolder.img_admin.setVisibility(View.GONE);
            }else{
                // Activated, confirmed but disabled users show the disable icon in the same place,
                // again with the badges hidden.
                if (departmentUser.isDisable()){
                    viewHolder.btn_state.setVisibility(View.VISIBLE);
                    viewHolder.btn_state.setImageResource(R.mipmap.img_team_disable);
                    viewHolder.btn_state.setTag(i);
                    viewHolder.btn_state.setOnClickListener(onMoreClickListener);
                    viewHolder.btn_more.setVisibility(View.GONE);
                    viewHolder.img_manager.setVisibility(View.GONE);
                    viewHolder.img_admin.setVisibility(View.GONE);
                }else{
                    // Normal users get the more button instead of a state icon; isAdmin drives
                    // img_manager and isCaptain drives img_admin.
                    viewHolder.btn_state.setVisibility(View.GONE);
                    viewHolder.btn_more.setVisibility(View.VISIBLE);
                    if (departmentUser.isAdmin()){
                        viewHolder.img_manager.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.img_manager.setVisibility(View.GONE);
                    }

                    if(departmentUser.isCaptain()){
                        viewHolder.img_admin.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.img_admin.setVisibility(View.GONE);
                    }
                }
            }

            // Glide loads the face URL as a bitmap and shows the default user image until it
            // arrives.
            Glide.with(context).load(departmentUser.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(viewHolder.starr_head);


            // Falls back to the nick name in orange when there is no full name;
            // showSingleUserDialog applies the same rule to the sheet title.
            if (TextUtils.isEmpty(departmentUser.getFullName())) {
                viewHolder.StarrName.setText(departmentUser.getNickName());
                int color = ContextCompat.getColor(context, R.color.orange);
                viewHolder.StarrName .setTextColor(color);
            } else {
                viewHolder.StarrName.setText(departmentUser.getFullName());
                int color = ContextCompat.getColor(context, R.color.black);
                viewHolder.StarrName.setTextColor(color);
            }

            // Calls equals directly on the job title, so a null title is not covered here; only
            // the empty string gets the placeholder text.
            if(departmentUser.getJobTitle().equals("")){
                viewHolder.JobTitle.setText(context.getString(R.string.no_job_title));
            }else {
                viewHolder.JobTitle.setText(departmentUser.getJobTitle());
            }

            // The raw number goes through StringHelper.interceptAndReplaceChar with positions 3
            // and 7 before display, while the call dialog uses the unaltered number.
            viewHolder.MobilePhone.setText( StringHelper.interceptAndReplaceChar(departmentUser.getMobilePhone(),3,7));
            viewHolder.MobilePhone.setTag(i);
            viewHolder.MobilePhone.setOnClickListener(onPhoneClick);

            // With a city the background colour comes from how old the last location is; without
            // one the row shows the no-area text on grey.
            String city =   departmentUser.getLastCity();
            if (!TextUtils.isEmpty(city)) {
                viewHolder.LastCity.setText(city);
                //判断显示背景
                judgeLocationDate(departmentUser.getLastLocationDate(), viewHolder.LastCity);
            } else {
                viewHolder.LastCity.setText(context.getString(R.string.no_Area));
                viewHolder.LastCity.setBackgroundResource(R.drawable.corner_grey_3);
            }

            // The first department name is shown; with more than one, a count button appears and
            // both it and the name open the full department list.
            if (departmentUser.getDepartments() != null && departmentUser.getDepartments().size() > 0){
                int departments = departmentUser.getDepartments().size();
                viewHolder.DepartName.setText(departmentUser.getDepartments().get(0).getName());
                if(departments > 1){
                    viewHolder.btn_count.setVisibility(View.VISIBLE);
                    viewHolder.btn_count.setText(String.valueOf(departments < 10 ? departments : departments * 10));
                    viewHolder.DepartName.setTag(i);
                    viewHolder.DepartName.setOnClickListener(onCountClickListener);
                    viewHolder.btn_count.setTag(i);
                    viewHolder.btn_count.setOnClickListener(onCountClickListener);
                }else {
                    viewHolder.btn_count.setVisibility(View.GONE);
                }
            }else {
                viewHolder.DepartName.setText("");
            }

            // These tags and listeners are set for every bound row, even the ones where btn_more
            // was hidden above.
            viewHolder.btn_more.setTag(i);
            viewHolder.LastCity.setTag(i);
            viewHolder.btn_more.setOnClickListener(onMoreClickListener);
            viewHolder.LastCity.setOnClickListener(onCityTextClickListener);
        }
        return view;
    }

    /**
     * Colours the city label by the age of the last location report. Examples: 30 minutes ago
     * gives 1,800,000 ms, under one hour, so blue; 2 hours gives 7,200,000 ms, under 4 hours, so
     * light blue; 5 hours or more gives grey.
     */
    private void judgeLocationDate(String date,TextView textView){
        if (date == null){
            textView.setBackgroundResource(R.drawable.corner_grey_3);
        }else {
            // Stays 0 when parsing fails, so the time <= 0 branch below also paints grey after a
            // parse error.
            long time = 0;
            try {
                // Expects timestamps such as 2000-01-02T03:04:05.678, read in the device's default
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
                Date locationDate = sdf.parse(date);
                time = System.currentTimeMillis() - locationDate.getTime();
            } catch (ParseException e) {
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            }

            // A timestamp in the future makes the difference negative and is treated like a
            // missing one.
            if (time <= 0){
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            }else if (time < 60 * 60 * 1000) {
                textView.setBackgroundResource(R.drawable.corner_blue_3);
            } else if (time < 4 * 60 * 60 * 1000) {
                textView.setBackgroundResource(R.drawable.corner_light_blue_3);
            } else {
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            }
        }
    }

    /**
     * Shared by btn_more and btn_state; the tag holds the row position set in getView.
     */
    View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            showSingleUserDialog(pos);
        }
    };

    View.OnClickListener onCityTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };



    /**
     * Shows every department of the tapped user in an alert, using the row position from the tag.
     */
    View.OnClickListener onCountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            DepartmentUser user = getItem(pos);
            if (user != null){
                StringBuilder departments = new StringBuilder();
                int i = 0;
                for (DepartmentBase departmentBase : user.getDepartments()) {
                    // Adds a line break after every name except the last; departments A, B, C give
                    // "A\nB\nC".
                    departments.append(departmentBase.getName()).append(i < user.getDepartments().size() - 1 ? "\n" : "");
                    i++;
                }
                // Only a positive button is given, with an empty label and a handler that does
                // nothing, so it just closes the alert.
                new AlertDialog(context).builder().setTitle(context.getString(R.string.my_deparment))
                        .setMsg(departments.toString())
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        }
    };

    /**
     * Asks for confirmation before dialling the user's unmasked mobile number.
     */
    View.OnClickListener onPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = Integer.parseInt(view.getTag().toString());
            final DepartmentUser departmentUser = getItem(pos);
            if (departmentUser != null) {
                new AlertDialog(context).builder().setMsg(context.getString(R.string.call)+departmentUser.getMobilePhone()+" ？")
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Uses the CALL action, which dials at once rather than opening
                                // the dialer, so the app needs the phone call permission for this
                                // to start.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.CALL");
                                intent.setData(Uri.parse("tel:" + departmentUser.getMobilePhone()));
                                context.startActivity(intent);
                            }
                        }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        }
    };


    /**
     * Holds the widget references of one inflated row so recycled rows skip findViewById.
     */
    class  ViewHolderOfUser{
        TextView StarrName,DepartName,JobTitle,LastCity,MobilePhone;
        ImageButton btn_more,btn_state;
        ImageView img_manager,img_admin;
        Button btn_count;
        RoundedImageView starr_head;
    }

    /**
     * Treats null and zero-length lists alike.
     */
    private boolean isEmpty(List list){
        return list == null || list.size() <= 0;
    }


    /**
     * Returns the list itself when non-null, otherwise a new empty ArrayList.
     */
    private <T> List<T> getBeans(List<T> list) {
        return list == null ? new ArrayList<T>() : list;
    }


    //单击事件
    private void showSingleUserDialog(final int position) {
        // Builds the per-user action sheet. Each addSheetItem gets as its last argument the
        // negated result of a permission check, so true marks an item the current login may not
        // use for this user; the title repeats the orange nick name or black full name rule from
        // getView.
        final DepartmentUser user = getItem(position);
        if (user == null){return;}

        final String name;
        final int color;

        if(TextUtils.isEmpty(user.getFullName())){
            name = user.getNickName();
            color = ContextCompat.getColor(context, R.color.orange);
        } else{
            name = user.getFullName();
            color = ContextCompat.getColor(context, R.color.black);
        }

        // Users with activation status 0 only get delete and edit; everyone else gets the full
        // list in the else branch.
        if (user.getActivationStatus() == 0) {
            // cancel is the negation of what show returns; when it is true the no-permission toast
            // is shown after the sheet call.
            boolean cancel = !new ActionSheetDialog(context).builder().setTitle(name, color)
                    .addSheetItem(context.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            new AlertDialog(context).builder().setMsg(context.getString(R.string.delete_user_tips))
                                    .setPositiveButton(null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            deleteUser(user);
                                        }
                                    }).setNegativeButton(null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewFramework.disable,user))//删除
                    .addSheetItem(context.getString(R.string.edit_user), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            context.startActivityForResult(new Intent(context, ActivityEditUser.class)
                                    .putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
                                    .putExtra("userId", user.getUserId()), 21);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewFramework.edit,user))//编辑
                    .show();
            // This branch uses the context-based toast, while the other branch also distinguishes
            // purviewResult.noData.
            if(cancel){
                ToastUtil.showToastResId(context,R.string.no_purview,Toast.LENGTH_SHORT);
            }
        } else {
            boolean cancel = !new ActionSheetDialog(context).builder().setTitle(name, color)
                    .addSheetItem(context.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Delete asks for confirmation first and only then posts the request in
                        // deleteUser.
                        @Override
                        public void onClick(int which) {
                            new AlertDialog(context).builder().setMsg(context.getString(R.string.delete_user_tips))
                                    .setPositiveButton(null, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            deleteUser(user);
                                        }
                                    }).setNegativeButton(null, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            }).show();
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewFramework.disable,user))//删除
                    .addSheetItem(context.getString(user.isDisable() ? R.string.cancel_disable : R.string.disable), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        // The label reads cancel disable or disable depending on the current
                        // state; disableUser sends the matching Enable flag.
                        @Override
                        public void onClick(int which) {

                            disableUser(user);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewFramework.disable,user))//禁用
                    .addSheetItem(context.getString(R.string.push_message), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Opens the enterprise push screen for this one user, passing the
                            // organisation and user as Gson JSON and marking it as a sub-sector
                            // push.
                            Intent intent = new Intent(context, ActivityAddEnterprisePush.class)
                                    .putExtra("json", GsonHelper.getGson().toJson(orgInfo))
                                    .putExtra("user", GsonHelper.getGson().toJson(user))
                                    .putExtra("isSubSector", true);
                            context.startActivity(intent);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewPush.edit,user))//推送
                    .addSheetItem(context.getString(R.string.edit_user), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Request code 21 lets the host activity reload after the edit screen
                            // returns.
                            context.startActivityForResult(new Intent(context, ActivityEditUser.class)
                                    .putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
                                    .putExtra("userId", user.getUserId()), 21);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewFramework.edit,user))//编辑
                    .addSheetItem(context.getString(R.string.into_department), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Request code 23 marks the result of the department change screen for
                            // the host activity.
                            context.startActivityForResult(new Intent(context, ActivityChooseDepartment.class)
                                    .putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
                                    .putExtra("userInfo", GsonHelper.getGson().toJson(user)), 23);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewFramework.edit,user))//调部门
                    .addSheetItem(user.isFocusUser() ? context.getString(R.string.dele_focus_user) : context.getString(R.string.set_out_p), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Label and action toggle on isFocusUser; this item is gated only by
                        // purviewPowerManager.edit, not by the per-user PurviewUtil check.
                        @Override
                        public void onClick(int which) {
                            if(user.isFocusUser()){
                                // deleteFocusUser takes userId then orgId, while createFocusUser
                                // takes orgId then userId, so the argument order differs between
                                // the two calls.
                                deleteFocusUser(user.getUserId(),orgInfo.getOrgId(),position);
                            }else{
                                createFocusUser(orgInfo.getOrgId(),user.getUserId(),position);
                            }
                        }
                    }, !purviewResult.purviewPowerManager.edit.isHasPurview())
                    .addSheetItem(context.getString(R.string.recent_travel_history), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Opens recent travel history for this user and organisation, gated by the
                        // trip view permission.
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(context,ActivityRecentTravelHistory.class);
                            intent.putExtra("userId",user.getUserId());
                            intent.putExtra("orgId",orgInfo.getOrgId());
                            context.startActivity(intent);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewTripRecent.view,user))//差旅查看
                    .addSheetItem(context.getString(R.string.leave_department), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Passes true as the last argument, so this item is always marked the same
                        // way as an item without permission.
                        @Override
                        public void onClick(int which) {

                        }
                    }, true)//离职
                    .addSheetItem(context.getString(R.string.location_history), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // onlyDateSelect is passed as true to the report history screen for
                            // this user and organisation.
                            Intent intent = new Intent(context,ActivityReportHistory.class);
                            intent.putExtra("userId",user.getUserId());
                            intent.putExtra("orgId",orgInfo.getOrgId());
                            intent.putExtra("onlyDateSelect", true);
                            context.startActivity(intent);
                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewLocationReport.view,user))//轨迹查看
                    .addSheetItem(context.getString(R.string.current_location), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        // Current location is gated by the location-current view permission and
                        // opened through startShowLocationActivity.
                        @Override
                        public void onClick(int which) {

                            startShowLocationActivity(user);

                        }
                    }, !PurviewUtil.hasPurview(context,purviewResult.purviewLocationCurrent.view,user))//当前位置
                    .show();
            if(cancel){
                // noData picks the message that also mentions login; otherwise the plain
                // no-permission text is shown.
                ToastUtil.showToast(purviewResult.noData ? R.string.no_purview_and_login : R.string.no_purview);
            }
        }


    }
    /**
     * Marks one user as a focus user. On success the row at the position captured when the sheet
     * was built is flagged and the list redraws, so the new label shows the next time the sheet
     * opens.
     */
    private void createFocusUser(String orId,String userId,final int position) {
        // The loading dialog opened here is closed in both onError and onResponse before anything
        // else is done.
        context.ShowLoading(context.getString(R.string.please_waitting));
        // Body is {"orgId": ..., "userIds": [userId]}; a JSONException is only printed, and
        // whatever was put so far is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            array.put(userId);
            jsonObject.put("orgId",orId);
            jsonObject.put("userIds",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The media type string comes from a resource, so every request in this adapter shares one
        // content type.
        OkHttpUtils.postString().url(APIConstant.CreateFocusUsers)
                .mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                ToastUtil.showToastResId(context,R.string.network_not_activated,Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(String response) {
                context.dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The focus flag is written straight into the list's object rather than
                        // reloaded from the server.
                        list_user.get(position).setFocusUser(true);
                        notifyDataSetChanged();
                        ToastUtil.showToastMessageString(context,"设置成功",Toast.LENGTH_SHORT);
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showToastMessageString(context,message,Toast.LENGTH_SHORT);
                    }
                });
            }
        });

    }
    /**
     * Removes the focus mark from one user with a body of {"userId": ..., "orgId": ...}, a single
     * id rather than the array used when creating it.
     */
    public void deleteFocusUser(String userId,String orgId,final int position) {
        context.ShowLoading(context.getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("orgId",orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.DeleteFocusUser).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                ToastUtil.showToastResId(context,R.string.network_not_activated,Toast.LENGTH_SHORT);
            }
            @Override
            public void onResponse(String response) {
                // Response parsing goes through ResponseUtil.dealResponse, which calls onSuccess
                // or onFailure; a failure shows the server's message.
                context.dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Clears the flag on the row captured at sheet time so the sheet offers to
                        // set the focus again.
                        list_user.get(position).setFocusUser(false);
                        notifyDataSetChanged();
                        ToastUtil.showToast(R.string.dele_focus_user_success);
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showToastMessageString(context,message,Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Deletes one user from the organisation; the body keys UserIds and OrgId are capitalised here
     * and in disableUser, unlike the focus requests.
     */
    private void deleteUser(final DepartmentUser departmentUser){
        context.ShowLoading(context.getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(departmentUser.getUserId());
            jsonObject.put("UserIds", jsonArray);
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException je) {
            je.printStackTrace();
        }
        // The path is appended to APIConstant.RENSAREL_HOST instead of using a ready-made constant
        // as the focus calls do.
        String requestUrl = APIConstant.RENSAREL_HOST + "api/App/EpUser/DeleteUser";
        OkHttpUtils.postString().url(requestUrl).mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                context.dismissDialog();
                // Uses dealResponseNoItems rather than dealResponse, so the success path of this
                // endpoint is parsed without an items payload.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        deleteAndRefreshUser(departmentUser);
                        ToastUtil.showToastResId(context, R.string.deleteuser, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showToastMessageString(context, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Toggles the disabled state of one user. enable holds the current disabled flag, so a
     * disabled user is sent Enable true and an active user Enable false; the flag is captured
     * before the request so the callback knows which way it went.
     */
    private void disableUser(final DepartmentUser departmentUser){
        final boolean enable = departmentUser.isDisable();
        context.ShowLoading(context.getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Enable",enable);
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(departmentUser.getUserId());
            jsonObject.put("UserIds", jsonArray);
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String requestUrl = APIConstant.RENSAREL_HOST + "api/App/EpUser/DisableUser";
        OkHttpUtils.postString().url(requestUrl).mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                context.dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // With enable true the user was disabled and is now enabled, so the
                        // enabled message is shown; otherwise the disabled one.
                        if (enable){
                            ToastUtil.showToastResId(context, R.string.enableuser, Toast.LENGTH_SHORT);
                        }else {
                            ToastUtil.showToastResId(context, R.string.disableuser, Toast.LENGTH_SHORT);
                        }
                        // Finds the user by id and flips only the first match: a user sent with
                        // Enable true ends with isDisable false, and one sent with Enable false
                        // ends disabled.
                        for (DepartmentUser user : list_user) {
                            if (user.getUserId().equals(departmentUser.getUserId())){
                                user.setIsDisable(enable ? false : true);
                                break;
                            }
                        }
                        // Re-setting the same list, organisation and permissions triggers
                        // notifyDataSetChanged, so getView swaps the state icon and more button
                        // for this row.
                        setListAndRefresh(list_user,orgInfo,purviewResult);
                    }
                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtil.showToastMessageString(context, message, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    // 开启人员定位窗口
    private void startShowLocationActivity(DepartmentUser departmentUser) {
        // The user id travels under the extra key memberId, not userId as the other screens use.
        Intent intent = new Intent(context, ActivityShowLocation.class);
        intent.putExtra("memberId", departmentUser.getUserId());
        intent.putExtra("orgId",orgInfo.getOrgId());
        context.startActivity(intent);
    }


    //删除单个人
    private void deleteAndRefreshUser(final DepartmentUser departmentUser) {
        // List.remove(Object) finds the user through equals, then the same list is handed back to
        // setListAndRefresh to redraw.
        list_user.remove(departmentUser);
        setListAndRefresh(list_user, orgInfo, purviewResult);
    }
}
