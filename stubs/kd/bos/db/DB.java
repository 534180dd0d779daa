package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.algo.DataSet;

/**
 * Stand-in for the platform's database: one H2 database, its URL the system property bdlog.db.url.
 */
public class DB {

	private static final Pattern TOP = Pattern.compile("(?i)^\\s*select\\s+top\\s+(\\d+)\\s*,\\s*(\\d+)");

	private static Connection connection;

	public static synchronized Connection connection() throws SQLException {
		if (connection == null) {
			connection = DriverManager
					.getConnection(System.getProperty("bdlog.db.url", "jdbc:h2:mem:bdlog;DB_CLOSE_DELAY=-1"));
			try (Statement st = connection.createStatement()) {
				st.execute("runscript from 'classpath:/bdlog-schema.sql'");
				st.execute("create table if not exists bos_user (id bigint primary key, name varchar(100),"
						+ " number varchar(100), phone varchar(50), email varchar(100), username varchar(100))");
			}
		}
		return connection;
	}

	/**
	 * Runs the SQL with its values as parameters; the platform dialect's "select top N, M" becomes
	 * H2's limit N offset M.
	 */
	public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
		Matcher top = TOP.matcher(sql);
		if (top.find()) {
			sql = "select" + sql.substring(top.end()) + " limit " + top.group(1) + " offset " + top.group(2);
		}
		try (PreparedStatement ps = connection().prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return new DataSet(rs);
			}
		} catch (SQLException e) {
			throw new RuntimeException(algoKey + ": " + sql, e);
		}
	}
}
