/*
 * Renders cancellation reason strings as checkable rows, with at most one row checked at a time.
 * Each row's shared click listener reads the row position from the view tag, stores it in
 * checkedPos and redraws the list. Callers read the choice through getCheckedPos.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_hotel;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

/**
 * 项目名称：SmartTradeTwo
 * 类名称：CancelHotelOrderAdapter
 * 类描述：酒店预定订单取消的选择原因弹窗中的适配器
 */
public class CancelHotelOrderAdapter extends CommonAdapterUtil<String> {

    /**
     * -1 matches no row position, so every row starts unchecked and getCheckedPos returns -1 until
     * a row is tapped.
     */
    private int checkedPos = -1;//已选的位置

    public CancelHotelOrderAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        CheckedTextView ctv = holder.getView(R.id.ctv);
        ctv.setChecked(position == checkedPos);
        // The tag is set on every bind so that a reused view reports its current row to the shared
        // listener.
        ctv.setTag(position);
        ctv.setOnClickListener(onCheckClick);
        ctv.setText(getItem(position));
    }

    /**
     * 选择勾選
     */
    View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = Integer.parseInt(view.getTag().toString());
            // Tapping the row that is already checked does nothing, so a choice can be changed but
            // never cleared.
            if (pos != checkedPos) {
                checkedPos = pos;
                notifyDataSetChanged();
            }
        }
    };

    /**
     * 获取已选项
     *
     * @return
     */
    public int getCheckedPos() {
        return checkedPos;
    }

}
