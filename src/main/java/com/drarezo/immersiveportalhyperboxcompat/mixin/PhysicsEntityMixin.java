/*
 * Wraps one particle call inside spawnDeathAnimation of an optional physics class. @Pseudo and
 * require = 0 mean nothing fails when that class or call is absent. The call is skipped for a
 * client level whose LevelRenderer field holds null. The field is found once by reflection and
 * cached in two static fields shared by every call. Levels that are not client levels always pass
 * through unchanged.
 */
package com.drarezo.immersiveportalhyperboxcompat.mixin;

import java.lang.reflect.Field;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "net.diebuddies.physics.PhysicsEntity", remap = false)
public abstract class PhysicsEntityMixin {
    /**
     * Null when no field of type LevelRenderer was found. In that case every client-level particle
     * call is skipped.
     */
    private static Field immersivePortalHyperboxCompat$rendererField;
    /**
     * Set before searching, so a search that finds nothing is not repeated.
     */
    private static boolean immersivePortalHyperboxCompat$searched;

    @Redirect(
        method = "spawnDeathAnimation",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;m_7106_(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V",
            remap = false
        ),
        require = 0,
        remap = false
    )
    private void immersivePortalHyperboxCompat$guardParticleSpawn(
        Level level,
        ParticleOptions particle,
        double x,
        double y,
        double z,
        double velocityX,
        double velocityY,
        double velocityZ
    ) {
        if (immersivePortalHyperboxCompat$hasRenderer(level)) {
            // Forwards the original arguments unchanged when a renderer is present.
            level.m_7106_(particle, x, y, z, velocityX, velocityY, velocityZ);
        }
    }

    private static boolean immersivePortalHyperboxCompat$hasRenderer(Level level) {
        if (!(level instanceof final ClientLevel clientLevel)) {
            // Only client levels are checked; any other level spawns the particle as before.
            return true;
        }

        // Find the client level's renderer field once, by type
        if (!immersivePortalHyperboxCompat$searched) {
            immersivePortalHyperboxCompat$searched = true;
            // The first declared field of type LevelRenderer is taken. getDeclaredFields
            // guarantees no order, which only matters if the class has more than one such field.
            for (final Field field : ClientLevel.class.getDeclaredFields()) {
                if (field.getType() == LevelRenderer.class) {
                    // Needed because reflection cannot read an inaccessible field.
                    field.setAccessible(true);
                    immersivePortalHyperboxCompat$rendererField = field;
                    break;
                }
            }
        }

        final Field field = immersivePortalHyperboxCompat$rendererField;
        if (field == null) {
            return false;
        }

        try {
            // Reads the renderer held by this particular level; null means the particle is
            // dropped.
            return field.get(clientLevel) != null;
        }
        catch (final IllegalAccessException exception) {
            // A failed read counts as no renderer, so the particle is skipped and the exception
            // does not propagate.
            return false;
        }
    }
}
