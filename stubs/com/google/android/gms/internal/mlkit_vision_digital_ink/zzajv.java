package com.google.android.gms.internal.mlkit_vision_digital_ink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for ML Kit's multimap (ML Kit is served by no registry here), used by the project's
 * copy of DigitalInkRecognitionModelIdentifier: several values per key.
 */
public final class zzajv {
    private final Map<Object, List<Object>> map = new HashMap<>();

    /** Adds a value under a key. */
    public synchronized boolean zzs(Object key, Object value) {
        return map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }

    /** The values under a key, empty if none. */
    public synchronized Collection zzb(Object key) {
        List<Object> values = map.get(key);
        return values == null ? Collections.emptyList() : Collections.unmodifiableList(values);
    }

    /** The keys. */
    public synchronized Set zzt() {
        return Collections.unmodifiableSet(map.keySet());
    }
}
