/*
 * Backs an expandable menu list. Each group row shows an icon, a title, an expand indicator and an
 * unread dot, and each group has a single child row: a four-column grid of that group's menu
 * items. The group lists (titles, icons) and the per-group child lists (names, icons, counts) are
 * parallel and indexed by group position, so the constructor's lists must match in size and order.
 * A tap on a grid cell goes from the grid's listener to onGridItemClick, which looks up the tapped
 * cell's icon resource id and starts the activity mapped to it. setEpList supplies the company
 * list that only the new-publish shortcut forwards.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPerson;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityDataTotal;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityDataTotalTasks;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySearchNotGivenUpdatePoint;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityStoreReportManage;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySalesManManager;
import com.rensarel.smarttradetwo.activity.businessandmapnew.ActivityShManage;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityLotteryMain;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityMyLottery;
import com.rensarel.smarttradetwo.activity.customer.ActivityListOrgCustomer;
import com.rensarel.smarttradetwo.activity.customer.ActivitySomeOneSCustomer;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.group_administration.ActivityGroupList;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseRentOrders;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.activity.lswl.ActivitySMSCodeEntry;
import com.rensarel.smarttradetwo.activity.order_center.ActivityOrderHotelAndFlight;
import com.rensarel.smarttradetwo.activity.order_center.order_distribution.ActivityOrderDistribution;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftMain;
import com.rensarel.smarttradetwo.activity.order_center.order_help.ActivityOrderHelpMain;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelMain;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityMyOverTimeAttendance;
import com.rensarel.smarttradetwo.activity.overtime_attendance.ActivityOverTimeAttendanceManage;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenterNew;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterNewEnterprise;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOkNext;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityRetailBookingList;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewCenterMain;
import com.rensarel.smarttradetwo.activity.review_center.ActivityReviewHistory;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.team.ActivityReportStatistics;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamPowerMain;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseMyCompany;
import com.rensarel.smarttradetwo.activity.user.ActivityEditMyInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityFunctionConfiguration;
import com.rensarel.smarttradetwo.activity.user.ActivityMyTravel;
import com.rensarel.smarttradetwo.activity.user.ActivityTravelPolicyList;
import com.rensarel.smarttradetwo.activity.user.ActivityTravelStatistics;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.UnreadRemindView;

import java.util.ArrayList;

public class AdapterExpandableFragmentMy extends BaseExpandableListAdapter {
    /**
     * Group titles. Their size is the group count, and each index also selects an entry in every
     * other list below.
     */
    private ArrayList<String> ctvGroupItems;
    /**
     * Drawable resource ids for the group row icons, one per group title.
     */
    private ArrayList<Integer> groupItemIcons;
    /**
     * For each group, the drawable resource ids of its grid items. Besides supplying the images,
     * these ids are the keys onGridItemClick switches on to decide which screen to open.
     */
    private ArrayList<ArrayList<Integer>> menuChildIconLists;
    /**
     * For each group, the labels of its grid items, in the same order as the icon ids.
     */
    private ArrayList<ArrayList<String>> menuChildNameLists;
    /**
     * For each group, one count per grid item; any positive value in a group lights that group's
     * unread dot.
     */
    private ArrayList<ArrayList<Integer>> menuChildCountLists;
    /**
     * Host activity used to inflate views, load drawables and start activities; results from
     * startActivityForResult return to it.
     */
    private BaseActivity context;
    /**
     * Current user, read again from the application object at the start of every grid click,
     * before the cases that need its id or name.
     */
    private User user;
    /**
     * Companies forwarded to the new-publish screen; stays null until setEpList is called.
     */
    private ArrayList<EPBase> list_ep;

    /**
     * Stores the lists by reference without copying, so later changes the caller makes to them are
     * visible to this adapter.
     */
    public AdapterExpandableFragmentMy(Context context,
                                       ArrayList<String> ctvGroupItems,
                                       ArrayList<Integer> groupItemIcons,
                                       ArrayList<ArrayList<String>> menuChildNameLists,
                                       ArrayList<ArrayList<Integer>> menuChildIconLists,
                                       ArrayList<ArrayList<Integer>> menuChildCountLists) {
        this.groupItemIcons = groupItemIcons;
        this.ctvGroupItems = ctvGroupItems;
        this.menuChildIconLists = menuChildIconLists;
        this.menuChildNameLists = menuChildNameLists;
        this.menuChildCountLists = menuChildCountLists;
        // Because of this cast, the context passed in must be a BaseActivity; any other Context
        // fails here with a ClassCastException.
        this.context = (BaseActivity) context;

    }

    @Override
    public int getGroupCount() {
        return ctvGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: that single child row is the grid holding every menu item of
        // the group.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return ctvGroupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Since childPosition can only be 0, this returns the first item name of the group.
        return menuChildNameLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0, as each group has only one child.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not declared stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh holder is created on every call, but it is replaced by the tagged one when a
        // view is recycled.
        GroupViewHolder viewHolder = new GroupViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_fragment_my, parent, false);
            viewHolder.ctvGroupItem = (CheckedTextView) convertView.findViewById(R.id.ctv_group_item);
            viewHolder.view_count = (UnreadRemindView) convertView.findViewById(R.id.view_count);
            viewHolder.ctv = (CheckedTextView) convertView.findViewById(R.id.ctv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        Drawable drawableLeft = ContextCompat.getDrawable(context, groupItemIcons.get(groupPosition));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without this the icon would have empty bounds and not appear.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        viewHolder.ctvGroupItem.setCompoundDrawables(drawableLeft, null, null, null);
        // The second CheckedTextView mirrors the expanded state, giving the row its open/closed
        // indicator.
        viewHolder.ctv.setChecked(isExpanded);
        // Scans the group's counts and stops at the first positive one. For counts [0, 3, 0] the
        // flag turns true at the second item; an empty list or all zeros leaves it false.
        boolean show_cuont = false;
        for (Integer count : menuChildCountLists.get(groupPosition)) {
            if (count > 0) {
                show_cuont = true;
                break;
            }
        }
        // The dot only signals presence: it gets 1 whenever any count is positive, never the
        // actual total, so [2, 5] still shows 1.
        viewHolder.view_count.setUnreadCount(show_cuont ? 1 : 0);
        viewHolder.ctvGroupItem.setText(ctvGroupItems.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ArrayList<String> menuChildName = menuChildNameLists.get(groupPosition);
        ArrayList<Integer> menuChildIcon = menuChildIconLists.get(groupPosition);
        ArrayList<Integer> menuChildCount = menuChildCountLists.get(groupPosition);
        MyGridView myGridView = new MyGridView(context);
        MyMenuAdapter myMenuAdapter = new MyMenuAdapter(context, menuChildName, menuChildIcon, menuChildCount);
        // Four columns per row, so a group with 9 items lays out as three rows of 4, 4 and 1.
        myGridView.setNumColumns(4);
        myGridView.setVerticalSpacing(1);
        myGridView.setSelector(R.drawable.listview_selector);
        myGridView.setAdapter(myMenuAdapter);
        // Cell clicks are handled here rather than by the expandable list, pairing the group
        // captured in this call with the tapped cell's position in the grid.
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onGridItemClick(groupPosition, position);
            }
        });
        return myGridView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false stops the expandable list from treating the child row as selectable;
        // interaction goes through the grid's own click listener instead.
        return false;
    }

    /**
     * Holds the title view, the unread dot and the expand indicator of one group row.
     */
    class GroupViewHolder {
        public CheckedTextView ctvGroupItem;
        UnreadRemindView view_count;
        CheckedTextView ctv;
    }

    /**
     * Only the new-publish case reads this list, so it has to be set before that icon is tapped
     * for the extra to carry any companies.
     */
    public void setEpList(ArrayList<EPBase> list_ep) {
        this.list_ep = list_ep;
    }

    /*******
     * The following code is the scheduling execution method for the click event of each module of "My"
     *********/
    public void onGridItemClick(int groupPosition, int childPosition) {
        Intent intent;
        // Fetched again on each click, so the user-specific cases below use the user currently
        // held by the application object rather than one captured earlier.
        user = BaseApplication.getInstance().getUser_2();
        // Routing keys on the icon resource id at the tapped position, not on the label or
        // position. Reordering items therefore moves their screens with them, two items sharing an
        // icon open the same screen, and an icon with no case does nothing. The case labels
        // compile only because the R.mipmap ids are constant fields.
        switch (menuChildIconLists.get(groupPosition).get(childPosition)) {
            /****** My Company **********/
            case R.mipmap.img_company_customer:
                intent = new Intent(context, ActivityListOrgCustomer.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_company_card:
                intent = new Intent(context, ActivityChooseMyCompany.class);
                // The same chooser activity is also opened by both push items below, each with a
                // different fromWhere value.
                intent.putExtra("fromWhere", "ActivityCompanyInfoEdit");
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_company_chat_manager:
                intent = new Intent(context, ActivityGroupList.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_company_travel:
                context.startActivity(new Intent(context, ActivityTravelPolicyList.class));
                break;
            case R.mipmap.img_my_company_overtime_management:
                context.startActivity(new Intent(context, ActivityOverTimeAttendanceManage.class));
                break;
            case R.mipmap.img_my_company_count:
                intent = new Intent(context, ActivityTeamDmtj.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_company_travel_statistics:
                context.startActivity(new Intent(context, ActivityTravelStatistics.class));
                break;
            case R.mipmap.img_my_company_location:
                intent = new Intent(context, ActivityReportStatistics.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_company_purview:
                context.startActivity(new Intent(context, ActivityTeamPowerMain.class));
                break;
            case R.mipmap.img_function_configuration:
                context.startActivity(new Intent(context, ActivityFunctionConfiguration.class));
                break;
            case R.mipmap.img_my_company_lottery:
                // The lottery main screen is opened from this company icon with IsAdmin set to 1.
                context.startActivity(new Intent(context, ActivityLotteryMain.class).putExtra("IsAdmin", 1));
                break;
            case R.mipmap.img_my_company_call:
                intent = new Intent(context, ActivityGetSignSetList.class);
                context.startActivity(intent);
                break;
            /****** My Business and Map **********/
            case R.mipmap.img_my_store_count:
                // The business-and-map items start their screens without extras, except the
                // visiting plan, which passes fromWhere.
                context.startActivity(new Intent(context, ActivityDataTotal.class));
                break;
            case R.mipmap.img_my_store_report:
                context.startActivity(new Intent(context, ActivityStoreReportManage.class));
                break;
            case R.mipmap.img_my_store_manage:
                context.startActivity(new Intent(context, ActivityShManage.class));
                break;
            case R.mipmap.img_my_store_salesman:
                context.startActivity(new Intent(context, ActivitySalesManManager.class));
                break;
            case R.mipmap.img_my_user_visit:
                intent = new Intent(context, ActivityDataTotalTasks.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_visiting_plan:
                intent = new Intent(context, ActivitySaleManTasks.class);
                intent.putExtra("fromWhere", "FragmentMy");
                context.startActivity(intent);
                break;

            /****** My Order **********/
            case R.mipmap.img_my_order_center_distribution_order:
                context.startActivity(new Intent(context, ActivityOrderDistribution.class));
                break;
            case R.mipmap.img_my_order_hotel:
                // Hotel and flight orders share one activity; only the type extra differs, taken
                // from its TYPE_HOTEL and TYPE_FLIGHT constants.
                context.startActivity(new Intent(context, ActivityOrderHotelAndFlight.class).putExtra("type", ActivityOrderHotelAndFlight.TYPE_HOTEL));
                break;
            case R.mipmap.img_my_order_plane:
                context.startActivity(new Intent(context, ActivityOrderHotelAndFlight.class).putExtra("type", ActivityOrderHotelAndFlight.TYPE_FLIGHT));
                break;
            case R.mipmap.img_my_short_rent:
                context.startActivity(new Intent(context, ActivityHouseRentOrders.class));
                break;
            case R.mipmap.img_my_order_gift:
                context.startActivity(new Intent(context, ActivityOrderGiftMain.class));
                break;
            case R.mipmap.img_my_retail_book:
                context.startActivity(new Intent(context, ActivityRetailBookingList.class));
                break;
            /****** My Review **********/
            case R.mipmap.img_my_approval_underway:
                intent = new Intent(context, ActivityReviewCenterMain.class);
                // Opens the review center with the fromWhere value for the user's own
                // applications; the waiting-approval case below opens the same activity with a
                // different value.
                intent.putExtra("fromWhere", "ActivityReviewCenterMain_FragmentMyApplicationList");
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_approval_history:
                intent = new Intent(context, ActivityReviewHistory.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_approval_wait:
                intent = new Intent(context, ActivityReviewCenterMain.class);
                intent.putExtra("fromWhere", "ActivityReviewCenterMain_FragmentWaittingMeToReview");
                // Started for a result under MY_WAIT_ME_APPROVAL, so the host activity's
                // onActivityResult receives it when that screen finishes. This is the only case
                // here that asks for a result.
                context.startActivityForResult(intent, ActivityRequestCode.MY_WAIT_ME_APPROVAL);
                break;
            /****** My Publish **********/
            case R.mipmap.img_my_publish_new:
                intent = new Intent(context, ActivityPublishCenterNew.class);
                // Passes the list last given to setEpList, which is null if that was never called.
                intent.putExtra("list_ep", list_ep);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_publish_finished:
                // Finished publications reuse the publish center with isMyPublish set to true.
                context.startActivity(new Intent(context, ActivityPublishCenter.class).putExtra("isMyPublish", true));
                break;

            /****** My **********/
            case R.mipmap.img_my_user_travel:
                context.startActivity(new Intent(context, ActivityMyTravel.class));
                break;
            case R.mipmap.img_overtime_attendance:
                context.startActivity(new Intent(context, ActivityMyOverTimeAttendance.class));
                break;
            case R.mipmap.img_my_user_mine:
                context.startActivity(new Intent(context, ActivityEditMyInfo.class));
                break;
            case R.mipmap.img_my_user_manage:
                intent = new Intent(context, ActivitySomeOneSCustomer.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_register:
                // The application's register flag is cleared before either registration screen
                // opens, here and in the join case below.
                BaseApplication.getInstance().setRegister(false);
                intent = new Intent(context, ActivityRegisterNewEnterprise.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_location:
                intent = new Intent(context, ActivityReportHistory.class);
                // Relies on the user read at the top of this method; the sign case below reads the
                // same field.
                intent.putExtra("userId", user.getUserId());
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_lottery:
                context.startActivity(new Intent(context, ActivityMyLottery.class));
                break;
            case R.mipmap.img_my_points_payment:
                intent = new Intent(context, ActivitySearchNotGivenUpdatePoint.class);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_join:
                BaseApplication.getInstance().setRegister(false);
                intent = new Intent(context, ActivityRegisterPersonalOkNext.class);
                intent.putExtra("Tag", 1);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_sign:
                intent = new Intent(context, ActivityListDmtjPerson.class);
                // Opens the personal attendance list for the current user, passing the id and full
                // name along with fixed SearchDateSet and which values.
                intent.putExtra("userId", user.getUserId());
                intent.putExtra("userName", user.getFullName());
                intent.putExtra("SearchDateSet", 2);
                intent.putExtra("which", 1);
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_user_sms:
                context.startActivity(new Intent(context, ActivitySMSCodeEntry.class));
                break;
            case R.mipmap.img_my_user_received:
                context.startActivity(new Intent(context, ActivityReceiveGift.class));
                break;
            case R.mipmap.img_my_push_send: //SendPushNotifications
                intent = new Intent(context, ActivityChooseMyCompany.class);
                // Sends the chooser a push-centre target plus a fixed operateId; the settings case
                // below follows the same pattern with its own target and id.
                intent.putExtra("fromWhere", "ActivityPushCentre");
                intent.putExtra("operateId", "0543DD20-8B53-4FC3-B49A-6021A76AC57C");
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_push_set: //SetPushNotificationsReceptivity
                intent = new Intent(context, ActivityChooseMyCompany.class);
                intent.putExtra("fromWhere", "ActivityEnterprisePushList");
                intent.putExtra("operateId", "054EBAAA-6968-4A76-AB4E-8166305656B2");
                context.startActivity(intent);
                break;
            case R.mipmap.img_my_help_association_hotel:
                context.startActivity(new Intent(context, ActivityOrderHelpHotelMain.class));
            	break;
            case R.mipmap.img_my_order_help:
                context.startActivity(new Intent(context, ActivityOrderHelpMain.class));
                break;
        }
    }
}
