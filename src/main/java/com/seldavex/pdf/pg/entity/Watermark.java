/*
 * Job that gathers image and text watermarks into one WatermarkCollection and passes them to the
 * task unit as a single JSON argument. Watermarks are added through overloads that take a ready
 * object, a list, or the individual settings. The settings overloads first build an ImageWatermark
 * or TextWatermark, and every overload ends in the shared collection field. Nothing reaches
 * taskUnit until morph calls update, which runs the parent update, turns fault tolerance off and
 * serializes the whole collection with FormatUtils.toJson.
 */
package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

import java.util.List;

/**
 * Job that applies image and text watermarks.
 */
public class Watermark extends PdfJob<Watermark> {
  String target = "WATERMARK";
  String task = "APPLY";

  private String taskUnitDefName = "default-watermark";

  /**
   * Created together with the job and shared by every add method; its contents at the time update
   * runs are what get serialized.
   */
  WatermarkCollection watermarkCollection = WatermarkCollection.create();

  /**
   * Creates Watermark instance.
   */
  protected Watermark() {
    // Fixes the job name and command string; create is the public way to get an instance.
    name("Watermark");
    command("pdfioTaskUnitExecutor");
  }

  public static Watermark create() {
    return new Watermark();
  }

  public Watermark imageWatermark(int x, int y, double opacity, int align, int rotate,
      boolean allowView, boolean allowPrint, String range, double repeatWidth, double repeatHeight, String imagePath, double scale) {
    ImageWatermark imageWatermarkInputResource = ImageWatermark.create()
        .imagePath(imagePath).x(x).y(y).scale(scale).opacity(opacity).align(align).rotate(rotate)
        .allowView(allowView).allowPrint(allowPrint).range(range).repeatWidth(repeatWidth).repeatHeight(repeatHeight);

    return imageWatermark(imageWatermarkInputResource);
  }

  /**
   * Adds ImageWatermark.
   *
   * @param imageWatermarkInputResource ImageWatermarkInputResource
   * @return This object
   */
  public Watermark imageWatermark(ImageWatermark imageWatermarkInputResource) {
    watermarkCollection.imageWatermark(imageWatermarkInputResource);
    return this;
  }

  /**
   * There is no italic parameter, so watermarks built here keep italic null unless a TextWatermark
   * with italic set is passed in directly.
   */
  public Watermark textWatermark(int x, int y, double opacity, int align, int rotate,
      boolean allowView, boolean allowPrint, String range, double repeatWidth, double repeatHeight,
      String text, String fontName, String color, int size, boolean bold, String ocgName) {
    TextWatermark textWatermarkInputResource = TextWatermark.create()
        .x(x).y(y).opacity(opacity).align(align).rotate(rotate).allowView(allowView)
        .allowPrint(allowPrint).range(range).repeatWidth(repeatWidth).repeatHeight(repeatHeight)
        .text(text).fontName(fontName).color(color).size(size).bold(bold).ocgName(ocgName);

    return textWatermark(textWatermarkInputResource);
  }

  /**
   * Adds TextWatermark.
   *
   * @param textWatermarkInputResource textWatermarkInputResource
   * @return This object
   */
  public Watermark textWatermark(TextWatermark textWatermarkInputResource) {
    watermarkCollection.textWatermark(textWatermarkInputResource);
    return this;
  }

  @Override
  public TaskUnit morph() {
    update();
    return taskUnit;
  }

  @Override
  protected void update() {
    super.update();
    taskUnit.setFaultTolerant(false);
    // The collection is read when update runs, so watermarks added after a morph call appear only
    // if morph is called again.
    String irc = FormatUtils.toJson(watermarkCollection);
    taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
  }

  @Override
  public String getTask() {
    return task;
  }

  @Override
  public String getTarget() {
    return target;
  }

  @Override
  public String getTaskUnitDefName() {
    return taskUnitDefName;
  }

  public void setTaskUnitDefName(String taskUnitDefName) {
    this.taskUnitDefName = taskUnitDefName;
  }

  public Watermark imageWatermark(List<ImageWatermark> imageWatermarks) {
    watermarkCollection.imageWatermarks(imageWatermarks);
    return this;
  }

  public Watermark textWatermark(List<TextWatermark> textWatermarks) {
    watermarkCollection.textWatermarks(textWatermarks);
    return this;
  }

}
