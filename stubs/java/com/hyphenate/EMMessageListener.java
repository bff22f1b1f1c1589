/*
 * Stands in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMMessageListener: told when
 * messages reach the logged-in user.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);
}
