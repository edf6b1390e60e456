// Stand-in for Hyperbox's HyperboxBlockEntity: knows the dimension its box leads to.
package commoble.hyperbox.blocks;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class HyperboxBlockEntity extends BlockEntity {
    private final ResourceKey<Level> levelKey;

    public HyperboxBlockEntity(ResourceKey<Level> levelKey) {
        this.levelKey = levelKey;
    }

    public Optional<ResourceKey<Level>> getLevelKey() {
        return Optional.ofNullable(levelKey);
    }
}
