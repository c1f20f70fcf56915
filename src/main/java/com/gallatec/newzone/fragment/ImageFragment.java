/*
 * Each page reads its url from the arguments, inflates its layout and returns it at once.
 * Meanwhile a background thread downloads and decodes the full-size picture and posts the bitmap
 * to the page's ImageView on the UI thread.
 */
package com.gallatec.newzone.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallatec.newzone.R;

import java.io.InputStream;
import java.net.URL;

/**
 * One page of a photo pager: the picture at the url, fetched on its own thread. The url is kept in
 * the arguments, so a page that the system recreates shows it too.
 */
public class ImageFragment extends Fragment {

	public ImageFragment(String url) {
		Bundle arguments = new Bundle();
		arguments.putString("url", url);
		setArguments(arguments);
	}

	/**
	 * Keep this constructor: the framework rebuilds fragments through a public no-argument
	 * constructor and then restores the arguments.
	 */
	public ImageFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final String url = getArguments().getString("url");
		View view = inflater.inflate(R.layout.image_fragment, container, false);
		final ImageView imageView = (ImageView) view.findViewById(R.id.img);
		// The activity is taken before the thread starts, so the downloading thread posts to the
		// activity the page was created in.
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = (InputStream) new URL(url).getContent();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		return view;
	}
}
