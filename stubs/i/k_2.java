package i;

/** Kotlin's Pair under its obfuscated name; o.a(a, b) makes one. */
public final class k_2<A, B> {
    public final A first;
    public final B second;

    public k_2(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
