/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMNormalFileMessageBody: a file sent in a chat,
 * kept by its local path.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMNormalFileMessageBody(File file) {
        this.localUrl = file.getAbsolutePath();
    }

    public String getFileName() {
        return new File(localUrl).getName();
    }
}
