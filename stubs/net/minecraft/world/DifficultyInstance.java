// Stand-in for Minecraft 1.20.1's DifficultyInstance (not the real class): passed to finalizeSpawn; the stand-in has no difficulty scaling, so it carries nothing.
package net.minecraft.world;

public class DifficultyInstance {
}
