package com.rensarel.smarttradetwo.widgets.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * Full-width drop-down list. A tap on a row goes to the OnPopupItemClickListener (which closes
 * the popup when it wants); while open, the screen's shadow view (if given) is shown. Its height
 * fits the rows, at most maxHeightMultiplier tenths of the screen height (default 5, half).
 */
public class ListPopupWindow extends PopupWindow {

    private Context context;
    private ListView listView;
    private View shadowView;
    private int maxHeightMultiplier = 5;
    private OnPopupItemClickListener onPopupItemClickListener;
    private OnPopupDismissListener onPopupDismissListener;

    public ListPopupWindow(Context context, ListAdapter adapter) {
        this(context, adapter, null);
    }

    public ListPopupWindow(Context context, ListAdapter adapter, View shadowView) {
        super(context);
        this.context = context;
        this.shadowView = shadowView;
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onPopupItemClickListener != null) {
                    onPopupItemClickListener.onItemClick(position);
                }
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ListPopupWindow.this.shadowView != null) {
                    ListPopupWindow.this.shadowView.setVisibility(View.GONE);
                }
                if (onPopupDismissListener != null) {
                    onPopupDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * @param multiplier the highest height, in tenths of the screen height
     */
    public void setMaxHeightMultiplier(int multiplier) {
        maxHeightMultiplier = multiplier;
    }

    private void fitHeight() {
        ListAdapter adapter = listView.getAdapter();
        int total = 0;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        int max = context.getResources().getDisplayMetrics().heightPixels * maxHeightMultiplier / 10;
        setHeight(total > max ? max : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        fitHeight();
        super.showAsDropDown(anchor, xoff, yoff);
        if (shadowView != null) {
            shadowView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.onPopupItemClickListener = listener;
    }

    public void setOnPopupDismissListener(OnPopupDismissListener listener) {
        this.onPopupDismissListener = listener;
    }

    public interface OnPopupItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPopupDismissListener {
        void onDismiss();
    }
}
