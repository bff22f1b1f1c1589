/*
 * Holds review totals: good, poor and total counts as ints, and a score kept as a string.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class Review implements Serializable{
	int Good;
	int Poor;
	/**
	 * Count is stored on its own and is not computed from Good and Poor.
	 */
	int Count;
	String Score;
	public int getGood() {
		return Good;
	}
	public void setGood(int good) {
		Good = good;
	}
	public int getPoor() {
		return Poor;
	}
	public void setPoor(int poor) {
		Poor = poor;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public String getScore() {
		return Score;
	}
	public void setScore(String score) {
		Score = score;
	}

}
