/*
 * Stands in for EaseUI's widget.emojicon.EaseEmojiconMenu (Hyphenate's open-source chat UI module):
 * the expression panel of the chat input menu, a grid of the expressions of every group added;
 * a tap hands the expression to the menu's listener.
 */
package com.hyphenate.easeui.widget.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;

public class EaseEmojiconMenu extends LinearLayout {

    /**
     * Only taps on expressions are reported; EaseUI's menu listener also has onDeleteImageClicked
     * for its delete key, which this panel lacks.
     */
    public interface EaseEmojiconMenuListener {
        void onExpressionClicked(EaseEmojicon emojicon);
    }

    private final ArrayList<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();
    private final ArrayAdapter<EaseEmojicon> adapter;
    private EaseEmojiconMenuListener listener;

    public EaseEmojiconMenu(Context context) {
        this(context, null);
    }

    public EaseEmojiconMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);
        adapter = new ArrayAdapter<EaseEmojicon>(context, 0, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(24);
                textView.setText(getItem(position).getEmojiText());
                return textView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onExpressionClicked(emojicons.get(position));
                }
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void addEmojiconGroup(EaseEmojiconGroupEntity groupEntity) {
        // All groups share one grid here, in the order added; EaseUI gives each group its own
        // pages and tab.
        emojicons.addAll(groupEntity.getEmojiconList());
        adapter.notifyDataSetChanged();
    }

    public void setEmojiconMenuListener(EaseEmojiconMenuListener listener) {
        this.listener = listener;
    }
}
