// Stand-in for Minecraft's BlockState: a block and its one property, the half (null if one block tall).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block block, DoubleBlockHalf half) {

    /**
     * The property argument is ignored here, and the half answers for any property, whereas
     * Minecraft checks the named property.
     */
    public boolean hasProperty(final Property<?> property) {
        return half != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(final Property<T> property) {
        return (T) half;
    }

    public <T> BlockState setValue(final Property<T> property, final T value) {
        return new BlockState(block, (DoubleBlockHalf) value);
    }

    public boolean canBeReplaced() {
        return block.equals(Blocks.AIR);
    }

    @Override
    public String toString() {
        return half == null ? block.name() : block.name() + ":" + half.name().toLowerCase();
    }
}
