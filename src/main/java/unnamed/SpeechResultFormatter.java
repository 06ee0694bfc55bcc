package unnamed;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns an iFlytek dictation result into plain text: the first candidate word ("cw"[0]."w") of
 * each segment of "ws", joined.
 */
public class SpeechResultFormatter {

    public static String format(String iflytekJson) {
        StringBuilder text = new StringBuilder();
        JSONArray segments = JSONObject.parseObject(iflytekJson).getJSONArray("ws");
        for (int i = 0; i < segments.size(); i++) {
            JSONArray words = segments.getJSONObject(i).getJSONArray("cw");
            // A segment with a missing or empty "cw" adds nothing, so the result can be an empty
            // string.
            if (words != null && words.size() > 0) {
                text.append(words.getJSONObject(0).getString("w"));
            }
        }
        return text.toString();
    }
}
