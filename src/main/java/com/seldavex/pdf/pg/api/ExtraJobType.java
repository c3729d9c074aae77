/*
 * Names of the supported extra jobs; each one maps to a job class and to a filler.
 */
package com.seldavex.pdf.pg.api;

public enum ExtraJobType {

    encrypt, letterStamp, imageStamp, merge, extractPage, extractText, extractImage, attachment, bookmark
}
