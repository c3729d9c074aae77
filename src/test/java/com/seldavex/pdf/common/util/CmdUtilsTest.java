/*
 * Covers two CmdUtils behaviours. A timeout whose unit setting is empty is taken as milliseconds,
 * both when converted and when running a command. resize scales a PNG with 16 bits per channel
 * into a JPEG of the requested size.
 */
package com.seldavex.pdf.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.seldavex.common.env.Config;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.commons.exec.CommandLine;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CmdUtilsTest {

	@Test
	void aTimeoutWithoutUnitIsInMilliseconds() {
		String key = "com.seldavex.pdf.common.util.cmdutils.default.timeout.unit";
		String shipped = Config.getProperty(key);
		try {
			// With an empty unit, 5000 passes through unchanged. Running true with that timeout
			// must then return exit code 0 rather than time out.
			Config.setProperty(key, "");
			assertEquals(5000, CmdUtils.convertTimeUnitToMilliSecond(5000));
			assertEquals(0, CmdUtils.execute(new CommandLine("true"), null, 5000));
		} finally {
			Config.setProperty(key, shipped);
		}
	}

	@Test
	void resizesA16BitPngIntoAJpeg(@TempDir Path dir) throws Exception {
		// Three unsigned-short sRGB channels with no alpha give a PNG with 16 bits per sample.
		// Below, its 8x8 raster must come out 4 wide and 2 high.
		ComponentColorModel rgb16 = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false, Transparency.OPAQUE, DataBuffer.TYPE_USHORT);
		ImageIO.write(new BufferedImage(rgb16, rgb16.createCompatibleWritableRaster(8, 8), false, null), "png", dir.resolve("in.png").toFile());

		CmdUtils.resize(dir.resolve("in.png").toString(), dir.resolve("out.jpg").toString(), 4, 2);

		BufferedImage out = ImageIO.read(dir.resolve("out.jpg").toFile());
		assertEquals(4, out.getWidth());
		assertEquals(2, out.getHeight());
	}
}
