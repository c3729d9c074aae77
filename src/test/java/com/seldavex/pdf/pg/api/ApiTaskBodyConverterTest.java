/*
 * Builds an ApiTaskBody with one job of each extra kind, converts it with ApiTaskBodyConverter,
 * and runs the resulting Task on a local gateway started by StandInGateway. The body method
 * assembles the jobs, and the stamp helper gives both stamp options their shared settings. The
 * test checks the unit count, then that the task and every one of its units end in SUCCESS.
 */
package com.seldavex.pdf.pg.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldavex.pdf.pg.StandInGateway;
import com.seldavex.pdf.pg.api.job.AttachmentJob;
import com.seldavex.pdf.pg.api.job.AttachmentJobOption;
import com.seldavex.pdf.pg.api.job.BookmarkJob;
import com.seldavex.pdf.pg.api.job.BookmarkJobOption;
import com.seldavex.pdf.pg.api.job.EncryptJob;
import com.seldavex.pdf.pg.api.job.EncryptJobOption;
import com.seldavex.pdf.pg.api.job.ExtractImageJob;
import com.seldavex.pdf.pg.api.job.ExtractImageJobOption;
import com.seldavex.pdf.pg.api.job.ExtractPageJob;
import com.seldavex.pdf.pg.api.job.ExtractPageJobOption;
import com.seldavex.pdf.pg.api.job.ExtractTextJob;
import com.seldavex.pdf.pg.api.job.ExtractTextJobOption;
import com.seldavex.pdf.pg.api.job.ImageStampJob;
import com.seldavex.pdf.pg.api.job.ImageStampJobOption;
import com.seldavex.pdf.pg.api.job.LetterStampJob;
import com.seldavex.pdf.pg.api.job.LetterStampJobOption;
import com.seldavex.pdf.pg.api.job.MergeJob;
import com.seldavex.pdf.pg.api.job.MergeJobOption;
import com.seldavex.pdf.pg.api.job.StampJobOption;
import com.seldavex.pdf.pg.io.HttpGatewayOptions;
import com.seldavex.pdf.pg.io.PdfGateways;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskStatus;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApiTaskBodyConverterTest {
	/**
	 * A fresh temporary directory per test holds the input, the secondary file and the output
	 * location.
	 */
	@TempDir
	Path dir;

	@Test
	void bodyWithEveryExtraJobBecomesATaskTheGatewayEnds() throws Exception {
		// Both are file URIs. other is reused as merge source, stamp image and attachment, so a
		// single extra file serves every job.
		URI input = Files.writeString(dir.resolve("in.docx"), "in").toUri();
		URI other = Files.writeString(dir.resolve("other.txt"), "other").toUri();
		Task task = ApiTaskBodyConverter.convert(body(input, other));

		// Expects three units more than there are ExtraJobType values. body builds nine jobs, so
		// the count holds only while the converter's units match that sum.
		assertEquals(ExtraJobType.values().length + 3, task.getUnits().size());
		try (StandInGateway stand = new StandInGateway()) {
			// A 100 ms polling period keeps the wait short. convert is expected to hand back the
			// task once the gateway reports it ended.
			PdfTask ended = PdfGateways.instance().create(HttpGatewayOptions.create("127.0.0.1", stand.port()).pollingPeriod(100)).convert(task);
			assertEquals(TaskStatus.SUCCESS, ended.getStatus());
			// The cast relies on convert returning the Task implementation here, since getUnits is
			// read from it.
			assertTrue(((Task) ended).getUnits().stream().allMatch(unit -> unit.getStatus() == TaskStatus.SUCCESS));
		}
	}

	/**
	 * Every option gets explicit values, with booleans mixed between true and false, so each field
	 * the converter reads is set.
	 */
	private ApiTaskBody body(URI input, URI other) {
		MergeJobOption mergeSource = new MergeJobOption();
		mergeSource.setMergeSrcUri(other);
		mergeSource.setPages("1");
		MergeJob merge = new MergeJob();
		// The merge job takes page 1 of other as its single source.
		merge.setOptions(Arrays.asList(mergeSource));

		EncryptJobOption encryptOption = new EncryptJobOption();
		encryptOption.setUserPassword("user");
		encryptOption.setOwnerPassword("owner");
		encryptOption.setAllowDegradedPrinting(false);
		encryptOption.setAllowPrinting(true);
		encryptOption.setAllowModifyContents(false);
		encryptOption.setAllowCopy(true);
		encryptOption.setAllowModifyAnnotations(false);
		encryptOption.setAllowFillIn(true);
		encryptOption.setAllowScreenReaders(true);
		encryptOption.setAllowAssembly(false);
		EncryptJob encrypt = new EncryptJob();
		encrypt.setOption(encryptOption);

		LetterStampJobOption letter = stamp(new LetterStampJobOption());
		letter.setText("draft");
		letter.setFontSize(12);
		letter.setRotation(45);
		letter.setColor("#ff0000");
		letter.setBold(true);
		letter.setItalic(false);
		letter.setFontName("Serif");
		LetterStampJob letterStamp = new LetterStampJob();
		letterStamp.setOptions(Arrays.asList(letter));

		ImageStampJobOption image = stamp(new ImageStampJobOption());
		image.setImageUri(other);
		image.setWidth(20.0);
		image.setHeight(10.0);
		ImageStampJob imageStamp = new ImageStampJob();
		imageStamp.setOptions(Arrays.asList(image));

		ExtractPageJobOption pages = new ExtractPageJobOption();
		pages.setPages("1-2");
		pages.setSplitPage(true);
		ExtractPageJob extractPage = new ExtractPageJob();
		extractPage.setOption(pages);

		ExtractTextJobOption text = new ExtractTextJobOption();
		text.setPages("1");
		text.setSplitPage(false);
		ExtractTextJob extractText = new ExtractTextJob();
		extractText.setOption(text);

		ExtractImageJobOption images = new ExtractImageJobOption();
		images.setImageType(ImageType.png);
		images.setIsMultiTiff(false);
		images.setPages("1");
		images.setScale(100);
		ExtractImageJob extractImage = new ExtractImageJob();
		extractImage.setOption(images);

		AttachmentJobOption file = new AttachmentJobOption();
		file.setFileUri(other);
		file.setxPos(10.0);
		file.setyPos(20.0);
		file.setPageNo(1);
		AttachmentJob attachment = new AttachmentJob();
		attachment.setOptions(Arrays.asList(file));

		// Node 2 names node 1 as its parent, giving a two-level bookmark tree: Start on page 1,
		// with Part on page 2 under it.
		BookmarkJobOption root = new BookmarkJobOption();
		root.setNode("1");
		root.setTitle("Start");
		root.setPageNo(1);
		BookmarkJobOption child = new BookmarkJobOption();
		child.setNode("2");
		child.setParentNode("1");
		child.setTitle("Part");
		child.setPageNo(2);
		BookmarkJob bookmark = new BookmarkJob();
		bookmark.setOptions(Arrays.asList(root, child));

		List<ExtraJob> jobs = Arrays.asList(merge, encrypt, letterStamp, imageStamp, extractPage, extractText, extractImage, attachment, bookmark);
		URI output = dir.resolve("out").toUri();
		return new ApiTaskBody() {
			public URI inputUri() {
				return input;
			}

			public URI outputUri() {
				return output;
			}

			public String taskName() {
				return "api-body";
			}

			public List<ExtraJob> extraJobs() {
				return jobs;
			}
		};
	}

	/**
	 * Applies the settings shared by letter and image stamps. It returns the same object typed as
	 * its subclass, so callers can go on setting subclass fields.
	 */
	private static <T extends StampJobOption> T stamp(T option) {
		option.setHorMargin(10);
		option.setVerMargin(10);
		option.setOpacity(0.5);
		option.setAlignment(Alignment.CENTER);
		option.setShowWhenDisplaying(true);
		option.setShowWhenPrinting(true);
		option.setPages("1");
		return option;
	}
}
