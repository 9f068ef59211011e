// Stand-in for Minecraft 1.20.1's DefaultVertexFormat (not the real class): members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * The BLOCK and NEW_ENTITY lists leave out the Padding element that Minecraft's formats end with.
 */
public class DefaultVertexFormat {
    /** BLOCK */
    public static final VertexFormat f_85811_ = new VertexFormat("BLOCK", List.of("Position", "Color", "UV0", "UV2", "Normal"));
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
}
