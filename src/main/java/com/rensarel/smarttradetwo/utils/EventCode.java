/*
 * Four distinct int constants, 1 to 4, with no behavior of their own.
 */
package com.rensarel.smarttradetwo.utils;

public class EventCode {
	public static final int ChooseMap=1;
	public static final int PayOkToCloseActivity=2;
	public static final int SearchPos=3;
	public static final int EditPosRefresh=4;
}
