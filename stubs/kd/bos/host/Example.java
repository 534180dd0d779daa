/*
 * Sets the thread's request context before any job runs, then gives each job sample input and
 * prints what the H2 database and the in-process BD queue hold afterwards.
 */
package kd.bos.host;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.algo.DataSet;
import kd.bos.bd.log.api.IBDLogService;
import kd.bos.bd.log.api.model.BDLogInfo;
import kd.bos.bd.log.enums.EnumBDLogType;
import kd.bos.bd.log.model.ExtHandleMsg;
import kd.bos.bd.log.service.BDLogSaveService;
import kd.bos.bd.log.service.UserService;
import kd.bos.bd.log.service.impl.BDLogServiceImpl;
import kd.bos.bd.log.util.EsUtils;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.mq.MQFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

/**
 * Stand-in for the platform host: sets the request context, calls each job of the module once on its
 * own sample input and prints what came back.
 */
public class Example {

	public static void main(String[] args) {
		RequestContext.set(new RequestContext(1001L, 2001L, "web", "127.0.0.1", "t1", "acct1"));
		List<String> queue = MQFactory.get().messages(EnumBDLogType.BD.getRegion(), EnumBDLogType.BD.getQueueName());

		List<Map<String, Object>> records = List.of(new HashMap<>(Map.of("number", "LOG-001")),
				new HashMap<>(Map.of("number", "LOG-002", "client_ip", "127.0.0.2")));
		BDLogInfo info = new BDLogInfo();
		info.setLogType("bd");
		info.setList(records);
		IBDLogService service = new BDLogServiceImpl();
		service.addLog(info);
		System.out.println("addLog, BD queue: " + queue);

		// Emptying the shared queue list here makes the next queue print show only what the save
		// step published.
		queue.clear();
		ExtHandleMsg msg = new ExtHandleMsg();
		msg.setLogType("bd");
		msg.setNeedExt(true);
		msg.setNum(2);
		System.out.println("saveToDB: " + BDLogSaveService.saveToDB(msg, records));
		try (DataSet ds = DB.queryDataSet("Example", DBRoute.log, "select * from bd", new Object[0])) {
			while (ds.hasNext()) {
				var row = ds.next();
				System.out.println("  row: " + row.getString("number") + ", " + row.getString("oper_time") + ", "
						+ row.getString("client_ip"));
			}
		}
		System.out.println("needExtHandle, BD queue: " + queue);

		save("bos_user", "id", 1L, "name", "Alice", "number", "U1", "phone", "138", "email", "a@x.cn", "username", "al");
		save("bos_user", "id", 2L, "name", "Bob", "number", "U2", "phone", "139", "email", "b@x.cn", "username", "bob");
		System.out.println("getUserInfoByIds: " + JSON.toJSONString(UserService.getUserInfoByIds(List.of("1", "2"))));

		System.setProperty("mc.tenant.t1.data", """
				[{"datacenterid": "acct1", "esloginfo": [{"indexTep": "log_operation_log-bd", "host": "localhost",
				"schema": "http", "userName": "elastic", "passwd": "c2VjcmV0", "port": "9200",
				"createStrategy": {"period": "month"}}]}]""");
		save("t_bdlog_index", "fid", 1L, "fname", "log_operation_log-bd-202612", "logtype", "bd", "fstatus", "1",
				"fcreatetime", new java.util.Date());
		System.out.println("EsUtils: host " + EsUtils.getTenantEsHost("bd") + ", schema " + EsUtils.getTenantEsSchema("bd")
				+ ", user " + EsUtils.getTenantEsUser("bd") + ", password " + EsUtils.getTenantEsPwd("bd") + ", port "
				+ EsUtils.getTenantEsPort("bd") + ", indexTep " + EsUtils.getTenantEsIndexTep("bd") + ", createStrategy "
				+ EsUtils.getTenantEsIndexStrategy("bd"));
		var deployed = EsUtils.hasDeployedEs("bd");
		System.out.println("hasDeployedEs: " + deployed.getItem1() + ", " + deployed.getItem2());
	}

	/**
	 * Stores one row of the entity through the ORM, from field names each followed by its value.
	 */
	public static void save(String entityName, Object... fieldsAndValues) {
		DynamicObject dynamicObject = BusinessDataServiceHelper.newDynamicObject(entityName);
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			dynamicObject.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
		}
		SaveServiceHelper.save(new DynamicObject[] { dynamicObject });
	}
}
