/*
 * Shows logistics receiver addresses through CommonAdapterUtil, which supplies items via getItem
 * and the backing list field and calls fillData for each row. An edit flag switches rows between a
 * checkbox mode and a more-button mode. Checked state lives on each EpAddress, so bulk selection
 * and the checked-items query read and write the items directly. Tapping the more button forwards
 * that row's address to the AdapterCallback, if one is set.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * des:物流收货人管理适配器
 */
public class ManageReceiverAdapter extends CommonAdapterUtil<EpAddress> {


    private boolean isEdit;
    private AdapterCallback callback;



    public ManageReceiverAdapter(Context context, int resourceId) {
        super(context, resourceId);
    }

    /**
     * Refreshes every row, because fillData reads isEdit on each bind.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    protected void fillData(ViewHolderUtil holder, final int position) {
        CheckableImageView img_check = (CheckableImageView) holder.getView(R.id.img_check);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_phone = (TextView) holder.getView(R.id.tv_phone);
        TextView tv_address = (TextView) holder.getView(R.id.tv_address);
        ImageButton btn_more = (ImageButton) holder.getView(R.id.btn_more);
        // Edit mode shows the checkbox and hides the more button; normal mode does the reverse.
        if (isEdit) {
            img_check.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        } else {
            img_check.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
        }
        EpAddress address = getItem(position);
        // The check state comes from the item, so it survives view recycling.
        img_check.setChecked(address.isChecked());
        if (address.isDefault()) {
            // The last four characters, the default suffix, are colored red. A 3-character linkman
            // gives a 7-character string with a red span from 3 to 7.
            String str = address.getLinkman() + "(默认)";
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF0000), str.length() - 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(spannableString);
        } else {
            tv_name.setText(address.getLinkman());
        }
        tv_phone.setText(address.getTelephone());
        // 优先显示格式化后的地址
        String street="";
        // Uses the plain address when it is non-empty. A non-empty formatted address, checked
        // afterwards, overrides it. For example, address "X" with an empty formatted address shows
        // "X".
        if(address.getAddress()!=null&&!address.getAddress().equals("")){
            street=address.getAddress();
        }
        if(address.getAddressFomarted()!=null&&!address.getAddressFomarted().equals("")){
            street=address.getAddressFomarted();
        }
        // The row is hidden when both are empty, and made visible again otherwise, because a
        // recycled view may have been hidden by an earlier row.
        if(street.equals("")){
            tv_address.setVisibility(View.GONE);
        }else{
            if (tv_address.getVisibility() != View.VISIBLE) {
                tv_address.setVisibility(View.VISIBLE);
            }
            tv_address.setText(street);
        }


        // The row position is stored in the tag so the one shared listener can look up the tapped
        // address.
        btn_more.setTag(position);
        btn_more.setOnClickListener(onMoreClick);

    }

    private View.OnClickListener onMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The callback is optional; with none set, taps do nothing.
            EpAddress address = getItem(Integer.parseInt(v.getTag().toString()));
            if (callback != null) {
                callback.onMoreClick(address);
            }
        }
    };

    void getAddress(EpAddress address){

    }

    /**
     * Returns a new list of checked items in list order. The local list shadows the inherited
     * field, which is why the loop reads this.list.
     */
    public List<EpAddress> getCheckedAddress() {
        List<EpAddress> list = new ArrayList<EpAddress>();
        for (EpAddress address : this.list) {
            if (address.isChecked()) {
                list.add(address);
            }
        }
        return list;
    }

    /**
     * Writes the flag onto every item, then redraws so the checkboxes match.
     */
    public void setAllChecked(boolean isChecked) {
        for (EpAddress address : this.list) {
            address.setChecked(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops at the first unchecked item. An empty list returns true because the loop never runs.
     */
    public boolean isAllChecked() {
        boolean isAllChecked = true;
        for (EpAddress address : this.list) {
            if (!address.isChecked()) {
                isAllChecked = false;
                break;
            }
        }
        return isAllChecked;
    }


    /**
     * Replaces any earlier callback. Passing null silences the more-button taps.
     */
    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.callback = adapterCallback;
    }
    public void setFloat(float f){

    }



    /**
     * Receives the address whose more button was tapped.
     */
    public interface AdapterCallback {
        void onMoreClick(EpAddress address);
    }
}
