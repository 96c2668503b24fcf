package i.z.c;

/** Kotlin's Function5 under its obfuscated name: d is invoke. */
public interface s<P1, P2, P3, P4, P5, R> {
    R d(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5);
}
