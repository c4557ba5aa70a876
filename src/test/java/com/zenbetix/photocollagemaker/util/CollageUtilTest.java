/*
 * Checks CollageUtil against the bundled assets. parsePathFromXml must turn one vector XML layout
 * into an SVGItem that holds its viewport, cell count, raw path strings and parsed Path objects.
 * getListCollage, getFirstCollage and getListFeature must return layouts whose svg_path and parsed
 * cell count agree with their category and declared image count.
 */
package com.zenbetix.photocollagemaker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.graphics.RectF;

import com.lib.collageview.helpers.svg.SVGItem;
import com.zenbetix.photocollagemaker.bean.collage.CategoryCollage;
import com.zenbetix.photocollagemaker.bean.collage.ListCollage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Collage layouts come from json/collage.json and the vector XML assets, one path per cell. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollageUtilTest {

    @Test
    public void layoutXmlGivesViewportAndOnePathPerCell() {
        Context context = RuntimeEnvironment.getApplication();
        // collage/c3/l1.xml: a 900x900 viewport split into three 300-wide columns.
        SVGItem item = CollageUtil.parsePathFromXml(context, "collage/c3/l1.xml");
        assertNotNull(item);
        // The viewport sizes must match exactly, hence the zero delta.
        assertEquals(900f, item.viewportWidth, 0f);
        assertEquals(900f, item.viewportHeight, 0f);
        assertEquals(3, item.img_cnt);
        // Index 1 is the middle column, x 300 to 600 over the full 900 height, kept as the raw
        // string from the XML.
        assertEquals("M300,0H600V900H300Z", item.pathData.get(1));
        RectF bounds = new RectF();
        // computeBounds with exact set to true measures the parsed Path. It must agree with the
        // string above: left 300, top 0, right 600, bottom 900.
        item.pathDataList.get(1).computeBounds(bounds, true);
        assertEquals(new RectF(300, 0, 600, 900), bounds);
    }

    @Test
    public void everyLayoutHasAsManyCellsAsImagesAndFirstCollageMatchesTheCount() {
        Context context = RuntimeEnvironment.getApplication();
        List<CategoryCollage> categories = CollageUtil.getListCollage(context);
        assertFalse(categories.isEmpty());
        for (CategoryCollage category : categories) {
            for (ListCollage layout : category.list_collage) {
                // Each layout's asset path is built from its category's image count and its own
                // name; for example, category 3 and name l1 give collage/c3/l1.xml.
                assertEquals("collage/c" + category.img_cnt + "/" + layout.name + ".xml", layout.svg_path);
                // The declared image count must equal the number of cells parsed from that
                // layout's XML.
                assertEquals(layout.img_cnt, layout.svg_item.img_cnt);
            }
        }
        // Asking for 2 must give a two-image layout whose XML holds two paths.
        ListCollage first = CollageUtil.getFirstCollage(context, 2);
        assertEquals(2, first.img_cnt);
        assertEquals(2, first.svg_item.pathData.size());
        // Featured layouts come from their own list, so they get the same count check separately.
        for (ListCollage feature : CollageUtil.getListFeature(context)) {
            assertEquals(feature.img_cnt, feature.svg_item.img_cnt);
        }
    }
}
