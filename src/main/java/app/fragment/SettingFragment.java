/*
 * Settings screen with rows for export resolution, output format, language display, sharing,
 * feedback and the premium page. Resolution and format are chosen in small dialogs whose check
 * icons mirror the value stored in PrefUtils. A choice writes the preference, refreshes the row
 * label and dismisses the dialog. bindViews fills the labels from the stored preferences when the
 * view is created.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ads.ActivityUtils;
import ads.AnalyticsHelper;
import app.ui.base.BaseCallbackFragment;

import com.zenbetix.photocollagemaker.ui.activity.PremiumActivity;
import com.zenbetix.photocollagemaker.util.AppUtil;
import com.zenbetix.photocollagemaker.util.PlatformUtil;
import com.zenbetix.photocollagemaker.util.PrefUtils;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public class SettingFragment extends BaseCallbackFragment implements View.OnClickListener {

    public TextView resolutionView;
    public TextView formatView;
    public TextView languageView;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Routes each row to its action; any other view id is ignored.
        switch (v.getId()) {

            case R.id.btn_back:
                listener.onBackPressed();
                break;

            case R.id.layout_pro:
                final Intent intent = new Intent(listener, PremiumActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_resolution:
                showResolutionDialog();
                break;

            case R.id.btn_format:
                showFormatDialog();
                break;

            case R.id.btn_share:
                AppUtil.shareApp(listener);
                break;

            case R.id.btn_feedback:
                AppUtil.showFeedbackDialog(listener, listener.getPackageName());
                break;
        }
    }

    /**
     * Stores the PNG flag as true and sets the label directly, matching what bindViews would show
     * for that flag.
     */
    private void onPngSelected(Dialog dialog, View v) {
        PrefUtils.putPrefFormatPNG(listener, true);
        if (formatView != null) formatView.setText(".png");
        dialog.dismiss();
    }

    private void onJpgSelected(Dialog dialog, View v) {
        PrefUtils.putPrefFormatPNG(listener, false);
        if (formatView != null) formatView.setText(".jpg");
        dialog.dismiss();
    }

    /**
     * Each resolution handler stores its value (2880, 1920 or 1080) and then rebuilds the label
     * through getResolutionLabel, so the label always reflects the stored preference.
     */
    private void onHighResSelected(Dialog dialog, View v) {
        PrefUtils.putPrefResolution(listener, 2880);
        if (resolutionView != null) resolutionView.setText(getResolutionLabel());
        dialog.dismiss();
    }

    private void onRegularResSelected(Dialog dialog, View v) {
        PrefUtils.putPrefResolution(listener, 1920);
        if (resolutionView != null) resolutionView.setText(getResolutionLabel());
        dialog.dismiss();
    }

    private void onMediumResSelected(Dialog dialog, View v) {
        PrefUtils.putPrefResolution(listener, 1080);
        if (resolutionView != null) resolutionView.setText(getResolutionLabel());
        dialog.dismiss();
    }

    /**
     * Any stored value other than 1920 or 1080 falls through to the high label along with 2880;
     * for example, 1440 would also show as high resolution.
     */
    public final String getResolutionLabel() {
        switch (PrefUtils.getPrefResolution(listener)) {
            case 2880:
            default:
                return getString(R.string.high_resolution);
            case 1920:
                return getString(R.string.regular_resolution);
            case 1080:
                return getString(R.string.medium_resolution);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (AnalyticsHelper.getInstance() != null)
            AnalyticsHelper.instance.logEvent("on_screen_setting");
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews(View view) {

        // The resolution row is hidden when the first value returned by getScreenResolution is
        // below 1080; its click listener is still attached but cannot be reached.
        if (PlatformUtil.getScreenResolution(listener)[0] < 1080)
            view.findViewById(R.id.btn_resolution).setVisibility(View.GONE);

        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_resolution).setOnClickListener(this);
        view.findViewById(R.id.btn_format).setOnClickListener(this);
        view.findViewById(R.id.btn_feedback).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
        view.findViewById(R.id.layout_pro).setOnClickListener(this);
        resolutionView = view.findViewById(R.id.tv_resolution_value);
        formatView = view.findViewById(R.id.tv_format_value);
        languageView = view.findViewById(R.id.tv_language_value);
        // If the premium check or a preference read throws, the trace is printed and the remaining
        // labels keep their layout text.
        try {
            if (ActivityUtils.getInstance(listener).isPremium())
                view.findViewById(R.id.layout_pro).setVisibility(View.GONE);

            resolutionView.setText(getResolutionLabel());
            formatView.setText(PrefUtils.getPrefFormatPNG(listener) ? ".png" : ".jpg");
            // The stored language code is turned into a Locale, and getDisplayLanguage names it in
            // the device's default locale; for example, "fr" shows as "French" on an English
            // device.
            Locale locale = new Locale(PrefUtils.getPrefLanguage(listener));
            languageView.setText(locale.getDisplayLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks exactly one of the two options as checked, based on the stored PNG flag, before wiring
     * each row to its handler.
     */
    public final void showFormatDialog() {
        final Dialog dialog = new Dialog(listener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_format);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView png = dialog.findViewById(R.id.img_check_png);
        ImageView jpg = dialog.findViewById(R.id.img_check_jpg);
        png.setImageResource((PrefUtils.getPrefFormatPNG(listener) ? R.drawable.ic_check_press : R.drawable.ic_check_normal));
        jpg.setImageResource((PrefUtils.getPrefFormatPNG(listener) ? R.drawable.ic_check_normal : R.drawable.ic_check_press));
        dialog.findViewById(R.id.layout_format_png).setOnClickListener(v -> onPngSelected(dialog, v));
        dialog.findViewById(R.id.layout_format_jpg).setOnClickListener(v -> onJpgSelected(dialog, v));
        dialog.show();
    }

    /**
     * Reads the stored resolution once and checks the matching row; if the value is none of the
     * three, no row is checked, even though the label shows high resolution.
     */
    public final void showResolutionDialog() {
        final Dialog dialog = new Dialog(listener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_resolution);
        Window window = dialog.getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView high = dialog.findViewById(R.id.img_check_high);
        ImageView regular = dialog.findViewById(R.id.img_check_regular);
        ImageView medium = dialog.findViewById(R.id.img_check_medium);

        int res = PrefUtils.getPrefResolution(listener);
        high.setImageResource(res == 2880 ? R.drawable.ic_check_press : R.drawable.ic_check_normal);
        regular.setImageResource(res == 1920 ? R.drawable.ic_check_press : R.drawable.ic_check_normal);
        medium.setImageResource(res == 1080 ? R.drawable.ic_check_press : R.drawable.ic_check_normal);

        dialog.findViewById(R.id.layout_high_resolution).setOnClickListener(v -> onHighResSelected(dialog, v));
        dialog.findViewById(R.id.layout_regular_resolution).setOnClickListener(v -> onRegularResSelected(dialog, v));
        dialog.findViewById(R.id.layout_medium_resolution).setOnClickListener(v -> onMediumResSelected(dialog, v));
        dialog.show();
    }
}
