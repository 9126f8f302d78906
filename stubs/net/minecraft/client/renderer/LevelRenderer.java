// Stand-in for Minecraft's level renderer: rebuilding the block geometry is reported on standard
// output.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Options;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.multiplayer.ClientLevel;

public class LevelRenderer {
    public void invalidateCompiledGeometry(ClientLevel level, Options options, Camera camera, BlockColors blockColors) {
        System.out.println("[Render] block geometry rebuilt");
    }
}
