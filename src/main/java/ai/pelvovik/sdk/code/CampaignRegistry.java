/*
 * Keeps campaign records parsed from JSON strings, keyed by cid, in one shared registry reached
 * through CampaignRegistryHolder.instance. addCampaign rejects empty input, parses the string with
 * Campaign2.fromJson and stores the result; parse errors are logged and leave the map as it was.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CampaignRegistry {
    
    /**
     * This is a concurrent map, so adds may come from any thread, and a later add for the same cid
     * replaces the earlier record.
     */
    public final Map<String, Campaign2> campaigns = new ConcurrentHashMap<>();
    

    public static final class CampaignRegistryHolder {

        /**
         * Created when the holder class is first touched, and the JVM runs that initialization
         * only once.
         */
        public static final CampaignRegistry instance = new CampaignRegistry();
    }


    
    /**
     * 添加campaign数据
     */
    public void addCampaign(String cid, String dcValue) {
        if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(dcValue)) {
            DevLog.logW("addCampaign failed: invalid parameters");
            return;
        }

        try {
            // 使用dc值作为JSON字符串解析
            JSONObject dcJson = new JSONObject(dcValue);
            Campaign2 campaign = Campaign2.fromJson(dcJson);
            if (campaign != null) {
                campaigns.put(cid, campaign);
                DevLog.logD("Campaign added successfully: " + cid);
            }
        } catch (Throwable e) {
            // Malformed JSON ends up here: the cid is logged and any existing entry for it is
            // kept.
            ErrorLogger.logException(e, new StringBuilder().append("addCampaign failed: ").append(cid).append(", error: "));
        }
    }
    

    
    /**
     * Campaign类
     * 用于存储campaign相关信息
     */
    public static class Campaign2 implements Serializable {
        public final int tid;
        public final int ptid;
        public final String cids;

        public Campaign2(int tid, int ptid, String cids) {
            this.tid = tid;
            this.ptid = ptid;
            this.cids = cids;
        }

        /**
         * 从JSON创建Campaign对象
         * 
         * @param json JSON对象
         * @return Campaign对象
         */
        public static Campaign2 fromJson(JSONObject json) {
            // optInt gives 0 for a missing or non-numeric key, so {"ptid":5} yields tid 0 and ptid
            // 5 and is kept, while {} is rejected.
            int tid = json.optInt("tid");
            int ptid = json.optInt("ptid");
            
            // tid和ptid都不大于0时返回null
            if (tid <= 0 && ptid <= 0) {
                return null;
            }
            
            // A missing cids key becomes an empty string, not null.
            String cids = json.optString("cids");
            return new Campaign2(tid, ptid, cids);
        }

        @Override
        public String toString() {
            return StringBuilderUtils.newStringBuilder("Campaign{tid=").append(tid).append(", ptid=").append(ptid).append(", cids='").append(cids).append('\'').append('}').toString();
        }
    }
}
