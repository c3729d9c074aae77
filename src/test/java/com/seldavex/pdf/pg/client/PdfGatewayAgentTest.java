/*
 * Checks task assembly with no gateway contacted. The agent's fluent steps must become task units
 * in call order, with merge ranges and dependencies taken from the conversion units. A merge whose
 * ranges do not match the conversions must be refused when the task is built, and TaskBuilder
 * tasks must sort and clone without losing units.
 */
package com.seldavex.pdf.pg.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.pdf.pg.entity.EncryptionPermissions;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskBuilder;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PdfGatewayAgentTest {

	@Test
	void assemblesTheTaskOfflineInTheOrderGiven() {
		Task task = PdfGatewayAgent.create()
				.conversion("file:/in/a.docx", "file:/in/b.hwp")
				.merge("1-2", "3")
				.imageWatermark("file:/in/logo.png")
				.textWatermark("CONFIDENTIAL")
				.encryption("user", "owner", EncryptionPermissions.create())
				.distribute("file:/out/")
				.asTask();

		List<TaskUnit> units = new ArrayList<>(task.getUnits());
		List<String> steps = new ArrayList<>();
		for (TaskUnit unit : units) {
			// Each unit is summarised by its task and target arguments; for example, the merge
			// unit reads MERGE PAGE.
			steps.add(unit.findTaskArgValue("task") + " " + unit.findTaskArgValue("target"));
		}
		assertEquals(List.of("CONVERT PDF", "CONVERT PDF", "MERGE PAGE", "APPLY WATERMARK", "APPLY WATERMARK", "APPLY ENCRYPTION", "TRANSPORT RESULT"), steps);
		assertTrue(units.get(3).findTaskArgValue("inputResourceContents").contains("file:/in/logo.png"));
		assertTrue(units.get(4).findTaskArgValue("inputResourceContents").contains("CONFIDENTIAL"));

		TaskUnit first = units.get(0);
		TaskUnit second = units.get(1);
		TaskUnit merge = units.get(2);
		// The merge takes its main input from the first conversion with range 1-2, and lists the
		// second conversion as a resource with range 3.
		assertEquals(first.getId(), merge.findTaskArgValue("inputTaskUnitId"));
		assertEquals("1-2", merge.findTaskArgValue("range"));
		assertEquals("[{\"range\":\"3\",\"resourceTaskUnitId\":\"" + second.getId() + "\"}]", merge.findTaskArgValue("inputResourceContents"));
		// The merge depends on both conversions; they are compared as sets because their order is
		// not asserted.
		assertEquals(Set.of(first.getId(), second.getId()), Set.copyOf(dependencyIds(merge)));
		// From the first watermark on, each unit depends only on the unit just before it, which
		// forms a chain.
		for (int i = 3; i < units.size(); i++) {
			assertEquals(List.of(units.get(i - 1).getId()), dependencyIds(units.get(i)));
		}
	}

	@Test
	void refusesAMergeWhoseRangesDontMatchTheConversions() {
		// Two conversions but only one range, so asTask throws InvalidArgumentException. The
		// mismatch is caught when the task is built, not when merge is called.
		PdfGatewayAgent agent = PdfGatewayAgent.create().conversion("file:/in/a.docx", "file:/in/b.hwp").merge("1-2");
		assertThrows(InvalidArgumentException.class, agent::asTask);
	}

	@Test
	void sortsEveryUnitAndClonesLeaveTheOriginalAlone() {
		// Two roots a and g; h hangs only off g, and c depends on a and on b, which d and f follow.
		Task task = TaskBuilder.create("sort").convert("file:/in/a", "file:/in/g").on(1).convert("file:/in/h")
				.on(0).convert("file:/in/b").on(0, 3).convert("file:/in/c").on(3).convert("file:/in/d").convert("file:/in/f").build();
		// The sorted list must hold exactly the seven units; they are compared as sets because
		// only membership is asserted, not order.
		List<String> ids = ids(task.getUnits());
		assertEquals(7, task.getSortedTaskUnits().size());
		assertEquals(Set.copyOf(ids), Set.copyOf(ids(task.getSortedTaskUnits())));

		// cloneAndReset must leave the original's unit order as it was, and the copy must sort to
		// exactly its own units.
		Task copy = task.cloneAndReset();
		assertEquals(ids, ids(task.getUnits()));
		assertEquals(Set.copyOf(ids(copy.getUnits())), Set.copyOf(ids(copy.getSortedTaskUnits())));
	}

	private static List<String> ids(Collection<TaskUnit> units) {
		List<String> ids = new ArrayList<>();
		for (TaskUnit unit : units) {
			ids.add(unit.getId());
		}
		return ids;
	}

	private static List<String> dependencyIds(TaskUnit unit) {
		List<String> ids = new ArrayList<>();
		for (TaskUnitDependency dependency : unit.safeDependencies()) {
			ids.add(dependency.getDependentUnit().getId());
		}
		return ids;
	}
}
