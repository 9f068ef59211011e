// Stand-in for Minecraft 1.20.1's FoodData (not the real class): a player's hunger, which no job uses, so nothing is kept.
package net.minecraft.world.food;

/**
 * Exhaustion is ignored here; Minecraft's FoodData adds it up and drains saturation, then food.
 */
public class FoodData {
    /** addExhaustion */
    public void m_38703_(float amount) { }
}
