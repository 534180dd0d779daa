/*
 * Copies every row into memory when built, with column labels lowercased, so rows outlive the
 * result set.
 */
package kd.bos.algo;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's data set: the rows of one query, read when it ran.
 */
public class DataSet implements AutoCloseable {

	private final List<Row> rows = new ArrayList<>();
	private int next;

	public DataSet(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		List<String> names = new ArrayList<>();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			names.add(meta.getColumnLabel(i).toLowerCase());
		}
		while (rs.next()) {
			Object[] values = new Object[names.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = rs.getObject(i + 1);
			}
			rows.add(new Row(names, values));
		}
	}

	public boolean hasNext() {
		return next < rows.size();
	}

	public Row next() {
		return rows.get(next++);
	}

	public boolean isEmpty() {
		return rows.isEmpty();
	}

	@Override
	public void close() {
		rows.clear();
	}
}
