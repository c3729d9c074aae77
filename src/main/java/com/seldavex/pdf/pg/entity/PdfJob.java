/*
 * Base of the chained PDF job builders: setters store input, output, options, args and dependants
 * and return the concrete subtype through self(). A subclass morph() then calls update(), which
 * copies that state into one TaskUnit as named arguments, adding the task, target and definition
 * name the subclass supplies. Every URI passes through fixUri, which can rewrite it by configured
 * regex rules. Dependants sit in a set governed by the name-based equals and hashCode,
 * getDependentTaskUnits morphs each one, and toSingleUnitTask wraps this job alone in a Task.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.env.Config;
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
import com.seldavex.pdf.pg.lang.TaskUnitRepresentable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * T is the concrete subclass, so the chained setters return that subtype and callers can keep
 * chaining its own methods.
 */
@SuppressWarnings("unchecked")
public abstract class PdfJob <T extends PdfJob> implements Dependent<PdfJob>, Morphable<TaskUnit>, TaskUnitRepresentable {

    private static final Logger logger = LoggerFactory.getLogger(PdfJob.class);
    /**
     * A HashSet, so membership goes through hashCode, which uses the name alone, and equals, which
     * also compares input and dependants.
     */
    HashSet<PdfJob> dependants = new HashSet<>();
    TaskStatus status;
    String password;
    String transferTo;
    /**
     * Only the primitive setter assigns it, so it is never null when getFaultTolerant unboxes it.
     */
    Boolean faultTolerant = false;
    protected TaskUnit taskUnit;
    String name;
    /**
     * Default executor; update() throws EssentialInfoOmittedException if this has been set to
     * null.
     */
    String command = "pdfioTaskUnitExecutor";
    URI input;
    String inputExtension;
    URI output;
    /**
     * The options all end up in one comma-joined "option" arg, while each args entry becomes an
     * arg of its own.
     */
    Map<String,String> options = new HashMap<>();
    Map<String,String> args = new HashMap<>();

    /**
     *  Pdf작업의 최상위 객체입니다. 써브클래스에서 명시적으로 생성됩니다.
     */
    public PdfJob() {
        // The name field is still null while this constructor runs, so the unit starts under the
        // simple class name; update() later sets its final name.
        assureTaskUnit();
    }

    /**
     * 서브클래스가 게터와 세터에서 자기자신을 리턴할 수 있게 해줍니다.
     * @return 자기자신을 가리킵니다.
     */
    protected final T self() {
        // The cast is unchecked and holds because each subclass here names itself as T.
        return (T) this;
    }

    /**
     * 작업의 입력URI를 정의합니다. 문자열 기반 파일 URI를 반드시 포함해야 합니다.
     * <p>예
     * <li>input("file://./inputFile.pdf");</li>
     *
     * @param uri 파일이 있는 문자열시스템 위치 - URI포맷
     * @return 자기자신 넘깁니다.
     */
    public T input(String uri) {
        this.input = fixUri(uri);
        return self();
    }

    /**
     * 작업의 입력URI를 정의합니다. 문자열 기반 파일 URI를 반드시 포함해야 합니다.
     * <p>예
     * <li>input("file://./inputFile.pdf");</li>
     *
     * @param uri 파일이 있는 문자열시스템 위치 - URI포맷
     * @return 자기자신 넘깁니다.
     */
    public T input(URI uri) {
        // The URI goes back to a string so the same correction rules apply to both overloads.
        this.input = fixUri(uri.toString());
        return self();
    }

    public T inputExtension(String inputExtension) {
        setInputExtension(inputExtension);
        return self();
    }

    public String getInputExtension() {
        return inputExtension;
    }

    public void setInputExtension(String inputExtension) {
        this.inputExtension = inputExtension;
    }

    /**
     * 설정 속성 com.seldavex.pdf.uri.correction 에 JSON으로 정의된 정규식-치환 쌍을 보고
     * 필요에따라 시스템 경로문자열을 바로잡습니다. 역슬래시를 슬래시로 바꾼 문자열에
     * 정규식이 맞으면 치환한 결과를 사용합니다.
     *
     * @param uriString 바로잡을 시스템 경로문자열
     * @return 바로잡은 URI객체
     */
    @Deprecated
    public static URI fixUri(String uriString) {
        String origin = uriString;
        String property = Config.getProperty("com.seldavex.pdf.uri.correction", "");
        if (Is.notEmpty(property)) {
            Pattern pattern;
            Matcher matcher;
            uriString = uriString.replace('\\', '/');
            JsonParser jsonParser = new JsonParser();
            JsonObject asJsonObject = jsonParser.parse(property).getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = asJsonObject.entrySet();
            // Every rule is tried on the normalised string, not on the previous rule's result, so
            // when several rules match, only the last match's rewrite is kept.
            for (Map.Entry<String, JsonElement> entry :entries) {
                String regex = entry.getKey();
                String replacement = entry.getValue().getAsString();
                pattern = Pattern.compile(regex);
                matcher = pattern.matcher(uriString);
                // Without any match, origin keeps the original string, backslashes included.
                if (matcher.find()) {
                    origin = uriString.replaceAll(regex, replacement);
                    logger.debug("Fixed URI {} -> {}", uriString, origin);
                }
            }
        }
        // URI.create throws IllegalArgumentException when the string is not a legal URI.
        return URI.create(origin);
    }

    /**
     * 작업 단위의 faultTolerant 설정값을 지정합니다.
     * @param faultTolerant faultTolerant 여부
     * @return 자기자신을 리턴합니다.
     */
    public T faultTolerant(boolean faultTolerant) {
        this.faultTolerant = faultTolerant;
        return self();
    }

    public boolean getFaultTolerant() {
        return this.faultTolerant;
    }
    /**
     * 이 작업에 대해 원하는 결과 파일이 생성되어야 할 간단한 경로와 파일명을 지정합니다.
     * @param uri URI포맷의 문자열
     * @return 자기자신을 리턴합니다.
     */
    public T output(String uri) {
        this.output = fixUri(uri);
        return self();
    }
    /**
     * 이 작업에 대해 원하는 결과 파일이 생성되어야 할 간단한 경로와 파일명을 지정합니다.
     * @param uri URI객체
     * @return 자기자신을 리턴합니다.
     */
    public T output(URI uri) {
        this.output = fixUri(uri.toString());
        return self();
    }

    /**
     * 입력 문서의 URI를 얻어옵니다.
     * @return pdf파일의 URI
     */
    public URI getInput() {
        return input;
    }

    /**
     * Pdf작업의 이름을 리턴합니다.
     * 사용자가 작업의 이름을 정의하지 않으면 Simple Class Name을 리턴합니다.
     * @return 작업의 이름
     */
    public String getName() {
        // This fallback is also the value that hashCode and equals compare.
        return name == null ? this.getClass().getSimpleName() : name;
    }

    /**
     * 작업의 이름을 지정합니다.
     * @param name 작업의 이름
     * @return 자기자신을 리턴합니다.
     */
    public T name(String name) {
        this.name = name;
        return self();
    }

    public T option(String key, String value) {
        // A later call with the same key overwrites the earlier value.
        this.options.put(key, value);
        return self();
    }

    public T options(Map<String, String> options) {
        this.options.putAll(options);
        return self();
    }

    public String getCommand(){
        return command;
    }

    public T command(String command){
        this.command = command;
        return self();
    }

    public T password(String password) {
        this.password = password;
        return self();
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void dependsOn(PdfJob... dependents) {
        // Jobs that are equal by name, input and dependants collapse into a single entry in the
        // set.
        this.dependants.addAll(Arrays.asList(dependents));
    }

    public boolean hasDependant(PdfJob job){
        return dependants.contains(job);
    }

    public Collection<PdfJob> getDependants(){
        // Returns the set itself, so changes made through it alter this job's dependants.
        return dependants;
    }

    public T status(TaskStatus status) {
        this.status = status;
        return self();
    }

    public T arg(String key, String value){
        args.put(key,value);
        return self();
    }

    public T args(Map<String,String> args){
        this.args.putAll(args);
        return self();
    }

    public Map<String,String> getArgs() {
        return args;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public T transferTo(String uriToTransfer) {
        // Only the corrected string form is kept, and that is what update() sends.
        this.transferTo = fixUri(uriToTransfer).toString();
        return self();
    }

    public String getTransferTo() {
        return transferTo;
    }

    public abstract String getTask();

    public abstract String getTarget();

    public abstract String getTaskUnitDefName();

    /**
     * Creates the unit only once, so every later update works on the same unit object.
     */
    protected void assureTaskUnit(){
        if(taskUnit == null){
            taskUnit = TaskUnit.of(getName());
        }
    }

    /**
     * Subclasses override this and call it: PdfResize adds its options before the call so they get
     * formatted, and the others add their operation and fault tolerance after it.
     */
    protected void update() {
        assureTaskUnit();
        if (getCommand() == null) {
            throw new EssentialInfoOmittedException("Command name is not optional.please set command name.");
        }
        // For example, an unnamed PdfResize's unit gets "TRANSFORM_PAGE[PdfResize]". The job keeps
        // its name, so equals and hashCode, and its place in a dependants set, stay as they were.
        this.taskUnit.setName(name != null ? name : getTask() + "_" + getTarget() + "[" + this.getClass().getSimpleName() + "]");
        // An empty task, target or definition name is left out rather than sent.
        if (Is.notEmpty(getTask())) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("task", getTask()));
        }
        if (Is.notEmpty(getTarget())) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("target", getTarget()));
        }
        if (Is.notEmpty(getTaskUnitDefName())) {
            this.taskUnit.setTaskUnitDefName(getTaskUnitDefName());
        }
        if (input != null) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("input", input.toString()));
        }
        if (output != null) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("output", output.toString()));
        }

        // With options {dpi=150, gray=true} this yields "dpi=150,gray=true" in the map's iteration
        // order; with no options, format returns null, and the size check keeps that null out of
        // the unit.
        String replacedOption = format(options);
        if (options.size() > 0) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("option", replacedOption));
        }
        if (transferTo != null) {
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("transferTo", transferTo));
        }
        if(Is.notEmpty(password)){
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("password", password));
        }
        if(Is.notEmpty(this.getInputExtension())){
            this.taskUnit.addTaskUnitArg(TaskUnitArg.of("inputExtension", inputExtension));
        }
        // Command and fault tolerance are copied on every update, so the latest values set on the
        // job win, unless a subclass overrides them afterwards.
        this.taskUnit.setCommand(this.getCommand());
        this.taskUnit.setFaultTolerant(this.faultTolerant);
        // Free-form args go last, and entries whose key or value is empty are skipped.
        Set<Map.Entry<String, String>> entrySet = args.entrySet();
        for(Map.Entry<String,String> entry : entrySet){
            String key = entry.getKey();
            String value = entry.getValue();
            if(All.isNotEmpty(key,value)){
                this.taskUnit.addTaskUnitArg(TaskUnitArg.of(key,value));
            }
        }
    }

    private String format(Map<String, String> options) {
        if(options == null || options.size() == 0){
            return null;
        }
        StringBuilder result = new StringBuilder();
        Set<Map.Entry<String, String>> entries = options.entrySet();
        for(Map.Entry<String,String> entry : entries){
            result.append(entry.getKey()).append("=").append(entry.getValue()).append(",");
        }
        // The map is non-empty here, so the builder always ends with a comma to drop.
        result.deleteCharAt(result.length()-1);
        return result.toString();
    }

    public static String pdfDateFormat(long date) {
        return pdfDateFormat(new Date(date));
    }

    public static String pdfDateFormat(Date date) {
        // The quoted literal D: becomes the prefix, and Z yields a four-digit offset such as
        // +0900.
        SimpleDateFormat sdf = new SimpleDateFormat("'D':yyyyMMddHHmmssZ");
        String formated = sdf.format(date);
        // Splits off the last two offset digits and quotes them, so an offset of +0900 ends the
        // string as +09'00'.
        return formated.substring(0, formated.length() - 2) + "'" + formated.substring(formated.length() - 2, formated.length()) + "'";
    }

    public List<TaskUnit> getDependentTaskUnits() {
        List<TaskUnit> result = new ArrayList<>();
        Collection<PdfJob> dependants = this.dependants;
        // Calling morph on a dependant runs that dependant's update() on its own task unit.
        for(PdfJob<?> morpher : dependants){
            result.add(morpher.morph());
        }
        return result;
    }

    @Override
    public boolean equals(Object another){
        if(another instanceof PdfJob){
            PdfJob anotherJob = (PdfJob) another;
            String anotherJobName = anotherJob.getName();
            // Name and input are checked first, and only jobs that agree on both go on to compare
            // their dependants.
            if (All.isEqualPairs(anotherJobName, getName(), this.input, anotherJob.input)) {
                Collection anotherDependants = anotherJob.getDependants();
                Collection<PdfJob> thisDependants = this.getDependants();
                if(anotherDependants == null && thisDependants == null){
                    return true;
                }
                if(anotherDependants == null || thisDependants == null){
                    return false;
                }
                return All.isEqualPairs(this.input, anotherJob.input, anotherDependants, thisDependants);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // getName already falls back to the class name, so the hash is always taken from a
        // non-null name and agrees with equals.
        return (null == this.getName() ? this.getClass().getSimpleName() : this.getName()).hashCode();
    }

    @Override
    public String toString() {
        // The dependants and dependentTaskUnits entries are excluded from the description.
        return ReflectionUtils.describeInstance(this, true, "dependants", "dependentTaskUnits");
    }

    public Task toSingleUnitTask(){
        // The task is named after this job and holds this job as its only step.
        TaskBuilder builder = new TaskBuilder(this.getName());
        return builder.next(this).build();
    }
}
