/*
 * Carries one log request, a log type code and records that each map field names to values; the
 * setters do no checks, so either part may be null.
 */
package kd.bos.bd.log.api.model;

import java.util.List;
import java.util.Map;

/**
 * @description: 日志申请内容：日志类型及日志记录
 */
public class BDLogInfo {

	private String logType;
	private List<Map<String, Object>> list;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}
}
