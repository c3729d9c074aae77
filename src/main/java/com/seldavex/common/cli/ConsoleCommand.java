/*
 * Drives one console command from definition to execution. Keywords and mandatory groups are
 * registered on a shared ArgumentDefinition, while matching help rows are added to a
 * CommandLineHelper. arguments supplies the raw tokens, validate parses them into the Arguments
 * object and checks the mandatory groups, and execute runs the queued handlers in the order they
 * were registered. Construction already registers the -h keyword and a handler that prints help,
 * so that handler runs first. Parse failures and handler failures are reported through Tracer with
 * the help text as the message.
 */
package com.seldavex.common.cli;

import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.InvocationException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.validation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoleCommand {

	/**
	 * When true, help goes to the logger at info level instead of standard output; the flag is
	 * shared by all instances.
	 */
	static boolean helpLogger = false;

	final Logger logger = LoggerFactory.getLogger(ConsoleCommand.class);

	private final CommandLineHelper helper;

	Arguments arguments = new Arguments();
	ArgumentDefinition argumentDefinition = new ArgumentDefinition();
	boolean validated = false;
	Boolean valid;
	List<Runnable> runnables = new ArrayList<>();

	public ConsoleCommand(String name) {
		// Field initializers have already run, so the helper receives the same ArgumentDefinition
		// that this command fills later.
		this.helper = CommandLineHelper.of(name, argumentDefinition);
		this.keyword("h", "Show command line help", false, "Help");
		this.ifContains("h", new Handleable<Arguments>() {
			@Override
			public void handle(Arguments arguments) {
				if (helpLogger) {
					logger.info("Help\n{}", helper.toCommandLineHelp());
				} else {
					System.out.println(helper.toCommandLineHelp());
				}
				
			}
		});
	}

	public static ConsoleCommand of(String name) {
		return new ConsoleCommand(name);
	}

	public ConsoleCommand arguments(String[] args) {
		// Rejects an empty array. It must be called before validate or execute, because parsing
		// reads these tokens and they are null otherwise.
		NotEmpty.of("command arguments").value(Plural.asList(args)).messageOnInvalid("Argument should be provided.")
				.validate();
		arguments.setArgs(args);
		return this;
	}

	public Arguments getArguments() {
		return arguments;
	}

	public void setArguments(Arguments arguments) {
		this.arguments = arguments;
	}

	public ConsoleCommand validate() {
		applyArguments();
		validateMandatories();
		this.validated = true;
		return this;
	}

	private void validateMandatories() {
		// With -h present the mandatory check is skipped, so help can be shown without the other
		// required keywords.
		if (this.arguments.containsArgument("h") || Is.empty(this.argumentDefinition.getMandatories())) {
			return;
		}

		for (List<String> mandatory : this.argumentDefinition.getMandatories()) {

			if (Is.empty(mandatory)) {
				continue;
			}

			boolean satisfiable = isValid(mandatory);
			if (!satisfiable) {
				Tracer.create().snapshot("ommited-argument(s)", mandatory)
						.snapshot("input-arguments", Plural.asList(getArguments().getArgs()))
						.message(this.helper.message("one of the following argument(s) should be provided(mandatory) :"
								+ mandatory).toCommandLineHelp())
						.fire(new InvalidArgumentException());
			}
		}
		valid = true;
	}

	private boolean isValid(List<String> mandatory) {
		boolean satisfiable = false;
		for (String mandatoryKeyword : mandatory) {
			boolean standalone = this.argumentDefinition.getStandalones().contains(mandatoryKeyword);
			// A member counts only when it is present and is either standalone or carries a
			// non-empty value. Names are matched as written in mandatories, e.g. "--file" became
			// "-FILE", not the short keyword a long form maps to.
			if (contains(mandatoryKeyword) && (standalone || Is.notEmpty(getArguments().findArgumentValue(mandatoryKeyword)))) {
				satisfiable = true;
			}
		}
		return satisfiable;
	}

	private void applyArguments() {
		String[] args = getArguments().getArgs();
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			String keyword = arg;

			// Tokens without a leading dash are kept as unnamed values in arrival order.
			if (!keyword.startsWith("-")) {
				getArguments().unnamedValue(keyword);
				continue;
			}

			// Short keywords match case-insensitively, e.g. "-f" becomes "-F". Anything else must
			// be a registered long form, e.g. "--FILE" is looked up as "--file". A single-dash
			// name such as "-file" is looked up as is and finds nothing, because every dictionary
			// key starts with "--".
			if (this.argumentDefinition.getAcronymKeywords().contains(keyword.toUpperCase())) {
				keyword = keyword.toUpperCase();
			} else {
				// long keywords are stored in lower case
				keyword = this.argumentDefinition.getAcronymDictionary().get(keyword.toLowerCase());
				NotEmpty.of("argument").value(keyword).snapshot("argument", arg)
						.snapshot("available-acronym-argument-keywords", this.argumentDefinition.getAcronymKeywords())
						.snapshot("available-long-argument-keywords",
								this.argumentDefinition.getAcronymDictionary().keySet())
						.messageOnInvalid(this.helper.message("Unknown argument provided").toCommandLineHelp())
						.validate();
			}

			if (this.argumentDefinition.getStandalones().contains(keyword.toUpperCase())) {
				// Standalone keywords store a fixed placeholder, so containsArgument finds them
				// without consuming a token.
				getArguments().argument(keyword.toUpperCase(), "[--Standalone keyword arguement]");
			} else {
				// A keyword with a value takes the next token as that value, even if it starts
				// with a dash. As the last token it has no value, which is reported with the help
				// text.
				i++;
				if (i >= args.length) {
					Tracer.create().snapshot("argument", arg)
							.snapshot("input-arguments", Plural.asList(args))
							.message(this.helper.message("A value should be provided for the argument").toCommandLineHelp())
							.fire(new InvalidArgumentException());
				}
				String value = args[i];
				getArguments().argument(keyword.toUpperCase(), value);
			}
		}
	}

	public ConsoleCommand usage(String usage) {
		this.helper.usage(usage);
		return this;
	}

	public ConsoleCommand example(String example) {
		this.helper.example(example);
		return this;
	}

	public ConsoleCommand explanation(String explanation) {
		this.helper.explanation(explanation);
		return this;
	}

	public ConsoleCommand name(String name) {
		this.helper.name(name);
		return this;
	}

	public ConsoleCommand footer(String footer) {
		this.helper.footer(footer);
		return this;
	}

	public ConsoleCommand keyword(String acronym, String description, boolean hasValue, String... standFor) {
		this.argumentDefinition.keyword(acronym, description, hasValue, standFor);
		// Help rows appear in registration order, with -h first because the constructor adds it.
		this.helper.lineDescrption(acronym, Plural.asList(standFor).toString(), description);
		return this;
	}

	public ConsoleCommand mandatories(String... args) {
		this.argumentDefinition.mandatories(args);
		return this;
	}

	public boolean contains(String acronymKeyword) {
		// Arguments adds the dash, so contains("f") checks "-F".
		return getArguments().containsArgument(acronymKeyword.toUpperCase());
	}

	public String argument(String acronymKeyword) {
		return getArguments().findArgumentValue(acronymKeyword.toUpperCase());
	}

	public ConsoleCommand execute(final Handleable<Arguments> handler) {

		runnables.add(new Runnable() {

			@Override
			public void run() {
				handle(handler);
			}
		});

		return execute();
	}

	public ConsoleCommand execute() {

		// Parsing happens once; later execute calls reuse the parsed Arguments.
		if (!this.validated) {
			validate();
		}

		if (Is.empty(this.runnables)) {
			return this;
		}

		try {
			for (Runnable runnable : runnables) {
				runnable.run();
			}
			// Each handler runs once; a later execute runs only the handlers added after it.
			runnables.clear();
		} catch (AncientRuntimeException e) {
			// An AncientRuntimeException gets the parsed arguments attached and is rethrown as is;
			// any other exception is wrapped in InvocationException. On both paths the queue is
			// not cleared.
			e.snapshot("organized-arguments", this.arguments);
			throw e;
		} catch (Exception e) {
			// Like the other error paths, this overwrites the helper's message, so any later help
			// text starts with it.
			Tracer.of(e).snapshot("organized-arguments", this.arguments)
					.message(this.helper.message("Exception occured as a result of executing command")
							.toCommandLineHelp())
					.fire(new InvocationException());
		}

		return this;
	}

	// Handlers

	public ConsoleCommand ifContains(final String keyword, final Handleable<Arguments> handler) {

		this.runnables.add(new Runnable() {

			@Override
			public void run() {
				// The keyword is normalized only when the handler runs. Since dashes are stripped,
				// "--help" becomes "-HELP" and does not match -H, so the short keyword must be
				// passed.
				String assured = ConsoleCommand.this.argumentDefinition.assurePrefix(keyword, "-").toUpperCase();
				if (ConsoleCommand.this.contains(assured)) {
					ConsoleCommand.this.handle(handler);
				}
			}
		});

		return this;
	}

	public void handle(Handleable<Arguments> argumentsHandler) {
		argumentsHandler.handle(getArguments());
	}

	public ConsoleCommand ifMatched(final String argument, final String value,
			final Handleable<Arguments> handler) {

		this.runnables.add(new Runnable() {

			@Override
			public void run() {

				String keyword = ConsoleCommand.this.argumentDefinition.assurePrefix(argument, "-").toUpperCase();

				if (!ConsoleCommand.this.contains(keyword)) {
					return;
				}

				String actualValue = ConsoleCommand.this.getArguments().findArgumentValue(keyword);
				if (Is.empty(actualValue)) {
					return;
				}

				// The match is exact and case-sensitive; a standalone keyword holds only its
				// placeholder value.
				if (actualValue.equals(value)) {
					ConsoleCommand.this.handle(handler);
				}
			}
		});

		return this;
	}

	public ConsoleCommand keywordDescription(String keywordDescription) {
		// Printed just before the option rows.
		this.helper.setDescriptionHeader(keywordDescription);
		return this;
	}

}
