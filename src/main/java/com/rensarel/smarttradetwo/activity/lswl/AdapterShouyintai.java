/*
 * Shows a company's accounts as rows in a payment list and keeps track of one chosen account. Each
 * row shows the remaining points or balance with the figure in red. A row's box is checked only
 * when its id matches the chosen account. A tap on the row or its box sets the choice and redraws
 * the list, and getEpAccount_choosed hands the choice back to the caller.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;

import java.util.ArrayList;

public class AdapterShouyintai extends BaseAdapter {

	Context context;
	ArrayList<EpAccount> epAccounts;
	/**
	 * Stays null until the first tap. setListAndRefresh does not reset it, so the same account
	 * stays checked after a reload because rows are matched by id.
	 */
	EpAccount epAccount_choosed;//选择的账户
	ListView listView;
	String payType;//支付方式

	public AdapterShouyintai(Context context,ArrayList<EpAccount> epAccounts,ListView listView,String payType) {
		super();
		this.epAccounts = getBeans(epAccounts);
		this.context = context;
		this.listView=listView;
		this.payType=payType;
	}

	ArrayList<EpAccount> getBeans(ArrayList<EpAccount> beans) {
		// Turns a null list into an empty one, so getCount and getView never work on a null
		// epAccounts.
		return beans == null ? new ArrayList<EpAccount>() : beans;
	}

	@Override
	public int getCount() {
		return this.epAccounts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.epAccounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Rows are recycled: a new row is inflated, and its holder stored as the tag, only
			// when there is no view to reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_shouyintai, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.orgName.setText(epAccounts.get(position).getOrgName());

		EpAccount account = epAccounts.get(position);
		SpannableString span_pointCont;
		// payType must not be null. The prefix is six characters, so the red span starts at index
		// 6 and covers the formatted figure; for a formatted 1200 the text is 剩余企业积分1200分, the
		// span end is 4 + 6 = 10, and indices 6 to 9 are red while the trailing 分 stays plain.
		if(payType.equals("point")) {
			span_pointCont = new SpannableString("剩余企业积分" + TeamPowerManagerUtil.customPiont(epAccounts.get(position).getPoint()) + "分");

			span_pointCont.setSpan(new ForegroundColorSpan(Color.RED), 6, ("" + TeamPowerManagerUtil.customPiont(epAccounts.get(position).getPoint())).length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			span_pointCont = new SpannableString("剩余企业余额" + TeamPowerManagerUtil.customPiont("" + epAccounts.get(position).getBalance()));

			span_pointCont.setSpan(new ForegroundColorSpan(Color.RED), 6, ("" + TeamPowerManagerUtil.customPiont("" + epAccounts.get(position).getBalance())).length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		holder.tvPointcont.setText(span_pointCont);//设置内容

		if(epAccount_choosed!=null&&epAccounts.get(position).getId().equals(epAccount_choosed.getId())){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}

		// Both listeners capture this row's position. notifyDataSetChanged reruns getView, so the
		// old row unchecks and the new one checks, which allows only a single choice.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				epAccount_choosed=epAccounts.get(position);
				notifyDataSetChanged();
			}
		});

		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				epAccount_choosed=epAccounts.get(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}



	/**
	 * 多选时取消外的cb
	 */
	void setAllCbCheck(Boolean enable){
		// Assumes each visible row is a LinearLayout whose first child is the check box; true
		// enables every visible box.
		if(enable){
			for(int i=0;i<listView.getChildCount();i++){
				LinearLayout parent= (LinearLayout) listView.getChildAt(i);
				parent.getChildAt(0).setEnabled(true);
			}
		}else{
			for(int i=0;i<listView.getChildCount();i++){
				// With false, the box of visible child i stays enabled only when the account at
				// index i has the chosen id.
				LinearLayout parent= (LinearLayout) listView.getChildAt(i);
				//如果是选择的账户，设置cb为可点击
				if(epAccount_choosed!=null&&getBeans(epAccounts).get(i).getId().equals(epAccount_choosed.getId())){
					parent.getChildAt(0).setEnabled(true);
				}else{
					parent.getChildAt(0).setEnabled(false);
				}
			}
		}
	}

	void setListAndRefresh(ArrayList<EpAccount> epAccounts){
		this.epAccounts = getBeans(epAccounts);
		this.notifyDataSetChanged();
	}

	public EpAccount getEpAccount_choosed() {
		return epAccount_choosed;
	}

	static class ViewHolder{
		@Bind(R.id.checkBox)
		CheckBox checkBox;
		@Bind(R.id.orgName)
		TextView orgName;
		@Bind(R.id.tv_pointcont)
		TextView tvPointcont;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
