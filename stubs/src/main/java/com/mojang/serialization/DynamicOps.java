// Stand-in for DataFixerUpper's DynamicOps: only what the mod calls.
package com.mojang.serialization;

import java.util.Map;

/** Builds and reads values of one data format T (for example tags). */
public interface DynamicOps<T> {
    /** Keeps the Java width of the number where the format can (Integer, Long). */
    T createNumeric(Number n);

    T createMap(Map<String, T> map);

    DataResult<Number> getNumberValue(T input);

    /** The value under key in a map, or an error if input is not a map or lacks the key. */
    DataResult<T> get(T input, String key);
}
