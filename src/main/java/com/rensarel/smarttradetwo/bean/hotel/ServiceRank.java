/*
 * Holds eight text values of a hotel service ranking as a serializable bean: a score and a rate
 * each for summary, instant confirmation, booking success and complaints. Nothing is parsed or
 * checked. Each value stays the String it was set to, and each field is null until its setter
 * runs.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class ServiceRank implements Serializable {

    /**
     * The fields are package-private, so code in this package can read or write them directly
     * without the setters. Scores and rates are separate fields, and nothing keeps a score
     * consistent with its rate.
     */
    String SummaryScore, InstantConfirmScore, BookingSuccessScore, ComplaintScore, SummaryRate, InstantConfirmRate, BookingSuccessRate,
    ComplaintRate;

    public String getSummaryScore() {
        return SummaryScore;
    }

    public void setSummaryScore(String summaryScore) {
        SummaryScore = summaryScore;
    }

    public String getInstantConfirmScore() {
        return InstantConfirmScore;
    }

    public void setInstantConfirmScore(String instantConfirmScore) {
        InstantConfirmScore = instantConfirmScore;
    }

    public String getBookingSuccessScore() {
        return BookingSuccessScore;
    }

    public void setBookingSuccessScore(String bookingSuccessScore) {
        BookingSuccessScore = bookingSuccessScore;
    }

    public String getComplaintScore() {
        return ComplaintScore;
    }

    public void setComplaintScore(String complaintScore) {
        ComplaintScore = complaintScore;
    }

    public String getSummaryRate() {
        return SummaryRate;
    }

    public void setSummaryRate(String summaryRate) {
        SummaryRate = summaryRate;
    }

    public String getInstantConfirmRate() {
        return InstantConfirmRate;
    }

    public void setInstantConfirmRate(String instantConfirmRate) {
        InstantConfirmRate = instantConfirmRate;
    }

    public String getBookingSuccessRate() {
        return BookingSuccessRate;
    }

    public void setBookingSuccessRate(String bookingSuccessRate) {
        BookingSuccessRate = bookingSuccessRate;
    }

    public String getComplaintRate() {
        return ComplaintRate;
    }

    public void setComplaintRate(String complaintRate) {
        ComplaintRate = complaintRate;
    }
}
