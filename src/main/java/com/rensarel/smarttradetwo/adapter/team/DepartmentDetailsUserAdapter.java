/*
 * Turns a department's member list into one flat ListView with two row kinds: a group header row
 * followed by the members in that group. Members are grouped by job title, or by last city when
 * the order type is 2 or 6. The setListAndRefresh overloads, addListAndRefresh and
 * deleteAndRefreshUser all rebuild the list_titles groups and the cached row count len before
 * notifying. getView, the click listeners and the network calls all map a flat position back to a
 * group and member through the same header arithmetic, so they depend on list_titles matching what
 * is displayed. Each member row opens a permission-gated action sheet whose entries either start
 * other activities or post JSON requests and then update the list.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.push_center.ActivityAddEnterprisePush;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDepartment;
import com.rensarel.smarttradetwo.activity.team.ActivityDepartmentDetails;
import com.rensarel.smarttradetwo.activity.team.ActivityEditUser;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.team_field_manage.ActivityRecentTravelHistory;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentMemberOper;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.Role;
import com.rensarel.smarttradetwo.myenum.DataOper;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog.OnSheetItemClickListener;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog.SheetItemColor;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat row layout for group sizes 2 and 3: header at 0, members at 1–2, header at 3, members at
 * 4–6, so getCount is 5 + 2 = 7.
 */
public class DepartmentDetailsUserAdapter extends BaseAdapter {
	
	private final int TYPE_TITLE = 0;
	private final int TYPE_USER = 1;
	private List<DepartmentUser> list_users;
	private List<DepartmentMemberOper> listChanged;
	private List<Title> list_titles = new ArrayList<Title>();
	private BaseActivity context;
	private LayoutInflater inflater;
	/**
	 * Cached getCount value: the total number of members plus one header per group. Every rebuild
	 * path must recompute it together with list_titles.
	 */
	private int len = 0;

	/**
	 * When false, the member "more" button is hidden and the state button is disabled. The second
	 * setListAndRefresh and setListChanged set it.
	 */
	private boolean opeVisible = true;
	private Department department;
	private EPBase orgInfo;
	/**
	 * A non-null value marks the permission mode; only then do member taps open the action sheet.
	 * The listChanged overload resets it to null, and deleteAndRefreshUser uses that null to pick
	 * which overload rebuilds the list.
	 */
	private PurviewResult purviewResult;
	/**
	 * Selects both the grouping key in addUserToTitles and the badge text in getView. 2 and 6
	 * group by city and show the job title; 1 and 5 group by job title and show the city.
	 */
	private int mOrderType = 1;
	private String mEpBaseInfos;
	private int orgIndex;

	public DepartmentDetailsUserAdapter(BaseActivity context, Department department, EPBase orgInfo) {
		this.department = department;
		this.orgInfo = orgInfo;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	public DepartmentDetailsUserAdapter(BaseActivity context, Department department, EPBase orgInfo,String epBaseInfos,int orgIndex) {
		this.department = department;
		this.orgInfo = orgInfo;
		this.context = context;
		this.mEpBaseInfos=epBaseInfos;
		this.orgIndex=orgIndex;
		inflater = LayoutInflater.from(context);
	}


	/**
	 * Permission mode: stores the member list by reference, then regroups every member from
	 * scratch in list order, so groups appear in the order their first member is seen.
	 */
	public void setListAndRefresh(List<DepartmentUser> list_users, PurviewResult purviewFramework, int orderType) {
		this.purviewResult = purviewFramework;
		this.list_users = list_users;
		this.mOrderType = orderType;
		
		//清空titles
		len = 0;
		// A fresh list is needed because addUserToTitles only appends to existing groups and never
		// clears them.
		this.list_titles = new ArrayList<Title>();
		//生产titles
		if (!isEmpty(list_users)) {
			for (DepartmentUser user : list_users) {
				addUserToTitles(user);
			}
			len += list_users.size();
		}
		if (!isEmpty(list_titles)) {
			len += list_titles.size();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Change-set mode: drops members marked deleted in listChanged, then regroups the rest.
	 * Clearing purviewResult turns off the action sheet for every row.
	 */
	public void setListAndRefresh(List<DepartmentUser> list_users, List<DepartmentMemberOper> listChanged, boolean opeVisible) {
		this.list_users = list_users;
		this.listChanged = listChanged;
		this.opeVisible = opeVisible;
		this.purviewResult = null;
		
		//清空titles
		len = 0;
		this.list_titles = new ArrayList<Title>();
		//生产titles
		if (!isEmpty(listChanged)) {
			// dealList removes entries from the same list object the caller passed in, so the
			// caller sees the removals too.
			dealList();
		}
		if (!isEmpty(list_users)) {
			for (DepartmentUser user : list_users) {
				addUserToTitles(user);
			}
			len += list_users.size();
		}
		if (!isEmpty(list_titles)) {
			len += list_titles.size();
		}
		notifyDataSetChanged();
	}
	/**
	 * Reapplies a new change set to the current members and always turns the row operations off.
	 */
	public void setListChanged(List<DepartmentMemberOper> listChanged) {
		setListAndRefresh(list_users, listChanged, false);
		
	}
	
	/**
	 * Paging append: requires that a setListAndRefresh call already set list_users. Only the new
	 * members are grouped; each joins an existing group when its title matches, otherwise it
	 * starts a new group at the end.
	 */
	public void addListAndRefresh(List<DepartmentUser> users) {
		if (!isEmpty(users)) {
			len = 0;
			list_users.addAll(users);
			for (DepartmentUser user : users) {
				addUserToTitles(user);
			}
			// len is rebuilt from the full totals, not incremented, so adding 3 users to 7 users
			// in 2 groups gives 10 + the new group count.
			len += list_users.size();
			if (!isEmpty(list_titles)) {
				len += list_titles.size();
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes each member whose userId matches a change entry whose operation equals
	 * DataOper.Delete's key. Other operation kinds leave the member in place.
	 */
	private void dealList() {
		Iterator<DepartmentUser> iterator = list_users.iterator();
		while (iterator.hasNext()) {
			DepartmentUser user = iterator.next();
			for (DepartmentMemberOper bean : listChanged) {
				if (bean.getUserId().equals(user.getUserId()) && bean.getOper() == DataOper.Delete.getKey()) {
					// Removal goes through the iterator so the loop over list_users can keep going
					// after removing an element.
					iterator.remove();
				}
			}
		}
	}
	@Override
	public int getCount() {
		return len;
	}

	/**
	 * Two kinds, header and member, so ListView recycles only rows of the same kind, and the
	 * holder cast in getView matches the tag.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Rebuilds each group's header position by summing the previous groups' sizes plus one. With
	 * sizes 2 and 3 the headers are at 0 and 3, so 3 is TYPE_TITLE and 4 is TYPE_USER. The cost
	 * grows with the square of the group count per call.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		if (list_titles != null) {
			for (int i = 0; i < list_titles.size(); i++) {
				int tPosition = 0;
				for (int j = 0; j < i; j++) {
					tPosition += (list_titles.get(j).users.size() + 1);
				}
				if (position == tPosition) {
					return TYPE_TITLE;
				}
			}
			// Reached only when list_titles is non-null, so -1 comes back only when it is null.
			type = TYPE_USER;
		}
		return type;
		
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Row binding: the type decides which layout and holder to use, then the row is filled in from
	 * its group's title or from the member looked up by position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);

		ViewHolderOfTitle viewHolderOfTitle = null;
		ViewHolderOfUser viewHolderOfUser = null;
		if (convertView == null) {
			switch (type) {
			case TYPE_TITLE:
				convertView = inflater.inflate(R.layout.item_adapter_team_dpm_details_type_title, parent, false);
				viewHolderOfTitle = new ViewHolderOfTitle();
				viewHolderOfTitle.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(viewHolderOfTitle);
				break;
			case TYPE_USER:
				convertView = inflater.inflate(R.layout.item_adapter_team_dpm_details_type_user, parent, false);
				viewHolderOfUser = new ViewHolderOfUser();
				viewHolderOfUser.img_head = (ImageView) convertView.findViewById(R.id.img_head);
				viewHolderOfUser.btn_state = (ImageButton) convertView.findViewById(R.id.btn_state);
				viewHolderOfUser.btn_more = (ImageButton) convertView.findViewById(R.id.btn_more);
				viewHolderOfUser.img_admin = (ImageView) convertView.findViewById(R.id.img_admin);
				viewHolderOfUser.img_manager = (ImageView) convertView.findViewById(R.id.img_manager);
				viewHolderOfUser.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolderOfUser.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				viewHolderOfUser.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
				
				convertView.setTag(viewHolderOfUser);
				break;
			// The -1 type inflates the header layout without a holder, and the binding switch
			// below ignores that type.
			default:
				convertView = inflater.inflate(R.layout.item_adapter_team_dpm_details_type_title, parent, false);
				break;
			}
		} else {
			switch (type) {
			case TYPE_TITLE:
				viewHolderOfTitle = (ViewHolderOfTitle) convertView.getTag();
				break;
				
			case TYPE_USER:
				viewHolderOfUser = (ViewHolderOfUser) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		
		switch (type) {
		case TYPE_TITLE:
			int index = getTitleIndexFromPosition(position);
			
			// Guards against -1, which getTitleIndexFromPosition returns when the position lies
			// past the last group.
			if (index != -1 && index < list_titles.size()) {
				Title jobTitle = list_titles.get(index);
				viewHolderOfTitle.tv_title.setText(jobTitle.title);
			}
			break;
			
		case TYPE_USER:
			final DepartmentUser user = getUserFromPosition(position);
			if (user != null) {
				// Precedence: an unactivated or unconfirmed member shows the outside icon; a
				// disabled member shows the disabled icon; only otherwise do the "more" button and
				// the role badges appear. Both icon states hide the badges.
				if (user.getActivationStatus() == 0 || !user.isConfirmState()) {
					viewHolderOfUser.btn_state.setVisibility(View.VISIBLE);
					viewHolderOfUser.btn_state.setImageResource(R.mipmap.img_team_outside);
					// The row position is stored as the tag so the shared listeners can find the
					// member again without one listener per row.
					viewHolderOfUser.btn_state.setTag(position);
					viewHolderOfUser.btn_state.setOnClickListener(onMoreClickListener);
					viewHolderOfUser.btn_more.setVisibility(View.GONE);
					viewHolderOfUser.img_admin.setVisibility(View.GONE);
					viewHolderOfUser.img_manager.setVisibility(View.GONE);
				} else if (user.isDisable()) {
					viewHolderOfUser.btn_state.setVisibility(View.VISIBLE);
					viewHolderOfUser.btn_state.setImageResource(R.mipmap.img_team_disable);
					viewHolderOfUser.btn_state.setTag(position);
					viewHolderOfUser.btn_state.setOnClickListener(onMoreClickListener);
					
					viewHolderOfUser.btn_more.setVisibility(View.GONE);
					viewHolderOfUser.img_admin.setVisibility(View.GONE);
					viewHolderOfUser.img_manager.setVisibility(View.GONE);
				} else {
					viewHolderOfUser.btn_state.setVisibility(View.GONE);
					viewHolderOfUser.btn_more.setVisibility(View.VISIBLE);
					// A null department is compared as "" here. isAdmin skips roles with an empty
					// relation id, so in that case the admin badge stays hidden.
					if (isAdmin(user, department == null ? "" : department.getDepartId())) {
						viewHolderOfUser.img_admin.setVisibility(View.VISIBLE);
					} else {
						viewHolderOfUser.img_admin.setVisibility(View.GONE);
					}
					if (isManager(user)) {
						viewHolderOfUser.img_manager.setVisibility(View.VISIBLE);
					} else {
						viewHolderOfUser.img_manager.setVisibility(View.GONE);
					}
				}
				// Runs after the state branches so it overrides them. INVISIBLE keeps the button's
				// space in the row, unlike GONE.
				if (!opeVisible) {
					viewHolderOfUser.btn_more.setVisibility(View.INVISIBLE);
					viewHolderOfUser.btn_state.setEnabled(false);
				}
				
				Glide.with(context)
		        .load(user.getFaceUrl())
		        .asBitmap()
		        .placeholder(R.mipmap.img_team_default_user)
		        .into(viewHolderOfUser.img_head);
				
				// Falls back to the nickname and marks it orange when there is no full name.
				// showSingleUserDialog uses the same rule for the sheet title.
				if (TextUtils.isEmpty(user.getFullName())) {
					viewHolderOfUser.tv_name.setText(user.getNickName());
					viewHolderOfUser.tv_name.setTextColor(ContextCompat.getColor(context, R.color.orange));
				} else {
					viewHolderOfUser.tv_name.setText(user.getFullName());
					viewHolderOfUser.tv_name.setTextColor(ContextCompat.getColor(context, R.color.black));
				}
				
				// The text shown is what StringHelper produces from the number with 3 and 7; the
				// call dialog in onPhoneClick uses the raw number.
				viewHolderOfUser.tv_phone.setText(StringHelper.interceptAndReplaceChar(user.getMobilePhone(), 3, 7));
				viewHolderOfUser.tv_phone.setTag(position);
				viewHolderOfUser.tv_phone.setOnClickListener(onPhoneClick);
				
				// The badge shows the field the rows are not grouped by. Order types other than 1,
				// 2, 5 and 6 leave tv_city untouched.
				switch (mOrderType) {
				case 1:
				case 5:
					String city = user.getLastCity();
					if (!TextUtils.isEmpty(city)) {
						viewHolderOfUser.tv_city.setVisibility(View.VISIBLE);
						viewHolderOfUser.tv_city.setText(city);
						// The background is set from the location age, and the text is then set to
						// white so it reads on the coloured badge.
						judgeLocationDate(user.getLastLocationDate(), viewHolderOfUser.tv_city);
						viewHolderOfUser.tv_city.setTextColor(ContextCompat.getColor(context, R.color.white));
					} else {
						viewHolderOfUser.tv_city.setVisibility(View.GONE);
					}
					break;
					
				case 2:
				case 6:
					String jobTitle = user.getJobTitle();
					if (!TextUtils.isEmpty(jobTitle)) {
						viewHolderOfUser.tv_city.setVisibility(View.VISIBLE);
						viewHolderOfUser.tv_city.setText(jobTitle);
						// Clears the coloured badge background that a recycled city-mode row may
						// still carry.
						viewHolderOfUser.tv_city.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
						viewHolderOfUser.tv_city.setTextColor(ContextCompat.getColor(context, R.color.mid_grey));
					} else {
						viewHolderOfUser.tv_city.setVisibility(View.GONE);
					}
					break;

				default:
					break;
				}
				
				// Tags are refreshed on every bind because recycled views keep the position of
				// their previous row.
				viewHolderOfUser.btn_more.setTag(position);
				viewHolderOfUser.tv_city.setTag(position);
				viewHolderOfUser.btn_more.setOnClickListener(onMoreClickListener);
				viewHolderOfUser.tv_city.setOnClickListener(onCityTextClickListener);
			}
			break;
		default:
			break;
		}
		
		return convertView;
	}

	/**
	 * Colours the badge by how old the last location report is. 30 minutes ago gives 1,800,000 ms,
	 * under 3,600,000, so blue; 2 hours gives 7,200,000, under 14,400,000, so light blue; 4 hours
	 * or more, a future time, or null gives grey.
	 */
	private void judgeLocationDate(String date, TextView textView) {
		if (date == null) {
			textView.setBackgroundResource(R.drawable.corner_grey_3);
		} else {
			long difference = 0;
			try {
				// Parsed with the device default time zone, as the pattern has no offset field.
				difference = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).parse(date).getTime();
			} catch (ParseException e) {
				// After a parse failure difference stays 0, so the check below also picks grey.
				textView.setBackgroundResource(R.drawable.corner_grey_3);
			}
			if (difference <= 0) {
				textView.setBackgroundResource(R.drawable.corner_grey_3);
			} else if (difference < 1*60*60*1000) {
				textView.setBackgroundResource(R.drawable.corner_blue_3);
			} else if (difference < 4*60*60*1000) {
				textView.setBackgroundResource(R.drawable.corner_light_blue_3);
			} else {
				textView.setBackgroundResource(R.drawable.corner_grey_3);
			}
		}
	}
	
	/**
	 * Treats null and an empty list alike, which lets callers skip their own null checks.
	 */
	private boolean isEmpty(List list) {
		return list == null || list.size() <= 0;
	}
	
	/**
	 * Puts one member into a group by a linear search on the exact title string. Members with no
	 * city or title go under one shared localized "no area" or "no position" group.
	 */
	private void addUserToTitles(DepartmentUser user) {
		String titleName = "";
		boolean hasAdded = false;
		
		switch (mOrderType) {
		case 2:
		case 6:
			if (TextUtils.isEmpty(user.getLastCity())) {
				titleName = context.getString(R.string.no_Area);
			} else {
				titleName = user.getLastCity();
			}
			break;
		default:
			if (TextUtils.isEmpty(user.getJobTitle())) {
				titleName = context.getString(R.string.no_position);
			} else {
				titleName = user.getJobTitle();
			}
			break;
		}
		
		// Stops at the first match, so each title string appears at most once in list_titles.
		for (Title job : list_titles) {
			if (job.title.equals(titleName)) {
				getBeans(job.users).add(user);
				hasAdded = true;
				break;
			}
		}
		if (!hasAdded) {
			// New groups are appended, which keeps the first-seen group order that the header
			// arithmetic relies on.
			Title title = new Title(titleName, new ArrayList<DepartmentUser>());
			getBeans(title.users).add(user);
			list_titles.add(title);
		}
	}
	
	class ViewHolderOfTitle {
		TextView tv_title;
	}
	
	class ViewHolderOfUser {
		ImageView img_head;
		ImageButton btn_state;
		ImageButton btn_more;
		ImageView img_admin;
		ImageView img_manager;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_city;
	}
	
	
	/**
	 * 根据position从list_titles中取出TitleIndex 注意position为整个List中的而非单个Title中的
	 */
	private int getTitleIndexFromPosition(int position) {
		int sIndex = 0;
		int eIndex = sIndex + list_titles.get(0).users.size();
		for (int i = 0; i < list_titles.size(); i++) {
			if (position >= sIndex && position <= eIndex) {
				return i;
			}
			if (i + 1 < list_titles.size()) {
				// The next group starts right after the current group's last member.
				sIndex = eIndex + 1;
				eIndex = sIndex + list_titles.get(i + 1).users.size();
			}
		}
		return -1;
	}

	/**
	 * 根据position取出所在Title的位置
	 */
	private int getTitlePositionFromPosition(int position) {// 标题的位置
		int sIndex = 0;
		int eIndex = sIndex + list_titles.get(0).users.size();
		for (int i = 0; i < list_titles.size(); i++) {
			if (position >= sIndex && position <= eIndex) {
				return sIndex;
			}
			if (i + 1 < list_titles.size()) {
				sIndex = eIndex + 1;
				eIndex = sIndex + list_titles.get(i + 1).users.size();
			}
		}
		return -1;
	}

	/**
	 * Maps a flat position to a member. With group sizes 2 and 3, position 5 gives group 1 with
	 * header 3, so member index 5 - 3 - 1 = 1. A header position maps to the group's first member,
	 * and a position past the end returns null.
	 */
	public DepartmentUser getUserFromPosition(int position) {
		DepartmentUser user = null;
		int index = getTitleIndexFromPosition(position);
		int tPosition = getTitlePositionFromPosition(position);
		if (index != -1 && index < list_titles.size()) {
			Title jobTitle = list_titles.get(index);
			int titleIndex = position == tPosition ? 0 : position - tPosition - 1;
			user = jobTitle.users.get(titleIndex);
		}
		return user;
	}
	
	/**
	 * A member counts as manager when any role has type 1, whatever the relation id.
	 */
	private boolean isManager(DepartmentUser user) {
		boolean isManager = false;
		if (!isEmpty(user.getRoles())) {
			for (Role role : user.getRoles()) {
				if (role.getRoleType() == 1) {
					isManager = true;
					break;
				}
			}
		}
		return isManager;
	}
	
	/**
	 * A member is admin only when a type-5 role is tied to this exact department id, so the same
	 * member can show the badge in one department and not another.
	 */
	private boolean isAdmin(DepartmentUser user, String dpmId) {
		boolean isAdmin = false;
		if (!isEmpty(user.getRoles())) {
			for (Role role : user.getRoles()) {
				if (!TextUtils.isEmpty(role.getRelationId()) && role.getRelationId().equals(dpmId) && role.getRoleType() == 5) {
					isAdmin = true;
					break;
				}
			}
		}
		return isAdmin;
	}
	/**
	 * One header group: the displayed title and the members under it, in insertion order.
	 */
	class Title {
		public Title(String title, List<DepartmentUser> users) {
			this.title = title;
			this.users = users;
		}
		public String title;
		public List<DepartmentUser> users = new ArrayList<DepartmentUser>();
	}
	
	/**
	 * Returns the given list, or a new empty list when it is null, so callers can add to the
	 * result without a null check.
	 */
	private <T> List<T> getBeans(List<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}
	
	/**
	 * Builds the member action sheet. Each entry's last argument is the negation of a department-
	 * and user-scoped permission check from PurviewUtil. show() reports whether the sheet was
	 * handled, and false produces a no-permission toast. Nothing happens without purviewResult, so
	 * change-set mode has no actions.
	 */
	private void showSingleUserDialog(final int position) {
		final DepartmentUser user = getUserFromPosition(position);
		if (user != null && purviewResult != null) {
			String name = user.getFullName();
			int color = ContextCompat.getColor(context, R.color.black);
			if (TextUtils.isEmpty(user.getFullName())) {
				name = user.getNickName();
				color = ContextCompat.getColor(context, R.color.orange);
			}
			
			// Unactivated members get only delete and edit; the activated branch below adds
			// disable, push, department, focus, history and location entries.
			if (user.getActivationStatus() == 0) {
				boolean handled = new ActionSheetDialog(context)
						.builder()
						.setTitle(name, color)
						.addSheetItem(context.getString(R.string.delete), SheetItemColor.Red, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								new AlertDialog(context).builder().setMsg(context.getString(R.string.delete_user_tips))
										.setPositiveButton(null, new OnClickListener() {
											@Override
											public void onClick(View v) {
												// The delete request runs only after the
												// confirmation dialog's positive button; the
												// negative button just closes it.
												deleteUser(user);
											}
										}).setNegativeButton(null, new OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.disable, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.edit_user), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Request code 21 returns the edit result to the host activity's
								// onActivityResult.
								context.startActivityForResult(
										new Intent(context, ActivityEditUser.class).putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo)).
										putExtra("userId", user.getUserId()), 21);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.edit, department.getDepartId(), user.getUserId()))
						.show();
				if (!handled) {
					ToastUtil.showToastResId(context, R.string.no_purview, Toast.LENGTH_SHORT);
				}
				
			} else {
				boolean handled = new ActionSheetDialog(context)
						.builder()
						.setTitle(name, color)
						.addSheetItem(context.getString(R.string.delete), SheetItemColor.Red, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								new AlertDialog(context).builder().setMsg(context.getString(R.string.delete_user_tips))
										.setPositiveButton(null, new OnClickListener() {
											@Override
											public void onClick(View v) {
												deleteUser(user);
											}
										}).setNegativeButton(null, new OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										}).show();
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.disable, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(user.isDisable() ? R.string.cancel_disable : R.string.disable), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								disableUser(user);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.disable, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.push_message), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context, ActivityAddEnterprisePush.class).
								putExtra("json", GsonHelper.getGson().toJson(orgInfo)).
								putExtra("user", GsonHelper.getGson().toJson(user));
                                // Marks the push screen as opened from a department member rather
                                // than the whole organization.
                                intent.putExtra("isSubSector",true);
								context.startActivity(intent);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewPush.edit, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.edit_user), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								context.startActivityForResult(
										new Intent(context, ActivityEditUser.class).putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo)).
										putExtra("userId", user.getUserId()), 21);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.edit, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.into_department), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Request code 25 returns the chosen department to the host
								// activity's onActivityResult.
								context.startActivityForResult(
										new Intent(context, ActivityChooseDepartment.class).putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo)).
										putExtra("userInfo", GsonHelper.getGson().toJson(user)), 25);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.edit, department.getDepartId(), user.getUserId()))
						.addSheetItem(user.isFocusUser()?context.getString(R.string.dele_focus_user):context.getString(R.string.set_out_p), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
							// The position, not the member, is passed on, so the response handler
							// looks the member up again; the list must not be regrouped before the
							// reply arrives.
							if (user.isFocusUser()){
								deleteFocusUser(user.getUserId(),orgInfo.getOrgId(),position);
							}else {
								createFocusUser(orgInfo.getOrgId(),user.getUserId(),position);
							}
							}
						},
								!purviewResult.purviewPowerManager.edit.isHasPurview())
						.addSheetItem(context.getString(R.string.recent_travel_history), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent=new Intent(context,ActivityRecentTravelHistory.class);
								intent.putExtra("userId",user.getUserId());
								intent.putExtra("orgId",orgInfo.getOrgId());
								context.startActivity(intent);
							}
						},
								!PurviewUtil.hasPurview(context, purviewResult.purviewTripRecent.view, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.leave_department), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								new AlertDialog(context).
								builder().
								setMsg(context.getString(R.string.left_department_tips)).
								setPositiveButton(null, new OnClickListener() {
									@Override
									public void onClick(View v) {
										leftDepartment(user);
									}
								}).setNegativeButton(null, new OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewFramework.edit, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.location_history), SheetItemColor.Blue, new OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								Intent intent = new Intent(context, ActivityReportHistory.class);
								intent.putExtra("userId", user.getUserId());
								intent.putExtra("orgId", orgInfo.getOrgId());
								// Asks the history screen to offer only date selection.
								intent.putExtra("onlyDateSelect", true);
								context.startActivity(intent);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewLocationReport.view, department.getDepartId(), user.getUserId()))
						.addSheetItem(context.getString(R.string.current_location), SheetItemColor.Blue, new OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								startShowLocationActivity(user);
							}
						}, 
						!PurviewUtil.hasPurview(context, purviewResult.purviewLocationCurrent.view, department.getDepartId(), user.getUserId()))
						.show();
				if (!handled) {
					// noData picks a message that also asks the user to log in.
					ToastUtil.showToast(purviewResult.noData ? R.string.no_purview_and_login : R.string.no_purview);
				}
			}
		}
	}

	/**
	 * Marks a member as a focus user through a JSON POST of the org id and a one-element userIds
	 * array. On success it flips the flag locally and redraws, so the sheet label switches to the
	 * remove action.
	 */
	private void createFocusUser(final String orId, String userId, final int position) {
		context.ShowLoading(context.getString(R.string.please_waitting));
		JSONObject jsonObject=new JSONObject();
		try {
			JSONArray array=new JSONArray();
			array.put(userId);
			jsonObject.put("orgId",orId);
			jsonObject.put("userIds",array);
		}catch (JSONException e){
			e.printStackTrace();
		}
		// The body is sent as a string with the media type from resources; the loading dialog is
		// closed on both the error and the response path.
		OkHttpUtils.postString().url(APIConstant.CreateFocusUsers).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).
				build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				context.dismissDialog();
				ToastUtil.showToastResId(context, R.string.network_not_activated, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				context.dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						// Looks the member up again by the position captured when the sheet was
						// opened.
						getUserFromPosition(position).setFocusUser(true);
						notifyDataSetChanged();
						ToastUtil.showToastMessageString(context,"设置成功", Toast.LENGTH_SHORT);
					}

					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(context,msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}

	/**
	 * Reverse of createFocusUser: the body carries a single userId, not an array, and on success
	 * the local flag is cleared.
	 */
	public void deleteFocusUser(String userId,String orgId,final int position){
		context.ShowLoading(context.getString(R.string.please_waitting));
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("userId",userId);
			jsonObject.put("orgId",orgId);
		}catch (JSONException e){
			e.printStackTrace();
		}
		OkHttpUtils.postString().url(APIConstant.DeleteFocusUser).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).
				build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				context.dismissDialog();
				ToastUtil.showToastResId(context, R.string.network_not_activated, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				context.dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						getUserFromPosition(position).setFocusUser(false);
						notifyDataSetChanged();
						ToastUtil.showToast(R.string.dele_focus_user_success);
					}

					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(context,msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}
	/**
	 * Deletes the member from the organization, using capitalized UserIds and OrgId keys. Only a
	 * successful response removes the member locally, through deleteAndRefreshUser.
	 */
	private void deleteUser(final DepartmentUser user) {
		context.ShowLoading(context.getString(R.string.please_waitting));
		JSONObject jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(user.getUserId());
			jsonObject.put("UserIds", jsonArray);
			jsonObject.put("OrgId", orgInfo.getOrgId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = APIConstant.RENSAREL_HOST + "api/App/EpUser/DeleteUser";
		OkHttpUtils.postString().url(url).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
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
						deleteAndRefreshUser(user);
						ToastUtil.showToastResId(context, R.string.deleteuser, Toast.LENGTH_SHORT);
					}
					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(context,msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});

	}

	/**
	 * Toggles the disabled state: enable is the member's current disabled flag, so a disabled
	 * member is sent Enable=true and re-enabled, and an active one is sent false.
	 */
	private void disableUser(final DepartmentUser user) {
		final boolean enable = user.isDisable();

		context.ShowLoading(context.getString(R.string.please_waitting));
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Enable", enable);
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(user.getUserId());
			jsonObject.put("UserIds", jsonArray);
			jsonObject.put("OrgId", orgInfo.getOrgId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = APIConstant.RENSAREL_HOST + "api/App/EpUser/DisableUser";
		OkHttpUtils.postString().url(url).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				context.dismissDialog();
				ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				Log.e("---onResponse",response);
				context.dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						if (enable) {
							ToastUtil.showToastResId(context, R.string.enableuser, Toast.LENGTH_SHORT);
						} else {
							ToastUtil.showToastResId(context, R.string.disableuser, Toast.LENGTH_SHORT);
						}
						// The list is not changed locally; only when hosted in
						// ActivityDepartmentDetails is the whole department reloaded, with a
						// loading dialog shown first.
						if (context instanceof ActivityDepartmentDetails) {
							context.ShowLoading(context.getString(R.string.please_waitting));
							((ActivityDepartmentDetails) context).onRefresh();
						}
					}

					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(context,msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}
    /**
     * Removes the member from this department only, identified by the DeptId, MemberId and OrgId
     * keys. The response is checked with dealResponseNoItems, and on success the member is dropped
     * from the list.
     */
    private void leftDepartment(final DepartmentUser user) {
		context.ShowLoading(context.getString(R.string.please_waitting));
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("DeptId", department.getDepartId());
			jsonObject.put("MemberId", user.getUserId());
			jsonObject.put("OrgId", orgInfo.getOrgId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = APIConstant.RENSAREL_HOST + "api/App/EpUser/LeftDept";
		OkHttpUtils.postString().url(url).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				context.dismissDialog();
				ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				context.dismissDialog();
				ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						deleteAndRefreshUser(user);
						// The toast concatenates the member's full name with the localized "left
						// department" text.
						ToastUtil.showToastMessageString(context, user.getFullName() + context.getString(R.string.left_department), Toast.LENGTH_SHORT);
					}
					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(context,msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}
    
    /**
     * Opens the current-location screen for one member, passing the member id and org id.
     */
    private void startShowLocationActivity(DepartmentUser user) {
    	Intent intent=new Intent(context, ActivityShowLocation.class);
		intent.putExtra("memberId", user.getUserId());
		intent.putExtra("orgId", orgInfo.getOrgId());
		context.startActivity(intent);
	}
    
    /**
     * Removes the member by object identity or equals, then regroups the remaining members. A null
     * purviewResult picks the change-set overload, otherwise the permission overload with the
     * current order type, so the mode is kept.
     */
    private void deleteAndRefreshUser(DepartmentUser user) {
    	list_users.remove(user);
    	if (purviewResult == null) {
    		setListAndRefresh(list_users, listChanged, opeVisible);
    	} else {
    		setListAndRefresh(list_users, purviewResult, mOrderType);
    	}
    }
    
    View.OnClickListener onCityTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
		}
	};

	/**
	 * Shared by the state and "more" buttons: the position is read back from the view tag, and
	 * only member rows open the action sheet.
	 */
	View.OnClickListener onMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int pos = Integer.parseInt(v.getTag().toString());
			int type = getItemViewType(pos);
			switch (type) {
			case TYPE_TITLE:
				break;
			case TYPE_USER:
				showSingleUserDialog(pos);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Confirms with the member's full number before dialing. ACTION_CALL places the call directly,
	 * so the app needs Android's CALL_PHONE permission.
	 */
	View.OnClickListener onPhoneClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = Integer.parseInt(v.getTag().toString());
			final DepartmentUser user = getUserFromPosition(position);
			if (user != null) {
				new AlertDialog(context)
						.builder()
						.setMsg(context.getString(R.string.call)+ user.getMobilePhone()+ " ？").
						setPositiveButton("",
								new View.OnClickListener() {
									@Override
									public void onClick(
											View v) {
										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_CALL);
										// The raw mobile number is used here, not the text shown
										// in the row.
										intent.setData(Uri
												.parse("tel:"
														+ user.getMobilePhone()));
										context.startActivity(intent);
									}
								}).setNegativeButton("",
								new View.OnClickListener() {
									@Override
									public void onClick(
											View v) {
									}
								}).show();
			}
		}
	};
}
