/*
 * Describes where a blob lives by naming a configuration key plus the values for the SQL
 * placeholders, and converts that description to and from a jdbcs URI. The fields are filled
 * either by the builder methods or by the URI constructor, which reads the raw query through parse
 * and apply. toUriString and toUri render the fields back into a URI. dbBlobUri reads the
 * configuration property named by the key, parses it as DbBlobUri JSON and hands over the
 * placeholder values, which is how DbBlobResourceProvider resolves a jdbcs URI.
 */
package com.seldavex.common.util.persistent;

import com.seldavex.common.Constants;
import com.seldavex.common.env.Config;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.FormatUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.UriUtils;
import com.seldavex.common.util.validation.NotEmpty;
import com.seldavex.common.util.validation.NotNull;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/************************************************************** 
 * blob를 담고있는 데이터베이스 접속 정보<br><br>	 	 	 	 	 
 * 형태 : jdbcs://blob?blobResourceKey=blobResource키(필수)&sqlParams=SQL파라미터값1&sqlParams=SQL파라미터값2......
 
 * @blobResourceKey : blob에 대한 접속 정보를 갖고있는 리소스 키
 * @sqlParams : SQL에 들어갈 파라미터값. ?에 순서대로 대응
 **************************************************************/
public class ConfiguredDbBlobUri implements Serializable {
	private static final long serialVersionUID = 1L;
	String blobResourceKey;
	/**
	 * Starts as an empty list rather than null, so the append methods and the rendering loop work
	 * on a new instance. setSqlParams and apply replace the list object itself.
	 */
	List<String> sqlParams = new ArrayList<String>();

	public ConfiguredDbBlobUri(String blobResourceKey) {
		setBlobResourceKey(blobResourceKey);
	}
	
	public ConfiguredDbBlobUri(URI indicator) {
		parse(indicator);
	}

	public ConfiguredDbBlobUri() {

	}

	public static ConfiguredDbBlobUri create() {
		return new ConfiguredDbBlobUri();
	}
	
	public static ConfiguredDbBlobUri of(String blobResourceKey) {
		return new ConfiguredDbBlobUri(blobResourceKey);
	}
	
	public static ConfiguredDbBlobUri of(URI indicator) {
		return new ConfiguredDbBlobUri(indicator);
	}
	
	public ConfiguredDbBlobUri blobResourceKey(String blobResourceKey) {
		this.setBlobResourceKey(blobResourceKey);
		return this;
	}

	/**
	 * Appends to the current list instead of replacing it, so chained calls accumulate:
	 * sqlParams("a").sqlParam("b") yields [a, b] in placeholder order.
	 */
	public ConfiguredDbBlobUri sqlParams(Collection<String> sqlParams) {
		this.addSqlParams(sqlParams);
		return this;
	}
	
	public ConfiguredDbBlobUri sqlParams(String... sqlParams) {
		this.sqlParams(Arrays.asList(sqlParams));
		return this;
	}
	
	public ConfiguredDbBlobUri sqlParam(String sqlParam) {
		this.addSqlParam(sqlParam);
		return this;
	}
	

	private void addSqlParams(Collection<String> sqlParams) {
		this.getSqlParams().addAll(sqlParams);
	}

	private void addSqlParam(String sqlParam) {
		this.getSqlParams().add(sqlParam);
	}

	public String getBlobResourceKey() {
		return blobResourceKey;
	}

	public void setBlobResourceKey(String blobResourceKey) {
		this.blobResourceKey = blobResourceKey;
	}

	public List<String> getSqlParams() {
		return sqlParams;
	}

	public void setSqlParams(List<String> sqlParams) {
		this.sqlParams = sqlParams;
	}

	public String toUriString() {
		try {
			StringBuilder result = new StringBuilder().append(buildSecureUri());
			StringBuilder query = new StringBuilder();

			NotEmpty.of("blobResourceKey").value(blobResourceKey).snapshot("sqlParams", sqlParams)
					.messageOnInvalid("Can not generate SequreDbBlobUri without blobResourceKey").validate();

			if (Is.notEmpty(blobResourceKey)) {
				query.append("blobResourceKey=").append(UriUtils.encode(blobResourceKey));
			}
			
			if (Is.notEmpty(sqlParams)) {
				for (String param : sqlParams) {
					query.append("&").append("sqlParams=").append(UriUtils.encode(param));
				}
			}

			return result.append(query).toString();
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("instance", ReflectionUtils.describeInstance(this))
					.message("Could not generate uri string").error(new MalformedParameterException());
		}
	}

	private String buildSecureUri() {
		return "jdbcs://blob?";
	}

	/**
	 * The string is built outside the try, so its own failure keeps its message; only a URI.create
	 * failure is wrapped here, with the rendered string attached.
	 */
	public URI toUri() {
		String uri = this.toUriString();
		try {
			return URI.create(uri);
		} catch (Throwable e) {
			throw Tracer.of(e).snapshot("instance", ReflectionUtils.describeInstance(this)).snapshot("uri", uri)
					.message("Could not create URI").error(new MalformedParameterException());
		}
	}

	/**
	 * Only a jdbcs scheme, in any letter case, fills the fields; any other scheme leaves the key
	 * null and the list empty. The raw, still-encoded query goes to apply, which passes a UTF-8
	 * charset to urlQueryToMap.
	 */
	private void parse(URI indicator) {

		NotNull.of("uri").value(indicator).messageOnInvalid("Could not parse uri because it's null").validate();

		String scheme = indicator.getScheme();

		if (scheme.equalsIgnoreCase("jdbcs")) {
			String query = indicator.getRawQuery();
			this.apply(query);
		}

	}

	private void apply(String query) {
		Map<String, List<String>> map = FormatUtils.urlQueryToMap(query, true, "utf-8");

		// A repeated blobResourceKey keeps only its first value; a missing one sets the key to
		// null.
		this.setBlobResourceKey(getParameter(map,"blobResourceKey"));
		// sqlParams is optional in the query; keep an empty list when absent
		List<String> params = map.get("sqlParams");
		this.setSqlParams(params == null ? new ArrayList<String>() : params);
	}

	private String getParameter(Map<String, List<String>> map, String key) {
		List<String> result = map.get(key);
		if (Is.notEmpty(result))
			return map.get(key).get(0);
		return null;
	}
	
	/**
	 * Any other type, including null, is unequal. When two instances differ and debug logging is
	 * on, both are described in the log.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ConfiguredDbBlobUri) {
			ConfiguredDbBlobUri another = (ConfiguredDbBlobUri) obj;
			boolean equals = All.isEqualPairs(true, getBlobResourceKey(), another.getBlobResourceKey())
					&& All.isEqualPairs(getSqlParams(), another.getSqlParams());
			if (!equals && Constants.log().isDebugEnabled()) {
				Constants.log().debug("this: {}, another: {}", ReflectionUtils.describeInstance(this),
						ReflectionUtils
						.describeInstance(another));
			}
			return equals;
		}
		return false;
	}
	
	@Override
	public String toString() {
		return Jsonizer.create().toJson(this);
	}

	/**
	 * An empty property fails validation, and JSON that does not parse is traced as a
	 * MalformedParameterException. The SQL, driver and credentials therefore come from
	 * configuration, while the placeholder values come from this instance's list, which is set on
	 * the result at the end.
	 */
	public DbBlobUri dbBlobUri() {
		String dbBlobUriJson = Config.getProperty(this.blobResourceKey);

		NotEmpty.of("blobResourceKey").value(dbBlobUriJson).snapshot("blobResourceKey",blobResourceKey)
				.messageOnInvalid("No blob configuration for given blobResourceKey."
						+ "Please check configuration with given blobResourceKey")
				.validate();
		DbBlobUri dbBlobUri = null;
		
		try {
			dbBlobUri = FormatUtils.fromJson(dbBlobUriJson, DbBlobUri.class);
			
		} catch (Throwable e) {
			Tracer.of(e).snapshots("blobResourceKey",blobResourceKey, "configuration",dbBlobUriJson)
			.message("Could not create instance from the configuration. "
					+ "Please check json syntax of the configuration")
			.fire(new MalformedParameterException());
		}
		
		dbBlobUri.setSqlParams(getSqlParams());

		return dbBlobUri;
		
	}

}
