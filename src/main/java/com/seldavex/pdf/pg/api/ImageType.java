/*
 * Image output formats; ExtractImageFiller passes the constant's name as the format string.
 */
package com.seldavex.pdf.pg.api;

public enum ImageType {
    png, jpg, bmp, tiff
}
