package com.seldavex.common.util;

import com.seldavex.common.lang.BasePointCutSupportable;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @brief   파일 입출력에 최적화된 Utility 클래스
 * 
 * 본 클래스에서는 편의를 위한 여러 Method를 제공하는 일 외에도, PointCut Trigger(preProcess/postProcess)를 제공하여 부가적인 서비스를
 * 사전/후로 제공할 수 있도록 지원하고 있습니다.
 * 
 */
public class FileOperator extends BasePointCutSupportable<File>{
	private static final Logger logger = LoggerFactory
			.getLogger(FileOperator.class);
	private File file;

	public void init() {

	}
	
	public FileOperator(File file) {
		this.file = file;
	}

	/**
	 * @brief file to byte arrays.
	 * @return
	 */
	public byte[] toByteArray(){
		//pre-process
		try {
			// preProcess runs before the read, and postProcess runs only after a successful one.
			// An IOException skips postProcess, is logged, and the method returns null.
			preProcess(file);
			byte[] result = org.apache.commons.io.FileUtils.readFileToByteArray(file);
			postProcess(file);
			return result;
		} catch (IOException e) {
			logger.warn("exception occurred", e);
		}
		return null;
	}

	/**
	 * @brief   파일을 String으로 변환하기 위한 Method. (default charset : utf-8)
	 */
	@Override
	public String toString() {
		//pre-process
		try {
			// Because toString is overridden, any implicit string conversion reads the whole file
			// as UTF-8, including concatenation or logging this object.
			preProcess(file);
			String result = org.apache.commons.io.FileUtils.readFileToString(file, "utf-8");
			postProcess(file);
			return result;
		} catch (IOException e) {
			logger.warn("exception occurred", e);
		}
		return null;
	}
	
	
	
	
}
