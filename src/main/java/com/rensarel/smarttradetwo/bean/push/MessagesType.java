/*
 * Carries two int values, Notification and Transparent, each read and written through a plain
 * accessor; both are 0 until set.
 */
package com.rensarel.smarttradetwo.bean.push;

public class MessagesType {

    private int Notification;
    private int Transparent;

    public int getNotification() {
        return Notification;
    }

    public void setNotification(int notification) {
        Notification = notification;
    }

    public int getTransparent() {
        return Transparent;
    }

    public void setTransparent(int transparent) {
        Transparent = transparent;
    }
}
