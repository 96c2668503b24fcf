/*
 * A single static test on a device model string, such as AdActivity's model field.
 */
package tai.mengzhu.circle.schedule;

import android.text.TextUtils;

/**
 * The device check of the security screen.
 */
public class CheckHelper {
    /**
     * False for an empty model or one an emulator reports (such as "sdk_gphone64_x86_64" or
     * "Android SDK built for x86"), true otherwise.
     */
    public static boolean check(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // The match is a case-insensitive substring test: "abc-100" passes, while "Android SDK
        // built for x86" contains "sdk" and fails.
        String lower = model.toLowerCase();
        return !lower.contains("emulator") && !lower.contains("sdk");
    }
}
