/*
 * Fills list rows from the shared ListData.List2 items. Position 0 gets a wide header layout, and
 * every other position gets a compact row with a title, a creator and a picture. Each inflated row
 * keeps a ViewHolder as its tag, so a recycled row skips the view lookups. The picture box is
 * sized from the screen width, then Picasso loads the item's first image at that size.
 */
package com;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsavel.utils.Functions;
import com.belsavel.utils.ListData;
import com.belsavel.view.BActivity;
import com.belsavel.view.BAdapter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MyListAdapter extends BAdapter {
    public MyListAdapter(BActivity activity) {
        super(activity);
    }

    @Override
    protected View GetView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A new row is built only when there is no view to recycle, and its layout is picked by
        // position alone.
        if(view == null) {
            if (position == 0) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listview_item_first, null);
                holder.Title = (TextView) view.findViewById(R.id.txt_list_title);
                holder.ImageIcon = (ImageView) view.findViewById(R.id.image_grid_item);
                holder.TxtCreator = (TextView) view.findViewById(R.id.txt_list_creator);
                view.setTag(holder);
            }
            else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.listview_item, null);
                holder.Title = (TextView) view.findViewById(R.id.txt_list_title);
                holder.ImageIcon = (ImageView) view.findViewById(R.id.image_grid_item);
                holder.TxtCreator = (TextView) view.findViewById(R.id.txt_list_creator);
                view.setTag(holder);
            }
        } else {
            holder = (ViewHolder)view.getTag();
        }

        // Example on a 1080-pixel-wide screen: normal rows get 216 by 172 (864 / 5 rounded down),
        // and the header gets the full 1080 by 367.
        int ImageIconWidth = Functions.GetScreenSize(activity).x / 5;
        int ImageIconHeight = ImageIconWidth * 4 / 5;
        if (position == 0){
            ImageIconWidth = Functions.GetScreenSize(activity).x;
            ImageIconHeight = (int) (ImageIconWidth * 1.7f / 5);
        }

        holder.ImageIcon.getLayoutParams().width = ImageIconWidth;
        holder.ImageIcon.getLayoutParams().height = ImageIconHeight;

        // List2 must hold at least position + 1 items when the row is built.
        final McpeMap object = ListData.List2.get(position);
        if(position != 0) {
            // Both colors are set because a recycled row may have shown an ad; the header keeps
            // its layout's color.
            holder.Title.setTextColor(object.Ads ? Color.RED : Color.BLACK);
        }
        // Concatenating with an empty string turns a null Name or User into the text null instead
        // of throwing.
        holder.Title.setText("" + object.Name);
        holder.TxtCreator.setText("" + object.User);
        final String Url;

        boolean IsEmpty = object.Images.size() < 1;
        if(!IsEmpty) {
            // Picasso scales and crops the image to the box set above and shows the icon drawable
            // on failure.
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

        // Ad rows with a non-empty User open their Map value, the promoted app's link. Other rows
        // do nothing on click here.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(object.Ads && object.User.length() > 0) {
                    Functions.OpenUrl(activity, object.Map);
                }

            }
        });


        return view;
    }

    /**
     * Holds one row's three views, found once at inflation and reused on each later fill of that
     * view.
     */
    public class ViewHolder {
        ImageView ImageIcon;
        TextView Title;
        TextView TxtCreator;
    }
}
