// Stand-in for Minecraft's block registry, holding only air.
package net.minecraft.world.level.block;

public final class Blocks {

    public static final Block AIR = new Block("air");
}
