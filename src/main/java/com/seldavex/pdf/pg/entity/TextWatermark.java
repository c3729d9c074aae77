/*
 * Text watermark description built fluently on the placement, opacity and range settings inherited
 * from WatermarkCommon. It adds the text itself and its font, size, colour, bold and italic style,
 * and layer name. Instances come only from create, because the constructor is private. Each setter
 * stores its value and returns this, and any field left unset stays null.
 */
package com.seldavex.pdf.pg.entity;

public class TextWatermark extends WatermarkCommon<TextWatermark> {
  String text;
  Integer size;
  String color;
  String fontName;
  String ocgName;
  Boolean italic;
  Boolean bold;

  private TextWatermark() {
  }

  public static TextWatermark create() {
    return new TextWatermark();
  }

  public TextWatermark text(String text) {
    this.text = text;
    return this;
  }

  public String getText() {
    return text;
  }

  /**
   * Takes a primitive int, so once size is set it cannot be put back to null through this method.
   */
  public TextWatermark size(int size) {
    this.size = size;
    return this;
  }

  public Integer getSize() {
    return size;
  }

  public TextWatermark color(String color) {
    this.color = color;
    return this;
  }

  public String getColor() {
    return color;
  }

  public TextWatermark fontName(String fontName) {
    this.fontName = fontName;
    return this;
  }

  public String getFontName() {
    return fontName;
  }

  public TextWatermark ocgName(String ocgName) {
    this.ocgName = ocgName;
    return this;
  }

  public String getOcgName() {
    return ocgName;
  }

  public TextWatermark bold(boolean bold) {
    this.bold = bold;
    return this;
  }

  public Boolean isBold() {
    return bold;
  }

  public TextWatermark italic(boolean italic) {
    this.italic = italic;
    return this;
  }

  public Boolean isItalic() {
    return italic;
  }
}
