package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform's data object: a new row of an entity, only its fields can be set.
 */
public class DynamicObject {

	private final String entityName;
	private final Set<String> fields;
	private final Map<String, Object> values = new LinkedHashMap<>();

	public DynamicObject(String entityName, Set<String> fields) {
		this.entityName = entityName;
		this.fields = fields;
	}

	public void set(String name, Object value) {
		if (!fields.contains(name)) {
			throw new IllegalArgumentException(entityName + " has no field " + name);
		}
		values.put(name, value);
	}

	public String getEntityName() {
		return entityName;
	}

	public Map<String, Object> getValues() {
		return values;
	}
}
