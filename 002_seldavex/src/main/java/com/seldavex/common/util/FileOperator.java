/*
 * Reads one file, fixed at construction, fully into bytes or into a UTF-8 string through Commons
 * IO. Each read is wrapped in the `preProcess` and `postProcess` hooks inherited from
 * `BasePointCutSupportable`. `postProcess` runs only when the read succeeds, and an `IOException`
 * is logged and turned into a null result.
 */
package com.seldavex.common.util;

import com.seldavex.common.lang.BasePointCutSupportable;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileOperator extends BasePointCutSupportable<File> {

    private static final Logger logger = LoggerFactory.getLogger(FileOperator.class);

    private File file;

    public void init() {
    }

    public FileOperator(File file) {
        this.file = file;
    }

    public byte[] toByteArray() {
        try {
            preProcess(file);
            byte[] result = org.apache.commons.io.FileUtils.readFileToByteArray(file);
            postProcess(file);
            return result;
        } catch (IOException e) {
            logger.warn("exception occured", e);
            return null;
        }
    }

    @Override
    public String toString() {
        // Overrides `toString` to return the file's full contents decoded as UTF-8, not a
        // description of the object.
        try {
            preProcess(file);
            String result = org.apache.commons.io.FileUtils.readFileToString(file, "utf-8");
            postProcess(file);
            return result;
        } catch (IOException e) {
            logger.warn("exception occured", e);
            return null;
        }
    }
}
