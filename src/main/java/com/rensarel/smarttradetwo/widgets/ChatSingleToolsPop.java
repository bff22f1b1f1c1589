package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rensarel.smarttradetwo.R;

/**
 * 单聊的标题栏菜单：0 修改备注，1 清空聊天记录，2 删除好友（isHideDeleFriend 时不显示），3 加入黑名单
 */
public class ChatSingleToolsPop implements View.OnClickListener {

    public interface toDoChose {
        void choseIndex(int position);
    }

    private View anchor;
    private PopupWindow popupWindow;
    private toDoChose mToDoChose;

    public ChatSingleToolsPop(View anchor, Context context, boolean isHideDeleFriend) {
        this.anchor = anchor;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_chat_single_tools, null);
        view.findViewById(R.id.txt_remark).setOnClickListener(this);
        view.findViewById(R.id.txt_clear_history).setOnClickListener(this);
        view.findViewById(R.id.txt_delete_friend).setOnClickListener(this);
        view.findViewById(R.id.txt_blacklist).setOnClickListener(this);
        // The delete row is only hidden, so the other rows keep their indices 0, 1 and 3.
        if (isHideDeleFriend) {
            view.findViewById(R.id.txt_delete_friend).setVisibility(View.GONE);
        }
        // Focusable, with a transparent background and outside touch enabled, so a tap outside or
        // the back key closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void setmToDoChose(toDoChose mToDoChose) {
        this.mToDoChose = mToDoChose;
    }

    public void showPopu() {
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onClick(View v) {
        // The menu closes before the listener check, so without a listener a tap just closes it.
        popupWindow.dismiss();
        if (mToDoChose == null) {
            return;
        }
        // The indices depend on the view id, not on the on-screen order.
        switch (v.getId()) {
            case R.id.txt_remark:
                mToDoChose.choseIndex(0);
                break;
            case R.id.txt_clear_history:
                mToDoChose.choseIndex(1);
                break;
            case R.id.txt_delete_friend:
                mToDoChose.choseIndex(2);
                break;
            case R.id.txt_blacklist:
                mToDoChose.choseIndex(3);
                break;
            default:
                break;
        }
    }
}
