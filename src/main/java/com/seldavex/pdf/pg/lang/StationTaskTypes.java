/*
 * Task kinds a StationResource records, persisted by constant name.
 */
package com.seldavex.pdf.pg.lang;

public enum StationTaskTypes {
    CONVERT,
    ENCRYPT,
    WATERMARK,
    EXTRACT,
    MERGE,
    ORGANIZE,
    WATERMARK_IMAGE,
    DEFAULT_WATERMARK_IMAGE,
    ;
}
