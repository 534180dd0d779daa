package kd.bos.algo;

import java.util.List;

/**
 * Stand-in for the platform's row: values by zero-based index or by column name.
 */
public class Row {

	private final List<String> names;
	private final Object[] values;

	Row(List<String> names, Object[] values) {
		this.names = names;
		this.values = values;
	}

	public String getString(int index) {
		return values[index] == null ? null : values[index].toString();
	}

	public String getString(String name) {
		return getString(names.indexOf(name));
	}

	public Long getLong(String name) {
		Number value = (Number) values[names.indexOf(name)];
		return value == null ? null : value.longValue();
	}
}
