/*
 * Keeps a synchronized cache that maps names to Class objects: registerClass adds entries, and
 * findClass looks them up, returning null for unknown names.
 */
package com.fn.sdk.library;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Class 注册表
 */
public class ClassRegistry {
    public HashMap<String, Class<?>> classMap = new HashMap<>();

    public synchronized Class<?> findClass(String className) {
        if (classMap.containsKey(className)) {
            return classMap.get(className);
        }
        return null;
    }

    public synchronized boolean registerClass(String className, Class<?> classRef) {
        boolean success = false;
        if (!TextUtils.isEmpty(className) && classRef != null) {
            // The first class registered under a name wins. A later duplicate is ignored yet still
            // returns true, so true means the name is present, not that it was newly added.
            if (!classMap.containsKey(className)) {
                classMap.put(className, classRef);
            }
            success = true;
        }
        return success;
    }
}
