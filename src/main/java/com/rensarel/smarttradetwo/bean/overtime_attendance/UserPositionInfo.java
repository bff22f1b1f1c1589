/*
 * Adapts the shared position record for the overtime screens. It adds no state of its own: it
 * renames two getters that forward to the UserPosition ones, and adds a helper that picks out the
 * first coordinate.
 */
package com.rensarel.smarttradetwo.bean.overtime_attendance;

import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.location.UserPosition;

import java.util.List;

/**
 * One reported position of an overtime track (GetOverTimePositionList): the position record of
 * bean.location.UserPosition under the names the overtime screens read.
 */
public class UserPositionInfo extends UserPosition {

    /**
     * Returns getPositionId unchanged.
     */
    public String getId() {
        return getPositionId();
    }

    public String getFormatAddressString() {
        return getFormatedAddress();
    }

    /**
     * The first point of the record's Location list, or null when it has none.
     */
    public Coord getPoint() {
        List<Coord> location = getLocation();
        return location == null || location.isEmpty() ? null : location.get(0);
    }
}
