// Stand-in for Minecraft 1.20.1's KeyMapping (not the real class): members the mod calls.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
    }

    /** isDown */
    public boolean m_90857_() { return down; }

    /** setDown */
    public void m_7249_(boolean down) { this.down = down; }

    /** consumeClick: one pending press taken */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** host: the key is pressed once (held down and one click queued) */
    public void click() {
        down = true;
        clickCount++;
    }

    public String name() { return name; }
    public int key() { return key; }
}
