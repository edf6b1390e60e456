/*
 * Injects at the head of a Hyperbox block method that receives the old state, the level, the
 * position, the new state and a moving flag. Server-side replacements of the block go to
 * HyperboxRemovalCoordinator, so players inside are evacuated while the block entity can still be
 * read.
 */
package com.drarezo.immersiveportalhyperboxcompat.mixin;

import com.drarezo.immersiveportalhyperboxcompat.HyperboxRemovalCoordinator;

import commoble.hyperbox.blocks.HyperboxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "commoble.hyperbox.blocks.HyperboxBlock", remap = false)
public abstract class HyperboxBlockMixin {
    @Inject(method = "m_6810_", at = @At("HEAD"), remap = false)
    private void immersivePortalHyperboxCompat$evacuateBeforeRemoval(
        BlockState oldState,
        Level level,
        BlockPos position,
        BlockState newState,
        boolean isMoving,
        CallbackInfo callbackInfo
    ) {
        // Skips client levels and state changes that keep the same block (the value each state
        // returns from m_60734_ is compared). It also skips positions with no hyperbox block
        // entity.
        if (!(level instanceof final ServerLevel serverLevel)
            || oldState.m_60734_() == newState.m_60734_()
            || !(level.m_7702_(position) instanceof final HyperboxBlockEntity parentBox)) {
            return;
        }

        HyperboxRemovalCoordinator.beforeParentRemoval(serverLevel, position, parentBox);
    }
}
