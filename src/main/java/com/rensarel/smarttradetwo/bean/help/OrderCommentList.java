/*
 * Read-only page of comments. Total is a separate count and is not derived from the size of
 * OrderComments.
 */
package com.rensarel.smarttradetwo.bean.help;

import java.io.Serializable;
import java.util.List;

/**
 * A page of comments with their total count.
 */
public class OrderCommentList implements Serializable {
    private List<MessageOrderCommentInfo> OrderComments;
    private int Total;

    public List<MessageOrderCommentInfo> getOrderComments() {
        return OrderComments;
    }

    public int getTotal() {
        return Total;
    }
}
