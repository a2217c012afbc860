// Stand-in for NeoForge's ModContainer. It is its own mod info, since only the version is read.
package net.neoforged.fml;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public record ModContainer(ArtifactVersion getVersion) {

    public ModContainer getModInfo() {
        return this;
    }
}
