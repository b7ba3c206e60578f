/*
 * Builds the template rows from the TEMPLATES table and shows them in a vertical list. This
 * activity is the click listener the adapter hands to each row. Since clicks reach it through the
 * adapter, setActionListener has nothing to do.
 */
package com.mitetra.android.videome.PhotoCollage;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitetra.android.videome.Activity.BaseActivity;
import com.mitetra.android.videome.Activity.PhotoEditing.CollagePhotosActivity;
import com.mitetra.android.videome.PhotoCollage.CollageAdapter.TemplateAdapter;
import com.mitetra.android.videome.PhotoCollage.CollageAdapter.TemplateViewHolder;
import com.mitetra.android.videome.PhotoCollage.CollageModel.TemplateItem;
import com.mitetra.android.videome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the collage templates, grouped under headers; their previews ship in assets/templates.
 * A tap on a preview opens the collage screen.
 */
public class TemplateActivity extends BaseActivity implements TemplateViewHolder.OnTemplateItemClickListener {

    /** Each row: a header, then the preview images of the templates under it. */
    private static final String[][] TEMPLATES = {
            {"Two photos", "two_side_by_side.png", "two_stacked.png"},
            {"Three photos", "three_columns.png"},
    };

    RecyclerView rvTemplates;
    List<TemplateItem> templateItems = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_template;
    }

    @Override
    protected void initComponents() {
        rvTemplates = findViewById(R.id.rv_templates);
    }

    @Override
    protected void prepareView() {
        // Flattens the table: each group gives one header row with a null preview, then one row
        // per file. The current table therefore gives five rows: header, two previews, header, one
        // preview.
        for (String[] group : TEMPLATES) {
            templateItems.add(new TemplateItem(group[0], null));
            for (int i = 1; i < group.length; i++) {
                templateItems.add(new TemplateItem(group[0], "file:///android_asset/templates/" + group[i]));
            }
        }
        rvTemplates.setLayoutManager(new LinearLayoutManager(this));
        rvTemplates.setAdapter(new TemplateAdapter(templateItems, this));
    }

    @Override
    protected void setActionListener() {

    }

    @Override
    public void onTemplateItemClick(TemplateItem item) {
        // The tapped item is not passed on, so every template opens the same screen.
        startActivity(new Intent(this, CollagePhotosActivity.class));
    }
}
