/*
 * Shows each travel policy's name in a row and hides the divider line in the first row only.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

/**
 * 差旅政策列表适配器，第一项不显示分隔线
 */

public class TravelPolicyListAdapter extends CommonAdapterUtil<EpPolicy> {

    /**
     * 构造方法
     *
     * @param context
     * @param resource
     */
    public TravelPolicyListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position){
        ((TextView) holder.getView(R.id.tv_name)).setText(getItem(position).getPolicyName());
        // Both states are set, so the result is right whichever visibility the row view held from
        // an earlier position.
        if (position == 0) {
            holder.getView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }


}
