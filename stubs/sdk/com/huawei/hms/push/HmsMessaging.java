/*
 * Stand-in for Huawei HMS Push (not served by any registry reachable here): only the members this app calls.
 * Records subscribed topics in SharedPreferences.
 */
package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.common.ApiException;

import java.util.HashSet;
import java.util.Set;

public class HmsMessaging {

    private final SharedPreferences preferences;

    private HmsMessaging(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    /** Topic names follow the HMS rule: 1 to 900 of letters, digits, CJK and - _ . ~ %. */
    public Task<Void> subscribe(String topic) {
        if (topic == null || !topic.matches("[\\u4e00-\\u9fa5\\w\\-.~%]{1,900}"))
            return Tasks.fromException(new ApiException(907135000, "arguments invalid: topic " + topic));
        synchronized (HmsMessaging.class) {
            Set<String> topics = new HashSet<>(preferences.getStringSet("topics", new HashSet<>()));
            topics.add(topic);
            preferences.edit().putStringSet("topics", topics).commit();
        }
        return Tasks.fromResult(null);
    }

    /** Stand-in hook: the topics subscribed so far. */
    public Set<String> getSubscribedTopics() {
        return new HashSet<>(preferences.getStringSet("topics", new HashSet<>()));
    }
}
