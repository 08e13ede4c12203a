/*
 * A map whose values are held through soft references, so the garbage collector may reclaim them
 * under memory pressure. Entries live in the inner temp map rather than in the inherited HashMap
 * storage. Each get and containsKey first drains the reference queue to remove keys whose values
 * were collected.
 */
package com.melvebex.duomeitaosh.utils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftReferenceMap<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = 1L;

	private HashMap<K, MySoftReference<V>> temp = new HashMap<K, MySoftReference<V>>();

	private ReferenceQueue<V> queue = new ReferenceQueue<V>();

	@Override
	public V get(Object key) {
		clearNullSoftReference();
		MySoftReference<V> sr = temp.get(key);
		if (sr != null) {
			return sr.get();
		} else {
			return null;
		}
	}

	@Override
	public boolean containsKey(Object key) {
		clearNullSoftReference();
		MySoftReference<V> sr = temp.get(key);
		if (sr != null) {
			V v = sr.get();
			if (v != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public V put(K key, V value) {
		// The reference carries its key so that clearNullSoftReference can remove the matching
		// entry once the collector enqueues it.
		MySoftReference<V> sr = new MySoftReference<V>(key, value, queue);
		temp.put(key, sr);
		return null;
	}

	@Override
	public void clear() {
		temp.clear();
	}

	// drop entries whose values have already been garbage collected
	private void clearNullSoftReference() {
		MySoftReference<V> r = (MySoftReference<V>) queue.poll();
		while (r != null) {
			temp.remove(r.key);
			r = (MySoftReference<V>) queue.poll();
		}
	}

	private class MySoftReference<V> extends SoftReference<V> {
		Object key;

		public MySoftReference(Object key, V r, ReferenceQueue<? super V> q) {
			super(r, q);
			this.key = key;
		}
	}
}
