/*
 * Backs a list of followed team members, turning each DepartmentUser into one row and routing taps
 * on that row to calls, chats, maps and history screens. setListAndRefresh supplies the list, the
 * organisation info and a permission flag, and getView reads those fields each time it builds or
 * reuses a row. Each row stores its position in view tags or listener fields, and the click
 * handlers look the user up from list_user by that index when the tap happens. Several handlers
 * cast context to ActivityFocusUserList or BaseActivity, so the adapter must be created with such
 * an activity. Private helpers decide row colours and whether delete, edit and view actions would
 * be hidden for a user, based on a PurviewSingle's permission ranges.
 */
package com.rensarel.smarttradetwo.adapter.team_field_manege;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPerson;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityCalendar;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityFocusUserList;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityRecentTravelHistory;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentBase;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;
import com.rensarel.smarttradetwo.utils.purview.PurviewSingle;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Description: 关注的人的适配器
 */
public class AdapterFocusUserInfo extends BaseAdapter {
    //全局变量
    private Context context;

    /**
     * 更多的事件处理
     */
    class onMoreClickListener implements View.OnClickListener {
        /**
         * Row index captured when the listener is created in getView; initDialog later uses it to
         * read list_user, so it must still point at the same user when the button is tapped.
         */
        int position;

        public onMoreClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Opens the action sheet for the stored row. getView attaches this listener both to
            // the more button and to the state icon shown for disabled or outside members.
            initDialog(position);
        }
    }

    private ActionSheetDialog dialog;

    //列表项的Holder
    class ViewHolderOfUser {
        /**
         * Field names and their comments do not always match what getView does with them: LastCity
         * is bound to txt_Location, and img_manager is shown for admins while img_admin is shown
         * for captains.
         */
        TextView StarrName;//用户名
        TextView DepartName;//用户部门
        Button btn_count;//部门的数目
        TextView JobTitle;//用户职称
        TextView LastCity;//用户所在城市
        TextView MobilePhone;//用户手机电话
        ImageView img_manager;//管理员的标记
        ImageView img_admin;//分队长的标记
        RoundedImageView starr_head;//用户头像
        ImageButton btn_more;//更多按钮
        ImageButton btn_state;//当前用户的状态管理
    }

    /**
     * Chosen once in the constructor and never changed. When true, every row disables the more
     * button, shows a map icon on it, and opens the location screen on a row tap instead of chat.
     */
    private boolean isFromFragmentNewFunctionMain;//是否来自于主页的关注部门

    // 点击电话事件
    View.OnClickListener onPhoneClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The phone TextView's tag is set to the row position in getView, so the tag's text
            // form is parsed back to an int here.
            int position = Integer.parseInt(v.getTag().toString());
            final DepartmentUser user = getItem(position);
            if (user != null) {
                // A confirm dialog with the number in its message; the call is placed only from
                // the positive button, and the negative button's listener does nothing extra.
                new AlertDialog(context).builder().setMsg(context.getString(R.string.call) + user.getMobilePhone() + " ？")
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //打电话的事件监听
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                // Builds a tel: URI and fires ACTION_CALL, which dials straight
                                // away instead of opening the dialer.
                                intent.setData(Uri.parse("tel:" + user.getMobilePhone()));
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

    //用户所在城市的点击
    View.OnClickListener onCityTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    //部门条数按钮的点击事件
    View.OnClickListener onCountClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both the department name and the count button carry the row position as a tag, so
            // one listener serves both views.
            int position = Integer.parseInt(v.getTag().toString());
            DepartmentUser user = getItem(position);
            if (user != null) {
                StringBuilder builder = new StringBuilder();
                int i = 0;
                // Joins all department names into one message, one per line. The ternary appends a
                // newline after every name but the last, so for three departments the text is
                // "A\nB\nC" with no trailing break.
                for (DepartmentBase departmentBase : user.getDepartments()) {
                    builder.append(departmentBase.getName()).append((i < user.getDepartments().size() - 1) ? "\n" : "");
                    i++;
                }
                new AlertDialog(context).builder().setTitle(context.getString(R.string.my_deparment)).setMsg(builder.toString()).
                        setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        }
    };

    //构造函数布局转换器的赋值
    private LayoutInflater layoutInflater;

    /**
     * The layout inflater is taken from the same context once here and reused for every row
     * inflated in getView.
     */
    public AdapterFocusUserInfo(Context context, boolean isFromFragmentNewFunctionMain) {
        this.context = context;
        this.isFromFragmentNewFunctionMain = isFromFragmentNewFunctionMain;
        layoutInflater = LayoutInflater.from(context);
    }

    //传递参数
    private List<DepartmentUser> list_user;
    /**
     * Stored by setListAndRefresh for later use; getView and the menu read only list_user and
     * purviewResult.
     */
    private EPBase orgInfo;
    /**
     * Passed to the recent-travel item of the action sheet in initDialog, negated, when that menu
     * is built.
     */
    private boolean purviewResult;

    /**
     * Keeps the caller's list reference instead of a copy, so later addListAndRefresh and deleUser
     * calls change that same list object.
     */
    public void setListAndRefresh(List<DepartmentUser> list_user, EPBase epBase, boolean purviewResult) {
        this.list_user = list_user;
        this.orgInfo = epBase;
        this.purviewResult = purviewResult;
        //刷新适配器
        notifyDataSetChanged();
    }

    /**
     * Appends in place and refreshes only when the new batch has at least one user.
     * setListAndRefresh must have been called with a non-null list first, or addAll is called on
     * null.
     */
    public void addListAndRefresh(List<DepartmentUser> users) {
        if (!isEmpty(users)) {
            list_user.addAll(users);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows before any list has been set, so getView is not asked for rows while
        // list_user is still null.
        return list_user != null ? list_user.size() : 0;
    }

    @Override
    public DepartmentUser getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        // Standard holder pattern: child views are looked up once per inflated row and cached in
        // the row's tag, so recycled rows skip findViewById.
        ViewHolderOfUser holder;
        if (convertview == null) {
            holder = new ViewHolderOfUser();
            //转换布局
            convertview = layoutInflater.inflate(R.layout.item_adapter_teme_dpm_details_type_starr_user, parent, false);
            //设置监控具体的view
            holder.StarrName = (TextView) convertview.findViewById(R.id.txt_StarrName);
            holder.DepartName = (TextView) convertview.findViewById(R.id.txt_DepartName);
            holder.btn_count = (Button) convertview.findViewById(R.id.btn_count);
            holder.JobTitle = (TextView) convertview.findViewById(R.id.txt_JobTitle);
            holder.LastCity = (TextView) convertview.findViewById(R.id.txt_Location);
            holder.MobilePhone = (TextView) convertview.findViewById(R.id.txt_MobilePhone);
            holder.img_manager = (ImageView) convertview.findViewById(R.id.img_manager);
            holder.img_admin = (ImageView) convertview.findViewById(R.id.img_admin);
            holder.starr_head = (RoundedImageView) convertview.findViewById(R.id.img_starr_head);
            holder.btn_more = (ImageButton) convertview.findViewById(R.id.img_more_dmp);
            holder.btn_state = (ImageButton) convertview.findViewById(R.id.btn_state);
            // Storing the holder as the row's tag is what lets the else branch below recover it
            // when the list hands back a recycled view.
            convertview.setTag(holder);
        } else {
            holder = (ViewHolderOfUser) convertview.getTag();
        }

        // Runs for every row, fresh or recycled, so a recycled view never keeps the other mode's
        // icon or enabled state.
        if (isFromFragmentNewFunctionMain) {
            holder.btn_more.setEnabled(false);
            holder.btn_more.setImageResource(R.mipmap.img_map_blue);
        } else {
            holder.btn_more.setImageResource(R.mipmap.team_more_dmp);
            holder.btn_more.setEnabled(true);
        }
        // Reads the backing list directly rather than through getItem; a null entry skips all
        // binding but still gets a row click listener.
        final DepartmentUser user = list_user.get(position);
        //赋值操作
        if (user != null) {


            // A user counts as an active member only when the activation status is non-zero and
            // the confirm state is true; every other case falls through to the outside-member
            // icon.
            if (user.getActivationStatus() != 0 && user.isConfirmState()) {
                // Disabled members show only the disable icon, which opens the same menu as the
                // more button; the more button and both badges are hidden.
                if (user.isDisable()) {
                    //显示禁用图标
                    holder.btn_state.setVisibility(View.VISIBLE);
                    holder.btn_state.setImageResource(R.mipmap.img_team_disable);
                    holder.btn_state.setTag(position);
                    holder.btn_state.setOnClickListener(new onMoreClickListener(position));
                    holder.btn_more.setVisibility(View.GONE);
                    holder.img_manager.setVisibility(View.GONE);
                    holder.img_admin.setVisibility(View.GONE);
                } else {
                    //显示其他标记图标
                    holder.btn_state.setVisibility(View.GONE);
                    holder.btn_more.setVisibility(View.VISIBLE);
                    if (user.isAdmin()) {
                        holder.img_manager.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_manager.setVisibility(View.GONE);
                    }

                    if (user.isCaptain()) {
                        holder.img_admin.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_admin.setVisibility(View.GONE);
                    }
                }
            } else {
                //显示外出人员标记
                holder.btn_state.setVisibility(View.VISIBLE);
                // Members who are not activated or not confirmed get the outside icon, wired to
                // the same menu, and lose the more button and both badges.
                holder.btn_state.setImageResource(R.mipmap.img_team_outside);
                holder.btn_state.setTag(position);
                holder.btn_state.setOnClickListener(new onMoreClickListener(position));
                holder.btn_more.setVisibility(View.GONE);
                holder.img_admin.setVisibility(View.GONE);
                holder.img_manager.setVisibility(View.GONE);
            }

            //赋值加载头像RoundedImageView 圆形图片
            Glide.with(context).load(user.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_team_default_user).into(holder.starr_head);
            //用户名的赋值
            if (TextUtils.isEmpty(user.getFullName())) {
                // With no full name the nickname is shown in orange, so rows without a full name
                // stand out; a full name is shown in black.
                holder.StarrName.setText(user.getNickName());
                holder.StarrName.setTextColor(ContextCompat.getColor(context, R.color.orange));
            } else {
                holder.StarrName.setText(user.getFullName());
                holder.StarrName.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            //职称
            if (user.getJobTitle().equals("")) {
                holder.JobTitle.setText(context.getString(R.string.no_job_title));
            } else {
                holder.JobTitle.setText(user.getJobTitle());
            }

            //手机号
            holder.MobilePhone.setText(StringHelper.interceptAndReplaceChar(user.getMobilePhone(), 3, 7));
            // The tag keeps the row position, not the number, so onPhoneClick can find the user;
            // the visible text is the number passed through StringHelper with indices 3 and 7.
            holder.MobilePhone.setTag(position);
            holder.MobilePhone.setOnClickListener(onPhoneClick);

            //所在城市获取最新的位置信息
            String city = user.getLastCity();
            // A known city is coloured by how recent the last location is; with no city the
            // placeholder text always gets the grey background.
            if (!TextUtils.isEmpty(city)) {
                holder.LastCity.setText(city);
                //判断最新位置的时间显示颜色
                judgeLocationDate(user.getLastLocationDate(), holder.LastCity);
            } else {
                // The grey background is set here too because a recycled row may still carry a
                // blue background from an earlier user.
                holder.LastCity.setText(context.getString(R.string.no_Area));
                holder.LastCity.setBackgroundResource(R.drawable.corner_grey_3);
            }

            //显示第一个部门以及部门的数目
            if (user.getDepartments() != null && user.getDepartments().size() > 0) {
                // Only the first department's name is shown in the row; the full list is reached
                // through the count button or the name when there is more than one.
                int departmentCount = user.getDepartments().size();
                //设置第一个部门的名字
                holder.DepartName.setText(user.getDepartments().get(0).getName());

                // The count button and the name become clickable only with two or more
                // departments; with one the button is hidden.
                if (departmentCount > 1) {
                    holder.btn_count.setVisibility(View.VISIBLE);
                    holder.btn_count.setText(String.valueOf((departmentCount < 10) ? departmentCount : departmentCount * 10));
                    holder.DepartName.setTag(position);
                    holder.DepartName.setOnClickListener(onCountClickListener);
                    holder.btn_count.setTag(position);
                    holder.btn_count.setOnClickListener(onCountClickListener);

                } else {
                    holder.btn_count.setVisibility(View.GONE);
                }
            } else {
                holder.DepartName.setText("");
            }

            // Tags and listeners are rebound on every call because the same views are reused for
            // different positions as the list scrolls.
            holder.btn_more.setTag(position);
            holder.LastCity.setTag(position);
            //添加点击事件
            holder.btn_more.setOnClickListener(new onMoreClickListener(position));
            holder.LastCity.setOnClickListener(onCityTextClickListener);
        }

        // The listener captures the user bound above, so the row opens the screen for the user it
        // shows at the time of binding.
        if (isFromFragmentNewFunctionMain) {
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Location mode passes the user's id as memberId together with the user's own
                    // orgId.
                    Intent intent = new Intent(context, ActivityShowLocation.class);
                    intent.putExtra("memberId", user.getUserId());
                    intent.putExtra("orgId", user.getOrgId());
                    context.startActivity(intent);
                }
            });
        } else {
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Chat is opened with delete-friend hidden and phone support on, and it
                    // carries the user's id, display name and mobile number.
                    Intent intent = new Intent(context, ChatActivity.class);

                    intent.putExtra("isHideDeleFriend", true);
                    intent.putExtra("userId", user.getUserId());
                    // Unlike the row label, chat prefers the nickname and falls back to the full
                    // name only when the nickname is empty.
                    String nickname = "";
                    if (!TextUtils.isEmpty(user.getNickName())) {
                        nickname = user.getNickName();
                    } else {
                        nickname = user.getFullName();
                    }

                    intent.putExtra("nickName", nickname);
                    intent.putExtra("isSupportTel", true);
                    intent.putExtra("phone", user.getMobilePhone());
                    // 判断是否登录，未登录时先登录再进入聊天

                    if (HXHelper.getInstance().isLoggedIn()) {
                        context.startActivity(intent);
                    } else {
                        ((ActivityFocusUserList) context).ShowLoading(context.getString(R.string.Is_landing));
                        // When the chat service is not logged in, a loading dialog is shown
                        // through the ActivityFocusUserList cast, then a login is started.
                        HuanxinLoginHelper hx = new HuanxinLoginHelper(context);
                        // The callback dismisses the loading dialog and only then starts the chat,
                        // so the screen opens after the login attempt returns.
                        hx.login(new HuanxinLoginHelper.closeDialog() {
                            @Override
                            public void closeMyDialog() {
                                ((BaseActivity) context).dismissDialog();
                                context.startActivity(intent);
                            }
                        });
                    }
                }
            });
        }

        return convertview;
    }

    public void deleUser(int position) {
        // Removes by index, so the caller's position must match the current list; rows after it
        // shift up one and the refresh rebinds their positions.
        list_user.remove(position);
        notifyDataSetChanged();
    }


    /**
     * 上次位置时间判断
     *
     * @param lastLocationDate 最近的位置获取时间
     * @param textView         控件
     */
    private void judgeLocationDate(String lastLocationDate, TextView textView) {
        // Age of the last location fix in milliseconds, now minus the parsed time.
        long time;
        // No timestamp means the fix age is unknown, so the label is grey.
        if (lastLocationDate == null) {
            textView.setBackgroundResource(R.drawable.corner_grey_3);
        } else {
            try {
                // Expects local-time strings such as 2020-01-02T03:04:05.678, parsed in the
                // device's default time zone; any other shape throws ParseException.
                time = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).parse(lastLocationDate).getTime();
            } catch (ParseException e) {
                // On a parse failure time is set to 0, which also falls into the grey branch
                // below, so the grey background is just set a second time.
                textView.setBackgroundResource(R.drawable.corner_grey_3);
                time = 0L;
            }

            // Zero or negative means the fix is now or in the future by the device clock, and such
            // values are shown grey rather than fresh.
            if (time <= 0) {
                textView.setBackgroundResource(R.drawable.corner_grey_3);
            } else {
                // Thresholds are 3,600,000 ms (one hour) and 14,400,000 ms (four hours). A fix 30
                // minutes old gives 1,800,000 and turns blue; one 2 hours old gives 7,200,000 and
                // turns light blue; one 5 hours old turns grey.
                if (time < 1000 * 60 * 60) {
                    //小于一个小时
                    textView.setBackgroundResource(R.drawable.corner_blue_3);
                } else if (time < 1000 * 60 * 60 * 4) {
                    //大于一小时 小于四小时
                    textView.setBackgroundResource(R.drawable.corner_light_blue_3);
                } else {
                    //大于四小时
                    textView.setBackgroundResource(R.drawable.corner_grey_3);
                }
            }
        }
    }

    /**
     * 初始化操作菜单
     */
    private void initDialog(final int position) {
        // Builds a fresh sheet on each tap with six items in fixed order: calendar, sign history,
        // location history, recent travel, position and unfollow. Each handler reads
        // list_user.get(position) only when clicked.
        new ActionSheetDialog(context)
                .addSheetItem(context.getString(R.string.field_calendar), ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int j) {
                                //外出日历

                                Intent intent;

                                intent = new Intent(context, ActivityCalendar.class);
                                // Hands the whole DepartmentUser object to the calendar screen as
                                // an extra, not just its id.
                                intent.putExtra("DepartmentUser", list_user.get(position));
                                context.startActivity(intent);
                            }
                        })

                //固定菜单
                .addSheetItem(context.getString(R.string.sign_history), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {

                                // Sign history asks for search-date set 2 and which 2, along with
                                // the user's id, display name and own orgId.
                                Intent intent =new Intent(context, ActivityListDmtjPerson.class);
                                intent.putExtra("userId", list_user.get(position).getUserId());
                                String userName = "";
                                // Name priority here is the chat nickname first, then the full
                                // name, then the nickname, which differs from both the row label
                                // and the chat title.
                                if (!TextUtils.isEmpty(list_user.get(position).getEasemobNickName())) {
                                    userName = list_user.get(position).getEasemobNickName();
                                } else if (!TextUtils.isEmpty(list_user.get(position).getFullName())) {
                                    userName = list_user.get(position).getFullName();
                                } else {
                                    userName = list_user.get(position).getNickName();
                                }
                                intent.putExtra("userName", userName);
                                intent.putExtra("SearchDateSet", 2);
                                intent.putExtra("which", 2);
                                intent.putExtra("orgId", list_user.get(position).getOrgId());
                                context.startActivity(intent);
                            }
                        })

                .addSheetItem(context.getString(R.string.location_history), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                //外勤历史轨迹
                                Intent intent;
                                intent = new Intent(context, ActivityReportHistory.class);

                                // Location history passes the user and its organisation and sets
                                // onlyDateSelect to true.
                                intent.putExtra("userId", list_user.get(position).getUserId());
                                intent.putExtra("orgId", list_user.get(position).getOrgId());
                                intent.putExtra("onlyDateSelect", true);
                                context.startActivity(intent);
                            }
                        })

                .addSheetItem(context.getString(R.string.recent_travel_history), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            // This item is built with the negated purviewResult from
                            // setListAndRefresh as an extra argument, so the permission flag given
                            // at load time reaches this one menu entry.
                            @Override
                            public void onClick(int i) {
                                Intent intent = new Intent(context, ActivityRecentTravelHistory.class);
                                intent.putExtra("orgId", list_user.get(position).getOrgId());
                                intent.putExtra("userId", list_user.get(position).getUserId());
                                context.startActivity(intent);
                            }
                        }, !purviewResult)


                .addSheetItem(context.getString(R.string.position_locus), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        //查看位置

                        Intent intent = new Intent(context, ActivityShowLocation.class);
                        // Unlike the other items, the organisation id comes from the currently
                        // selected organisation in UserUtil, not from the listed user's own orgId.
                        intent.putExtra("memberId", list_user.get(position).getUserId());
                        intent.putExtra("orgId", UserUtil.getSelectOrg(context).getOrgId());
                        context.startActivity(intent);
                    }
                })


                //取消关注
                .addSheetItem(context.getString(R.string.dele_focus_user), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    // Unfollowing is handed to the host activity with the user's id, orgId and row
                    // position; deleUser is what takes a row out of this adapter's list.
                    @Override
                    public void onClick(int i) {
                        ((ActivityFocusUserList) context).deleteFocusUser(list_user.get(position).getUserId(), list_user.get(position).getOrgId(), position);
                    }
                }).builder().show();

    }

    @Override
    public boolean isEmpty(List list) {
        // Treats both null and a zero-size list as empty, so callers can test server lists without
        // a separate null check.
        return !(list != null && list.size() > 0);
    }

    /**
     * 判断隐藏对员工操作的删除
     */
    private boolean isHideUserDelete(DepartmentUser user, PurviewSingle userSinglePurview) {
        // A user with no departments keeps the default true, so the delete action counts as
        // hidden.
        boolean flag = true;
        if (!isEmpty(user.getDepartments())) {
            flag = true;
            // Once one department returns false, flag stays false for the rest of the loop, so the
            // result is true only if delete is hidden for every department. With departments [A,
            // B] where only B is in range, the result is false.
            for (DepartmentBase department : user.getDepartments()) {
                boolean hideDeleteItem = isHideDeleteItem(userSinglePurview, department.getDepartId(), user);
                if (hideDeleteItem && flag) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }

        return flag;
    }

    /**
     * 判断是否隐藏条目的删除
     */
    private boolean isHideDeleteItem(PurviewSingle userSinglePurview, String DepartId, DepartmentUser user) {
        // Without the delete permission itself the answer is hide, whatever ranges are set.
        if (!userSinglePurview.disable.isHasPurview()) {
            //未配置删除权限 不显示删除
            return true;
        }

        // Gets past the outer check only when delete ranges exist or the target is the logged-in
        // user; an empty range for someone else means hide.
        if (!isEmpty(userSinglePurview.disable.getRanges()) || user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
            // Branch order matters: empty ranges plus self shows; "-1" in the ranges stands for
            // every department and shows; the exact department id shows; self with non-matching
            // ranges still shows; anything else hides.
            if (isEmpty(userSinglePurview.disable.getRanges()) && user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                //未配置部门范围，但删除的是自己，显示按钮
                return false;
            } else if (!isEmpty(userSinglePurview.disable.getRanges()) && userSinglePurview.disable.getRanges().contains("-1")) {
                //包含所有部门，显示删除按钮
                return false;
            } else if (!isEmpty(userSinglePurview.disable.getRanges()) && userSinglePurview.disable.getRanges().contains(DepartId)) {
                //有这个部门的权限，显示按钮
                return false;
            } else if (!isEmpty(userSinglePurview.disable.getRanges()) && user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                //删除的是自己，显示删除按钮
                return false;
            } else {
                //没有找到与之相匹配的，不显示删除按钮
                return true;
            }
        } else {
            //未配置部门范围且不是自己，不显示删除
            return true;
        }
    }

    /**
     * 判断隐藏对员工操作的修改
     */
    private boolean isHideUserEdit(DepartmentUser user, PurviewSingle userSinglePurview) {
        // Same all-departments rule as the delete check, applied to the edit permission: true only
        // when edit is hidden for every department, and true for users with no departments.
        boolean flag = true;
        if (!isEmpty(user.getDepartments())) {
            flag = true;
            for (DepartmentBase departmentBase : user.getDepartments()) {
                boolean hideDeleteItem = isHideEditItem(userSinglePurview, departmentBase.getDepartId(), user);
                if (hideDeleteItem && flag) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 判断是否隐藏条目的修改
     */
    private boolean isHideEditItem(PurviewSingle userSinglePurview, String DepartId, DepartmentUser user) {

        // Edit uses the same decision order as delete, only reading the edit permission and its
        // ranges.
        if (!userSinglePurview.edit.isHasPurview()) {
            //未配置修改权限 不显示修改
            return true;
        }

        // With no edit ranges configured, only the logged-in user's own row can show edit.
        if (!isEmpty(userSinglePurview.edit.getRanges()) || user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
            if (isEmpty(userSinglePurview.edit.getRanges()) && user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                //未配置部门范围，但修改的是自己，显示按钮
                return false;
            } else if (!isEmpty(userSinglePurview.edit.getRanges()) && userSinglePurview.edit.getRanges().contains("-1")) {
                //包含所有部门，显示修改按钮
                return false;
            } else if (!isEmpty(userSinglePurview.edit.getRanges()) && userSinglePurview.edit.getRanges().contains(DepartId)) {
                //有这个部门的权限，显示按钮
                return false;
            } else if (!isEmpty(userSinglePurview.edit.getRanges()) && user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                //修改的是自己，显示修改按钮
                return false;
            } else {
                //没有找到与之相匹配的，不显示修改按钮
                return true;
            }
        } else {
            //未配置部门范围且不是自己，不显示修改
            return true;
        }
    }

    /**
     * 判断隐藏对员工操作的查看
     */
    private boolean isHideUserView(DepartmentUser user, PurviewSingle userSinglePurview) {
        // Same folding as the delete and edit checks: a single department where viewing is allowed
        // makes the whole result false.
        boolean flag = true;
        if (!isEmpty(user.getDepartments())) {
            flag = true;
            for (DepartmentBase department : user.getDepartments()) {
                boolean hideDeleteItem = isHideViewItem(userSinglePurview, department.getDepartId(), user);
                if (hideDeleteItem && flag) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 判断是否隐藏条目的查看
     */
    private boolean isHideViewItem(PurviewSingle userSinglePurview, String DepartId, DepartmentUser user) {
        {
            // View checks mirror the delete and edit ones, reading the view permission; the extra
            // braces around the body change nothing.
            if (!userSinglePurview.view.isHasPurview()) {
                //未配置查看权限 不显示查看
                return true;
            }

            // Ranges containing "-1" or the given department id show the view action, and so does
            // the logged-in user's own row in any case.
            if (!isEmpty(userSinglePurview.view.getRanges()) || user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                if (isEmpty(userSinglePurview.view.getRanges()) && user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                    //未配置部门范围，但查看的是自己，显示按钮
                    return false;
                } else if (!isEmpty(userSinglePurview.view.getRanges()) && userSinglePurview.view.getRanges().contains("-1")) {
                    //包含所有部门，显示查看按钮
                    return false;
                } else if (!isEmpty(userSinglePurview.view.getRanges()) && userSinglePurview.view.getRanges().contains(DepartId)) {
                    //有这个部门的权限，显示按钮
                    return false;
                } else if (!isEmpty(userSinglePurview.view.getRanges()) && user.getUserId().equals(UserUtil.getUser(context).getUserId())) {
                    //查看的是自己，显示查看按钮
                    return false;
                } else {
                    //没有找到与之相匹配的，不显示查看按钮
                    return true;
                }
            } else {
                //未配置部门范围且不是自己，不显示查看
                return true;
            }
        }
    }
}
