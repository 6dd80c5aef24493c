// Host stand-in (not the game): plain stand-in of Either for the mod's build and tests.
package com.mojang.datafixers.util;

import java.util.Objects;
import java.util.Optional;

/** A value that is either a left L or a right R. */
public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(Objects.requireNonNull(value), null); }

    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, Objects.requireNonNull(value)); }

    public Optional<L> left() { return Optional.ofNullable(left); }

    public Optional<R> right() { return Optional.ofNullable(right); }

    @Override
    public String toString() { return left != null ? "Left[" + left + "]" : "Right[" + right + "]"; }
}
