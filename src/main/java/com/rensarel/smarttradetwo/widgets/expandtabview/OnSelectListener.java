/*
 * Callbacks that list views fire with a chosen entry's keys and display text.
 */
package com.rensarel.smarttradetwo.widgets.expandtabview;

public interface OnSelectListener {

    public void getValue(String parentKey, String key, String showText);

    public void setBtValue(String showText);
	
}
