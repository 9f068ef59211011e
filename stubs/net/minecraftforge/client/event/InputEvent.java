// Stand-in for Forge 47's InputEvent (not the real class): InteractionKeyMappingTriggered before an attack/use/pick click acts.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    protected InputEvent() {}

    /** Cancel stops the click's action; swingHand says whether the hand still swings. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        /**
         * Ignored in this stub; Forge stores it for shouldSwingHand.
         */
        public void setSwingHand(boolean value) { }
    }
}
