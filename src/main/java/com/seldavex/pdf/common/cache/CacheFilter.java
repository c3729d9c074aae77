/*
 * Decides which targets get cached, and over which pages, from the
 * com.seldavex.pdf.common.event.caching.range.mode property. Mode all caches every target, while
 * none or an unset property caches nothing. Modes quick and major look the target up in fixed
 * tables, major being quick plus outline and thumbnail; any other value caches nothing. The
 * property is read again on every call rather than stored, and a shared instance is created when
 * the class loads.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.common.env.Config;
import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.cmd.Targets;

import java.util.HashMap;
import java.util.Map;

public class CacheFilter {

    private Map<String, Map<Target, Boolean>> cacheTables = null;

    private static CacheFilter instance;

    static {
        if( instance == null ) {
            synchronized(CacheFilter.class) {
                if( instance == null ) {
                    instance = new CacheFilter();
                }
            }
        }
    }

    public CacheFilter() {
        init();
    }

    public static CacheFilter getInstance() {
        return instance;
    }

    public void init() {
        cacheTables = new HashMap<String, Map<Target, Boolean>>();

        Map<Target, Boolean> quickRange = new HashMap<Target, Boolean>();
        quickRange.put(Targets.ACROFORM, true);
        quickRange.put(Targets.ANNOTATION, true);
        quickRange.put(Targets.INFO, true);
        quickRange.put(Targets.LINK, true);
        quickRange.put(Targets.LAYOUT, true);
        quickRange.put(Targets.RENDERING, true);
        quickRange.put(Targets.TEXT, true);
        quickRange.put(Targets.PDF, true);

        cacheTables.put("quick", quickRange);

        // Copied from quickRange, so adding the major-only targets leaves the quick table
        // unchanged.
        Map<Target, Boolean> majorRange = new HashMap<Target, Boolean>(quickRange);
        majorRange.put(Targets.OUTLINE, true);
        majorRange.put(Targets.THUMBNAIL, true);

        cacheTables.put("major", majorRange);
    }

    public boolean isCacheable(Target target) {
        // Modes are compared ignoring case, so QUICK and quick behave the same.
        String cachingRange = getCachingRange();
        if (cachingRange.equalsIgnoreCase("all")) {
            return true;
        }

        if (cachingRange.equalsIgnoreCase("none")) {
            return false;
        }

        if (cachingRange.equalsIgnoreCase("major")) {
            Map<Target, Boolean> cacheTable = cacheTables.get("major");
            // Targets missing from the table are not cached; every entry is true, so the lookup
            // amounts to a membership test.
            return cacheTable.containsKey(target) ? cacheTable.get(target) : false;
        }

        if (cachingRange.equalsIgnoreCase("quick")) {
            Map<Target, Boolean> cacheTable = cacheTables.get("quick");
            return cacheTable.containsKey(target) ? cacheTable.get(target) : false;
        }

        return false;
    }

    /**
     * The target is not consulted: quick mode limits caching to pages 0-5, and every other mode,
     * none included, gives all.
     */
    public String getCachingPage(Target target) {
        String cachingRange = getCachingRange();

        if (cachingRange.equalsIgnoreCase("quick")) {
            return "0-5";
        }
        else {
            return "all";
        }
    }


    public String getCachingRange() {
        String cachingRange = Config.getProperty("com.seldavex.pdf.common.event.caching.range.mode");
        if (cachingRange == null) {
            cachingRange = "none";
        }

        return cachingRange;
    }

}
