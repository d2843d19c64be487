/*
 * Feeds a copy of a channel list to a ListView-style widget. Each row shows a photo, a name and a
 * channel. getView inflates row_youtube only when no recycled view is given and keeps a ViewHolder
 * in the view's tag, so reused rows skip the findViewById lookups.
 */
package com.bravavia.sw.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.model.Youtube;

import java.util.ArrayList;
import java.util.List;

public class YoutubeAdapter extends BaseAdapter {

    private ArrayList<Youtube> mYoutubeChannels = new ArrayList<Youtube>();

    /**
     * Copies the given list; null gives zero rows.
     */
    public YoutubeAdapter(List<Youtube> channels) {
        if (channels != null) {
            mYoutubeChannels = new ArrayList<Youtube>(channels);
        } else {
            mYoutubeChannels = new ArrayList<Youtube>();
        }
    }

    @Override
    public int getCount() {
        return mYoutubeChannels.size();
    }

    @Override
    public Object getItem(int position) {
        return mYoutubeChannels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row that already carries its ViewHolder tag, so it
        // is not inflated again.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) ApplicationData.getAppContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row; the list adds it itself.
            convertView = mInflater.inflate(R.layout.row_youtube, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        final Youtube youtube = mYoutubeChannels.get(position);
        // getResId must give a valid drawable resource id, since it is passed straight to
        // setImageResource.
        viewHolder.mImagePhoto.setImageResource(youtube.getResId());
        viewHolder.mTextName.setText(youtube.getName());
        viewHolder.mTextChannel.setText(youtube.getChannel());
        return convertView;
    }

    /**
     * Caches the three child views of one row so that rebinding does not search the view tree
     * again.
     */
    public class ViewHolder {
        public ImageView mImagePhoto;
        public TextView mTextName;
        public TextView mTextChannel;

        public ViewHolder(View v) {
            mImagePhoto = (ImageView) v.findViewById(R.id.image_photo);
            mTextName = (TextView) v.findViewById(R.id.text_name);
            mTextChannel = (TextView) v.findViewById(R.id.text_channel);
        }
    }
}
