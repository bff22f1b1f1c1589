/*
 * Carries the org id and a begin/end date pair for a history query; it has setters but no getters,
 * and the date pair is a nested class that is not static.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

/**
 * Body of PosService.getUserTaskHistoryList: the org and the date range of the visits asked for.
 */
public class HistoryTaskBean {
    private String orgId;
    private PosEp2Datetime dateSet;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setDateSet(PosEp2Datetime dateSet) {
        this.dateSet = dateSet;
    }

    /**
     * From and to dates (yyyy-MM-dd).
     */
    public class PosEp2Datetime {
        private String beginTime;
        private String endTime;

        /**
         * PosEp2Datetime is an inner class rather than a static one, so creating it needs an
         * enclosing instance, as in bean.new PosEp2Datetime(begin, end).
         */
        public PosEp2Datetime(String beginTime, String endTime) {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }
    }
}
