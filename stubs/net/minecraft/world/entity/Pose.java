// Stand-in for Minecraft 1.20.1's Pose (not the real enum): the poses the stand-in uses.
package net.minecraft.world.entity;

/**
 * Minecraft has more poses, and CROUCHING has a different ordinal there.
 */
public enum Pose { STANDING, CROUCHING }
