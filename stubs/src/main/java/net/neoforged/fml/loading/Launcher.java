// Stand-in for NeoForge's loader: it starts Mixin with the mod's config and constructs the mod, then
// does the game's part of unpacking one Cardboard Box.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import io.github.evvelio.mekfixpack.MekFixPack;

import mekanism.common.attachments.BlockData;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.fml.ModList;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {

    private static boolean booted;

    /** Starts Mixin once per JVM. It must run before anything loads a class that a mixin targets. */
    public static void boot() throws ReflectiveOperationException {
        if (booted) {
            return;
        }
        booted = true;
        MixinBootstrap.init();
        Mixins.addConfiguration(MekFixPack.MOD_ID + ".mixins.json");
        final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        final IMixinTransformer transformer = ((FMLMixinService) MixinService.getService()).createTransformer();
        // Mixin reads its configs on the first class it sees; this keeps it off small-stack JDK threads.
        transformer.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MekFixPack.class.getName());
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(final ClassLoader loader, final String className, final Class<?> redefined,
                  final ProtectionDomain domain, final byte[] bytes) {
                final String name = className.replace('/', '.');
                return transformer.transformClassBytes(name, name, bytes);
            }
        });
    }

    public static void main(final String[] args) throws ReflectiveOperationException {
        System.out.println(unpack(args));
    }

    /** Unpacks one box as README.md says; gives what that returned and the cells from y 65 down to 63. */
    public static String unpack(final String... args) throws ReflectiveOperationException {
        boot();
        ModList.get().setInstalled("mekanism", args[0]);
        new MekFixPack();
        final Level level = new Level();
        final BlockPos pos = new BlockPos(0, 64, 0);
        for (int i = 2; i < args.length; i++) {
            level.setBlock(args[i].equals("above") ? pos.above() : args[i].equals("below") ? pos.below() : pos,
                  new Block("stone").defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        final String[] held = args[1].split(":");
        final BlockData box = new BlockData(new BlockState(new Block(held[0]),
              held.length > 1 ? DoubleBlockHalf.valueOf(held[1].toUpperCase()) : null));
        return box.tryPlaceIntoWorld(level, pos, new Player()) + " " + level.getBlockState(pos.above()) + " "
              + level.getBlockState(pos) + " " + level.getBlockState(pos.below());
    }
}
