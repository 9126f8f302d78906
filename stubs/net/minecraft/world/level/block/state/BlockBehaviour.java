// Stand-in for Minecraft's block behaviour: a block state's model seed, a deterministic hash of
// its position. The host runs the head injections of applied mixins before the seed is computed.
package net.minecraft.world.level.block.state;

import host.ExampleHost;
import net.minecraft.core.BlockPos;

public abstract class BlockBehaviour {
    public static class BlockStateBase {
        public long getSeed(BlockPos pos) {
            pos = (BlockPos) ExampleHost.head(this, "getSeed", pos)[0];
            long hash = pos.getX() * 0x9E3779B1L + pos.getY() * 0x85EBCA77L + pos.getZ() * 0xC2B2AE3DL;
            return hash ^ (hash >>> 29);
        }
    }
}
