package i;

/** Kotlin's TuplesKt under its obfuscated name: a is `to`. */
public final class o {
    private o() {
    }

    public static <A, B> k_2<A, B> a(A first, B second) {
        return new k_2<>(first, second);
    }
}
