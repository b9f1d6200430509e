/*
 * Stand-in for the media picker's media item: a picked file.
 */
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {

    private String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
