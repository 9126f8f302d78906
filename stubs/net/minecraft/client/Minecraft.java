// Stand-in for Minecraft's client: the game state the mod reads, and the open screen, initialised
// at a GUI size of 640 x 360.
package net.minecraft.client;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance;

    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Options options = new Options();
    public final Font font = new Font();
    private final BlockColors blockColors = new BlockColors();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    /** The block the player looks at, or null. */
    public BlockPos hitResult;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    /**
     * Always the player here; Minecraft returns its own camera entity, which can differ.
     */
    public Entity getCameraEntity() {
        return player;
    }

    /**
     * Inits at a fixed 640 x 360, where Minecraft uses the window's scaled size.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
