/*
 * Grants this mod's advancements to a server player. award always grants root first and then the
 * named branch; grant looks each one up by namespaced path and, if it exists, awards its criterion
 * named encounter.
 */
package org.test.finger_bearer.advancement;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.test.finger_bearer.Finger_bearer;

public final class BearerAdvancements {
    private BearerAdvancements() {
    }

    public static void award(ServerPlayer player, String branch) {
        grant(player, "root");
        if (!branch.equals("root")) {
            grant(player, branch);
        }
    }

    private static void grant(ServerPlayer player, String path) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(
                new ResourceLocation(Finger_bearer.MODID, path));
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, "encounter");
        }
    }
}
