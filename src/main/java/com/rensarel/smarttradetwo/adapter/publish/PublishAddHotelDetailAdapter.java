/*
 * Binds an editable list of hotel room entries, each with a room name, a nightly price, a
 * breakfast toggle and an optional reference price. Edits flow back into datas through a
 * TextWatcher on each field. The watcher acts only when the field's tag still equals the row it
 * was created for. When the reference price (getLowPrice) is nonzero, the entered price is capped
 * at it. isReference controls whether the reference price label is shown.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.member.CategoryHotelRoomInfo;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishAddHotelDetailAdapter extends SimpleBaseAdapter<CategoryHotelRoomInfo> {
    /**
     * Public and read on every bind; changing it takes effect on the next refresh.
     */
    public boolean isReference = false;
    private OnItemClickListener mListener;

    public PublishAddHotelDetailAdapter(Context context, List<CategoryHotelRoomInfo> items, boolean isReference, OnItemClickListener listener) {
        super(context, items);
        this.isReference = isReference;
        mListener = listener;
    }

    /**
     * Page 1 clears the list and later pages append. The list passed in must be non-null.
     */
    public void setDatas(int page, List<CategoryHotelRoomInfo> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        if (page == 1) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<CategoryHotelRoomInfo> getDatas() {
        return datas;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.item_publish_add_hotel_detail, null);
            holder = new ViewHolder();
            holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
            holder.et_room_name = (EditText) convertView.findViewById(R.id.et_room_type);
            holder.layout_select = (LinearLayout) convertView.findViewById(R.id.layout_select);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.et_room_price = (EditText) convertView.findViewById(R.id.et_room_price);
            holder.tv_room_reference_price = (TextView) convertView.findViewById(R.id.tv_room_reference_price);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CategoryHotelRoomInfo info = getItem(position);
        // The row position is stored in each EditText's tag, so a watcher can tell whether its
        // field still belongs to its row.
        holder.et_room_name.setTag(position);
        holder.et_room_price.setTag(position);

        // Even rows get one pressed-state background and odd rows the other.
        if (position % 2 == 0)
            holder.layout_item.setBackgroundResource(R.drawable.bg_pressed_black_status);
        else
            holder.layout_item.setBackgroundResource(R.drawable.bg_pressed_status_white);

        if (!TextUtils.isEmpty(info.getRoomName())) {
            holder.et_room_name.setText(info.getRoomName());
            // Places the cursor after the restored text.
            holder.et_room_name.setSelection(info.getRoomName().length());
        } else {
            holder.et_room_name.setText("");
        }

        // The price field is left empty only when both the price and the reference price are zero.
        // Otherwise getPriceNight is shown as text, even when it is 0.
        if (info.getPriceNight() == 0 && info.getLowPrice() == 0) {
            holder.et_room_price.setText("");
        } else {
            holder.et_room_price.setText(info.getPriceNight() + "");
            holder.et_room_price.setSelection(holder.et_room_price.getText().toString().length());
        }

        holder.tv_room_reference_price.setVisibility(isReference ? View.VISIBLE : View.GONE);
        // A nonzero reference price is shown after the rmb_icon text; zero shows the
        // no_reference_price text.
        if (info.getLowPrice() != 0) {
            holder.tv_room_reference_price.setText(context.getString(R.string.rmb_icon) + info.getLowPrice());
        } else {
            holder.tv_room_reference_price.setText(context.getString(R.string.no_reference_price));
        }

        holder.iv_select.setImageResource(info.isHasBreakfast() ? R.mipmap.icon_select : R.mipmap.icon_select_none);
        // The tap flips the breakfast flag on the data item itself and rebinds, which redraws the
        // icon.
        holder.layout_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setHasBreakfast(!info.isHasBreakfast());
                notifyDataSetChanged();
            }
        });

        // Declared inside getView so that afterTextChanged can compare against this bind's final
        // position.
        class PriceWatcher implements TextWatcher {
            private EditText mEditText;
            private int      type;

            /**
             * @param editText
             * @param type     0 名字，1 价格
             */
            public PriceWatcher(EditText editText, int type) {
                this.mEditText = editText;
                this.type = type;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int
                    count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Type 0 writes the room name and type 1 writes the price.
                int index = (int) mEditText.getTag();
                if (index == position) {
                    if (type == 0) {
                        datas.get(index).setRoomName(s.toString());
                    } else if (type == 1) {
                        if (!TextUtils.isEmpty(s.toString())) {
                            // Text that is no number yet, such as a lone ".", counts as 0.
                            double tempPrice;
                            try {
                                tempPrice = Double.valueOf(s.toString());
                            } catch (NumberFormatException e) {
                                tempPrice = 0;
                            }
                            // With a reference price of 300, typing 350 stores 300, rewrites the
                            // field to 300 and shows a toast. That setText fires this watcher
                            // again, and since 300 is not above 300 it stores 300. Typing 280
                            // stores 280, and a reference price of 0 means no cap.
                            if (datas.get(position).getLowPrice() != 0 && tempPrice > datas.get(position).getLowPrice()) {
                                datas.get(position).setPriceNight(datas.get(position).getLowPrice());
                                mEditText.setText(datas.get(position).getLowPrice() + "");
                                ToastUtil.showToast(R.string.input_price_bigger_hint);
                            } else
                                datas.get(index).setPriceNight(tempPrice);
                        } else {
                            // A cleared price field stores 0.
                            datas.get(index).setPriceNight(0);
                        }
                    }
                }
            }
        }
        // Type 0 marks the name watcher and type 1 the price watcher.
        holder.et_room_name.addTextChangedListener(new PriceWatcher(holder.et_room_name,
                0));
        holder.et_room_price.addTextChangedListener(new PriceWatcher(holder.et_room_price, 1));
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout layout_item, layout_select;
        private EditText     et_room_name, et_room_price;
        private TextView     tv_room_reference_price;
        private ImageView    iv_select;
    }
}
