/*
 * Runs when Immersive Portals' onBeforeConventionalDimensionChange returns. If the player is
 * leaving a level that passes the hyperbox check, it removes the player's entry from the static
 * playerPosBeforeTravel map shadowed from CustomPortalGenManagement. Travel that starts inside a
 * hyperbox is then left with no stored pre-travel position.
 */
package com.drarezo.immersiveportalhyperboxcompat.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import qouteall.imm_ptl.core.portal.custom_portal_gen.CustomPortalGenManagement;
import qouteall.q_misc_util.my_util.WithDim;

@Mixin(value = CustomPortalGenManagement.class, remap = false)
public abstract class ImmersivePortalsCustomPortalGenMixin {
    @Shadow
    @Final
    private static Map<UUID, WithDim<Vec3>> playerPosBeforeTravel;

    @Inject(method = "onBeforeConventionalDimensionChange", at = @At("RETURN"), remap = false)
    private static void immersivePortalHyperboxCompat$discardRemovedHyperboxSource(
        ServerPlayer player,
        CallbackInfo callbackInfo
    ) {
        if ("hyperbox".equals(player.m_9236_().m_46472_().m_135782_().m_135827_())) {
            // The entry is keyed by the player's UUID; players outside hyperbox levels keep
            // theirs.
            playerPosBeforeTravel.remove(player.m_20148_());
        }
    }
}
