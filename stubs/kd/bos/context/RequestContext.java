/*
 * Keeps one context per thread, which is null on a thread until set is called there; nothing here
 * clears it.
 */
package kd.bos.context;

/**
 * Stand-in for the platform's request context: the current thread's, set by whoever plays the host.
 */
public class RequestContext {

	private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<>();

	private final long currUserId, orgId;
	private final String client, loginIP, tenantId, accountId;

	public RequestContext(long currUserId, long orgId, String client, String loginIP, String tenantId,
			String accountId) {
		this.currUserId = currUserId;
		this.orgId = orgId;
		this.client = client;
		this.loginIP = loginIP;
		this.tenantId = tenantId;
		this.accountId = accountId;
	}

	public static RequestContext get() {
		return CURRENT.get();
	}

	public static void set(RequestContext context) {
		CURRENT.set(context);
	}

	public long getCurrUserId() {
		return currUserId;
	}

	public long getOrgId() {
		return orgId;
	}

	public String getClient() {
		return client;
	}

	public String getLoginIP() {
		return loginIP;
	}

	public String getTenantId() {
		return tenantId;
	}

	public String getAccountId() {
		return accountId;
	}
}
