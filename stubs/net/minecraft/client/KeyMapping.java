// Stand-in for Minecraft 1.20.1's KeyMapping (not the real class): members the mod calls.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** setDown */
    public void m_7249_(boolean down) { this.down = down; }

    /** consumeClick: one pending press taken */
    public boolean m_90859_() {
        // Nothing raises the count here, so this always returns false.
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
