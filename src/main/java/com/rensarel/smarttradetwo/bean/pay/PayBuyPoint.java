/*
 * Describes one purchasable points option: its points, a second figure named sellPoints, and a
 * flag marking whether it is currently chosen.
 */
package com.rensarel.smarttradetwo.bean.pay;

public class PayBuyPoint {
	
	private boolean isChoseed;
	private int points;
	private int sellPoints;
	public boolean isChoseed() {
		return isChoseed;
	}
	public void setChoseed(boolean isChoseed) {
		this.isChoseed = isChoseed;
	}
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getSellPoints() {
		return sellPoints;
	}
	public void setSellPoints(int sellPoints) {
		this.sellPoints = sellPoints;
	}
}
