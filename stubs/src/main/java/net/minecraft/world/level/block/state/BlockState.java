// Stand-in for Minecraft's BlockState: a block with one of its rotations.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block block, int rotation) {
    public Block m_60734_() {
        return block;
    }
}
