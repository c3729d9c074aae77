/*
 * Describes a job that embeds one file into a PDF, with fixed task "APPLY", target "EMBEDDED_FILE"
 * and definition name "default-file-embedment". The constructor records the argument
 * operation=APPEND. Callers set the embedded file URI, an optional creation date and an optional
 * embedment name, then call morph(). morph() copies those values into inherited options and
 * arguments, runs the inherited update and returns the inherited taskUnit, so every setting must
 * be made before morph().
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.pg.lang.TaskUnit;

import java.util.Date;

public class FileEmbedment extends PdfJob<FileEmbedment>{
	String target = "EMBEDDED_FILE";
	String task = "APPLY";
	
	private String taskUnitDefName = "default-file-embedment";

	private String creationDate;

	private String embededFileUri;

	private String embedmentName;
	
	/**
	 * The constructor is protected, so outside callers obtain instances through create().
	 */
	protected FileEmbedment () {
		this.arg("operation", "APPEND");
	}

    public static FileEmbedment create() {
        return new FileEmbedment();
    }

	public FileEmbedment creationDate(String creationDate) {
		this.creationDate = creationDate;
		return this;
	}
	
	/**
	 * The long is taken as milliseconds since the epoch by the Date constructor, then formatted by
	 * the Date overload.
	 */
	public FileEmbedment creationDate (long date) {
		return this.creationDate(new Date(date));
	}

	public FileEmbedment creationDate (Date date) {
		// The date is formatted with the inherited pdfDateFormat at call time and stored as a
		// string; a later call to any creationDate overload overwrites it.
		this.creationDate = pdfDateFormat(date);
		return this;
	}

	/**
	 * Has the same effect as embeddedFileUri.
	 */
	public FileEmbedment embeddedFile(String embededFileUri) {
		this.setEmbededFileUri(embededFileUri);
		return this;
	}

	@Override
	public String getTask() {
		return task;
	}
	
	@Override
	public String getTarget() {
		return target;
	}
	
	@Override
	public String getTaskUnitDefName() {
		return taskUnitDefName;
	}
	
	@Override
	public TaskUnit morph() {
	    
	    // creationDate and embedmentName become options only when non-empty, so a job without them
	    // sends neither key.
	    if (Is.notEmpty(this.creationDate)) {
            super.option("creationDate", this.creationDate);
        }
	    
	    if (Is.notEmpty(this.getEmbedmentName())) {
            super.option("embedmentName", this.getEmbedmentName());
        }
	    
	    // The inputResource argument is written on every morph, even when no URI was set.
	    super.arg("inputResource", this.embededFileUri);
	    
	    // Runs last so the options and argument recorded above are already in place when the
	    // inherited update runs.
	    this.update();
	    
	    return taskUnit;
	}

    public FileEmbedment embeddedFileUri(String embededFileUri) {
        this.setEmbededFileUri(embededFileUri);
        return this;
    }

    public String getEmbededFileUri() {
        return embededFileUri;
    }

    public void setEmbededFileUri(String embededFileUri) {
        this.embededFileUri = embededFileUri;
    }

    public FileEmbedment embedmentName(String embedmentName) {
        this.setEmbedmentName(embedmentName);
        return this;
    }
    
    public String getEmbedmentName() {
        return embedmentName;
    }

    public void setEmbedmentName(String embedmentName) {
        this.embedmentName = embedmentName;
    }
    
    protected void update() {
        super.update();
    }
}
