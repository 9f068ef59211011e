// Stand-in for Minecraft 1.20.1's ParticleType (not the real class): a kind of particle, named for printing.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    protected ParticleType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
