// Stand-in for NeoForge's AttachmentType: how to make, save and load one kind of data attached to an entity.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class AttachmentType<T> {
    private final Supplier<T> defaultValue;
    private final Codec<T> codec;

    private AttachmentType(Supplier<T> defaultValue, Codec<T> codec) {
        this.defaultValue = defaultValue;
        this.codec = codec;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(defaultValue);
    }

    /** Data that saves itself through INBTSerializable. */
    public static <S extends INBTSerializable<?>> Builder<S> serializable(Supplier<S> defaultValue) {
        // Unlike NeoForge, no serializer is stored; write and read fall back to casting the value
        // to INBTSerializable.
        return new Builder<>(defaultValue);
    }

    public T createDefault() {
        return defaultValue.get();
    }

    public boolean isSerializable() {
        return codec != null || createDefault() instanceof INBTSerializable<?>;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Tag write(T value, HolderLookup.Provider provider) {
        if (codec != null) return codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow();
        return ((INBTSerializable) value).serializeNBT(provider);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public T read(Tag tag, HolderLookup.Provider provider) {
        if (codec != null) return codec.parse(NbtOps.INSTANCE, tag).getOrThrow();
        T value = createDefault();
        ((INBTSerializable) value).deserializeNBT(provider, tag);
        return value;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValue;
        private Codec<T> codec;

        private Builder(Supplier<T> defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Builder<T> serialize(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(defaultValue, codec);
        }
    }
}
