/*
 * Mod entry point: the constructor registers three Forge listeners. They are the server tick that
 * runs deferred hyperbox teleports, the login check that rescues players from orphaned hyperboxes,
 * and the logout hook that drops a player's pending teleport. LOGGER is shared by the other
 * classes.
 */
package com.drarezo.immersiveportalhyperboxcompat;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(ImmersivePortalHyperboxCompat.MOD_ID)
public final class ImmersivePortalHyperboxCompat {
    public static final String MOD_ID = "immersive_portal_hyperbox_compat";
    public static final Logger LOGGER = LogUtils.getLogger();

    public ImmersivePortalHyperboxCompat() {
        MinecraftForge.EVENT_BUS.addListener(TeleportCoordinator::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(HyperboxRemovalCoordinator::onPlayerLoggedIn);
        MinecraftForge.EVENT_BUS.addListener(TeleportCoordinator::onPlayerLoggedOut);
        LOGGER.info("Immersive Portals Hyperbox Compat initialized");
    }
}
