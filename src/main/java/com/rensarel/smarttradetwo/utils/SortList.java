/*
 * Declares an empty generic class with type parameter E and no members.
 */
package com.rensarel.smarttradetwo.utils;

public class SortList<E> {
}
