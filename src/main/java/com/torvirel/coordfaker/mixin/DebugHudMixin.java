/*
 * Rewrites the debug overlay's text lines before they are drawn so that the position, block,
 * chunk, biome and targeted block or fluid lines show fake values. Each line is recognised by its
 * color-stripped prefix and replaced in place in the list. Targeted lines are rewritten from
 * cached originals. When faking is turned off, those cached outputs are swapped back to their
 * sources, so the four cache fields tie the rewrite and restore paths together.
 */
package com.torvirel.coordfaker.mixin;

import com.torvirel.coordfaker.CoordState;
import com.torvirel.coordfaker.client.compat.FakeCoordinates;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(DebugScreenOverlay.class)
public class DebugHudMixin {
    /**
     * Matches section-sign formatting codes (colors, styles and reset) case-insensitively, so
     * prefixes and numbers can be found in styled lines.
     */
    @Unique
    private static final Pattern STRIP_COLOR_PATTERN = Pattern.compile("(?i)§[0-9A-FK-OR]");
    /**
     * Three signed integers separated by commas, whitespace or both; only the first such run in a
     * line is used.
     */
    @Unique
    private static final Pattern TARGET_COORDS_PATTERN = Pattern.compile(
        "(-?\\d+)\\s*(?:,\\s*|\\s+)(-?\\d+)\\s*(?:,\\s*|\\s+)(-?\\d+)"
    );
    /**
     * Last source line, and the output produced from it, for the targeted block line; the fluid
     * pair below works the same way.
     */
    @Unique
    private String coordfaker$lastTargetBlockSource;
    @Unique
    private String coordfaker$lastTargetBlockOutput;
    @Unique
    private String coordfaker$lastTargetFluidSource;
    @Unique
    private String coordfaker$lastTargetFluidOutput;

    @Inject(method = "extractLines", at = @At("HEAD"))
    private void onDrawText(GuiGraphicsExtractor context, List<String> text, boolean left, CallbackInfo ci) {
        // With faking off, lines still showing an earlier rewritten targeted output are put back
        // to their originals.
        if (!CoordState.active || CoordState.currentMode == 0) {
            coordfaker$restoreTargetLines(text);
            return;
        }
        Minecraft client = Minecraft.getInstance();

        // Without a player there is no position to fake, so the lines are left as they are.
        if (client.player == null) return;

        double realX = client.player.getX();
        double realY = client.player.getY();
        double realZ = client.player.getZ();

        double showX = FakeCoordinates.x(realX);
        double showY = FakeCoordinates.y(realY);
        double showZ = FakeCoordinates.z(realZ);

        for (int i = 0; i < text.size(); i++) {
            String originalLine = text.get(i);
            // Prefix tests use the stripped, trimmed text, while targeted lines are rebuilt from
            // the original so their styled label is kept.
            String cleanLine = STRIP_COLOR_PATTERN.matcher(originalLine).replaceAll("").trim();

            if (cleanLine.startsWith("XYZ:")) {
                text.set(i, String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", showX, showY, showZ));
            } else if (cleanLine.startsWith("Block:")) {
                text.set(i, String.format(
                    Locale.ROOT,
                    "Block: %d %d %d",
                    (int) Math.floor(showX),
                    (int) Math.floor(showY),
                    (int) Math.floor(showZ)
                ));
            } else if (cleanLine.startsWith("Chunk:")) {
                // Chunk and region values derive from the fake block position using arithmetic
                // shifts, which floor for negatives: block -900 gives chunk -57, region -2 and
                // relative chunk -57 & 31 = 7.
                int blockX = (int) Math.floor(showX);
                int blockY = (int) Math.floor(showY);
                int blockZ = (int) Math.floor(showZ);

                int chunkX = blockX >> 4;
                int chunkY = blockY >> 4;
                int chunkZ = blockZ >> 4;

                int regionX = chunkX >> 5;
                int regionZ = chunkZ >> 5;
                int relChunkX = chunkX & 31;
                int relChunkZ = chunkZ & 31;

                text.set(i, String.format(
                    Locale.ROOT,
                    "Chunk: %d %d %d [%d %d in r.%d.%d.mca]",
                    chunkX, chunkY, chunkZ, relChunkX, relChunkZ, regionX, regionZ
                ));
            } else if (cleanLine.startsWith("Biome:")) {
                // A blank or missing fake biome leaves the real biome line showing.
                if (CoordState.fakeBiome != null && !CoordState.fakeBiome.trim().isEmpty()) {
                    String biomeId = CoordState.fakeBiome.trim().toLowerCase();
                    if (!biomeId.contains(":")) {
                        biomeId = "minecraft:" + biomeId;
                    }
                    text.set(i, "Biome: " + biomeId);
                }
            } else if (cleanLine.startsWith("Targeted Block") || cleanLine.startsWith("Targeted Fluid")) {
                text.set(i, coordfaker$rewriteTargetLine(originalLine, cleanLine.startsWith("Targeted Block")));
            }
        }
    }

    /**
     * Rewrites the coordinates of a targeted block/fluid line. If the line is our own previous
     * output, the cached original line is used as the source so coordinates are not shifted twice.
     */
    @Unique
    private String coordfaker$rewriteTargetLine(String displayedLine, boolean block) {
        String previousSource = block ? coordfaker$lastTargetBlockSource : coordfaker$lastTargetFluidSource;
        String previousOutput = block ? coordfaker$lastTargetBlockOutput : coordfaker$lastTargetFluidOutput;
        // A displayed line exactly equal to the last output was already rewritten, so its cached
        // source is parsed instead; any other line becomes the new source.
        String sourceLine = displayedLine.equals(previousOutput) && previousSource != null
            ? previousSource
            : displayedLine;
        String cleanSource = STRIP_COLOR_PATTERN.matcher(sourceLine).replaceAll("").trim();
        Matcher matcher = TARGET_COORDS_PATTERN.matcher(cleanSource);
        // Lines without three integers are returned untouched and do not update the cache.
        if (!matcher.find()) return displayedLine;

        try {
            // The label is the source line up to and including its first colon, color codes kept,
            // followed by the converted coordinates.
            int colonIndex = sourceLine.indexOf(':');
            if (colonIndex < 0) return displayedLine;
            String output = String.format(
                Locale.ROOT,
                "%s %d, %d, %d",
                sourceLine.substring(0, colonIndex + 1),
                FakeCoordinates.worldBlockX(Integer.parseInt(matcher.group(1))),
                FakeCoordinates.worldBlockY(Integer.parseInt(matcher.group(2))),
                FakeCoordinates.worldBlockZ(Integer.parseInt(matcher.group(3)))
            );
            // Caching the pair lets the next call and restoreTargetLines recognise this output.
            if (block) {
                coordfaker$lastTargetBlockSource = sourceLine;
                coordfaker$lastTargetBlockOutput = output;
            } else {
                coordfaker$lastTargetFluidSource = sourceLine;
                coordfaker$lastTargetFluidOutput = output;
            }
            return output;
        } catch (NumberFormatException ignored) {
            // A number too large for an int fails parsing, and the displayed line is kept.
            return displayedLine;
        }
    }

    @Unique
    private void coordfaker$restoreTargetLines(List<String> text) {
        // Only lines equal to the last cached output are swapped back; any other line stays as it
        // is.
        for (int i = 0; i < text.size(); i++) {
            String line = text.get(i);
            if (line.equals(coordfaker$lastTargetBlockOutput) && coordfaker$lastTargetBlockSource != null) {
                text.set(i, coordfaker$lastTargetBlockSource);
            } else if (line.equals(coordfaker$lastTargetFluidOutput) && coordfaker$lastTargetFluidSource != null) {
                text.set(i, coordfaker$lastTargetFluidSource);
            }
        }
    }
}
