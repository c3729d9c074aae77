/*
 * Job that sets up a text-extraction task and, optionally, the protocol, host, port and context
 * path used for it. The connection settings are stored by fluent setters that return this, and
 * become task-unit arguments only when morph runs. morph calls update, which first runs PdfJob's
 * update on the inherited taskUnit and then appends one named argument for each connection field
 * that Is.notEmpty accepts. morph then returns that taskUnit, and getCommand returns a fixed
 * command string.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.Is;
import com.seldavex.pdf.cmd.Targets;
import com.seldavex.pdf.cmd.Tasks;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

public class TextSense extends PdfJob<TextSense> {

  String task = "TEXT_SENSE";
  String target = "TEXT";
  String taskUnitDefName = "default-text-sense";

  String protocol;
  String hostname;
  Integer port;
  String contextPath;

  /**
   * Create TextSense task for the given input.
   *
   * @param inputUri InputUri.
   */
  public TextSense(String inputUri) {
    // Records the input URI through the inherited input method.
    input(inputUri);
  }

  /**
   * Create empty instance.
   */
  public TextSense() {
  }

  /**
   * Creates new TextSense instance.
   */
  public static TextSense create() {
    return new TextSense();
  }

  /**
   * Creates new TextSense instance.
   */
  public static TextSense of(String inputUri) {
    return new TextSense(inputUri);
  }

  @Override
  public String getTask() {
    return Tasks.EXTRACT.toString();
  }

  @Override
  public String getTarget() {
    return Targets.TEXT.toString();
  }

  @Override
  public String getTaskUnitDefName() {
    return taskUnitDefName;
  }

  @Override
  public TaskUnit morph() {
    // update has to run before returning, because the connection arguments are added to taskUnit
    // only there.
    update();
    return taskUnit;
  }

  @Override
  protected void update() {
    // The parent update runs before any connection argument is added.
    super.update();
    // Each argument is added only when its field passes Is.notEmpty. For example, with protocol
    // "https" and port 8080 set and hostname and contextPath left null, this method adds only the
    // protocol argument and a port argument of "8080".
    if (Is.notEmpty(protocol)) {
      taskUnit.addTaskUnitArg(TaskUnitArg.of("protocol", getProtocol()));
    }
    if (Is.notEmpty(hostname)) {
      taskUnit.addTaskUnitArg(TaskUnitArg.of("hostname", getHostname()));
    }
    if (Is.notEmpty(port)) {
      // The port is converted with toString so that it is passed as a string, like the other
      // values.
      taskUnit.addTaskUnitArg(TaskUnitArg.of("port", getPort().toString()));
    }
    if (Is.notEmpty(contextPath)) {
      // The argument key is hyphenated as context-path, unlike the field name.
      taskUnit.addTaskUnitArg(TaskUnitArg.of("context-path", getContextPath()));
    }
  }

  @Override
  public String getCommand() {
    return "textSenseExecutor";
  }

  /**
   * Set protocol attribute.
   *
   * @param protocol Protocol.
   */
  public TextSense protocol(String protocol) {
    // The fluent setters delegate to the plain setters and return this, so calls chain, as in
    // TextSense.of(uri).hostname(h).port(p).
    setProtocol(protocol);
    return this;
  }

  /**
   * Set hostname attribute.
   *
   * @param hostname Host Name.
   */
  public TextSense hostname(String hostname) {
    setHostname(hostname);
    return this;
  }

  /**
   * Set port attribute.
   *
   * @param port Port.
   */
  public TextSense port(Integer port) {
    setPort(port);
    return this;
  }

  /**
   * Set context path attribute.
   *
   * @param contextPath Context Path.
   */
  public TextSense contextPath(String contextPath) {
    setContextPath(contextPath);
    return this;
  }

  public String getProtocol() {
    return protocol;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public String getHostname() {
    return hostname;
  }

  public void setHostname(String hostname) {
    this.hostname = hostname;
  }

  public Integer getPort() {
    return port;
  }

  public void setPort(Integer port) {
    this.port = port;
  }

  public String getContextPath() {
    return contextPath;
  }

  public void setContextPath(String contextPath) {
    this.contextPath = contextPath;
  }
}
