// Stand-in for Minecraft's BlockPos: a block's cell in the world, equal by value.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {

    public BlockPos above() {
        return new BlockPos(x, y + 1, z);
    }

    public BlockPos below() {
        return new BlockPos(x, y - 1, z);
    }
}
