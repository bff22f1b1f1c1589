/*
 * An organisation row whose hide flag is set from a single operation permission.
 */
package com.rensarel.smarttradetwo.utils.purview;

/**
 * 按一个权限显示或隐藏的组织
 */
public interface PurviewExtra {
    /**
     * 组织 id
     */
    String getId();

    void setHide(boolean hide);

    boolean isHide();
}
