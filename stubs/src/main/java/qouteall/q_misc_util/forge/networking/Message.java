// Stand-in for Immersive Portals' Message: sends a packet to one player.
package qouteall.q_misc_util.forge.networking;

import net.minecraft.server.level.ServerPlayer;

public class Message {
    /**
     * This stub only queues the packet on the player; nothing is sent.
     */
    public static void sendToPlayer(Object packet, ServerPlayer player) {
        player.packets.add(packet);
    }
}
