/*
 * Public mutable fields describing one video file: id, title, duration, size, path.
 */
package com.rensarel.hx.db.Ease.bo;

public class VideoEntity {
    public int ID;
    public String title;
    public int duration;
    public int size;
    public String filePath;
}
