/*
 * Reads a tenant's search-engine log settings from a JVM system property and looks up the active
 * index for a log type. getTenantEsProperties parses the property named after the current tenant
 * id as a JSON array and picks the entry whose datacenterid equals the current account id. From
 * it, it returns the first esloginfo element whose indexTep contains log_operation_log- followed
 * by the log type, with its password decoded. The single-field getters each repeat that lookup and
 * return null when no settings match. hasDeployedEs adds a database query for the newest active
 * index of that type.
 */
package kd.bos.bd.log.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.algo.DataSet;
import kd.bos.bd.log.enums.EnumBDLogType;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.Tuple;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.encrypt.Encrypters;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

@Deprecated
public class EsUtils {
    private static Log log = LogFactory.getLog(EsUtils.class);

    /**
     * Returns true with a name only when settings exist and t_bdlog_index has a row for the type
     * with status 1, taking the newest by creation time. Query errors are logged and fall through
     * to false with a null name.
     */
    public static Tuple<Boolean, String> hasDeployedEs(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        if (properties != null && properties.size() > 0) {
            StringBuilder sql = new StringBuilder();
            sql.append("select top 1, 0 fid, fname from ");
            sql.append("t_bdlog_index");
            sql.append(" where logtype= ? ");
            sql.append(" and fstatus='1' ");
            sql.append(" order by fcreatetime desc ");
            DataSet dataSet = null;

            try {
                dataSet = DB.queryDataSet("kd.bos.permission.log.util.EsUtils", DBRoute.log, sql.toString(),
                        new Object[] { logType });
                if (!dataSet.isEmpty()) {
                    return new Tuple(true, dataSet.next().getString(1));
                }
            } catch (Exception e) {
                log.error("[{}], 查询索引元数据信息失败", EnumBDLogType.getDescriByType(logType), e);
            } finally {
                if (dataSet != null) {
                    dataSet.close();
                }

            }
        }

        return new Tuple(false, null);
    }

    public static JSONObject getTenantEsProperties(String logType) {
        // An absent property gives null here, parseArray then yields null, and the method returns
        // null.
        String tenantInfo = System.getProperty(String.format("mc.tenant.%s.data", RequestContext.get().getTenantId()));
        JSONArray jsonArray = JSONArray.parseArray(tenantInfo);
        if (jsonArray != null && jsonArray.size() > 0) {
            String accountId = RequestContext.get().getAccountId();

            for(int i = 0; i < jsonArray.size(); ++i) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String dataCenterId = jsonObject.getString("datacenterid");
                JSONArray esConfig = jsonObject.getJSONArray("esloginfo");
                // Only the entry for the current account is considered, and only if it carries a
                // non-empty esloginfo array. For example, account 100 skips an entry with
                // datacenterid 200.
                if (accountId.equals(dataCenterId) && jsonObject.containsKey("esloginfo") && esConfig != null && esConfig.size() > 0) {
                    for(int j = 0; j < esConfig.size(); ++j) {
                        JSONObject temp = esConfig.getJSONObject(j);
                        String indexTep = temp.getString("indexTep");
                        // This is a substring match, and the first element that matches wins. So
                        // when one log type is a prefix of another, the shorter type can match the
                        // other type's template first.
                        if (indexTep != null && indexTep.contains("log_operation_log-" + logType)) {
                            return decodePwd(temp);
                        }
                    }
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public static String getTenantEsHost(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        return properties != null ? properties.getString("host") : null;
    }

    public static String getTenantEsSchema(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        return properties != null ? properties.getString("schema") : null;
    }

    public static String getTenantEsUser(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        return properties != null ? properties.getString("userName") : null;
    }

    public static String getTenantEsPwd(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        return properties != null ? properties.getString("passwd") : null;
    }

    public static String getTenantEsPort(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        return properties != null ? properties.getString("port") : null;
    }

    public static String getTenantEsIndexTep(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        return properties != null ? properties.getString("indexTep") : null;
    }

    /**
     * createStrategy is stored as a JSON string inside the settings and is parsed again here.
     */
    public static JSONObject getTenantEsIndexStrategy(String logType) {
        JSONObject properties = getTenantEsProperties(logType);
        if (properties != null) {
            String temp = properties.getString("createStrategy");
            return JSON.parseObject(temp);
        } else {
            return null;
        }
    }

    /**
     * Replaces passwd in the given object itself with its decoded form, so callers receive the
     * plain value. Elements without passwd are returned unchanged.
     */
    private static JSONObject decodePwd(JSONObject raw) {
        if (raw.containsKey("passwd")) {
            String pwd = raw.getString("passwd");
            raw.put("passwd", Encrypters.decode(pwd));
        }

        return raw;
    }
}
