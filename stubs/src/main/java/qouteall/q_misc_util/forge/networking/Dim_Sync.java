// Stand-in for Immersive Portals' Dim_Sync packet: the dimension ids of the server's record.
package qouteall.q_misc_util.forge.networking;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import qouteall.q_misc_util.dimension.DimensionIdRecord;

public class Dim_Sync {
    public final Set<ResourceKey<Level>> dimensions = Set.copyOf(DimensionIdRecord.serverRecord.getDimIdSet());
}
