package g.f.a.h.b.c;

/** Stands in for the camera library's filter type (not served): the filters a camera preview offers. */
public enum b {
    NONE, GRAY, SEPIA, INVERT, WARM, COOL, BRIGHT, DARK, CONTRAST, SKETCH
}
