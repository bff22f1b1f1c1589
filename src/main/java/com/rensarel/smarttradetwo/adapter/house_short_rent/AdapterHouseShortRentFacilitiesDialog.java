/*
 * RecyclerView adapter for a dialog that lists every facility, present or not. Each row gets its
 * icon from HouseRentUtil, grey text for a missing facility and black text with a layered icon for
 * a present one. Tapping a row that has a picture list or a description opens ActivityDisplay,
 * passing full image URLs, the description and the name as extras.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityDisplay;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseAllSupportBaseDetail;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.HouseRentUtil;

import java.util.List;

public class AdapterHouseShortRentFacilitiesDialog extends RecyclerView.Adapter<AdapterHouseShortRentFacilitiesDialog.ViewHolder> {


    private LayoutInflater inflater;
    private List<HouseAllSupportBaseDetail> list;
    private Context context;
    /**
     * Resolved once in the constructor so binding does not look the colors up for every row.
     */
    private int colorBlack,colorGray;

    public AdapterHouseShortRentFacilitiesDialog(Context context, List<HouseAllSupportBaseDetail> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        colorBlack = ContextCompat.getColor(context, R.color.black);
        colorGray = ContextCompat.getColor(context, R.color.mid_grey);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_adapter_house_short_rent_facilities_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HouseAllSupportBaseDetail info = list.get(position);
        // All spaces are removed from the name before display, so a two-word name shows as one run
        // of characters.
        holder.text.setText(info.getName().replace(" ", ""));

        Drawable drawable = HouseRentUtil.getSupportsDrawable(context, info.getCode(),
                true, info.isHave());
        if (!info.isHave()) {
            holder.img.setImageDrawable(drawable);
            holder.text.setTextColor(colorGray);
        } else {
            holder.img.setImageDrawable(HouseRentUtil.getLayerDrawable(context, drawable));
            holder.text.setTextColor(colorBlack);
        }


        // The mark shows when a single image path or a description is present.
        if (TextUtils.isEmpty(info.getImgFilePath()) && TextUtils.isEmpty(info.getDecribe())) {
            holder.img_mark.setVisibility(View.GONE);
        } else {
            holder.img_mark.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the item has at least one image in its list or a
                // description.
                if (!isEmpty(info.getImgFilePathList()) || !TextUtils.isEmpty(info.getDecribe())) {
                    // The array length is 0 when the image list is null or empty, so a
                    // description-only item still opens the screen, with an empty uri array.
                    String[] uri = new String[isEmpty(info.getImgFilePathList()) ? 0 : info.getImgFilePathList().size()];
                    for (int i = 0; i < uri.length; i++) {
                        // Server-relative paths become full URLs by prefixing RENSAREL_HOST.
                        uri[i] = APIConstant.RENSAREL_HOST + info.getImgFilePathList().get(i);
                    }
                    // The description is sent as a one-element array; it may be empty when only
                    // images exist.
                    String[] content = new String[]{info.getDecribe()};
                    context.startActivity(new Intent(context, ActivityDisplay.class)
                            .putExtra("uri", uri)
                            .putExtra("content", content)
                            .putExtra("strTitle", info.getName()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Null-safe: a null list and an empty list both count as empty.
     */
    private boolean isEmpty(List list) {
        if (list == null || list.size() <= 0)
            return true;
        return false;
    }


    /**
     * Caches the icon, mark and label views found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img,img_mark;
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            img_mark = (ImageView) itemView.findViewById(R.id.img_mark);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
