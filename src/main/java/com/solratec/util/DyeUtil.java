/*
 * Keeps one static name-to-id map, and every method holds the class lock, so all threads see the
 * same table.
 */
package com.solratec.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Dye ids mark the log lines of one step, so that they can be found together. A step gets an id
 * with createDyeId and loses it with deleteDyeId; ZSLog writes the id in front of that step's lines.
 */
public class DyeUtil {
    private static final Map<String, String> sDyeIds = new HashMap<>();

    public static synchronized String createDyeId(String name) {
        // The id is the name plus the first 8 characters of a random UUID, e.g. "pay" gives
        // "pay-1a2b3c4d". Calling again for the same name replaces the earlier id.
        String id = name + "-" + UUID.randomUUID().toString().substring(0, 8);
        sDyeIds.put(name, id);
        return id;
    }

    public static synchronized void deleteDyeId(String name) {
        sDyeIds.remove(name);
    }

    /** The id of the step, or the step name itself when it has none. */
    public static synchronized String getDyeId(String name) {
        String id = sDyeIds.get(name);
        return id == null ? name : id;
    }
}
