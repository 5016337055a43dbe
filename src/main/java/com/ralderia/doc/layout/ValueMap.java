/*
 * Thin generic wrapper that delegates every call to a private HashMap, so HashMap rules apply.
 * Null keys and values are allowed, put and remove return the previous value, and values() is a
 * live view that reflects later changes.
 */
package com.ralderia.doc.layout;

import java.util.Collection;
import java.util.HashMap;

class ValueMap<K, V>
{
	private HashMap<K, V> map;

	public ValueMap(int capacity)
	{
		map = new HashMap<K, V>(capacity);
	}

	public int size()
	{
		return map.size();
	}

	public V get(K key)
	{
		return map.get(key);
	}

	public V put(K key, V value)
	{
		return map.put(key, value);
	}

	public void putAll(ValueMap<K, V> others)
	{
		map.putAll(others.map);
	}

	public V remove(K key)
	{
		return map.remove(key);
	}

	public Collection<V> values()
	{
		return map.values();
	}

	public void clear()
	{
		map.clear();
	}
}
