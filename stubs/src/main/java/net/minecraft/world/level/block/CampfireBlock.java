// Stand-in for Minecraft's CampfireBlock: only its properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = new BooleanProperty("lit", true);
    public static final DirectionProperty FACING = new DirectionProperty("facing", Direction.NORTH);

    public CampfireBlock() {
        // Lacks Minecraft's signal_fire and waterlogged properties.
        super(true, LIT, FACING);
    }
}
