/*
 * Defers hyperbox teleports so the client receives a dimension sync first. intercept runs at the
 * start of Hyperbox's sendPlayerToDimension, records one PendingTeleport per player and cancels
 * the original call. onServerTick replays the entry once its ready tick arrives, with RESUMING set
 * so intercept lets the replay through. Entries are dropped on logout, when the target hyperbox is
 * removed, or when the player has changed dimension or moved away. All state sits in static fields
 * used from server event handlers.
 */
package com.drarezo.immersiveportalhyperboxcompat;

import commoble.hyperbox.dimension.TeleportHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class TeleportCoordinator {
    /**
     * Ticks between sending the sync and running the teleport.
     */
    private static final int SYNC_DELAY_TICKS = 5;
    /**
     * Checked only when an entry first becomes ready. It drops the entry if that check comes more
     * than 100 ticks after the request.
     */
    private static final int REQUEST_TIMEOUT_TICKS = 100;
    /**
     * Kept squared so it compares directly with a squared distance. A player more than 8 blocks
     * from the request position loses the teleport.
     */
    private static final double MAX_SOURCE_MOVEMENT_SQUARED = 8.0 * 8.0;
    /**
     * Keyed by player UUID, so a new request replaces any older one for the same player.
     */
    private static final Map<UUID, PendingTeleport> PENDING = new HashMap<>();
    // Set while a deferred teleport is replayed so it is not intercepted again
    private static final ThreadLocal<Boolean> RESUMING = ThreadLocal.withInitial(() -> false);

    private TeleportCoordinator() {}

    public static boolean intercept(ServerPlayer player, ServerLevel targetLevel, Vec3 destination) {
        // Returns true to cancel the original teleport. Replays and non-hyperbox targets return
        // false and proceed normally.
        if (RESUMING.get() || !"hyperbox".equals(targetLevel.m_46472_().m_135782_().m_135827_())) {
            return false;
        }

        // A target whose parent is gone is refused outright, and no entry is stored.
        if (!HyperboxParent.isLive(targetLevel)) {
            player.m_213846_(
                Component.m_237113_("That Hyperbox no longer exists; teleport cancelled.")
            );
            return true;
        }

        final PendingTeleport existing = PENDING.get(player.m_20148_());
        // A repeat request with the same source, the same target and a destination within 0.01
        // blocks (squared distance under 0.0001) is swallowed. The sync is not resent and the
        // ready tick is not pushed back.
        if (existing != null
            && existing.matches(player.m_9236_().m_46472_(), targetLevel.m_46472_(), destination)) {
            return true;
        }

        // If the sync fails, nothing is stored and the teleport is dropped.
        if (!DimensionSyncBridge.synchronize(player, targetLevel)) {
            player.m_213846_(
                Component.m_237113_("Could not synchronize the Hyperbox dimension; teleport cancelled.")
            );
            return true;
        }

        // A request at tick 1000 becomes ready at 1005 and expires at 1100.
        final int now = player.f_8924_.m_129921_();
        PENDING.put(player.m_20148_(), new PendingTeleport(
            player.m_9236_().m_46472_(),
            player.m_20182_(),
            targetLevel.m_46472_(),
            destination,
            now + SYNC_DELAY_TICKS,
            now + REQUEST_TIMEOUT_TICKS
        ));
        return true;
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, and an empty map returns at once.
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) {
            return;
        }

        final MinecraftServer server = event.getServer();
        final int now = server.m_129921_();
        final Iterator<Map.Entry<UUID, PendingTeleport>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            final var entry = iterator.next();
            final PendingTeleport pending = entry.getValue();
            if (now < pending.readyAtTick()) {
                continue;
            }

            // The entry is removed before any check, so each ready entry is tried at most once,
            // whether it runs or is dropped.
            iterator.remove();
            final ServerPlayer player = server.m_6846_().m_11259_(entry.getKey());
            // Entries fail silently here when the player is offline, the entry has expired, or the
            // player has changed dimension or moved too far.
            if (player == null
                || now > pending.expiresAtTick()
                || !player.m_9236_().m_46472_().equals(pending.sourceDimension())
                || player.m_20182_().m_82557_(pending.sourcePosition()) > MAX_SOURCE_MOVEMENT_SQUARED) {
                continue;
            }

            final ServerLevel targetLevel = server.m_129880_(pending.targetDimension());
            if (targetLevel == null || !HyperboxParent.isLive(targetLevel)) {
                player.m_213846_(
                    Component.m_237113_("That Hyperbox was removed before entry completed; teleport cancelled.")
                );
                continue;
            }

            // While set, the nested intercept call returns false before touching PENDING, so the
            // iterator is not disturbed. Removing it in finally keeps an exception from leaving
            // later teleports unintercepted.
            RESUMING.set(true);
            try {
                TeleportHelper.sendPlayerToDimension(player, targetLevel, pending.destination());
            }
            finally {
                RESUMING.remove();
            }
        }
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the leaving player's entry so it is never retried.
        PENDING.remove(event.getEntity().m_20148_());
    }

    public static void cancelTarget(ResourceKey<Level> targetDimension) {
        // Called when a hyperbox's parent block is removed, clearing every player's request into
        // that level.
        PENDING.values().removeIf(pending -> pending.targetDimension().equals(targetDimension));
    }

    private record PendingTeleport(
        ResourceKey<Level> sourceDimension,
        Vec3 sourcePosition,
        ResourceKey<Level> targetDimension,
        Vec3 destination,
        int readyAtTick,
        int expiresAtTick
    ) {
        /**
         * Equal only when source and target dimensions match and the destinations lie within 0.01
         * blocks of each other.
         */
        private boolean matches(ResourceKey<Level> requestedSource, ResourceKey<Level> requestedTarget, Vec3 requestedDestination) {
            return this.sourceDimension.equals(requestedSource)
                && this.targetDimension.equals(requestedTarget)
                && this.destination.m_82557_(requestedDestination) < 0.0001;
        }
    }
}
