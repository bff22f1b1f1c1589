/*
 * Builds one emoji group for the chat input box from a fixed list of ten emoji characters, each
 * wrapped as an EaseEmojicon. The group is built once, when the class loads.
 */
package com.rensarel.hx.db.Ease.bo;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入框的表情组
 */
public class EmojiconExampleGroupData {

    private static final String[] EMOJIS = {"😊", "😂", "😍", "😢", "😡", "👍", "👏", "🙏", "🎉", "❤"};

    private static final EaseEmojiconGroupEntity DATA = createData();

    private static EaseEmojiconGroupEntity createData() {
        List<EaseEmojicon> emojicons = new ArrayList<EaseEmojicon>();
        for (String emoji : EMOJIS) {
            emojicons.add(new EaseEmojicon(emoji));
        }
        EaseEmojiconGroupEntity groupEntity = new EaseEmojiconGroupEntity();
        groupEntity.setEmojiconList(emojicons);
        return groupEntity;
    }

    /**
     * Returns the same instance on every call, so every caller shares one group object and one
     * emoji list.
     */
    public static EaseEmojiconGroupEntity getData() {
        return DATA;
    }
}
