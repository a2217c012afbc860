// Stand-in for NeoForge's list of installed mods, filled by the launcher and the tests.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainerById(final String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    /** Installs a mod at this version; null removes it. */
    public void setInstalled(final String modId, final String version) {
        mods.compute(modId, (id, old) -> version == null ? null : new ModContainer(new DefaultArtifactVersion(version)));
    }
}
