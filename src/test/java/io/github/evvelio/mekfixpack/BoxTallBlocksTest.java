/*
 * Unpacks Cardboard Boxes through the launcher, checking that a boxed door half comes back whole,
 * that a blocked cell leaves the column untouched, and that boxTallBlocks=false in the config
 * restores the plain refusal.
 */
package io.github.evvelio.mekfixpack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.Launcher;

import org.junit.jupiter.api.Test;

class BoxTallBlocksTest {

    @Test
    void boxUnpacksBothHalvesOfATallBlockAndOneBlockAsBefore() throws Exception {
        // Each result reads whether it placed, then the cells at y 65, 64 and 63, so a lower half
        // at 64 gains its upper half at 65.
        assertEquals("true oak_door:upper oak_door:lower air", Launcher.unpack("10.7.0", "oak_door:lower"));
        assertEquals("true air oak_door:upper oak_door:lower", Launcher.unpack("10.7.0", "oak_door:upper"));
        assertEquals("true air stone air", Launcher.unpack("10.7.0", "stone"));
    }

    @Test
    void blockedBoxLeavesTheColumnAsItWas() throws Exception {
        assertEquals("false stone air air", Launcher.unpack("10.7.0", "oak_door:lower", "above"));
        assertEquals("false air stone air", Launcher.unpack("10.7.0", "oak_door:lower", "here"));
        final Path config = FMLPaths.CONFIGDIR.get().resolve("mek_fix_pack.properties");
        Files.writeString(config, "boxTallBlocks=false");
        try {
            assertEquals("false air air air", Launcher.unpack("10.7.0", "oak_door:lower"));
        } finally {
            Files.writeString(config, "boxTallBlocks=true");
            // Resets the in-memory switch as well as the file, so later tests start with boxing
            // on.
            MekFixPack.BOX_TALL_BLOCKS.enabled = true;
        }
    }
}
