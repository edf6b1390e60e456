/*
 * Routes every call of Hyperbox's TeleportHelper.sendPlayerToDimension through
 * TeleportCoordinator.intercept first. When intercept returns true the original method is
 * cancelled, so the teleport either runs later from the tick handler or not at all.
 */
package com.drarezo.immersiveportalhyperboxcompat.mixin;

import com.drarezo.immersiveportalhyperboxcompat.TeleportCoordinator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "commoble.hyperbox.dimension.TeleportHelper", remap = false)
public abstract class HyperboxTeleportHelperMixin {
    @Inject(
        method = "sendPlayerToDimension",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void immersivePortalHyperboxCompat$syncBeforeTeleport(
        ServerPlayer player,
        ServerLevel targetLevel,
        Vec3 destination,
        CallbackInfo callbackInfo
    ) {
        // A false result lets the original method run, which is how a replay made while RESUMING
        // is set goes through.
        if (TeleportCoordinator.intercept(player, targetLevel, destination)) {
            callbackInfo.cancel();
        }
    }
}
