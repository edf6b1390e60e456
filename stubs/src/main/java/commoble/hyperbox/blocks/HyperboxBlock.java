// Stand-in for Hyperbox's HyperboxBlock: the block that leads into a Hyperbox dimension.
package commoble.hyperbox.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class HyperboxBlock extends Block {
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        super.m_6810_(oldState, level, pos, newState, isMoving);
    }
}
