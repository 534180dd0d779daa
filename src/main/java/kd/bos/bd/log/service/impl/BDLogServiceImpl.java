/*
 * Entry point for callers that want a log written. addLog checks the request, fills in who, where
 * and when for each record, and pushes the whole request onto the message queue. It never throws:
 * a null request, an unknown type or an empty record list returns early, and send errors are only
 * logged at info level.
 */
package kd.bos.bd.log.service.impl;

import java.util.List;
import java.util.Map;

import kd.bos.bd.log.api.IBDLogService;
import kd.bos.bd.log.api.model.BDLogInfo;
import kd.bos.bd.log.enums.EnumBDLogType;
import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.TimeServiceHelper;

/**
 * @description: 日志申请（接口的实现）
 */
public class BDLogServiceImpl implements IBDLogService {

	private static Log logger = LogFactory.getLog(BDLogServiceImpl.class);

	/*
	 * 主对接外部插件的方法，补全操作信息后把日志推入消息队列
	 **/
	@Override
	public void addLog(BDLogInfo bdLogInfo) {

		if (null == bdLogInfo) {
			return;
		}

		String logType = bdLogInfo.getLogType();
		EnumBDLogType anEnum = EnumBDLogType.getEnum(logType);
		if (EnumBDLogType.UNKNOW == anEnum) {
			logger.info("BDLogService.addLog, 日志类型不存在或非法!");
			return;
		}
		String logTypeDesc = anEnum.getDescri();
		List<Map<String, Object>> list = bdLogInfo.getList();
		if (CollectionUtils.isEmpty(list)) {
			logger.info("BDLogService.addLog, [{}], 日志记录为空!", logTypeDesc);
			return;
		}

		// Every log type goes to the region and queue of the BD type, not to those of its own
		// type.
		MessagePublisher pub = MQFactory.get().createSimplePublisher(EnumBDLogType.BD.getRegion(),
				EnumBDLogType.BD.getQueueName());
		try {
			// Operator, organisation, time and client fields are set only when missing or null, so
			// values from the caller win. The caller's maps are changed in place before the
			// request is published. client_type and client_name both default to the request's
			// client.
			list.stream().forEach(map -> {
				map.put("oper_id",
						null == map.get("oper_id") ? Long.valueOf(RequestContext.get().getCurrUserId()) : map.get("oper_id"));
				map.put("oper_org_id",
						null == map.get("oper_org_id") ? Long.valueOf(RequestContext.get().getOrgId()) : map.get("oper_org_id"));
				map.put("oper_time", null == map.get("oper_time") ? TimeServiceHelper.now() : map.get("oper_time"));
				map.put("client_type",
						null == map.get("client_type") ? RequestContext.get().getClient() : map.get("client_type"));
				map.put("client_ip",
						null == map.get("client_ip") ? RequestContext.get().getLoginIP() : map.get("client_ip"));
				map.put("client_name",
						null == map.get("client_name") ? RequestContext.get().getClient() : map.get("client_name"));
			});

			pub.publish(bdLogInfo);
		} catch (Exception e) {
			logger.info("BDLogService.addLog, [{}], 消息发送异常!", logTypeDesc, e);
		} finally {
			pub.close();
		}

	}

}
