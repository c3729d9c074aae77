/*
 * Exposes the PDF module's configuration as static accessors, each reading one key through
 * Config.getProperty and holding no state of its own. Values come back as raw strings except
 * usePdfConversion, so callers parse numbers, durations and sizes themselves. Some accessors pass
 * a built-in default, and overloads taking alternative let the caller supply the fallback instead.
 */
package com.seldavex.pdf;

import com.seldavex.common.env.Config;

public class PdfApiSettings
{
    /**
     * Without a default argument, a missing key yields whatever Config.getProperty returns for it.
     */
    public static String additionalFontInfoJsonPath(){
        return Config.getProperty( "com.seldavex.pdf.lib.additional.font.info" );
    }

    public static String additionalFontInfoJsonPath( String alternative ){
        return Config.getProperty( "com.seldavex.pdf.lib.additional.font.info", alternative );
    }

    public static String fontDir(){
        return Config.getProperty( "com.seldavex.pdf.lib.font.dir" );
    }

    public static String fallbackFont(){
        return Config.getProperty( "com.seldavex.pdf.lib.fallback.font" );
    }

    /**
     * Reads the same key as pdfCommandLogDir, so both always return the same value.
     */
    public static String commandLogDir(){
        return Config.getProperty( "com.seldavex.pdf.command.log.dir" );
    }

    /**
     * Boolean.valueOf yields true only for the text true in any letter case; the default false
     * keeps conversion off when the key is absent, and other text such as yes also reads as false.
     */
    public static boolean usePdfConversion(){
        return Boolean.valueOf( Config.getProperty("com.seldavex.pdf.conv.use","false") );
    }

    /**
     * The default 30m is returned as text; turning it into a period is left to the caller.
     */
    public static String defaultCommandTimeoutPeriod() {
        return Config.getProperty("com.seldavex.pdf.pdfv.default.timeout.period", "30m");
    }

    public static String backupDirOnError(){
        return Config.getProperty("com.seldavex.pdf.pdfio.error.backup");
    }

    public static String pdfioPath(){
        return Config.getProperty("com.seldavex.pdf.pdfio.path");
    }

    public static String pdfierPath(){
        return Config.getProperty("com.seldavex.pdf.pdfier.path");
    }

  @Deprecated
  public static String pdfLibDir(){
    return Config.getProperty("com.seldavex.pdf.lib.dir");
  }

  @Deprecated
  public static String pdfLibExecName(){
    return Config.getProperty("com.seldavex.pdf.lib.exec");
  }

  @Deprecated
  public static String pdfConversionExecName(){
    return Config.getProperty("com.seldavex.pdf.conv.exec");
  }

  public static String pdfCommandLogDir(){
    return Config.getProperty("com.seldavex.pdf.command.log.dir");
  }

  public static String renderingImageBaseResolution(){
    return Config.getProperty("com.seldavex.pdf.rendering.image.base.resolution");
  }

  public static String pdfResourceRootDir(){
    return Config.getProperty("com.seldavex.pdf.resource.root.dir");
  }

  public static String pdfCacheRootDir(){
    return Config.getProperty("com.seldavex.pdf.cache.root.dir");
  }

  public static String pdfCacheRootDir( String alternative ){
    return Config.getProperty("com.seldavex.pdf.cache.root.dir", alternative);
  }

  public static String pdfCachingRangeMode(){
    return Config.getProperty("com.seldavex.pdf.common.event.caching.range.mode");
  }

  public static String renderingImageFormat(){
    return Config.getProperty("com.seldavex.pdf.rendering.image.format");
  }

    public static String thumbnailImageFormat(){
        return Config.getProperty("com.seldavex.pdf.thumbnail.image.format");
    }

    /**
     * The width and height bounds default to fixed numbers as strings; the minimum and maximum
     * height share the default 1684, so without configuration the height range is a single value.
     */
    public static String renderingImageMinWidth(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.minWidth", "1190");
    }

    public static String renderingImageMaxWidth(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.maxWidth", "4096");
    }

    public static String renderingImageMinHeight(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.minHeight", "1684");
    }

    public static String renderingImageMaxHeight(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.maxHeight", "1684");
    }

    public static String renderingImageZoomMultiplier(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.zoomMultiplier", "1");
    }

    public static String renderingImageBaseResolutionWeight(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.base.resolution.weight");
    }

    /**
     * The paper spec defaults to A4, and the printer dpi below to 300, when not configured.
     */
    public static String defaultPaperSpec(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.default.printer.paper.spec", "A4");
    }

    public static String defaultPrinterDpi(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.default.printer.dpi", "300");
    }

    /**
     * Both overloads read the same key; the no-argument form fixes the fallback at 1, while this
     * one lets the caller choose it.
     */
    public static String aboveA4ResolutionPenalty( String alternative ){
        return Config.getProperty("com.seldavex.pdf.rendering.image.above.a4.resolution.penalty", alternative );
    }

    public static String aboveA4ResolutionPenalty(){
        return Config.getProperty("com.seldavex.pdf.rendering.image.above.a4.resolution.penalty", "1" );
    }
}
