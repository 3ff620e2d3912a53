package p;

import androidx.collection.ArrayMap;

/** androidx.collection's SimpleArrayMap under the name the push service uses; d is its size. */
public class h_2<K, V> extends ArrayMap<K, V> {
    public int d;

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        d = size();
        return old;
    }
}
