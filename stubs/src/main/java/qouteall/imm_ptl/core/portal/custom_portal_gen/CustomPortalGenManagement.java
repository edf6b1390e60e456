// Stand-in for Immersive Portals' CustomPortalGenManagement: where each player was before a dimension change.
package qouteall.imm_ptl.core.portal.custom_portal_gen;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import qouteall.q_misc_util.my_util.WithDim;

public class CustomPortalGenManagement {
    private static final Map<UUID, WithDim<Vec3>> playerPosBeforeTravel = new HashMap<>();

    public static void onBeforeConventionalDimensionChange(ServerPlayer player) {
        playerPosBeforeTravel.put(player.m_20148_(), new WithDim<>(player.m_9236_().m_46472_(), player.m_20182_()));
    }
}
