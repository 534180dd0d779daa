/*
 * Tests EsUtils against Elasticsearch settings kept in a system property named for the tenant, a
 * JSON array with one entry per account. The getters are expected to read the entry whose
 * datacenterid is the current account and to yield nulls when there is none. hasDeployedEs is
 * expected to report the newest active t_bdlog_index row for the log type.
 */
package kd.bos.bd.log.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.host.Example;

public class EsUtilsTest {

	/**
	 * Built around t9, the tenant of the context set in setUp.
	 */
	private static final String KEY = "mc.tenant.t9.data";

	@Before
	public void setUp() {
		RequestContext.set(new RequestContext(1L, 1L, "web", "127.0.0.1", "t9", "acct9"));
		// Cleared so that a test which sets no settings sees none left by an earlier test.
		System.clearProperty(KEY);
	}

	private static void settings(String accountId) {
		// passwd is stored encoded, and gettersReadTheAccountsSettings expects getTenantEsPwd to
		// return "secret".
		System.setProperty(KEY, "[{\"datacenterid\": \"" + accountId + "\", \"esloginfo\": [{\"indexTep\": "
				+ "\"log_operation_log-bd\", \"host\": \"localhost\", \"schema\": \"https\", \"userName\": \"u9\", "
				+ "\"passwd\": \"c2VjcmV0\", \"port\": \"9201\", \"createStrategy\": {\"period\": \"day\"}}]}]");
	}

	@Test
	public void gettersReadTheAccountsSettings() {
		settings("acct9");
		assertEquals(List.of("localhost", "https", "u9", "secret", "9201", "log_operation_log-bd"),
				List.of(EsUtils.getTenantEsHost("bd"), EsUtils.getTenantEsSchema("bd"), EsUtils.getTenantEsUser("bd"),
						EsUtils.getTenantEsPwd("bd"), EsUtils.getTenantEsPort("bd"), EsUtils.getTenantEsIndexTep("bd")));
		assertEquals("day", EsUtils.getTenantEsIndexStrategy("bd").getString("period"));
	}

	@Test
	public void withoutTheAccountsEntrySettingsAreNullAndNoIndexIsDeployed() {
		// Settings are expected to be null both without the property and with only another
		// account's entry.
		assertNull(EsUtils.getTenantEsProperties("bd"));
		settings("other");
		assertNull(EsUtils.getTenantEsProperties("bd"));
		assertNull(EsUtils.getTenantEsHost("bd"));
		Tuple<Boolean, String> deployed = EsUtils.hasDeployedEs("bd");
		assertFalse(deployed.getItem1());
		assertNull(deployed.getItem2());
	}

	@Test
	public void hasDeployedEsGivesTheNewestActiveIndex() {
		settings("acct9");
		// Although this row's fcreatetime of 3000 is the newest, its status "0" does not count as
		// deployed.
		Example.save("t_bdlog_index", "fid", 91L, "fname", "off", "logtype", "bd", "fstatus", "0", "fcreatetime",
				new Timestamp(3000));
		assertFalse(EsUtils.hasDeployedEs("bd").getItem1());
		Example.save("t_bdlog_index", "fid", 92L, "fname", "old", "logtype", "bd", "fstatus", "1", "fcreatetime",
				new Timestamp(1000));
		Example.save("t_bdlog_index", "fid", 93L, "fname", "new", "logtype", "bd", "fstatus", "1", "fcreatetime",
				new Timestamp(2000));
		// Of the two status "1" rows, the later fcreatetime wins (2000 over 1000), so the name is
		// "new".
		Tuple<Boolean, String> deployed = EsUtils.hasDeployedEs("bd");
		assertTrue(deployed.getItem1());
		assertEquals("new", deployed.getItem2());
	}
}
