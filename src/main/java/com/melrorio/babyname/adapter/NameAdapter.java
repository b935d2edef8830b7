/*
 * Adapter for rows of name lists. Each row shows a name, its description, a gender icon, a
 * favorite button and a share button. getView inflates customers_list_item only when no view is
 * passed for recycling, caches its children in ViewHolder, and tags both buttons with the current
 * position for their click listeners. A favorite tap flips the isFavorite flag in the model and in
 * the NAME table, through the database the caller supplies, then refreshes the list. A share tap
 * sends the name and description to an app chooser. FavoritesListAdapter also uses ViewHolder.
 */
package com.melrorio.babyname.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrorio.babyname.R;
import com.melrorio.babyname.model.BabyNameDetails;

import java.util.ArrayList;

public class NameAdapter extends BaseAdapter {



    private static final String TAG = NameAdapter.class.getCanonicalName();
    private Context context;
    private ArrayList<BabyNameDetails> names = null;
    private LayoutInflater inflater;
    private SQLiteDatabase database;

    /**
     * The list is kept by reference, not copied. The database handle is used for every favorite
     * tap, so it has to stay open while rows can be clicked.
     */
    public NameAdapter(Context context, ArrayList<BabyNameDetails> names, SQLiteDatabase database) {
        this.context = context;
        this.names = names;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.database = database;
    }



    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.customers_list_item, null);
            holder.nameView = view.findViewById(R.id.name);
            holder.descriptionView = view.findViewById(R.id.description);
            holder.genderImage = view.findViewById(R.id.gender_img);
            holder.favoriteImage = view.findViewById(R.id.favorite_img);
            holder.shareImage = view.findViewById(R.id.share_img);
            view.setTag(holder);
            view.setTag(R.id.favorite_img, holder.favoriteImage);
            view.setTag(R.id.share_img, holder.shareImage);

            // The listener is created once per inflated view, so it cannot capture a position. It
            // reads the position that getView last stored in the button's tag.
            holder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    String query = "";
                    // For example, a row with id 12 and flag 0 becomes 1, its stored image shows
                    // the favorite icon at once, and the statement run is "UPDATE NAME SET
                    // isFavorite=1 WHERE id=12". A flag of 1 becomes 0, with isFavorite=0 in the
                    // statement.
                    if (names.get(position).getFavourite() == 1) {
                        names.get(position).setFavourite(0);
                        query = "UPDATE NAME SET isFavorite=0 WHERE id=" + names.get(position).getId();
                    } else {
                        names.get(position).setFavourite(1);
                        names.get(position).getImage().setImageDrawable(context.getResources().getDrawable(R.drawable.favorite));

                        query = "UPDATE NAME SET isFavorite=1 WHERE id=" + names.get(position).getId();
                    }
                    database.execSQL(query);
                    // The row stays in the list, and the redraw lets getView choose the favorite
                    // or unfavorite icon from the new flag.
                    notifyDataSetChanged();
                }
            });


            holder.shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    final BabyNameDetails nameDetails = names.get(position);
                    shareName(nameDetails);
                }
            });
            // Setting the holder again leaves the same plain tag that convertView.getTag() reads
            // back when the view is recycled.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Reset on every bind, so a recycled view's buttons act on the row shown now and not on
        // the row it held before.
        holder.favoriteImage.setTag(Integer.valueOf(position));
        holder.shareImage.setTag(Integer.valueOf(position));
        holder.nameView.setText(names.get(position).getName());
        holder.descriptionView.setText(names.get(position).getDescription());

        if (names.get(position).getFavourite() == 1)
            holder.favoriteImage.setImageResource(R.drawable.favorite);
        else
            holder.favoriteImage.setImageResource(R.drawable.unfavorite);

        // The model keeps this button so the favorite handler can change its icon directly. When
        // the view is recycled, a later row stores the same button.
        names.get(position).setImage(holder.favoriteImage);

        // Only "M", in either case, shows the boy icon. A null gender or any other value shows the
        // girl icon.
        if (names.get(position).getGender() != null && names.get(position).getGender().equalsIgnoreCase("M"))
            holder.genderImage.setImageResource(R.drawable.boy);
        else holder.genderImage.setImageResource(R.drawable.girl);

        return view;
    }

    private void shareName(final BabyNameDetails details) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The shared text has two lines, "Baby Name : " plus the name and then "Description : "
        // plus the description. The chooser title comes from the send_to string resource.
        intent.putExtra(Intent.EXTRA_TEXT, "Baby Name : " + details.getName() + "\nDescription : " + details.getDescription());
        intent.setType("text/plain");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.send_to)));
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    /**
     * Caches the five child views of one row, so a recycled view skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView nameView;
        TextView descriptionView;
        ImageView genderImage;
        ImageView favoriteImage;
        ImageView shareImage;


    }
}
