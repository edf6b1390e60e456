// Stand-in for Forge's mixin loading: the system class loader, passing each class of a class folder through Mixin.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class MixinClassLoader extends ClassLoader {
    private boolean booted;

    public MixinClassLoader(ClassLoader parent) {
        super(parent);
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        final URL url = getParent().getResource(name.replace('.', '/') + ".class");
        // Only classes read from a class folder, outside this package, go through Mixin; Forge's
        // loader also transforms classes packed in jars.
        if (url == null || !"file".equals(url.getProtocol()) || name.startsWith(getClass().getPackageName() + ".")) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            final Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            boot();
            try (InputStream in = url.openStream()) {
                byte[] bytes = in.readAllBytes();
                bytes = MixinService.transformer.transformClassBytes(name, name, bytes);
                return defineClass(name, bytes, 0, bytes.length);
            }
            catch (final IOException exception) {
                throw new ClassNotFoundException(name, exception);
            }
        }
    }

    // As Forge does at start: Mixin is set up, the mod's config added, and the environment taken to its DEFAULT phase.
    private synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        MixinBootstrap.init();
        Mixins.addConfiguration(System.getProperty("mixin.config"));
        try {
            final Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        }
        catch (final ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
