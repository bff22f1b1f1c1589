/*
 * Read-only comment record with the author's nickname and photo, the text, its creation time and a
 * Score. The score's range is not checked, and CreatedOn is raw text.
 */
package com.rensarel.smarttradetwo.bean.help;

import java.io.Serializable;

/**
 * One comment on an association-hotel order (GetHotelCommentList).
 */
public class MessageOrderCommentInfo implements Serializable {
    private String NickName;
    private String PhotoUrl;
    private String Comment;
    private String CreatedOn;
    private int Score;

    public String getNickName() {
        return NickName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getComment() {
        return Comment;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public int getScore() {
        return Score;
    }
}
