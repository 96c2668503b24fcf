package butterknife.b;

import android.view.View;

import butterknife.internal.Utils;

/** ButterKnife's internal Utils under its obfuscated name, used by the generated *_ViewBinding classes. */
public final class c {
    private c() {
    }

    public static <T> T a(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    public static View b(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T c(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
