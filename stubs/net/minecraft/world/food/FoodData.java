// Stand-in for Minecraft 1.20.1's FoodData (not the real class): a player's hunger, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private float exhaustionLevel;

    /** addExhaustion: capped at 40 */
    public void m_38703_(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
}
