// Stand-in for Minecraft 1.20.1's FormattedText (not the real class): text that can be read as a plain string.
package net.minecraft.network.chat;

/**
 * This stub has only getString; the game's interface also has visit methods.
 */
public interface FormattedText {
    String getString();
}
