/*
 * onCreate sets up an empty list and starts a thread that fetches the subcategory's products. The
 * result replaces arrayList on the UI thread, the adapter redraws, the loading view is hidden, and
 * the empty view shows when nothing came back. Each row's photo is downloaded on its own thread,
 * scaled, and cached in imageHash by URL so later redraws reuse it. A tap reads the row's id,
 * fetches its details on a thread, and then either starts the photo screen or shows a connection
 * toast.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.util.ImageUtil;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Lists the products of the category, brand and subcategory passed by MenuActivity. A tap fetches
 * the product's details and opens its photos in ProductImageActivity.
 */
public class ProductsActivity extends Activity implements AdapterView.OnItemClickListener {

	private ProductsActivity activity;
	private ActionBar actionBar;
	/**
	 * Holds the rows as String[] and is replaced only on the UI thread, so getCount and getView
	 * always read one consistent list.
	 */
	private ArrayList arrayList;
	private ListView listView;
	private LayoutInflater inflater;
	private ListAdapter listAdapter;
	/** Maps a photo URL to its 100x100 bitmap; written on the UI thread only. */
	private Hashtable imageHash;
	private String productName, brandName, subCategoryName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_products);
		activity = this;
		arrayList = new ArrayList();
		imageHash = new Hashtable();
		listView = (ListView) findViewById(R.id.list);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// These three extras are read before the thread starts and are the only input of the
		// product query.
		productName = getIntent().getStringExtra("productName");
		brandName = getIntent().getStringExtra("brandName");
		subCategoryName = getIntent().getStringExtra("subCategoryName");

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(subCategoryName);

		new Thread(new Runnable() {
			public void run() {
				// Each row is a String[]: 0 id, 1 photo URL, 2 name, 3 description, 4 price.
				final ArrayList result = Worker.getProductBySubcategory(productName, brandName, subCategoryName);
				// The list and its views may only be touched on the UI thread, so the swap, the
				// redraw and the empty-state check are posted there.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						arrayList = result;
						listAdapter.notifyDataSetChanged();
						activity.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
						if (arrayList.size() == 0) {
							((TextView) activity.findViewById(R.id.emptyText)).setText("No Product found");
							activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
						}
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public class ListAdapter extends BaseAdapter {

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; its photo comes from the cache at once, or is
			// fetched in the background and set when it arrives.
			View view = inflater.inflate(R.layout.products_list_row, null);
			String[] prop = (String[]) arrayList.get(position);
			final String photo = prop[1];
			((TextView) view.findViewById(R.id.title)).setText(prop[2]);
			((TextView) view.findViewById(R.id.price)).setText(prop[4]);

			final ImageView img = (ImageView) view.findViewById(R.id.image);
			// The key is the exact URL string, so rows with the same photo share one bitmap once
			// the first download has finished.
			if (imageHash.containsKey(photo)) {
				img.setImageBitmap((Bitmap) imageHash.get(photo));
			} else {
				new Thread(new Runnable() {
					public void run() {
						try {
							InputStream is = (InputStream) new URL(photo).getContent();
							// The photo is scaled to 100 by 100 whatever its shape, so a 200x100
							// picture is squeezed into a square.
							final Bitmap bitmap = ImageUtil.getResizedBitmap(BitmapFactory.decodeStream(is), 100, 100);
							activity.runOnUiThread(new Runnable() {
								public void run() {
									img.setImageBitmap(bitmap);
									imageHash.put(photo, bitmap);
								}
							});
						} catch (Exception e) {
							// On any failure the row keeps the layout's own image and nothing is
							// cached, so a later redraw of that row tries the download again.
							e.printStackTrace();
						}
					}
				}).start();
			}
			return view;
		}
	}

	/**
	 * The details are fetched off the UI thread and handed on as the single entry of the
	 * "arrayList" extra, as PromotionActivity does for its photos.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is read on the UI thread before the thread starts, so it stays fixed even if the
		// list changes meanwhile.
		final String productId = ((String[]) arrayList.get(position))[0];
		new Thread(new Runnable() {
			public void run() {
				Object[] prop = Worker.getProductDetails(productId);
				// A null result counts as a failed fetch and only shows a toast; the toast is
				// posted because it must be shown from the UI thread.
				if (prop != null) {
					ArrayList detailList = new ArrayList();
					detailList.add(prop);
					Intent intent = new Intent(activity, ProductImageActivity.class);
					intent.putParcelableArrayListExtra("arrayList", detailList);
					activity.startActivity(intent);
				} else {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							MyToast.show(activity, "Please check your connection and try again.", Toast.LENGTH_LONG);
						}
					});
				}
			}
		}).start();
	}
}
