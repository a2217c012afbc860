// Stand-in for the Mixin service of NeoForge's loader, which reads the classes on the class path.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class FMLMixinService extends MixinServiceAbstract
      implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {

    private record Key(String name) implements IPropertyKey {
    }

    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    /** Mixin offers its transformer factory in MixinBootstrap.init(); this makes the one transformer. */
    IMixinTransformer createTransformer() {
        return getInternal(IMixinTransformerFactory.class).createTransformer();
    }

    // This host has no transformer chain, class tracker, audit trail or platform agents.
    public String getName() { return "NeoForge stand-in"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public URL[] getClassPath() { return new URL[0]; }
    public InputStream getResourceAsStream(final String name) { return getClass().getClassLoader().getResourceAsStream(name); }
    public Class<?> findClass(final String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findAgentClass(final String name, final boolean init) throws ClassNotFoundException { return findClass(name, init); }

    public Class<?> findClass(final String name, final boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, getClass().getClassLoader());
    }

    public ClassNode getClassNode(final String name) throws IOException { return getClassNode(name, true, 0); }
    public ClassNode getClassNode(final String name, final boolean transform) throws IOException { return getClassNode(name, transform, 0); }

    /** Reads the class from its class loader's resources; ASM throws an IOException when there is none. */
    public ClassNode getClassNode(final String name, final boolean transform, final int readerFlags) throws IOException {
        // The transform flag is ignored here, so the node always holds the class as stored,
        // whereas Mixin's bytecode provider interface runs transformers when that flag is true.
        try (final InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            final ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, readerFlags);
            return node;
        }
    }

    public IPropertyKey resolveKey(final String name) { return new Key(name); }
    public <T> T getProperty(final IPropertyKey key) { return getProperty(key, null); }
    public void setProperty(final IPropertyKey key, final Object value) { properties.put(key, value); }

    public String getPropertyString(final IPropertyKey key, final String defaultValue) { return getProperty(key, defaultValue); }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(final IPropertyKey key, final T defaultValue) {
        return (T) properties.getOrDefault(key, defaultValue);
    }
}
