/*
 * Adapter that shows one image per report entry. Glide loads it from the host prefix joined with
 * the entry's content path and shows a default drawable while the image loads.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpTaskReportInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.List;

/**
 * 说明：任务系统适配器
 */
public class AdapterDataTotalTaskDetailsPhoto extends CommonAdapterUtil<PosEpTaskReportInfo> {

    public AdapterDataTotalTaskDetailsPhoto(Context context, int itemLayoutId, List<PosEpTaskReportInfo> list) {
        super(context, itemLayoutId, list);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {

        ImageView img = holder.getView(R.id.img);

        PosEpTaskReportInfo info = getItem(position);

        // The content is treated as a path relative to RENSAREL_HOST; Glide loads the image
        // asynchronously into the row's ImageView.
        Glide
                .with(mContext)
                .load(APIConstant.RENSAREL_HOST + info.getContent())
                .placeholder(R.mipmap.detail_default)
                .into(img);
    }
}
