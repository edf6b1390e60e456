/*
 * Moves players out of a hyperbox level in two cases: when its parent block is being removed, or
 * when they log in inside a hyperbox whose parent is no longer live. Both paths end in evacuate.
 * It teleports the player to a block position in a given level, resets a field around the move,
 * sends a chat message and logs a warning. beforeParentRemoval also drops pending teleports aimed
 * at the removed level, so the tick handler cannot send anyone back into it.
 */
package com.drarezo.immersiveportalhyperboxcompat;

import commoble.hyperbox.blocks.HyperboxBlockEntity;
import commoble.hyperbox.dimension.HyperboxWorldData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class HyperboxRemovalCoordinator {
    private HyperboxRemovalCoordinator() {}

    public static void beforeParentRemoval(
        ServerLevel parentLevel,
        BlockPos parentPosition,
        HyperboxBlockEntity parentBox
    ) {
        // Nothing happens when the box has no level key or the child level is not loaded on the
        // server. In that case cancelTarget is skipped too.
        parentBox.getLevelKey().ifPresent(childKey -> {
            final ServerLevel childLevel = parentLevel.m_7654_().m_129880_(childKey);
            if (childLevel == null) {
                return;
            }

            // The list is copied because each evacuation moves a player out of this level, which
            // would change the list being iterated.
            for (final ServerPlayer player : List.copyOf(childLevel.m_6907_())) {
                evacuate(
                    player,
                    parentLevel,
                    parentPosition,
                    "The Hyperbox containing you was removed. You were returned to its last position."
                );
            }
            // Runs after the evacuation loop, so no deferred entry can later land a player in the
            // level whose parent is gone.
            TeleportCoordinator.cancelTarget(childKey);
        });
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof final ServerPlayer player)) {
            return;
        }
        // Players whose current level fails the hyperbox check are left alone.
        if (!"hyperbox".equals(player.m_284548_().m_46472_().m_135782_().m_135827_())) {
            return;
        }

        final ServerLevel childLevel = player.m_284548_();
        // A hyperbox with a live parent needs no rescue, so the player stays where they logged in.
        if (HyperboxParent.isLive(childLevel)) {
            return;
        }

        final HyperboxWorldData data = HyperboxWorldData.getOrCreate(childLevel);
        ServerLevel parentLevel = player.f_8924_.m_129880_(data.getParentWorld());
        BlockPos lastParentPosition = data.getParentPos();
        if (parentLevel == null) {
            // Parent dimension is gone; fall back to the overworld spawn
            parentLevel = player.f_8924_.m_129880_(Level.f_46428_);
            if (parentLevel == null) {
                ImmersivePortalHyperboxCompat.LOGGER.error(
                    "Could not rescue {} from orphaned Hyperbox {} because no fallback level exists",
                    player.m_36316_().getName(),
                    childLevel.m_46472_().m_135782_()
                );
                return;
            }
            // The stored position belongs to the missing dimension, so a position taken from the
            // fallback level replaces it.
            lastParentPosition = parentLevel.m_220360_();
        }

        evacuate(
            player,
            parentLevel,
            lastParentPosition,
            "That Hyperbox no longer exists. You were returned to its last known position."
        );
    }

    private static void evacuate(
        ServerPlayer player,
        ServerLevel destinationLevel,
        BlockPos removedBoxPosition,
        String message
    ) {
        // The destination chunk is loaded before the move, as in HyperboxParent.isLive.
        destinationLevel.m_46745_(removedBoxPosition);
        // The target point is built from the block position where the box stood. The player's own
        // two rotation values are passed through unchanged.
        final Vec3 destination = Vec3.m_82539_(removedBoxPosition);

        // The same field is zeroed before and after the move, so any value set during the move
        // does not carry over.
        player.f_19789_ = 0.0F;
        player.m_8999_(
            destinationLevel,
            destination.f_82479_,
            destination.f_82480_,
            destination.f_82481_,
            player.m_146908_(),
            player.m_146909_()
        );
        player.f_19789_ = 0.0F;
        player.m_20256_(Vec3.f_82478_);
        player.m_213846_(Component.m_237113_(message));

        ImmersivePortalHyperboxCompat.LOGGER.warn(
            "Evacuated {} from a removed Hyperbox to {} at {}",
            player.m_36316_().getName(),
            destinationLevel.m_46472_().m_135782_(),
            removedBoxPosition
        );
    }
}
