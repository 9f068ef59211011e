// Stand-in for Minecraft 1.20.1's Connection (not the real class): members the mod calls, by SRG name.
package net.minecraft.network;

public class Connection {
    /**
     * Never cleared, so it always reports connected, unlike the real channel check.
     */
    private volatile boolean connected = true;

    /** isConnected */
    public boolean m_129536_() { return connected; }
}
