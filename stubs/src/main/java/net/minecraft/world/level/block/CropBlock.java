// Stand-in for Minecraft's CropBlock: a plant with an age from 0 to 7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty AGE = new IntegerProperty("age", 0);
    private static final int MAX_AGE = 7;

    public CropBlock() {
        super(false, AGE);
    }

    public int getAge(BlockState state) { return state.getValue(AGE); }
    public boolean isMaxAge(BlockState state) { return getAge(state) >= MAX_AGE; }
    /**
     * Clamps ages above 7 here; Minecraft throws for an age outside 0 to 7.
     */
    public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, Math.min(age, MAX_AGE)); }
}
