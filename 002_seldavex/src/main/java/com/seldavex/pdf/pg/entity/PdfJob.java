package com.seldavex.pdf.pg.entity;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.lang.Morphable;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskBuilder;
import com.seldavex.pdf.pg.lang.TaskStatus;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pdf 플로우중 하나의 단계를 표현한다. 각 단계는 morph 시 TaskUnit객체로 변환된다.{@link PdfBatch}는
 * PdfJob객체들을 의존관계를 갖는 Collection형태로 관리하며 PdfBatch morph 시에는 의존 관계를 갖는 TaskUnit객체를
 * 포함한 {@link Task}로 변환된다.
 *
 */
public abstract class PdfJob<T extends PdfJob> implements Dependent<PdfJob>, Morphable<TaskUnit> {
	/**
	 * Membership relies on equals and hashCode, which use the name. Renaming a job after it has
	 * been put in a set can make it unfindable there.
	 */
	HashSet<PdfJob> dependants = new HashSet<>();
	TaskStatus status;
	String transferTo;
	boolean faultTolerant = false;

	protected TaskUnit taskUnit;
	String name;
	String command = "pdfioTaskUnitExecutor";
	URI input;
	URI output;
	Map<String, String> options = new HashMap<>();
	Map<String, String> args = new HashMap<>();

	/**
	 * Runs before the subclass constructor sets a name, so the unit starts with getName() still
	 * null. update() sets the real name later.
	 */
	public PdfJob() {
		assureTaskUnit();
	}

	/**
	 * Input URI를 지정한다.
	 * ex:input("path/my.pdf")
	 *
	 * @param uri
	 * @return
	 */
	public T input(String uri) {
		// URI.create throws IllegalArgumentException on malformed syntax.
		input = URI.create(uri);
		return (T) this;
	}

	/**
	 * Input URI를 지정한다.
	 * ex:input(URI.create("path/my.pdf"))
	 *
	 * @param uri
	 * @return
	 */
	public T input(URI uri) {
		input = uri;
		return (T) this;
	}

	/**
	 * PdfJob의 fault tolerant 여부를 지정한다.
	 *
	 * @param faultTolerant
	 * @return
	 */
	public T faultTolerant(boolean faultTolerant) {
		this.faultTolerant = faultTolerant;
		return (T) this;
	}

	public boolean getFaultTolerant() {
		return this.faultTolerant;
	}

	/**
	 * 선택사항. PdfJob에서 처리되고 생성된 파일 URI를 지정한다.
	 *
	 * @param uri
	 * @return
	 */

	public T output(String uri) {
		output(URI.create(uri));
		return (T) this;
	}

	/**
	 * 선택사항. PdfJob에서 처리되고 생성된 파일 URI를 지정한다.
	 *
	 * @param uri
	 * @return
	 */
	public T output(URI uri) {
		output = uri;
		return (T) this;
	}

	/**
	 * input URI 반환.
	 *
	 * @return
	 */
	public URI getInput() {
		return input;
	}

	/**
	 * PdfJob의 이름을 반환한다.
	 *
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * PdfJob의 이름을 지정한다. 지정하지 않으면 update() 시 "task_target" 형식의 이름이 사용된다.
	 *
	 * @param name
	 * @return
	 */
	public T name(String name) {
		this.name = name;
		return (T) this;
	}

	public T option(String key, String value) {
		options.put(key, value);
		return (T) this;
	}

	public T options(Map<String, String> options) {
		this.options.putAll(options);
		return (T) this;
	}

	public String getCommand() {
		return command;
	}

	/**
	 * PdfJob 수행을 담당하는 command실행 객체의 이름을 지정한다. 기본값은 pdfioTaskUnitExecutor이다.
	 *
	 * @param command
	 * @return
	 */
	public T command(String command) {
		this.command = command;
		return (T) this;
	}

	@Override
	public void dependsOn(PdfJob... dependants) {
		// A job equal to one already present collapses into it.
		this.dependants.addAll(Arrays.asList(dependants));
	}

	/**
	 * 주어진 PdfJob이 이 PdfJob의 dependants에 포함되어 있는지 반환한다.
	 *
	 * @param job
	 * @return
	 */
	public boolean hasDependant(PdfJob job) {
		return dependants.contains(job);
	}

	/**
	 * Returns the live set, so changes made by callers change this job's dependencies.
	 */
	public Collection<PdfJob> getDependants() {
		return dependants;
	}

	public T status(TaskStatus status) {
		this.status = status;
		return (T) this;
	}

	/**
	 * 개별 업무 TaskUnit에 "key", "value" 형식의 arg를 추가합니다. 같은 key로 호출되는 경우 덮어씁니다.
	 *
	 * @param key
	 * @param value
	 * @return
	 */
	public T arg(String key, String value) {
		args.put(key, value);
		return (T) this;
	}

	public T args(Map<String, String> args) {
		this.args.putAll(args);
		return (T) this;
	}

	public Map<String, String> getArgs() {
		return args;
	}

	public TaskStatus getStatus() {
		return status;
	}

	public T transferTo(String uriToTransfer) {
		this.transferTo = uriToTransfer;
		return (T) this;
	}

	public String getTransferTo() {
		return transferTo;
	}

	/**
	 * PdfJob의 의존관계를 갖는 객체를 찾아서 morph한다.
	 *
	 * @return
	 */
	public List<TaskUnit> getDependentTaskUnits() {
		List<TaskUnit> result = new ArrayList<>();

		// Each dependency's update() runs again here. HashSet order is not fixed, so the order of
		// the list is not either.
		for (PdfJob<?> morpher : dependants) {
			result.add(morpher.morph());
		}
		return result;
	}

	/**
	 * PdfJob이 다른 PdfJob과 같은 Job인지 비교한다. 양쪽 PdfJob의 name, input 및 dependants를 이용하며
	 * output은 사용하지 않는다.
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public boolean equals(Object another) {
		if (another instanceof PdfJob) {
			PdfJob anotherJob = (PdfJob) another;

			String anotherJobName = anotherJob.getName();
			// Name must match name and input must match input before dependants are compared.
			if (All.equalPairs(anotherJobName, name, input, anotherJob.input)) {
				Collection anotherDependants = anotherJob.getDependants();
				Collection<PdfJob> thisDependants = this.getDependants();
				if (anotherDependants == null && thisDependants == null) {
					return true;
				} else if (anotherDependants != null && thisDependants != null) {
					return All.equalPairs(this.input, anotherJob.input, anotherDependants, thisDependants);
				} else {
					return false;
				}
			}
		}

		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the simple class name when no name is set, so unnamed jobs of one class share a
		// hash.
		return (null == this.getName() ? this.getClass().getSimpleName() : this.getName()).hashCode();
	}

	@Override
	public String toString() {
		return ReflectionUtils.describeInstance(this, true, "dependants", "dependentTaskUnits");
	}

	public abstract String getTask();

	public abstract String getTarget();

	public abstract String getTaskUnitDefName();

	protected void assureTaskUnit() {
		if (taskUnit == null) {
			taskUnit = TaskUnit.of(getName());
		}
	}

	/**
	 * 공통 항목을 TaskUnit에 반영한다. 상속받은 클래스는 override하여 super.update() 호출 후 고유 항목을
	 * 추가한다.
	 */
	protected void update() {
		assureTaskUnit();
		// The unit's default name is task and target joined by an underscore, for example
		// "EXTRACT_TEXT" for TextExtract. The job keeps its name, so its hash stays as it was.
		taskUnit.setName(name != null ? name : getTask() + "_" + getTarget());

		if (Is.notEmpty(getTask())) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("task", getTask()));
		}

		if (Is.notEmpty(getTarget())) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("target", getTarget()));
		}

		if (Is.notEmpty(getTaskUnitDefName())) {
			taskUnit.setTaskUnitDefName(getTaskUnitDefName());
		}

		if (input != null) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("input", input.toString()));
		}

		if (output != null) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("output", output.toString()));
		}

		if (options.size() > 0) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("option", format(options)));
		}

		if (transferTo != null) {
			taskUnit.addTaskUnitArg(TaskUnitArg.of("transferTo", transferTo));
		}

		// Checked only after the earlier args have already been added to the unit.
		if (getCommand() == null) {
			throw new EssentialInfoOmittedException("Command name is not optional." + "please set command name.");
		}
		taskUnit.setCommand(getCommand());

		// Subclasses override this after super.update() when they need a fixed value.
		taskUnit.setFaultTolerant(faultTolerant);

		Set<Map.Entry<String, String>> entrySet = args.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			String key = entry.getKey();
			String value = entry.getValue();
			// Entries whose key or value All.isNotEmpty rejects are dropped silently.
			if (All.isNotEmpty(key, value)) {
				taskUnit.addTaskUnitArg(TaskUnitArg.of(key, value));
			}
		}
	}

	/**
	 * Joins entries as key=value with commas, for example {separate-out=true} becomes
	 * "separate-out=true". Entry order follows HashMap iteration.
	 */
	private String format(Map<String, String> options) {
		// Returning early also protects deleteCharAt from index -1 on an empty builder.
		if (null == options || 0 == options.size()) {
			return null;
		}

		StringBuilder result = new StringBuilder();
		Set<Map.Entry<String, String>> entries = options.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			result.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
		}
		result.deleteCharAt(result.length() - 1);
		return result.toString();
	}
	
	
	/**
	 * Wraps this job alone in a Task named after the job.
	 */
	public Task toSingleUnitTask() {
		TaskBuilder builder = new TaskBuilder(getName());
		return builder.next(this).build();
	}

}
