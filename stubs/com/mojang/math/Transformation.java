// Stand-in for Minecraft 1.20.1's Transformation (not the real class): members the mod calls.
package com.mojang.math;

import javax.annotation.Nullable;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** translation, left rotation, scale, right rotation; a null part is the identity */
public final class Transformation {
    private static final Transformation IDENTITY = new Transformation(null, null, null, null);
    private final Vector3f translation;
    private final Quaternionf leftRotation;
    private final Vector3f scale;
    private final Quaternionf rightRotation;

    public Transformation(@Nullable Vector3f translation, @Nullable Quaternionf leftRotation, @Nullable Vector3f scale, @Nullable Quaternionf rightRotation) {
        this.translation = translation == null ? new Vector3f() : new Vector3f(translation);
        this.leftRotation = leftRotation == null ? new Quaternionf() : new Quaternionf(leftRotation);
        this.scale = scale == null ? new Vector3f(1.0F) : new Vector3f(scale);
        this.rightRotation = rightRotation == null ? new Quaternionf() : new Quaternionf(rightRotation);
    }

    /** identity */
    public static Transformation m_121093_() { return IDENTITY; }

    @Override
    public String toString() {
        return "Transformation[translation=" + translation + ", left=" + leftRotation + ", scale=" + scale + ", right=" + rightRotation + "]";
    }
}
