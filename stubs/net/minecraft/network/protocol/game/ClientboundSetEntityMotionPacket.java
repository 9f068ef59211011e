// Stand-in for Minecraft 1.20.1's ClientboundSetEntityMotionPacket (not the real class): an entity's id and velocity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** The velocity travels as shorts in 1/8000 block per tick, each axis clamped to +-3.9. */
public class ClientboundSetEntityMotionPacket implements Packet<ClientGamePacketListener> {
    private final int id, xa, ya, za;

    public ClientboundSetEntityMotionPacket(Entity entity) { this(entity.m_19879_(), entity.m_20184_()); }
    public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
        this.id = id;
        this.xa = (int) (Mth.m_14008_(motion.f_82479_, -3.9, 3.9) * 8000.0);
        this.ya = (int) (Mth.m_14008_(motion.f_82480_, -3.9, 3.9) * 8000.0);
        this.za = (int) (Mth.m_14008_(motion.f_82481_, -3.9, 3.9) * 8000.0);
    }

    public int getId() { return id; }
    /**
     * The game's packet has no getMotion; it exposes the scaled ints through getXa, getYa and
     * getZa.
     */
    public Vec3 getMotion() { return new Vec3(xa / 8000.0, ya / 8000.0, za / 8000.0); }
}
