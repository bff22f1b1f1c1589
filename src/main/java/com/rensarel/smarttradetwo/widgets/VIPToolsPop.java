package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensarel.smarttradetwo.R;

/**
 * 从成员名录进入的聊天的标题栏菜单：0 清空聊天记录，1 查看企业信息
 */
public class VIPToolsPop implements View.OnClickListener {

    public interface toDoChose {
        void choseIndex(int position);
    }

    private View anchor;
    private PopupWindow popupWindow;
    private toDoChose mToDoChose;

    public VIPToolsPop(View anchor, Context context) {
        this.anchor = anchor;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_vip_tools, null);
        view.findViewById(R.id.txt_clear_history).setOnClickListener(this);
        view.findViewById(R.id.txt_company_info).setOnClickListener(this);
        // Focusable, with an explicit transparent background, so outside taps and the back key
        // dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setmToDoChose(toDoChose mToDoChose) {
        this.mToDoChose = mToDoChose;
    }

    public void showPopu() {
        // Shown under the anchor's bottom-left corner with no offset.
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the callback runs, even when no callback is set.
        popupWindow.dismiss();
        if (mToDoChose == null) {
            return;
        }
        // Item ids map to indexes: txt_clear_history is 0 and txt_company_info is 1; any other id
        // reports nothing.
        switch (v.getId()) {
            case R.id.txt_clear_history:
                mToDoChose.choseIndex(0);
                break;
            case R.id.txt_company_info:
                mToDoChose.choseIndex(1);
                break;
            default:
                break;
        }
    }
}
