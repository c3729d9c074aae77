package com.seldavex.common.util.persistent;

import com.seldavex.common.Constants;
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

/**
 * <h3>Explanation of Uri pattern of communication with a database containing BLO in it.</h3>
 * <p>
 * At first, this uri will transmit information including database server address, and access rights. Secondly, it will transmit not only BLO,
 * but also the metadata which describes the BLO. Because of the nature of uri, metadata should be small and brief. Suppose it is in form of a
 * piece of text, likes map data structure.<br>
 * <code>jdbc:oracle:thin:@localhost:1521:orcl?driverClassName=oracle.jdbc.driver.OracleDriver
 *     &sql=select blo_column from blo_table where uid = ?
 *     &uid=12345678901234567890
 *
 * </code>
 * </p>
 */
public class DbBlobUri implements Serializable, Jsonizable {

  private static final long serialVersionUID = 1L;
  /**
   * Stays zero until set; parse leaves it unchanged when the connectionPoolSize key is absent or
   * empty.
   */
  int connectionPoolSize;

  String jdbcUrl;

  String userId;

  String password;

  /**
   * Does {@link #password} field contains raw password.
   */
  boolean plainPassword = true;

  String driverClassName;

  /**
   * SQL template which will fetch BLOB data from database as an InputStream.
   */
  String sql;

  static final String QUERY_START_DELIMITER = "?";

  static final String QUERY_PARAM_DELIMITER = "&";

  /**
   * Both delimiters are used only for the form without "?". Both default to ";", so everything
   * after the first ";" is read as parameters.
   */
  String jdbcQueryParamDelimiter = ";";

  String jdbcQueryStartDelimiter = ";";

  /** Order of substituting bind variables in SQL template. */
  List<String> sqlParams = new ArrayList<>();

  /**
   * Receives every query key left after the recognised keys are removed, keeping only the first
   * non-empty value of each.
   */
  Map<String, String> jdbcParams = new HashMap<>();

  /**
   * The name of resource. This could be server's hostname, service title or anything related to the resource, which describes who is responding
   * to the request.
   */
  String resourceName;

  public DbBlobUri(String uri) {
    parse(uri);
  }

  public DbBlobUri() {}

  public static DbBlobUri create() {
    return new DbBlobUri();
  }

  public static DbBlobUri of(URI uri) {
    return new DbBlobUri(uri.toString());
  }

  public static DbBlobUri of(String uri) {
    return new DbBlobUri(uri);
  }

  /** Creates JdbcProperties from the connection fields of this instance. */
  public JdbcProperties getJdbcProperties() {
    // Copies the current field values, so later changes to this instance are not seen by the
    // returned object.
    return new JdbcProperties(jdbcUrl, driverClassName, userId, password, plainPassword, connectionPoolSize);
  }



  /**
   * A "?" selects the encoded form, split on "&" and URI-decoded. Without a "?", the ";" form is
   * parsed and nothing is decoded.
   */
  private void parse(String uriString) {
    try {
      String query = extractQuery(uriString, QUERY_START_DELIMITER);
      if (Is.empty(query)) {
        parseUnencodedUri(uriString);
        return;
      }
      Map<String, List<String>> params = toMap(query);
      // Validation sees the raw map, before any key has been removed from it.
      validateParams(params);

      // set any property for which Uri spec should be followed.
      String userId = null;
      userId = removeAndGetFirst(params, userId);
      setUserId(removeAndGetFirst(params, "userId"));
      setPassword(removeAndGetFirst(params, "password"));
      setResourceName(removeAndGetFirst(params, "resourceName"));

      setDriverClassName(removeAndGetFirst(params, "driverClassName"));

      setSql(removeAndGetFirst(params, "sql"));

      setConnectionPoolSize(removeAndGetFirst(params, "connectionPoolSize"));

      plainPasswordFrom(params);

      // Repeated sqlParams keys arrive in query order, which is the bind order, and are appended
      // to the current list.
      sqlParams(params.containsKey("sqlParams") ? params.remove("sqlParams") : new ArrayList<>());

      // Every recognised key must be removed above this point, because whatever remains in params
      // becomes jdbcParams. Moving a removal below this line would leak that key into jdbcParams.
      setJdbcUrl(extractJdbcUrl(uriString, params, QUERY_START_DELIMITER));
      setJdbcParams(flattenListValues(params));
    } catch (IllegalArgumentException e) {
      Throwable cause = e.getCause();
      if (cause instanceof URISyntaxException) {
      }
      throw e;
    }

  }

  private void parseUnencodedUri(String uriString) {
    String query = extractQuery(uriString, jdbcQueryStartDelimiter);

    Map<String, List<String>> params = toMap(query, jdbcQueryParamDelimiter, false);
    validateParams(params);

    // set any property for which Uri spec should be followed.
    String userId = null;
    userId = removeAndGetFirst(params, userId);
    setUserId(removeAndGetFirst(params, "userId"));
    setPassword(removeAndGetFirst(params, "password"));
    setResourceName(removeAndGetFirst(params, "resourceName"));

    setDriverClassName(removeAndGetFirst(params, "driverClassName"));

    setSql(removeAndGetFirst(params, "sql"));
    setConnectionPoolSize(removeAndGetFirst(params, "connectionPoolSize"));

    plainPasswordFrom(params);

    sqlParams(params.containsKey("sqlParams") ? params.remove("sqlParams") : new HashSet<>());

    setJdbcUrl(extractJdbcUrl(uriString, params, jdbcQueryStartDelimiter));
    setJdbcParams(flattenListValues(params));
  }

  /**
   * Keeps only the first value of each key and drops keys whose first value is empty; {a:[1,2],
   * b:[""]} gives {a=1}.
   */
  private Map<String, String> flattenListValues(Map<String, List<String>> params) {
    Map<String, String> result = new HashMap<>();

    Set<String> keys = params.keySet();
    for (String key : keys) {
      List<String> values = params.get(key);
      if (Is.notEmpty(values)) {
        String value = values.get(0);
        if (Is.notEmpty(value)) {
          result.put(key, value);
        }
      }
    }

    return result;
  }


  /**
   * An absent or empty value keeps the current flag, true unless set before; any value other than
   * "true", ignoring case, turns it off.
   */
  private void plainPasswordFrom(Map<String, List<String>> params) {
    String plainPasswordConfig = removeAndGetFirst(params, "plainPassword");
    if (Is.notEmpty(plainPasswordConfig)) {
      setPlainPassword(Boolean.parseBoolean(plainPasswordConfig));
    }
  }

  /**
   * The key is removed even when its value goes unused, so it cannot reach jdbcParams. Returns
   * null when the key is absent.
   */
  private String removeAndGetFirst(Map<String, List<String>> params, String key) {
    List<String> values = params.remove(key);
    String value = null;
    if (Is.notEmpty(values)) {
      value = values.get(0);
    }
    return value;
  }

  /**
   * Extracts the query part of URI string.
   * 
   * @return If no query, empty string will be returned.
   */
  private String extractQuery(String uriString, String queryStartDelimiter) {
    // The +1 skips exactly one character, so the delimiter is taken to be a single character;
    // "jdbc:x?sql=s" with "?" gives "sql=s".
    int queryStartIndex = uriString.indexOf(queryStartDelimiter);
    if (queryStartIndex < 0) {
      // no query in this uri string.
      return "";
    } else {
      return uriString.substring(queryStartIndex + 1);
    }

  }

  private void validateParams(Map<String, List<String>> params) {
    IfAny.isEmpty(params.get("sql"), params.get("driverClassName")).snapshot("parameters", params)
    .message("All of Sql, DriverClassName should be provided").fire(new EssentialInfoOmittedException());

  }

  private Map<String, List<String>> toMap(String query) {
    return toMap(query, QUERY_PARAM_DELIMITER, true);
  }

  /**
   * Repeated keys accumulate into one list in query order.
   */
  private Map<String, List<String>> toMap(String query, String queryParamDelimiter, boolean decode) {
    Map<String, List<String>> result = new HashMap<>();

    String[] split = StringUtils.split(query, queryParamDelimiter);
    if (split == null || split.length == 0) {
      return result;
    }
    for (String element : split) {
      parseStandardParam(result, element, decode);
    }

    return result;
  }

  /**
   * Parse a single key=value element of the query string, containing <b>at most two</b> token due to the Uri syntax, and add its value to the
   * result map.
   */
  private void parseStandardParam(Map<String, List<String>> result, String param, boolean decode) {
    if (param.startsWith(QUERY_PARAM_DELIMITER)) {
      param = param.substring(1);
    }

    int equalsIndex = param.indexOf('=');
    String key = equalsIndex < 0 ? param : param.substring(0, equalsIndex);
    String value = equalsIndex < 0 ? null : param.substring(equalsIndex + 1);
    // A key with an empty value is never recorded, so later lookups treat it as absent.
    if (Is.empty(value)) {
      return;
    }
    try {
      if (decode) value = UriUtils.decode(value);
    } catch (UnsupportedEncodingException e) {
      // On a decoding failure the trace is printed and the undecoded value is stored.
      e.printStackTrace();
    }

    List<String> valueList = result.get(key);
    if (Is.empty(valueList)) {
      valueList = new ArrayList<>();
      result.put(key, valueList);
    }
    valueList.add(value);

  }

  /**
   * Returns everything before the first occurrence of the given delimiter; "jdbc:x?sql=s" with "?"
   * gives "jdbc:x". When the delimiter is missing, a MalformedParameterException is thrown with
   * the string attached.
   */
  public String extractJdbcUrl(String uriString, Map<String, List<String>> params, String queryStartDelimiter) {
    int queryStartIndex = uriString.indexOf(queryStartDelimiter);
    if (queryStartIndex > -1) {
      return uriString.substring(0, queryStartIndex);
    } else {
      throw Tracer.create().snapshot("uri-string", uriString).message("Could not extract jdbc url from the given uri")
      .error(new MalformedParameterException());
    }
  }

  public DbBlobUri plainPassword(boolean plainPassword) {
    this.setPlainPassword(plainPassword);
    return this;
  }

  public boolean isPlainPassword() {
    return plainPassword;
  }

  public void setPlainPassword(boolean plainPassword) {
    this.plainPassword = plainPassword;
  }

  public DbBlobUri jdbcUrl(String jdbcUrl) {
    this.setJdbcUrl(jdbcUrl);
    return this;
  }

  public DbBlobUri userId(String userId) {
    this.setUserId(userId);
    return this;
  }

  public DbBlobUri password(String password) {
    this.setPassword(password);
    return this;
  }

  public DbBlobUri driverClassName(String driverClassName) {
    this.setDriverClassName(driverClassName);
    return this;
  }

  public DbBlobUri sql(String sql) {
    this.setSql(sql);
    return this;
  }

  /**
   * The values are appended in the order given, which is the bind order.
   */
  public DbBlobUri sqlParams(String... values) {
    return sqlParams(Arrays.asList(values));
  }

  /**
   * Appends to the existing list rather than replacing it.
   */
  public DbBlobUri sqlParams(Collection<String> values) {
    getSqlParams().addAll(values);
    return this;
  }

  public DbBlobUri jdbcQueryParamDelimiter(String queryParamDelimiter) {
    this.setJdbcQueryParamDelimiter(queryParamDelimiter);
    return this;
  }

  public DbBlobUri jdbcQueryStartDelimiter(String queryStartDelimiter) {
    this.setJdbcQueryStartDelimiter(queryStartDelimiter);
    return this;
  }

  public DbBlobUri jdbcParam(String key, String value) {
    getJdbcParams().put(key, value);
    return this;
  }

  public DbBlobUri jdbcParams(Map<String, String> jdbcParams) {
    this.setJdbcParams(jdbcParams);
    return this;
  }

  /**
   * A null argument throws NullPointerException on unboxing.
   */
  public DbBlobUri connectionPoolSize(Integer connectionPoolSize) {
    this.setConnectionPoolSize(connectionPoolSize.intValue());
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
   * Empty input keeps the current value; non-numeric text throws NumberFormatException.
   */
  public void setConnectionPoolSize(String connectionPoolSize) {
    if (Is.empty(connectionPoolSize)) {
      return;
    }
    this.connectionPoolSize = Integer.parseInt(connectionPoolSize);
  }

  public void setConnectionPoolSize(int connectionPoolSize) {
    this.connectionPoolSize = connectionPoolSize;
  }

  public String getJdbcQueryParamDelimiter() {
    return jdbcQueryParamDelimiter;
  }

  public void setJdbcQueryParamDelimiter(String jdbcUrlQueryDelimiter) {
    this.jdbcQueryParamDelimiter = jdbcUrlQueryDelimiter;
  }

  public String getJdbcQueryStartDelimiter() {
    return jdbcQueryStartDelimiter;
  }

  public void setJdbcQueryStartDelimiter(String queryStartDelimiter) {
    this.jdbcQueryStartDelimiter = queryStartDelimiter;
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
   * Any failure while building or parsing the string is rethrown as MalformedParameterException,
   * with this instance and the string attached.
   */
  public URI toUri() {
    String uri = toUriString();
    try {
      return URI.create(uri);
    } catch (Throwable e) {
      throw Tracer.of(e).snapshot("instance", ReflectionUtils.describeInstance(this)).snapshot("uri", uri).message("Could not create URI")
      .error(new MalformedParameterException());
    }
  }

  /**
   * Compile uri.
   * <p>
   * Builds the JDBC url followed by the query parameter string. Note that this method is not mutating the original members.
   * </p>
   */
  public String toUriString() {
    // Output is jdbcUrl, "?", the jdbcParams query, then the fixed keys in this order. Every value
    // except connectionPoolSize and plainPassword is URI-encoded.
    try {
      StringBuilder result = new StringBuilder().append(buildJdbcUrl());

      // build query string
      StringBuilder query = new StringBuilder();
      if (Is.notEmpty(userId)) {
        query.append(QUERY_PARAM_DELIMITER).append("userId").append("=").append(UriUtils.encode(userId));
      }
      if (Is.notEmpty(password)) {
        query.append(QUERY_PARAM_DELIMITER).append("password").append("=").append(UriUtils.encode(password));
      }
      if (Is.notEmpty(resourceName)) {
        query.append(QUERY_PARAM_DELIMITER).append("resourceName").append("=").append(UriUtils.encode(resourceName));
      }
      if (Is.notEmpty(driverClassName)) {
        query.append(QUERY_PARAM_DELIMITER).append("driverClassName").append("=").append(UriUtils.encode(driverClassName));
      }
      if (Is.notEmpty(sql)) {
        query.append(QUERY_PARAM_DELIMITER).append("sql").append("=").append(UriUtils.encode(sql));
      }
      if (Is.notEmpty(sqlParams)) {
        // One sqlParams entry is written per name, in list order, so parsing restores the bind
        // order.
        for (String param : sqlParams) {
          query.append(QUERY_PARAM_DELIMITER).append("sqlParams").append("=").append(UriUtils.encode(param));
        }
      }
      if (Is.notEmpty(connectionPoolSize)) {
        query.append(QUERY_PARAM_DELIMITER).append("connectionPoolSize").append("=").append(connectionPoolSize);
      }
      // Written either way, so a false value survives parsing, which takes an absent flag as true.
      query.append(QUERY_PARAM_DELIMITER).append("plainPassword").append("=").append(plainPassword);
      return result.append(query).toString();
    } catch (Throwable e) {
      throw Tracer.of(e).snapshot("instance", ReflectionUtils.describeInstance(this)).message("Could not generate uri string")
      .error(new MalformedParameterException());
    }
  }

  /**
   * The "?" is always appended, even when jdbcParams is empty.
   */
  private String buildJdbcUrl() {
    return jdbcUrl + QUERY_START_DELIMITER + UriUtils.mapToQuery(this.jdbcParams, QUERY_PARAM_DELIMITER);
  }

  /**
   * Identifier of connection.
   * <p>
   * Used as a key for pooling. JdbcUrl and user id will be enough for distinguishing connections.
   * </p>
   */
  public String poolingId() {
    // The password is not part of the id, so instances that differ only in password share one pool
    // key. With default delimiters the id is jdbcUrl + "?" + the jdbcParams query + ";" + userId.
    StringBuilder id = new StringBuilder(buildJdbcUrl());
    if (Is.notEmpty(userId)) {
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
    if (obj instanceof DbBlobUri) {
      DbBlobUri another = (DbBlobUri) obj;
      // jdbcParams, resourceName, connectionPoolSize and plainPassword take no part in equality.
      boolean equals = All.isEqualPairs(true, getJdbcUrl(), another.getJdbcUrl(), //
          getUserId(), another.getUserId(), //
          getPassword(), another.getPassword(), //
          getDriverClassName(), another.getDriverClassName(), //
          getSql(), another.getSql())
          && All.isEqualPairs(true, getSqlParams(), another.getSqlParams());
      // TODO jdbc param comparison

      if (!equals) {
        if (Constants.log().isDebugEnabled()) {
          // print debug information on why it is not equal to the gives DbBlobUri instance.
          Jsonizer jsonizer = Jsonizer.create();
          // "password" is passed to the JSON writer so that both dumps leave it out.
          Constants.log().debug("\nthis: {}\nanother: {}", jsonizer.toPrettyJson(this, "password"), jsonizer.toPrettyJson(another, "password"));
        }
      }
      return equals;
    } else {
      return false;
    }
  }

  /**
   * Copies only the connection fields; sql, sqlParams, resourceName and jdbcParams keep their
   * values.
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
    // The two delimiter fields are passed so that they are left out of the JSON.
    return pretty ? Jsonizer.create().toPrettyJson(this, "jdbcQueryParamDelimiter", "jdbcQueryStartDelimiter")
        : Jsonizer.create().toJson(this, "jdbcQueryParamDelimiter", "jdbcQueryStartDelimiter");
  }
}
