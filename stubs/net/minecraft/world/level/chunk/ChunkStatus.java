// Stand-in for Minecraft 1.20.1's ChunkStatus (not the real class): members the mod calls.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** STRUCTURE_STARTS */
    public static final ChunkStatus f_62315_ = new ChunkStatus("structure_starts");
    /** FULL */
    public static final ChunkStatus f_62326_ = new ChunkStatus("full");
    private final String name;

    private ChunkStatus(String name) { this.name = name; }

    /**
     * Gives the bare name, without the "minecraft:" namespace that Minecraft's toString includes.
     */
    @Override public String toString() { return name; }
}
