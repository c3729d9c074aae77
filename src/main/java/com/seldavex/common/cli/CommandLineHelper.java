/*
 * Assembles a plain-text help screen from header fields, examples and an ordered list of option
 * rows or free-text rows. Fluent setters fill the fields in any order. toCommandLineHelp then
 * writes them in a fixed order and skips each part that is empty, so the output depends only on
 * the state at the time of that call. The message field can be overwritten between calls, which
 * changes the top line of every later help text.
 */
package com.seldavex.common.cli;

import com.seldavex.common.SystemContext;
import com.seldavex.common.util.Is;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for {@link Arguments}
 * <ul>
 * <li>provides easy mechanism to show command line help</li>
 * </ul>
 */
public class CommandLineHelper {

	String name;
	String message;
	String usage;
	String explanation;
	String footer;
	List<String> examples = new ArrayList<>();
	ArgumentDefinition argumentDefinition;
	String descriptionHeader;
	/**
	 * Rendered in insertion order, after the description header.
	 */
	List<LineDescription> lineDescriptions = new ArrayList<>();

	interface LineDescription {
		public String messageLine();
	}

	static class SplitMessage implements LineDescription {

		String description;

		public SplitMessage(String message) {
			this.description = message;
		}

		@Override
		public String messageLine() {
			// The leading separator, plus the one addLine appends, leaves a blank line before this
			// text.
			return SystemContext.lineSeparator() + description;
		}
	}

	static class OptionDescription implements LineDescription {
		String acronym;
		String standsFor;
		String description;
		/**
		 * Zero means unset; messageLine replaces it with a width of 40 on first use.
		 */
		int standsForLength = 0;

		public OptionDescription(String acronym, String standsFor, String description) {
			this.acronym = assureDash(acronym, "-");
			this.standsFor = assureDash(standsFor, "--");
			this.description = description;
		}

		private String assureDash(String acronym, String dash) {
			// Only the exact prefix counts, so "-x" with "--" becomes "---x", while "h" with "-"
			// becomes "-h".
			if (acronym.startsWith(dash)) {
				return acronym;
			}
			return dash + acronym;
		}

		@Override
		public String messageLine() {
			if (standsForLength == 0) {
				standsForLength = 40;
			}
			// Columns are the short keyword padded to 8, the long form padded to the width and the
			// description padded to 100, each led by a tab; e.g. "-h" is followed by six spaces
			// before the next tab.
			return String.format("\t%-8s\t%-" + standsForLength + "s\t%-100s", acronym, standsFor, description);
		}
	}

	public CommandLineHelper(String name, ArgumentDefinition argumentDefinition) {
		setName(name);
		setArgumentDefinition(argumentDefinition);
	}

	public static CommandLineHelper of(String name, ArgumentDefinition argumentDefinition) {
		return new CommandLineHelper(name, argumentDefinition);
	}

	public ArgumentDefinition getArgumentDefinition() {
		return argumentDefinition;
	}

	public void setArgumentDefinition(ArgumentDefinition argumentDefinition) {
		this.argumentDefinition = argumentDefinition;
	}

	public CommandLineHelper explanation(String explanation) {
		setExplanation(explanation);
		return this;
	}

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

	public CommandLineHelper name(String name) {
		setName(name);
		return this;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public CommandLineHelper message(String message) {
		setMessage(message);
		return this;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CommandLineHelper usage(String usage) {
		setUsage(usage);
		return this;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public CommandLineHelper example(String example) {
		addExample(example);
		return this;
	}

	public void addExample(String example) {
		getExamples().add(example);
	}

	public List<String> getExamples() {
		return examples;
	}

	public void setExamples(List<String> examples) {
		this.examples = examples;
	}

	public CommandLineHelper footer(String footer) {
		setFooter(footer);
		return this;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	/**
	 * Adds an option row shown as short keyword, long form and description.
	 */
	public CommandLineHelper lineDescrption(String acronym, String standsFor, String description) {
		addLineDescription(new OptionDescription(acronym, standsFor, description));
		return this;
	}

	/**
	 * Adds a free-text row preceded by a blank line.
	 */
	public CommandLineHelper lineDescrption(String splitMessage) {
		addLineDescription(new SplitMessage(splitMessage));
		return this;
	}

	public void addLineDescription(LineDescription lineDescription) {
		getLineDescriptions().add(lineDescription);
	}

	public List<LineDescription> getLineDescriptions() {
		return lineDescriptions;
	}

	public void setLineDescriptions(List<LineDescription> lineDescriptions) {
		this.lineDescriptions = lineDescriptions;
	}

	public String toCommandLineHelp() {

		buildLineDescriptions();

		String nl = SystemContext.lineSeparator();
		// Output order: blank line, message, Command, Usage, explanation, examples, description
		// header, option rows, footer.
		StringBuilder result = new StringBuilder().append(nl);

		addLine(result, message);
		addLine(result, "", "Command", getName());
		addLine(result, "", "Usage", getUsage());
		addLine(result, "", "", getExplanation());

		// The "Example:" heading appears only when at least one example exists, and each example
		// is tab-indented.
		if (Is.notEmpty(examples)) {
			addLine(result, "", "", "Example:");
			for (String example : examples) {
				addLine(result, "\t", "", example);
			}
		}

		if (Is.notEmpty(descriptionHeader)) {
			addLine(result, descriptionHeader);
		}

		if (Is.notEmpty(lineDescriptions)) {
			for (LineDescription lineDescription : lineDescriptions) {
				addLine(result, lineDescription.messageLine());
			}
		}

		if (Is.notEmpty(getFooter())) {
			addLine(result, getFooter());
		}

		return result.toString();
	}

	private void buildLineDescriptions() {
	}

	private void addLine(StringBuilder text, String line) {
		// Empty lines are dropped, so unset fields leave no blank gaps.
		if (Is.empty(line)) {
			return;
		}
		text.append(line).append(SystemContext.lineSeparator());
	}

	public CommandLineHelper descriptionHeader(String descriptionHeader) {
		setDescriptionHeader(descriptionHeader);
		return this;
	}

	public String getDescriptionHeader() {
		return descriptionHeader;
	}

	public void setDescriptionHeader(String descriptionHeader) {
		this.descriptionHeader = descriptionHeader;
	}

	private void addLine(StringBuilder text, String indent, String keyword, String description) {
		// An empty description drops the whole line, label included, e.g. an unset usage prints no
		// "Usage :" line.
		if (Is.empty(description)) {
			return;
		}

		text.append(indent).append(keyword);
		// The " : " separator is written only after a non-empty label, e.g. ("", "Usage", "run -f
		// x") gives "Usage : run -f x".
		if (Is.notEmpty(keyword)) {
			text.append(" : ");
		}
		text.append(description).append(SystemContext.lineSeparator());
	}

}
