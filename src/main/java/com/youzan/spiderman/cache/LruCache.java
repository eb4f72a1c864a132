package com.youzan.spiderman.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache bounded by the summed sizeOf of its entries. Each entry's size is
 * recorded when it is put, so a size that changes later does not upset the bookkeeping.
 */
public class LruCache<K, V> {

    /**
     * With accessOrder true, iteration starts at the least recently used entry, which trimming
     * evicts first.
     */
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>(0, 0.75f, true);
    /**
     * Holds the size each entry was counted at, so removing it subtracts exactly what was added.
     */
    private final Map<K, Integer> sizes = new HashMap<K, Integer>();
    private final int maxSize;
    private int size;

    public LruCache(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Putting a key again makes it the most recently used; the old value is reported removed only
     * when it differs from the new one.
     */
    public V put(K key, V value) {
        V previous = map.put(key, value);
        Integer previousSize = sizes.put(key, sizeOf(key, value));
        size += sizes.get(key) - (previousSize == null ? 0 : previousSize);
        if (previous != null && !previous.equals(value)) {
            entryRemoved(false, key, previous, value);
        }
        // A single entry larger than maxSize is evicted as well: with maxSize 3 and a sizeOf of 5,
        // the cache ends up empty.
        trimToSize(maxSize);
        return previous;
    }

    public V remove(K key) {
        V previous = map.remove(key);
        if (previous != null) {
            size -= sizes.remove(key);
            entryRemoved(false, key, previous, null);
        }
        return previous;
    }

    public void evictAll() {
        // The total is never below 0, so a limit of -1 evicts every entry, even entries of size 0.
        trimToSize(-1);
    }

    private void trimToSize(int limit) {
        Iterator<Map.Entry<K, V>> eldest = map.entrySet().iterator();
        while (size > limit && eldest.hasNext()) {
            Map.Entry<K, V> entry = eldest.next();
            // Removing through the iterator keeps the loop clear of
            // ConcurrentModificationException.
            eldest.remove();
            size -= sizes.remove(entry.getKey());
            entryRemoved(true, entry.getKey(), entry.getValue(), null);
        }
    }

    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
    }

    protected int sizeOf(K key, V value) {
        // By default each entry counts 1, so maxSize 10 holds 10 entries.
        return 1;
    }
}
