// Stand-in for Minecraft 1.20.1's HumanoidArm (not the real enum).
package net.minecraft.world.entity;

/**
 * Carries no id or name, unlike the game's enum.
 */
public enum HumanoidArm {
    LEFT, RIGHT;

    /** getOpposite */
    public HumanoidArm m_20828_() { return this == LEFT ? RIGHT : LEFT; }
}
