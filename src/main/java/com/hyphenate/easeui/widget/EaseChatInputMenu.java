/*
 * Stands in for EaseUI's widget.EaseChatInputMenu (Hyphenate's open-source chat UI module, which no
 * registry serves): the input menu of the chat screen, written with only the members this project's
 * code uses. It sits here, not in stubs/, because the app's sources hold files of this package
 * (DialogView, chosephoto).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;

/**
 * Input menu of the chat screen: the input row, and below it either the expression panel or the
 * grid of extra actions. The send button hands the typed text to the listener and clears the box.
 */
public class EaseChatInputMenu extends LinearLayout {

    /**
     * Receives the typed text, never empty, when the send button is pressed.
     */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private EaseChatPrimaryMenu primaryMenu;
    private FrameLayout extendMenuContainer;
    private EaseEmojiconMenu emojiconMenu;
    private EaseChatExtendMenu chatExtendMenu;
    /**
     * Stays null until setChatInputMenuListener runs; while it is null the send button leaves the
     * text where it is.
     */
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this view as the root attaches the layout's children directly, so the
        // lookups below search them.
        LayoutInflater.from(context).inflate(R.layout.ease_widget_chat_input_menu, this);
        // The four lookups assume the layout holds views with these ids and types; init and the
        // getters rely on them being set.
        primaryMenu = (EaseChatPrimaryMenu) findViewById(R.id.primary_menu);
        extendMenuContainer = (FrameLayout) findViewById(R.id.extend_menu_container);
        emojiconMenu = (EaseEmojiconMenu) findViewById(R.id.emojicon_menu);
        chatExtendMenu = (EaseChatExtendMenu) findViewById(R.id.extend_menu);
    }

    /**
     * Wires the buttons; called once the chat screen has registered its extra actions.
     */
    public void init() {
        primaryMenu.getSendButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = primaryMenu.getEditText().getText().toString();
                // Empty text, or no listener, leaves the box untouched; otherwise the box is
                // cleared before the listener runs, and the listener gets the text read
                // beforehand.
                if (!TextUtils.isEmpty(content) && listener != null) {
                    primaryMenu.getEditText().setText("");
                    listener.onSendMessage(content);
                }
            }
        });
        primaryMenu.getFaceButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face button shows the expressions and hides the actions; the more button
                // does the reverse.
                togglePanel(emojiconMenu, chatExtendMenu);
            }
        });
        primaryMenu.getMoreButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(chatExtendMenu, emojiconMenu);
            }
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenu.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // A tapped expression is inserted into the box at the cursor, not sent.
                insertText(emojicon.getEmojiText());
            }
        });
    }

    /**
     * Pressing the button of the panel that is already open closes the container; otherwise the
     * container opens with show visible and other gone. e.g. with the actions open, pressing face
     * keeps the container open, shows the expressions and hides the actions.
     */
    private void togglePanel(View show, View other) {
        if (extendMenuContainer.getVisibility() == View.VISIBLE && show.getVisibility() == View.VISIBLE) {
            hideExtendMenuContainer();
        } else {
            extendMenuContainer.setVisibility(View.VISIBLE);
            show.setVisibility(View.VISIBLE);
            other.setVisibility(View.GONE);
        }
    }

    public EaseChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public EaseEmojiconMenu getEmojiconMenu() {
        return emojiconMenu;
    }

    /**
     * Forwards to the action grid, which shows the actions in the order they are registered.
     */
    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       EaseChatExtendMenu.EaseChatExtendMenuItemClickListener listener) {
        chatExtendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    /**
     * Only the container is hidden and the inner panels keep their visibility, so the next press
     * of the same button opens that same panel again.
     */
    public void hideExtendMenuContainer() {
        extendMenuContainer.setVisibility(View.GONE);
    }

    /**
     * Puts text into the box at the cursor.
     */
    public void insertText(String text) {
        EditText editText = primaryMenu.getEditText();
        // getSelectionStart is -1 when the box has no selection, so Math.max puts the text at the
        // start in that case instead of failing.
        editText.getText().insert(Math.max(0, editText.getSelectionStart()), text);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }
}
