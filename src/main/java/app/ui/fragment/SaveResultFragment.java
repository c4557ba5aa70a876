/*
 * Result screen for saving a finished image. It shows the bitmap at once, starts SavePhotoTask to
 * write it, and keeps a progress overlay up until the task calls onSaved or onSaveFailed. Once
 * saved, the stored Uri or path is used to share to chosen apps or a generic chooser, and to open
 * ImagePreviewFragment when the photo is tapped. The saving flag makes back do nothing until the
 * save reports success. Home shows a full-screen ad and then finishes the host activity with
 * RESULT_OK.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetix.photocollagemaker.ui.activity.FunctionActivity;
import com.zenbetix.photocollagemaker.util.BitmapHelper;
import com.zenbetix.photocollagemaker.util.FileUtils;
import com.hstech.photocollagemaker.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import ads.AdViewHelper;

import app.collage.task.SavePhotoTask;
import app.ui.base.BaseCallbackFragment;

public class SaveResultFragment extends BaseCallbackFragment implements View.OnClickListener, SavePhotoTask.SaveCallback {

    /**
     * Supplied by newInstance. It is shown in the ImageView, handed to the save task, and released
     * in onDestroyView.
     */
    public Bitmap bitmap;
    public ImageView imageView;
    public View progressLayout;
    public TextView pathText;
    public String savedPath = "";
    /**
     * When set it is preferred over savedPath for sharing. Otherwise savedPath is wrapped in a
     * File.
     */
    public Uri savedUri = null;
    /**
     * Starts true so back does nothing before the task reports. Only onSaved clears it, while
     * onSaveFailed closes the fragment instead.
     */
    public boolean saving = true;
    public boolean canShare = false;
    public OnSaveDoneListener saveDoneListener = null;

    /**
     * The intent carries no extras; only the result code tells the caller the flow ended.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        listener.setResult(Activity.RESULT_OK, intent);
        listener.finish();
    }

    public interface OnSaveDoneListener {
        void onSaveFinished();
    }

    public SaveResultFragment() {
    }

    public static SaveResultFragment newInstance(Bitmap bitmap, boolean canShare) {
        SaveResultFragment fragment = new SaveResultFragment();
        fragment.bitmap = bitmap;
        fragment.canShare = canShare;
        return fragment;
    }

    public SaveResultFragment setListener(OnSaveDoneListener listener) {
        this.saveDoneListener = listener;
        return this;
    }

    public final void setupNativeAd(View view) {
        FrameLayout nativeArea = view.findViewById(R.id.native_view);
        AdViewHelper.showNativeNormalDark(listener, nativeArea, "NATIVE_SAVE");
    }

    public final void setupViews(View view) {
        setupNativeAd(view);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.btn_home).setOnClickListener(this);
        view.findViewById(R.id.btn_share_other).setOnClickListener(this);
        view.findViewById(R.id.btn_share_instar).setOnClickListener(this);
        view.findViewById(R.id.btn_share_fb).setOnClickListener(this);
        view.findViewById(R.id.btn_share_twitter).setOnClickListener(this);
        view.findViewById(R.id.btn_share_skype).setOnClickListener(this);
        imageView = view.findViewById(R.id.img_photo);
        imageView.setOnClickListener(this);
        imageView.setImageBitmap(bitmap);
        progressLayout = view.findViewById(R.id.layout_progress);
        pathText = view.findViewById(R.id.tv_path);
        progressLayout.setVisibility(View.VISIBLE);

        // setupViews runs on every onViewCreated, so each new view starts a fresh save and resets
        // this flag.
        saving = true;
        SavePhotoTask savePhotoTask = new SavePhotoTask(listener, bitmap, canShare);
        savePhotoTask.save();
        savePhotoTask.listener = this;
    }

    public final boolean isAppInstalled(String packageName, PackageManager pm) {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the "not installed" signal here.
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public final void shareToApp(String appPackage) {
        PackageManager pm = listener.getPackageManager();
        // Sharing is limited to the given package. If that app is missing, a toast appears and
        // nothing is shared.
        if (isAppInstalled(appPackage, pm)) {
            if (savedUri != null) {
                FileUtils.chooserIntentSharePicByUri(appPackage, listener, savedUri);
            } else {
                FileUtils.chooserIntentSharePic(appPackage, listener, new File(savedPath));
            }
        } else {
            Toast.makeText(getContext(), listener.getString(R.string.need_install_app), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_photo, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    @Override
    public void onDestroyView() {
        // Frees the bitmap together with the view that shows it.
        BitmapHelper.releaseBitmap(bitmap);
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onSaved(String path, Uri uri, String lastSavedUri) {
        // Fragment.getString throws when the fragment is no longer attached, so the catch covers a
        // save that finishes after the user has left.
        try {
            // Posted first so gallery subscribers refresh even if the UI updates below fail.
            EventBus.getDefault().post("EVENT_BUS_UPDATE_GALLERY");
            saving = false;
            savedPath = path;
            savedUri = uri;
            if (pathText != null) {
                pathText.setText(getString(R.string.path) + ": " + savedPath);
            }
            Toast.makeText(listener, getString(R.string.save_photo_success) + ": " + path, Toast.LENGTH_SHORT).show();
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveFailed() {
        // On failure the fragment is closed after the toast, and saving stays true.
        Toast.makeText(listener, listener.getResources().getString(R.string.save_photo_failed), Toast.LENGTH_SHORT).show();
        ((FunctionActivity) listener).closeTopFragment();
    }
    /**
     * Back
     */
    public void onBackClicked() {
        // Back is ignored while saving. Once saved, the fragment is closed first and then
        // saveDoneListener is told.
        if (!saving) {
            ((FunctionActivity) listener).closeTopFragment();
            if (saveDoneListener != null) {
                saveDoneListener.onSaveFinished();
            }
        }
    }

    /**
     * Handles clicks on the back, home, share buttons and the photo.
     * @param view View
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The SuppressLint covers switching on resource ids, which lint flags where R ids are not
        // constant.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackClicked();
                break;
            case R.id.btn_share_fb:
                // Each share button passes a fixed package name; shareToApp checks that the
                // package is installed before targeting it.
                shareToApp("com.facebook.katana");
                break;
            case R.id.btn_share_twitter:
                shareToApp("com.twitter.android");
                break;
            case R.id.btn_share_instar:
                shareToApp("com.instagram.android");
                break;
            case R.id.btn_share_skype:
                shareToApp("com.skype.raider");
                break;
            case R.id.btn_share_other:
                // Generic share with no target package, again preferring the Uri over a File built
                // from the path.
                if (savedUri != null) {
                    FileUtils.shareFileByUri(listener, savedUri);
                } else {
                    FileUtils.shareFile(listener, new File(savedPath));
                }

                break;
            case R.id.btn_home:
                // finishWithResult runs as the ad helper's callback, after its full-screen ad
                // step.
                AdViewHelper.showFullScreenAd(listener, this::finishWithResult);
                break;
            case R.id.img_photo:
                ((FunctionActivity) listener).replaceFragment(
                        ImagePreviewFragment.newInstance(savedUri, savedPath), true);
                break;
        }
    }
}
