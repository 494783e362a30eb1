/*
 * Counts how often each duration from 0 to 99 ms is recorded, and saves or loads those counts by
 * Java serialization to statistics.dat in the external cache directory. record increments one
 * bucket. persist writes the whole object. restore reads a saved object and replaces the shared
 * instance, so any reference taken from getInstance before restore still points at the old object.
 */
package com.melmezo.wangfuying.disableautobrightness.service;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Objects;

public class StatisticsServiceIsNotAService implements Serializable {
    private static transient StatisticsServiceIsNotAService instance = new StatisticsServiceIsNotAService();
    // 按毫秒统计频次，最多记录100毫秒。
    private final int[] mTimeSet = new int[100];
    private long lastPersistTimestamp = 0;
    private boolean loaded = false;

    public static StatisticsServiceIsNotAService getInstance() {
        return instance;
    }

    private static File getCacheFile(Context context) {
        // If the external cache directory is null, requireNonNull throws here; persist and restore
        // catch that and return false.
        return new File(Objects.requireNonNull(context.getExternalCacheDir()).getAbsolutePath() + File.separator + "statistics.dat");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public long getLastPersistTimestamp() {
        return lastPersistTimestamp;
    }

    public synchronized void record(int timeMS) {
        // The duration is used as the bucket index: record(42) increments mTimeSet[42], while -1
        // or 100 are ignored.
        if (timeMS >= 0 && timeMS < mTimeSet.length) {
            mTimeSet[timeMS]++;
        }
    }

    public int[] get() {
        return mTimeSet;
    }

    public synchronized boolean persist(Context context) {
        boolean result = false;
        // The instance field is static, so it is not written; only the counts,
        // lastPersistTimestamp and loaded are serialized.
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(getCacheFile(context)))) {
            oos.writeObject(this);
            oos.close();
            result = true;
            // The timestamp is set after the write, so the file holds the value from the previous
            // successful persist.
            lastPersistTimestamp = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized boolean restore(Context context) {
        boolean result = false;
        // Counts as loaded even when there is no file to read yet, so a later restore does not
        // drop what is recorded from now on.
        loaded = true;
        try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(getCacheFile(context))) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    // Only this class and int[] may be resolved. Any other class in the stream
                    // throws InvalidClassException, which the catch below turns into a false
                    // return.
                    if (!StatisticsServiceIsNotAService.class.getName().equals(name)
                            && !int[].class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in statistics file");
                    }
                    return super.resolveClass(desc);
                }
            }) {
            instance = (StatisticsServiceIsNotAService) ois.readObject();
            ois.close();
            result = true;
            // Marks the restored object as loaded, whatever value of loaded was stored in the
            // file.
            instance.loaded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
