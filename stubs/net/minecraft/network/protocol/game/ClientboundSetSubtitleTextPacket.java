// Stand-in for Minecraft 1.20.1's ClientboundSetSubtitleTextPacket (not the real class): the subtitle text.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * In this stub the packet cannot be written to a buffer, unlike the game's.
 */
public record ClientboundSetSubtitleTextPacket(Component text) implements Packet<ClientGamePacketListener> {
}
