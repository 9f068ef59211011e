// Stand-in for Forge 47's EventPriority (not the real class): listeners run in this order.
package net.minecraftforge.eventbus.api;

/**
 * Only three priorities exist here, while Forge also has HIGHEST and LOW.
 */
public enum EventPriority { HIGH, NORMAL, LOWEST }
