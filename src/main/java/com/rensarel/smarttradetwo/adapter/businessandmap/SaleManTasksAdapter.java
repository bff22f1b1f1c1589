/*
 * Binds a list of PosTaskInfo tasks to rows that show name, start date, cycle and merchant count,
 * along with an on/off toggle, a selection checkbox and delete and copy actions. A toggle change
 * goes to the server through SetTaskState, and the local status flag is updated only after a
 * success reply; notifyDataSetChanged then rebinds rows so toggles follow the model. Selection is
 * kept as task ids in ids_selected, and each checkbox change recomputes the external select-all
 * checkbox. Delete and copy clicks are passed to the hosting ActivitySaleManTasks when the context
 * is one.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySaleManList;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivitySaleManTasks;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleManTasksAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list by reference, because getBeans returns its argument unchanged unless
	 * it is null, so the caller and the adapter share the same list.
	 */
	private ArrayList<PosTaskInfo> posTaskInfoLists = null;
	/**
	 * Ids of the checked tasks, kept across row recycling and list reloads; a caller-supplied
	 * instance is shared, not copied.
	 */
	private CustomList ids_selected = null;
	/**
	 * Stays null when the constructor receives null, and is read on every checkbox change.
	 */
	private CheckBox check_selected_all;

	public SaleManTasksAdapter(Context mContext,
			ArrayList<PosTaskInfo> posTaskInfoLists,
			CustomList ids_selected, CheckBox check_selected_all) {
		this.mContext = mContext;
		if (ids_selected != null) {
			this.ids_selected = ids_selected;
		} else {
			this.ids_selected = new CustomList<String>();
		}
		this.posTaskInfoLists = getBeans(posTaskInfoLists);
		// The field keeps its default null unless a checkbox is passed in.
		if (check_selected_all != null) {
			this.check_selected_all = check_selected_all;
		}
	}

	@Override
	public int getCount() {
		return posTaskInfoLists.size();
	}

	@Override
	public Object getItem(int position) {
		return posTaskInfoLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared across getView calls; after each bind it refers to the holder of the row bound most
	 * recently.
	 */
	ViewHolder viewHolder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sale_man_tasks, null);
			viewHolder.tv_task_name = (TextView) convertView
					.findViewById(R.id.tv_task_name);
			viewHolder.tv_start_date = (TextView) convertView
					.findViewById(R.id.tv_start_date);
			viewHolder.tv_task_cycle = (TextView) convertView
					.findViewById(R.id.tv_task_cycle);
			viewHolder.tv_task_num = (TextView) convertView
					.findViewById(R.id.tv_task_num);
			viewHolder.togbtn_on_off = (ToggleButton) convertView
					.findViewById(R.id.togbtn_on_off);
			viewHolder.check_selected = (CheckBox) convertView
					.findViewById(R.id.check_selected);
			viewHolder.tv_delete_task = convertView
					.findViewById(R.id.tv_delete_task);
			viewHolder.tv_copy_new_task_single = convertView
					.findViewById(R.id.tv_copy_new_task_single);
			viewHolder.ima_lottory = (ImageView) convertView.findViewById(R.id.ima_lottory);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the toggle listener below reads this row's task when the user switches
		// it later.
		final PosTaskInfo posTaskInfo = posTaskInfoLists.get(position);
		if (posTaskInfo.isEdit()) {
			viewHolder.check_selected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.check_selected.setVisibility(View.GONE);
		}

		viewHolder.tv_task_name.setText(posTaskInfo.getPlanName());
		viewHolder.tv_start_date.setText("起始日期："+ TimeHelper.formatServerTimeShot(posTaskInfo.getStartDate()));
		// For a cycle of 7 this reads 任务周期：7天 and for 12 merchants the next line gives 12户; the 0天
		// and 0户 texts appear only when StringHelper.isEmpty accepts the concatenated value.
		viewHolder.tv_task_cycle.setText(StringHelper.isEmpty(""+posTaskInfo.getCycle())?"0天":"任务周期："+posTaskInfo.getCycle()+"天");
		viewHolder.tv_task_num.setText(StringHelper.isEmpty(""+posTaskInfo.getPosCount())?"0户":posTaskInfo.getPosCount()+"户");
		// 复用的视图仍挂着上一行的监听，先移除以免 setChecked 触发请求
		viewHolder.togbtn_on_off.setOnCheckedChangeListener(null);
		viewHolder.togbtn_on_off.setChecked(posTaskInfo.isStatus());
		viewHolder.togbtn_on_off
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The branch follows the stored status, not isChecked: a task recorded as
						// on is switched off, otherwise it is switched on.
						if (posTaskInfo.isStatus()) {
							SetTaskState(position, false, viewHolder.togbtn_on_off);
						} else {
							// A task with zero merchants is never switched on. The user gets a
							// toast, no request is sent and the rebind shows the toggle off again.
							if(posTaskInfo.getPosCount()==0){
								ToastUtil.showToast("不能开启无商户的任务");
								notifyDataSetChanged();
							}else{
								SetTaskState(position, true, viewHolder.togbtn_on_off);	
							}
						}

					}
				});
		// The listener is attached before setChecked below, so restoring the state on a recycled
		// view runs it for this row's position.
		viewHolder.check_selected
				.setOnCheckedChangeListener(new MyCheckBoxClickListener(
						position));
		// The checkbox state is rebuilt from ids_selected by task id on every bind, so a recycled
		// view never keeps another row's tick.
		if (ids_selected.contains(posTaskInfoLists.get(position).getId())) {
			viewHolder.check_selected.setChecked(true);
		} else {
			viewHolder.check_selected.setChecked(false);
		}
		
		viewHolder.tv_delete_task
				.setOnClickListener(new MyClickListenerDel(position));
		viewHolder.tv_copy_new_task_single
				.setOnClickListener(new MyClickListenerCopy(position));
		
		
		// Without an UpdateGive object the row shows the not-open icon, the same as when giving
		// points is off.
		if(posTaskInfo.getUpdateGive()!=null && posTaskInfo.getUpdateGive().isGivePoint()){
			viewHolder.ima_lottory.setImageResource(R.mipmap.openposrungivepoint);
		}else{
			viewHolder.ima_lottory.setImageResource(R.mipmap.notopenposrungivepoint);
		}
		
		
		
		return convertView;
	}

	public final static class ViewHolder {
		TextView tv_task_name;
		TextView tv_start_date;
		TextView tv_task_cycle;
		TextView tv_task_num;
		ToggleButton togbtn_on_off;
		public CheckBox check_selected;
		View tv_delete_task;
		View tv_copy_new_task_single;
		ImageView ima_lottory;
	}

	/**
	 * 开启或关闭任务
	 * 
	 * @param positon
	 * @param isOnOff
	 * @param view
	 */
	void SetTaskState(final int positon, final boolean isOnOff, final View view) {
		// Sends the task id and "true" or "false" as the new state. Local state changes only when
		// the response has error == 0. On a failed request or a nonzero error the rows are rebound,
		// so the toggle shows the unchanged state again.
		OkHttpUtils.post()
				.url(APIConstant.SetTaskState)
				.addParams("Id", posTaskInfoLists.get(positon).getId())
				.addParams("state", isOnOff + "").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.showToast_Short("网络出错去，请重试", mContext);
						notifyDataSetChanged();
					}

					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int error = jsonObject.getInt("error");
							if (error == 0) {

								// The status flag is written only here, after a success reply, so
								// the model never shows a state the server has not accepted.
								if (isOnOff) {
									ToastUtil.showToast_Short("已开启", mContext);

									view.setSelected(true);
									posTaskInfoLists.get(positon).setStatus(
											true);

								} else {

									ToastUtil.showToast_Short("已关闭", mContext);

									view.setSelected(false);
									posTaskInfoLists.get(positon).setStatus(
											false);

								}
								notifyDataSetChanged();
							} else {
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast_Short("解析失败", mContext);
						}
					}
				});
	}

	public ArrayList<PosTaskInfo> getList() {
		return posTaskInfoLists;
	}

	/**
	 * 在集合尾部添加新数据
	 * 
	 * @param posTaskInfoLists
	 */
	public void addListAndRefresh(ArrayList<PosTaskInfo> posTaskInfoLists) {
		// Appends after the existing rows; a null argument appends nothing because getBeans turns
		// it into an empty list.
		this.posTaskInfoLists.addAll(getBeans(posTaskInfoLists));
		notifyDataSetChanged();
	}

	/**
	 * 替换数据并刷新，为null时使用空集合，避免空指针
	 * 
	 * @param posTaskInfoLists
	 */
	public void setListAndRefresh(ArrayList<PosTaskInfo> posTaskInfoLists) {
		// Replaces the reference, so later edits by the caller to the old list no longer reach the
		// adapter.
		this.posTaskInfoLists = getBeans(posTaskInfoLists);
		notifyDataSetChanged();
	}

	private ArrayList<PosTaskInfo> getBeans(
			ArrayList<PosTaskInfo> posTaskInfoLists) {
		return posTaskInfoLists == null ? new ArrayList<PosTaskInfo>()
				: posTaskInfoLists;
	}

	/**
	 * 移除指定位置的数据
	 * 
	 */
	public void reSetList(int position) {
		// Removal is by object, so it removes the first element equal to the one at this position.
		posTaskInfoLists.remove(posTaskInfoLists.get(position));
		notifyDataSetChanged();
	}

	public void updateList(int position) {
		// Writes the same element back to its own index, so the list content stays the same and
		// the call only rebinds the rows.
		posTaskInfoLists.set(position, posTaskInfoLists.get(position));
		notifyDataSetChanged();
	}

	/**
	 * Adds or removes the row's task id and then refreshes the select-all checkbox; the position
	 * is fixed when the listener is created in getView.
	 */
	class MyCheckBoxClickListener implements OnCheckedChangeListener {

		int position;

		public MyCheckBoxClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				ids_selected.add(posTaskInfoLists.get(position).getId());
			} else {
				ids_selected.remove(posTaskInfoLists.get(position).getId());
				// Clearing any single row clears select-all at once, before the count check that
				// follows.
				check_selected_all.setChecked(false);
			}
			setSelectedAllState(posTaskInfoLists, ids_selected,
					check_selected_all);
		}
	}

	/**
	 * Compares sizes only, not which ids are present: with 5 tasks and 5 ids select-all is
	 * checked, and with 4 ids it is unchecked.
	 */
	public void setSelectedAllState(ArrayList<PosTaskInfo> posTaskInfoLists,
			CustomList ids_selected, CheckBox check_selected_all) {
		if (ids_selected.size() != posTaskInfoLists.size()) {
			check_selected_all.setChecked(false);
		} else {
			check_selected_all.setChecked(true);
		}
	}

	class MyClickListenerDel implements OnClickListener {

		int position;

		public MyClickListenerDel(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Outside ActivitySaleManTasks the click does nothing, because deletion is carried out
			// by that activity.
			if (mContext instanceof ActivitySaleManTasks) {
				((ActivitySaleManTasks) mContext)
						.DeleteTaskSigle(posTaskInfoLists.get(position).getId());
			}
		}

	}

	class MyClickListenerCopy implements OnClickListener {

		int position;

		public MyClickListenerCopy(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The copy flow works only from ActivitySaleManTasks, since it needs that activity's
			// intent and startActivityForResult.
			if (mContext instanceof ActivitySaleManTasks) {
				Intent intent = new Intent();
				intent.setClass(mContext, ActivitySaleManList.class);
				ArrayList<String> strings = new ArrayList<String>();
				// A one-element list, so the target screen receives the same extra whether one
				// task or several are passed.
				strings.add(posTaskInfoLists.get(position).getId());
				intent.putExtra("ids_selected_tasks", strings);
				// Forwards the orgid extra from the hosting activity's own intent, and the result
				// returns under request code 108.
				intent.putExtra("orgid", ((ActivitySaleManTasks) mContext).getIntent().getStringExtra("orgid"));
				((ActivitySaleManTasks) mContext).startActivityForResult(
						intent, 108);
			}
		}

	}

}
