package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for JPush's JPushInterface. No push service: setAliasAndTags keeps the alias and tags
 * and reports success (code 0) with them to the callback; setDebugMode and init do nothing.
 */
public class JPushInterface {

    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
        callback.gotResult(0, alias, tags);
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }

    /** The tags last set, or null. */
    public static Set<String> getTags() {
        return tags;
    }
}
