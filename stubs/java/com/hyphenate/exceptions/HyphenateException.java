/*
 * Stands in for the Hyphenate (Easemob) chat SDK's com.hyphenate.exceptions.HyphenateException:
 * what the SDK's blocking calls throw when the chat server refuses them.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    /**
     * Only a message here; the SDK's exception also carries an error code.
     */
    public HyphenateException(String desc) {
        super(desc);
    }
}
