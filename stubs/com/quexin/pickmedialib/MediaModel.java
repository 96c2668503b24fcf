// Stand-in for the media picker library's item (com.quexin.pickmedialib, not served): one audio, video or image.
package com.quexin.pickmedialib;

import java.io.Serializable;

public class MediaModel implements Serializable {
    private final String title, name, path, size, duration;

    public MediaModel(String title, String name, String path, String size, String duration) {
        this.title = title;
        this.name = name;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getSize() {
        return size;
    }

    public String getDuration() {
        return duration;
    }
}
