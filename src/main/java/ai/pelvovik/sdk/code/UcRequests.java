/*
 * Builds and sends the two reward-service calls, task lookup and order exchange, along one shared
 * pipeline. Both take the request header and base fields from IAdvManager and add their own JSON.
 * The body is then encoded as UTF-8, gzip-compressed, encrypted and POSTed to the configured host.
 * Both return the HttpResponse without checking its code, and the checked exceptions thrown while
 * building, encrypting or sending reach the caller.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.UCReward;
import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.core.IAdvManager;

import android.content.pm.PackageManager;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC 奖励相关的请求工厂：{@code /uc/task}、{@code /uc/rd/c2s/exc}。
 * <p>
 * 返回 {@link HttpResponse}，由调用方决定后续如何解析。
 */
public class UcRequests {

    /** UC 任务查询：POST /uc/task?sdkv=3.3.1。 */
    public static HttpResponse requestTask(String taskId, Map<String, Object> extraData)
            throws PackageManager.NameNotFoundException, IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Map<String, String> header = IAdvManager.getRequestHeader();
        // The host comes from Configuration, and the sdkv query value is a fixed string appended
        // to the path.
        String url = Configuration.getHost() + "/uc/task?sdkv=" + "3.3.1";

        JSONObject body = IAdvManager.gsBaseRequestFields();
        // The single task id is wrapped in a one-element array under "taskIds".
        body.put("taskIds", new JSONArray(new String[]{taskId}));
        // A null map and an empty map are treated alike: in both cases the "data" key is left out.
        if (extraData != null && !extraData.isEmpty()) {
            body.put("data", new JSONObject(extraData));
        }

        // Compression must run before encryption; the receiving side sees encrypted gzip bytes.
        byte[] payload = Gzip.inGZip(body.toString().getBytes(BaseConstants.UTF_8));
        return RequestManager.getInstance().post(url, header, IAdvManager.encrypt(payload));
    }

    /** UC 奖励兑换：POST /uc/rd/c2s/exc?sdkv=3.3.1，带上多条 {no,rid,pext1} 记录。 */
    public static HttpResponse requestExchange(List<UCReward.UCOrder> orders, Map<String, Object> extraData)
            throws PackageManager.NameNotFoundException, IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Map<String, String> header = IAdvManager.getRequestHeader();
        String url = Configuration.getHost() + "/uc/rd/c2s/exc?sdkv=" + "3.3.1";

        JSONObject body = IAdvManager.gsBaseRequestFields();
        JSONArray records = new JSONArray();
        // Null orders are skipped, so there can be fewer records than list entries, and an empty
        // list sends an empty "records" array.
        for (UCReward.UCOrder order : orders) {
            if (order != null) {
                JSONObject item = new JSONObject();
                // Each record maps the order id to "no", the reward id to "rid" and the extra
                // value to "pext1".
                item.put("no", order.getOrderId());
                item.put("rid", order.getRewardId());
                item.put("pext1", order.getExtra());
                records.put(item);
            }
        }
        body.put("records", records);
        // As in requestTask, "data" is sent only for a non-empty map.
        if (extraData != null && !extraData.isEmpty()) {
            body.put("data", new JSONObject(extraData));
        }

        byte[] payload = Gzip.inGZip(body.toString().getBytes(BaseConstants.UTF_8));
        return RequestManager.getInstance().post(url, header, IAdvManager.encrypt(payload));
    }
}
