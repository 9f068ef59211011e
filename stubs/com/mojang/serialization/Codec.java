// Stand-in for DataFixerUpper's Codec (not the real class): reads a value from JSON, as far as the mod needs.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Supplier;

@FunctionalInterface
public interface Codec<A> {
    /** Reads a value from its JSON form. */
    A decode(JsonElement json);

    /** unit: always the supplied value */
    static <A> Codec<A> unit(Supplier<A> value) { return json -> value.get(); }
}
