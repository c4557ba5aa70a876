/*
 * Chooses the storage or media read permissions that apply to the running Android version, and
 * checks them, requests them or explains them. The checks, the rationale test and the request list
 * branch on the same API tiers: 33 and up uses READ_MEDIA_IMAGES, 30 to 32 uses
 * READ_EXTERNAL_STORAGE, and 29 and below needs both write and read external storage.
 * showSettingsDialog sends the user to the app's system settings page.
 */
package com.zenbetix.photocollagemaker.util;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.hstech.photocollagemaker.R;

public class PermissionUtils {
    /**
     * On API 34 and up this checks only READ_MEDIA_IMAGES, so partial access granted through
     * READ_MEDIA_VISUAL_USER_SELECTED returns false here; checkVisualUserSelectPermission detects
     * that case.
     */
    public static boolean checkPermissions(Context context) {
        if (context == null)
            return false;

        boolean isPermission = false;
        if (Build.VERSION.SDK_INT >= 33) {
            int result1 = ContextCompat.checkSelfPermission(context, READ_MEDIA_IMAGES);
            isPermission = (result1 == PackageManager.PERMISSION_GRANTED);
        } else {
            if (Build.VERSION.SDK_INT > 29) {
                int result1 = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
                isPermission = (result1 == PackageManager.PERMISSION_GRANTED);
            } else {
                int result = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
                int result1 = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
                isPermission = (result == PackageManager.PERMISSION_GRANTED) && (result1 == PackageManager.PERMISSION_GRANTED);
            }
        }
        return isPermission;
    }

    public static boolean checkShouldShowRequestPermissionRationale(Activity context) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.shouldShowRequestPermissionRationale(READ_MEDIA_IMAGES);
        }
        if (Build.VERSION.SDK_INT > 29)
            return context.shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE);
        // On API 29 and below a rationale is reported only when both permissions would show one;
        // if either returns false, the result is false.
        return context.shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE) &&
                context.shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE);
    }

    public static String[] getPermissionList() {
        // On API 34 and up the user-selected permission is requested together with
        // READ_MEDIA_IMAGES, so the request also covers partial photo selection.
        if (Build.VERSION.SDK_INT >= 34) {
            return new String[]{READ_MEDIA_IMAGES, READ_MEDIA_VISUAL_USER_SELECTED};
        } else if (Build.VERSION.SDK_INT == 33) {
            return new String[]{READ_MEDIA_IMAGES};
        } else {
            if (Build.VERSION.SDK_INT > 29) {
                return new String[]{READ_EXTERNAL_STORAGE};
            } else {
                return new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
            }
        }
    }

    public static boolean checkVisualUserSelectPermission(Context context) {
        // Below API 34 the partial-selection permission does not exist, so this check passes
        // unconditionally.
        if (Build.VERSION.SDK_INT < 34) {
            return true;
        } else {
            int result = ContextCompat.checkSelfPermission(context, READ_MEDIA_VISUAL_USER_SELECTED);
            return result == PackageManager.PERMISSION_GRANTED;
        }
    }

    public static void showSettingsDialog(final Context context, ActivityResultLauncher<Intent> launcher) {
        if (context == null)
            return;

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_setting_permission);
        Window window = dialog.getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Cancel clears any pending Boast, shows the need_permission notice and closes the dialog
        // without launching anything.
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            Boast.cancel();
            Boast.makeText(context, context.getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.tv_setting).setOnClickListener(v -> {
            dialog.dismiss();
            // The package URI opens this app's own details page, and the launcher receives the
            // result when the user comes back.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            launcher.launch(intent);
        });
        dialog.show();
    }
}
