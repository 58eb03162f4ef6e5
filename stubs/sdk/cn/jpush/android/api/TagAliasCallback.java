// Stands in for JPush's TagAliasCallback (push service). Plain stand-in: JPushInterface answers it with 0.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
