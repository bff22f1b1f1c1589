/*
 * Finds the elements two lists share by testing every pair, and returns null instead of an empty
 * list when either list is null or nothing matches.
 */
package com.rensarel.smarttradetwo.utils;

import java.util.ArrayList;
import java.util.List;

public class ArrayUtil {

	public static <T> List<T> getIntersection(List<T> list1, List<T> list2){
		List<T> intersection = null;
		if(list1 == null || list2 == null) return intersection;
		for(T item1:list1){
			for (T item2:list2){
				// An item is added once per match, so [a] against [a, a] yields [a, a].
				if(item1.equals(item2) || item1 == item2){
					if(intersection == null)
						intersection = new ArrayList<T>();
					intersection.add(item1);
				}
			}
		}
		return intersection;
	}

}
