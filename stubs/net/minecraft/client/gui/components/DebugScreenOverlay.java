// Stand-in for Minecraft's F3 debug overlay: builds the vanilla lines from the player, the level's
// biome and the targeted block, and draws each list through extractLines. The right-hand lines are
// kept between frames and built anew only when the targeted block changes. The host runs the head
// injections of applied mixins at the start of extractLines.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.ExampleHost;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

public class DebugScreenOverlay {
    private final Minecraft minecraft;
    private final List<String> right = new ArrayList<>();
    private BlockPos rightTarget;

    public DebugScreenOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Draws one frame and gives back its lines as drawn, the left ones first. */
    public List<String> extractRenderState(GuiGraphicsExtractor graphics) {
        Entity player = minecraft.player;
        BlockPos block = player.blockPosition();
        int chunkX = block.getX() >> 4;
        int chunkZ = block.getZ() >> 4;
        List<String> left = new ArrayList<>(List.of(
                String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", player.getX(), player.getY(), player.getZ()),
                String.format(Locale.ROOT, "Block: %d %d %d [%d %d %d]", block.getX(), block.getY(), block.getZ(),
                        block.getX() & 15, block.getY() & 15, block.getZ() & 15),
                String.format(Locale.ROOT, "Chunk: %d %d %d [%d %d in r.%d.%d.mca]", chunkX, block.getY() >> 4, chunkZ,
                        chunkX & 31, chunkZ & 31, chunkX >> 5, chunkZ >> 5),
                "Biome: " + minecraft.level.biome
        ));
        BlockPos target = minecraft.hitResult;
        if (target != rightTarget) {
            rightTarget = target;
            right.clear();
            if (target != null) {
                String at = target.getX() + ", " + target.getY() + ", " + target.getZ();
                right.add("Targeted Block: " + at);
                right.add("Targeted Fluid: " + at);
            }
        }
        extractLines(graphics, left, true);
        extractLines(graphics, right, false);
        List<String> drawn = new ArrayList<>(left);
        drawn.addAll(right);
        return drawn;
    }

    public void extractLines(GuiGraphicsExtractor graphics, List<String> lines, boolean left) {
        ExampleHost.head(this, "extractLines", graphics, lines, left);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            int x = left ? 2 : Minecraft.GUI_WIDTH - 2 - minecraft.font.width(line);
            graphics.text(minecraft.font, line, x, 2 + i * 9, 0xFFE0E0E0, false);
        }
    }
}
