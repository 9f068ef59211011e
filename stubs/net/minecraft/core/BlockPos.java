// Stand-in for Minecraft 1.20.1's BlockPos (not the real class): members the mod calls, by SRG name.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }
}
