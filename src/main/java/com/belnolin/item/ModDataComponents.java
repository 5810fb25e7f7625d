/*
 * Registers one item data component, belnolin:charge, that holds an Integer. It is saved with the
 * stack through Codec.INT and sent to clients as a var-int, so client-side tooltip and glint code
 * reads the same charge as the server.
 */
package com.belnolin.item;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "belnolin");

    public static final Supplier<DataComponentType<Integer>> CHARGE =
            DATA_COMPONENTS.register("charge", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());
}
