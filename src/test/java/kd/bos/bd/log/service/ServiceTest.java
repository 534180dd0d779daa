package kd.bos.bd.log.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.algo.DataSet;
import kd.bos.bd.log.api.IBDLogService;
import kd.bos.bd.log.api.model.BDLogInfo;
import kd.bos.bd.log.enums.EnumBDLogType;
import kd.bos.bd.log.model.ExtHandleMsg;
import kd.bos.bd.log.model.User;
import kd.bos.bd.log.service.impl.BDLogServiceImpl;
import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.exception.KDBizException;
import kd.bos.host.Example;
import kd.bos.mq.MQFactory;

public class ServiceTest {

	/**
	 * The list MQFactory keeps for the BD region and queue name; whatever is published there
	 * appears in it.
	 */
	private final List<String> queue = MQFactory.get().messages(EnumBDLogType.BD.getRegion(),
			EnumBDLogType.BD.getQueueName());

	@Before
	public void setUp() {
		RequestContext.set(new RequestContext(7L, 8L, "mobile", "127.0.0.1", "t1", "a1"));
		// The queue is static and shared, so without clearing it, messages from earlier tests
		// would break the size and equality checks.
		queue.clear();
	}

	private static Map<String, Object> record(String number) {
		// Copied into a HashMap because Map.of is immutable and the tests add fields to these
		// records.
		return new HashMap<>(Map.of("number", number));
	}

	private static BDLogInfo info(String logType, List<Map<String, Object>> list) {
		BDLogInfo info = new BDLogInfo();
		info.setLogType(logType);
		info.setList(list);
		return info;
	}

	private static ExtHandleMsg msg(String logType, boolean needExt, Integer num) {
		ExtHandleMsg msg = new ExtHandleMsg();
		msg.setLogType(logType);
		msg.setNeedExt(needExt);
		msg.setNum(num);
		return msg;
	}

	/**
	 * Returns bd rows whose number starts with the prefix, sorted by number, each as number,
	 * oper_id and client_ip joined by commas; concat_ws skips nulls, so a row with only a number
	 * reads as just "S2".
	 */
	private static List<String> stored(String numberPrefix) {
		List<String> rows = new ArrayList<>();
		try (DataSet ds = DB.queryDataSet("test", DBRoute.log, "select concat_ws(',', number, oper_id, client_ip) "
				+ "from bd where number like ? order by number", new Object[] { numberPrefix + "%" })) {
			while (ds.hasNext()) {
				rows.add(ds.next().getString(0));
			}
		}
		return rows;
	}

	@Test
	public void addLogFillsTheContextAndPublishesToBD() {
		Map<String, Object> own = record("N1");
		own.put("client_ip", "127.0.0.9");
		IBDLogService service = new BDLogServiceImpl();
		// The first record brings its own client_ip and the second has none.
		service.addLog(info("bd", List.of(own, record("N2"))));

		assertEquals(1, queue.size());
		List<Map<String, Object>> list = JSON.parseObject(queue.get(0), BDLogInfo.class).getList();
		assertEquals(2, list.size());
		for (Map<String, Object> r : list) {
			assertNotNull(r.get("oper_time"));
			// fastjson parses these small JSON numbers into the Object-valued map as Integer,
			// hence the int literals 7 and 8; client_name is expected to equal client_type.
			assertEquals(List.of(7, 8, "mobile", "mobile"),
					List.of(r.get("oper_id"), r.get("oper_org_id"), r.get("client_type"), r.get("client_name")));
		}
		// An existing client_ip is expected to be kept, and only the record without one gets the
		// login IP 127.0.0.1.
		assertEquals("127.0.0.9", list.get(0).get("client_ip"));
		assertEquals("127.0.0.1", list.get(1).get("client_ip"));
	}

	@Test
	public void addLogPublishesNothingForUnknownTypeNullOrEmptyList() {
		IBDLogService service = new BDLogServiceImpl();
		// A null request, an unknown type and an empty list must each publish nothing.
		service.addLog(null);
		service.addLog(info("xx", List.of(record("N3"))));
		service.addLog(info("bd", new ArrayList<>()));
		assertTrue(queue.isEmpty());
	}

	@Test
	public void saveToDBStoresRecordsAndPublishesTheFollowUp() {
		Map<String, Object> first = record("S1");
		first.put("oper_id", 5L);
		first.put("client_ip", "127.0.0.5");
		// The first record's oper_id 5 is expected to survive rather than become context user 7,
		// and the second record gets nothing filled in, as its row reads just "S2".
		assertTrue(BDLogSaveService.saveToDB(msg("bd", true, 2), List.of(first, record("S2"))));
		assertEquals(List.of("S1,5,127.0.0.5", "S2"), stored("S"));
		// Once the rows are stored, the ExtHandleMsg itself is expected on the BD queue as JSON.
		assertEquals(List.of("{\"logType\":\"bd\",\"needExt\":true,\"num\":2}"), queue);
	}

	@Test
	public void saveToDBSkipsStoredNumbersAndRejectsUnknownFields() {
		assertTrue(BDLogSaveService.saveToDB(msg("bd", false, 1), List.of(record("R1"))));
		// R1 is already stored, so only R2 should be added, and the call still returns true.
		assertTrue(BDLogSaveService.saveToDB(msg("bd", false, 2), List.of(record("R1"), record("R2"))));
		assertEquals(List.of("R1", "R2"), stored("R"));

		// When every number is already stored, or the list is empty, false is expected and nothing
		// is published even though needExt is true.
		assertFalse(BDLogSaveService.saveToDB(msg("bd", true, 2), List.of(record("R1"), record("R2"))));
		assertFalse(BDLogSaveService.saveToDB(msg("bd", true, 2), new ArrayList<>()));
		assertTrue(queue.isEmpty());

		Map<String, Object> unknown = record("R3");
		unknown.put("no_such_field", 1);
		// A field with no bd column should throw KDBizException, and the count staying at 2 shows
		// R3 was not stored.
		assertThrows(KDBizException.class, () -> BDLogSaveService.saveToDB(msg("bd", true, 1), List.of(unknown)));
		assertEquals(2, stored("R").size());
	}

	@Test
	public void needExtHandlePublishesToTheTypesQueue() {
		// needExt true, num 3 and a known type, so the message should go out as JSON unchanged.
		ExtHandlePublishService.needExtHandle(msg("bd", true, 3));
		assertEquals(List.of("{\"logType\":\"bd\",\"needExt\":true,\"num\":3}"), queue);
	}

	@Test
	public void needExtHandlePublishesNothingWithoutNeedExtNumOrKnownType() {
		// Each message misses one condition in turn: needExt false, num null, num 0, and the
		// unknown type "xx".
		ExtHandlePublishService.needExtHandle(msg("bd", false, 3));
		ExtHandlePublishService.needExtHandle(msg("bd", true, null));
		ExtHandlePublishService.needExtHandle(msg("bd", true, 0));
		ExtHandlePublishService.needExtHandle(msg("xx", true, 3));
		assertTrue(queue.isEmpty());
	}

	@Test
	public void getUserInfoByIdsGivesEachStoredUser() {
		for (long id = 1; id <= 2; id++) {
			Example.save("bos_user", "id", id, "name", "n" + id, "number", "u" + id, "phone", "p" + id, "email", "e" + id,
					"username", "a" + id);
		}
		// The ids include a duplicate 1 and an unstored 99; the first two users must be ids 1 and
		// 2 in either order, and every returned user must carry the fields stored for its id.
		List<User> users = UserService.getUserInfoByIds(List.of("1", "2", "1", "99"));
		assertEquals(Set.of(1L, 2L), Set.of(users.get(0).getId(), users.get(1).getId()));
		for (User u : users) {
			assertEquals(List.of("n", "u", "p", "e", "a").stream().map(x -> x + u.getId()).toList(),
					List.of(u.getName(), u.getNumber(), u.getPhone(), u.getEmail(), u.getUsername()));
		}
	}

	@Test
	public void getUserInfoByIdsGivesEmptyForNoIdsAndRejectsANonNumber() {
		assertTrue(UserService.getUserInfoByIds(null).isEmpty());
		assertTrue(UserService.getUserInfoByIds(List.of()).isEmpty());
		// A non-numeric id is expected to throw NumberFormatException, so ids are parsed as
		// numbers.
		assertThrows(NumberFormatException.class, () -> UserService.getUserInfoByIds(List.of("x")));
	}
}
