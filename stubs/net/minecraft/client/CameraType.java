// Stand-in for Minecraft 1.20.1's CameraType (not the real class): members the mod calls.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON,
    /**
     * No THIRD_PERSON_FRONT here.
     */
    THIRD_PERSON_BACK
}
