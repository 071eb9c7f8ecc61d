package com.weldabex.cloudcheck.sdk.smartifi.server.core;

import android.util.SparseArray;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Cache of strings keyed by int. Expired entries are removed only when get() finds them.
 */
public class RequestCache {

    private static final String TAG = "RequestCache"; 
	/**
	 * Default Item age
	 */
    public static final int CACHE_ITEM_DEFAULT_AGE = 30 * 1000;
    /**
     * Infinite Item age
     */
    public static final int CACHE_ITEM_INFINITE_AGE = -1;
    
	private static class CacheItem {

		protected String mValue;
		protected long mExpiresAt = Integer.MAX_VALUE;

		public CacheItem(long millisToLive, String value) {
			mValue = value;
			// Only exactly -1 means no expiry. Another negative value gives a time in the past, so
			// the entry counts as expired at once. 30000 expires 30 s after put.
			if( millisToLive != CACHE_ITEM_INFINITE_AGE ) {
				mExpiresAt = System.currentTimeMillis() + millisToLive;
			}
		}
		
		public boolean isExpired() {
			// Still valid in the exact millisecond of mExpiresAt.
			return System.currentTimeMillis() > mExpiresAt; 
		}
		
		@Override
		public String toString() {
			return "["+mExpiresAt+", "+mValue+"]";
		}
	}
    
	/**
	 * SparseArray has no locking of its own; put, get, contains, remove and clear all hold mLock.
	 */
	private SparseArray<CacheItem> mCache = new SparseArray<CacheItem>(0);
	private ReentrantLock mLock = new ReentrantLock();
	
	/**
	 * Put an Item in the Cache with a specific
	 * time to live.
	 * @param millisToLive the time to live
	 * @param key the key
	 * @param value the value
	 * @see #CACHE_ITEM_DEFAULT_AGE
	 * @see #CACHE_ITEM_INFINITE_AGE
	 */
	public void put(long millisToLive,int key,String value) {
		mLock.lock();
		try {
			CacheItem item = new CacheItem(millisToLive,value);
			// Replaces any entry with the same key, which restarts its lifetime.
			mCache.put(key, item);
			BaseCloudcheckLogger.debug(TAG, "put - new size: "+mCache.size());
		} finally {
			mLock.unlock();	
		}
	}
	
	/**
	 * Put an Item in the Cache with a default
	 * time to live of {@link #CACHE_ITEM_DEFAULT_AGE} ms
	 * @param key the key
	 * @param value the value
	 * @see #put(long, int, String)
	 */
	public void put(int key,String value) {
		put(CACHE_ITEM_DEFAULT_AGE,key, value);
	}
	
	/**
	 * Ignores expiry, so this can return true while get() returns null for the same key.
	 */
	public boolean contains(int key) {
		mLock.lock();
		try {
			CacheItem item = mCache.get(key);
			return item != null;
		} finally {
			mLock.unlock();	
		}
	}
	
	public String get(int key) {
		mLock.lock();
		try {
			CacheItem item = mCache.get(key);
			if(item != null) {
				String value = null; 
				if(!item.isExpired()) {
					value = item.mValue;
				} else {
					// An expired entry is removed on read and null is returned.
					mCache.remove(key);
				}
				BaseCloudcheckLogger.debug(TAG, "get - new size: "+mCache.size());
				return value;
			}
			
			return null;
		} finally {
			mLock.unlock();	
		}
	}
	
	public void remove(int key) {
		mLock.lock();
		try {
			mCache.remove(key);
			BaseCloudcheckLogger.debug(TAG, "remove - new size: "+mCache.size());
		} finally {
			mLock.unlock();	
		}
	}
	
	public void clear() {
		mLock.lock();
		try {
			mCache.clear();
			BaseCloudcheckLogger.debug(TAG, "clear - new size: "+mCache.size());
		} finally {
			mLock.unlock();	
		}
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append(mCache.size());
		builder.append(", ");
		for (int i = 0; i < mCache.size(); i++) {
			builder.append("[");
			builder.append(mCache.keyAt(i));
			builder.append(", ");
			builder.append(mCache.valueAt(i));
			builder.append("]");
		}
		builder.append("]");
		return builder.toString();
	}
}
