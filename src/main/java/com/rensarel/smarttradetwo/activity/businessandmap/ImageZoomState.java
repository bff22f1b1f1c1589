/*
 * Holds the pan and zoom shared by SimpleImageZoomListener, which writes them, and ImageZoomView,
 * which observes them and redraws.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import java.util.Observable;

/**
 * Pan and zoom of an ImageZoomView. Pan is the centre of the view in image fractions (0.5, 0.5 is
 * the image centre), zoom 1 fits the image; observers are told after each change.
 */
public class ImageZoomState extends Observable {
    private float panX = 0.5f;
    private float panY = 0.5f;
    private float zoom = 1f;

    public float getPanX() {
        return panX;
    }

    public float getPanY() {
        return panY;
    }

    public float getZoom() {
        return zoom;
    }

    public void setPanX(float panX) {
        this.panX = panX;
        // Setters only mark the state changed; observers hear nothing until notifyObservers runs,
        // so one drag can set both pan values and notify once.
        setChanged();
    }

    public void setPanY(float panY) {
        this.panY = panY;
        setChanged();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        setChanged();
    }
}
