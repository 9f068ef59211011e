// Stand-in for Minecraft 1.20.1's ItemDisplayContext (not the real class): members the mod calls.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Five of Minecraft's contexts, lacking NONE, HEAD, GROUND and FIXED, so ordinals differ.
     */
    THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND, GUI;

    /** firstPerson */
    public boolean m_269069_() { return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND; }
}
