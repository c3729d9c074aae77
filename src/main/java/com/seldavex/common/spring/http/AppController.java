/*
 * Serves GET /app/version with a JSON object mapping each VersionSuppliable bean name to the
 * string its supply() returns. The injected Gson is used when the context defines one; otherwise
 * bindGson builds a plain one after injection.
 */
package com.seldavex.common.spring.http;

import com.seldavex.common.env.VersionSuppliable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.TreeMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/app")
public class AppController {
	@Autowired
	private Map<String, VersionSuppliable> suppliers;
	@Autowired(required=false)
	private Gson gson;

	@PostConstruct
	void bindGson() {
		if (null != gson) {
			return;
		}
		gson = new GsonBuilder().create();
	}
	
	@RequestMapping(value = "version", method = RequestMethod.GET, produces = "application/json;charset=utf-8")
	public @ResponseBody ResponseEntity<String> version() {
		// The TreeMap sorts keys, so the JSON lists bean names alphabetically, e.g. beans core and
		// api come out as api then core.
		Map<String, String> body = new TreeMap<String, String>();
		for (Map.Entry<String, VersionSuppliable> entry : suppliers.entrySet()) {
			body.put(entry.getKey(), entry.getValue().supply());
		}
		return new ResponseEntity<String>(gson.toJson(body), HttpStatus.OK);
	}
	
}
