/*
 * Holds five average review scores for a house as doubles in a serializable bean: environment,
 * price, health and safety, traffic and service.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;

public class HouseEvalScoreInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private double environmentScore;//环境平均分
    private double priceScore;//价格平均分
    private double healthScore;//健康安全平均分
    /**
     * Like the other scores, these default to 0.0, so an unrated category reads the same as a zero
     * average.
     */
    private double trafficScore;
    private double serviceScore;


    public double getEnvironmentScore() {
        return environmentScore;
    }

    public void setEnvironmentScore(double environmentScore) {
        this.environmentScore = environmentScore;
    }

    public double getPriceScore() {
        return priceScore;
    }

    public void setPriceScore(double priceScore) {
        this.priceScore = priceScore;
    }

    public double getHealthScore() {
        return healthScore;
    }

    public void setHealthScore(double healthScore) {
        this.healthScore = healthScore;
    }

    public double getTrafficScore() {
        return trafficScore;
    }

    public void setTrafficScore(double trafficScore) {
        this.trafficScore = trafficScore;
    }

    public double getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(double serviceScore) {
        this.serviceScore = serviceScore;
    }
}
