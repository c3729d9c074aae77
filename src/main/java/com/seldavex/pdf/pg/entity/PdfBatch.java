package com.seldavex.pdf.pg.entity;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.DependencyException;
import com.seldavex.common.lang.Morphable;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PdfBatch는 {@link PdfJob}의 집합입니다. morph() 메소드를 통해 {@link TaskUnit}집합으로 변환된
 * {@link Task}를 만듭니다.
 *
 */

public class PdfBatch implements Morphable<Task> {
	private static final Logger logger = LoggerFactory.getLogger(PdfBatch.class);
	TaskStatus status;
	private String name;
	private String externalId;
	private String callbackUrl;
	List<PdfJob<?>> pdfJobs = new ArrayList<PdfJob<?>>();

	protected PdfBatch() {
		super();
	}

	/**
	 * Goes through name() so the name is set the same way as with the fluent setter.
	 */
	protected PdfBatch(String name) {
		name(name);
	}

	/**
	 * Batch 생성 메소드.
	 *
	 * @param name
	 * @return
	 */
	public static PdfBatch create(String name) {
		return new PdfBatch(name);
	}

	/**
	 * Task에 전달할 외부 id를 지정합니다.
	 *
	 * @param externalId
	 * @return
	 */
	public PdfBatch externalId(String externalId) {
		this.externalId = externalId;
		return this;
	}

	/**
	 * Task에 전달할 callback url을 지정합니다.
	 *
	 * @param callbackUrl
	 * @return
	 */
	public PdfBatch callbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
		return this;
	}

	public PdfBatch status(TaskStatus status) {
		this.status = status;
		return this;
	}

	public TaskStatus getStatus() {
		return status;
	}

	public String getExternalId() {
		return externalId;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * Batch가 수행할 작업의 이름을 지정합니다. 생성되는 {@link Task}의 이름으로 사용됩니다.
	 *
	 * @param name
	 * @return
	 */
	public PdfBatch name(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Batch가 수행할 {@link PdfJob}을 추가합니다. add() 순서대로 내부 리스트에 추가됩니다.
	 *
	 * <pre>
	 * PdfBatch pdfBatch = PdfBatch.create(name);
	 * pdfBatch.add(pageExtractor1).add(pageExtractor2).add(paginator);
	 * </pre>
	 *
	 * @param pdfTaskUnit
	 * @return
	 */
	public PdfBatch add(PdfJob<?> pdfTaskUnit) {
		pdfJobs.add(pdfTaskUnit);
		return this;
	}

	/**
	 * {@link PdfBatch}를 {@link Task}로 변환합니다. 추가된 각 {@link PdfJob}을 {@link TaskUnit}으로
	 * 변환하고, 의존하는 {@link PdfJob}들의 {@link TaskUnit}을 의존관계로 연결합니다.
	 *
	 * @see Task
	 * @see TaskUnit
	 */
	@Override
	public Task morph() {
		// Jobs become units in the order they were passed to add().
		Task task = Task.of(name);
		task.setExternalId(externalId);
		task.setCallbackUri(callbackUrl);
		Map<PdfJob<?>, TaskUnit> reverseMap = new HashMap<>();

		for (PdfJob<?> pdfJob : pdfJobs) {
			// Every shown job returns its own stored TaskUnit from morph(), so each job has one
			// unit object.
			TaskUnit taskUnit = pdfJob.morph();
			reverseMap.put(pdfJob, taskUnit);

			// This morphs each dependency again, so the links point at the same unit objects added
			// to the task for those jobs.
			List<TaskUnit> dependantTaskUnits = pdfJob.getDependentTaskUnits();
			taskUnit.dependOn(dependantTaskUnits);
			task.addTaskUnit(taskUnit);
		}

		logger.debug("Generated Task : {}", task);
		return task;
	}

	/**
	 * A job with no dependencies counts as a root. Every root must be a dependency of some other
	 * job. For example, if B depends on A, A is a root and is listed as a child, so the batch
	 * passes. A lone job with no dependencies is a root no one points at, so it throws. Matching
	 * uses PdfJob.equals and hashCode.
	 */
	private void validateJob() {
		Set<PdfJob> rootJobs = new HashSet<>();
		Set<PdfJob> childJobs = new HashSet<>();
		for (PdfJob<?> pdfJob : pdfJobs) {
			logger.debug("dependants : {}", pdfJob.getDependants());
			if (pdfJob.getDependants().size() > 0) {
				logger.debug("Adding childJobs : {}", pdfJob.getName());
				childJobs.addAll(pdfJob.getDependants());
			} else {
				rootJobs.add(pdfJob);
			}
		}

		Set<PdfJob<?>> invalidJobs = new HashSet<>();
		for (PdfJob<?> pdfJob : rootJobs) {
			if (!childJobs.contains(pdfJob)) {
				invalidJobs.add(pdfJob);
			}
		}

		if (0 < invalidJobs.size()) {
			logger.debug("Rootjobs : {}", rootJobs);
			throw new DependencyException(
					"Follwing PdfJobs is(are) not linked from any other PdfJob. Can not arrage the order to execute."
							+ SystemContext.lineSeparator() + "Caused PdfJob(s) is(are) " + invalidJobs);
		}
	}

}
