// Stand-in for Fabric Loader's start: reads fabric.mod.json from the class path, has the real Mixin library apply
// the mixins it names to every game and mod class as a child-first class loader defines them, calls the "main" and
// then the "client" entrypoints, and starts the stand-in game.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    /**
     * Classes under these prefixes come from the launcher's own loader, so that Mixin and this launcher exist
     * once; every other class is defined again by the game loader, through the transformer.
     */
    private static final List<String> PARENT_FIRST = List.of(
        "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.", "net.fabricmc.loader.impl."
    );

    static ClassLoader gameLoader;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (InputStream in = Launcher.class.getResourceAsStream("/fabric.mod.json")) {
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        // Without the DEFAULT phase the configurations are never selected and no mixin is applied.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();

        gameLoader = new ClassLoader(Launcher.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    byte[] bytes = PARENT_FIRST.stream().anyMatch(name::startsWith) ? null : readClass(name);
                    if (bytes == null) {
                        return super.loadClass(name, resolve);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    return defineClass(name, bytes, 0, bytes.length);
                }
            }
        };

        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        for (String[] kind : new String[][] {{"main", "onInitialize"}, {"client", "onInitializeClient"}}) {
            for (JsonElement entrypoint : entrypoints.getAsJsonArray(kind[0])) {
                Object initializer = gameLoader.loadClass(entrypoint.getAsString()).getConstructor().newInstance();
                initializer.getClass().getMethod(kind[1]).invoke(initializer);
            }
        }
        gameLoader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /**
     * The class file as it is on the class path, or null when there is none.
     */
    static byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException exception) {
            throw new ClassNotFoundException(name, exception);
        }
    }
}
