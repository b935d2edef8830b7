/*
 * Backs the favorites list with NameAdapter's row layout and ViewHolder. Each row shows a name,
 * its description, a gender icon, and favorite and share buttons. getView fills a new or recycled
 * row and tags both buttons with the row's current position. Tapping favorite flips the flag in
 * memory and in the NAME table, then removes the row from the list it shares with the caller.
 * Tapping share sends the name and description to a chooser.
 */
package com.melrorio.babyname.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrorio.babyname.R;
import com.melrorio.babyname.model.BabyNameDetails;

import java.util.ArrayList;

public class FavoritesListAdapter extends BaseAdapter {


    private static final String TAG = FavoritesListAdapter.class.getCanonicalName();
    private Context context;
    private ArrayList<BabyNameDetails> names = null;
    private LayoutInflater inflater;
    private SQLiteDatabase database;

    /**
     * The list is kept by reference, not copied, so removals made here change the caller's list as
     * well.
     */
    public FavoritesListAdapter(Context context, ArrayList<BabyNameDetails> names, SQLiteDatabase database) {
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
        NameAdapter.ViewHolder holder;

        // A row view is inflated only when none is passed for recycling. Its listeners are
        // attached once, here, and read the position from the button tag, which is reset on every
        // bind below.
        if (convertView == null) {
            holder = new NameAdapter.ViewHolder();
            view = inflater.inflate(R.layout.customers_list_item, null);
            holder.nameView = view.findViewById(R.id.name);
            holder.descriptionView = view.findViewById(R.id.description);
            holder.genderImage = view.findViewById(R.id.gender_img);
            holder.favoriteImage = view.findViewById(R.id.favorite_img);
            holder.shareImage = view.findViewById(R.id.share_img);
            // The holder is stored as the view's plain tag, and the two buttons under their ids as
            // keyed tags. convertView.getTag() below reads back the plain one.
            view.setTag(R.id.share_img, holder.shareImage);
            view.setTag(holder);


            view.setTag(R.id.favorite_img, holder.favoriteImage);

            holder.favoriteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = (Integer) v.getTag();
                    String query = "";
                    // On a row whose flag is 1, the flag becomes 0, and for id 7 the statement is
                    // "UPDATE NAME SET isFavorite=0 WHERE id=7". Otherwise the flag becomes 1, and
                    // the stored image is first set to the favorite icon.
                    if (names.get(position).getFavourite() == 1) {
                        names.get(position).setFavourite(0);
                        query = "UPDATE NAME SET isFavorite=0 WHERE id=" + names.get(position).getId();
                    } else {
                        names.get(position).setFavourite(1);
                        names.get(position).getImage().setImageDrawable(context.getResources().getDrawable(R.drawable.favorite));

                        query = "UPDATE NAME SET isFavorite=1 WHERE id=" + names.get(position).getId();
                    }
                    database.execSQL(query);
                    // The row leaves the list whichever way the flag went, and the redraw shows
                    // one fewer item.
                    names.remove(position);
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


            view.setTag(holder);
        } else {
            holder = (NameAdapter.ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Positions are set on every bind, so a recycled view's listeners act on the row it shows
        // now and not the row it showed before.
        holder.favoriteImage.setTag(Integer.valueOf(position));
        holder.shareImage.setTag(Integer.valueOf(position));
        holder.nameView.setText(names.get(position).getName());
        holder.descriptionView.setText(names.get(position).getDescription());

        if (names.get(position).getFavourite() == 1)
            holder.favoriteImage.setImageResource(R.drawable.favorite);
        else
            holder.favoriteImage.setImageResource(R.drawable.unfavorite);

        // The model keeps a reference to this button, and the favorite click handler uses it to
        // change the icon directly.
        names.get(position).setImage(holder.favoriteImage);

        // Any gender other than "M" or "m", including null, shows the girl icon.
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
}
