/*
 * Converts between a URI string and a set of database blob settings: JDBC URL, JDBC parameters,
 * credentials, driver class, SQL text with its parameters, resource name and pool size. The
 * constructor parses a string in one of two forms: a '?' query split on '&' with URI-decoded
 * values, or, when there is no '?' query, a ';' query whose values are taken as written. In both
 * forms the named settings are removed from the parameter map first, and whatever keys remain
 * become the JDBC parameters. toUriString always writes the '?' form, so its output is parsed back
 * through the decoding branch.
 */
package com.seldavex.common.util.persistent;

import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.MalformedParameterException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.format.Jsonizable;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.IfAny;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.UriUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Equality and hashing use only the JDBC URL, user id, password, driver class, SQL and SQL
 * parameters; two instances that differ in JDBC parameters, resource name, pool size or the
 * password flag compare equal.
 */
public class DbBlobUri implements Serializable, Jsonizable {

  static final Logger logger = LoggerFactory.getLogger(DbBlobUri.class);
  
  int connectionPoolSize;
  String jdbcUrl;
  String userId;
  String password;
  /**
   * Defaults to true; parsing only changes it when a non-empty plainPassword value is present.
   */
  boolean plainPassword = true;
  String driverClassName;
  String sql;

  static final String QUERY_START_DELIMITER = "?";
  static final String QUERY_PARAM_DELIMITER = "&";

  /**
   * Field initializers run before the constructor body, so DbBlobUri(String) always parses with
   * ';'; changing these setters affects later poolingId output, not a parse already done.
   */
  String jdbcQueryParamDelimiter = ";";
  String jdbcQueryStartDelimiter = ";";

  /**
   * Appended to, never replaced, by sqlParams(...), so values accumulate across calls.
   */
  List<String> sqlParams = new ArrayList<String>();
  Map<String, String> jdbcParams = new HashMap<String, String>() {};

  String resourceName;

  public DbBlobUri(String uri) {
    parse(uri);
  }
  public DbBlobUri() {
  }

  public static DbBlobUri create() {
    return new DbBlobUri();
  }
  
  public static DbBlobUri of(URI uri) {
    return new DbBlobUri(uri.toString());
  }

  public static DbBlobUri of(String uri) {
    return new DbBlobUri(uri);
  }

  /**
   * Built from the bare jdbcUrl; the JDBC parameters, SQL and resource name are not carried into
   * the returned properties.
   */
  public JdbcProperties getJdbcProperties() {
    return new JdbcProperties(jdbcUrl, driverClassName, userId, password, plainPassword, connectionPoolSize);
  }

  private void parse(String uriString) {
    try {
      String query = extractQuery(uriString, QUERY_START_DELIMITER);
      // A string with no '?', or with nothing after its first '?', goes to the ';' parser.
      if (Is.empty(query)) {
        // no '?' query: parse with the jdbc delimiters, values are not uri-encoded
        parseUnencodedUri(uriString);
      } else {
        // '?' query: values are uri-encoded
        Map<String, List<String>> params = toMap(query);
        validateParams(params);

        String userId = null;
        userId = removeAndGetFirst(params, userId);

        // Each named key is removed before the JDBC parameters are collected, so none of them
        // leaks into jdbcParams; for repeated keys only the first value is kept.
        setUserId(removeAndGetFirst(params, "userId"));
        setPassword(removeAndGetFirst(params, "password"));
        setResourceName(removeAndGetFirst(params, "resourceName"));
        setDriverClassName(removeAndGetFirst(params, "driverClassName"));
        setSql(removeAndGetFirst(params, "sql"));
        setConnectionPoolSize(removeAndGetFirst(params, "connectionPoolSize"));

        String plainPasswordConfig = removeAndGetFirst(params, "plainPassword");
        if (Is.notEmpty(plainPasswordConfig)) {
          setPlainPassword(Boolean.valueOf(plainPasswordConfig));
        }

        // Unlike the single-valued keys, every sqlParams value is kept, in query order.
        sqlParams(params.containsKey("sqlParams")? params.remove("sqlParams"): new ArrayList<>());

        setJdbcUrl(extractJdbcUrl(uriString, params, QUERY_START_DELIMITER));
        setJdbcParams(flattenListValues(params));
      }

    } catch (IllegalArgumentException e) {
      Throwable cause = e.getCause();
      if (cause instanceof URISyntaxException) {
      }
      throw e;
    }
  }

  private void parseUnencodedUri(String uriString) {
    // Example: "jdbc:h2:mem:x;sql=select 1;driverClassName=org.h2.Driver" splits at the first ';',
    // so jdbcUrl becomes "jdbc:h2:mem:x" and the values are used without decoding.
    String query = extractQuery(uriString, jdbcQueryStartDelimiter);

    Map<String, List<String>> params = toMap(query, jdbcQueryParamDelimiter, false);
    validateParams(params);

    String userId = null;
    userId = removeAndGetFirst(params, userId);

    setUserId(removeAndGetFirst(params, "userId"));
    setPassword(removeAndGetFirst(params, "password"));
    setResourceName(removeAndGetFirst(params, "resourceName"));
    setDriverClassName(removeAndGetFirst(params, "driverClassName"));
    setSql(removeAndGetFirst(params, "sql"));
    setConnectionPoolSize(removeAndGetFirst(params, "connectionPoolSize"));

    String plainPasswordConfig = removeAndGetFirst(params, "plainPassword");
    if (Is.notEmpty(plainPasswordConfig)) {
      setPlainPassword(Boolean.valueOf(plainPasswordConfig));
    }

    sqlParams(params.containsKey("sqlParams")? params.remove("sqlParams"): new HashSet<>());

    setJdbcUrl(extractJdbcUrl(uriString, params, jdbcQueryStartDelimiter));
    setJdbcParams(flattenListValues(params));
  }
  
  
  
  /**
   * Keeps the first value of each key and drops keys whose first value is empty.
   */
  private Map<String, String> flattenListValues(Map<String, List<String>> params) {
    Map<String, String> result = new HashMap<>();
    Set<String> keys = params.keySet();
    for (String key : keys) {
      List<String> values = params.get(key);
      if(Is.notEmpty(values)) {
        String value = values.get(0);
        if(Is.notEmpty(value)) {
          result.put(key, value);
        }
      }
    }
    return result;
  }
  
  /**
   * Removes the key even when it has no values, so the caller's map shrinks as settings are
   * claimed.
   */
  private String removeAndGetFirst(Map<String, List<String>> params, String key) {
    List<String> values = params.remove(key);
    
    String value = null;
    if(Is.notEmpty(values)) {
      value = values.get(0);
    }
    return value;
  }

  /**
   * Returns the text after the first occurrence of the delimiter, or an empty string when it does
   * not occur.
   */
  private String extractQuery(String uriString, String queryStartDelimiter) {
    int queryStartIndex = uriString.indexOf(queryStartDelimiter); 
    if(queryStartIndex < 0)
      return "";
    return uriString.substring(queryStartIndex + 1);
  }


  /**
   * Hands an EssentialInfoOmittedException to fire when sql or driverClassName has no values,
   * before any setting is assigned.
   */
  private void validateParams(Map<String, List<String>> params) {
    IfAny.isEmpty(params.get("sql"), params.get("driverClassName"))
      .snapshot("parameters", params)
      .message("All of Sql, DriverClassName should be provided")
      .fire(new EssentialInfoOmittedException());
  }

  private Map<String, List<String>> toMap(String query) {
    return toMap(query, QUERY_PARAM_DELIMITER, true);
  }

  /**
   * Returns an empty map when the split yields nothing, which then fails the sql and
   * driverClassName check.
   */
  private Map<String, List<String>> toMap(String query, String queryParamDelimiter, boolean decode) {
    Map<String, List<String>> result = new HashMap<>();

    String split[] = StringUtils.split(query, queryParamDelimiter);
    if (split == null || split.length == 0)
      return result;

    for (int i = 0; i < split.length; i++) { 
      parseStandardParam(result, split[i], decode);
    }

    return result;
  }

  /**
   * A piece without '=' or with an empty value is dropped; for example "flag" and "flag=" both add
   * nothing.
   */
  private void parseStandardParam(Map<String, List<String>> result, String param, boolean decode) {
    if(param.startsWith(QUERY_PARAM_DELIMITER)) {
      param = param.substring(1);
    }
    
    int equalsIndex = param.indexOf('=');
    String key = equalsIndex < 0 ? param : param.substring(0, equalsIndex);
    String value = equalsIndex < 0 ? null : param.substring(equalsIndex + 1);
    
    if(Is.empty(value))
      return;
    
    try {
      if(decode)
        value = UriUtils.decode(value);
    } catch (UnsupportedEncodingException e1) {
      // A decoding failure is only printed; the undecoded value is still stored.
      e1.printStackTrace();
    }
    
    // Repeated keys collect into one list in arrival order, which is what lets sqlParams carry
    // several values.
    List<String> valueList = result.get(key);
    if(Is.empty(valueList)) {
      valueList = new ArrayList<>();
      result.put(key, valueList);
    }
    
    valueList.add(value);
  }

  private String extractJdbcUrl(String uriString) {
    return extractJdbcUrl(uriString, new HashMap<String, List<String>>(), "?");
  }

  /**
   * Returns everything before the first delimiter; when the delimiter is absent it throws
   * MalformedParameterException carrying the input string.
   */
  public String extractJdbcUrl(String uriString, Map<String, List<String>> params, String jdbcQueryParamDelimiter) {
    int queryStartIndex = uriString.indexOf(jdbcQueryParamDelimiter);

    String baseUrl = null;
    if(queryStartIndex > -1) {
      baseUrl = uriString.substring(0, queryStartIndex);
      return baseUrl;
    }

    throw Tracer.create()
      .snapshot("uri-string", uriString)
      .message("Could not extract jdbc url from the given uri")
      .error(new MalformedParameterException());
  }

  public DbBlobUri plainPassword(boolean plainPassword) {
    setPlainPassword(plainPassword);
    return this;
  }

  public boolean isPlainPassword() {
    return plainPassword;
  }

  public void setPlainPassword(boolean plainPassword) {
    this.plainPassword = plainPassword;
  }

  public DbBlobUri jdbcUrl(String jdbcUrl) {
    setJdbcUrl(jdbcUrl);
    return this;
  }

  public DbBlobUri userId(String userId) {
    setUserId(userId);
    return this;
  }

  public DbBlobUri password(String password) {
    setPassword(password);
    return this;
  }

  public DbBlobUri driverClassName(String driverClassName) {
    setDriverClassName(driverClassName);
    return this;
  }

  public DbBlobUri sql(String sql) {
    setSql(sql);
    return this;
  }

  public DbBlobUri sqlParams(String... values) {
    return sqlParams(Arrays.asList(values));
  }

  /**
   * Adds to the current list instead of replacing it; use setSqlParams to replace.
   */
  public DbBlobUri sqlParams(Collection<String> values) {
    getSqlParams().addAll(values);
    return this;
  }

  public DbBlobUri jdbcQueryParamDelimiter(String queryParamDelimiter) {
    setJdbcQueryParamDelimiter(queryParamDelimiter);
    return this;
  }

  public DbBlobUri jdbcQueryStartDelimiter(String queryStartDelimiter) {
    setJdbcQueryStartDelimiter(queryStartDelimiter);
    return this;
  }

  /**
   * Writes into the live map returned by getJdbcParams, so a map passed to setJdbcParams is
   * changed too.
   */
  public DbBlobUri jdbcParam(String key, String value) {
    getJdbcParams().put(key, value);
    return this;
  }

  public DbBlobUri jdbcParams(Map<String, String> jdbcParams) {
    setJdbcParams(jdbcParams);
    return this;
  }

  /**
   * A null argument throws NullPointerException on the unboxing call.
   */
  public DbBlobUri connectionPoolSize(Integer connectionPoolSize) {
    setConnectionPoolSize(connectionPoolSize.intValue());
    return this;
  }

  public DbBlobUri resourceName(String name) {
    setResourceName(name);
    return this;
  }

  public String getResourceName() {
    return resourceName;
  }

  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }

  public int getConnectionPoolSize() {
    return connectionPoolSize;
  }

  /**
   * An empty value leaves the current size unchanged; a non-numeric value such as "ten" throws
   * NumberFormatException.
   */
  public void setConnectionPoolSize(String connectionPoolSize) {
    if(Is.empty(connectionPoolSize))
      return;
    this.connectionPoolSize = Integer.valueOf(connectionPoolSize);
  }

  public void setConnectionPoolSize(int connectionPoolSize) {
    this.connectionPoolSize = connectionPoolSize;
  }

  public String getJdbcQueryParamDelimiter() {
    return jdbcQueryParamDelimiter;
  }

  public void setJdbcQueryParamDelimiter(String jdbcQueryParamDelimiter) {
    this.jdbcQueryParamDelimiter = jdbcQueryParamDelimiter;
  }

  public String getJdbcQueryStartDelimiter() {
    return jdbcQueryStartDelimiter;
  }

  public void setJdbcQueryStartDelimiter(String jdbcQueryStartDelimiter) {
    this.jdbcQueryStartDelimiter = jdbcQueryStartDelimiter;
  }

  public Map<String, String> getJdbcParams() {
    return jdbcParams;
  }

  public void setJdbcParams(Map<String, String> jdbcParams) {
    this.jdbcParams = jdbcParams;
  }

  public List<String> getSqlParams() {
    return sqlParams;
  }

  public void setSqlParams(List<String> sqlParams) {
    this.sqlParams = sqlParams;
  }

  public String getJdbcUrl() {
    return jdbcUrl;
  }

  public void setJdbcUrl(String jdbcUrl) {
    this.jdbcUrl = jdbcUrl;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getDriverClassName() {
    return driverClassName;
  }

  public void setDriverClassName(String driverClassName) {
    this.driverClassName = driverClassName;
  }

  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }

  /**
   * Wraps any failure from URI.create, such as a space the encoder left in place, into
   * MalformedParameterException together with the instance description.
   */
  public URI toUri() {
    String uri = toUriString();
    try {
      return URI.create(uri);
    } catch (Throwable e) {
      throw Tracer.of(e)
        .snapshot("instance", ReflectionUtils.describeInstance(this))
        .snapshot("uri", uri)
        .message("Could not create URI")
        .error(new MalformedParameterException());
    }
  }

  /**
   * Starts with jdbcUrl, '?' and the JDBC parameters, then appends each non-empty named setting as
   * '&key=encoded value', one entry per SQL parameter.
   */
  public String toUriString() {
    try {
      StringBuilder result = new StringBuilder().append(buildJdbcUrl());

      StringBuilder query = new StringBuilder();
      if(Is.notEmpty(userId)) {
        query.append(QUERY_PARAM_DELIMITER).append("userId=").append(UriUtils.encode(userId));
      }

      if(Is.notEmpty(password)) {
        query.append(QUERY_PARAM_DELIMITER).append("password=").append(UriUtils.encode(password));
      }

      if(Is.notEmpty(resourceName)) {
        query.append(QUERY_PARAM_DELIMITER).append("resourceName=").append(UriUtils.encode(resourceName));
      }

      if(Is.notEmpty(driverClassName)) {
        query.append(QUERY_PARAM_DELIMITER).append("driverClassName=").append(UriUtils.encode(driverClassName));
      }

      if(Is.notEmpty(sql)) {
        query.append(QUERY_PARAM_DELIMITER).append("sql=").append(UriUtils.encode(sql));
      }

      if(Is.notEmpty(sqlParams)) {
        for (String param : sqlParams) {
          query.append(QUERY_PARAM_DELIMITER).append("sqlParams=").append(UriUtils.encode(param));  
        }
      }

      if(Is.notEmpty(connectionPoolSize)) {
        query.append(QUERY_PARAM_DELIMITER).append("connectionPoolSize=").append(connectionPoolSize);
      }

      // The flag is always written.
      query.append(QUERY_PARAM_DELIMITER).append("plainPassword=").append(plainPassword);

      return result.append(query).toString();
    } catch (Throwable e) {
      throw Tracer.of(e)
        .snapshot("instance", ReflectionUtils.describeInstance(this))
        .message("Could not generate uri string")
        .error(new MalformedParameterException());
    }
  }

  /**
   * JDBC parameters are joined with '&' after '?', matching the decoding branch of the parser
   * rather than the ';' form.
   */
  private String buildJdbcUrl() {
    String result = jdbcUrl + QUERY_START_DELIMITER + UriUtils.mapToQuery(jdbcParams, QUERY_PARAM_DELIMITER);
    return result;
  }
  
  /**
   * Keyed on URL, JDBC parameters and user id only, so instances that differ just in SQL or
   * password share the same id.
   */
  public String poolingId() {
    StringBuilder id = new StringBuilder(buildJdbcUrl());
    if(Is.notEmpty(userId)) {
      id.append(jdbcQueryParamDelimiter).append(userId);
    }
    
    return id.toString();
  }

  @Override
  public String toString() {
    return Jsonizer.create().toJson(this);
  }

  @Override
  public int hashCode() {
    return Objects.hash(getJdbcUrl(), getUserId(), getPassword(), getDriverClassName(), getSql(), getSqlParams());
  }

  @Override
  public boolean equals(Object obj) {
    if(obj instanceof DbBlobUri) {
      DbBlobUri another = (DbBlobUri) obj;
      boolean equals = All.isEqualPairs(
        true
        , getJdbcUrl(), another.getJdbcUrl()
        , getUserId(), another.getUserId()
        , getPassword(), another.getPassword()
        , getDriverClassName(), another.getDriverClassName()
        , getSql(), another.getSql()
        , getSqlParams(), another.getSqlParams()
      );
      
      // Mismatches are logged at debug level with both instance descriptions.
      if(!equals) {
        logger.debug("this: {}", ReflectionUtils.describeInstance(this));
        logger.debug("another: {}", ReflectionUtils.describeInstance(another));
      }
      return equals;
    }

    return false;
  }

  /**
   * Copies the connection settings only; sql, sqlParams, resourceName and jdbcParams keep their
   * current values.
   */
  public DbBlobUri jdbcProperties(JdbcProperties jdbcProperties) {
    setJdbcUrl(jdbcProperties.getJdbcUrl());
    setUserId(jdbcProperties.getUserId());
    setPassword(jdbcProperties.getPassword());
    setDriverClassName(jdbcProperties.getDriverClassName());
    setConnectionPoolSize(jdbcProperties.getConnectionPoolSize());
    setPlainPassword(jdbcProperties.isPlainPassword());
    
    return this;
  }

  public String toJson(boolean pretty) {
    
    // The two delimiter fields are named as arguments to both Jsonizer calls and are left out of
    // the JSON.
    return pretty? Jsonizer.create().toPrettyJson(this, "jdbcQueryParamDelimiter", "jdbcQueryStartDelimiter"): Jsonizer.create().toJson(this, "jdbcQueryParamDelimiter", "jdbcQueryStartDelimiter");
  }
}
