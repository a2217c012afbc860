// Stand-in for Minecraft's Block, known by its name. A state's half tells a two-block-tall one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public record Block(String name) {

    // Minecraft's values; javac inlines them into the mixin.
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;

    public BlockState defaultBlockState() {
        return new BlockState(this, null);
    }
}
