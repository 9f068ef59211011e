// Stand-in for Minecraft 1.20.1's Holder (not the real class): members the mod calls, by SRG name.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    /** value */
    T m_203334_();
    /** is(key) */
    boolean m_203565_(ResourceKey<T> key);
    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);

    /** A registered entry: its key, its value and the tags bound to it. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        /**
         * Key and value are fixed here, while Minecraft's reference can start unbound and throws
         * when its value is read before binding.
         */
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }

        /** key */
        public ResourceKey<T> m_205785_() { return key; }
        public void addTag(TagKey<T> tag) { tags.add(tag); }

        @Override public T m_203334_() { return value; }
        @Override public boolean m_203565_(ResourceKey<T> k) { return key == k; }
        @Override public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
