/*
 * Serializable bean with a comment count and an average score, both plain values set and read
 * without checks.
 */
package com.rensarel.smarttradetwo.bean.member;

import java.io.Serializable;

public class CommentCountInfo implements Serializable{
    //评论统计信息
    private int CommentCount;
    /**
     * Defaults to 0.0; nothing here recomputes it from CommentCount.
     */
    private double AvgScore;

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public double getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(double avgScore) {
        AvgScore = avgScore;
    }
}
