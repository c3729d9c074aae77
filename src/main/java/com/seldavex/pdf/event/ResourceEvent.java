/*
 * Carries a PDF document together with the kind of change that happened to it; both fields can be
 * replaced through setters.
 */
package com.seldavex.pdf.event;

import com.seldavex.pdf.common.PdfDocument;

public class ResourceEvent<T extends PdfDocument> {
	T pdf;
	ResourceEventType resourceEventType;
	
	public ResourceEvent (T pdf, ResourceEventType resourceEventType) {
		this.pdf = pdf;
		this.resourceEventType = resourceEventType;
	}
	
	public T getPdf() {
		return pdf;
	}
	
	public void setPdf(T pdf) {
		this.pdf = pdf;
	}
	
	public ResourceEventType getResourceEventType() {
		return resourceEventType;
	}
	
	public void setResourceEventType(ResourceEventType resourceEventType) {
		this.resourceEventType = resourceEventType;
	}
	
	@Override
	public int hashCode() {
		// Built from the document's id and the type name, so documents that are equal must share
		// an id. A null document or type throws NullPointerException, and changing either field
		// alters the hash.
		return (pdf.id() + resourceEventType.toString()).hashCode();
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (obj instanceof ResourceEvent) {
			ResourceEvent<? extends PdfDocument> another = (ResourceEvent<? extends PdfDocument>) obj;
			return pdf.equals(another.pdf) && resourceEventType.equals(another.resourceEventType);
		}
		return false;
	}
}
