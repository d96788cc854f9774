/*
 * A pair held in two public final fields; code outside the package creates it through Tuple.of.
 */
package com.calravel.commons.func;

public final class Tuple2<A, B> {
    public final A first;
    public final B second;

    Tuple2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
