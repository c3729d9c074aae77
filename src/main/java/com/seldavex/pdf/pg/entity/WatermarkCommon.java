/*
 * Shared base for watermark descriptions, holding placement, rotation, opacity, visibility, page
 * range and tiling settings. The self-referential type parameter lets each fluent setter cast this
 * to the subclass type and return it. That keeps subclass methods available in chains such as
 * TextWatermark.create().x(10).text("A"), at the cost of unchecked casts. Every field is a wrapper
 * that starts null, except placeOverContent, which defaults to true.
 */
package com.seldavex.pdf.pg.entity;

public class WatermarkCommon<T extends WatermarkCommon> {
  Integer x;
  Integer y;
  Double opacity;
  Integer align;
  Integer rotate;
  Boolean allowView;
  Boolean allowPrint;
  String range;
  String toReplace;
  Double repeatWidth;
  Double repeatHeight;
  Boolean placeOverContent = true;

  /**
   * Each setter takes a primitive, so a field that has been set cannot be reset to null through
   * the fluent API.
   */
  public T x(int x) {
    this.x = x;
    return (T) this;
  }

  public Integer getX() {
    return x;
  }

  public T y(int y) {
    this.y = y;
    return (T) this;
  }

  public Integer getY() {
    return y;
  }

  public T placeOverContent(boolean placeOverContent) {
    this.placeOverContent = placeOverContent;
    return (T) this;
  }

  public Boolean getPlaceOverContent() {
    return placeOverContent;
  }

  public T opacity(double opacity) {
    this.opacity = opacity;
    return (T) this;
  }

  public Double getOpacity() {
    return opacity;
  }

  public T align(int align) {
    this.align = align;
    return (T) this;
  }

  public Integer getAlign() {
    return align;
  }

  public T rotate(int rotate) {
    this.rotate = rotate;
    return (T) this;
  }

  public Integer getRotate() {
    return rotate;
  }

  public T allowView(boolean allowView) {
    this.allowView = allowView;
    return (T) this;
  }

  public Boolean isAllowView() {
    return allowView;
  }

  public T allowPrint(boolean allowPrint) {
    this.allowPrint = allowPrint;
    return (T) this;
  }

  public Boolean isAllowPrint() {
    return allowPrint;
  }

  public T range(String range) {
    this.range = range;
    return (T) this;
  }

  public String getRange() {
    return range;
  }

  /**
   * Text in Page to be added a watermark.
   * @param toReplace  Text
   * @return WatermarkCommon
   */
  @Deprecated
  public T toReplace(String toReplace) {
    this.toReplace = toReplace;
    return (T) this;
  }

  @Deprecated
  public String getToReplace() {
    return toReplace;
  }

  public T repeatWidth(double repeatWidth) {
    this.repeatWidth = repeatWidth;
    return (T) this;
  }

  /**
   * Returns a primitive double, so repeatWidth must be set first, because a null field cannot be
   * unboxed; getRepeatHeight has the same precondition.
   */
  public double getRepeatWidth() {
    return repeatWidth;
  }

  public T repeatHeight(double repeatHeight) {
    this.repeatHeight = repeatHeight;
    return (T) this;
  }

  public double getRepeatHeight() {
    return repeatHeight;
  }
}
