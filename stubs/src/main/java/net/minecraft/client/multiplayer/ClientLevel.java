// Stand-in for Minecraft's ClientLevel: its particles go to its renderer, attached after the level is made.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public LevelRenderer levelRenderer;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        levelRenderer.addParticle(particle);
    }
}
