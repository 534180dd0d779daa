/*
 * Takes the entity's fields from the columns of its table, found by the upper-cased name and then
 * lowercased.
 */
package kd.bos.servicehelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;

/**
 * Stand-in for the platform's business data service: an entity's fields are its table's columns.
 */
public class BusinessDataServiceHelper {

	public static DynamicObject newDynamicObject(String entityName) {
		try (ResultSet rs = DB.connection().getMetaData().getColumns(null, null, entityName.toUpperCase(), null)) {
			Set<String> fields = new HashSet<>();
			while (rs.next()) {
				fields.add(rs.getString("COLUMN_NAME").toLowerCase());
			}
			return new DynamicObject(entityName, fields);
		} catch (SQLException e) {
			throw new RuntimeException(entityName, e);
		}
	}
}
