package com.rensarel.smarttradetwo.widgets.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右侧按钮下弹出的菜单（一列条目，可带图标）。Builder().addSheetItem(...).build() 得到 PopupWindow；
 * 所有条目都被隐藏时 build() 返回 null。
 */
public class ArrowPopupWindow {

    private Context context;
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ArrowPopupWindow(Context context) {
        this.context = context;
    }

    public ArrowPopupWindow Builder() {
        sheetItemList.clear();
        return this;
    }

    public ArrowPopupWindow addSheetItem(String strItem, OnSheetItemClickListener listener) {
        return addSheetItem(strItem, SheetItemColorRes.Black, 0, listener, false);
    }

    /**
     * @param hide true 时不显示该条目（如没有对应权限）
     */
    public ArrowPopupWindow addSheetItem(String strItem, OnSheetItemClickListener listener, boolean hide) {
        return addSheetItem(strItem, SheetItemColorRes.Black, 0, listener, hide);
    }

    public ArrowPopupWindow addSheetItem(String strItem, SheetItemColorRes color, int iconRes, OnSheetItemClickListener listener) {
        return addSheetItem(strItem, color, iconRes, listener, false);
    }

    public ArrowPopupWindow addSheetItem(String strItem, SheetItemColorRes color, int iconRes, OnSheetItemClickListener listener, boolean hide) {
        if (!hide) {
            sheetItemList.add(new SheetItem(strItem, color, iconRes, listener));
        }
        return this;
    }

    public PopupWindow build() {
        if (sheetItemList.isEmpty()) {
            return null;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int padding = DensityUtil.dip2px(context, 12);
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int index = i + 1;
            final SheetItem sheetItem = sheetItemList.get(i);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(context.getResources().getColor(sheetItem.color.colorRes));
            textView.setPadding(padding, padding, padding * 2, padding);
            if (sheetItem.iconRes != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(sheetItem.iconRes, 0, 0, 0);
                textView.setCompoundDrawablePadding(padding / 2);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
                layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColorRes {
        Black(R.color.black), Blue(R.color.blue), Red(R.color.red);

        private int colorRes;

        SheetItemColorRes(int colorRes) {
            this.colorRes = colorRes;
        }
    }

    private static class SheetItem {
        String name;
        SheetItemColorRes color;
        int iconRes;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColorRes color, int iconRes, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.iconRes = iconRes;
            this.itemClickListener = itemClickListener;
        }
    }
}
