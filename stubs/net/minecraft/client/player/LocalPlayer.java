// Stand-in for Minecraft 1.20.1's LocalPlayer (not the real class): members the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

public class LocalPlayer extends AbstractClientPlayer {
    /** the movement input of this tick: read from the held keys, then offered to MovementInputUpdateEvent */
    public Input input = new Input();
    /** host: the movement keys the player holds (impulses -1..1) */
    public final Input keys = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    /** aiStep: the keys are read into the input, Forge may change it, then the living aiStep moves the player */
    @Override public void m_8107_() {
        // Plain copy; the real aiStep first slows the impulses when sneaking or using an item.
        input.f_108567_ = keys.f_108567_; input.f_108566_ = keys.f_108566_; input.f_108572_ = keys.f_108572_; input.f_108573_ = keys.f_108573_;
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
        m_7910_((float) m_21133_(Attributes.f_22279_));
        super.m_8107_();
    }

    /** serverAiStep: the input becomes the walking inputs; a jump from the ground lifts 0.42 */
    @Override protected void m_6140_() {
        f_20900_ = input.f_108566_; f_20902_ = input.f_108567_;
        // Fixed here; a real jump is scaled by the block's jump factor and Jump Boost.
        if (input.f_108572_ && m_20096_()) m_20334_(m_20184_().f_82479_, 0.42D, m_20184_().f_82481_);
    }
}
