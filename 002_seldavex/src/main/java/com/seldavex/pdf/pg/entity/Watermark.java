package com.seldavex.pdf.pg.entity;

import com.seldavex.common.util.FormatUtils;
import com.seldavex.pdf.pg.lang.TaskUnit;
import com.seldavex.pdf.pg.lang.TaskUnitArg;

/**
 * Applies every image and text watermark collected on this job. They travel together as one JSON
 * document.
 */
public class Watermark extends PdfJob<Watermark> {
	String target = "WATERMARK";
	String task = "APPLY";
	WatermarkCollection watermarkCollection;

	protected Watermark() {
		watermarkCollection = WatermarkCollection.create();
		name("Watermark");
		command("pdfioTaskUnitExecutor");
	}

	public static Watermark create() {
		return new Watermark();
	}

	/**
	 * image watermark를 추가한다.
	 *  
	 * @param x - 콘텐츠 x 좌표
	 * @param y - 콘텐츠 y 좌표
	 * @param opacity - 첨부 하려는 콘텐츠 투명도
	 * @param align - ALIGN 지정
	 * @param rotate - 회전 각도
	 * @param allowView - 콘텐츠 보이기 유무
	 * @param allowPrint - 콘텐츠 인쇄 유무
	 * @param range - 적용할 페이지 범위
	 * @param repeatWidth - 콘텐츠 x 방향 반복 설정
	 * @param repeatHeight - 콘텐츠 y 방향 반복 설정
	 * @param imagePath - 이미지 file path
	 * @param scale - 이미지 배율
	 * @return
	 */
	public Watermark imageWatermark(int x, int y, double opacity, int align, int rotate, boolean allowView,
			boolean allowPrint, String range, double repeatWidth, double repeatHeight, String imagePath, double scale) {
		// Each call appends another image watermark and never replaces earlier ones.
		ImageWatermark imageWatermarkInputResource = ImageWatermark.create().imagePath(imagePath).x(x).y(y).scale(scale)
				.opacity(opacity).align(align).rotate(rotate).allowView(allowView).allowPrint(allowPrint).range(range)
				.repeatWidth(repeatWidth).repeatHeight(repeatHeight);
		return imageWatermark(imageWatermarkInputResource);
	}

	public Watermark imageWatermark(ImageWatermark imageWatermarkInputResource) {
		this.watermarkCollection.imageWatermark(imageWatermarkInputResource);
		return this;
	}

	/**
	 * text watermark를 추가한다.
	 * 
	 * @param x - 콘텐츠 x 좌표
	 * @param y - 콘텐츠 y 좌표
	 * @param opacity - 첨부 하려는 콘텐츠 투명도
	 * @param align - ALIGN 지정
	 * @param rotate - 회전 각도
	 * @param allowView - 콘텐츠 보이기 유무
	 * @param allowPrint - 콘텐츠 인쇄 유무
	 * @param range - 적용할 페이지 범위
	 * @param repeatWidth - 콘텐츠 x 방향 반복 설정
	 * @param repeatHeight - 콘텐츠 y 방향 반복 설정
	 * @param text - 콘텐츠 text
	 * @param fontName - font name
	 * @param color - 색상
	 * @param size - 폰트 사이즈
	 * @param bold - 폰트 bold 여부
	 * @param ocgName - OCG 이름
	 * @return
	 */
	public Watermark textWatermark(int x, int y, double opacity, int align, int rotate, boolean allowView,
			boolean allowPrint, String range, double repeatWidth, double repeatHeight, String text, String fontName,
			String color, int size, boolean bold, String ocgName) {
		// Each call appends another text watermark. The size argument is the font size.
		TextWatermark textWatermarkInputResource = TextWatermark.create().x(x).y(y).opacity(opacity).align(align)
				.rotate(rotate).allowView(allowView).allowPrint(allowPrint).range(range).repeatWidth(repeatWidth)
				.repeatHeight(repeatHeight).text(text).fontName(fontName).color(color).size(size).bold(bold).ocgName(ocgName);
		return textWatermark(textWatermarkInputResource);
	}

	public Watermark textWatermark(TextWatermark textWatermarkInputResource) {
		this.watermarkCollection.textWatermark(textWatermarkInputResource);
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

		// Must follow super.update(), which sets the fault-tolerance flag from the field.
		taskUnit.setFaultTolerant(false);

		// The whole collection, both images and texts, is serialized as JSON under
		// "inputResourceContents".
		String irc = FormatUtils.toJson(this.watermarkCollection);
		taskUnit.addTaskUnitArg(TaskUnitArg.of("inputResourceContents", irc));
	}

	@Override
	public String getTask() {
		return this.task;
	}

	@Override
	public String getTarget() {
		return this.target;
	}

	private String taskUnitDefName = "default-watermark";

	@Override
	public String getTaskUnitDefName() {
		return this.taskUnitDefName;
	}

	public void setTaskUnitDefName(String taskUnitDefName) {
		this.taskUnitDefName = taskUnitDefName;
	}

}
