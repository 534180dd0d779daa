/*
 * Turns log records, each a map of field names to values, into new entity objects of the form
 * named by the message's log type and writes them to the database. saveToDB drives the flow.
 * wrapForDbSave builds the objects and drops any record whose number is already stored. The batch
 * is then saved in one call, and only after a successful save is the message handed to
 * ExtHandlePublishService for follow-up publishing. Failures while building or saving are logged
 * and rethrown as KDBizException.
 */
package kd.bos.bd.log.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.bd.log.enums.EnumBDLogType;
import kd.bos.bd.log.model.ExtHandleMsg;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BDLogSaveService {

	private static Log log = LogFactory.getLog(BDLogSaveService.class);

	/**
	 * 保存到ES（未实现）
	 * */
	@Deprecated
	public static void saveToEs(ExtHandleMsg extHandleMsg, List<Map<String, Object>> records, String index)
			throws Exception {
	}

	/* 存储到数据库的日志内容 */
	private static List<DynamicObject> wrapForDbSave(List<Map<String, Object>> list, String logType) {
		List<DynamicObject> resultList = new ArrayList<>(list.size());
		DynamicObject dynamicObject = null;
		QFilter qfField = null;
		for (Map<String, Object> record : list) {

			// A fresh object is made for each record, whether or not it is later skipped.
			dynamicObject = BusinessDataServiceHelper.newDynamicObject(logType);
			String fnumber = (String) record.get("number");

			// This is the duplicate check: a record whose number already exists in the logType
			// table is skipped, not overwritten. For example, records numbered A and B, with A
			// already stored, yield a one-element list.
			qfField = new QFilter("number", "=", fnumber);
			boolean exist = QueryServiceHelper.exists(logType, new QFilter[] { qfField });
			if (exist) {
				EnumBDLogType anEnum = EnumBDLogType.getEnum(logType);
				String logTypeDesc = anEnum.getDescri();
				log.info("BDLogSaveService.wrapForDbSave, [{}], 已存储此消息，不重复存储, fnumber:{}", logTypeDesc, fnumber);
				continue;
			}

			// Values are copied key by key, so every map key must be a property of the logType
			// form; otherwise set fails and saveToDB turns that into a KDBizException.
			for (Map.Entry<String, Object> entry : record.entrySet()) {

				dynamicObject.set(entry.getKey(), entry.getValue());
			}

			resultList.add(dynamicObject);
		}
		return resultList;
	}

	/**
	 * 保存到数据库
	 * 
	 * @return 是否保存成功
	 * */
	public static boolean saveToDB(ExtHandleMsg extHandleMsg, List<Map<String, Object>> records) {
		String logType = extHandleMsg.getLogType();
		EnumBDLogType anEnum = EnumBDLogType.getEnum(logType);
		String logTypeDesc = anEnum.getDescri();
		List<DynamicObject> logList = null;
		try {
			logList = wrapForDbSave(records, logType);
			// Empty covers both an empty input list and every record being a duplicate; both cases
			// return false without saving or publishing.
			if (CollectionUtils.isEmpty(logList)) {
				log.error("BDLogSaveService.saveToDB error, [{}], 日志记录 DynamicObject 为空!", logTypeDesc);
				return false;
			}
		} catch (Exception e) {
			log.error("BDLogSaveService.saveToDB.wrapForDbSave error, [{}], 表单:{} 表单存在不存在的标识", logTypeDesc, logType,
					e);
			throw new KDBizException(
					new ErrorCode("0", "DLogSaveService.saveToDB.wrapForDbSave error."));
		}

		DynamicObject[] dataEntities = logList.toArray(new DynamicObject[logList.size()]);
		try {
			SaveServiceHelper.save(dataEntities);

			// Publishing comes after the save, so a follow-up message is only sent for rows that
			// were written. needExtHandle handles its own publish errors, so true is returned even
			// when no message went out.
			ExtHandlePublishService.needExtHandle(extHandleMsg);
			return true;
		} catch (Exception e) {
			log.error("BDLogSaveService.saveToDB.save&needExtHandle error, [{}], 消息日志写入 数据库 异常!", logTypeDesc, e);
			throw new KDBizException(
					new ErrorCode("0", "DLogSaveService.saveToDB.save&needExtHandle error."));
		}

	}

}
