package i.z.d;

import kotlin.jvm.internal.Lambda;

/** Kotlin's Lambda under its obfuscated name. */
public abstract class k_2<R> extends Lambda<R> {
    public k_2(int arity) {
        super(arity);
    }
}
