/*
 * Binds one row for a CategoryMessagesInfoList item. Glide loads the item's head image, with the
 * logo shown until it arrives. The row then shows the caption, a points-per-unit text, a footer
 * taken from the nested place, car or HR info, a browse count and the creation time cut to its
 * first ten characters. The EnumMoreClassCat passed to the constructor picks which nested object
 * the footer reads, so each item must carry the nested info that matches that type.
 */
package com.rensarel.smarttradetwo.adapter.help;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class HelpBaseAdapter extends CommonAdapterUtil<CategoryMessagesInfoList> {

    /**
     * Set once in the constructor and read on every bind to choose the footer source. When it is
     * null, the footer view is not written at all.
     */
    private EnumMoreClassCat mType;

    public HelpBaseAdapter(Context context, int layoutId, EnumMoreClassCat type) {
        super(context, layoutId);
        this.mType = type;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        final RoundedImageView img = holder.getView(R.id.img);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_integral = holder.getView(R.id.tv_integral);
        TextView tv_footer = holder.getView(R.id.tv_footer);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_date = holder.getView(R.id.tv_date);

        CategoryMessagesInfoList info = getItem(position);
        Glide.with(mContext)
                .load(info.getHeadImgsUrl())
                .asBitmap()
                .placeholder(R.mipmap.logo)
                .into(img);
        tv_title.setText(info.getCaption());
        // The points value, the R.string.integral text, a slash and the unit are joined. For
        // example, point 5 and unit "day" give "5", then the integral text, then "/day".
        String integral = info.getPoint() + mContext.getString(R.string.integral) + "/" + info.getPointUnit();
        tv_integral.setText(integral);

        String footer = "";
        if (mType != null) {
            // Enum constants other than the three handled here leave footer as the empty string,
            // so the footer view is cleared.
            switch (mType) {
                case Place:
                    footer = info.getPlaceInfo().getPlaceClassName();
                    break;
                case Car:
                    // The car footer joins the category and the brand category with a hyphen, both
                    // read through the same nested car-category object.
                    footer = info.getCarInfo().getCarCategory().getCarCategory() + "-" + info.getCarInfo().getCarCategory().getCarBrandCategory();
                    break;
                case HR:
                    footer = info.getHrInfo().getHrClassName();
                    break;
            }
            tv_footer.setText(footer);
        }
        // The browse label, the colon string and the click number are concatenated. String.valueOf
        // on the resulting String returns it unchanged.
        tv_count.setText(String.valueOf(mContext.getString(R.string.browse) + mContext.getString(R.string.colon) + info.getClickNum()));

        // Only the first ten characters of the creation string are kept, so a 19-character
        // timestamp is shown as characters 0 through 9. A string shorter than ten characters gives
        // an empty date instead of throwing from substring.
        if (info.getCreatedOn().length() >= 10) {
            tv_date.setText(info.getCreatedOn().substring(0, 10));
        } else {
            tv_date.setText("");
        }
    }
}
