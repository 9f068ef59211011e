// Stand-in for Forge 47's PlayMessages (not the real class): the spawn message for modded entities.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class PlayMessages {
    private PlayMessages() {}

    /** The spawn packet an entity hands over; the host's mirror places the client copies, so it carries nothing. */
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        /**
         * The entity is ignored in this stub, unlike Forge, whose message writes the entity's
         * type, id and position.
         */
        public SpawnEntity(Entity entity) {
        }
    }
}
