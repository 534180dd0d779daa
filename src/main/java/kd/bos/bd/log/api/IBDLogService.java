/*
 * Declares the one call through which a typed batch of log records is submitted.
 */
package kd.bos.bd.log.api;

import kd.bos.bd.log.api.model.BDLogInfo;

/**
 * @description: 日志申请接口
 */
public interface IBDLogService {

	void addLog(BDLogInfo bdLogInfo);
}
