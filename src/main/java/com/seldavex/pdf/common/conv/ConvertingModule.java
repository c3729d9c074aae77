/*
 * Resolves once, at class load, the executables the converters launch, chosen by operating system.
 */
package com.seldavex.pdf.common.conv;

import com.seldavex.common.env.Config;

@Deprecated
public class ConvertingModule {
    private static String SOFFICE = null;
    private static String HWP5HTML = null;
    private static String WKHTMLTOPDF = null;

    static {
	// On Linux all three paths come from settings; elsewhere soffice has a Windows default path
	// and the other two are bare command names.
	boolean onLinux = System.getProperty("os.name").startsWith("Linux");

	SOFFICE = (onLinux)
		? Config.getProperty("com.seldavex.pdf.conv.office.lowriter")
		: Config.getProperty("com.seldavex.pdf.conv.nt.office.soffice",
			"C:/Program Files/LibreOffice/program/soffice.exe");
	HWP5HTML = (onLinux)
		? Config.getProperty("com.seldavex.pdf.conv.hwp.phwriter")
		: "hwp5html";
	WKHTMLTOPDF = (onLinux)
		? Config.getProperty("com.seldavex.pdf.conv.html.wkwriter")
		: "wkhtmltopdf";
    }

    public static String lowriter() {
	return SOFFICE;
    }

    public static String wkwriter() {
	return WKHTMLTOPDF;
    }

    public static String phwriter() {
	return HWP5HTML;
    }

}
