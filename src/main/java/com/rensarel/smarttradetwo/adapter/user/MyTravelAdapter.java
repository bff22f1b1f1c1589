/*
 * Shows each UserPolicy as an org title above a nested list of its policies. Each nested entry is
 * a string of two comma-separated parts, and the second part is the visible label. Tapping a label
 * opens ActivitySetEpTravlePolicy in view mode, passing the org id and the parsed policy
 * serialized to JSON by Gson. A single shared listener handles every nested row, reading what it
 * needs from the TagHolder set on the tapped view.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivitySetEpTravlePolicy;
import com.rensarel.smarttradetwo.bean.user.PolicyBean;
import com.rensarel.smarttradetwo.bean.user.UserPolicy;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;

/**
 * 我的出差政策的Adapter
 *
 */
public class MyTravelAdapter extends CommonAdapterUtil<UserPolicy> {

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps on views whose tag is not a TagHolder are ignored.
			if(v.getTag() instanceof TagHolder){
				TagHolder tag = (TagHolder)v.getTag();
				mContext.startActivity(new Intent(mContext, ActivitySetEpTravlePolicy.class)
						.putExtra("isView", true)
						.putExtra("orgId", tag.userPolicy.getOrgId())
						.putExtra("policyBean", GsonHelper.getGson().toJson(tag.policyBean)));
			}
		}
	};

	public MyTravelAdapter(Context context, int layoutId) {
		super(context, layoutId);
	}

	@Override
	protected void fillData(ViewHolderUtil holder, int position) {

		UserPolicy userPolicy = getItem(position);
		TextView tv_orgTitle = (TextView) holder.getView(R.id.tv_orgTitle);
		tv_orgTitle.setText(userPolicy.getOrgName());
		// When the policy list is empty the child list is cleared, so a recycled row does not
		// show the previous org's policies.
		if (!isEmpty(userPolicy.getPolicys())) {
			//加载数据源
			MyListView listView = (MyListView) holder.getView(R.id.listView);
			// A new child adapter is built on every bind and given this row's UserPolicy, so that
			// click tags can refer to the owning org.
			MyTravelChildAdapter adapter = new MyTravelChildAdapter(mContext, R.layout.item_adapter_my_travel_child, userPolicy);
			listView.setAdapter(adapter);
			adapter.setListAndRefresh(userPolicy.getPolicys());
		} else {
			((MyListView) holder.getView(R.id.listView)).setAdapter(null);
		}

	}

	class MyTravelChildAdapter extends CommonAdapterUtil<String> {
		
		UserPolicy mPolicy;

		public MyTravelChildAdapter(Context context, int layoutId, UserPolicy u) {
			super(context, layoutId);
			mPolicy = u;
		}

		@Override
		protected void fillData(ViewHolderUtil holder, int position) {

			TextView tv_name = (TextView) holder.getView(R.id.tv_name);
			String str = getItem(position);
			// Only strings that split into exactly two parts are bound. Example: "a,b" shows "b",
			// while "a" or "a,b,c" are skipped.
			String[] policys = str.split(",");
			if(policys.length == 2){
				PolicyBean bean = new PolicyBean(policys[0], policys[1]);
				tv_name.setText(policys[1]);
				tv_name.setTag(new TagHolder(position, mPolicy, bean));
				tv_name.setOnClickListener(onClickListener);
			}

		}

	}

	/**
	 * Carries the owning UserPolicy and the parsed PolicyBean from bind time to click time.
	 */
	static class TagHolder{
		int position;
		UserPolicy userPolicy;
		PolicyBean policyBean;
		public TagHolder(int pos, UserPolicy up, PolicyBean bean) {
			position = pos;
			userPolicy = up;
			policyBean = bean;
		}
	}
}
