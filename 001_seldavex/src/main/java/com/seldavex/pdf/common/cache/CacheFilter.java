/*
 * Decides whether results for a target may be cached and which page span to cache, based on a
 * range mode read from PdfApiSettings on every call rather than stored. init builds two lookup
 * tables: "quick" lists eight targets, and "major" copies it and adds OUTLINE and THUMBNAIL.
 * isCacheable maps "all" to true, "none" or any unknown mode to false, and otherwise looks the
 * target up in the matching table. One shared instance is created when the class loads and
 * returned by getInstance, but the constructor is public, so separate instances can also be built.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.pdf.PdfApiSettings;
import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.cmd.Targets;

import java.util.HashMap;
import java.util.Map;

public class CacheFilter {

    private static CacheFilter instance;

    /**
     * Keyed by mode name; every stored value is true, so a target missing from a table is what
     * makes it not cacheable.
     */
    private Map<String, Map<Target, Boolean>> cacheTables;

    static {
        if (instance == null) {
            synchronized(CacheFilter.class) {
                if (instance == null) {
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
        cacheTables = new HashMap<>();

        Map<Target, Boolean> quickRange = new HashMap<>();
        quickRange.put(Targets.ACROFORM, true);
        quickRange.put(Targets.ANNOTATION, true);
        quickRange.put(Targets.INFO, true);
        quickRange.put(Targets.LINK, true);
        quickRange.put(Targets.LAYOUT, true);
        quickRange.put(Targets.RENDERING, true);
        quickRange.put(Targets.TEXT, true);
        quickRange.put(Targets.PDF, true);

        cacheTables.put("quick", quickRange);

        // Copied rather than shared so the two extra targets do not also land in the quick table.
        Map<Target, Boolean> majorRange = new HashMap<>(quickRange);
        majorRange.put(Targets.OUTLINE, true);
        majorRange.put(Targets.THUMBNAIL, true);

        cacheTables.put("major", majorRange);
    }

    public boolean isCacheable(Target target) {
        String cachingRange = getCachingRange();

        if (cachingRange.equalsIgnoreCase("all")) {
            return true;
        }

        if (cachingRange.equalsIgnoreCase("none")) {
            return false;
        }

        if (cachingRange.equalsIgnoreCase("major")) {
            Map<Target, Boolean> cacheTable = cacheTables.get("major");

            // For example, OUTLINE is cacheable in major mode but falls through to false in quick
            // mode.
            return cacheTable.containsKey(target) ? cacheTable.get(target) : false;
        }

        if (cachingRange.equalsIgnoreCase("quick")) {
            Map<Target, Boolean> cacheTable = cacheTables.get("quick");

            return cacheTable.containsKey(target) ? cacheTable.get(target) : false;
        }

        // Mode names are compared case-insensitively, so "Quick" behaves like "quick"; any other
        // value disables caching.
        return false;
    }

    public String getCachingPage(Target target) {
        String cachingRange = getCachingRange();

        // Only quick mode narrows the span to "0-5"; every other mode, including "none", yields
        // "all".
        if (cachingRange.equalsIgnoreCase("quick")) {
            return "0-5";
        }

        return "all";
    }

    public String getCachingRange() {
        String cachingRange = PdfApiSettings.pdfCachingRangeMode();

        // A missing setting is treated as "none", so isCacheable returns false for every target.
        if (cachingRange == null) {
            cachingRange = "none";
        }

        return cachingRange;
    }
}
