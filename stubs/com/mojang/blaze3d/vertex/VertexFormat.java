// Stand-in for Minecraft 1.20.1's VertexFormat (not the real class): members the mod calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) { this.name = name; this.elements = List.copyOf(elements); }

    @Override
    public String toString() { return name + elements; }

    public enum Mode {
        QUADS
    }
}
