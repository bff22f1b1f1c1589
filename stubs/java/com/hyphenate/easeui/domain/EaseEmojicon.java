/*
 * Stands in for EaseUI's domain.EaseEmojicon (Hyphenate's open-source chat UI module): one
 * expression of the input menu, given by the text it puts in the message.
 */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {

    private final String emojiText;

    public EaseEmojicon(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
