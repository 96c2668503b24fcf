package g.f.a.g.b;

import g.f.a.h.b.c.b;

/** Stands in for the camera library's filter list (not served): all ten filters. */
public final class a {
    public static final b[] a = b.values();

    private a() {
    }
}
