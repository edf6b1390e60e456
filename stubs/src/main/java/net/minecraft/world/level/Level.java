// Stand-in for Minecraft's Level: a dimension's blocks and block entities.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // The stand-in keeps every chunk loaded.
    public void m_46745_(BlockPos pos) {}

    // A server level shows no particles itself.
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    // As the game does: the old block's m_6810_ runs first, then a changed block loses its block entity.
    public void setBlock(BlockPos pos, BlockState state, BlockEntity blockEntity) {
        final BlockState old = blocks.put(pos, state);
        if (old != null) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
        }
        if (blockEntity != null || old != null && old.m_60734_() != state.m_60734_()) {
            blockEntities.put(pos, blockEntity);
        }
    }
}
