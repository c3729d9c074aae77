/*
 * Picks a converter by the source file's extension and runs it through a fluent chain such as
 * from(path).to(out).meta(m).convert(). The extension table is built once when the class loads.
 * Its converter instances are shared by every DocumentConverter, so one TiffConverter serves both
 * tif and tiff. Call to before convert, because the converters read the target path; meta may stay
 * null.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.common.util.FileNameUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * DocumentConverter는 변환을 위한 facade
 * 각 파일타입에 따라 상속받은 DocumentConvertable이 변환을 담당
 *
 */
public class DocumentConverter {
	// 확장자별 converter 목록
	static Map<String, DocumentConvertable> extensionMap;
	
	static {
		if (extensionMap == null) {
			synchronized (DocumentConverter.class) {
				if (extensionMap == null) {
					extensionMap = new HashMap<String, DocumentConvertable>() {
						{
							TiffConverter tiff = new TiffConverter();
							ImageConverter image = new ImageConverter();
							put("tiff", tiff);
							put("tif", tiff);
							put("jpeg", image);
							put("jpe", image);
							put("jpg", image);
							put("png", image);
							put("bmp", image);
							put("gif", image);
							
							//Linux 계열이 아닌 OS에서는 하기의 Converter initializing을 수행하지 않음.
							if (System.getProperty("os.name").startsWith("Linux")) {
								DejavuConverter djvu = new DejavuConverter();
								CadConverter cad = new CadConverter();
								OfficeConverter office = new OfficeConverter();
								
								put("djvu", djvu);
								put("dwf", cad);
								put("dwg", cad);
								put("doc", office);
								put("docx", office);
								put("xls", office);
								put("xlsx", office);
								put("ppt", office);
								put("pptx", office);
								put("hwp", office);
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

	public static DocumentConverter from(String fromFilePath){
		return new DocumentConverter(fromFilePath);
	}

	public static DocumentConverter from(File fromFile){
		return new DocumentConverter(fromFile);
	}

	public static boolean isConvertable(String fileName){
		// Lower-casing matches the lower-case keys, so report.PNG counts as convertable.
		String extension = FileNameUtils.getExtension(fileName).toLowerCase();
		return extensionMap.containsKey(extension);
	}

	private DocumentConverter(String from){
		this(new File(from));
	}

	private DocumentConverter(File from){
		this.from = from;
		String extension = FileNameUtils.getExtension(from.getName());
		converter = extensionMap.get(extension.toLowerCase());
		// An unregistered extension fails here, at from(...), rather than later at convert.
		if (converter == null){
			throw new IllegalArgumentException("Could not find valid converter. File : " + from.getAbsolutePath());
		}
	}

	public DocumentConverter to(String outputFilePath){
		return to(new File(outputFilePath));
	}

	public DocumentConverter to(File to){
		this.to = to;
		return this;
	}

	public DocumentConverter meta(String metaFilePath){
		return meta(new File(metaFilePath));
	}

	public DocumentConverter meta(File meta){
		this.meta = meta;
		return this;
	}

	/**
	 * Runs the converter chosen at construction; repeated to or meta calls before this simply
	 * replace the earlier values.
	 */
	public void convert(){
		converter.convert(from, to, meta);
	}
}
