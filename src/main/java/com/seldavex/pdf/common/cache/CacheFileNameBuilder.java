/*
 * Assembles a cache file path from a Cacheable's cache directory plus optional parts joined by
 * dots in a fixed order, skipping any left null. Callers set the parts with the fluent setters
 * after create() and then call toFilePath or toFile. That call also creates the parent directory,
 * so the file can be written straight away.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.pdf.cmd.Oid;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.cmd.Targets;

import java.io.File;

public class CacheFileNameBuilder {
	private Cacheable pdf;
	private Target target;
	private Range page;
	private Oid oid;
	private String extension;
	private Suffix suffix;
	private CacheType type;

	private boolean temporary;

	CacheFileNameBuilder() {
		super();
	}

	/**
	 * The temp flag is not a parameter, so it stays false unless temp() is called.
	 */
	CacheFileNameBuilder(Cacheable pdf, Targets target, Range page, Oid oid, String extension, Suffix suffix, CacheType type) {
		this.pdf = pdf;
		this.target = target;
		this.page = page;
		this.oid = oid;
		this.suffix = suffix;
		this.type = type;
		this.extension = extension;
	}

	public static CacheFileNameBuilder create() {
		return new CacheFileNameBuilder();
	}

	public File toFile() {
		return new File(toFilePath());
	}

	// cacheLocation/[temp/][target.][page.][oid.][suffix.][type.][extension]
	public String toFilePath() {
		final StringBuilder name = new StringBuilder();

		// A resource must be set first; without one, pdf is null and this line throws. The cache
		// location is requested again on each call.
		name.append(pdf.cacheLocation().getAbsolutePath()).append(File.separator);
		if (temporary)
			name.append("temp").append(File.separator);

        if (target != null) {
            name.append(target).append(".");
        }

    	if (page != null) {
            name.append(page).append(".");
        }

    	if (oid != null) {
    		name.append(oid).append(".");
    	}

    	if (suffix != null) {
    		name.append(suffix).append(".");
    	}
    	
    	// JSON prints as an empty string and is skipped, so a target with text T and extension
    	// json gives <dir>/T.json, while LIST_JSON gives <dir>/T.list.json.
    	if (type != null && type.toString().length() > 0) {
            name.append(type).append(".");
    	}

    	// Without an extension, the name ends with the dot left by the last part that was added.
    	if (extension != null && extension.length() > 0) {
            name.append(extension);
    	}

    	final String path = name.toString();

    	final File file = new File(path);
    	// Creates the parent, which is the cache dir or its temp child, if it is missing.
    	if (!file.getParentFile().exists())
    		file.getParentFile().mkdirs();

		return file.getAbsolutePath();
	}

	public CacheFileNameBuilder resource(Cacheable resource) {
		this.pdf = resource;
		return this;
	}

	public CacheFileNameBuilder target(Target target) {
		this.target = target;
		return this;
	}

	public CacheFileNameBuilder page(Range page) {
		this.page = page;
		return this;
	}

	public CacheFileNameBuilder temp(boolean temporary) {
		this.temporary = temporary;
		return this;
	}

	public CacheFileNameBuilder oid(Oid oid) {
		this.oid = oid;
		return this;
	}

	public CacheFileNameBuilder extension(String extension) {
		this.extension = extension;
		return this;
	}

	public CacheFileNameBuilder suffix(Suffix suffix) {
		this.suffix = suffix;
		return this;
	}

    public CacheFileNameBuilder cacheType(CacheType type) {
        this.type = type;
        return this;
    }
}
