/*
 * Binds the shared ListData.List2 items into a RecyclerView with the same look as the list
 * adapter: a full-width header at position 0 and compact rows after it. Each bind sizes the
 * picture box from the screen width, loads the first image with Picasso and sets a click action.
 * Ad rows open their link, and other rows open a DetailFragment and push it on the back stack.
 */
package com;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavel.utils.Functions;
import com.belsavel.utils.ListData;
import com.belsavel.view.BActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MyRecycleAdapter extends RecyclerView.Adapter<MyRecycleAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ImageIcon;
        TextView Title;
        TextView TxtCreator;

        public MyViewHolder(View view) {
            super(view);
            Title = (TextView) view.findViewById(R.id.txt_list_title);
            ImageIcon = (ImageView) view.findViewById(R.id.image_grid_item);
            TxtCreator = (TextView) view.findViewById(R.id.txt_list_creator);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the header; RecyclerView only reuses a holder for a position of the same
        // type, so the header layout never lands on a normal row.
        return position == 0 ? 0 : 1;
    }

    public MyRecycleAdapter(BActivity activity) {
        // The activity serves as the Picasso context, the screen-size source, the link opener and
        // the fragment manager owner.
        this.activity = activity;
    }

    BActivity activity;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params and leaves attaching to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item, parent, false);
        // The first item uses the large header layout
        if(viewType == 0)
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_first, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The item is captured at bind time for the ad check in the click, while the detail screen
        // takes a fresh lookup.
        final McpeMap object = ListData.List2.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(object.Ads && object.User.length() > 0) {
                    Functions.OpenUrl(activity, object.Map);
                } else if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // The detail item is looked up at click time from the holder's current adapter
                    // position, not the position bound here; a tap while the list updates, with no
                    // position, opens nothing.
                    ft.replace(R.id.fragment, new DetailFragment(activity, ListData.List2.get(holder.getAdapterPosition())), "");
                    ft.addToBackStack(null);
                    // Commits even after the activity has saved its state instead of throwing,
                    // though the change can then be lost on restore.
                    ft.commitAllowingStateLoss();
                    activity.ShowAds();
                }
            }
        });

        // Same sizing as the list adapter: a fifth of the screen width at 5:4, or the full width
        // at 5:1.7 for the header.
        int ImageIconWidth = Functions.GetScreenSize(activity).x / 5;
        int ImageIconHeight = ImageIconWidth * 4 / 5;
        if (position == 0){
            ImageIconWidth = Functions.GetScreenSize(activity).x;
            ImageIconHeight = (int) (ImageIconWidth * 1.7f / 5);
        }

        holder.ImageIcon.getLayoutParams().width = ImageIconWidth;
        holder.ImageIcon.getLayoutParams().height = ImageIconHeight;

        // Both colors are set because a rebound holder may still carry the previous item's red.
        if(position != 0) {
            holder.Title.setTextColor(object.Ads ? Color.RED : Color.BLACK);
        }
        holder.Title.setText("" + object.Name);
        holder.TxtCreator.setText("" + object.User);
        final String Url;

        // With no images, no load is started for this row and it shows no picture.
        boolean IsEmpty = object.Images.size() < 1;
        if(!IsEmpty) {
            Url = object.Images.get(0);
            Picasso
                    .with(activity)
                    .load(Url)
                    .resize(ImageIconWidth, ImageIconHeight)
                    .error(R.drawable.icon)
                    .centerCrop()
                    .into(holder.ImageIcon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Functions.Log("Error: " + Url);
                        }
                    });
        } else {
            // A reused row drops the picture, or a pending load, of the item it showed before.
            Picasso.with(activity).cancelRequest(holder.ImageIcon);
            holder.ImageIcon.setImageDrawable(null);
        }
    }


    @Override
    public int getItemCount() {
        // The count reads List2 live, so code that adds to it must notify the adapter for new rows
        // to show.
        return ListData.List2.size();
    }
}
