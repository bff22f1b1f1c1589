/*
 * Lists enterprise accounts with each account's org name and, depending on that account's
 * permission flags, its available credit and its points. setListAndRefresh replaces the whole list
 * and redraws, and getList returns that same list. Rows are recycled through a ViewHolder kept in
 * the view tag, so every text view is set on every bind to keep out values from an earlier row.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业账户列表的Adapter
 */
public class MyEpAccountAdapter extends BaseAdapter {
    private Context context;
    private List<EpAccount> epAccounts;
    private LayoutInflater inflater;

    public MyEpAccountAdapter(Context context) {
        this.context = context;
        // epAccounts is still null at this point, so getBeans returns a new empty ArrayList and
        // getCount reports 0 until a list is set.
        epAccounts = getBeans(epAccounts);
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list must be non-null, because getCount calls size() on it directly.
     */
    public void setListAndRefresh(List<EpAccount> list) {
        this.epAccounts = list;
        notifyDataSetChanged();
    }

	public List<EpAccount> getList() {
		return epAccounts;
	}

	@Override
    public int getCount() {
        return epAccounts.size();
    }

    @Override
    public EpAccount getItem(int position) {
        return epAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_my_company_account, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_money_title = (TextView) convertView.findViewById(R.id.tv_money_title);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_integral_title = (TextView) convertView.findViewById(R.id.tv_integral_title);
            holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EpAccount epAccount = epAccounts.get(position);
        holder.tv_name.setText(epAccount.getOrgName());
        // Flag 0 controls the credit line and flag 1 controls the points line.
        List<Boolean> purList = epAccount.getPurviewList();
        // Without at least two permission flags the name is shown and the money and points views
        // are cleared.
        if (purList == null || purList.size() < 2) {
        	holder.tv_money_title.setText("");
        	holder.tv_money.setText("");
        	holder.tv_integral_title.setText("");
        	holder.tv_integral.setText("");
        	return convertView;
        }
		//（控制）授信额度是否显示
        if (purList.get(0)&& epAccount.getConfirmState()==2) {
        	// Credit is shown only when flag 0 is true and getConfirmState() equals 2. Any other
        	// combination clears both credit views.
        	holder.tv_money_title.setText(context.getString(R.string.available_credit_limit));// 可用授信额度：
            // Example: a balance of 1000 shows rmb_icon followed by "1000".
            holder.tv_money.setText(context.getString(R.string.rmb_icon) + epAccount.getBalance());
		} else {
			holder.tv_money_title.setText("");
        	holder.tv_money.setText("");
		}
		//（控制）账户积分是否显示
        if (purList.get(1)) {
        	holder.tv_integral_title.setText(context.getString(R.string.pay_org_point));// 账户积分：
            // The point value goes through TeamPowerManagerUtil.customPiont and then gets the
            // rate_score string appended.
            holder.tv_integral.setText(TeamPowerManagerUtil.customPiont(epAccount.getPoint()) + context.getString(R.string.rate_score));
		} else {
			holder.tv_integral_title.setText("");
		   	holder.tv_integral.setText("");
		}
        return convertView;
    }

    // 非空判断
    private <T> List<T> getBeans(List<T> mList) {
        // Returns the same list when it is non-null, otherwise a new empty ArrayList.
        return (mList == null) ? new ArrayList<T>() : mList;
    }
    
    /**
     * Holds the five text views that are looked up once per inflated row and stored as that row's
     * tag.
     */
    class ViewHolder {
        TextView tv_name,
                tv_money_title,
                tv_money,
                tv_integral_title,
                tv_integral;
    }


}
