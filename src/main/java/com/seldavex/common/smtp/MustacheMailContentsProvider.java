/*
 * Turns a mustache template and its data into a mail body by delegating to a
 * MustacheContentsProvider.
 */
package com.seldavex.common.smtp;

import com.seldavex.common.template.MustacheContentsProvider;

import java.util.Map;

/**
 * mustache 형식의 템플릿을 이용하는 메일 내용
 */
public class MustacheMailContentsProvider implements MailContentsProvider{
	
	private MustacheContentsProvider provider;
	
	public MustacheMailContentsProvider(Map<String, Object> data, String templateLocation) {
		// Data and template location are bound once, at construction.
		provider = new MustacheContentsProvider(data, templateLocation);
	}

	@Override
	public String contents() {
		// Each call invokes read() anew.
		return provider.read();
	}

}
