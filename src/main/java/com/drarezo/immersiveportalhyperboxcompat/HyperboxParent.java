/*
 * Decides whether a hyperbox level still has the block that owns it. It reads the parent dimension
 * and position from the level's HyperboxWorldData, finds that level on the server, and checks the
 * block entity at that position. Teleports and logins use it to detect orphaned hyperboxes.
 */
package com.drarezo.immersiveportalhyperboxcompat;

import commoble.hyperbox.blocks.HyperboxBlockEntity;
import commoble.hyperbox.dimension.HyperboxWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public final class HyperboxParent {
    private HyperboxParent() {}

    public static boolean isLive(ServerLevel hyperboxLevel) {
        final HyperboxWorldData data = HyperboxWorldData.getOrCreate(hyperboxLevel);
        final ServerLevel parentLevel = hyperboxLevel.m_7654_().m_129880_(data.getParentWorld());
        if (parentLevel == null) {
            return false;
        }

        final BlockPos parentPosition = data.getParentPos();
        // Load the parent chunk so its block entity can be inspected
        parentLevel.m_46745_(parentPosition);
        // The result is false in these cases: the block entity is missing, is another type, or has
        // no level key. It is also false when the box at that position points to a different
        // level.
        return parentLevel.m_7702_(parentPosition) instanceof final HyperboxBlockEntity parentBox
            && parentBox.getLevelKey()
                .map(hyperboxLevel.m_46472_()::equals)
                .orElse(false);
    }
}
