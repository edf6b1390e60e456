// Stand-in for the Physics mod's PhysicsEntity: its death animation adds a particle through the level.
package net.diebuddies.physics;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class PhysicsEntity {
    private final Level level;

    public PhysicsEntity(Level level) {
        this.level = level;
    }

    public void spawnDeathAnimation() {
        level.m_7106_(new ParticleOptions() {}, 0, 0, 0, 0, 0, 0);
    }
}
