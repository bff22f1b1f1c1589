/*
 * Supplies group and child rows for an expandable list of hotel room types. Each
 * CategoryHotelroomShowInfo is a group, and the entries of its getMessageList() are that group's
 * children. Each inflated view keeps its looked-up subviews in a ViewHolderGroup or
 * ViewHolderChild stored as the view's tag, so later calls with a reused view only refill the
 * data. Counts, lookups and bindings all read the list passed to the constructor at call time, by
 * position.
 */
package com.rensarel.smarttradetwo.adapter.help;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelroomMessageInfo;
import com.rensarel.smarttradetwo.bean.help.CategoryHotelroomShowInfo;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.List;

public class HelpHotelDetailsExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Assigned directly from the constructor argument and read on every call. Each group's
     * getMessageList() must return a list, because child counts and lookups call methods on it.
     */
    private List<CategoryHotelroomShowInfo> list;

    public HelpHotelDetailsExpandableAdapter(Context context, List<CategoryHotelroomShowInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its message list. For example, a room type with
        // three message entries expands into three child rows.
        return list.get(groupPosition).getMessageList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getMessageList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0 and hasStableIds returns false, so the ids carry no
        // identity and items are addressed only by position.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolderGroup holder;
        // A null convertView means a fresh group row is inflated and its subviews are found once.
        // A reused view gets its holder back from the tag.
        if (null == convertView) {
            // Inflated with attachToRoot false, because the returned view is handed back to the
            // list rather than added to parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_help_hotel_details_group, parent, false);
            holder = new ViewHolderGroup();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_footer = (TextView) convertView.findViewById(R.id.tv_footer);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.img_arrow = (CheckableImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        CategoryHotelroomShowInfo info = list.get(groupPosition);
        Glide.with(context)
                .load(info.getHeadImg())
                .asBitmap()
                .placeholder(R.mipmap.img_default_room)
                .into(holder.img);
        holder.tv_name.setText(info.getRoomName());
        holder.tv_footer.setText(info.getDescription());
        // The rmb_icon string, the low price and the since string are joined. A low price of 300
        // shows the icon text, "300", then the since text.
        holder.tv_price.setText(String.valueOf(context.getString(R.string.rmb_icon) + info.getLowPrice() + context.getString(R.string.since)));
        // The arrow's checked state mirrors isExpanded, so it changes whenever the group is opened
        // or closed.
        holder.img_arrow.setChecked(isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild holder;
        // Same holder pattern as the group view, using the child layout and ViewHolderChild.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_help_hotel_details_child, parent, false);
            holder = new ViewHolderChild();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_footer = (TextView) convertView.findViewById(R.id.tv_footer);
            holder.view_market_price = convertView.findViewById(R.id.view_market_price);
            holder.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btn_order = (Button) convertView.findViewById(R.id.btn_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }

        CategoryHotelroomMessageInfo info = list.get(groupPosition).getMessageList().get(childPosition);
        // The breakfast flag chooses between two fixed strings.
        holder.tv_name.setText(info.isHasBreakfast() ? context.getString(R.string.as_breakfast) : context.getString(R.string.no_breakfast));
        // The footer is the collect label, a space and the collection count, then three tabs, then
        // the book label, a space and the deal count.
        String footer = context.getString(R.string.collect) + " " + info.getCollectionNum() + "\t\t\t" + context.getString(R.string.book) + " " + info.getDealNum();
        holder.tv_footer.setText(footer);
        //如果参考价不大于零，不显示
        if (info.getReferencePrice() > 0) {
            holder.view_market_price.setVisibility(View.VISIBLE);
            // The reference price is formatted through the how_much_money_rmb format string.
            // Strike-through is then applied so it reads as a crossed-out price beside the actual
            // price.
            holder.tv_market_price.setText(context.getString(R.string.how_much_money_rmb, info.getReferencePrice()));
            holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.view_market_price.setVisibility(View.GONE);
        }
        holder.tv_price.setText(context.getString(R.string.how_much_money_rmb, info.getPrice()));
        // The order button is made non-clickable, so it does not consume taps. A tap on it is
        // handled as a tap on the child row.
        holder.btn_order.setClickable(false);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows be delivered as child selections.
        return true;
    }

    /**
     * Caches the subviews of one inflated group row so getGroupView does not search for them again
     * on reuse.
     */
    class ViewHolderGroup {
        ImageView img;
        TextView tv_name;
        TextView tv_footer;
        TextView tv_price;
        CheckableImageView img_arrow;
    }

    /**
     * Caches the subviews of one inflated child row. view_market_price is the view whose
     * visibility follows whether a reference price is shown.
     */
    class ViewHolderChild {
        TextView tv_name;
        TextView tv_footer;
        View view_market_price;
        TextView tv_market_price;
        TextView tv_price;
        Button btn_order;
    }
}
