/*
 * Tests the mod's config handling and fix retirement: loadConfig writes a commented properties
 * file, turns an unreadable value into false, drops unknown keys and accepts TRUE, and a fix
 * switches off once the installed Mekanism reaches the version that fixed it.
 */
package io.github.evvelio.mekfixpack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MekFixPackTest {

    @TempDir
    Path dir;

    @Test
    void configIsWrittenWithCommentsAndReadBack() throws IOException {
        final Path file = dir.resolve("mek_fix_pack.properties");
        MekFixPack.loadConfig(dir);
        // The file must end with the default key line, and (?s) lets .* run across lines.
        assertTrue(Files.readString(file).matches("(?s)# Mekanism: Fix Pack.*\n# Mekanism #8119: .*\nboxTallBlocks=true\n"));
        Files.writeString(file, "boxTallBlocks=yes\nunknownKey=true");
        MekFixPack.loadConfig(dir);
        // The lookahead fails if unknownKey survives anywhere in the rewritten file.
        assertTrue(Files.readString(file).matches("(?s)(?!.*unknownKey).*\\.\nboxTallBlocks=false\n"));
        Files.writeString(file, "boxTallBlocks=TRUE");
        MekFixPack.loadConfig(dir);
        assertTrue(MekFixPack.BOX_TALL_BLOCKS.on());
    }

    @Test
    void fixRetiresFromTheMekanismVersionThatFixedIt() {
        for (final String installed : new String[] {"10.7.0", "10.6.9", null}) {
            final MekFixPack.Fix fix = new MekFixPack.Fix("testFix", "0", "10.7.0", "A bug Mekanism 10.7.0 fixed.");
            MekFixPack.FIXES.put(fix.key, fix);
            ModList.get().setInstalled("mekanism", installed);
            new MekFixPack();
            MekFixPack.FIXES.remove(fix.key);
            // Only at 10.7.0 is the fix off, while 10.6.9 and an absent mod (null) keep it on.
            assertEquals(!"10.7.0".equals(installed), fix.on(), installed);
            assertTrue(fix.enabled && !MekFixPack.BOX_TALL_BLOCKS.fixedUpstream);
        }
    }
}
