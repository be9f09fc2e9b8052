package com.lanmerix.soft.route_new.wiair.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key/value store kept as files in the app's cache folder ("ACache"), one file per key. An entry
 * may carry a lifetime; once it has passed, the entry reads as missing and its file is removed.
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    public void put(String key, String value) {
        write(key, value, 0);
    }

    /**
     * Kept for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        write(key, value, saveTime);
    }

    public void put(String key, Serializable value) {
        write(key, value, 0);
    }

    /**
     * The text stored under key, or null when there is none or it has expired.
     */
    public String getAsString(String key) {
        Object value = read(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * The object stored under key, or null when there is none or it has expired.
     */
    public Object getAsObject(String key) {
        return read(key);
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * The file holds the expiry time in ms (0: none), then the value.
     */
    private void write(String key, Serializable value, int saveTime) {
        long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Object read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long expiry = in.readLong();
            if (expiry != 0 && System.currentTimeMillis() > expiry) {
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
