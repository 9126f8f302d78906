/*
 * Forces the level renderer to rebuild its block geometry, using reflection so it can call
 * whichever refresh method the running game exposes. It first tries a no-argument allChanged; if
 * that is absent, it looks up the main camera and calls invalidateCompiledGeometry with the level,
 * options, camera and block colors. Missing optional methods return null and lead to the next
 * attempt, while a missing final method or any failing call raises IllegalStateException.
 */
package com.torvirel.coordfaker.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;

final class BlockRenderRefresh {
    private BlockRenderRefresh() {
    }

    static void refresh() {
        Minecraft client = Minecraft.getInstance();
        // Without a loaded level there is nothing to rebuild.
        if (client.level == null) return;

        // Prefer the no-argument refresh; otherwise fall back to invalidating the compiled geometry.
        if (invokeNoArgs(client.levelRenderer, "allChanged") != null) return;

        // Tries the two getter names in order and takes the first non-null result.
        Camera camera = (Camera) firstResult(client.gameRenderer, "mainCamera", "getMainCamera");
        // If neither getter yields a camera, the method returns without any refresh and without an
        // error.
        if (camera == null) return;

        try {
            // getMethod finds only public methods, including inherited ones, so the exact four
            // parameter types must match.
            Method method = client.levelRenderer.getClass().getMethod(
                    "invalidateCompiledGeometry",
                    ClientLevel.class,
                    Options.class,
                    Camera.class,
                    BlockColors.class
            );
            method.invoke(client.levelRenderer, client.level, client.options, camera, client.getBlockColors());
        } catch (NoSuchMethodException e) {
            // Unlike the earlier lookups, the last fallback treats a missing method as an error.
            throw new IllegalStateException("Could not find Minecraft's chunk refresh method", e);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not refresh block rotations", e);
        }
    }

    /**
     * Returns the first non-null result; a getter that exists but returns null is skipped like a
     * missing one, and null means none produced a value.
     */
    private static Object firstResult(Object target, String... methodNames) {
        for (String methodName : methodNames) {
            Object result = invokeNoArgs(target, methodName);
            if (result != null) return result;
        }
        return null;
    }

    private static Object invokeNoArgs(Object target, String methodName) {
        try {
            Method method = target.getClass().getMethod(methodName);
            Object result = method.invoke(target);
            // Invoking a void method returns null, so TRUE marks "ran" apart from null, which
            // means "not found".
            return method.getReturnType() == void.class ? Boolean.TRUE : result;
        } catch (NoSuchMethodException ignored) {
            return null;
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Could not refresh block rotations", e);
        }
    }
}
