// Stand-in for Minecraft 1.20.1's FoodData (not the real class): a player's hunger, saturation and exhaustion.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F, exhaustionLevel;

    /** addExhaustion: capped at 40 */
    public void m_38703_(float amount) { exhaustionLevel = Math.min(exhaustionLevel + amount, 40.0F); }
    /** getExhaustionLevel */
    public float m_150380_() { return exhaustionLevel; }
    /** getFoodLevel */
    public int m_38702_() { return foodLevel; }
    /** getSaturationLevel */
    public float m_38722_() { return saturationLevel; }
}
