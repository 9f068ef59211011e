// Stand-in for DataFixerUpper's Either (not the real class): one of two values, as ServerChunkCache's chunk futures carry.
package com.mojang.datafixers.util;

import java.util.Optional;

public abstract class Either<L, R> {
    private Either() {}

    public abstract Optional<L> left();
    public abstract Optional<R> right();

    public static <L, R> Either<L, R> left(L value) {
        return new Either<>() {
            @Override public Optional<L> left() { return Optional.of(value); }
            @Override public Optional<R> right() { return Optional.empty(); }
        };
    }
}
