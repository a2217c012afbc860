// Stand-in for Minecraft's Player, who unpacks the box. Nothing here reads it.
package net.minecraft.world.entity.player;

public class Player {
}
