/*
 * Shared contract for the filter list views: hide and show hooks plus a default selection key.
 */
package com.rensarel.smarttradetwo.widgets.expandtabview;

public interface ViewBaseAction {

    /**
     * 默认选中的键
     */
    public static String DEFAULT_SELECT_KEY = "0000000";


    /**
     * 完成工作 若要点击后需要关闭则调用
     */
    public void hide();

    /**
     * 开始工作 点击显示时调用
     */
    public void show();

}
