/*
 * Shared base for the app's screens, providing the action bars, a slide-in menu, the silent-mode
 * shortcut, screen sharing and the Hijri date string. initMainActionBar inflates a custom bar,
 * colors it by the next prayer from today's schedule and routes its four buttons to onClick, which
 * toggles the menu fragment, shares a screenshot, opens settings or starts StartSalatService.
 * Sharing captures a bitmap on the UI thread, then writes and sends it from a background task
 * through the bitmap field. Back presses first leave fullscreen mode before normal back handling.
 */
package com.pellevia.Main.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.InterstitialAd;
import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Fragment.MenuFragment;
import com.pellevia.Masjidy.R;
import com.pellevia.Settings.Activity.Compat.CompatibilityPreferenceActivity;
import com.pellevia.Settings.Activity.PreferenceActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends ActionBarActivity implements View.OnClickListener {

	private boolean fromNotification = false;
    /**
     * Filled by initMainActionBar; both stay null if the schedule cannot be built or no next
     * prayer is found.
     */
    DaySchedule daySchedule = null;
    Salat nextSalat = null;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets the Calligraphy library apply custom fonts to views
		// inflated in this activity.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
    /**
     * Shows the dialog at once with an empty title and one "Ok" button that only closes it; the
     * returned builder has already been shown, and calling show on it again opens a second dialog.
     */
    public AlertDialog.Builder showAlert(String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", null);

        // Show the dialog and return its builder
        builder.show();
        return builder;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created on the first menu tap and reused afterwards, so the same fragment instance is added
     * and removed.
     */
    private MenuFragment menuFragment ;

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled by initActionBar behaves exactly like the back button, including
		// the fullscreen handling below.
		case android.R.id.home:
			onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Title bar for secondary screens: white background, the given string as title and an up arrow
	 * handled by onOptionsItemSelected.
	 */
	public void initActionBar(int text_resourceid) {
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getString(text_resourceid));
		ActionBar supportActionBar = getSupportActionBar();
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        supportActionBar.setDisplayShowHomeEnabled(true);
        supportActionBar.setHomeButtonEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }
    public void initMainActionBar() {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(false);
        supportActionBar.setHomeButtonEnabled(false);
        supportActionBar.setDisplayShowCustomEnabled(true);
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayShowHomeEnabled(false);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.actionbar_main, null);
        // Any failure while computing the city's schedule is only logged; the bar is then shown
        // without the prayer color.
        try {
            daySchedule = PrayTimesUtils.getDayScheduleByCity(this, Preferences.Ville, Preferences.gmt1_activated);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Color the action bar according to the next salat
        if (daySchedule != null) {
            nextSalat = AlertsDatabase.getNextSalat(daySchedule);
            if (nextSalat != null) {
                v.setBackgroundResource(nextSalat.getMenuBackgroundResource());
            }
        }
        ((Button)v.findViewById(R.id.actionbar_menu)).setText(getString(R.string.menu));
        v.findViewById(R.id.actionbar_menu).setOnClickListener(this);
        v.findViewById(R.id.actionbar_silent).setOnClickListener(this);
        v.findViewById(R.id.actionbar_share).setOnClickListener(this);
        v.findViewById(R.id.actionbar_params).setOnClickListener(this);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(v, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        // The cast expects the support library to place the custom view inside a Toolbar; zero
        // insets remove the start gap so the bar spans the full width.
        Toolbar parent =(Toolbar) v.getParent();
        parent.setContentInsetsAbsolute(0,0);
    }


	



	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		
		// A hidden menu is shown again and a visible one removed, so the same button opens and
		// closes it.
		case R.id.actionbar_menu:
			if(menuFragment != null) {
				if(!menuFragment.isVisible()) {
					showMenuFrag();
				} else {
					unshowMenuFrag();
				}
			} else {
				menuFragment = new MenuFragment();
				showMenuFrag();
			}
			
			break;
		case R.id.actionbar_share:
			shareImage(getWindow().getDecorView().getRootView(),false);
			break;
		case R.id.actionbar_params:
			// GINGERBREAD_MR1 is API level 10, so API 11 and above open PreferenceActivity and
			// older devices the compatibility screen.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				intent = new Intent(getApplicationContext(),PreferenceActivity.class);
				// Starting an activity from the application context rather than the activity needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			} else {
				intent = new Intent(getApplicationContext(),CompatibilityPreferenceActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(intent);
			}
			break;
		case R.id.actionbar_silent:
			// Silent mode runs as a service, so its alarm and notification continue after this
			// screen closes.
			intent = new Intent(getApplicationContext(),StartSalatService.class);
			getApplicationContext().startService(intent);
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onBackPressed() {
        // While the fullscreen preference is set, a back press only shows the action bar again and
        // clears the flag; the next press goes back normally.
        if ((PreferenceManager.getDefaultSharedPreferences(this).getBoolean("fullscreen", false))) {
            getSupportActionBar().show();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("fullscreen", false).apply();
            return;
        }

		super.onBackPressed();
		
	}
	private void showMenuFrag() {
		// Running queued transactions first makes the fragment state, and isVisible in onClick,
		// reflect earlier commits before this one is built.
		getSupportFragmentManager().executePendingTransactions();
		FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(android.R.id.content, menuFragment);
		// Putting the add on the back stack lets the back button close the menu.
		ft.addToBackStack(null);
		ft.commit();

	}
	
	private void unshowMenuFrag() {
		getSupportFragmentManager().executePendingTransactions();
		FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
		if(menuFragment!=null) {
			ft.remove(menuFragment);
			ft.addToBackStack(null);
		}
		ft.commit();
	}

    private InterstitialAd interstitial;
    private Bitmap bitmap;

    protected void shareImage(View rootView, boolean fromAssets) {
        // Reset so a failed asset load leaves null rather than the previous screenshot.
        bitmap = null;
        if(fromAssets) {
            try {
                // load image as Drawable
                InputStream ims = getAssets().open("share_pic.png");
                bitmap = drawableToBitmap(Drawable.createFromStream(ims, null));
                ims.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // getDrawingCache hands back the view's own cached bitmap rather than a copy; it is
            // held in the field until the background task compresses it.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            bitmap = rootView.getDrawingCache();
        }
        // Save the screenshot and share it in the background
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "", "", true);
        ringProgressDialog.setCancelable(true);

        new AsyncTask() {
            Uri uri;
            Intent shareInt;
            OutputStream output;
            @Override
            protected Object doInBackground(Object... params) {
                // The screenshot goes to a folder named after the app at the root of external
                // storage, and each share overwrites the same file.
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
                folder.mkdirs();
                File shared_screen = new File(folder, "share_main_screen.png");

                try {
                    output = new FileOutputStream(shared_screen);
                    // PNG is lossless, so the quality value 80 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
                    output.flush();
                    output.close();
                    // Set only after a successful write; if writing fails the share intent carries
                    // a null stream.
                    uri = Uri.fromFile(shared_screen);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // Sends the image as image/png with the share message and store link as text,
                // through the system chooser.
                shareInt = new Intent(Intent.ACTION_SEND);
                shareInt.setType("image/png");
                shareInt.putExtra(Intent.EXTRA_STREAM, uri);
                if (PreferenceManager.getDefaultSharedPreferences(BaseActivity.this).getBoolean("checkboxArabe", false))
                    shareInt.putExtra(android.content.Intent.EXTRA_TEXT,  getString(R.string.share_msg) +
                            getString(R.string.play_store_link));
                else
                    shareInt.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_msg) +
                            getString(R.string.play_store_link));

                startActivity(Intent.createChooser(shareInt, "Share with"));
                return null;
            }


            @Override
            protected void onPostExecute(Object o) {

                ringProgressDialog.dismiss();
            }

        }.execute();

    }


    /**
     * A BitmapDrawable hands back its own bitmap; any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size, and one without an intrinsic size (reported as -1) makes
     * createBitmap throw.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    /**
     * Returns today's Hijri date as "day month year", or null when the conversion does not return
     * 1. The days_difference preference, default -1, is added to the Gregorian day of month with
     * no carry into another month: on the 15th the default passes 14, on the 1st it passes 0. A
     * non-numeric preference value throws NumberFormatException out of this method.
     */
    public String getDate() throws Exception {
        final Calendar c = Calendar.getInstance();
        String year = c.get(Calendar.YEAR) + "";
        String month = (c.get(Calendar.MONTH) + 1) + "";
        Log.d("DATE", "arabic difference is " + Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1")));
        String day = (c.get(Calendar.DAY_OF_MONTH) + Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1"))) + "";
        if (year.length() == 0 || month.length() == 0 || day.length() == 0)
            Log.e("arabicDate", "-8 error");

        int intYear = 0;
        int intMonth = 0;
        int intDay = 0;
        try {
            intYear = Integer.valueOf(year);
            intMonth = Integer.valueOf(month);
            intDay = Integer.valueOf(day);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The day, month-name and year getters take no date, so they are read only after
        // getHijriDate returns 1 for this same date.
        int hdate = HijriCalendar.getHijriDate(intYear, intMonth, intDay);
        if (hdate == 1) {
            int calY = HijriCalendar.getYear();
            return HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(this) + " " + Integer.valueOf(calY).toString();
        } else {
            return null;
        }
    }


}
