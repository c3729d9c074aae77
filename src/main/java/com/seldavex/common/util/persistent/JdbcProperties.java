/*
 * Holds the settings needed to open a database connection: URL, driver class, user, password, a
 * flag telling whether the password is raw, and a pool size. All of these are mutable fields
 * filled by the constructor and setters. Equality and hashing look only at the URL, driver, user
 * and password, so two instances that differ only in pool size or password flag count as equal.
 * toString and the debug logging in equals pass "password" to the JSON writer alongside the
 * instance.
 */
package com.seldavex.common.util.persistent;

import com.seldavex.common.format.Jsonizable;
import com.seldavex.common.format.json.Jsonizer;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Is;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A holder of JDBC connection parameters.
 * <p>Class which contains the critical information which is needed to connect to a DBMS.</p>
 */
public class JdbcProperties implements Jsonizable {
  static final Logger logger = LoggerFactory.getLogger(JdbcProperties.class);
  String jdbcUrl;

  String driverClassName;

  String userId;

  String password;

  int connectionPoolSize;

  /**
   * Does {@link #password} field contains raw password.
   */
  boolean plainPassword;

  public JdbcProperties(String jdbcUrl, String driverClassName, String userId, String password, boolean plainPassword, int connectionPoolSize) {
    this.jdbcUrl = jdbcUrl;
    this.driverClassName = driverClassName;
    this.userId = userId;
    this.password = password;
    this.plainPassword = plainPassword;
    this.connectionPoolSize = connectionPoolSize;
  }

  public boolean isPlainPassword() {
    return plainPassword;
  }

  public void setPlainPassword(boolean plainPassword) {
    this.plainPassword = plainPassword;
  }

  public int getConnectionPoolSize() {
    return connectionPoolSize;
  }

  /**
   * An empty string leaves the current size unchanged, while non-numeric text such as "ten" makes
   * Integer.valueOf throw NumberFormatException.
   */
  public void setConnectionPoolSize(String connectionPoolSize) {
    if (Is.empty(connectionPoolSize)) {
      return;
    }
    this.connectionPoolSize = Integer.valueOf(connectionPoolSize);
  }

  public void setConnectionPoolSize(int connectionPoolSize) {
    this.connectionPoolSize = connectionPoolSize;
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

  @Override
  public int hashCode() {
    // Joins the same four fields that equals compares into one string and hashes it, so a null
    // field adds the text "null".
    return (getJdbcUrl() + getDriverClassName() + getUserId() + getPassword()).hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof JdbcProperties) {
      JdbcProperties another = (JdbcProperties) obj;
      // Compares the pairs in order (URL, driver, user, password); pool size and the password flag
      // are not compared.
      boolean result = All.isEqualPairs(getJdbcUrl(), another.getJdbcUrl(), getDriverClassName(), another.getDriverClassName(),
          getUserId(), another.getUserId(), getPassword(), another.getPassword());
      if (!result) {
        Jsonizer jsonizer = Jsonizer.create();
        logger.debug("Equality compare. this : {}", jsonizer.toPrettyJson(this, "password"));
        logger.debug("Equality compare. another : {}", jsonizer.toPrettyJson(another, "password"));
      }
      return result;
    } else {
      // Defers to Object.equals, which is reference identity, so any other type gives false.
      return super.equals(obj);
    }
  }

  @Override
  public String toString() {
    return Jsonizer.create().toPrettyJson(this, "password");
  }
}
