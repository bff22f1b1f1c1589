/*
 * Interface with one method that gives an integer item type. PosEpRunHistory returns 0 for it.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

public interface ReportData {
	public int getItemType();
}
