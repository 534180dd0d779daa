package kd.bos.orm.query;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the platform's query filter: a property compared with a value, or "in" a collection.
 */
public class QFilter {

	private final String property;
	private final String cp;
	private final Object value;

	public QFilter(String property, String cp, Object value) {
		this.property = property;
		this.cp = cp;
		this.value = value;
	}

	/**
	 * The condition as SQL; its values are added to params.
	 */
	public String toSql(List<Object> params) {
		if ("in".equals(cp)) {
			Collection<?> values = (Collection<?>) value;
			params.addAll(values);
			return property + " in (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
		}
		params.add(value);
		return property + " " + cp + " ?";
	}
}
