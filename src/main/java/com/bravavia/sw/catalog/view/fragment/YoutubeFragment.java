/*
 * Reads a list of channels from a raw text resource on a background thread and shows them in a
 * ListView. Tapping a row opens that channel's address with whatever app handles ACTION_VIEW.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.adapter.YoutubeAdapter;
import com.bravavia.sw.catalog.model.Youtube;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class YoutubeFragment extends Fragment{

    private ListView mListView;

    /**
     * Rows in the list use the same positions as this list, which is how the click handler finds
     * the channel that was tapped.
     */
    private ArrayList<Youtube> mChannels = new ArrayList<>();

    public static YoutubeFragment newInstance() {
        YoutubeFragment fragment = new YoutubeFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youtube, container, false);
        // The list is found here rather than in onViewCreated, so the click listener set there
        // already has its view.
        mListView = (ListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The stored channel text is parsed as a URI; the activity that opens depends on
                // which app handles that URI.
                intent.setData(Uri.parse(mChannels.get(position).getChannel()));
                startActivity(intent);
            }
        });
        populateList();
    }

    private void populateList() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                InputStream inputStream = getResources().openRawResource(R.raw.youtube);
                BufferedReader reader  = new BufferedReader(new InputStreamReader(inputStream));

                mChannels.clear();

                try {
                    while (true) {
                        String line = reader.readLine();
                        if (null == line){
                            break;
                        }
                        // Each line is expected to hold a drawable name, a display name and a
                        // channel address, in that order. A line with fewer fields throws and ends
                        // reading, and channels read before it are kept.
                        String[] parts =line.split(",");
                        if (!TextUtils.isEmpty(line)) {
                            // Looks up the drawable by name in the app's package; getIdentifier
                            // returns 0 when no drawable has that name.
                            int resId = ApplicationData.getAppContext().getResources().getIdentifier(parts[0].trim(), "drawable", ApplicationData.getAppContext().getPackageName());
                            Youtube channel = new Youtube();
                            channel.setResId(resId);
                            channel.setName(parts[1].trim());
                            channel.setChannel(parts[2].trim());
                            mChannels.add(channel);
                        }
                    }
                }catch(Exception ex){
                    Log.e(ex.getMessage(), "message");
                }finally{
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.v(e.getMessage(), "message");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The adapter is set only after loading finishes, so the list stays empty while
                // the file is read.
                YoutubeAdapter adapter = new YoutubeAdapter(mChannels);
                mListView.setAdapter(adapter);
            }
        }.execute();
    }
}
