/*
 * Holds shared constant values: names for a local database, its table and provider method keys,
 * preference file names and keys, a usage-stats permission string, caller-origin codes, the SDK
 * version label, the server host and the UTF-8 charset.
 */
package ai.pelvovik.common;

import androidx.annotation.Keep;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 公共常量
 */
@Keep
public interface BaseConstants {

    String SQL_CONDITION = "sqlCondition";
    int DB_VERSION = 1;
    String DB_NAME = "g_db";
    String TABLE_NAME = "g_tb";
    String URI_AUTHORITY = ".pelvovik.database.AUTHORITY";
    String METHOD_EXEC = "execSQL";
    String METHOD_EXEC_SQLS = "execSQLS";
    String METHOD_INSERT_OR_UPDATE = "insertOrUpdate";
    String METHOD_INSERT_OR_UPDATE_MULTIPLE = "insertOrUpdateMultiple";

    String SP_NAME = "G_SP";
    String SP_ORGANIC = "organic";
    String SP_KEY_CDID = "cdid";
    String SP_KEY_OKID = "okid";

    String PERMISSION_USAGE = "android.permission.PACKAGE_USAGE_STATS";
    /**
     * 调用来源
     * 0 SDK内部传递 1业务方传递
     */
    int FROM_SDK = 0;
    int FROM_PUBLISHER = 1;

    String SDK_VERSION_NAME = "3.3.1";

    int MATCHER_CODE = 1050001;

    String HOST = "https://s.pelvovik.ai";

    Charset UTF_8 = StandardCharsets.UTF_8;

    /**
     * Same value as SP_NAME, so both names open the same preference file.
     */
    String INFO_SP_NAME = "G_SP";
}
