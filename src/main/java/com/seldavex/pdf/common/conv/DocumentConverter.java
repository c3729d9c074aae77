/*
 * Chooses a PDF converter by the source file's extension and runs it through a small builder: from
 * picks the converter, to and meta set the output and metadata files, and convert delegates. The
 * extension table is built once in a static initializer and shared by every instance.
 * isConvertable lets callers check support first, since from throws for an unknown extension.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;
import com.seldavex.common.util.FileNameUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class DocumentConverter {
	static Map<String, DocumentConvertable> extensionMap;

	static {
		// Keys are lower-case extensions, and both lookups lower-case before searching, so
		// Photo.JPG finds the image converter.
		if (extensionMap == null) {
			synchronized (DocumentConverter.class) {
				if (extensionMap == null) {
					extensionMap = new HashMap<String, DocumentConvertable>() {
						{
							TiffConverter tiff = new TiffConverter();
							ImageConverter image = new ImageConverter();

							// TIFF Converters
							put("tiff", tiff);
							put("tif", tiff);

							// Image Converters (JPEG, GIF, PNG, BMP)
							put("jpeg", image);
							put("jpe", image);
							put("jpg", image);
							put("png", image);
							put("bmp", image);
							put("gif", image);

							// LIBREOFFICE based Converters
							if (Boolean.valueOf(Config.getProperty("com.seldavex.pdf.conv.use", "false"))) {
								OfficeConverter office = new OfficeConverter();
								HtmlConverter html = new HtmlConverter();

								put("doc", office);
								put("docx", office);
								put("xls", office);
								put("xlsx", office);
								put("ppt", office);
								put("pptx", office);
								put("odt", office);
								put("fodt", office);
								put("ods", office);
								put("fods", office);
								put("odp", office);
								put("fodp", office);
								put("odg", office);

								// HTML Converters
								put("htm", html);
								put("html", html);
								
								// Hwp(PHWRITER) Converter
								put("hwp", new HwpConverter());

								// CAD and DjVu Converters
								CadConverter cad = new CadConverter();
								put("dwf", cad);
								put("dwg", cad);
								put("djvu", new DejavuConverter());
							}
						}
					};
				}
			}
		}
	}

	private File from;
	private File to;
	private DocumentConvertable converter;
	private File meta;

	public static DocumentConverter from(String fromFilePath) {
		return new DocumentConverter(fromFilePath);
	}

	public static DocumentConverter from(File fromFile) {
		return new DocumentConverter(fromFile);
	}

	public static boolean isConvertable(String fileName) {
		String extension = FileNameUtils.getExtension(fileName).toLowerCase();
		return extensionMap.containsKey(extension);
	}

	private DocumentConverter(String from) {
		this(new File(from));
	}

	private DocumentConverter(File from) {
		this.from = from;

		// The extension alone picks the converter; the file's content is never inspected.
		String extension = FileNameUtils.getExtension(from.getName());
		this.converter = extensionMap.get(extension.toLowerCase());

		if (this.converter == null)
			throw new IllegalArgumentException("Could not find valid converter. File : " + from.getAbsolutePath());
	}

	public DocumentConverter to(String outputFilePath) {
		return to(new File(outputFilePath));
	}

	public DocumentConverter to(File to) {
		this.to = to;
		return this;
	}

	public DocumentConverter meta(String metaFilePath) {
		return meta(new File(metaFilePath));
	}
	
	public DocumentConverter meta(File meta) {
		this.meta = meta;
		return this;
	}
	
	/**
	 * to and meta are handed over as they are, so either one is null if its setter was never
	 * called.
	 */
	public void convert() {
		this.converter.convert(from, to, meta);
	}
	
	
}
