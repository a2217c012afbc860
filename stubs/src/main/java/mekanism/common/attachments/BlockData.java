// Stand-in for Mekanism's BlockData, the block in a Cardboard Box. It refuses a lone half of a
// two-block-tall block, as Mekanism does: bug #8119.
package mekanism.common.attachments;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public record BlockData(BlockState blockState) {

    public boolean tryPlaceIntoWorld(final Level level, final BlockPos pos, final Player player) {
        final DoubleBlockHalf half = blockState.half();
        final boolean lower = half == DoubleBlockHalf.LOWER;
        // A half stands only where the other cell holds the same block with the other half.
        final boolean stands = half == null || level.getBlockState(lower ? pos.above() : pos.below())
              .equals(new BlockState(blockState.block(), lower ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER));
        if (!stands || !level.getBlockState(pos).canBeReplaced()) {
            return false;
        }
        level.setBlock(pos, blockState, Block.UPDATE_CLIENTS);
        return true;
    }
}
