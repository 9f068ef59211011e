// Stand-in for Minecraft 1.20.1's SoundSource (not the real class): the categories the mod uses.
package net.minecraft.sounds;

public enum SoundSource { MASTER, MUSIC, RECORDS, HOSTILE, NEUTRAL, PLAYERS }
