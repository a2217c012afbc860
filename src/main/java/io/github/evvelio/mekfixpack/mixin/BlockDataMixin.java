package io.github.evvelio.mekfixpack.mixin;

import io.github.evvelio.mekfixpack.MekFixPack;

import mekanism.common.attachments.BlockData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Fix for Mekanism issue #8119: two-block-tall blocks stored in a Cardboard
 * Box could not be unpacked.
 *
 * Before Mekanism places the stored state, if it is a two-block-tall block and
 * the other half's cell is replaceable, the other half is placed first (with
 * the other half value). If the cell is occupied, the world is left untouched.
 * In the RETURN injection, the cell gets back the block it held if Mekanism
 * still returned false, so a failed placement leaves nothing behind.
 */
@Mixin(value = BlockData.class, remap = false)
public abstract class BlockDataMixin {

    @Unique
    private static final ThreadLocal<BlockPos> MEK_FIX_PACK$OTHER_HALF = new ThreadLocal<>();

    @Unique
    private static final ThreadLocal<BlockState> MEK_FIX_PACK$REPLACED = new ThreadLocal<>();

    @Shadow
    public abstract BlockState blockState();

    @Inject(method = "tryPlaceIntoWorld", at = @At("HEAD"))
    private void mek_fix_pack$restoreOtherHalf(final Level level, final BlockPos pos, final Player player,
          final CallbackInfoReturnable<Boolean> cir) {
        // A value can be left over from an earlier call on this thread whose RETURN injection
        // never ran. Clearing it keeps the RETURN step from removing a block it did not place.
        MEK_FIX_PACK$OTHER_HALF.remove();
        final BlockState state = blockState();
        if (MekFixPack.BOX_TALL_BLOCKS.on() && state.hasProperty(BlockStateProperties.DOUBLE_BLOCK_HALF)) {
            final DoubleBlockHalf half = state.getValue(BlockStateProperties.DOUBLE_BLOCK_HALF);
            // For example, a stored LOWER half at y=64 places its UPPER half at y=65. A stored
            // UPPER half at y=64 places its LOWER half at y=63.
            final BlockPos other = half == DoubleBlockHalf.LOWER ? pos.above() : pos.below();
            // Only pre-place when the other cell will actually take a block.
            if (!level.getBlockState(other).canBeReplaced()) {
                // If the cell is occupied, nothing is pre-placed, and Mekanism fails just as it
                // does without the fix.
                return;
            }
            // The other half carries the *other* "half" value; copy the stored
            // state and flip just that property, so everything else the box
            // recorded is preserved.
            final BlockState otherState =
                  state.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF,
                        half == DoubleBlockHalf.LOWER ? DoubleBlockHalf.UPPER : DoubleBlockHalf.LOWER);
            MEK_FIX_PACK$REPLACED.set(level.getBlockState(other));
            // Clients are told about the block, but UPDATE_KNOWN_SHAPE skips neighbour shape
            // updates while only one half exists.
            level.setBlock(other, otherState, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
            // This is recorded only after the block is actually set, so the RETURN step removes
            // nothing but this pre-placed half.
            MEK_FIX_PACK$OTHER_HALF.set(other);
        }
    }

    @Inject(method = "tryPlaceIntoWorld", at = @At("RETURN"))
    private void mek_fix_pack$undoIfStillStuck(final Level level, final BlockPos pos, final Player player,
          final CallbackInfoReturnable<Boolean> cir) {
        final BlockPos other = MEK_FIX_PACK$OTHER_HALF.get();
        MEK_FIX_PACK$OTHER_HALF.remove();
        // The pre-placed half is kept only when Mekanism reports success. Otherwise its cell gets
        // back the block it held.
        if (other != null && !cir.getReturnValueZ()) {
            level.setBlock(other, MEK_FIX_PACK$REPLACED.get(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        }
    }
}
