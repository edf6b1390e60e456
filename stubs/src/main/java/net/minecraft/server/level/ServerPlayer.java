// Stand-in for Minecraft's ServerPlayer: where the player is, and what reached their client.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import qouteall.imm_ptl.core.portal.custom_portal_gen.CustomPortalGenManagement;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private ServerLevel level;
    private Vec3 position;
    public Vec3 deltaMovement = Vec3.f_82478_;
    public float f_19789_;
    private float yRot;
    private float xRot;
    public final List<Component> messages = new ArrayList<>();
    public final List<Object> packets = new ArrayList<>();

    public ServerPlayer(ServerLevel level, Vec3 position, String name) {
        super(new GameProfile(UUID.randomUUID(), name));
        this.f_8924_ = level.m_7654_();
        this.level = level;
        this.position = position;
    }

    public Level m_9236_() {
        return level;
    }

    public ServerLevel m_284548_() {
        return level;
    }

    public Vec3 m_20182_() {
        return position;
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    /**
     * Only changes these fields and the two levels' player lists; the game's m_8999_ also sends
     * the client the move, with a respawn on a change of level.
     */
    public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
        if (destination != level) {
            // Immersive Portals hooks here, before a plain change of dimension.
            CustomPortalGenManagement.onBeforeConventionalDimensionChange(this);
            level.m_6907_().remove(this);
            destination.m_6907_().add(this);
            level = destination;
        }
        position = new Vec3(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void m_213846_(Component message) {
        messages.add(message);
    }
}
