/*
 * Groups a list of sign locations with an optional fixed point and a distance setting, and only
 * stores and returns these values. The list getter hands back the same list object it was given,
 * so edits made through it change the report.
 */
package com.rensarel.smarttradetwo.bean.epsign;

import com.rensarel.smarttradetwo.bean.hotel.Coord;

import java.io.Serializable;
import java.util.List;

public class SignLocReport implements Serializable {

    /**
     * This is a boxed Boolean, so it reads as null when never set, unlike the int SetDistance,
     * which reads as 0.
     */
    private Boolean IsPointSet;
    private List<SignLocation> Locations;
    private Coord Point;
    private int SetDistance;

    public Boolean getPointSet() {
        return IsPointSet;
    }

    public void setPointSet(Boolean pointSet) {
        IsPointSet = pointSet;
    }

    public List<SignLocation> getLocations() {
        return Locations;
    }

    public void setLocations(List<SignLocation> locations) {
        Locations = locations;
    }

    public Coord getPoint() {
        return Point;
    }

    public void setPoint(Coord point) {
        Point = point;
    }

    public int getSetDistance() {
        return SetDistance;
    }

    public void setSetDistance(int setDistance) {
        SetDistance = setDistance;
    }
}
