// Stand-in for Minecraft 1.20.1's WorldBorder (not the real class): members the mod calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    /**
     * The centre stays at 0,0 and size changes take effect at once, unlike Minecraft's border,
     * which can be recentred and can shrink over time.
     */
    private double centerX, centerZ, size = 5.9999968E7;

    public void setSize(double size) { this.size = size; }
    public double minX() { return centerX - size / 2; }
    public double maxX() { return centerX + size / 2; }
    public double minZ() { return centerZ - size / 2; }
    public double maxZ() { return centerZ + size / 2; }

    /** isWithinBounds(pos) */
    public boolean m_61937_(BlockPos pos) { return pos.m_123341_() + 1 > minX() && pos.m_123341_() < maxX() && pos.m_123343_() + 1 > minZ() && pos.m_123343_() < maxZ(); }
    /** isWithinBounds(box) */
    public boolean m_61935_(AABB box) { return box.f_82291_ > minX() && box.f_82288_ < maxX() && box.f_82293_ > minZ() && box.f_82290_ < maxZ(); }
}
