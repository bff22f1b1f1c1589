/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMVideoMessageBody: a video sent in a chat, kept
 * by its local path, thumbnail and length in seconds.
 */
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMMessageBody {

    /**
     * No getters here, unlike the SDK body.
     */
    private final String localUrl;
    private final String localThumb;
    private final int duration;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration) {
        this.localUrl = videoFilePath;
        this.localThumb = thumbPath;
        this.duration = duration;
    }
}
