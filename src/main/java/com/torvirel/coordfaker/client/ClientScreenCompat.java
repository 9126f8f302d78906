package com.torvirel.coordfaker.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.MappingResolver;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Opens a screen through whichever Minecraft screen-setting method exists at runtime. The method
 * name is given in the "named" mapping namespace and translated to the runtime name before
 * reflective lookup. show reports whether any candidate was found and invoked.
 */
final class ClientScreenCompat {
    private static final String MINECRAFT_CLASS = "net.minecraft.client.Minecraft";
    /**
     * JVM descriptor for one Screen parameter and a void return, needed to map the method name.
     */
    private static final String SCREEN_DESCRIPTOR = "(Lnet/minecraft/client/gui/screens/Screen;)V";

    private ClientScreenCompat() {
    }

    static boolean show(Minecraft client, Screen screen) {
        // Short-circuits: setScreen is tried only when setScreenAndShow is not found; false means
        // neither exists.
        return invoke(client, screen, "setScreenAndShow") || invoke(client, screen, "setScreen");
    }

    private static boolean invoke(Minecraft client, Screen screen, String namedMethod) {
        try {
            MappingResolver mappings = FabricLoader.getInstance().getMappingResolver();
            // Translates the named method to the name used by the current runtime mappings.
            String runtimeMethod = mappings.mapMethodName("named", MINECRAFT_CLASS, namedMethod, SCREEN_DESCRIPTOR);
            Method method = client.getClass().getMethod(runtimeMethod, Screen.class);
            method.invoke(client, screen);
            return true;
        } catch (NoSuchMethodException ignored) {
            // A missing method is not an error here; it lets show try the next name.
            return false;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not open the Coord Faker settings screen", e);
        }
    }
}
