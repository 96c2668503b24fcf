package g.f.a.g.b;

/** Stands in for the camera library's filter info (not served): a is a filter's name, b its icon. */
public final class b {
    private b() {
    }

    public static String a(g.f.a.h.b.c.b filter) {
        return filter.name();
    }

    public static int b(g.f.a.h.b.c.b filter) {
        return android.R.drawable.ic_menu_camera;
    }
}
