// Stand-in for Minecraft 1.20.1's ClientPacketListener (not the real class): its presence marks a connection.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
