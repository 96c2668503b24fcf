package i.v;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/** Kotlin's kotlin.concurrent.ThreadsKt under its obfuscated name: b is thread with its default arguments. */
public final class a {
    private a() {
    }

    /** defaults: a bit per argument left at Kotlin's default (1 start = true, 16 priority = -1). */
    @SuppressWarnings("unchecked")
    public static Thread b(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority,
                           i.z.c.a block, int defaults, Object marker) {
        if ((defaults & 1) != 0) {
            start = true;
        }
        if ((defaults & 16) != 0) {
            priority = -1;
        }
        return ThreadsKt.thread(start, isDaemon, contextClassLoader, name, priority, (Function0<Unit>) block);
    }
}
