/*
 * Inserts each object on its own, naming only the fields set on it, in the order they were set.
 */
package kd.bos.servicehelper.operation;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;

/**
 * Stand-in for the platform's save service: inserts each object as a row of its entity's table.
 */
public class SaveServiceHelper {

	public static void save(DynamicObject[] dataEntities) {
		for (DynamicObject dataEntity : dataEntities) {
			Map<String, Object> values = dataEntity.getValues();
			String sql = "insert into " + dataEntity.getEntityName() + " (" + String.join(", ", values.keySet())
					+ ") values (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
			try (PreparedStatement ps = DB.connection().prepareStatement(sql)) {
				int i = 0;
				for (Object value : values.values()) {
					ps.setObject(++i, value);
				}
				ps.executeUpdate();
			} catch (SQLException e) {
				throw new RuntimeException(sql, e);
			}
		}
	}
}
