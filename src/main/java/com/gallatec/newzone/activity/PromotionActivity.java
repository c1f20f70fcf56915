/*
 * Shows a list of promotions fetched through Worker.getAllPromotions on a background thread, with
 * a right-hand sliding menu and an action bar with menu and refresh actions. onCreate wires the
 * views, the menu fragment and the adapter, then starts the first load; the refresh action runs
 * the same load again. The inner ListAdapter reads the shared arrayList field, whose entries are
 * Object[] rows, and caches downloaded bitmaps in imageHash keyed by photo URL. Background threads
 * pass every change to views, arrayList and imageHash through runOnUiThread, so those fields are
 * only written on the UI thread. leftMenuPress maps menu positions to other screens based on the
 * stored TOKEN and USERNAME values.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.slidingmenu.fragment.LeftMainMenuListFragment;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.ImageUtil;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

public class PromotionActivity extends SlidingFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Self reference used inside anonymous Runnables and listeners, where this would name the
	 * inner object instead of the activity.
	 */
	private PromotionActivity activity;
	private SlidingMenu sm;
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Both come from the launching Intent's extras in onCreate and are null when an extra is
	 * absent.
	 */
	private String menu, branchName;
	/**
	 * Backing list for the adapter. It is replaced as a whole when a load succeeds, never appended
	 * to, and each element is an Object[] read by position in getView.
	 */
	private ArrayList arrayList;
	/**
	 * Resized bitmaps keyed by photo URL, so a row that is rebuilt for an already downloaded URL
	 * gets its image without another download.
	 */
	private Hashtable imageHash;
	private ImageView leftSlide;
	private ActionBar actionBar;
	private LeftMainMenuListFragment leftmFrag;
	private ListAdapter listAdapter;

	/**
	 * Target size in pixels for row images: screen width minus 20, so a 1080 px wide screen gives
	 * 1060. It is used as the layout width and as both dimensions passed to the resize.
	 */
	private int imageSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the content view and action bar are set up, so the menu key flag is already
		// changed when the options menu is built.
		overflow();
		setContentView(R.layout.activity_promotion);
		activity = this;
		arrayList = new ArrayList();
		imageHash = new Hashtable();
		imageSize = PhoneManager.getScreenWidthInPX(activity) - 20;
		branchName = getIntent().getStringExtra("branchName");
		menu = getIntent().getStringExtra("menu");

		leftSlide = (ImageView) findViewById(R.id.ic_left_slide);
		leftSlide.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// sliding menu start
		sm = getSlidingMenu();

		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Menu width is a third of the screen plus 30 px; a 1080 px screen gives 360 + 30 = 390.
		int slideMenuWidth = (PhoneManager
				.getScreenWidthInPX(PromotionActivity.this) / 3) + 30;
		sm.setBehindWidth(slideMenuWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The menu slides in from the right edge of the screen.
		sm.setMode(SlidingMenu.RIGHT);
		leftmFrag = new LeftMainMenuListFragment(4);
		getSlidingMenu().setMenu(R.layout.menu_frame);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, leftmFrag)
				.commit();

		setSlidingActionBarEnabled(true);
		setBehindContentView(R.layout.menu_frame);

		// ACTION BAR
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Promotion");

		// The promotion list is loaded off the UI thread. The field is replaced with the returned
		// list on the UI thread, as is every view change, through runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The network call runs on this thread. An empty result leaves arrayList as
					// the empty list created above and only shows the empty layout with a fixed
					// message.
					final ArrayList result = Worker.getAllPromotions(activity);
					if (result.size() > 0) {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								arrayList = result;
								listAdapter.notifyDataSetChanged();
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								activity.findViewById(R.id.emptyLayout)
										.setVisibility(View.VISIBLE);
								((TextView) activity
										.findViewById(R.id.emptyText))
										.setText("No menu found");
							}
						});
					}
				} catch (final Exception e) {
					e.printStackTrace();

					// Any exception from the load shows the empty layout with the exception's
					// message as its text.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.findViewById(R.id.emptyLayout)
									.setVisibility(View.VISIBLE);
							((TextView) activity.findViewById(R.id.emptyText))
									.setText(e.getMessage());
						}
					});
				} finally {
					// The finally block hides the loading layout on every path: success, empty
					// result or error.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.findViewById(R.id.loadingLayout)
									.setVisibility(View.GONE);
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Uses reflection to set the private sHasPermanentMenuKey field of ViewConfiguration to false,
	 * so the framework treats the device as having no hardware menu key and shows the overflow in
	 * the action bar. Any reflection failure is caught and printed, and the default behaviour
	 * stays.
	 */
	private void overflow() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.promotion, menu);
		return true;
	}

	/**
	 * Home finishes the activity, the menu action toggles the sliding menu, and refresh reloads
	 * the list. Each of these returns true, and all other ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			super.finish();
			break;

		case R.id.action_menu:
			if (sm.isMenuShowing()) {
				sm.showContent();
			} else {
				sm.showMenu();
			}
			sm.showContextMenu();
			break;

		case R.id.action_refresh:
			// The loading layout is shown first, through the UI thread. Unlike onCreate, an empty
			// result also replaces arrayList and notifies the adapter, so old rows are cleared. A
			// successful load hides an empty layout left over from an earlier empty or failed
			// load.
			new Thread(new Runnable() {

				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							activity.findViewById(R.id.loadingLayout)
									.setVisibility(View.VISIBLE);
						}
					});
					try {
						final ArrayList result = Worker.getAllPromotions(activity);
						if (result.size() > 0) {
							activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									arrayList = result;
									listAdapter.notifyDataSetChanged();
									activity.findViewById(R.id.emptyLayout)
											.setVisibility(View.GONE);
								}
							});
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									arrayList = result;
									listAdapter.notifyDataSetChanged();
									activity.findViewById(R.id.emptyLayout)
											.setVisibility(View.VISIBLE);
									((TextView) activity
											.findViewById(R.id.emptyText))
											.setText("No menu found");
								}
							});
						}
					} catch (final Exception e) {
						e.printStackTrace();

						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								activity.findViewById(R.id.emptyLayout)
										.setVisibility(View.VISIBLE);
								((TextView) activity
										.findViewById(R.id.emptyText))
										.setText(e.getMessage());
							}
						});
					} finally {
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								activity.findViewById(R.id.loadingLayout)
										.setVisibility(View.GONE);
							}
						});
					}
				}
			}).start();

			break;

		default:
			b = super.onOptionsItemSelected(item);
		}

		return b;
	}

	/**
	 * Closes the menu, then maps the position. With a non-empty TOKEN: 0 main, 1 profile, 2 menu
	 * branches, 3 broadcast messages, 4 promotions or login, 5 vouchers, 6 contact, 7 info dialog,
	 * 8 logout when a USERNAME is stored. Without a TOKEN: 0 main, 1 menu branches, 2 broadcast
	 * messages, 3 promotions or login, 4 contact, 5 info dialog, 6 logout or login, 7 nothing, 8
	 * logout when a USERNAME is stored. Positions outside 0 to 8 do nothing.
	 */
	public void leftMenuPress(int position) {
		getSlidingMenu().showContent();
		switch (position) {
		case 0:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				Intent goToMain = new Intent(this, MainActivity.class);
				// REORDER_TO_FRONT brings an instance of the target activity already in the task
				// to the top, instead of creating a second one.
				goToMain.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToMain);
			} else {
				Intent goToMain = new Intent(this, MainActivity.class);
				goToMain.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToMain);
			}
			break;
		case 1:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				Intent goToProfileActivity = new Intent(this,
						ProfileActivity.class);
				goToProfileActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToProfileActivity);
			} else {
				Intent goToMenu = new Intent(this, MenuBranchesActivity.class);
				goToMenu.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToMenu);
			}
			break;

		case 2:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				Intent goToCategory = new Intent(this,
						MenuBranchesActivity.class);
				goToCategory.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToCategory);
			} else {
				Intent goToMessageActivity = new Intent(this,
						BroadcastMessageActivity.class);
				goToMessageActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToMessageActivity);
			}
			break;

		case 3:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				Intent goToMessageActivity = new Intent(this,
						BroadcastMessageActivity.class);
				goToMessageActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToMessageActivity);
			} else {
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
						.length() > 0) {
					// With a stored USERNAME this reopens the promotion screen itself;
					// REORDER_TO_FRONT brings the running instance forward.
					Intent inPromotionActivity = new Intent(this,
							PromotionActivity.class);
					inPromotionActivity
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(inPromotionActivity);
				} else {
					Intent goToLogin = new Intent(this, LoginActivity.class);
					// Login is started with NEW_TASK rather than REORDER_TO_FRONT, and the toast
					// explains why the user was sent there.
					goToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToLogin);

					MyToast.show(this,
							"You have to sign in to view the latest news", Toast.LENGTH_LONG);
				}
			}
			break;

		case 4:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
						.length() > 0) {
					Intent inPromotionActivity = new Intent(this,
							PromotionActivity.class);
					inPromotionActivity
							.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(inPromotionActivity);
				} else {
					Intent goToLogin = new Intent(this, LoginActivity.class);
					goToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToLogin);

					MyToast.show(this,
							"You have to sign in to view the latest news", Toast.LENGTH_LONG);
				}
			} else {
				Intent goToContact = new Intent(this, ContactActivity.class);
				goToContact.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToContact);
			}
			break;

		case 5:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				Intent goToVoucherActivity = new Intent(this,
						VoucherActivity.class);
				goToVoucherActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToVoucherActivity);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// The OK listener is empty; pressing the button just dismisses the dialog.
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.setIcon(R.drawable.ic_setia_logo);
				builder.setTitle("        ");
				builder.setMessage("Version 1.6" + "\nProvided by"
						+ "\nExample Software Ltd" + "\nTel : 555-0100100"
						+ "\nFax : 555-0100199");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case 6:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				Intent goToContactActivity = new Intent(this,
						ContactActivity.class);
				goToContactActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(goToContactActivity);
			} else {
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
						.length() > 0) {
					Worker.logout(this);
				} else {
					Intent goToLogin = new Intent(this, LoginActivity.class);
					goToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(goToLogin);
				}
			}
			break;

		case 7:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.setIcon(R.drawable.ic_setia_logo);
				builder.setTitle("        ");
				builder.setMessage("Version 1.6" + "\nProvided by"
						+ "\nExample Software Ltd" + "\nTel : 555-0100100"
						+ "\nFax : 555-0100199");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;

		case 8:
			if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
					.length() > 0) {
				Worker.logout(this);
			}
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Time in milliseconds of the last back press, 0 until the first press.
	 */
	private long back_pressed;

	/**
	 * A second press within 2000 ms of the previous one sends the task to the background instead
	 * of finishing the activity; otherwise a toast asks for another press. Since back_pressed
	 * starts at 0, the first press always shows the toast. The timestamp is updated on every
	 * press, so presses at t=0 and t=1500 exit, while presses at t=0 and t=2500 only show the
	 * toast again.
	 */
	@Override
	public void onBackPressed() {
		if (back_pressed + 2000 > System.currentTimeMillis())
			moveTaskToBack(true);
		else
			Toast.makeText(getBaseContext(),
					"Press once again to exit!", Toast.LENGTH_SHORT).show();
		back_pressed = System.currentTimeMillis();
	}

	public void goToVoucherActivity() {

		// Starts VoucherActivity without the REORDER_TO_FRONT flag used by the menu route.
		Intent goToVoucherActivity = new Intent(activity, VoucherActivity.class);
		startActivity(goToVoucherActivity);

	}

	/**
	 * Last result of Worker.getRedeemVoucher. Slot 0 is the dialog message string, and slot 1 is
	 * an Integer where 1 makes the OK button open VoucherActivity.
	 */
	private ArrayList redeemVoucherList;

	/**
	 * getCount reads the outer arrayList on each call, so calling notifyDataSetChanged after that
	 * field is replaced shows the new list. Each getView call inflates a new row and ignores the
	 * view passed in.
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
		public View getView(final int position, View view, ViewGroup parent) {

			// Row fields by position: 0 id, 1 description, 2 photo URL, 3 start date, 4 end date,
			// 5 code. The code is shown as the row title.
			final Object[] prop = (Object[]) arrayList.get(position);
			final String id = (String) prop[0];
			String description = (String) prop[1];
			final String photo = (String) prop[2];
			String startdate = (String) prop[3];
			String endDate = (String) prop[4];
			final String code = (String) prop[5];

			view = inflater.inflate(R.layout.promotion_list_row, null);

			((TextView) view.findViewById(R.id.title)).setText(code);

			final String promotion_id = id;
			final Button claimButton = ((Button) view
					.findViewById(R.id.button_claim));
			
			// The promotion id is captured per row, so each button requests the redeem code for
			// its own promotion.
			claimButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						redeemVoucherList = Worker.getRedeemVoucher(activity, promotion_id);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("Get Redeem Code");
						
						// With an empty result the dialog has only a title and an OK button.
						if(redeemVoucherList.size() > 0){
							builder.setMessage((String) redeemVoucherList.get(0));
						}
						
						// Slot 1 is read only when it exists. For example, ["msg", 1] makes OK
						// open VoucherActivity, while ["msg"] gives 0 and OK only closes the
						// dialog.
						final int activityToGo = redeemVoucherList.size() > 1 ? (Integer) redeemVoucherList.get(1) : 0;
						
						if(activityToGo == 1){
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, final int which) {
									Intent goToVoucherActivity = new Intent(activity, VoucherActivity.class);
									startActivity(goToVoucherActivity);
								}
							});
						}else{
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, final int which) {
								}
							});
						}
							
						AlertDialog alert = builder.create();
						alert.show();

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}); // button claim
			
			// The date range is set only when both dates are non-empty; otherwise the layout's
			// default text stays.
			if( startdate.length() > 0  && endDate.length() > 0){
				((TextView) view.findViewById(R.id.promotionDate)).setText(startdate+"  to  "+endDate);
			}
			((TextView) view.findViewById(R.id.description)).setText(description);

			// Images are fixed at imageSize wide and centred, with the height wrapping the bitmap.
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					imageSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

			final ImageView imageView = ((ImageView) view
					.findViewById(R.id.image));

			// The tag holds the promotion id, which onClick(View) below reads to fetch the
			// promotion's details.
			imageView.setTag(id);
			imageView.setOnClickListener(this);
			imageView.setLayoutParams(layoutParam);

			System.out
					.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~imageSize = " + imageSize);

			// A cache hit sets the bitmap immediately. A miss starts one download thread per row,
			// so two uncached rows with the same URL each download, and the last one to finish is
			// stored.
			if (imageHash.containsKey(photo)) {
				imageView.setImageBitmap((Bitmap) imageHash.get(photo));
			} else {
				synchronized (new Object()) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// The image is fetched by URL, decoded, compressed to JPEG bytes,
								// then resized to imageSize by imageSize. Data that cannot be
								// decoded gives a null bitmap; the compress call then throws, the
								// generic catch prints it, and the row keeps its layout image.
								InputStream is = (InputStream) new URL(photo)
										.getContent();

								Bitmap bitmap = BitmapFactory
										.decodeStream(is);
								is.close();

								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								bitmap.compress(
										Bitmap.CompressFormat.JPEG, 100, stream);
								byte[] byteArray = stream.toByteArray();

								bitmap = ImageUtil.getResizedBitmap(
										bitmap, imageSize, imageSize);

								final Bitmap b = bitmap;
								if (b != null) {
									// Setting the view and writing the cache both happen on the UI
									// thread, matching the other writers of imageHash.
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											imageView.setImageBitmap(b);
											imageHash.put(photo, b);
										}
									});
								}
							} catch (MalformedURLException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
			return view;
			
		}

		public void onClick(View view, TextView username, TextView password,
				TextView promotion_id) {
			String photoUrl = (String) view.getTag();
			if (photoUrl != null && photoUrl.length() > 0) {
				Intent goToImagePromotion = new Intent(Intent.ACTION_VIEW);
				goToImagePromotion.setDataAndType(Uri.parse(photoUrl),"image/*");
				activity.startActivity(goToImagePromotion);
									
			}
		}

		/**
		 * Runs when a row image is clicked. It fetches the promotion's details on a background
		 * thread and, if they arrive, starts PromotionImageActivity with a one-element list under
		 * the "arrayList" extra. A null result shows a connection toast through the UI thread.
		 */
		@Override
		public void onClick(View v) {
			final String promotionId = (String) v.getTag();

			new Thread(new Runnable() {
				@Override
				public void run() {
					// This local list hides the outer field and holds only this promotion's detail
					// array.
					ArrayList arrayList = new ArrayList();

					Object[] prop = Worker.getPromotionDetails(activity,
							promotionId);

					if (prop != null) {
						System.out.println("Promotion Activity "+prop[3]);
						arrayList.add(prop);

						Intent intent = new Intent(activity,
								PromotionImageActivity.class);
						intent.putParcelableArrayListExtra("arrayList",
								arrayList);
						activity.startActivity(intent);
					} else {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								MyToast.show(
										activity,
										"Please check your connection and try again.",
										Toast.LENGTH_LONG);
							}
						});
					}
				}
			}).start();
		}
	}

	@Override
	public void onClick(View v) {

	}
}
