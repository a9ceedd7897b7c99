/*
 * Hosts one content frame and swaps screens (fragments) into it, chosen from the navigation drawer
 * or from an int extra named fragment on the launching intent. Each screen also gets its own
 * collapsing-header height and header background. The options menu shares a screenshot of the
 * window, starts StartSalatService, or opens the settings screen. Two default shared-preference
 * flags that start out true decide whether a setup wizard is started for a result and whether a
 * chain of tap-target prompts runs, each prompt's hide callback showing the next. getDate builds a
 * Hijri date string from today's date plus a configured day offset.
 */
package com.pellevia.Main.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.pellevia.Adkar.Fragment.AdkarFragment;
import com.pellevia.Calendar.Fragment.AthanCalendarFragment;
import com.pellevia.Calendar.Model.HijriCalendar;
import com.pellevia.Coran.Fragment.CoranFragment;
import com.pellevia.Core.Service.StartSalatService;
import com.pellevia.Donnate.Fragment.DonnateFragment;
import com.pellevia.Main.Fragment.MainFragment;
import com.pellevia.Masjidy.R;
import com.pellevia.Qibla.Fragment.QiblaFragment;
import com.pellevia.Settings.Activity.Compat.CompatibilityPreferenceActivity;
import com.pellevia.Settings.Activity.PreferenceActivity;
import com.pellevia.Streams.Fragment.StreamsFragment;
import com.pellevia.Tasbih.Fragment.TasbihFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        MainFragment.OnFragmentInteractionListener,
        AdkarFragment.OnFragmentInteractionListener,
        AthanCalendarFragment.OnFragmentInteractionListener,
        CoranFragment.OnFragmentInteractionListener,
        QiblaFragment.OnFragmentInteractionListener,
        StreamsFragment.OnFragmentInteractionListener,
        TasbihFragment.OnFragmentInteractionListener,
        DonnateFragment.OnFragmentInteractionListener
{

    /**
     * Screen most recently built by displaySelectedScreen, which commits it into the content
     * frame.
     */
    Fragment fragment = null;
    Toolbar toolbar;
    CollapsingToolbarLayout toolbarBackground;
    CollapsingToolbarLayout.LayoutParams toolbar_layout_params =null;
    /**
     * Request code sent with the setup wizard launch so its result can be told apart.
     */
    private static final int START_WIZARD_REQUEST_CODE = 20254;
    private LinearLayout background;
    /**
     * Image to share; set on the UI thread by shareImage and then read by that method's background
     * task.
     */
    private Bitmap bitmap;



    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        toolbarBackground = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        background=(LinearLayout)findViewById(R.id.toolbar_back_mosque);
        setTitle("");
        // A positive fragment extra is taken as a drawer item id, such as the nav_adkar or
        // nav_chaines ids that SplashScreenActivity passes. When the extra is absent it defaults
        // to 0, and the prayer times screen is shown.
        if(getIntent().getIntExtra("fragment",0)>0){
            displaySelectedScreen(getIntent().getIntExtra("fragment",0));
        }else{
            displaySelectedScreen(R.id.nav_horaires);

        }
        // intro11 defaults to true, so the wizard is started on every launch until something
        // stores false under that key.
        if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("intro11",true)){
            Intent i = new Intent(getApplicationContext(), StartWizard.class);
            startActivityForResult(i, START_WIZARD_REQUEST_CODE);
        }


        // The prompt chain stores false under introOnboarding as it starts, so it runs only once.
        // It begins in the same onCreate that may also have just launched the wizard.
        if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("introOnboarding",true)){
            showWelcomePrompt(findViewById(R.id.nav_view));

        }





    }



    @Override
    public void onResume() {
        super.onResume();



    }




    private void displaySelectedScreen(int itemId)
    {

        // Expanded header height, used by the prayer times and channels screens; the other screens
        // shrink the header to the toolbar's own layout height.
        int height=(int) getResources().getDimension(R.dimen.collapsing_height);
        switch (itemId) {
            case R.id.nav_horaires:
                setTitle(" ");
                if(toolbarBackground!=null){
                    toolbarBackground.getLayoutParams().height=height;
                }
                background.setBackgroundResource(R.drawable.mosque_back);
                fragment = new MainFragment();
                break;
            case R.id.nav_coran:
                setTitle("   ");
                // Setting the header to the toolbar's height leaves no expanded area above the
                // toolbar for this screen.
                toolbarBackground.getLayoutParams().height=toolbar.getLayoutParams().height;
                background.setBackgroundResource(R.drawable.sobh_back);
                fragment = new CoranFragment();
                break;
            case R.id.nav_chaines:
                setTitle("      ");
                toolbarBackground.getLayoutParams().height=height;
                background.setBackgroundResource(R.drawable.media);
                fragment = new StreamsFragment();
                break;
          case R.id.nav_adkar:
                setTitle("  ");
                toolbarBackground.getLayoutParams().height=toolbar.getLayoutParams().height;
                background.setBackgroundResource(R.drawable.sobh_back);
                fragment = new AdkarFragment();
               break;

            case R.id.nav_tasbih:
                setTitle("       ");
                toolbarBackground.getLayoutParams().height=toolbar.getLayoutParams().height;
                background.setBackgroundResource(R.color.tasbih_background);
                fragment = new TasbihFragment();
               break;

            case R.id.nav_qibla:
                setTitle("     ");
                toolbarBackground.getLayoutParams().height=toolbar.getLayoutParams().height;
                background.setBackgroundResource(R.color.tasbih_background);
                fragment = new QiblaFragment();

                break;
                // Opens the policy page in an external viewer and leaves the shown screen as it is.
                case R.id.nav_confi:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://developer-site.example/policy"));
                startActivity(i);
                return;
            default:
                break;

        }

        // The field is null only when the very first id matches no case. Every screen after the
        // first goes onto the back stack, so Back pops screens and then finishes the activity.
        if(fragment != null)
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment);
            if(getSupportFragmentManager().findFragmentById(R.id.content_frame) != null)
                fragmentTransaction.addToBackStack("");
            fragmentTransaction.commit();

        }

        // Runs after every screen change, including the one made from onCreate.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // Back first closes an open drawer; only with the drawer closed does it pop the
            // fragment back stack or finish the activity.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.drawer_tools, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.ab_share:
                // Captures the live window's root view instead of the bundled share_pic.png asset.
                shareImage(this.getWindow().getDecorView().getRootView(), false);
                break;
            case R.id.ab_silent:
                // Starts the service with a bare intent and no extras.
                Intent intent =  new Intent(getApplicationContext(), StartSalatService.class);
                getApplicationContext().startService(intent);


                break;
            case R.id.ab_params:
                // Devices above API 10 get the regular preference activity, and older ones get the
                // compatibility one. Both are started from the application context, which is why
                // FLAG_ACTIVITY_NEW_TASK has to be set.
                if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.GINGERBREAD_MR1)
                {
                    Intent intentPara=new Intent(getApplicationContext(), PreferenceActivity.class);
                    intentPara.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intentPara);
                }
                else
                {
                    Intent intentPara=new Intent(getApplicationContext(), CompatibilityPreferenceActivity.class);
                    intentPara.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intentPara);
                }
                break;
        }
        // Handled items still fall through to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // The drawer is closed above and again inside displaySelectedScreen; returning true lets
        // the navigation view mark the item as selected.
        displaySelectedScreen(id);
        return true;
    }

    /**
     * One body answers every fragment listener interface the class implements; the URI is ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }


    /**
     * Gets the image on the UI thread, then writes it as a PNG and builds the share intent in a
     * background task. An indeterminate dialog stays up until the task's onPostExecute dismisses
     * it. With forMosques true the image is decoded from the share_pic.png asset; otherwise it is
     * the root view's drawing cache.
     */
    protected void shareImage(View rootView, boolean forMosques) {
        bitmap=null;
        if (forMosques) {
            try {
                InputStream ims = getAssets().open("share_pic.png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                bitmap = drawableToBitmap(d);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } else {
            // Enabling and building the drawing cache makes getDrawingCache return a snapshot of
            // the view as drawn; the cache is left enabled afterwards.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            bitmap = rootView.getDrawingCache();
        }
        final ProgressDialog ringProgressDialog = ProgressDialog.show(this, "", "", true);
        // Being cancelable lets the user dismiss the dialog before the task finishes.
        ringProgressDialog.setCancelable(true);

        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            Uri uri;
            Intent shareInt;
            OutputStream output;

            @Override
            protected Void doInBackground(Void... arg0) {

                // The folder is named after the app and sits at the root of external storage;
                // mkdirs does nothing if it already exists. Each share overwrites the same file
                // name.
                File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/");
                f.mkdirs();
                File file = new File(f, "share_main_screen.png");
                try {
                    output = new FileOutputStream(file);

                    // Compress into png format image from 0% - 100%
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, output);
                    output.flush();
                    output.close();
                    // uri is set only after a successful write; on an exception it stays null and
                    // the intent carries a null stream.
                    uri = Uri.fromFile(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                shareInt = new Intent(Intent.ACTION_SEND);
                shareInt.setType("image/png");
                shareInt.putExtra(Intent.EXTRA_STREAM, uri);

                if(PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getBoolean("checkboxArabe", false)) {
                    shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + getString(R.string.play_store_link));
                }
                else
                {
                    shareInt.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg) + getString(R.string.play_store_link));
                }

                startActivity(Intent.createChooser(shareInt, "Share with"));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                ringProgressDialog.dismiss();
            }

        };
        task.execute();
    }

    /**
     * Returns a BitmapDrawable's own bitmap unchanged. Any other drawable is drawn onto a new
     * ARGB_8888 bitmap of its intrinsic size, so a 48x48 drawable gives a 48x48 bitmap. A drawable
     * with no intrinsic size reports -1, and createBitmap throws on a non-positive size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds have to be set before draw, because a drawable paints only inside its bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Converts today's Gregorian date, shifted by the days_difference preference, through
     * HijriCalendar. When the converter returns 1, the result is the Hijri day, month name and
     * year joined by spaces, such as day 5, that month's name, then the year. Any other return
     * gives null.
     */
    public String getDate() throws Exception {
        String arabicDate = null;
        Calendar c = Calendar.getInstance();

        String aYear, aMonth, aDay;
        aYear = "" + c.get(Calendar.YEAR);
        aMonth = "" + (c.get(Calendar.MONTH) + 1);
        Log.d("DATE",  "arabic difference is "+Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1")));
        // The offset is added only to the day of month, so the 1st with offset -1 passes day 0 to
        // the converter; month and year are left unchanged. days_difference is stored as a string
        // and defaults to -1; a non-numeric value makes Integer.valueOf throw, which getDate
        // declares.
        aDay = "" + (c.get(Calendar.DAY_OF_MONTH) + Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("days_difference", "-1")));

        if (aYear.length() == 0 || aMonth.length() == 0 || aDay.length() == 0) {
            Log.e("arabicDate", "-8 error");
        }
        int year = 0, month = 0, day = 0;
        try {
            year = Integer.valueOf(aYear);
            month = Integer.valueOf(aMonth);
            day = Integer.valueOf(aDay);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long result;
        result = HijriCalendar.getHijriDate(year, month, day);
        if (result == 1) {
            int hYear = HijriCalendar.getYear();
            int hDay = HijriCalendar.getDay();
            String hMonthText = HijriCalendar.getMonthS(this);
            arabicDate = hDay + " " + hMonthText + " " + Integer.valueOf(hYear).toString();
            return arabicDate;
        }
        return null;
    }

    /**
     * First of five chained prompts: welcome, silent action, settings action, card scroll, then
     * the navigation icon. Each prompt's onHidePromptComplete shows the next one.
     */
    public void showWelcomePrompt(View v) {


        // Targets a screen point instead of a view: half the width and a quarter of the height,
        // for example (540, 480) on a 1080x1920 display.
        final MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.welcome)
                .setSecondaryText(R.string.welcomeMessageOnboarding)
                .setFocalToTextPadding(R.dimen.dp40)
                .setBackgroundColour(getResources().getColor(R.color.tasbih_background))
                .setAnimationInterpolator(new FastOutSlowInInterpolator()).setIcon(R.drawable.icon)
                .setTarget(getResources().getDisplayMetrics().widthPixels/2,getResources().getDisplayMetrics().heightPixels/4)
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width);


        // The flag is cleared before the prompt appears, so a tour interrupted part way is not
        // started again on the next launch.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("introOnboarding", false).commit();
        builder.setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePromptComplete() {
                showSilentPrompt(findViewById(R.id.ab_silent));
            }

            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {

            }
        });
        builder.show();
    }


    public void showSilentPrompt(final View v){
        // Finds its target by the silent action's view id in the action bar.
        final MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.silentModeOnBoarding)
                .setSecondaryText(R.string.silentModeOnBoardingDetail)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                .setIcon(R.drawable.ic_volume_off_white_36dp)

                .setTarget(R.id.ab_silent);
        // When this prompt finishes hiding, the settings prompt is shown next.
        builder.setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePromptComplete() {
                showParamPrompt(findViewById(R.id.ab_params));
            }

            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {

            }
        });
        builder.show();



    }


    public void showParamPrompt(View v){

        final MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.paramsOnBoarding)
                .setSecondaryText(R.string.paramsOnBoardingDetail)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                .setIcon(R.drawable.ic_settings_white_48dp)

                .setTarget(R.id.ab_params);
        // When this prompt finishes hiding, the card-scroll prompt is shown next.
        builder.setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePromptComplete() {
                showCardPrompt();
            }

            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {

            }
        });
        builder.show();



    }

    public void showCardPrompt(){

        // Targets the horizontal centre, 80 pixels above the bottom of the screen: for example
        // (540, 1840) on a 1080x1920 display.
        final MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.cardscrollOnBoarding)
                .setSecondaryText(R.string.cardscrollOnBoardingDetail)
                .setFocalToTextPadding(R.dimen.dp40)
                .setBackgroundColour(getResources().getColor(R.color.tasbih_background))
                .setAnimationInterpolator(new FastOutSlowInInterpolator()).setIcon(R.drawable.scroll)
                .setTarget(getResources().getDisplayMetrics().widthPixels/2,getResources().getDisplayMetrics().heightPixels-80)
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width);


        // Stores the same false flag that the welcome prompt already wrote.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("introOnboarding", false).commit();
        builder.setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePromptComplete() {
                showSideNavigationPrompt(findViewById(R.id.nav_view));
            }

            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {

            }
        });
        builder.show();
    }

    public void showSideNavigationPrompt(View v){
        final MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(MainActivity.this)
                .setPrimaryText(R.string.FonctionnaliteOnBoarding)
                .setSecondaryText(R.string.FonctionnaliteOnBoardingDetail)
                .setAnimationInterpolator(new FastOutSlowInInterpolator())
                .setMaxTextWidth(R.dimen.tap_target_menu_max_width)
                .setIcon(R.drawable.ic_menu);
        Toolbar tb = (Toolbar) findViewById(R.id.toolbar);
        // The target is whatever view sits at index 0 among the toolbar's children.
        View potentialTarget = tb.getChildAt(0);


        builder.setTarget(potentialTarget);
        // Last prompt: its callbacks are empty, so the chain ends here.
        builder.setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
            @Override
            public void onHidePromptComplete() {


            }

            @Override
            public void onHidePrompt(MotionEvent event, boolean tappedTarget) {

            }
        });
        builder.show();

    }



}
