package com.torvirel.coordfaker.mixin;

import com.torvirel.coordfaker.CoordState;
import com.torvirel.coordfaker.client.compat.FakeCoordinates;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Shifts the position used for vanilla's deterministic block-model variant seed into the fake
 * coordinate space while fake block rotations are enabled.
 */
@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class BlockRotationSeedMixin {
    /**
     * Runs at the head of getSeed and replaces the position argument before the seed is computed,
     * so variant choice follows the fake block position. When faking is inactive,
     * worldBlockPosition returns the real position anyway.
     */
    @ModifyVariable(method = "getSeed", at = @At("HEAD"), argsOnly = true, require = 1)
    private BlockPos coordfaker$fakeRenderSeedPosition(BlockPos realPosition) {
        return CoordState.fakeBlockRotations
            ? FakeCoordinates.worldBlockPosition(realPosition)
            : realPosition;
    }
}
