/*
 * Works out where the cache files of one PDF document live, and names or deletes them. The
 * document, target, oid, page range and cache type are held in a PdfioOptions owned by the
 * instance, while suffix, extension and the temp flag are kept in fields. The fluent setters fill
 * these in, and cacheFilePath passes all of them to CacheFileNameBuilder. Directories come from
 * the document's own cacheLocation, with a temp subdirectory when temporary is set. Static helpers
 * build id-based resource and cache directories from configured root paths and the id handler's
 * year-month-day path, creating them on demand.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.common.env.Config;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.lang.Beans;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.common.util.IdHandler;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;
import com.seldavex.pdf.cmd.Oid;
import com.seldavex.pdf.cmd.PdfioOptions;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.cmd.Task;
import com.seldavex.pdf.common.PdfDocument;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheControl implements Cloneable {
	private final static Logger logger = LoggerFactory.getLogger(CacheControl.class);

	private Suffix suffix;
	private String extension;
	private boolean temporary = false;

	private PdfioOptions pdfioOptions;

	/**
	 * The options must already carry a document; otherwise construction fails with
	 * EssentialInfoOmittedException.
	 */
	private CacheControl(PdfioOptions pdfioOptions) {
		final PdfDocument pdf = pdfioOptions.getPdf();
		if (pdf == null)
			throw new EssentialInfoOmittedException(
					"요청된 문서를 찾을 수 없습니다.", "pdf(PdfResource) should not be null");

		this.pdfioOptions = pdfioOptions;
	}

	public static CacheControl create(final PdfDocument pdf, final Target target) {
		final PdfioOptions pdfioOptions = new PdfioOptions().input(pdf).target(target);
		return create(pdfioOptions);
	}

	public static CacheControl create(PdfioOptions pdfioOptions) {
		return new CacheControl(pdfioOptions);
	}

	/**
	 * Changes the held options in place; a copy made earlier with clone is unaffected because
	 * clone replaces the options with their clone.
	 */
	public CacheControl pdf(PdfDocument pdf) {
		pdfioOptions.input(pdf);
		return this;
	}

	public CacheControl target(Target target) {
		pdfioOptions.target(target);
		return this;
	}

	public CacheControl oid(Oid oid) {
		getPdfioOptions().oid(oid);
		return this;
	}

	public CacheControl range(String range) {
		return range(Range.create(range));
	}

	public CacheControl range(Range range) {
		getPdfioOptions().range(range);
		return this;
	}

	public CacheControl suffix(Suffix suffix) {
		this.suffix = suffix;
		return this;
	}

	public CacheControl temp(boolean temporary) {
		this.temporary = temporary;
		return this;
	}

    public CacheControl cacheType(CacheType cacheType) {
        getPdfioOptions().cacheType(cacheType);
        return this;
    }

    public CacheControl extension(String extension) {
		this.extension = extension;
		return this;
	}

	public String inputResourcePath() throws IOException {
		return inputResourceFile().getAbsolutePath();
	}

	/**
	 * Creates the input-resource file lazily. The first call makes an empty file named after the
	 * target's text plus "_input-resource", random digits and ".json" in the input-resource
	 * directory and stores it in the options; later calls return that same file.
	 */
	public File inputResourceFile() throws IOException {
		final File cacheDir = inputResourceDir();

		File inputResource = pdfioOptions.getInputResource();
		if (inputResource == null) {
			pdfioOptions.inputResource(
					File.createTempFile(pdfioOptions.getTarget().toString() + "_input-resource", ".json", cacheDir));
		}

		return pdfioOptions.getInputResource();
	}

	public File inputResourceFile(String contents) throws IOException {
		File inputResource = inputResourceFile();
		// Writes the contents into the file returned by inputResourceFile and returns that file.
		FileUtils.saveAs(inputResource, contents, true);
		return inputResource;
	}

	public String inputResourceDirPath() {
		// With temporary set, a cache dir such as /c/7 becomes /c/7/temp; the path is only
		// computed here, not created.
		String cacheDirPath = pdfioOptions.getPdf().cacheLocation().getAbsolutePath();
		if (temporary)
			cacheDirPath += File.separator + "temp";

		return cacheDirPath;
	}

	public File inputResourceDir() {
		final File cacheDir = new File(inputResourceDirPath());
		return cacheDir;
	}

	public File cacheFile() throws IOException {
		return new File(cacheFilePath());
	}

	public String cacheFilePath() throws IOException {
		// A missing or empty extension falls back to json, and the fallback is stored in the
		// field, so later calls keep it.
		if (extension == null || extension.length() == 0)
			extension("json");

		// The builder skips null parts and creates the parent directory, so a target with text T,
		// a range, no oid, no suffix and a JSON type gives <cacheDir>/T.<range>.json.
		final String cacheFilePath = CacheFileNameBuilder.create() //
				.resource(pdfioOptions.getPdf()) //
				.temp(temporary) //
				.target(pdfioOptions.getTarget()) //
				.oid(pdfioOptions.getOid()) //
				.cacheType(pdfioOptions.getCacheType()) //
				.page(pdfioOptions.getRange()) //
				.suffix(suffix) //
				.extension(extension) //
				.toFilePath();

		return cacheFilePath;
	}

	public void clearCaches() {
		final File cacheDir = pdfioOptions.getPdf().cacheLocation();
		// Matches every entry in the cache directory whose name begins with the target's text,
		// whatever its extension.
		final File[] targetCaches = cacheDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(pdfioOptions.getTarget().toString());
			}
		});

		// listFiles returns null when the directory is missing or cannot be read.
		if (targetCaches == null) return;
		for (File file : targetCaches)
			file.delete();
	}

	/**
	 * Unlike the other clear methods, this one ignores the target: it deletes any name ending in
	 * json that contains "all" or a hyphen, for example x.all.json or x.0-5.json.
	 */
	public void clearJavaCaches() {
		File cacheDir = pdfioOptions.getPdf().cacheLocation();
		if (!cacheDir.exists())
			return;

		File[] targetCaches = cacheDir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return (name.contains("all") || name.contains("-")) && name.endsWith("json");
			}
		});

		if (Is.notEmpty(targetCaches)) {
			for (File file : targetCaches) {
				logger.debug("Deleting Cache File {}", file.getAbsolutePath());
				file.delete();
			}
		}
	}

	// Deletes the json cache files of the current target.
	public void clearJsonCaches() {
		final File cacheDir = pdfioOptions.getPdf().cacheLocation();
		final File[] targetCaches = cacheDir.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				// Same prefix match as clearCaches, plus the json ending, so the target's files
				// with other extensions are kept.
				return name.startsWith(pdfioOptions.getTarget().toString()) && name.endsWith("json");
			}
		});

		if (targetCaches == null) return;
		for (File file : targetCaches) {
			logger.debug("Deleting Cache File {}", file.getAbsolutePath());
			file.delete();
		}
	}

	public String cacheDirPath() throws IOException {
		return pdfioOptions.getPdf().cacheLocation().getAbsolutePath();
	}

	public File cacheDir() throws IOException {
		return pdfioOptions.getPdf().cacheLocation();
	}

	/**
	 * Derives a sibling output path by raising a trailing _<number> version in the document name.
	 * The name falls back to the resource file name when none is set. The directory is the
	 * resource's parent, and the extension is .dap when FileNameUtils.isDapFile accepts the name,
	 * otherwise .pdf.
	 */
	public String generateTempPdfFilePath(Task task) {
		String output = null;

		PdfDocument pdf = pdfioOptions.getPdf();
		String pdfName = pdf.name();
		if (pdfName == null)
			pdfName = pdf.resource().getName();

		String baseName = FileNameUtils.getBaseName(pdfName);
		int lastUnderbarPos = baseName.lastIndexOf("_");

		String version = null;

		if (lastUnderbarPos == -1)
			version = "";
		else
			version = baseName.substring(lastUnderbarPos + 1);

		int ver;

		// Example: report_3 is numeric after the underscore, so ver becomes 4 and the base is cut
		// to report, giving report_4.pdf. For report or report_v2 the version is missing or not
		// numeric, so _1 is appended, giving report_1.pdf or report_v2_1.pdf.
		if ((version == null) || version.isEmpty() || !StringUtils.isNumeric(version)) {
			ver = 1;
		} else {
			ver = Integer.parseInt(version);
			++ver;

			baseName = baseName.substring(0, lastUnderbarPos);
		}

		output = pdf.resource().getParent() + File.separator + baseName + '_' + ver
				+ (FileNameUtils.isDapFile(pdfName) ? ".dap" : ".pdf");

		logger.debug("OUTPUT = {}", output);

		return output;
	}

	public void setPdfioOptions(PdfioOptions pdfioOptions) {
		this.pdfioOptions = pdfioOptions;
	}

	public PdfioOptions getPdfioOptions() {
		return pdfioOptions;
	}

	@Override
	public CacheControl clone() throws CloneNotSupportedException {
		// super.clone copies fields shallowly, so the options and suffix are replaced by their own
		// clones to keep the copy's fluent setters from changing the original.
		final CacheControl cache = (CacheControl) super.clone();
		cache.setPdfioOptions(cache.getPdfioOptions().clone());

		if (cache.suffix != null)
			cache.suffix(cache.suffix.clone());

		return cache;
	}

	/**
	 * Builds <resource root>/<ymd path of id> from the com.seldavex.pdf.resource.root.dir property
	 * and creates it if it is missing; a null id throws NullPointerException when it is unboxed.
	 */
	public static File resourceCloneDirectoryOf(Long id) {
		final IdHandler idhandler = Beans.bean(IdHandler.class);
		final String path = Config.getProperty("com.seldavex.pdf.resource.root.dir") + File.separator
				+ idhandler.extractYmdPath(id.longValue());

		final File cacheDir = new File(path);
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		return cacheDir;
	}

    public static File cacheDirectoryOf(Long id) {
        return cacheDirectoryOf(id, 0);
    }

	/**
	 * Example: id 42 with version 0 gives <cache root>/<ymd path>/42_0, created if absent.
	 * DefaultCacheLocationProvider instead ends its path with the bare id and no version.
	 */
	public static File cacheDirectoryOf(Long id, int version) {
		final IdHandler idhandler = Beans.bean(IdHandler.class);
		final String path = Config.getProperty("com.seldavex.pdf.cache.root.dir") + File.separator
				+ idhandler.extractYmdPath(id.longValue()) + File.separator + id + '_' + version;

		final File cacheDir = new File(path);
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		return cacheDir;
	}
}
