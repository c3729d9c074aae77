/*
 * Builds a 200 response that streams a file as an attachment, with its length and a download name
 * encoded per browser. Both public generateDownloadEntity overloads delegate to downloadEntity,
 * and the older one ignores its media type.
 */
package com.seldavex.common.spring.http;

import com.seldavex.common.net.http.HttpUserAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

public class SpringMvcUtils {
	public static ResponseEntity<InputStreamResource> generateDownloadEntity(File source, String downloadName, HttpUserAgent agent) throws FileNotFoundException {
		return downloadEntity(source, downloadName, agent);
	}

	private static ResponseEntity<InputStreamResource> downloadEntity(File source,
			String downloadName, HttpUserAgent agent) throws FileNotFoundException {
		HttpHeaders header = new HttpHeaders();
		// Length is read from the file before it is opened; this header and
		// x-streamdocs-content-length carry the same value.
		header.setContentLength(source.length());
		try {
			if(agent.isIE()){
				// For IE the name is URL-encoded, and the pluses URLEncoder writes for spaces are
				// turned back into spaces: "my report.pdf" becomes "my+report.pdf", then "my
				// report.pdf". A literal plus is already encoded as %2B.
				downloadName = URLEncoder.encode(downloadName, "UTF-8").replaceAll("\\+", "\\ ");
			} else 
			{
				// Reinterprets the UTF-8 bytes as ISO-8859-1, so each byte becomes one char; a
				// header written one byte per char then carries the name's UTF-8 bytes unchanged.
				downloadName = new String(downloadName.getBytes("UTF-8"), "ISO-8859-1");
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		header.add("Content-Disposition", String.format("attachment; filename=\"%s\"",
				downloadName));
		header.add("Access-Control-Allow-Origin", "*");
		header.add("x-streamdocs-content-length", String.valueOf(source.length()));
		// Opening the file here throws FileNotFoundException to the caller when it is missing; the
		// stream becomes the response body.
		InputStreamResource isr = new InputStreamResource (new FileInputStream(source));
		return new ResponseEntity<InputStreamResource> (isr, header, HttpStatus.OK);
	}
	
	/**
	 * @deprecated {@code mediaType} is ignored; use {@link #generateDownloadEntity(File, String, HttpUserAgent)} instead.
	 */
	@Deprecated
	public static ResponseEntity<InputStreamResource> generateDownloadEntity(File source, String downloadName, MediaType mediaType, HttpUserAgent agent) throws FileNotFoundException  {
		return downloadEntity(source, downloadName, agent);
	}
	
}
