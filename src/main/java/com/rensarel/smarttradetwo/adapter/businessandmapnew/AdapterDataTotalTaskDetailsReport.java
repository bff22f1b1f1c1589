/*
 * Adapter that shows each report entry as a single line of text: the title, a full-width colon,
 * then the content.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpTaskReportInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.List;

/**
 * 说明：任务系统适配器
 */
public class AdapterDataTotalTaskDetailsReport extends CommonAdapterUtil<PosEpTaskReportInfo> {

    public AdapterDataTotalTaskDetailsReport(Context context, int itemLayoutId, List<PosEpTaskReportInfo> list) {
        super(context, itemLayoutId, list);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {

        TextView text = holder.getView(R.id.text);

        PosEpTaskReportInfo info = getItem(position);

        // An entry titled "A" with content "B" shows "A：B".
        text.setText(info.getTitle() + "：" + info.getContent());
    }
}
