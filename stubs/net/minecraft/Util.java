// Stand-in for Minecraft 1.20.1's Util (not the real class): members the mod calls, by SRG name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.LongSupplier;

public final class Util {
    private Util() {}

    /** Nanosecond clock behind m_137550_; a host may replace it. */
    public static volatile LongSupplier timeSource = System::nanoTime;

    /** getMillis */
    public static long m_137550_() { return timeSource.getAsLong() / 1_000_000L; }

    /** memoize: each argument computed once */
    public static <T, R> Function<T, R> m_143827_(Function<T, R> f) {
        Map<T, R> cache = new HashMap<>();
        // A null argument or result is cached here; the real memoize uses a ConcurrentHashMap,
        // which can hold neither.
        return t -> { synchronized (cache) { R r = cache.get(t); if (r == null && !cache.containsKey(t)) { r = f.apply(t); cache.put(t, r); } return r; } };
    }
}
