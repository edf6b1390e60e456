// Stand-in for Immersive Portals' DimensionIdRecord: the ids of the server's dimensions.
package qouteall.q_misc_util.dimension;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record DimensionIdRecord(Map<ResourceKey<Level>, Integer> ids) {
    public static DimensionIdRecord serverRecord;

    public Set<ResourceKey<Level>> getDimIdSet() {
        return ids.keySet();
    }
}
