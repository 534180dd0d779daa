/*
 * Holds a log type, a follow-up flag and a count; the count is a boxed Integer and may be null,
 * while the flag defaults to false.
 */
package kd.bos.bd.log.model;

/**
 * @description: 需后续处理的日志消息
 */
public class ExtHandleMsg {

	private String logType;
	private boolean needExt;
	private Integer num;

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public boolean isNeedExt() {
		return needExt;
	}

	public void setNeedExt(boolean needExt) {
		this.needExt = needExt;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}
}
