/*
 * Stands in for EaseUI's widget.EaseChatPrimaryMenu (Hyphenate's open-source chat UI module, which no
 * registry serves): the input row of the chat screen, written with only the members this project's
 * code uses. It sits here, not in stubs/, because the app's sources hold files of this package
 * (DialogView, chosephoto).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;

/**
 * Input row of the chat screen: the text box, the expression and more buttons and the send button.
 */
public class EaseChatPrimaryMenu extends LinearLayout {

    private EditText editText;
    private Button faceButton;
    private Button moreButton;
    private Button sendButton;

    public EaseChatPrimaryMenu(Context context) {
        this(context, null);
    }

    public EaseChatPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout's children are attached to this row, and the four lookups below assume views
        // with these ids and types.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_primary_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        faceButton = (Button) findViewById(R.id.btn_face);
        moreButton = (Button) findViewById(R.id.btn_more);
        sendButton = (Button) findViewById(R.id.btn_send);
    }

    /**
     * Public so that a chat screen can read or fill the box; the button getters below are
     * package-private, which leaves their click wiring to EaseChatInputMenu.
     */
    public EditText getEditText() {
        return editText;
    }

    Button getFaceButton() {
        return faceButton;
    }

    Button getMoreButton() {
        return moreButton;
    }

    Button getSendButton() {
        return sendButton;
    }
}
