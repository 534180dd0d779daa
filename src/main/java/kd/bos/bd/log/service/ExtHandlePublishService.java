/*
 * Publishes a follow-up message for a saved log batch to the message queue configured for its log
 * type. needExtHandle returns quietly, logging at info level, in several cases: the message does
 * not ask for follow-up, lacks a type or a non-zero count, names an unknown type, or the type has
 * no region or queue. Otherwise it sends the message through a publisher that is closed
 * afterwards.
 */
package kd.bos.bd.log.service;

import com.alibaba.fastjson.JSON;

import kd.bos.bd.log.enums.EnumBDLogType;
import kd.bos.bd.log.model.ExtHandleMsg;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.util.StringUtils;

/**
 * @description: 消息推送、二次处理 服务
 */
public class ExtHandlePublishService {

	private static Log log = LogFactory.getLog(ExtHandlePublishService.class);

	/**
	 * 判断是否需要记录后续处理 true，发送MQ
	 * */
	public static void needExtHandle(ExtHandleMsg extHandleMsg) {
		if (!extHandleMsg.isNeedExt()) {
			return;
		}
		String logType = extHandleMsg.getLogType();
		Integer num = extHandleMsg.getNum();
		if (StringUtils.isEmpty(logType) || null == num || num.equals(0)) {
			log.info("ExtHandlePublishService.needExtHandle, param invalid, extHandleMsg：{}",
					JSON.toJSONString(extHandleMsg));
			return;
		}
		EnumBDLogType enumBDLogType = EnumBDLogType.getEnum(logType);
		if (null == enumBDLogType || EnumBDLogType.UNKNOW == enumBDLogType) {
			log.info("ExtHandlePublishService.needExtHandle, unknow logtype, logType：{}", logType);
			return;
		}
		String region = enumBDLogType.getRegion();
		String queueName = enumBDLogType.getQueueName();
		if (StringUtils.isEmpty(region) || StringUtils.isEmpty(queueName)) {
			log.info("ExtHandlePublishService.needExtHandle, extHandleRegion or extHandleQueueName is empty, logType：{}", logType);
			return;
		}

		MessagePublisher pub = MQFactory.get().createSimplePublisher(region, queueName);
		try {
			// Publish errors are logged, not rethrown, so a caller cannot tell a failed send from
			// a skipped one.
			pub.publish(extHandleMsg);
		} catch (Exception e) {
			log.error("ExtHandlePublishService.needExtHandle, publish msg error, logType：{}", logType, e);
		} finally {
			pub.close();
		}

	}
}
