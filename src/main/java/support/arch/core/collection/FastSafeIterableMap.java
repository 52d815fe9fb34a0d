/*
 * Extends the linked SafeIterableMap with a HashMap from key to node, so get, contains and
 * previous answer in constant time while iteration keeps insertion order and its removal handling.
 * Adds and removals update both the list and the index.
 */
package support.arch.core.collection;

import java.util.HashMap;
import java.util.Map;

public class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    // Index from key to node, so lookups don't walk the list.
    private HashMap<K, Node<K, V>> mHashMap = new HashMap<>();

    @Override
    protected Node<K, V> get(K k) {
        return mHashMap.get(k);
    }

    @Override
    public V putIfAbsent(K key, V v) {
        Node<K, V> current = get(key);
        if (current != null) {
            return current.mValue;
        } else {
            // The node returned by addNode is indexed, keeping the index and the list in step.
            mHashMap.put(key, addNode(key, v));
            return null;
        }
    }

    public boolean contains(K key) {
        return mHashMap.containsKey(key);
    }

    @Override
    public V remove(K key) {
        // The base removal finds the node through the overridden get, so the index entry may be
        // dropped only afterwards; dropping it first would leave the node linked.
        V removed = super.remove(key);
        mHashMap.remove(key);
        return removed;
    }


    /**
     * Returns the entry inserted just before key, or null when key is absent or is the eldest.
     */
    public Map.Entry<K, V> previous(K key) {
        if (contains(key)) {
            return mHashMap.get(key).mPrevious;
        } else {
            return null;
        }
    }
}
