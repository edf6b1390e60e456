/*
 * Makes sure the server's dimension id record includes a target level, then sends the player a
 * dimension sync message so the client learns about the level before a teleport into it.
 * synchronize returns false instead of throwing when either step fails with a runtime exception.
 * TeleportCoordinator uses that result to cancel the teleport and tell the player.
 */
package com.drarezo.immersiveportalhyperboxcompat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import qouteall.q_misc_util.dimension.DimensionIdManagement;
import qouteall.q_misc_util.dimension.DimensionIdRecord;
import qouteall.q_misc_util.forge.networking.Dim_Sync;
import qouteall.q_misc_util.forge.networking.Message;

public final class DimensionSyncBridge {
    private DimensionSyncBridge() {}

    public static boolean synchronize(ServerPlayer player, ServerLevel targetLevel) {
        try {
            final DimensionIdRecord record = DimensionIdRecord.serverRecord;
            // Register the dimension id first if the server record does not know it yet
            if (record == null || !record.getDimIdSet().contains(targetLevel.m_46472_())) {
                DimensionIdManagement.updateAndSaveServerDimIdRecord();
            }
            // The sync message is sent on every call, even when the target id was already in the
            // record.
            Message.sendToPlayer(new Dim_Sync(), player);
            return true;
        }
        catch (final RuntimeException exception) {
            ImmersivePortalHyperboxCompat.LOGGER.error(
                "Unable to synchronize Hyperbox dimension {} before teleport",
                targetLevel.m_46472_().m_135782_(),
                exception
            );
            return false;
        }
    }
}
