/*
 * Serves a fixed array of drawable resource ids to a grid. The count is the array length, an item
 * is the id itself and an item's id is its position. Each cell is an ImageView, reused when the
 * grid hands one back.
 */
package com.main.recipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The recipe pictures, one ImageView each, for the grid of RecipeImageGrid. RecipeForm reads
 * imageIds by the position tapped there.
 */
public class RecipeImageGridAdapter extends BaseAdapter {
    Context context;
    /**
     * The order is what a tapped position maps to. Position 2 gives recipe3, which the picture
     * test expects the form to show and save.
     */
    public Integer[] imageIds = {R.drawable.recipe1,R.drawable.recipe2,R.drawable.recipe3,R.drawable.recipe4,R.drawable.recipe6,R.drawable.recipe7};

    public RecipeImageGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its settings and only gets its image replaced. The cast assumes
        // every convertView offered back came from this method.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
