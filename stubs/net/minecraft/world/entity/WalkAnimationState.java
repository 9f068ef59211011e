// Stand-in for Minecraft 1.20.1's WalkAnimationState (not the real class): limb swing position and speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    /**
     * Never set here, so both stay 0, unlike Minecraft, where update() advances them.
     */
    private float speed, position;

    /** speed */
    public float m_267731_() { return speed; }
    /** position */
    public float m_267756_() { return position; }
}
