// Stand-in for DataFixerUpper's RecordCodecBuilder: only what the mod calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record codec: where it is stored and how to read it from the object O. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    /** Usage: create(instance -> instance.group(f1, f2, f3).apply(instance, Ctor::new)). */
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private <T> DataResult<T> encode(DynamicOps<T> ops, O object) {
        return field.codec().encodeStart(ops, getter.apply(object));
    }

    private <T> DataResult<F> decode(DynamicOps<T> ops, T input) {
        return ops.get(input, field.name()).flatMap(v -> field.codec().parse(ops, v));
    }

    /** Encodes every field into one map; decoding fails on the first missing or bad field. */
    private static <O> Codec<O> recordCodec(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
                Map<String, T> map = new LinkedHashMap<>();
                for (RecordCodecBuilder<O, ?> f : fields) {
                    DataResult<T> r = f.encode(ops, value);
                    if (r.isError()) {
                        return r;
                    }
                    map.put(f.field.name(), r.getOrThrow());
                }
                return DataResult.success(ops.createMap(map));
            }

            @Override
            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) {
                    DataResult<?> r = fields.get(i).decode(ops, input);
                    // Decoding stops at the first bad field and keeps only its message, where
                    // DataFixerUpper joins the error messages of every failing field.
                    if (r.isError()) {
                        String message = r.errorMessage().get();
                        return DataResult.error(() -> message);
                    }
                    args[i] = r.getOrThrow();
                }
                return DataResult.success(constructor.apply(args));
            }
        };
    }

    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * Only three fields can be grouped in this stub; DataFixerUpper's Instance.group has
         * overloads from one field up to sixteen.
         */
        public <F1, F2, F3> P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                                    RecordCodecBuilder<O, F3> f3) {
            return new P3<>(f1, f2, f3);
        }
    }

    public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2,
                                    RecordCodecBuilder<O, F3> f3) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
            return recordCodec(List.of(f1, f2, f3), a -> constructor.apply((F1) a[0], (F2) a[1], (F3) a[2]));
        }
    }
}
