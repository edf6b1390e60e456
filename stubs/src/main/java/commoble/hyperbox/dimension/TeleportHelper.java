// Stand-in for Hyperbox's TeleportHelper: its teleport into or out of a Hyperbox.
package commoble.hyperbox.dimension;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class TeleportHelper {
    public static void sendPlayerToDimension(ServerPlayer player, ServerLevel targetLevel, Vec3 destination) {
        player.m_8999_(targetLevel, destination.f_82479_, destination.f_82480_, destination.f_82481_, player.m_146908_(), player.m_146909_());
    }
}
