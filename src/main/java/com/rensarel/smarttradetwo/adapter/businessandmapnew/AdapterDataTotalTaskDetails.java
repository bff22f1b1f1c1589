/*
 * Adapter that binds each report entry's shop name, address and phone into three text views of a
 * row.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanReportInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class AdapterDataTotalTaskDetails extends CommonAdapterUtil<PosEpPlanReportInfo> {

    public AdapterDataTotalTaskDetails(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_loc = holder.getView(R.id.tv_loc);
        TextView tv_phone = holder.getView(R.id.tv_phone);

        PosEpPlanReportInfo info = getItem(position);
        // getPosInfo() is used without a null check, so each entry needs shop info.
        tv_name.setText(info.getPosInfo().getName());
        tv_loc.setText(info.getPosInfo().getAddress());
        tv_phone.setText(info.getPosInfo().getPhone());
    }

}
