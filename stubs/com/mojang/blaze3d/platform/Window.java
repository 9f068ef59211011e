// Stand-in for Minecraft 1.20.1's Window (not the real class): no real window, only its GUI size.
package com.mojang.blaze3d.platform;

public final class Window {
    private int guiScaledWidth;
    private int guiScaledHeight;

    /**
     * The sizes are fixed here; Minecraft derives them from the framebuffer size and the GUI
     * scale.
     */
    public Window(int guiScaledWidth, int guiScaledHeight) { setGuiScaledSize(guiScaledWidth, guiScaledHeight); }

    /** getGuiScaledWidth */
    public int m_85445_() { return guiScaledWidth; }
    /** getGuiScaledHeight */
    public int m_85446_() { return guiScaledHeight; }

    /** host: resize the GUI area */
    public void setGuiScaledSize(int width, int height) { this.guiScaledWidth = width; this.guiScaledHeight = height; }
}
