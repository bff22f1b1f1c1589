/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMCallManager. A call is a device: this
 * stand-in places no calls; it only names the broadcast through which the SDK announces an
 * incoming call (extras "from" and "type", "video" or "voice").
 */
package com.hyphenate.chat;

public class EMCallManager {

    private final EMClient client;

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public String getIncomingCallBroadcastAction() {
        return client.getContext().getPackageName() + ".action.incomingcall";
    }
}
