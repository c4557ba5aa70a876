package com.hstech.photocollagemaker;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Inflates every layout of the app under the app theme and lists the ones that fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        List<String> ok = new ArrayList<>(), failed = new ArrayList<>();
        java.util.Set<String> own = new java.util.HashSet<>();
        for (String n : new java.io.File("src/main/res/layout").list()) own.add(n.replace(".xml", ""));
        for (Field f : R.layout.class.getFields()) {
            if (!own.contains(f.getName())) continue;
            try {
                inflater.inflate(f.getInt(null), new FrameLayout(ctx), false);
                ok.add(f.getName());
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                failed.add(f.getName() + " <- " + c);
            }
        }
        System.out.println("INFLATED " + ok.size() + ": " + ok);
        for (String s : failed) System.out.println("FAILED " + s);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
