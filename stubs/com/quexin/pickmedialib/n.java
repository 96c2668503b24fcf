// Stand-in for the media picker library's request (com.quexin.pickmedialib.n, not served):
// what to pick (r(): images) and how many (q(min), p(max)).
package com.quexin.pickmedialib;

public class n {
    String type = "*/*";
    int max = 1;

    public n r() {
        type = "image/*";
        return this;
    }

    /** The system picker takes no minimum. */
    public n q(int min) {
        return this;
    }

    public n p(int max) {
        this.max = max;
        return this;
    }
}
