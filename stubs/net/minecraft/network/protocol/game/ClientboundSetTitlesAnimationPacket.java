// Stand-in for Minecraft 1.20.1's ClientboundSetTitlesAnimationPacket (not the real class): title timings in ticks.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * In this stub the packet cannot be written to a buffer, unlike the game's.
 */
public record ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) implements Packet<ClientGamePacketListener> {
}
