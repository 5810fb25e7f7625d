// Stand-in for DataFixerUpper's DataResult: only what the mod calls.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

/** Either a value or an error message. */
public final class DataResult<R> {
    private final R value;
    private final Supplier<String> error;

    private DataResult(R value, Supplier<String> error) {
        this.value = value;
        this.error = error;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(value, null);
    }

    /**
     * Errors here never carry a partial result or lifecycle, unlike DataFixerUpper, whose error
     * results can hold a partial value.
     */
    public static <R> DataResult<R> error(Supplier<String> message) {
        return new DataResult<>(null, message);
    }

    public Optional<R> result() {
        return isError() ? Optional.empty() : Optional.ofNullable(value);
    }

    public Optional<String> errorMessage() {
        return isError() ? Optional.of(error.get()) : Optional.empty();
    }

    public boolean isError() {
        return error != null;
    }

    public R getOrThrow() {
        if (isError()) {
            throw new IllegalStateException(error.get());
        }
        return value;
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return isError() ? error(error) : success(f.apply(value));
    }

    public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
        return isError() ? error(error) : f.apply(value);
    }
}
