/*
 * Loads collage layouts: the categories and featured entries from the collage JSON asset, each
 * layout's vector-drawable XML path, and the shapes parsed from that XML. getListCollage and
 * getListFeature both call loadCollageJson and then parsePathFromXml for every layout, so each
 * call reads the JSON and every layout XML afresh. getFirstCollage works through getListCollage.
 * Every public loader catches failures and returns an empty list or null instead of throwing.
 */
package com.zenbetix.photocollagemaker.util;

import android.content.Context;
import android.util.Xml;

import com.google.gson.Gson;
import com.lib.collageview.helpers.svg.SVGItem;
import com.lib.collageview.helpers.svg.SVGParser;
import com.zenbetix.photocollagemaker.bean.collage.CategoryCollage;
import com.zenbetix.photocollagemaker.bean.collage.CollageFormat;
import com.zenbetix.photocollagemaker.bean.collage.CollageJson;
import com.zenbetix.photocollagemaker.bean.collage.CollageRoot;
import com.zenbetix.photocollagemaker.bean.collage.FeatureCollage;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CollageUtil {

    /**
     * Layouts live in one folder per image count: "c" + img_cnt.
     */
    private static String getCategoryFolder(int imgCnt) {
        // img_cnt 4 gives "c4"; a zero count still gives a name, "c0".
        return "c" + imgCnt;
    }

    /**
     * Returns null when the asset cannot be read or has no root. Gson exceptions on malformed JSON
     * go on to the callers' catch blocks.
     */
    private static CollageJson loadCollageJson(Context context) {
        String path = JsonConfig.getJsonFromAssets(JsonConfig.TYPE.COLLAGE);
        String jsonFile = JsonConfig.loadJSONFromAsset(context, path);
        if (jsonFile == null) {
            return null;
        }
        CollageRoot root = new Gson().fromJson(jsonFile, CollageRoot.class);
        return root != null ? root.collage_json : null;
    }

    /**
     * The collage categories from the asset JSON, each layout with its XML path and parsed shape;
     * any failure gives an empty list.
     */
    public static List<CategoryCollage> getListCollage(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            CollageJson collageJson = loadCollageJson(context);
            if (collageJson == null || collageJson.category_collage == null) {
                return new ArrayList<>();
            }
            List<CategoryCollage> categories = collageJson.category_collage;
            for (CategoryCollage category : categories) {
                if (category == null) {
                    continue;
                }
                // Missing lists become empty ones, so the loop below and getFirstCollage can
                // iterate every category.
                if (category.list_collage == null) {
                    category.list_collage = new ArrayList<>();
                }
                // The folder comes from the category's image count, so every layout in a category
                // is looked up in the same folder.
                String folder = getCategoryFolder(category.img_cnt);
                for (ListCollage listCollage : category.list_collage) {
                    if (listCollage != null) {
                        listCollage.svg_path = CollageFormat.getSvgPath(folder, listCollage.name);
                        // A layout whose XML fails to parse keeps its path but gets a null
                        // svg_item.
                        listCollage.svg_item = parsePathFromXml(context, listCollage.svg_path);
                    }
                }
            }
            return categories;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The featured layouts shown on the home screen, built like the category layouts.
     */
    public static List<ListCollage> getListFeature(Context context) {
        try {
            if (context == null) {
                return new ArrayList<>();
            }
            CollageJson collageJson = loadCollageJson(context);
            if (collageJson == null || collageJson.feature_collage == null) {
                return new ArrayList<>();
            }
            List<ListCollage> list = new ArrayList<>();
            for (FeatureCollage feature : collageJson.feature_collage) {
                if (feature == null) {
                    continue;
                }
                String svgPath = CollageFormat.getSvgPath(getCategoryFolder(feature.img_cnt), feature.name);
                // Feature entries carry their own image count and flags and become ordinary
                // ListCollage objects, so callers can treat them like category layouts.
                list.add(new ListCollage(feature.name, feature.watch_ad, feature.is_square, feature.is_can_round,
                        feature.is_bg_color, feature.img_cnt, svgPath, parsePathFromXml(context, svgPath)));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The first layout for imgCnt images, or null when there is none.
     */
    public static ListCollage getFirstCollage(Context context, int imgCnt) {
        // Parses the whole collage JSON and every layout XML just to find one entry.
        List<CategoryCollage> categories = getListCollage(context);
        for (CategoryCollage category : categories) {
            if (category == null || category.list_collage == null) {
                continue;
            }
            for (ListCollage listCollage : category.list_collage) {
                // The match uses the layout's own img_cnt, not the category's, and the first hit
                // in JSON order wins.
                if (listCollage != null && listCollage.img_cnt == imgCnt) {
                    return listCollage;
                }
            }
        }
        return null;
    }

    /**
     * Reads a vector-drawable XML asset: the viewport size, and each path element's pathData as a
     * string and as a Path. img_cnt is the number of paths, one per cell. Returns null when the
     * asset cannot be read or parsed.
     */
    public static SVGItem parsePathFromXml(Context context, String assetPath) {
        if (context == null || assetPath == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            XmlPullParser parser = Xml.newPullParser();
            // With namespaces off, attribute names keep their prefix, as in android:pathData,
            // which is why getAttribute strips it.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(is, "UTF-8");
            SVGItem svgItem = new SVGItem();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    // A non-numeric viewport value throws NumberFormatException. The catch below
                    // handles it, so the whole parse returns null.
                    if ("vector".equals(tag)) {
                        String width = getAttribute(parser, "viewportWidth");
                        String height = getAttribute(parser, "viewportHeight");
                        if (width != null) svgItem.viewportWidth = Float.parseFloat(width);
                        if (height != null) svgItem.viewportHeight = Float.parseFloat(height);
                    } else if ("path".equals(tag)) {
                        String pathData = getAttribute(parser, "pathData");
                        if (pathData != null) {
                            // The string and the parsed Path are added together, so index i of
                            // pathData and of pathDataList describe the same path element.
                            svgItem.pathData.add(pathData);
                            svgItem.pathDataList.add(SVGParser.parsePath(pathData));
                        }
                    }
                }
                eventType = parser.next();
            }
            // A file with no path elements gives img_cnt 0.
            svgItem.img_cnt = svgItem.pathData.size();
            return svgItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The value of the attribute with this local name, with or without the "android:" prefix.
     */
    private static String getAttribute(XmlPullParser parser, String localName) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            // For android:pathData only the part after the colon, pathData, is compared. A name
            // without a colon is compared whole.
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
            if (localName.equals(name)) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }
}
