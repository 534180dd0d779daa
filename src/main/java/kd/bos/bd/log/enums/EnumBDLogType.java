/*
 * Maps each log type code to its description and to the message queue its messages go to, given as
 * region plus queue name. getEnum finds a code by exact, case-sensitive match and falls back to
 * UNKNOW, whose region and queue name are empty.
 */
package kd.bos.bd.log.enums;

/**
 * @description: 日志类型，及其消息队列
 */
public enum EnumBDLogType {

	BD("bd", "基础资料日志", "bd", "kd.bos.bd.log.queue"),

	UNKNOW("unknow", "未知日志", "", "");

	private final String type;
	private final String descri;
	private final String region;
	private final String queueName;

	EnumBDLogType(String type, String descri, String region, String queueName) {
		this.type = type;
		this.descri = descri;
		this.region = region;
		this.queueName = queueName;
	}

	/**
	 * 未知或为空的类型返回 UNKNOW
	 * */
	public static EnumBDLogType getEnum(String type) {
		for (EnumBDLogType e : values()) {
			// e.type is never null, so a null argument never matches and gives UNKNOW, and so does
			// "BD", because the match is case-sensitive.
			if (e.type.equals(type)) {
				return e;
			}
		}
		return UNKNOW;
	}

	public static String getDescriByType(String type) {
		return getEnum(type).getDescri();
	}

	public String getDescri() {
		return descri;
	}

	public String getRegion() {
		return region;
	}

	public String getQueueName() {
		return queueName;
	}
}
