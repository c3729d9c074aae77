/*
 * Registers three listeners on ResourceEventDispatcher that differ in event type or target. It
 * then fires one MODIFIED ANNOTATION event and checks that only the listener matching both type
 * and target is called.
 */
package com.seldavex.pdf.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldavex.pdf.cmd.Targets;
import com.seldavex.pdf.cmd.Tasks;
import com.seldavex.pdf.common.AncientPdfDocument;
import com.seldavex.pdf.common.PdfDocument;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResourceEventDispatcherTest {

	@Test
	void handsAFiredEventToTheListenersOfItsTypeAndTarget() {
		ResourceEventDispatcher dispatcher = ResourceEventDispatcher.getInstance();
		// The listeners record into a local list, so other listeners on the dispatcher cannot
		// affect the assertion.
		List<String> heard = new ArrayList<>();
		dispatcher.addEventListener(ResourceEventType.MODIFIED, Targets.ANNOTATION, event -> heard.add("modified annotation"));
		dispatcher.addEventListener(ResourceEventType.MODIFIED, Targets.OUTLINE, event -> heard.add("modified outline"));
		dispatcher.addEventListener(ResourceEventType.UNREGISTERED, Targets.ANNOTATION, event -> heard.add("unregistered annotation"));

		dispatcher.fireResourceEvent(new ResourceChangeEvent<PdfDocument>(new AncientPdfDocument(), ResourceEventType.MODIFIED, Targets.ANNOTATION, Tasks.APPLY));

		assertEquals(List.of("modified annotation"), heard);
	}
}
