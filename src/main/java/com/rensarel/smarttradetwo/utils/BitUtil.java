/*
 * Splits an int into the powers of two of its set bits, highest first. For example, 13 is binary
 * 1101 and gives [8, 4, 1], while 0 gives an empty array.
 */
package com.rensarel.smarttradetwo.utils;

public class BitUtil {

	public static int[] getBitArray(int num){
		String str_Bin = Integer.toBinaryString(num);
		// one entry per set bit, highest bit first
		int[] data = new int[Integer.bitCount(num)];
		int count = 0;
		for(int i = 0; i < str_Bin.length(); i++){
			if(str_Bin.charAt(i) != '0')
				data[count++] = (int) Math.pow(2, str_Bin.length()-1 - i);
		}
		return data;
	}

}
