package com.seldavex.pdf.cmd;

import com.seldavex.common.util.FileUtils;
import com.seldavex.pdf.common.PdfDocument;
import com.seldavex.pdf.common.cache.CacheControl;
import com.seldavex.pdf.common.err.PdfioException;
import com.seldavex.pdf.event.ResourceChangeEvent;
import com.seldavex.pdf.event.ResourceEvent;
import com.seldavex.pdf.event.ResourceEventDispatcher;
import com.seldavex.pdf.event.ResourceEventType;

import java.io.File;
import java.io.IOException;

/**
 * Pdfio의 성공 후속처리를 담당한다.
 * 1. 성공결과 파일에 대하여 자동으로 origin file에 rename.
 * 2. CacheControl을 통해 cache 무효화
 * 3. ResourceEvent의 전달
 */
public class DefaultSuccessListener implements CommandListener<Pdfio, PdfioErrorCode> {
	ResourceEventDispatcher dispatcher = ResourceEventDispatcher.getInstance();

	@Override
	public void onCommanded(Pdfio pdfio) {
		PdfioOptions options = pdfio.getCommandOptions();
		Task task = options.getTask();
		Target target = options.getTarget();
		// Only APPLY and TRANSFORM write over the source. Other tasks leave the source, caches and
		// listeners untouched.
		if (task.equals(Tasks.APPLY) || task.equals(Tasks.TRANSFORM)) {
			onSuccess(options, task, target);
		}
	}

	/**
	 * <pre>
	 * 	1. output을 source명으로 replace 한다.
	 * 	2. 관련 캐시를 삭제한다.
	 * 	3. 이벤트를 ResourceEventDispatcher에 수행한다.
	 * </pre>
	 * @param options
	 * @param task
	 * @param target
	 * @throws PdfioException
	 */
	private void onSuccess(PdfioOptions options, Task task, Target target) {
		PdfDocument pdf = options.getPdf();
		String output = options.getOutput();
		// Without an output there is nothing to move, so caches and events are skipped too.
		if (output == null) {
			return;
		}
		File out = new File(output);
		if (out.isFile()) {
			// A zero-byte output fails before the rename, so the source is never replaced by an
			// empty file.
			if (out.length() == 0) {
				PdfioException e = new PdfioException(pdf, PdfioErrorCode.UNKNOWN, options.toString());
				e.setDisplayMessage("Pdfio의 Output파일 사이즈가 0 입니다.");
				throw e;
			}
		}
		try {
			// The output takes the original input path. Caches are cleared and the event fired
			// only after this succeeds.
			FileUtils.rename(output, pdf.resource().getAbsolutePath());
		} catch (IOException e) {
			throw new PdfioException("파일처리 오류가 발견되었습니다.", e.getMessage(), e);
		}
		// cache control
		CacheControl cache = CacheControl.create(options);
		cache.clearCaches();
		// ResourceEvent
		ResourceEvent<PdfDocument> event = new ResourceChangeEvent<PdfDocument>(pdf, ResourceEventType.MODIFIED, target, task); 
		dispatcher.fireResourceEvent(event);
	}
}
