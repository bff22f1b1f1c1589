/*
 * Stands in for EaseUI's widget.EaseChatExtendMenu (Hyphenate's open-source chat UI module, which no
 * registry serves): the grid of extra chat actions, written with only the members this project's code
 * uses. It sits here, not in stubs/, because the app's sources hold files of this package (DialogView,
 * chosephoto).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the extra chat actions (voice call...) that a chat screen registers; a tap hands the
 * item's id to the listener it was registered with.
 */
public class EaseChatExtendMenu extends GridView {

    /**
     * Called with the id given at registration, not with the grid position, together with the
     * tapped cell's view.
     */
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /**
     * One registered action: string and drawable resource ids for the label and icon, the caller's
     * id and its listener.
     */
    private static class Item {
        int nameRes;
        int imageRes;
        int id;
        EaseChatExtendMenuItemClickListener listener;
    }

    /**
     * Registration order is display order, and both the adapter and the click handler index this
     * list by position.
     */
    private final List<Item> items = new ArrayList<Item>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Reports the caller's id, so the id that onItemClick receives is that id and not the
            // position.
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled cell is reused as it is, and only its icon and label are rebound
                // below.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_chat_menu_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.image)).setImageResource(items.get(position).imageRes);
            ((TextView) convertView.findViewById(R.id.text)).setText(items.get(position).nameRes);
            return convertView;
        }
    };

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed at four columns; e.g. six registered actions fill one row of four and a second row
        // of two.
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to items because the adapter shows the list in its
                // own order.
                Item item = items.get(position);
                // An action registered with a null listener is still shown but does nothing when
                // tapped.
                if (item.listener != null) {
                    item.listener.onClick(item.id, view);
                }
            }
        });
    }

    public void registerMenuItem(int nameRes, int drawableRes, int itemId, EaseChatExtendMenuItemClickListener listener) {
        Item item = new Item();
        item.nameRes = nameRes;
        item.imageRes = drawableRes;
        item.id = itemId;
        item.listener = listener;
        items.add(item);
        // Tells the grid to redraw, so an item registered after the grid was laid out still
        // appears.
        adapter.notifyDataSetChanged();
    }
}
