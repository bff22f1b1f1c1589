/*
 * Converts numeric text and Double values to strings with two decimals, or to a one-decimal
 * double, and treats text it cannot read as zero.
 */
package com.rensarel.smarttradetwo.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;

@SuppressLint("DefaultLocale")
public class DoubelHelper {
	public static Double getDoubleObject(String sDoubel){
		// null, the text "null", the empty string and any unparsable text all yield 0.0, because
		// the parse exception is swallowed.
		Double returnDoubel=0.00;
		try {
			if(sDoubel!=null&&!sDoubel.equals("null")&&!sDoubel.equals(""))
				returnDoubel= Double.parseDouble(sDoubel);
		} catch (Exception e) {
		}
		return returnDoubel;
	}

	@SuppressLint("DefaultLocale")
	public static String getStringByObject(String sDouble){
		Double d =getDoubleObject(sDouble);
		// %.2f rounds to two places using the default locale, so "3.456" gives "3.46".
		String returnValue=String.format("%.2f", d);
		return returnValue;
	}

	@SuppressLint("DefaultLocale")
	public static String getStringByObject(Double dDouble){
		String returnValue=String.format("%.2f", dDouble);
		return returnValue;
	}
	public static String getStringTwoDecimal(Double dDouble){
		DecimalFormat df=new DecimalFormat("###.00");
		// The pattern drops the leading zero, so 0.5 formats as ".50", and prefixing "0" gives
		// "0.50".
		if(dDouble<1)
			return "0"+df.format(dDouble);
		else
			return df.format(dDouble);
	}
	public static double getWithOneDecimal(double dDouble){
		DecimalFormat df=new DecimalFormat("0.0");
		// Rounds to one decimal by formatting and then parsing back, so 2.36 becomes 2.4.
		return Double.parseDouble(df.format(dDouble));
	}
}
