/*
 * Inflates every layout that has a file in src/main/res/layout through a LayoutInflater themed
 * with AppTheme. Failures are collected rather than thrown, so one run reports every broken
 * layout. R.layout can also hold layouts from libraries, and the file list limits the check to the
 * app's own.
 */
package com.hstech.photocollagemaker;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout of the app inflates under the app theme, with the view classes it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> own = new ArrayList<>();
        // ".xml" is stripped so the names match R.layout field names.
        for (String name : new File("src/main/res/layout").list()) own.add(name.replace(".xml", ""));
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            if (!own.contains(field.getName())) continue;
            try {
                // A fresh FrameLayout parent supplies layout params while attachToRoot false keeps
                // the view detached.
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(field.getName() + " <- " + cause);
            }
        }
        // The size floor stops an empty or unread folder from passing with no failures.
        assertTrue(own.size() > 150);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
