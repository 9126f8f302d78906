/*
 * Client entry point that loads the saved settings, registers two keys under a custom category and
 * handles them on every client tick. The mode key cycles the mode, rebuilds block geometry when
 * rotations are faked and reports the new mode in chat; the menu key opens the settings screen. A
 * static flag, set when the screen opens and cleared by the screen on close, keeps the menu key
 * from opening a second copy.
 */
package com.torvirel.coordfaker.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.torvirel.coordfaker.CoordState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public class CoordfakerClient implements ClientModInitializer {
    private static KeyMapping modeKey;
    private static KeyMapping menuKey;
    /**
     * True while a settings screen opened by the menu key is shown; CoordFakerScreen.onClose
     * resets it through closeMenu.
     */
    private static boolean menuOpen;

    /**
     * Registered once, at class initialization, and shared by both key mappings.
     */
    private static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("coordfaker", "category")
    );

    @Override
    public void onInitializeClient() {
        // Loads before registering handlers, so the first tick already uses the saved mode.
        CoordState.load();

        modeKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.coordfaker.mode",
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_F6,
                        CATEGORY
                )
        );

        menuKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping(
                        "key.coordfaker.menu",
                        InputConstants.Type.KEYSYM,
                        GLFW.GLFW_KEY_F7,
                        CATEGORY
                )
        );

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every press queued since the last tick; two presses in one tick advance the
            // mode twice.
            while (modeKey.consumeClick()) {
                CoordState.cycleMode();
                // The mode change can alter what the rotated blocks use, so geometry is rebuilt
                // only while rotations are faked.
                if (CoordState.fakeBlockRotations) BlockRenderRefresh.refresh();

                // Skips the chat message when no player exists, such as on the title screen.
                if (client.player != null) {
                    client.player.sendSystemMessage(
                            Component.literal("Mode: " + CoordState.getModeName())
                    );
                }
            }

            while (menuKey.consumeClick()) {
                // The flag takes show's result, so it stays false if no screen method was found;
                // presses while the menu is open do nothing.
                if (!menuOpen) menuOpen = ClientScreenCompat.show(
                        client,
                        new CoordFakerScreen(null)
                );
            }
        });
    }

    /**
     * Called from the settings screen's onClose.
     */
    static void closeMenu() {
        menuOpen = false;
    }
}
