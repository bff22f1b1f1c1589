/*
 * Read-only pair of begin and end date-time strings. Nothing here parses them or checks that begin
 * comes before end.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import java.io.Serializable;

/**
 * A begin and end date-time as the server writes them (yyyy-MM-ddTHH:mm:ss).
 */
public class PosEp2Datetime implements Serializable {
    private String beginTime;
    private String endTime;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
