// Stand-in for Minecraft 1.20.1's PacketListener (not the real class): the side that handles packets.
package net.minecraft.network;

/**
 * This stub declares no methods, unlike the game's interface.
 */
public interface PacketListener {
}
