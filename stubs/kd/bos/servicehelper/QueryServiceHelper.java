/*
 * Builds plain SQL that joins every filter with and; exists selects 1 and checks for any row.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.orm.query.QFilter;
import kd.bos.util.StringUtils;

/**
 * Stand-in for the platform's query service: an entity is the table of the same name.
 */
public class QueryServiceHelper {

	public static boolean exists(String entityName, QFilter[] filters) {
		try (DataSet ds = queryDataSet("QueryServiceHelper.exists", entityName, "1", filters, null)) {
			return !ds.isEmpty();
		}
	}

	public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters,
			String orderBys) {
		List<Object> params = new ArrayList<>();
		StringBuilder sql = new StringBuilder("select ").append(selectFields).append(" from ").append(entityName);
		for (int i = 0; i < filters.length; i++) {
			sql.append(i == 0 ? " where " : " and ").append(filters[i].toSql(params));
		}
		if (!StringUtils.isEmpty(orderBys)) {
			sql.append(" order by ").append(orderBys);
		}
		return DB.queryDataSet(algoKey, DBRoute.log, sql.toString(), params.toArray());
	}
}
