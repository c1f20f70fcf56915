/*
 * Lists the brands of the product category named by the "productName" extra, and opens
 * MenuActivity for the brand the user taps. onCreate shows an empty list, then fetches the brands
 * with Worker.getBrandByCategory on a background thread. It swaps the result into arrayList on the
 * UI thread and toggles the loading and empty layouts. The inner ListAdapter turns each Object[]
 * entry into a row and loads its photo from the URL on a new thread, resizes it and caches it in
 * imageHash keyed by URL. Tapping a row passes both the category and the brand name to
 * MenuActivity.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.R;
import com.gallatec.newzone.util.ImageUtil;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.worker.Worker;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class BrandActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

   
    private String productName;
    /**
     * Each element is an Object[] holding the brand name at index 0 and the photo URL string at
     * index 1, as read in getView.
     */
    private ArrayList arrayList;
    private int imageSize;
    private LayoutInflater inflater;
    /**
     * Maps photo URL to its downloaded 100x100 Bitmap. Entries are added only on the UI thread
     * after a download finishes.
     */
    private Hashtable imageHash;
    private ActionBar actionBar;
    /**
     * Instance reference to this, used by the anonymous runnables to reach runOnUiThread and the
     * views.
     */
    private BrandActivity activity;
    private ListAdapter listAdapter;
    private ListView listView;
    private long back_pressed;

   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getOverflowMenu();
        setContentView(R.layout.activity_menu);
        activity = this;
        back_pressed = 0;
        // Starts empty so getCount returns 0 and the list draws nothing until the fetch completes.
        arrayList = new ArrayList();
        imageHash = new Hashtable();
        imageSize = PhoneManager.getScreenWidthInPX(activity) - 50;

        listView = (ListView) findViewById(R.id.list);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

        productName = getIntent().getStringExtra("productName");
        System.out.println(productName);
        // A missing extra becomes "", so the title reads "'s Brand" and the lookup gets an empty
        // category. For "Shoes" the title is "Shoes's Brand".
        if (productName == null) {
            productName = "";
        }

        //initialize actionBar
        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(productName + "'s Brand");
       
            
        // The network lookup runs off the UI thread. The list is swapped on the UI thread, right
        // before the adapter is refreshed.
        new Thread(new Runnable() {

            public void run() {
                System.out.println("~~~~~~~~~~~~productName = " + productName);
                // Runs off the UI thread, so the network work does not block the screen.
                final ArrayList result = Worker.getBrandByCategory(productName);

                activity.runOnUiThread(new Runnable() {

                    public void run() {
                        // Swapped on the UI thread, right before notifyDataSetChanged, so the
                        // adapter never sees the list change between its own calls.
                        arrayList = result;
                        listAdapter.notifyDataSetChanged();
                        
                        // The loading layout is hidden in both cases; the empty layout is shown
                        // only when no brands came back.
                        if (arrayList.size() > 0) {
                            activity.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
                            activity.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
                        } else {
                            ((TextView) activity.findViewById(R.id.emptyText)).setText("No Brand found");
                            activity.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
                            activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }).start();
    }

   

    /**
     * Sets ViewConfiguration's private sHasPermanentMenuKey field to false through reflection.
     * Failures are caught and printed.
     */
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                super.finish();
                return true;
            case R.id.action_menu:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

   
    /**
     * getItem and getItemId return fixed placeholders, so click handling reads the row's views
     * instead of the adapter.
     */
    public class ListAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return arrayList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row. Each image download
            // therefore targets an ImageView that no other position reuses.
            View view = inflater.inflate(R.layout.brand_list_row, null);
            Object[] prop = (Object[]) arrayList.get(position);

            final String brandName = (String) prop[0];
            final String brandPhoto = (String) prop[1];
            System.out.println("This is Brand "+brandName);
            System.out.println("This is Brand Photo "+brandPhoto);
            TextView brand = ((TextView) view.findViewById(R.id.brand));
            brand.setText(brandName);

            // The icon is fixed at 100x100 px, matching the size the downloaded bitmap is resized
            // to.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(100, 100);
            final ImageView img = ((ImageView) view.findViewById(R.id.row_icon));
            img.setTag(brandPhoto);
            img.setOnClickListener(this);
            img.setLayoutParams(layoutParam);

            // A cached bitmap is shown at once. Otherwise a new thread downloads it, and the cache
            // is filled only when that download finishes.
            if (imageHash.containsKey(brandPhoto)) {
                try {
                    img.setImageBitmap((Bitmap) imageHash.get(brandPhoto));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                synchronized (new Object()) {
                    new Thread(new Runnable() {

                        public void run() {
                            try {
                                // The URL content is read as a stream and decoded into a full-size
                                // bitmap before resizing.
                                InputStream is = (InputStream) new URL(brandPhoto).getContent();
                                Bitmap oriBitmap = BitmapFactory.decodeStream(is);
                                is.close();
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                oriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                byte[] byteArray = stream.toByteArray();
                                // Resized to 100x100 so the cached bitmap matches the icon's
                                // layout size.
                                oriBitmap = ImageUtil.getResizedBitmap(oriBitmap, 100, 100);
                                final Bitmap bitmap = oriBitmap;

                                if (bitmap != null) {
                                    try {
                                        // The view and the cache are both touched on the UI
                                        // thread, so getView and this callback do not race on
                                        // imageHash.
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                img.setImageBitmap(bitmap);
                                                imageHash.put(brandPhoto, bitmap);
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            
        }


    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The brand name is taken from the tapped row's TextView, which getView filled from
    	// prop[0].
    	final String brandName = ((TextView) view.findViewById(R.id.brand)).getText().toString();
        
        // The background thread does no work of its own; it posts back to the UI thread, which
        // starts MenuActivity.
        new Thread(new Runnable() {

            public void run() {
                System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~Brand Name = " + brandName);
               

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                    	Intent intent = new Intent(activity, MenuActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is added even though the intent is started from
                        // an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("productName", productName);
                        intent.putExtra("brandName", brandName);
                        activity.startActivity(intent);
                    }
                });
            }
        }).start();
        
    }

	@Override
	public void onClick(View v) {
		
	}

}
