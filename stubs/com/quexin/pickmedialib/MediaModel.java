/*
 * Stand-in for the media picker's media model (not served): a picked file.
 */
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private String path;
    private String name;
    private long size;
    private long duration;

    public MediaModel() {
    }

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
