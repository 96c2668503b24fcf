/*
 * Steps through up to two system requests. First comes the all-files settings page, when that
 * permission is asked and not yet held on Android 11 or later. Then comes a runtime request for
 * the rest. Each step registers a one-shot launcher through launch and continues only from its
 * result. The callback fires only once allGranted holds for the whole original list.
 */
package tai.mengzhu.circle.schedule;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import g.d.a.j_2;

/**
 * Asks for permissions and calls back once all of them are granted; a denial does nothing.
 * All-files access (MANAGE_EXTERNAL_STORAGE) comes from the system's settings page from Android 11,
 * before the others are asked at runtime; before Android 11, read and write storage are asked in its place.
 */
public final class PermissionHelper {
    /**
     * Gives each registration its own key, so launchers from separate requests never share a
     * registry entry.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionHelper() {
    }

    public static void requestPermission(ComponentActivity activity, PermissionCallback callback, String... permissions) {
        // allGranted of an empty list is true, so a call with no permissions calls back at once.
        if (allGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        List<String> runtime = new ArrayList<>(Arrays.asList(permissions));
        // The all-files permission is always taken out of the runtime list, even when already
        // granted. allFiles is true only when it was asked and j_2.d reports false for it.
        boolean allFiles = runtime.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                && !j_2.d(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        if (allFiles && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent page = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            launch(activity, new ActivityResultContracts.StartActivityForResult(), page, result -> {
                // The settings page returns no grant result, so the permission is checked again.
                // If it is still missing, nothing further happens.
                if (j_2.d(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    askAtRuntime(activity, callback, runtime, permissions);
                }
            });
            return;
        }
        if (allFiles) {
            // Below Android 11, storage read and write are asked at runtime in its place.
            runtime.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            runtime.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        askAtRuntime(activity, callback, runtime, permissions);
    }

    private static void askAtRuntime(ComponentActivity activity, PermissionCallback callback, List<String> runtime, String... permissions) {
        if (runtime.isEmpty()) {
            callback.onGranted();
            return;
        }
        launch(activity, new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]), result -> {
            // The original list is checked, not just the runtime one, so every permission passed
            // in must hold.
            if (allGranted(activity, permissions)) {
                callback.onGranted();
            }
        });
    }

    /** Registered outside onCreate, so the launcher is unregistered by hand once it answers. */
    private static <I, O> void launch(ComponentActivity activity, ActivityResultContract<I, O> contract, I input, ActivityResultCallback<O> then) {
        // A one-element array lets the result lambda reach the launcher that register returns.
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("permission#" + NEXT_KEY.getAndIncrement(), contract, result -> {
            // Unregistered before then runs, so each launcher answers once and frees its key.
            launcher[0].unregister();
            then.onActivityResult(result);
        });
        launcher[0].launch(input);
    }

    private static boolean allGranted(ComponentActivity activity, String... permissions) {
        for (String permission : permissions) {
            if (!j_2.d(activity, permission)) {
                return false;
            }
        }
        return true;
    }
}
