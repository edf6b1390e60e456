package com.drarezo.immersiveportalhyperboxcompat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import commoble.hyperbox.blocks.HyperboxBlock;
import commoble.hyperbox.blocks.HyperboxBlockEntity;
import commoble.hyperbox.dimension.HyperboxWorldData;
import commoble.hyperbox.dimension.TeleportHelper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import net.diebuddies.physics.PhysicsEntity;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import qouteall.imm_ptl.core.portal.custom_portal_gen.CustomPortalGenManagement;
import qouteall.q_misc_util.forge.networking.Dim_Sync;

class CompatTest {
    private static final HyperboxBlock HYPERBOX = new HyperboxBlock();
    private static final BlockPos BOX_POS = new BlockPos(10, 64, 10);
    private static final Vec3 INSIDE = new Vec3(0, 1, 0);
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
    private final ServerLevel nether = new ServerLevel(server, key("minecraft", "the_nether"));
    private final ServerLevel box = new ServerLevel(server, key("hyperbox", "box"));

    static {
        // As Forge constructs the mod, once.
        new ImmersivePortalHyperboxCompat();
    }

    CompatTest() {
        // Evacuated and rescued players are expected at this parent position's bottom centre,
        // (10.5, 64, 10.5).
        HyperboxWorldData.getOrCreate(box).setParent(Level.f_46428_, BOX_POS);
        // The level is empty, so setBlock runs no m_6810_ and stores both the state and the block
        // entity.
        overworld.setBlock(BOX_POS, new BlockState(HYPERBOX, 0), new HyperboxBlockEntity(box.m_46472_()));
    }

    @Test
    void modStartMixesTheFourTargets() {
        // Mixin marks the methods it merges with @MixinMerged, so one such declared method shows
        // that a class was mixed into.
        for (final Class<?> target : List.of(TeleportHelper.class, HyperboxBlock.class, CustomPortalGenManagement.class, PhysicsEntity.class)) {
            assertTrue(List.of(target.getDeclaredMethods()).stream().anyMatch(method -> method.isAnnotationPresent(MixinMerged.class)));
        }
    }

    @Test
    void hyperboxEntryWaitsForTheSyncAndArrivesOnTheFifthTick() {
        final ServerPlayer player = join(overworld);
        enter(player);
        // The dimension sync naming the box must be the first packet, sent before any tick.
        assertTrue(((Dim_Sync) player.packets.get(0)).dimensions.contains(box.m_46472_()));
        tick(2);
        // This repeat request does not restart the wait: arrival still comes on the fifth tick
        // after the first request.
        enter(player);
        tick(2);
        assertSame(overworld, player.m_9236_());
        tick(1);
        assertSame(box, player.m_9236_());
    }

    @Test
    void entryIsRefusedIntoADeadBoxAndDroppedForPlayersWhoMovedChangedDimensionOrLoggedOut() {
        final ServerPlayer mover = join(overworld);
        final ServerPlayer traveller = join(overworld);
        final ServerPlayer leaver = join(overworld);
        List.of(mover, traveller, leaver).forEach(this::enter);
        // Moves nine blocks along x in the same level, so m_8999_ only changes the position.
        mover.m_8999_(overworld, 19, 64, 12, 0, 0);
        traveller.m_8999_(nether, 10, 64, 12, 0, 0);
        // Leaving and rejoining drops the entry even though the player is back in the overworld.
        server.m_6846_().leave(leaver);
        server.m_6846_().join(leaver);
        // Five ticks is when an entry lands, yet none of the three has reached the box.
        tick(5);
        assertSame(overworld, mover.m_9236_());
        assertSame(nether, traveller.m_9236_());
        assertSame(overworld, leaver.m_9236_());

        breakBox();
        // With the block entity gone, the entry is refused at once, before any tick.
        enter(mover);
        assertEquals("That Hyperbox no longer exists; teleport cancelled.", lastMessage(mover));
    }

    @Test
    void returnPositionIsKeptLeavingTheOverworldButNotLeavingABox() throws ReflectiveOperationException {
        final ServerPlayer fromOverworld = join(overworld);
        final ServerPlayer fromBox = join(box);
        // Both moves cross dimensions, so m_8999_ calls onBeforeConventionalDimensionChange each
        // time; only leaving the overworld should be recorded.
        TeleportHelper.sendPlayerToDimension(fromOverworld, nether, INSIDE);
        TeleportHelper.sendPlayerToDimension(fromBox, overworld, INSIDE);
        final Field field = CustomPortalGenManagement.class.getDeclaredField("playerPosBeforeTravel");
        field.setAccessible(true);
        final Map<?, ?> recorded = (Map<?, ?>) field.get(null);
        assertTrue(recorded.containsKey(fromOverworld.m_20148_()));
        assertFalse(recorded.containsKey(fromBox.m_20148_()));
    }

    @Test
    void replacingTheBoxEvacuatesItsPlayersAndCancelsEntriesButRotatingItDoesNot() {
        final ServerPlayer first = join(box);
        final ServerPlayer second = join(box);
        final ServerPlayer waiting = join(overworld);
        first.f_19789_ = 12;
        first.m_20256_(INSIDE);
        enter(waiting);
        // Same block, new rotation, no new block entity: setBlock keeps the box's block entity and
        // no one is evacuated.
        overworld.setBlock(BOX_POS, new BlockState(HYPERBOX, 1), null);
        assertSame(box, first.m_9236_());

        // A different block drops the block entity; both box players go to (10.5, 64, 10.5).
        breakBox();
        for (final ServerPlayer player : List.of(first, second)) {
            assertEquals(0, player.m_20182_().m_82557_(new Vec3(10.5, 64, 10.5)));
            assertEquals(0, player.f_19789_);
            assertSame(Vec3.f_82478_, player.deltaMovement);
            assertEquals("The Hyperbox containing you was removed. You were returned to its last position.", lastMessage(player));
        }
        tick(5);
        // The entry requested before the break ends without a message to that player.
        assertTrue(waiting.messages.isEmpty());
    }

    @Test
    void loginInsideAnOrphanedBoxReturnsToItsParentPositionOrTheOverworldSpawn() {
        assertSame(box, join(box).m_9236_());
        breakBox();
        final ServerPlayer rescued = join(box);
        assertEquals(0, rescued.m_20182_().m_82557_(new Vec3(10.5, 64, 10.5)));
        assertEquals("That Hyperbox no longer exists. You were returned to its last known position.", lastMessage(rescued));

        overworld.sharedSpawn = new BlockPos(0, 70, 0);
        // No the_end level exists on this server, so the player lands at the overworld spawn (0,
        // 70, 0), centred as (0.5, 70, 0.5).
        HyperboxWorldData.getOrCreate(box).setParent(key("minecraft", "the_end"), BOX_POS);
        assertEquals(0, join(box).m_20182_().m_82557_(new Vec3(0.5, 70, 0.5)));
    }

    @Test
    void deathAnimationParticleIsSkippedUntilTheClientRendererIsAttached() {
        final ClientLevel client = new ClientLevel(Level.f_46428_);
        // With no renderer, ClientLevel's m_7106_ would throw, so this call must add nothing; the
        // second call adds the one particle counted.
        new PhysicsEntity(client).spawnDeathAnimation();
        client.levelRenderer = new LevelRenderer();
        new PhysicsEntity(client).spawnDeathAnimation();
        assertEquals(1, client.levelRenderer.particles.size());
    }

    private static ResourceKey<Level> key(String namespace, String path) {
        return new ResourceKey<>(new ResourceLocation(namespace, path));
    }

    private ServerPlayer join(ServerLevel level) {
        final ServerPlayer player = new ServerPlayer(level, new Vec3(10, 64, 12), "Alex");
        server.m_6846_().join(player);
        return player;
    }

    private void enter(ServerPlayer player) {
        TeleportHelper.sendPlayerToDimension(player, box, INSIDE);
    }

    private void breakBox() {
        // Another block type makes setBlock run HyperboxBlock's m_6810_, then drop the box's block
        // entity.
        overworld.setBlock(BOX_POS, new BlockState(new Block(), 0), null);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).text();
    }
}
