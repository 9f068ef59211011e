// Stand-in for Minecraft 1.20.1's PushReaction (not the real enum): members the mod calls.
package net.minecraft.world.level.material;

public enum PushReaction { NORMAL, DESTROY, BLOCK }
