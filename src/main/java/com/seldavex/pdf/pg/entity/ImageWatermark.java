/*
 * Adds image-specific settings to the shared watermark settings: the image path, a scale and an
 * explicit width and height. All four are null until set. The private constructor means instances
 * come only from create().
 */
package com.seldavex.pdf.pg.entity;

public class ImageWatermark extends WatermarkCommon<ImageWatermark> {
    String imagePath;
    Double scale;
    Double width;
    Double height;
    
    private ImageWatermark () { }

    public static ImageWatermark create() {
        return new ImageWatermark();
    }

    public ImageWatermark imagePath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }
    
    public String getImagePath() {
        return imagePath;
    }

    /**
     * Takes a primitive double, so once a scale is set it cannot be reset to null through this
     * method.
     */
    public ImageWatermark scale(double scale) {
        this.scale = scale;
        return this;
    }
    
    public Double getScale() {
        return scale;
    }

    public Double getWidth() {
        return width;
    }

    public Double getHeight() {
        return height;
    }

    /**
     * Accepts a Double wrapper, so passing null clears a width that was set earlier; height
     * behaves the same way.
     */
    public ImageWatermark width(Double width) {
        this.width = width;
        return this;
    }

    public ImageWatermark height(Double height) {
        this.height = height;
        return this;
    }
}
