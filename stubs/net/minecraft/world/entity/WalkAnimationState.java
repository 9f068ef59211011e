// Stand-in for Minecraft 1.20.1's WalkAnimationState (not the real class): limb swing position and speed.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;

    /** update: speed eases toward the target speed and the position advances by it */
    public void m_267566_(float target, float factor) {
        speedOld = speed;
        speed += (target - speed) * factor;
        position += speed;
    }
    /** speed */
    public float m_267731_() { return speed; }
    /** speed(partialTick) */
    public float m_267711_(float partial) { return speedOld + (speed - speedOld) * partial; }
    /** position */
    public float m_267756_() { return position; }
}
