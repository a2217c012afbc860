// Stand-in for Minecraft's BlockStateProperties, holding the one property the mixin names.
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {

    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = new Property<>();
}
