// Stand-in for Minecraft's block state property type.
package net.minecraft.world.level.block.state.properties;

public final class Property<T> {
}
