// Stand-in for Immersive Portals' DimensionIdManagement: gives each level of the server an id, keeping known ones.
package qouteall.q_misc_util.dimension;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class DimensionIdManagement {
    public static void updateAndSaveServerDimIdRecord() {
        final DimensionIdRecord known = DimensionIdRecord.serverRecord;
        final Map<ResourceKey<Level>, Integer> ids = new HashMap<>(known == null ? Map.of() : known.ids());
        for (final ResourceKey<Level> dimension : MinecraftServer.current.levels.keySet()) {
            ids.putIfAbsent(dimension, ids.size());
        }
        DimensionIdRecord.serverRecord = new DimensionIdRecord(ids);
    }
}
