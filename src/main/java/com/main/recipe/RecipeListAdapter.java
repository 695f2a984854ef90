/*
 * Binds parallel string lists to list rows: the same index in each list describes one recipe, and
 * the names list alone sets the row count. Each row shows name, time, rating stars and image. The
 * time, rating and image are each set inside their own catch-all block, so a short list, a
 * non-numeric rating or an unusable URI leaves that widget as inflated while the row still
 * appears.
 */
package com.main.recipe;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

public class RecipeListAdapter extends BaseAdapter {
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> texts = new ArrayList<>();
    ArrayList<String> ingredients = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> ratings = new ArrayList<>();
    ArrayList<String> times = new ArrayList<>();

    ViewHolder holder;

    public final class ViewHolder{
        TextView nameView,timeView;
        ImageView imageView;
        RatingBar ratingBar;
    }

    LayoutInflater inflater;
    Context context;
    ArrayList<String> images;
    LayoutInflater viewInflater;

    /**
     * The lists are kept by reference, so later changes the caller makes to them show up the next
     * time rows are built.
     */
    public RecipeListAdapter(Context context, ArrayList<String> names, ArrayList<String> text, ArrayList<String> ingredients, ArrayList<String> descriptions, ArrayList<String> images, ArrayList<String> rating,ArrayList<String> timing) {
        this.context=context;
        this.names = names;
        this.texts = text;
        this.ingredients = ingredients;
        this.descriptions = descriptions;
        this.images = images;
        this.ratings = rating;
        this.times = timing;
        inflater=LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return names.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // A new row is inflated on every call; the recycled view only supplies the holder object,
        // whose fields are then pointed at the fresh row.
        if (convertView == null) {
            convertView = new View(context);
            holder=new ViewHolder();

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        viewInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView=viewInflater.inflate(R.layout.activity_recipe_list_adapter,parent,false);
        holder.nameView = convertView.findViewById(R.id.rec_name);
        holder.timeView = convertView.findViewById(R.id.clockTime);
        holder.imageView = convertView.findViewById(R.id.img);
        holder.ratingBar = convertView.findViewById(R.id.ratingbar);


        holder.nameView.setText(names.get(position));

        try {
            // A time of "30" shows as "30 min.".
            holder.timeView.setText(times.get(position)+" min.");
        }catch (Exception e){

        }

        try {
            // A rating of "4" gives four stars; "4.5" or an empty string throws
            // NumberFormatException, which is ignored.
            holder.ratingBar.setRating(Integer.parseInt(ratings.get(position)));
        }catch (Exception e){

        }

        try {
            holder.imageView.setImageURI(Uri.parse(images.get(position)));
        }catch (Exception e){

        }


        // Storing the holder lets the next call that recycles this view retrieve it.
        convertView.setTag(holder);

        return convertView;
    }
}
