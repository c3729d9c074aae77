/*
 * Declares a command's keywords and mandatory keyword groups, parses a raw argument array into an
 * Arguments object, checks it, and runs the registered handlers. Each keyword goes both into an
 * ArgumentDefinition and into a CommandLineHelper, which renders the help text used in error
 * messages. The expected order is: declare keywords, pass the array with arguments(), then
 * execute. execute validates once, parsing first and checking mandatory groups second, then runs
 * the queued Runnables in the order they were registered. ifContains and ifMatched only queue
 * conditional handlers; the constructor queues the -h handler first.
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

    static final Logger logger = LoggerFactory.getLogger(ConsoleCommand.class);
    
    private final CommandLineHelper helper;

    Arguments arguments = new Arguments();
    ArgumentDefinition argumentDefinition = new ArgumentDefinition();

    /**
     * Set by validate so that execute parses the array only once. A second parse would append the
     * unnamed values again.
     */
    boolean validated = false;
    /**
     * Set to true only after every mandatory group passes. It stays null when help is requested or
     * when no mandatory groups are declared.
     */
    Boolean valid;
    
    /**
     * Handlers queued by ifContains, ifMatched and execute(handler). The list is cleared only
     * after all of them run without throwing.
     */
    List<Runnable> runnables = new ArrayList<Runnable>();
    
    public ConsoleCommand(String name) {
        // The helper is given this command's own definition object.
        this.helper = CommandLineHelper.of(name, this.argumentDefinition);
        // Declares -h with hasValue false and the long form "Help", then queues a handler that
        // prints the help text. Because this handler is queued first, help prints before any
        // handler registered later.
        this.keyword("h", "Show command line help", false, "Help");
        this.ifContains("h", new Handleable<Arguments>() {
            @Override
            public void handle(Arguments t) {
                System.out.println(helper.toCommandLineHelp());
            }
        });
    }
    
    public static ConsoleCommand of(String name){
        return new ConsoleCommand(name);
    }
    
    public ConsoleCommand arguments(String[] args) {
        // The array is checked as a list through NotEmpty, with this message for the empty case.
        NotEmpty.of("command arguments")
                .value(Plural.asList(args))
                .messageOnInvalid("Argument should be provided.")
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
        // Parsing has to come first, because validateMandatories reads the map that applyArguments
        // fills.
        applyArguments();

        validateMandatories();
        
        this.validated = true;
        return this;
    }

    private void validateMandatories() {
        // When help is requested, the mandatory checks are skipped so that "-h" works on its own.
        if (arguments.containsArgument("h"))
            return;

        if (Is.empty(this.argumentDefinition.getMandatories()))
            return;

        // Each mandatory entry is a group of alternatives, and the group passes when any one of
        // its keywords was given. For example, the group [-F, -D] with input "-D x" passes.
        for (List<String> mandatory : this.argumentDefinition.getMandatories()) {
            if (Is.empty(mandatory))
                continue;

            boolean satisfiable = isValid(mandatory);

            if (!satisfiable) {
                Tracer
                        .create()
                        .snapshot("ommited-argument(s)", mandatory)
                        .snapshot("input-arguments",
                                Plural.asList(this.getArguments().getArgs()))
                        .message(this.helper.message(
                                "one of the following argument(s) should be provided(mandatory) :"
                                        + mandatory).toCommandLineHelp())
                        .fire(new InvalidArgumentException());
            }
        }
        valid = true;
    }

    /**
     * A keyword satisfies the group when it is present and either standalone or holding a
     * non-empty value. The loop checks every keyword and does not stop at the first match;
     * continue only skips the value check.
     */
    private boolean isValid(List<String> mandatory) {
        String keyword = null;
        boolean satisfiable = false;
        for (String mandatoryKeyword : mandatory) {
            keyword = mandatoryKeyword;

            boolean standalone = this.argumentDefinition.getStandalones().contains(
                    mandatoryKeyword);

            if (contains(keyword)) {

                if (standalone) {
                    satisfiable = true;
                    continue;
                }

                if (Is.notEmpty(this.getArguments().findArgumentValue(mandatoryKeyword)))
                    satisfiable = true;
            }
        }
        return satisfiable;
    }
    
    /**
     * Walks the tokens left to right. A token without "-" becomes an unnamed value. Any other
     * token is resolved to an acronym and is either recorded as standalone or consumes the next
     * token as its value. Example: ["-f", "a.txt", "x"] with -f taking a value gives {-F: a.txt}
     * and the unnamed list [x].
     */
    private void applyArguments() {
        String[] args = this.getArguments().getArgs();
        
        for(int i = 0; i < args.length; ++i) {
            String arg = args[i];
            String keyword = arg;
            
            if (!keyword.startsWith("-")) {
                this.getArguments().unnamedValue(keyword);
                continue;
            }
            
            // Acronyms are matched case-insensitively. Any other token is looked up verbatim in
            // the long-keyword dictionary, so long forms are case-sensitive.
            if(this.argumentDefinition.getAcronymKeywords().contains(keyword.toUpperCase())) {
                /* used acronym keyword */
                keyword = keyword.toUpperCase();
            }else {
                /* used long keyword - convert to acronym */
                keyword = this.argumentDefinition.getAcronymDictionary().get(keyword);

                // For an unknown token the resolved keyword is null here. That null goes to
                // NotEmpty together with the help text and both lists of known keywords.
                NotEmpty
                .of("argument")
                .value(keyword)
                .snapshot("argument", arg)
                .snapshot("available-acronym-argument-keywords", this.argumentDefinition.getAcronymKeywords())
                .snapshot("available-long-argument-keywords", this.argumentDefinition.getAcronymDictionary().keySet())
                .messageOnInvalid(
                                this.helper.message("Unknown argument provided")
                                        .toCommandLineHelp()).validate();
            }
            
            // Standalone keywords get a fixed marker string as their value, so their value is
            // never empty for isValid or ifMatched.
            if (this.argumentDefinition.getStandalones().contains(keyword.toUpperCase())) {
                /* standalone keyword */
                this.getArguments().argument(keyword.toUpperCase(), 
                        "[--Standalone keyword arguement]");
            } else {
                /* keyword followed by its value */
                ++i;
                // The keyword that needs a value was the last token, so an
                // InvalidArgumentException carrying the help text is fired.
                if (i >= args.length) {
                    Tracer
                            .create()
                            .snapshot("argument", arg)
                            .snapshot("input-arguments", Plural.asList(args))
                            .message(this.helper.message(
                                    "A value should be provided for the argument : " + arg)
                                    .toCommandLineHelp())
                            .fire(new InvalidArgumentException());
                }
                String value = args[i];
                this.getArguments().argument(keyword.toUpperCase(), value);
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
        this.helper.lineDescrption(acronym, Plural.asList(standFor).toString(), description);
        return this;
    }

    public ConsoleCommand mandatories(String... args) {
        this.argumentDefinition.mandatories(args);
        return this;
    }

    /**
     * The key is upper-cased here and normalized again in Arguments, so "f", "F" and "-F" all
     * match.
     */
    public boolean contains(String acronymKeyword) {
        return this.getArguments().containsArgument(acronymKeyword.toUpperCase());
    }

    public String argument(String acronymKeyword) {
        return this.getArguments().findArgumentValue(acronymKeyword.toUpperCase());
    }
    
    /**
     * Adds the handler after any already queued ones and runs execute at once. One call therefore
     * validates, runs every pending handler (including -h), and then runs this one.
     */
    public ConsoleCommand execute(final Handleable<Arguments> hander) {
        this.runnables.add(new Runnable() {
            @Override
            public void run() {
                handle(hander);
            }
        });

        this.execute();
        return this;
    }
    
    public ConsoleCommand execute() {
        if(!this.validated)
            this.validate();
        
        if(Is.empty(this.runnables))
            return this;
        
        try {
            for(Runnable runnable : this.runnables) {
                runnable.run();
            }
            // Each handler runs once; a later execute runs only the handlers added after it.
            this.runnables.clear();
        }catch(AncientRuntimeException e) {
            e.snapshot("organized-arguments", arguments);
            throw e;
        }catch(Exception e) {
            Tracer
            .of(e)
            .snapshot("organized-arguments", this.arguments)
            .message(
                    this.helper.message(
                            "Exception occured as a result of executing command")
                            .toCommandLineHelp())
            .fire(new InvocationException());
            
        }
        return this;
    }
    
    public ConsoleCommand ifContains(final String keyword, final Handleable<Arguments> handler) {
        
        this.runnables.add(new Runnable() {
            @Override
            public void run() {
                // The keyword is normalized when the handler runs, which is after validate has
                // parsed the input.
                String assured = argumentDefinition
                .assurePrefix(keyword, "-").toUpperCase();
                
                if (contains(assured)) {
                    handle(handler);
                }
            }
        });
        
        return this;
    }
    
    public void handle(Handleable<Arguments> argumentsHandler) {
        argumentsHandler.handle(this.getArguments());
    }
    
    /**
     * Runs the handler only when the keyword is present and its value equals the given value
     * exactly, with case mattering. An absent or empty value skips it.
     */
    public ConsoleCommand ifMatched(final String argument, final String value, final Handleable<Arguments> handler) {
        this.runnables.add(new Runnable() {
            @Override
            public void run() {
                String keyword = argumentDefinition.assurePrefix(argument, "-").toUpperCase();
                if(!contains(keyword)) {
                    return;
                }
                
                String v = getArguments().findArgumentValue(keyword);
                
                if(Is.empty(v)) {
                    return;
                }
                
                if(v.equals(value)) {
                    handle(handler);
                }
            }
        });
        
        return this;
    }
    
    public ConsoleCommand keywordDescription(String keywordDescryption) {
        this.helper.setDescriptionHeader(keywordDescryption);
        return this;
    }
}
