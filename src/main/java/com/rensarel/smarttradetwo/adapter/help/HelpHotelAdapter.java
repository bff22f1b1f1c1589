/*
 * Binds one hotel row for a CategoryHotelshowList item. Glide loads the head image with
 * detail_default as placeholder. The row then shows the caption, the address and the lowest price
 * prefixed with the currency icon string. The custom RatingBar is driven by the hotel's star
 * string, parsed to an int.
 */
package com.rensarel.smarttradetwo.adapter.help;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.publish.CategoryHotelshowList;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.RatingBar;

public class HelpHotelAdapter extends CommonAdapterUtil<CategoryHotelshowList> {

    public HelpHotelAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        RoundedImageView img = holder.getView(R.id.img);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_address = holder.getView(R.id.tv_address);
        TextView tv_price = holder.getView(R.id.tv_price);
        RatingBar ratingBar = holder.getView(R.id.ratingBar);

        CategoryHotelshowList info = getItem(position);

        Glide.with(mContext)
                .load(info.getHeadImg())
                .asBitmap()
                .placeholder(R.mipmap.detail_default)
                .into(img);
        tv_title.setText(info.getCaption());
        tv_address.setText(info.getAddress());
        // The rmb_icon string and the low price are concatenated. A low price of 199 shows the
        // icon text immediately followed by 199.
        tv_price.setText(String.valueOf(mContext.getString(R.string.rmb_icon) + info.getLowPrice()));
        // The star string is parsed with 0 as the second argument to parseToInt. The same parsed
        // value is passed to both setStarNum and setCurrentChoose, so the number of stars drawn
        // and the number chosen always match.
        ratingBar.setStarNum(StringHelper.parseToInt(info.getStar(), 0));
        ratingBar.setCurrentChoose(StringHelper.parseToInt(info.getStar(), 0));
    }
}
