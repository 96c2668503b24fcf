// Stand-in for the media picker library's result (com.quexin.pickmedialib.o, not served):
// d() whether anything was picked, c() the picked items.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class o {
    private final ArrayList<MediaModel> models;

    public o(ArrayList<MediaModel> models) {
        this.models = models;
    }

    public boolean d() {
        return !models.isEmpty();
    }

    public ArrayList<MediaModel> c() {
        return models;
    }
}
