// Stand-in for Minecraft's PlayerList: joining and leaving post Forge's login and logout events.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public ServerPlayer m_11259_(UUID id) {
        return players.get(id);
    }

    // The player is placed in the level where they logged out.
    public void join(ServerPlayer player) {
        players.put(player.m_20148_(), player);
        player.m_284548_().m_6907_().add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_284548_().m_6907_().remove(player);
        players.remove(player.m_20148_());
    }
}
