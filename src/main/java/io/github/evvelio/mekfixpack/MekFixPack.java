package io.github.evvelio.mekfixpack;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Entrypoint of the Mekanism: Fix Pack mod.
//
// Every fix here targets a Mekanism bug; each fix retires itself as soon as
// the installed Mekanism is at least the version that fixed it (see Fix.on()).
@Mod(MekFixPack.MOD_ID)
public class MekFixPack {

    public static final String MOD_ID = "mek_fix_pack";
    public static final Logger LOGGER = LoggerFactory.getLogger("Mekanism: Fix Pack");

    /** All registered fixes, in config-file order. */
    public static final Map<String, Fix> FIXES = new LinkedHashMap<>();

    /** One Mekanism bug fix. */
    public static final class Fix {

        /** Config key, also used in log output. */
        public final String key;
        /** Mekanism issue number the fix targets. */
        public final String issue;
        /** Mekanism version in which the bug is fixed upstream (null = not fixed upstream). */
        public final String fixedUpstreamIn;
        /** One-line explanation, written into the default config. */
        public final String description;

        /** Config value. Default true; experimental fixes default to false. */
        public volatile boolean enabled = true;
        /** Set once during construction if Mekanism itself fixed the bug. */
        volatile boolean fixedUpstream;

        Fix(final String key, final String issue, final String fixedUpstreamIn, final String description) {
            this.key = key;
            this.issue = issue;
            this.fixedUpstreamIn = fixedUpstreamIn;
            this.description = description;
        }

        /** True if the fix should run right now. */
        public boolean on() {
            return enabled && !fixedUpstream;
        }
    }

    // -- The fixes -----------------------------------------------------

    // boxTallBlocks
    public static final Fix BOX_TALL_BLOCKS = fix(
          "boxTallBlocks", "8119", null,
          "Cardboard boxes holding a two-block-tall block (tall flowers, doors, two-block-tall modded blocks) can be unpacked again."
    );

    /** Registers a bug fix with config key, issue number, upstream-fix version ({@code null} if it was never fixed) and explanation. */
    private static Fix fix(final String key, final String issue, final String fixedUpstreamIn, final String description) {
        final Fix fix = new Fix(key, issue, fixedUpstreamIn, description);
        // FIXES must be initialised before the first fix() call, so it has to stay declared above
        // every fix field. Keys must be unique: a repeated key replaces the earlier entry, and
        // that earlier Fix then gets neither its config value nor the upstream check.
        FIXES.put(key, fix);
        return fix;
    }

    /** Marks a fix as experimental: it defaults to off and needs an explicit opt-in in the config. */
    private static Fix experimental(final Fix fix) {
        // This runs during static initialisation, before loadConfig. A value in the file still
        // overrides it, and the default written back is false.
        fix.enabled = false;
        return fix;
    }

    // -----------------------------------------------------------------

    public MekFixPack() {
        // The config is loaded before the upstream check. Retiring a fix sets fixedUpstream, not
        // enabled, so the value the user wrote to the file is kept.
        loadConfig(FMLPaths.CONFIGDIR.get());

        // Disable every fix that an installed Mekanism has already fixed upstream.
        final ArtifactVersion mekVersion = ModList.get().getModContainerById("mekanism")
              .map(container -> container.getModInfo().getVersion()).orElse(null);
        // If Mekanism is not found, mekVersion stays null and no fix is retired. A fix whose
        // fixedUpstreamIn is null is never retired.
        for (final Fix fix : FIXES.values()) {
            // The check is "at least" the fixed version. For example, installed 10.7.0 against a
            // fixed version of 10.7.0 gives 0, so the fix is retired.
            if (mekVersion != null && fix.fixedUpstreamIn != null
                  && mekVersion.compareTo(new DefaultArtifactVersion(fix.fixedUpstreamIn)) >= 0) {
                fix.fixedUpstream = true;
                LOGGER.info("Mekanism {} fixes #{} itself; {} is off", mekVersion, fix.issue, fix.key);
            }
        }
    }

    /** Reads the per-fix booleans; missing keys keep their default and are written back with a comment. */
    static void loadConfig(final Path configDir) {
        final Path file = configDir.resolve(MOD_ID + ".properties");
        final Properties props = new Properties();
        if (Files.exists(file)) {
            try (final Reader reader = Files.newBufferedReader(file)) {
                props.load(reader);
            } catch (final IOException e) {
                LOGGER.warn("Could not read {}, using defaults", file, e);
            }
        }
        final StringBuilder out = new StringBuilder(
              "# Mekanism: Fix Pack. true = fixed, false = the original behaviour.\n# Fixes switch themselves off on Mekanism versions that fix the bug.\n"
        );
        // The whole file is rebuilt in FIXES order on every start. Unknown keys and user comments
        // are dropped, and a file that could not be read is overwritten with defaults.
        for (final Fix fix : FIXES.values()) {
            final String value = props.getProperty(fix.key);
            if (value != null) {
                // Only "true", in any letter case, enables the fix. Any other text, such as "yes"
                // or "1", turns it off.
                fix.enabled = Boolean.parseBoolean(value.trim());
            }
            out.append('\n')
                  .append("# Mekanism #").append(fix.issue).append(": ").append(fix.description).append('\n')
                  .append(fix.key).append('=').append(fix.enabled).append('\n');
        }
        try {
            Files.createDirectories(configDir);
            try (final Writer writer = Files.newBufferedWriter(file)) {
                writer.write(out.toString());
            }
        } catch (final IOException e) {
            LOGGER.warn("Could not write {}", file, e);
        }
    }
}
