/*
 * Scans the device's external image store through MediaStore and groups the usable images into
 * albums. Both gallery methods run the same pass. They query rows newest-modified first and drop
 * rows whose file is missing, empty, not an image by extension, or a GIF. The remaining images are
 * bucketed by folder name, and an all-photos album is put in front. getAllGallery_2 also rebuilds
 * the caller's selection list through updateListSelected, so that earlier chosen URIs map back to
 * fresh PhotoItem objects. getMimeType and withAppendedId serve both passes.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.zenbetix.photocollagemaker.bean.AlbumItem;
import com.zenbetix.photocollagemaker.bean.PhotoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryUtils {
    /**
     * Media kinds accepted by withAppendedId; any other value falls back to the image collection.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    /**
     * Wildcard hints for getMimeType; the image one is also what getMimeType returns when only its
     * extension fallback recognises an image file, and it still contains "image/" for the caller's
     * check.
     */
    private static final String MIME_TYPE_IMAGE = "image/*";
    private static final String MIME_TYPE_VIDEO = "video/*";
    private static final String MIME_TYPE_AUDIO = "audio/*";

    /**
     * Returns the all-photos album first, then one album per folder in the order each folder's
     * newest image appears. The list is empty when no image passes the filters or there is no
     * ContentResolver. An exception inside the cursor loop also leaves it empty, because albums
     * are only assembled after that loop.
     */
    public static List<AlbumItem> getAllGallery(Context context) {
        List<AlbumItem> listFolder = new ArrayList<>();
        List<PhotoItem> listAllPhoto = new ArrayList<>();
        // Maps a folder name to its photos; listNameFolder keeps the first-seen order that the
        // HashMap does not, so album order follows the cursor.
        HashMap<String, List<PhotoItem>> folderArray = new HashMap<>();
        List<String> listNameFolder = new ArrayList<>();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED
        };
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) return new ArrayList<>();

            // DESC on DATE_MODIFIED makes each album's list newest-first and ranks albums by their
            // most recent image.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String nameFolder = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String pathFile = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                long dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri uriFile = withAppendedId(id, TYPE_IMAGE);
                PhotoItem itemPhoto = new PhotoItem(uriFile, pathFile, dateModified, 0, false);

                if (pathFile == null) continue;

                File file = new File(pathFile);
                // Skips rows the index still lists whose file is gone or zero bytes long.
                if (!(file.exists() && file.length() > 0)) continue;

                // With the MIME_TYPE_IMAGE hint, getMimeType falls back to an extension list when
                // MimeTypeMap has no entry; results not naming an image type, or naming gif, are
                // dropped next.
                String mime = getMimeType(pathFile, MIME_TYPE_IMAGE);
                if (mime == null || !mime.contains("image/")) continue;
                if (mime.toLowerCase().contains("gif")) continue;

                // Rows with no bucket name are grouped under their parent directory path instead,
                // so they still land in an album.
                if (nameFolder == null || nameFolder.equals("")) {
                    nameFolder = file.getParent();
                }

                // The key is the display name alone, so two directories with the same bucket name
                // merge into one album. The same PhotoItem object goes into both its folder list
                // and the all-photos list.
                List<PhotoItem> listPhotoInFolder = folderArray.get(nameFolder);
                if (listPhotoInFolder == null) {
                    listPhotoInFolder = new ArrayList<>();
                    listPhotoInFolder.add(itemPhoto);
                    folderArray.put(nameFolder, listPhotoInFolder);
                    listNameFolder.add(nameFolder);
                } else {
                    listPhotoInFolder.add(itemPhoto);
                }

                listAllPhoto.add(itemPhoto);
            }

            for (int in = 0; in < listNameFolder.size(); in++) {
                String nameFolder = listNameFolder.get(in);
                List<PhotoItem> listPhotoInFolder = folderArray.get(nameFolder);
                // Guard against a name with no photos; each recorded name received at least one
                // item when it was added.
                if (listPhotoInFolder == null || listPhotoInFolder.size() <= 0) continue;
                AlbumItem itemFolder = new AlbumItem(nameFolder, listPhotoInFolder);
                listFolder.add(itemFolder);
            }

            if (listAllPhoto.size() > 0) {
                // Index 0 is the combined album under the key string KEY_ALL_PHOTO; with no photos
                // the folder list is cleared too, so callers get an empty list.
                listFolder.add(0, new AlbumItem("KEY_ALL_PHOTO", listAllPhoto));
            } else {
                listFolder.clear();
            }
            folderArray.clear();
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFolder;
    }

    /**
     * Runs the same scan as getAllGallery and also restores a selection. listSelectedOfView is
     * reset to one null slot per URI in listSelectedBefore, and each kept image whose URI matches
     * fills the slot at that index. Slots whose URI matches no kept image stay null, so callers
     * must allow nulls. With a null or empty listSelectedBefore, listSelectedOfView is left
     * untouched; otherwise it must not be null.
     */
    public static List<AlbumItem> getAllGallery_2(Context context, List<PhotoItem> listSelectedOfView, List<Uri> listSelectedBefore) {
        List<AlbumItem> listFolder = new ArrayList<>();
        List<PhotoItem> listAllPhoto = new ArrayList<>();
        HashMap<String, List<PhotoItem>> folderArray = new HashMap<>();
        List<String> listNameFolder = new ArrayList<>();
        // Pre-filling with nulls lets updateListSelected use set(index) and keeps the output in
        // the earlier selection order, e.g. three prior URIs give [null, null, null] before the
        // scan.
        if (listSelectedBefore != null && listSelectedBefore.size() > 0) {
            listSelectedOfView.clear();
            for (int i = 0; i < listSelectedBefore.size(); i++) {
                listSelectedOfView.add(null);
            }
        }
        String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED};
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) return new ArrayList<>();
            Cursor cursorAudio = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursorAudio != null && cursorAudio.moveToNext()) {
                String nameFolder = cursorAudio.getString(cursorAudio.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                String pathFile = cursorAudio.getString(cursorAudio.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                long dateModified = cursorAudio.getLong(cursorAudio.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));
                long id = cursorAudio.getLong(cursorAudio.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri uriFile = GalleryUtils.withAppendedId(id, TYPE_IMAGE);
                PhotoItem itemPhoto = new PhotoItem(uriFile, pathFile, dateModified, 0, false);
                if (pathFile == null) continue;

                File file = new File(pathFile);
                if (!(file.exists() && file.length() > 0)) continue;

                String mime = getMimeType(pathFile, MIME_TYPE_IMAGE);
                if (mime == null || !mime.contains("image/")) continue;
                if (mime.toLowerCase().contains("gif")) continue;

                if (nameFolder == null || nameFolder.equals("")) {
                    nameFolder = file.getParent();
                }

                List<PhotoItem> listPhotoInFolder = folderArray.get(nameFolder);
                if (listPhotoInFolder == null) {
                    listPhotoInFolder = new ArrayList<>();
                    listPhotoInFolder.add(itemPhoto);
                    folderArray.put(nameFolder, listPhotoInFolder);
                    listNameFolder.add(nameFolder);
                } else {
                    listPhotoInFolder.add(itemPhoto);
                }

                listAllPhoto.add(itemPhoto);
                // Reached only for rows that passed every filter, so a skipped file never enters
                // the selection.
                updateListSelected(uriFile, listSelectedBefore, listSelectedOfView, itemPhoto);
            }

            for (int in = 0; in < listNameFolder.size(); in++) {
                String nameFolder = listNameFolder.get(in);
                List<PhotoItem> listPhotoInFolder = folderArray.get(nameFolder);
                if (listPhotoInFolder == null || listPhotoInFolder.size() <= 0) continue;
                AlbumItem itemFolder = new AlbumItem(nameFolder, listPhotoInFolder);
                listFolder.add(itemFolder);
            }

            if (listAllPhoto.size() > 0) {
                listFolder.add(0, new AlbumItem("KEY_ALL_PHOTO", listAllPhoto));
            } else {
                listFolder.clear();
            }
            folderArray.clear();
            if (cursorAudio != null) cursorAudio.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFolder;
    }

    public static String getMimeType(String filename, String type) {
        String mimetype = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
        if (extension != null) {
            mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimetype != null) return mimetype;
        } else {
            mimetype = "<unknow_mime_type>";
        }

        // This is a String switch, so a null hint throws; an unknown hint leaves the result as it
        // is.
        switch (type) {
            case MIME_TYPE_AUDIO:
                if (filename.toLowerCase().endsWith(".mp3") ||
                        filename.toLowerCase().endsWith(".flac") ||
                        filename.toLowerCase().endsWith(".wav") ||
                        filename.toLowerCase().endsWith(".aac") ||
                        filename.toLowerCase().endsWith(".m4a")) {
                    mimetype = MIME_TYPE_AUDIO;
                }
                break;
            case MIME_TYPE_VIDEO:
                if (filename.toLowerCase().endsWith(".mp4")) mimetype = MIME_TYPE_VIDEO;
                break;
            case MIME_TYPE_IMAGE:
                if (filename.toLowerCase().endsWith(".png") ||
                        filename.toLowerCase().endsWith(".pns") ||
                        filename.toLowerCase().endsWith(".jpg") ||
                        filename.toLowerCase().endsWith(".jpeg") ||
                        filename.toLowerCase().endsWith(".jpe") ||
                        filename.toLowerCase().endsWith(".gif") ||
                        filename.toLowerCase().endsWith(".bmp") ||
                        filename.toLowerCase().endsWith(".svg") ||
                        filename.toLowerCase().endsWith(".webp") ||
                        filename.toLowerCase().endsWith(".tif") ||
                        filename.toLowerCase().endsWith(".tiff")){
                    mimetype = MIME_TYPE_IMAGE;
                }
                break;
        }
        return mimetype;
    }

    /**
     * Checks every earlier URI by string form, so a URI listed twice in the earlier selection
     * fills both slots with this item.
     */
    private static void updateListSelected(Uri uriFile, List<Uri> listURISelectdBefore, List<PhotoItem> listSelectedOfView
            , PhotoItem itemPhoto) {
        if (listURISelectdBefore == null || listURISelectdBefore.size() == 0)return;
        for (int in = 0; in < listURISelectdBefore.size(); in++) {
            if (uriFile == null || listURISelectdBefore.get(in) == null) continue;
            if (uriFile.toString().equals(listURISelectdBefore.get(in).toString())) {
                listSelectedOfView.set(in, itemPhoto);
            }
        }
    }

    /**
     * From Android Q the collection URI comes from getContentUri on the external volume, and
     * earlier versions use the fixed EXTERNAL_CONTENT_URI. The id is then appended as the last
     * path segment.
     */
    public static Uri withAppendedId(long id, int type) {
        Uri uri;
        switch (type) {
            case TYPE_AUDIO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                break;
            case TYPE_IMAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                break;
            case TYPE_VIDEO:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                break;
            // Unknown type codes are treated as images.
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
                } else {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                break;
        }
        return ContentUris.withAppendedId(uri, id);
    }
}
