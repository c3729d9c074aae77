package com.seldavex.pdf.event;

import com.seldavex.pdf.common.PdfDocument;

import java.io.IOException;

/**
 * The dispatcher catches and logs anything thrown, including IOException, then calls the next
 * listener.
 */
public interface ResourceStateListener<EVENT extends ResourceEvent<? extends PdfDocument>> {
	/**
	 * Handle the resourceEvent. The return value true indicates continuing to fire the subsequent listeners. 
	 * @param resourceEvent the ResourceEvent object with the target resource.
	 * @return It is true, continue to fire the subsequent listeners. Otherwise stop firing.
	 * @throws IOException which is thrown by the resource.
	 */
	boolean onChange(EVENT resourceEvent) throws IOException;
}
