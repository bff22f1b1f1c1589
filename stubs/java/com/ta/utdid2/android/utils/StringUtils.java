// Stands in for com.ta.utdid2.android.utils.StringUtils (bundled in Alibaba's UTDID SDK), which no
// registry serves: only isEmpty.
package com.ta.utdid2.android.utils;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }
}
