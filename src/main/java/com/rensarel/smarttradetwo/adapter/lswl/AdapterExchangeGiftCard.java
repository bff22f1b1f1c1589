/*
 * Binds EpBaseInfo entries to a row layout chosen by the caller, setting only the tv_name text to
 * each entry's organisation name. List storage and item lookup come from CommonAdapterUtil, and
 * the layout given must contain tv_name.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class AdapterExchangeGiftCard extends CommonAdapterUtil<EpBaseInfo> {


    public AdapterExchangeGiftCard(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(getItem(position).getOrgName());
    }
}
