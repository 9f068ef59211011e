// Stand-in for Forge 47's NetworkDirection (not the real class): which way a play packet travels.
package net.minecraftforge.network;

/**
 * Forge also has login directions.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
