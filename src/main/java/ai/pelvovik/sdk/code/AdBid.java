/*
 * Parses an ad bid from a JSON object into public fields, and writes it back out as JSON. fromJson
 * reads each scalar with the opt getters, so a missing key gives an empty string or 0; price is
 * the exception and defaults to -1. The "is" array is kept raw in stepArray and is also parsed
 * into a list of BidStep. toJson writes stepArray rather than steps, so changes made to the steps
 * list do not reach its output.
 */
package ai.pelvovik.sdk.code;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdBid {

    public String pid;
    public String tid;
    public String cur;
    public String name;
    public String title;
    public String appId;
    public int cid;
    public int crid;
    /**
     * Set to -1 when the JSON has no "price" key.
     */
    public int price;
    public JSONArray stepArray;
    /**
     * Stays null when "is" is missing or empty; array entries that are not objects are skipped, so
     * this list can be shorter than stepArray.
     */
    public List<BidStep> steps;
    public JSONObject data;

    public static class BidStep {
        public int step;
        public int min;
    }

    /**
     * Returns null if anything throws, including a null bidJson, whose first optString call throws
     * NullPointerException inside the try.
     */
    public static AdBid fromJson(JSONObject bidJson) {
        AdBid bid = null;
        try {
            String pid = bidJson.optString("pid");
            bid = new AdBid();
            bid.pid = pid;
            bid.tid = bidJson.optString("tid");
            bid.cur = bidJson.optString("cur");
            bid.name = bidJson.optString("name");
            bid.title = bidJson.optString("title");
            bid.cid = bidJson.optInt("cid");
            bid.crid = bidJson.optInt("crid");
            bid.appId = bidJson.optString("appId");
            bid.price = bidJson.optInt("price", -1);
            bid.stepArray = bidJson.optJSONArray("is");
            // A missing or empty array leaves steps null rather than an empty list.
            if (bid.stepArray != null && bid.stepArray.length() > 0) {
                List<BidStep> list = new ArrayList<>();
                int count = bid.stepArray.length();
                for (int i = 0; i < count; ++i) {
                    JSONObject bidStepJson = bid.stepArray.optJSONObject(i);
                    BidStep step = null;
                    try {
                        if (bidStepJson != null) {
                            step = new BidStep();
                            // Missing "step" or "min" keys read as -1.
                            step.step = bidStepJson.optInt("step", -1);
                            step.min = bidStepJson.optInt("min", -1);
                            bidStepJson.optInt("price", -1);
                            bidStepJson.optInt("status", -1);
                            bidStepJson.optInt("rs", -1);
                        }
                    }
                    catch (Throwable ignore)
                    {
                        step = null;
                    }
                    if (step != null) {
                        list.add(step);
                    }
                }
                bid.steps = list;
            }

            bid.data = bidJson.optJSONObject("data");
        } catch (Throwable e) {
            return null;
        }
        return bid;
    }

    public JSONObject toJson() {
        JSONObject bidJson = new JSONObject();
        try {
            bidJson.put("pid", pid);
            bidJson.put("tid", tid);
            bidJson.put("name", name);
            bidJson.put("title", title);
            bidJson.put("cur", cur);
            bidJson.put("cid", cid);
            bidJson.put("crid", crid);
            bidJson.put("appId", appId);
            bidJson.put("price", price);
            // Reads the raw array, not steps; org.json's put removes the key when the value is
            // null, so a bid with no "is" array serializes without it.
            bidJson.put("is", stepArray);
            bidJson.put("data", data);
        } catch (Throwable e) {
        }
        return bidJson;
    }

}
