// Stand-in for Forge 47's PlayMessages (not the real class): the spawn message for modded entities.
package net.minecraftforge.network;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class PlayMessages {
    private PlayMessages() {}

    /** The spawned entity and what the client needs to place it: id, UUID, position, rotation and velocity. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity;
        private final int id;
        private final UUID uuid;
        private final Vec3 position;
        private final float yRot;
        private final float xRot;
        private final Vec3 motion;

        public SpawnEntity(Entity entity) {
            this.entity = entity;
            this.id = entity.m_19879_();
            this.uuid = entity.m_20148_();
            this.position = entity.m_20182_();
            this.yRot = entity.m_146908_();
            this.xRot = entity.m_146909_();
            this.motion = entity.m_20184_();
        }

        public Entity getEntity() { return entity; }
        public int getEntityId() { return id; }
        public UUID getUuid() { return uuid; }
        public Vec3 getPosition() { return position; }
        public float getYRot() { return yRot; }
        public float getXRot() { return xRot; }
        public Vec3 getMotion() { return motion; }
    }
}
