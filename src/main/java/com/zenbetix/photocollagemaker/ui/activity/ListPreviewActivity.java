/*
 * Shows a preview of saved items starting at a chosen position, by handing the list and the index
 * from the launching Intent to a single PreviewFragment.
 */
package com.zenbetix.photocollagemaker.ui.activity;

import android.os.Bundle;

import com.zenbetix.photocollagemaker.bean.ItemData;
import com.hstech.photocollagemaker.R;

import java.util.ArrayList;

import app.fragment.PreviewFragment;
import base.BaseActivity;

/** The studio's full-screen preview of saved work, from the item MyProjectFragment opened. */
public class ListPreviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_preview);
        // Skipped on recreation, when the restored fragment already holds the list; if the
        // position extra is missing, the preview starts at 0.
        if (savedInstanceState == null) {
            ArrayList<ItemData> items = getIntent().getParcelableArrayListExtra(PreviewFragment.KEY_LIST_ITEM);
            int position = getIntent().getIntExtra(PreviewFragment.KEY_POSITION, 0);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.preview_container, PreviewFragment.newInstance(items, position))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole preview at once.
        finish();
    }
}
