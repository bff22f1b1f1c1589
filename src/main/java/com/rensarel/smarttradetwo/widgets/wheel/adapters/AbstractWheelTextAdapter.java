/*
 * Builds a wheel's item views from texts: subclasses supply getItemText and getItemsCount, and
 * getItem makes or reuses a view, finds its TextView and puts the text in. The resource id picks
 * the view: TEXT_VIEW_ITEM_RESOURCE makes a TextView in code and styles it with configureTextView,
 * 0 gives no view, and any other id is inflated.
 */
package com.rensarel.smarttradetwo.widgets.wheel.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are texts (getItemText). Without an item layout each item is a
 * centred TextView; with one, the text goes into the layout's TextView (itemTextResource, or the
 * layout itself when it is a TextView).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Item layout: a plain TextView made in code */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** No resource */
    protected static final int NO_RESOURCE = 0;

    /**
     * Applied by configureTextView to code-made items only; inflated layouts keep their own
     * styles.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;

    /**
     * Kept as the callers give them (current item, largest and smallest value); the wheel itself
     * does not use them.
     */
    protected int currentItem;
    protected int maxsize;
    protected int minsize;

    /**
     * Default item: a code-made TextView that holds the text itself, with no inner text id.
     */
    protected AbstractWheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem, int maxsize, int minsize) {
        this(context, itemResource, itemTextResource);
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * @return the text of the item at index
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes give null, so callers must wrap or check first.
        if (index >= 0 && index < getItemsCount()) {
            if (convertView == null) {
                convertView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(convertView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // A null text shows as empty rather than failing.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                // Only code-made TextViews are styled here; getView gave them transparent text,
                // which configureTextView replaces with the default color.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
            }
            return convertView;
        }
        return null;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // emptyItemResourceId stays 0 unless a subclass sets it, so by default getView returns
        // null here and the wheel puts in a blank view.
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(DEFAULT_TEXT_SIZE);
        // Vertical padding of 8 density units, e.g. 16 px at density 2; with one line of 18 sp
        // text this sets the row height the wheel measures from item 0.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setLines(1);
    }

    /**
     * With no text id the view itself must be a TextView; otherwise the id is looked up inside it.
     * When neither matches it returns null, and getItem leaves the view without text.
     */
    private TextView getTextView(View view, int textResource) {
        TextView text = null;
        if (textResource == NO_RESOURCE && view instanceof TextView) {
            text = (TextView) view;
        } else if (textResource != NO_RESOURCE) {
            text = (TextView) view.findViewById(textResource);
        }
        return text;
    }

    /**
     * NO_RESOURCE gives null; inflating with attachToRoot false uses the parent only for layout
     * params and leaves the view unattached.
     */
    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                TextView textView = new TextView(context);
                textView.setTextColor(Color.TRANSPARENT);
                return textView;
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
