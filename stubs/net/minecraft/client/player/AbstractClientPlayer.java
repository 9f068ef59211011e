// Stand-in for Minecraft 1.20.1's AbstractClientPlayer (not the real class): members the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Fixed here; the real player gets both from its player info or default skin.
     */
    private String modelName = "default";
    private ResourceLocation skin = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0.0F, profile); }

    /** getModelName: "default" or "slim" */
    public String m_108564_() { return modelName; }

    /** getSkinTextureLocation */
    public ResourceLocation m_108560_() { return skin; }
}
