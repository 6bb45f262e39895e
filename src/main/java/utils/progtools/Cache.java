/*
 * Keeps a bounded key-value store that evicts the least recently used entry. The map holds the
 * entries, and the list holds the same keys ordered from least to most recently added or read. add
 * and get move a key to the tail, and trimming removes keys from the head until the size fits
 * maxSize, telling every listener about each removal. All map and list access is guarded by LOCK;
 * the listener lock is taken inside LOCK during removals. Each instance registers itself in a
 * shared static list at construction.
 */
package utils.progtools;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Cache<K, V>
{

	public interface CacheListener<K, V>
	{
		public void removedFromCache(K key, V value, boolean trimmed);
	}

	/**
	 * Holds weak references, so being registered here does not keep a cache reachable.
	 */
	private static final ArrayList<WeakReference<Cache<?, ?>>> allCacheList = new ArrayList<WeakReference<Cache<?, ?>>>();

	protected final HashMap<K, V> map = new HashMap<K, V>();
	/**
	 * Head is the least recently used key and the next to be evicted.
	 */
	protected final LinkedList<K> list = new LinkedList<K>();
	/**
	 * The id-only constructor keeps this default of 50 and leaves includeInSummaryReport false.
	 */
	private int maxSize = 50;
	private long hits = 0;
	private long misses = 0;
	private final String id;
	private boolean includeInSummaryReport;
	private final ArrayList<CacheListener<K, V>> listeners = new ArrayList<CacheListener<K, V>>();
	protected final Object LOCK = new Object();

	public Cache(String id, final int max_size)
	{
		this(id, max_size, true);
	}

	public Cache(String id, final int max_size, boolean includeInSummaryReport)
	{
		this(id);
		this.maxSize = max_size;
		this.includeInSummaryReport = includeInSummaryReport;
	}

	public Cache(String id)
	{
		this.id = id;
		synchronized (allCacheList)
		{
			allCacheList.add(new WeakReference<Cache<?, ?>>(this));
		}
	}

	// A negative maxSize means the cache is unbounded
	protected void trimToSize()
	{
		synchronized (LOCK)
		{
			if (maxSize < 0)
				return;
			// With maxSize 2, adding a third key makes this loop remove the head once, reported
			// with trimmed true.
			while (map.size() > maxSize)
				removeFirstFromCache(true);
			return;
		}
	}

	public void addListener(CacheListener<K, V> listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}

	/**
	 * On the removal path this runs while LOCK is held, so listener callbacks execute under the
	 * cache lock.
	 */
	private void notifyRemoval(K removedKey, V removedValue, boolean isTrim)
	{
		synchronized (listeners)
		{
			for (final CacheListener<K, V> listener : listeners)
				listener.removedFromCache(removedKey, removedValue, isTrim);
		}
	}

	public boolean containsKey(K key)
	{
		synchronized (LOCK)
		{
			return map.containsKey(key);
		}
	}

	public void clear()
	{
		synchronized (LOCK)
		{
			map.clear();
			list.clear();
		}
	}

	/**
	 * A null key is ignored and returns null; otherwise returns the previous value. For example,
	 * with maxSize 2, adding a, b, a, c orders the list b, a, then evicts b when c arrives.
	 */
	public V add(K key, V value)
	{
		if (key == null)
			return null;
		V oldValue;
		synchronized (LOCK)
		{
			boolean isNew = !map.containsKey(key);
			oldValue = map.put(key, value);
			if (isNew)
			{
				list.add(key);
				trimToSize();
			} else
			{
				// A replaced key only moves to the tail; the size is unchanged, so no trim is
				// needed.
				list.remove(key);
				list.add(key);
			}
		}
		return oldValue;
	}

	public V removeFirstFromCache(boolean isTrim)
	{
		synchronized (LOCK)
		{
			if (list.isEmpty())
				return null;
			final K removedKey = list.removeFirst();
			final V removedValue = map.remove(removedKey);
			notifyRemoval(removedKey, removedValue, isTrim);
			return removedValue;
		}
	}

	/**
	 * A key mapped to null counts as a miss and keeps its place in the order.
	 */
	public V get(K key)
	{
		if (key == null)
			return null;
		synchronized (LOCK)
		{
			V value = map.get(key);
			if (value == null)
			{
				misses++;
				return null;
			}
			hits++;
			list.remove(key);
			list.add(key);
			return value;
		}
	}

}
