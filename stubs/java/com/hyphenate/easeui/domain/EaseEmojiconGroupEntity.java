/*
 * Stands in for EaseUI's domain.EaseEmojiconGroupEntity (Hyphenate's open-source chat UI module):
 * a group of expressions shown together in the input menu.
 */
package com.hyphenate.easeui.domain;

import java.util.ArrayList;
import java.util.List;

public class EaseEmojiconGroupEntity {

    private List<EaseEmojicon> emojiconList = new ArrayList<EaseEmojicon>();

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }
}
