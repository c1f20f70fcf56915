/*
 * Builds the sliding left menu, whose rows depend on whether a non-empty "TOKEN" is stored: nine
 * rows when signed in, seven when not. currPosition, given by the host, names which activity class
 * should be hosting; a row click is passed as a raw position to that activity's leftMenuPress, and
 * is dropped if the host is any other class. The adapter reads stored values through the activity
 * field captured in onCreateView, so it is only installed afterwards, in onActivityCreated.
 */
package com.gallatec.newzone.activity.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.BroadcastMessageActivity;
import com.gallatec.newzone.activity.ContactActivity;
import com.gallatec.newzone.activity.MainActivity;
import com.gallatec.newzone.activity.MenuBranchesActivity;
import com.gallatec.newzone.activity.ProfileActivity;
import com.gallatec.newzone.activity.PromotionActivity;
import com.gallatec.newzone.activity.VoucherActivity;
import com.gallatec.newzone.storage.SharedPreferencesStorage;

@SuppressLint("ValidFragment")
public class LeftMainMenuListFragment extends ListFragment {

	/**
	 * Selects the expected host: 0 MainActivity, 1 ProfileActivity, 2 MenuBranchesActivity, 3
	 * BroadcastMessageActivity, 4 PromotionActivity, 5 VoucherActivity, 6 ContactActivity; any
	 * other value makes clicks do nothing. Stays 0 when the empty constructor is used.
	 */
	private int currPosition;
	private Activity activity;

	public LeftMainMenuListFragment(int currPosition) {
		this.currPosition = currPosition;
	}

	/** The system recreates a restored menu through this; its host then replaces it with its own. */
	public LeftMainMenuListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Captured here because the adapter's getCount and getView pass it to
		// SharedPreferencesStorage; onActivityCreated runs after this, so the field is set before
		// the list first asks for rows.
		activity = getActivity();
		return inflater.inflate(R.layout.sliding_menu_list, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CustomArrayAdapter adapter = new CustomArrayAdapter(getActivity());
		this.setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {

		// The position sent on is the row index, which names different items per sign-in state:
		// Contact is 6 when signed in but 4 when signed out, so leftMenuPress has to check the
		// same stored state to read it.
		switch (currPosition) {
			case 0 :
				if (this.getActivity() instanceof MainActivity) {
					MainActivity activity = (MainActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			case 1 :
				if (this.getActivity() instanceof ProfileActivity) {
					ProfileActivity activity = (ProfileActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			case 2 :
				if (this.getActivity() instanceof MenuBranchesActivity) {
					MenuBranchesActivity activity = (MenuBranchesActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			case 3 :
				if (this.getActivity() instanceof BroadcastMessageActivity) {
					BroadcastMessageActivity activity = (BroadcastMessageActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			case 4 :
				if (this.getActivity() instanceof PromotionActivity) {
					PromotionActivity activity = (PromotionActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			case 5 :
				if (this.getActivity() instanceof VoucherActivity) {
					VoucherActivity activity = (VoucherActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			case 6 :
				if (this.getActivity() instanceof ContactActivity) {
					ContactActivity activity = (ContactActivity) this.getActivity();
					activity.leftMenuPress(position);
				}
				break;
			default :
				break;
		}
	}

	public class CustomArrayAdapter extends ArrayAdapter {
		public CustomArrayAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public int getCount() {
			int count = 0;
			// Nine rows when signed in (Home through About, then Sign out); seven otherwise
			// (ending in Sign in). The labels in getView must stay in step with these counts.
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
				count = 9;
			} else { // Sign In
				count = 7;
			}
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_list_row, null);
			}

			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			TextView view = (TextView) convertView.findViewById(R.id.row_subtitle);

			// Signed-in order: Home, Password, Product, Update News, Promotion, Voucher, Contact,
			// About, Sign out. The signed-out order drops Password and Voucher, putting About at 5
			// and Sign in at 6.
			switch (position) {
				case 0 : // Home
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_home);
						title.setText("Home");
					} else { // Sign In
						icon.setImageResource(R.drawable.ic_sliding_menu_home);
						title.setText("Home");
					}
					break;
				case 1 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_profile);
						title.setText("Password");
					} else { // Sign In
						icon.setImageResource(R.drawable.ic_sliding_menu_computer);
						title.setText("Product");
					}
					break;
				case 2 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_computer);
						title.setText("Product");
					} else { // Sign In
						icon.setImageResource(R.drawable.ic_sliding_menu_news);
						title.setText("Update News");
					}
					break;
				case 3 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_news);
						title.setText("Update News");
					} else { // Sign In
						icon.setImageResource(R.drawable.ic_sliding_menu_promotion);
						title.setText("Promotion");
					}
					break;
				case 4 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_promotion);
						title.setText("Promotion");
					} else { // Sign In
						icon.setImageResource(R.drawable.ic_sliding_menu_contact);
						title.setText("Contact");
					}
					break;
				case 5 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_voucher);
						title.setText("Voucher");
					} else { // Sign In
						icon.setImageResource(R.drawable.ic_sliding_menu_about);
						title.setText("About");
					}
					break;
				case 6 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_contact);
						title.setText("Contact");
					} else { // Sign In
						icon.setImageResource(R.drawable.login);
						title.setText("Sign in");
					}
					break;
				// Positions 7 and 8 are only requested when the count is nine, that is, when a
				// token is stored.
				case 7 :
					if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0) {
						icon.setImageResource(R.drawable.ic_sliding_menu_about);
						title.setText("About");
						break;
					}
					// without a token, falls through to case 8
				case 8 :
					// Sign out is shown only if a "USERNAME" value is also stored; this check
					// passes getActivity() rather than the captured field.
					if (SharedPreferencesStorage.getStringValue(getActivity(), "USERNAME").length() > 0) {
						icon.setImageResource(R.drawable.logout);
						title.setText("Sign out");
					}

					break;
			}
			return convertView;
		}
	}
}
