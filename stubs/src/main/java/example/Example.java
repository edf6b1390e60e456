// The host's part of a run: Forge constructs the mod, then a server plays each job once.
package example;

import com.drarezo.immersiveportalhyperboxcompat.ImmersivePortalHyperboxCompat;

import commoble.hyperbox.blocks.HyperboxBlock;
import commoble.hyperbox.blocks.HyperboxBlockEntity;
import commoble.hyperbox.dimension.HyperboxWorldData;
import commoble.hyperbox.dimension.TeleportHelper;

import java.lang.reflect.Field;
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

import qouteall.imm_ptl.core.portal.custom_portal_gen.CustomPortalGenManagement;

public class Example {
    private static final MinecraftServer SERVER = new MinecraftServer();
    private static final ServerLevel OVERWORLD = new ServerLevel(SERVER, Level.f_46428_);
    private static final HyperboxBlock HYPERBOX = new HyperboxBlock();

    public static void main(String[] args) throws ReflectiveOperationException {
        // Constructed directly here; Forge itself builds the @Mod class while loading mods.
        new ImmersivePortalHyperboxCompat();
        final BlockPos boxPos = new BlockPos(10, 64, 10);
        final ServerLevel box = new ServerLevel(SERVER, new ResourceKey<>(new ResourceLocation("hyperbox", "workshop")));
        HyperboxWorldData.getOrCreate(box).setParent(Level.f_46428_, boxPos);
        OVERWORLD.setBlock(boxPos, new BlockState(HYPERBOX, 0), new HyperboxBlockEntity(box.m_46472_()));
        final ServerPlayer alex = join("Alex");
        final ServerPlayer steve = join("Steve");
        final ServerPlayer kai = join("Kai");

        enter(alex, box);
        tick(4);
        System.out.println("Alex enters the box: after 4 ticks at " + where(alex));
        tick(1);
        System.out.println("  after the 5th tick at " + where(alex));

        enter(steve, box);
        SERVER.m_6846_().leave(steve);
        SERVER.m_6846_().join(steve);
        tick(5);
        System.out.println("Steve logs out while waiting: at " + where(steve));

        enter(steve, box);
        enter(kai, box);
        tick(5);
        System.out.println("Steve enters too; his return position kept: " + returnPositionKept(steve));
        SERVER.m_6846_().leave(kai);
        OVERWORLD.setBlock(boxPos, new BlockState(new Block(), 0), null);
        System.out.println("The box is broken: Alex at " + where(alex) + ", Steve at " + where(steve) + ": " + told(steve));
        System.out.println("  Alex left the box; his return position kept: " + returnPositionKept(alex));
        enter(alex, box);
        System.out.println("Alex tries the removed box: " + told(alex));
        SERVER.m_6846_().join(kai);
        System.out.println("Kai logs in inside it: at " + where(kai) + ": " + told(kai));

        final ClientLevel client = new ClientLevel(Level.f_46428_);
        new PhysicsEntity(client).spawnDeathAnimation();
        client.levelRenderer = new LevelRenderer();
        new PhysicsEntity(client).spawnDeathAnimation();
        System.out.println("Death animations before and after the renderer is attached: "
            + client.levelRenderer.particles.size() + " particle");
    }

    static ServerPlayer join(String name) {
        final ServerPlayer player = new ServerPlayer(OVERWORLD, new Vec3(10, 64, 12), name);
        SERVER.m_6846_().join(player);
        return player;
    }

    static void enter(ServerPlayer player, ServerLevel box) {
        TeleportHelper.sendPlayerToDimension(player, box, new Vec3(0, 1, 0));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
        }
    }

    static String where(ServerPlayer player) {
        return player.m_9236_().m_46472_().m_135782_() + " " + player.m_20182_();
    }

    static String told(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).text();
    }

    static boolean returnPositionKept(ServerPlayer player) throws ReflectiveOperationException {
        final Field field = CustomPortalGenManagement.class.getDeclaredField("playerPosBeforeTravel");
        field.setAccessible(true);
        return ((Map<?, ?>) field.get(null)).containsKey(player.m_20148_());
    }
}
