/*
 * Shows enterprises by org name, hides the divider under the last row, and reports the tapped
 * EPBase to a registered chosedEnterprise callback. The list reference is kept as passed, and a
 * null list gives zero rows.
 */
package com.rensarel.smarttradetwo.adapter.epsign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.EPBase;

import java.util.ArrayList;

public class ChoseEnterpriseAdapter extends BaseAdapter {

	private Context context;
	
	private ArrayList<EPBase> list_ep;
	private chosedEnterprise mChosedEnterprise;

	public chosedEnterprise getmChosedEnterprise() {
		return mChosedEnterprise;
	}

	public void setmChosedEnterprise(chosedEnterprise mChosedEnterprise) {
		this.mChosedEnterprise = mChosedEnterprise;
	}

	public ChoseEnterpriseAdapter(Context context, ArrayList<EPBase> list_ep) {
		this.context = context;
		this.list_ep = list_ep;
	}

	@Override
	public int getCount() {
		return list_ep != null ? list_ep.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so AdapterView item lookups yield no data;
		// a row's EPBase reaches callers only through the callback.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_enterprise, null);
	
			holder = new ViewHolder();
			holder.enterpriseName = (TextView) convertView.findViewById(R.id.enterpriseName);
			holder.line = convertView.findViewById(R.id.line);
			
			convertView.setTag(holder);
			
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		// The divider is hidden only on the final row of the list.
		if (position == list_ep.size() - 1)
			holder.line.setVisibility(View.GONE);
		else
			holder.line.setVisibility(View.VISIBLE);
		holder.enterpriseName.setText(list_ep.get(position).getOrgName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored when no callback is set. The position used is the one captured
				// when the row was bound.
				if (mChosedEnterprise != null){
					mChosedEnterprise.enterprise(list_ep.get(position));
				}
			}
		});
		return convertView;
	}
	public interface chosedEnterprise{
		void enterprise(EPBase epBase);
	}
	class ViewHolder {
		TextView enterpriseName;
		View line;
	}
}
