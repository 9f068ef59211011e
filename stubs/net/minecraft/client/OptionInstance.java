// Stand-in for Minecraft 1.20.1's OptionInstance (not the real class): members the mod calls.
package net.minecraft.client;

public final class OptionInstance<T> {
    /**
     * Fixed here; the real class has set.
     */
    private T value;

    public OptionInstance(T value) { this.value = value; }

    /** get */
    public T m_231551_() { return value; }
}
