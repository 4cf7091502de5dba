/*
 * Runs the app's home screen. It opens the database, asks for storage, camera and accounts
 * permissions, then wires a tab strip over a four-page pager and a side drawer whose entries
 * either swap a fragment into the rltv_contentView container or start another activity. idMapping
 * must run before setAction, because every listener is attached to a view field that idMapping
 * fills. setDrawer rebuilds the drawer's item list in onResume, and the click handler reads the
 * data field at click time and matches each row by its label string. Back presses close the
 * drawer, pop fragments, or need two presses within two seconds to leave; onDestroy closes the
 * database opened in onCreate.
 */
package com.calridex.bookbillmanager.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calridex.bookbillmanager.Adapter.DrawerListAdapter;
import com.calridex.bookbillmanager.Contstant.Constant;
import com.calridex.bookbillmanager.Fragment.AllChartFragment;
import com.calridex.bookbillmanager.Fragment.FragmentAccount;
import com.calridex.bookbillmanager.Fragment.FragmentBackups;
import com.calridex.bookbillmanager.Fragment.FragmentCalendar;
import com.calridex.bookbillmanager.Fragment.FragmentConfigreations;
import com.calridex.bookbillmanager.Fragment.FragmentMonthlyView;
import com.calridex.bookbillmanager.Fragment.FragmentPasscode;
import com.calridex.bookbillmanager.Fragment.FragmentTransactions;
import com.calridex.bookbillmanager.Fragment.FragmentWeeklyView;
import com.calridex.bookbillmanager.Model.SlidingMenu.ItemSlidingMenu;
import com.calridex.bookbillmanager.Productadd.ActivityProductList;
import com.calridex.bookbillmanager.R;
import com.calridex.bookbillmanager.Uttils.SessionManager;
import com.calridex.bookbillmanager.Uttils.Uttils;
import com.calridex.bookbillmanager.customerdetails.ActivityCustomerList;
import com.calridex.bookbillmanager.database.Database;
import com.calridex.bookbillmanager.datetodatepdf.Pdfstartenddate;
import com.calridex.bookbillmanager.reminder.home.ReminderHomeActivity;
import com.calridex.bookbillmanager.signaturecreator.activities.ManualSignatureActivity;
import com.calridex.bookbillmanager.tempslection.SelectTamplateactivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Extends FragmentActivity so getSupportFragmentManager serves both the pager's adapter and the
 * fragment swaps in rltv_contentView.
 */
public class Activity_Home extends FragmentActivity {

    /**
     * Supplies the pager's pages by position in the order 0 daily transactions, 1 calendar, 2
     * weekly, 3 monthly, which is the same index order selectTab uses. It is an inner class so it
     * can reach the activity's getString for page titles.
     */
    public class CreationPager extends FragmentPagerAdapter {

        public CreationPager(@NonNull FragmentManager fm) {
            super(fm);
        }

        /**
         * Creates a new fragment on each call for positions 0 to 3. Any other position falls
         * through to null, and a getCount of 4 keeps the pager from asking for one.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new FragmentTransactions();
            } else if (position == 1) {
                return new FragmentCalendar();
            } else if (position == 2) {
                return new FragmentWeeklyView();
            } else if (position == 3) {
                return new FragmentMonthlyView();
            }

            return null;
        }

        /**
         * Fixes the page count at four, matching the four branches handled by getItem and
         * getPageTitle.
         */
        @Override
        public int getCount() {
            return 4;
        }

        /**
         * Tab titles are read through the outer activity's resources, so they follow the current
         * configuration. Positions outside 0 to 3 get null.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return Activity_Home.this.getString(R.string.daily);
            } else if (position == 1) {
                return Activity_Home.this.getString(R.string.calendar);
            } else if (position == 2) {
                return Activity_Home.this.getString(R.string.weekly);
            } else if (position == 3) {
                return Activity_Home.this.getString(R.string.monthly);
            }

            return null;
        }
    }


    /**
     * Tab strip and pager are bound and linked in onCreate; creationPager holds the pager's
     * adapter.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    CreationPager creationPager;

    /**
     * setAction makes this control close the drawer.
     */
    LinearLayout llBack;
    /**
     * Tapping these opens the search and bookmarks screens respectively.
     */
    LinearLayout llSearch, llBookMarks;

    /**
     * Writable handle opened once from helper in onCreate and closed in onDestroy if it is still
     * open.
     */
    SQLiteDatabase database;
    Database helper;

    // Adapter
    ArrayList<ItemSlidingMenu> data = new ArrayList<ItemSlidingMenu>();
    /**
     * Recreated by setDrawer on every resume together with a new data list; the drawer click
     * handler indexes that same list by row position.
     */
    DrawerListAdapter adapter;
    /**
     * onCreate uses it to reset the stored selected month and year to empty strings each time the
     * activity is created.
     */
    SessionManager sessionManager;

    // Layout
    RelativeLayout rltv_header;
    /**
     * Its isShown state decides whether the header button opens or closes the drawer.
     */
    RelativeLayout drawer_view;

    // Drawer
    private ListView drawer_list;
    /**
     * Every drawer open and close call in this class targets its START edge.
     */
    private DrawerLayout drawer_layout;

    /**
     * Bound in idMapping; of this group, only txt_ThisMonthHeader is touched again here, to set
     * its font.
     */
    ImageView iv_LeftMonth, iv_RightMonth, iv_Search, iv_BookMarks;
    TextView txt_ThisMonthHeader;
    RelativeLayout rl_TopHeader;
    LinearLayout ll_TotalExpenses;

    /**
     * Header button that toggles the drawer.
     */
    ImageView iv_header_left;

    /**
     * Clickable tab buttons; each one passes its index to selectTab.
     */
    LinearLayout llDaily;
    LinearLayout llCalender;
    LinearLayout llMonthly;
    LinearLayout llWeekly;

    /**
     * Underline indicators; selectTab makes exactly one of them visible for indices 0 to 3.
     */
    View vDaily;
    View vCalender;
    View vMonthly;
    View vWeekly;
    /**
     * Request code for both permission dialogs. Nothing in this class assigns it, so it keeps the
     * int default 0.
     */
    int MY_PER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in a fixed order: database, session reset, status bar, permissions, view
        // binding, listeners, pager, then the initial content fragment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        helper = new Database(this);
        database = helper.getWritableDatabase();
        sessionManager = new SessionManager(this);
        // A month or year chosen in an earlier session is cleared to empty strings on every
        // creation, before any fragment is attached.
        sessionManager.setKEY_UserSelectedMonth("");
        sessionManager.setKEY_UserSelectedYear("");

        Uttils.changeStatusbar(this);

        // The permission dialog is shown asynchronously, so the rest of onCreate goes on without
        // waiting for the user's answer.
        requestPermissions();
        // Must precede setAction, which dereferences the fields bound here.
        idMapping();
        setAction();

        viewPager = findViewById(R.id.timeviewpager);
        tabLayout = findViewById(R.id.tab);

        // The adapter is built on the support fragment manager, the same one that later replaces
        // fragments in rltv_contentView.
        creationPager = new CreationPager(getSupportFragmentManager());
        viewPager.setAdapter(creationPager);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);

        tabLayout.setupWithViewPager(viewPager);
        // Keeps the tab indicator following the pager while the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The content container starts on the daily transactions fragment, the same one that
        // selectTab(0) and the transactions drawer entry put there.
        FragmentTransactions daily = new FragmentTransactions();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every drawer-driven fragment swap below reuses this same pair of fade animations.
        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
        // replace removes whatever fragment the container holds. The transaction is not added to
        // the back stack, so back does not return to the previous fragment.
        transaction.replace(R.id.rltv_contentView, daily).commit();

    }

    /**
     * Only the storage grant gates the block. If storage is granted, the block is skipped and
     * "Granted" is logged without checking camera or accounts. Otherwise it logs "Denied", calls
     * requestStoragePermission and returns before the "Granted" log.
     */
    private void requestPermissions() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            try {
                // A request is made here whenever storage, camera or accounts is not granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Given the guards above, this condition is already true whenever this line is reached.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                            || ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED
                            || ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_DENIED) {
                        Timber.tag("Permissions").e("Denied");
                        requestStoragePermission();
                    }
                    return;
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (StackOverflowError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        Timber.tag("Permissions").e("Granted");
    }

    /**
     * Picks one of two request lists from the rationale flags, and no rationale text is shown on
     * either path. On first launch none of the three rationale calls returns true, so four
     * permissions, including POST_NOTIFICATIONS, are requested and the method returns. After the
     * user has once denied storage, its flag is true, so only the three other permissions are
     * requested and "In Request" is logged.
     */
    private void requestStoragePermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
            try {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.GET_ACCOUNTS)) {
                    ActivityCompat.requestPermissions(this, new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.GET_ACCOUNTS,
                                    android.Manifest.permission.POST_NOTIFICATIONS}
                            , MY_PER);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.GET_ACCOUNTS}
                , MY_PER);
        Timber.tag("Permissions").e("In Request");
    }

    /**
     * Attaches every click handler; all views it uses must already be bound by idMapping.
     */
    private void setAction() {

        // The four tab buttons use the same 0 daily, 1 calendar, 2 weekly, 3 monthly order as
        // CreationPager.
        llDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        llCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        llWeekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(2);
            }
        });
        llMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(3);
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START);
            }
        });

        // Search and bookmarks are started with plain intents and no flags.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_Home.this, Activity_Search.class));
            }
        });

        llBookMarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Activity_Home.this, Activity_BookMarks.class));
            }
        });

        List<String> list = new ArrayList<String>();
        list.add(Constant.str_VIEW_TYPE_DAILY);
        list.add(Constant.str_VIEW_TYPE_CALENDAR);
        list.add(Constant.str_VIEW_TYPE_WEEKLY);
        list.add(Constant.str_VIEW_TYPE_MONTHLY);

        new ArrayAdapter<String>(Activity_Home.this, android.R.layout.simple_spinner_dropdown_item, list);

        // Hides the keyboard first so it is out of the way of the drawer, unlocks the drawer, then
        // toggles it depending on whether drawer_view is currently on screen.
        iv_header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                if (drawer_view.isShown()) {
                    drawer_layout.closeDrawer(Gravity.START);
                } else {
                    drawer_layout.openDrawer(Gravity.START);
                }
            }
        });

        // Rows are matched by label rather than by index, so reordering the list in setDrawer
        // keeps each branch working. Positions index data directly, because the footer row comes
        // after all data rows.
        drawer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {


                    // The drawer close is posted 100 ms later and before any branch runs. It
                    // therefore still happens if a branch throws one of the caught types below.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawer_layout.closeDrawer(Gravity.START);
                        }
                    }, 100);

                    // Each check is a separate if, not an else-if, so every branch whose resource
                    // string equals the tapped label runs. Fragment branches swap rltv_contentView
                    // and activity branches start a screen.
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.transactions))) {
                        FragmentTransactions daily = new FragmentTransactions();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
                        transaction.replace(R.id.rltv_contentView, daily).commit();
                    }

                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.stats))) {
                        AllChartFragment allChartFragment = new AllChartFragment();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
                        transaction.replace(R.id.rltv_contentView, allChartFragment).commit();
                    }

                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.accounts))) {
                        FragmentAccount fragmentAccount = new FragmentAccount();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
                        transaction.replace(R.id.rltv_contentView, fragmentAccount).commit();

                    }

                    // The category screen is the only drawer activity started without extra intent
                    // flags.
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.category))) {
                        Intent i = new Intent(Activity_Home.this, Activity_Category.class);
                        startActivity(i);
                    }

                    // CLEAR_TOP removes activities above an existing instance of the target in the
                    // task, and NO_ANIMATION skips the transition. The reminder, signature,
                    // product, customer, template, business info and PDF entries all set this same
                    // pair.
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.reminder))) {
                        Intent i = new Intent(Activity_Home.this, ReminderHomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.sign))) {
                        Intent i = new Intent(Activity_Home.this, ManualSignatureActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.addpro))) {
                        Intent i = new Intent(Activity_Home.this, ActivityProductList.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.addcus))) {
                        Intent i = new Intent(Activity_Home.this, ActivityCustomerList.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.billtemp))) {
                        Intent i = new Intent(Activity_Home.this, SelectTamplateactivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.cominfo))) {
                        Intent i = new Intent(Activity_Home.this, Activity_Bussiness_Info.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }

                    // The configuration, passcode and backup entries swap fragments the same way
                    // the transactions entry does.
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.confrigutions))) {
                        FragmentConfigreations fragmentConfigreations = new FragmentConfigreations();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
                        transaction.replace(R.id.rltv_contentView, fragmentConfigreations).commit();
                    }
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.generatpdf))) {
                        Intent i = new Intent(Activity_Home.this, Pdfstartenddate.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.passcode))) {
                        FragmentPasscode fragmentPasscode = new FragmentPasscode();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
                        transaction.replace(R.id.rltv_contentView, fragmentPasscode).commit();
                    }
                    data.get(position).getStr_Menu().equals(getResources().getString(R.string.pcmanager));


                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.backup))) {
                        FragmentBackups fragmentBackups = new FragmentBackups();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(R.anim.fragment_animation_fade_out, R.anim.fragment_animation_fade_in);
                        transaction.replace(R.id.rltv_contentView, fragmentBackups).commit();
                    }

                    // Opens the link in Constant.package_name with ACTION_VIEW, but only when a
                    // network is connected. If no app handles the link, the inner catch shows a
                    // toast and the error never reaches the outer handlers.
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.rateus))) {
                        if (isNetworkConnected()) {
                            try {
                                Uri uri = Uri.parse(Constant.package_name);

                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {

                                    Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                                }
                            } catch (android.content.ActivityNotFoundException anfe) {

                            }

                        } else {
                            Toast.makeText(getApplication(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The shared text is the fixed recommendation sentence followed by the link
                    // and two newlines, sent as text/plain through a chooser so the user picks the
                    // app.
                    if (data.get(position).getStr_Menu().equals(getResources().getString(R.string.recommend))) {
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        String shareBody = "";

                        shareBody = Uri.parse(Constant.package_name).toString() + "\n\n";

                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Book Manager");

                        String string = "\nI would love to recommend you to download this simple and easy daily, monthly expense tracker app and have control on your finances..\n\n";

                        sharingIntent.putExtra(Intent.EXTRA_TEXT, string + shareBody);

                        startActivity(Intent.createChooser(sharingIntent, "choose one"));
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (StackOverflowError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows only the chosen indicator and replaces rltv_contentView with a new fragment for that
     * index, with no animation and no back-stack entry. Indices outside 0 to 3 change nothing.
     * Example: selectTab(2) hides vDaily, vCalender and vMonthly, shows vWeekly and commits a new
     * FragmentWeeklyView.
     */
    private void selectTab(int position) {
        if (position == 0) {
            try {
                vDaily.setVisibility(View.VISIBLE);
                vCalender.setVisibility(View.GONE);
                vWeekly.setVisibility(View.GONE);
                vMonthly.setVisibility(View.GONE);
                // Visibility is changed before the commit, so if the commit throws, the indicator
                // has already moved and the exception is only printed.
                getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView, new FragmentTransactions()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 1) {
            try {
                Timber.tag("Tab").e("Calender");
                vDaily.setVisibility(View.GONE);
                vCalender.setVisibility(View.VISIBLE);
                vWeekly.setVisibility(View.GONE);
                vMonthly.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView, new FragmentCalendar()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 2) {
            try {
                Timber.tag("Tab").e("Weekly");
                vDaily.setVisibility(View.GONE);
                vCalender.setVisibility(View.GONE);
                vWeekly.setVisibility(View.VISIBLE);
                vMonthly.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView, new FragmentWeeklyView()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (position == 3) {
            try {
                Timber.tag("Tab").e("Monthly");
                vDaily.setVisibility(View.GONE);
                vCalender.setVisibility(View.GONE);
                vWeekly.setVisibility(View.GONE);
                vMonthly.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().replace(R.id.rltv_contentView, new FragmentMonthlyView()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null from
     * getActiveNetworkInfo, meaning no default network, yields false through the short-circuit.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }


    /**
     * Does nothing when no view holds focus, because the window token comes from the focused view.
     * A flag of 0 hides the keyboard regardless of how it was shown.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Binds every view field from activity_home and adds the footer row to the drawer list, so it
     * needs setContentView to have run first.
     */
    private void idMapping() {

        rltv_header = findViewById(R.id.rltv_header);
        drawer_layout = findViewById(R.id.drawer_layout);
        drawer_list = findViewById(R.id.drawer_list);
        drawer_view = findViewById(R.id.drawer_view);
        llBack = findViewById(R.id.llBack);
        iv_header_left = findViewById(R.id.iv_header_left);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root and attachToRoot false, so the footer comes back unattached
        // and ready for addFooterView.
        View view = inflater.inflate(R.layout.layout_footer_view_menu, null, false);

        drawer_list.addFooterView(view, null, false); // the footer row has no item behind it

        iv_LeftMonth = findViewById(R.id.iv_Left);
        iv_RightMonth = findViewById(R.id.iv_Right);
        iv_Search = findViewById(R.id.iv_Search);
        llSearch = findViewById(R.id.llSearch);
        llBookMarks = findViewById(R.id.llBookMark);
        iv_BookMarks = findViewById(R.id.iv_Bookmark);
        txt_ThisMonthHeader = findViewById(R.id.txt_Month);
        rl_TopHeader = findViewById(R.id.rl_TopHeader);
        ll_TotalExpenses = findViewById(R.id.ll_TotalExpenses);

        llDaily = findViewById(R.id.llDaily);
        llCalender = findViewById(R.id.llCalender);
        llMonthly = findViewById(R.id.llMonthly);
        llWeekly = findViewById(R.id.llWeekly);

        vDaily = findViewById(R.id.vDaily);
        vCalender = findViewById(R.id.vCalender);
        vMonthly = findViewById(R.id.vMonthly);
        vWeekly = findViewById(R.id.vWeekly);

        // Applies the Roboto Regular typeface to the month header text.
        Uttils.setupFont(this, txt_ThisMonthHeader, "Roboto-Regular.ttf");

    }

    /**
     * Replaces data with a fresh list of 18 rows and binds a fresh adapter on each call, so labels
     * are re-read from resources every time. Sixteen rows carry an icon and a resource label. The
     * two rows built from a bare string are text-only and sit between groups of entries.
     */
    private void setDrawer() {

        data = new ArrayList<>();

        data.add(new ItemSlidingMenu(R.drawable.tran, getResources().getString(R.string.transactions)));
        data.add(new ItemSlidingMenu(R.drawable.statss, getResources().getString(R.string.stats)));
        data.add(new ItemSlidingMenu(R.drawable.accs, getResources().getString(R.string.accounts)));
        data.add(new ItemSlidingMenu(R.drawable.acc_setts, getResources().getString(R.string.category)));
        data.add(new ItemSlidingMenu(R.drawable.ic_company, getResources().getString(R.string.cominfo)));
        data.add(new ItemSlidingMenu(R.drawable.ic_reminder, getResources().getString(R.string.reminder)));
        data.add(new ItemSlidingMenu(R.drawable.ic_prod_list, getResources().getString(R.string.addpro)));
        data.add(new ItemSlidingMenu(R.drawable.ic_add_cust, getResources().getString(R.string.addcus)));
        data.add(new ItemSlidingMenu(R.drawable.ic_bill_demo, getResources().getString(R.string.billtemp)));
        data.add(new ItemSlidingMenu(R.drawable.ic_sign, getResources().getString(R.string.sign)));
        // Text-only row whose label is a literal rather than a resource string, so no drawer
        // branch compares against it.
        data.add(new ItemSlidingMenu("My Settings"));
        data.add(new ItemSlidingMenu(R.drawable.ic_pdf, getResources().getString(R.string.generatpdf)));
        data.add(new ItemSlidingMenu(R.drawable.ic_configuration, getResources().getString(R.string.confrigutions)));
        data.add(new ItemSlidingMenu(R.drawable.ic_passcode, getResources().getString(R.string.passcode)));
        data.add(new ItemSlidingMenu(R.drawable.ic_backup, getResources().getString(R.string.backup)));
        data.add(new ItemSlidingMenu("Social"));
        data.add(new ItemSlidingMenu(R.drawable.ic_feedback, getResources().getString(R.string.rateus)));
        data.add(new ItemSlidingMenu(R.drawable.ic_shares, getResources().getString(R.string.recommend)));

        adapter = new DrawerListAdapter(this, data);
        drawer_list.setAdapter(adapter);

    }


    /**
     * Handles back in priority order: close an open drawer, otherwise pop the fragment back stack,
     * otherwise apply the two-press exit.
     */
    @Override
    public void onBackPressed() {
        if (drawer_layout.isDrawerOpen(Gravity.START)) {
            drawer_layout.closeDrawer(Gravity.START);
        } else {
            // None of the fragment transactions committed in this class add to the back stack.
            int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
            // Logs the fragment manager's current fragment list for tracing.
            Timber.tag("FragmentName").e(String.valueOf(getSupportFragmentManager().getFragments()));
            if (backStackCount > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                // Only a second press while the flag is still true reaches the default behaviour
                // and leaves the activity.
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed();
                } else {
                    this.doubleBackToExitPressedOnce = true;
                    Uttils.showToast(this, "Please click BACK again to exit");
                    // Clears the flag on the main thread after 2000 ms. Example: a press at 0 s
                    // shows the toast, a press at 1.5 s exits, and a press at 2.5 s counts as a
                    // first press again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * True only during the two seconds after a first back press that had no drawer to close and no
     * entry to pop.
     */
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Rebuilds the drawer every time the activity comes to the foreground, including right after
     * onCreate, so the click handler always reads the latest data list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Timber.e("inonResumeHome");
        setDrawer();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Closes the writable handle opened in onCreate, but only when it is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (database.isOpen()) {
            Timber.e("inDestroyHome");
            database.close();
        }
    }
}
