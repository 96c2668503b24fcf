package i;

import kotlin.Unit;

/** Kotlin's Unit under its obfuscated name. */
public final class s {
    public static final Unit a = Unit.INSTANCE;

    private s() {
    }
}
