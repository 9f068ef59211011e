// Stand-in for Minecraft 1.20.1's GameEvent (not the real class): members the mod calls.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** ENTITY_DAMAGE */
    public static final GameEvent f_223706_ = new GameEvent("entity_damage", 16);

    /**
     * The name and radius are dropped; Minecraft's GameEvent keeps both.
     */
    public GameEvent(String name, int radius) { }
}
