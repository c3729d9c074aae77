/*
 * Serves a database blob's binary content as a resource stream for jdbc and jdbcs URIs.
 * inputStream resolves the URI into a DbBlobUri, resolving jdbcs through configuration. It then
 * gets a connection, either directly from DriverManager or from a PoolContext pool, binds the
 * parameters as strings, runs the query and returns a stream over the first column of the first
 * row. The connection, statement, result set and resolved URI stay in fields after that call.
 * close uses them to release the statement and result set and to return the connection to its pool
 * or close it.
 */
package com.seldavex.common.util.persistent;

import com.seldavex.common.cipher.Aes;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.util.BaseResourceProvider;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.pool.ObjectPool;
import com.seldavex.common.util.pool.PoolContext;
import com.seldavex.common.util.pool.PooledObjectFactory;
import com.seldavex.common.util.pool.PooledObjectValidator;
import com.seldavex.common.util.validation.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/************************************************************** 
 * Blob을 불러오는 {@code ResourceProvider}.<br><br>	 	 	 	 	 

 * 상세 설명 :
 * @ uri=DB에 접속할 수 있는 URI (jdbcs 또는 jdbc를 scheme명으로 사용) <br>
 * @ sql=blob을 불러올 SQL. blob컬럼이 select phrase의 첫번째 컬럼으로 지정되어야 함<br>
        예) SELECT BOOKS FROM A.DEVICE WHERE UUID=?<br>
        @ BOOKS = BLOB컬럼명은 BOOKS<br>
        @ A.DEVICE = 테이블명은 A.DEVICE<br>
        @ UUID = 조회할 컬럼명은 UUID<br>
 * @ SQL 파라미터값은 SQL의 ?에 순서대로 대응<br>
 **************************************************************/
public class DbBlobResourceProvider extends BaseResourceProvider {
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	
	DbBlobUri dbBlobUri;
	Connection connection;
	PreparedStatement preparedStatement;
	ResultSet resultSet;
	
	public DbBlobResourceProvider() {
		super(null);
	}
	
	
	public DbBlobResourceProvider(URI uri) {
		super(uri);
	}
	
	/**
	 * Pool factory keyed by JdbcProperties. Each pooled connection is opened the same way as an
	 * unpooled one, and the pool's size cap is the value passed at construction.
	 */
	static class DbBlobObjectFactory implements PooledObjectFactory<JdbcProperties, Connection> {

		private final int maxPoolSize;
		
		public DbBlobObjectFactory(int maxPoolSize) {
			this.maxPoolSize = maxPoolSize;
		}

		@Override
		public Connection create(JdbcProperties jdbcProp) {
			return buildConnectionInstance(jdbcProp);
		}
		@Override
		public Class<JdbcProperties> acceptableIdentifierType() {
			return JdbcProperties.class;
		}
		@Override
		public boolean acceptable(JdbcProperties jdbcProperties) {
			return true;
		}
		@Override
		public Class<Connection> type() {
			return null;
		}
		@Override
		public PooledObjectValidator<Connection> validator() {
			// A pooled connection is checked with isValid and a one-second timeout. A SQLException
			// from the check counts as invalid and is logged only at debug level.
			return new PooledObjectValidator<Connection>() {
				@Override
				public boolean isValid(Connection conn) {
					try {
						return conn.isValid(1);
					} catch (SQLException e) {
						LoggerFactory.getLogger(DbBlobResourceProvider.class)
						.debug("Failed in checking Jdbc Connection is closed or not",e);
						return false;
					}
				}
			};
		}
		@Override
		public int maxPooledObjectCount() {
			return maxPoolSize;
		}
		
	}

	@Override
	public InputStream inputStream() throws IOException {
		return inputStream(uri);
	}

	/**
	 * The steps run in a fixed order: release the previous call's resources, resolve the URI,
	 * connect, prepare, bind, execute, and take the first row's blob.
	 */
	public InputStream inputStream(URI indicator) throws IOException {
		
		close();
		buildDbBlobUri(indicator);
		
		
		connection = buildConnection(dbBlobUri.getJdbcProperties());
		preparedStatement = buildPreparedStatement(dbBlobUri,connection);
		setParam(preparedStatement,dbBlobUri);
		resultSet = executeQuery(preparedStatement,dbBlobUri);
		return findBlobStream(resultSet,dbBlobUri);
	}


	private void buildDbBlobUri(URI indicator) {
		// Checks the whole URI text for the jdbcs prefix. Those URIs go through
		// ConfiguredDbBlobUri and configuration; anything else, plain jdbc included, is parsed
		// directly by DbBlobUri.of.
		if(indicator.toString().startsWith("jdbcs")) { // scheme은 jdbc 또는 jdbcs로 고정
			ConfiguredDbBlobUri blobUri = ConfiguredDbBlobUri.of(indicator);
			dbBlobUri = blobUri.dbBlobUri();
		}else{
			dbBlobUri = DbBlobUri.of(indicator);
		}
		
	}


	/**
	 * With no row, assureBlob returns the null it was given, so the NotNull check fails with the
	 * resolved DbBlobUri attached to the error.
	 */
	private InputStream findBlobStream(ResultSet resultSet, DbBlobUri dbBlobUri) {
		Blob blob = null;
		blob = assureBlob(resultSet, dbBlobUri, blob);
		
		NotNull.of("blob").snapshot("db-blob-uri", dbBlobUri).value(blob).validate();
		
		try {
			return blob.getBinaryStream();
		} catch (SQLException e) {
			throw Tracer.of(e).snapshot("DbBlobUri",dbBlobUri)
			.message("Could not get blob binary stream. "
					+ "Possible cause: the column's data type is not a blob")
			.error(new InvalidArgumentException());
		}
	}

	/**
	 * Any rows after the first are ignored, and with no row the passed-in blob comes back
	 * unchanged.
	 */
	private Blob assureBlob(ResultSet resultSet, DbBlobUri dbBlobUri, Blob blob) {
		try {
			if(resultSet.next()) {
				blob = resultSet.getBlob(1);
			}
			return blob;
		} catch (SQLException e) {
			throw Tracer.of(e).snapshot("DbBlobUri",dbBlobUri)
			.message("Could not fetch blob object."
					+ "Possible cause: Sql query's select phrase specifying blob column as it's first column").error(new InvalidArgumentException());
		}
	}

	private ResultSet executeQuery(PreparedStatement preparedStatement, DbBlobUri dbBlobUri) {
		try {
			return preparedStatement.executeQuery();
		} catch (SQLException e) {
			throw Tracer.of(e).snapshot("DbBlobUri",dbBlobUri)
			.message("Could not execute query."
					+ "Please check if PreparedStatement Sql and coressponding parameters are correct")
			.error(new InvalidArgumentException());
		}
		
	}

	/**
	 * JDBC parameter indexes start at 1, hence i+1: params [x, y] bind as setString(1, x) and
	 * setString(2, y). Every value is bound as a string, and a failure records the value and its
	 * zero-based list index.
	 */
	private void setParam(PreparedStatement preparedStatement, DbBlobUri dbBlobUri) {
		List<String> sqlParams = dbBlobUri.getSqlParams();
		
		for(int i=0;i<sqlParams.size();i++) {
			try {
				preparedStatement.setString(i+1, sqlParams.get(i));
			} catch (SQLException e) {
				throw Tracer.of(e).snapshot("DbBlobUri", dbBlobUri)
				.snapshot("sql-param",sqlParams.get(i))
				.snapshot("sql-param-index", i)
				.message("Could not bind PreparedStatement parameter."
						+ "Please check if PreparedStatement Sql and coressponding parameters are correct")
				.error(new InvalidArgumentException());
			}
		}
	}

	private PreparedStatement buildPreparedStatement(DbBlobUri dbBlobUri, Connection connection) {
		try {
			return connection.prepareStatement(dbBlobUri.getSql());
		} catch (SQLException e) {
			throw Tracer.of(e).snapshot("DbBlobUri",dbBlobUri)
			.message("Could not create PreparedStatement."
					+ "Please check if sql is correct").error(new InvalidArgumentException());
		}
	}
	
	/**
	 * A pool size below 1 means a new unpooled connection on each call. Otherwise a
	 * DbBlobObjectFactory for Connection is registered when the context holds nothing for these
	 * properties. A connection is then checked out of the pool found by them, and close checks it
	 * back in.
	 */
	public Connection buildConnection(JdbcProperties jdbcProperties) {
		
		if (jdbcProperties.getConnectionPoolSize() < 1) {
			return buildConnectionInstance(jdbcProperties);
		}
		PoolContext poolContext = PoolContext.getInstance();
		
		if (!poolContext.contains(jdbcProperties)) {
			poolContext.factory(Connection.class, new DbBlobObjectFactory(jdbcProperties.connectionPoolSize));
		}
		
		ObjectPool<JdbcProperties,Connection> connectionPool = poolContext.get(jdbcProperties);
		return connectionPool.checkout();
		
	}


	/**
	 * Loads the driver class by name before connecting. The stored password is decrypted with Aes
	 * unless the properties mark it as plain. Connection failures are rethrown as
	 * InvalidArgumentException with the properties attached.
	 */
	private static Connection buildConnectionInstance(JdbcProperties jdbcProperties) {
		
		try {
			
			buildDriverClass(jdbcProperties);
			String password = jdbcProperties.getPassword();
			
			if(!jdbcProperties.isPlainPassword()) {
				password = Aes.create().decryptMessage(password);
			}
			
			return DriverManager.getConnection(jdbcProperties.getJdbcUrl(),jdbcProperties.getUserId(),password);
		} catch (SQLException e) {
			throw Tracer.of(e).snapshot("JdbcProperties",jdbcProperties)
			.message("Could not create driverManager."
					+ "Please check if jdbcUrl, userId, password are correct")
			.error(new InvalidArgumentException());
		}
		
	}

	private static Class<?> buildDriverClass(JdbcProperties jdbcProperties) {
		
		try {
			return Class.forName(jdbcProperties.getDriverClassName());
		} catch (ClassNotFoundException e) {
			throw Tracer.of(e).snapshot("JdbcProperties",jdbcProperties)
			.message("Could not create driver class."
					+ "Please check if driver class name is correct")
			.error(new InvalidArgumentException());
		}
	}

	@Override
	public boolean isDirectory() throws IOException {
		return isDirectory(uri);
	}

	/**
	 * A blob is reported as a single resource, so this returns false for any URI, and children
	 * returns null instead of a list.
	 */
	public boolean isDirectory(URI indicator) throws IOException {
		return false;
	}

	@Override
	public List<URI> children() throws IOException {
		return children(uri);
	}

	public List<URI> children(URI parent) throws IOException {
		return null;
	}

	@Override
	public Collection<String> supportedSchemes() {
		return Plural.asList("jdbc","jdbcs");
	}

	/**
	 * Until a URI has been resolved, a fresh random UUID is returned, so repeated calls differ.
	 * Afterwards the name comes from the resolved DbBlobUri.
	 */
	@Override
	public String resourceName() {
		if (dbBlobUri == null) 
			return UUID.randomUUID().toString();
		return dbBlobUri.getResourceName();
	}

	@Override
	public Map<String, Collection<String>> meta() {
		return null;
	}


	/**
	 * Each close is attempted separately, and failures are only traced. The connection goes back
	 * to its pool when the pool size is positive, which matches the test in buildConnection. What
	 * was released is forgotten, so a second close releases nothing again.
	 */
	@Override
	public void close() throws IOException {
		try {
			if (preparedStatement != null) preparedStatement.close();
		} catch (SQLException t) {
			logger.trace("Could not close preparedStatement", t);
		}
		try {
			if (resultSet != null) resultSet.close();
		} catch (SQLException t) {
			logger.trace("Could not close resultSet", t);	
		}
		// The pool is looked up again by the resolved URI's JDBC properties, the same key
		// buildConnection used to check the connection out. Without a resolved URI, the connection
		// is neither checked in nor closed.
		if (dbBlobUri != null && connection != null) {
			if (dbBlobUri.getConnectionPoolSize() > 0) {
				PoolContext.getInstance().get(dbBlobUri.getJdbcProperties()).checkin(connection);
			} else {
				try {
					if (connection != null) connection.close();
				} catch (SQLException t) {
					logger.trace("Could not close connection", t);
				}
			}
		}
		// dbBlobUri is left set, so resourceName keeps reporting the last resolved name after
		// close.
		connection = null;
		preparedStatement = null;
		resultSet = null;
		
	}
	
}
