// Stand-in for Minecraft 1.20.1's BlockGetter (not the real interface): members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /**
     * clip: walks the cells the segment crosses, in order, and stops at the first whose shape
     * (collision or outline, as the context asks) is not empty; that shape counts as the full cell.
     */
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from(), to = context.to();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tx = dx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 : x) - from.f_82479_) / dx;
        double ty = dy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 : y) - from.f_82480_) / dy;
        double tz = dz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 : z) - from.f_82481_) / dz;
        double stepX = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), stepY = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), stepZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double t = 0;
        // A hit in the starting cell reports UP here, unlike Minecraft, which takes the face from
        // the shape the ray meets.
        Direction face = Direction.UP;
        while (true) {
            BlockPos cell = new BlockPos(x, y, z);
            BlockState state = m_8055_(cell);
            boolean solid = context.block() == ClipContext.Block.OUTLINE
                    ? !state.m_60734_().m_5940_(state, this, cell, CollisionContext.m_82749_()).m_83281_()
                    : !state.m_60812_(this, cell).m_83281_();
            boolean liquid = context.fluid() != ClipContext.Fluid.NONE && !m_6425_(cell).m_76178_();
            if (solid || liquid)
                return new BlockHitResult(new Vec3(from.f_82479_ + dx * t, from.f_82480_ + dy * t, from.f_82481_ + dz * t), face, cell, false);
            if (tx > 1 && ty > 1 && tz > 1) break;
            if (tx <= ty && tx <= tz) { t = tx; tx += stepX; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += stepY; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += stepZ; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        Direction away = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(to, away, new BlockPos((int) Math.floor(to.f_82479_), (int) Math.floor(to.f_82480_), (int) Math.floor(to.f_82481_)));
    }
}
