// Stand-in for Hyperbox's HyperboxWorldData: a Hyperbox level's parent dimension and position.
package commoble.hyperbox.dimension;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class HyperboxWorldData {
    /**
     * Kept only in memory, keyed by level; Hyperbox's own data is SavedData stored with the level.
     */
    private static final Map<ServerLevel, HyperboxWorldData> DATA = new WeakHashMap<>();
    private ResourceKey<Level> parentWorld;
    private BlockPos parentPos;

    public static HyperboxWorldData getOrCreate(ServerLevel level) {
        return DATA.computeIfAbsent(level, ignored -> new HyperboxWorldData());
    }

    public void setParent(ResourceKey<Level> parentWorld, BlockPos parentPos) {
        this.parentWorld = parentWorld;
        this.parentPos = parentPos;
    }

    public ResourceKey<Level> getParentWorld() {
        return parentWorld;
    }

    public BlockPos getParentPos() {
        return parentPos;
    }
}
