// Stand-in for Minecraft's LevelRenderer: keeps the particles it is given.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

public class LevelRenderer {
    public final List<ParticleOptions> particles = new ArrayList<>();

    public void addParticle(ParticleOptions particle) {
        particles.add(particle);
    }
}
