// Stand-in for Minecraft 1.20.1's Screen (not the real class): members the mod calls.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width, height */
    public int f_96543_, f_96544_;

    /**
     * The title is dropped here; the real Screen keeps it.
     */
    protected Screen(Component title) {}

    /** init(minecraft, width, height): takes the client, its font and the size, then init() */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font();
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    /** init */
    protected void m_7856_() {}
    /** tick */
    public void m_86600_() {}
    /** render: a screen without widgets draws nothing more */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    /** mouseMoved */
    public void m_94757_(double mouseX, double mouseY) {}

    /** keyPressed: Escape closes */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Only Escape is handled here, without a shouldCloseOnEsc check; the real screen also
        // moves focus with Tab and the arrow keys.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** keyReleased */
    public boolean m_7920_(int key, int scanCode, int modifiers) { return false; }
    /** mouseClicked */
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }
    /** isPauseScreen */
    public boolean m_7043_() { return true; }
    /** onClose */
    public void m_7379_() { f_96541_.m_91152_(null); }
    /** removed */
    public void m_7861_() {}
}
