/*
 * Defines two permission name strings as constants in a nested permission class for use elsewhere
 * in the app.
 */
package com.rensarel.smarttradetwo;

public final class Manifest{
    public static final class permission{
        public static final String C2D_MESSAGE="com.rensarel.smarttrade.permission.C2D_MESSAGE";
        public static final String smarttradetwo="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.rensarel.smarttradetwo";
    }
}
