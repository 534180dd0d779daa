/*
 * Loads user details for a list of user ids from the bos_user table.
 */
package kd.bos.bd.log.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.bd.log.model.User;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class UserService {

	public static List<User> getUserInfoByIds(List<String> userIds) {
		if (null == userIds || userIds.isEmpty()) {
			return new ArrayList<>(0);
		}

		// Ids are parsed as longs, so a non-numeric id throws NumberFormatException, and the set
		// drops duplicate ids. The result holds one User per row found, so unknown ids are simply
		// absent and the order follows the query.
		Set<Long> userIdSet = userIds.stream().map(x -> Long.valueOf(x)).collect(Collectors.toSet());
		try (DataSet ds = QueryServiceHelper.queryDataSet("", "bos_user",
				"id, name, number, phone, email, username ", new QFilter[] { new QFilter("id", "in", userIdSet) }, "")) {

			List<User> innerList = new ArrayList<>(userIds.size());
			User user = null;
			while (ds.hasNext()) {
				Row row = ds.next();
				user = new User(row.getLong("id"), row.getString("name"), row.getString("number"),
						row.getString("phone"), row.getString("email"), row.getString("username"));
				innerList.add(user);
			}
			return innerList;
		}

	}
}
