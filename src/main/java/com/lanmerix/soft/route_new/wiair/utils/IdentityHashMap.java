/*
 * Maps keys to values by reference identity in a fixed table of bucket chains. A key's
 * System.identityHashCode, masked to the table size, picks a bucket, and get and put walk its
 * linked entries comparing with ==. The table never grows and entries are never removed.
 */
package com.lanmerix.soft.route_new.wiair.utils;

public class IdentityHashMap<K, V> {
   public static final int DEFAULT_TABLE_SIZE = 1024;
   private final Entry[] mBuckets;
   private final int mIndexMask;

   public IdentityHashMap() {
      this(DEFAULT_TABLE_SIZE);
   }

   public IdentityHashMap(int size) {
      // The mask works as a modulo only when size is a power of two; with the default 1024 it is
      // 1023, so the bucket index is the hash's low ten bits.
      this.mIndexMask = size - 1;
      this.mBuckets = new Entry[size];
   }

   public final V get(K key) {
      int hashCode = System.identityHashCode(key);
      int index = hashCode & this.mIndexMask;
      IdentityHashMap.Entry bucket = this.mBuckets[index];

      for(IdentityHashMap.Entry item = bucket; item != null; item = item.next) {
         if(key == item.key) {
            return (V)item.value;
         }
      }

      return null;
   }

   /**
    * Returns true when the key was already present and its value was replaced, false when a new
    * entry was pushed onto the front of the chain.
    */
   public boolean put(K key, V value) {
      int hashCode = System.identityHashCode(key);
      int index = hashCode & this.mIndexMask;
      IdentityHashMap.Entry bucket = this.mBuckets[index];

      for(IdentityHashMap.Entry existing = bucket; existing != null; existing = existing.next) {
         if(key == existing.key) {
            existing.value = value;
            return true;
         }
      }

      IdentityHashMap.Entry item = new IdentityHashMap.Entry(key, value, hashCode, this.mBuckets[index]);
      this.mBuckets[index] = item;
      return false;
   }

   /**
    * No count is stored, so this walks every bucket and chain, and its cost grows with the table
    * length as well as the entry count.
    */
   public int size() {
      int size = 0;

      for(int i = 0; i < this.mBuckets.length; ++i) {
         for(IdentityHashMap.Entry item = this.mBuckets[i]; item != null; item = item.next) {
            ++size;
         }
      }

      return size;
   }

   protected static final class Entry<K, V> {
      public final K key;
      public final IdentityHashMap.Entry<K, V> next;
      public final int hashCode;
      public V value;

      public Entry(K key, V value, int hashCode, IdentityHashMap.Entry<K, V> next) {
         this.key = key;
         this.value = value;
         this.next = next;
         this.hashCode = hashCode;
      }
   }
}
