/*
 * Runs a prayer-bead counter screen. onCreate binds the views, loads the tap sound and starts an
 * asynchronous Retrofit fetch of the tasbeeh list. When that fetch succeeds, the list is stored in
 * a shared field. A bottom sheet then shows the list, and a three-page first-time tutorial dialog
 * may open. Taps on the main area advance a count toward a 33 or 99 target and raise a running
 * total. The shared tasbeehList field must be filled by the fetch before closeSheetAndSetTarget or
 * the first-item selection can index into it.
 */
package com.lorrelio.islamicquiz;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.islamicquiz.adapter.TasbeehBottomAdapter;
import com.lorrelio.islamicquiz.model.TasbeehModel.TasbeehList;
import com.lorrelio.islamicquiz.model.TasbeehModel.TasbeehMainModel;
import com.lorrelio.islamicquiz.receiver.ConnectivityReceiver;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.App;
import com.lorrelio.islamicquiz.utils.BaseActivity;
import com.lorrelio.islamicquiz.utils.CommonUtils;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TasbeehActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

  ImageView iv_sound, iv_refresh, iv_bottom;
  TextView tv_count99, tv_total, tv_count, tv_selectedTasbeeh;
  LinearLayout ll_tap;
  MediaPlayer mp;
  /**
   * count is taps in the current round, breakvalue is the round target (toggled between 33 and
   * 99), and totalValue is the number of completed rounds.
   */
  int count = 0, breakvalue = 33, totalValue = 0;
  /**
   * Despite the name, userTapped plays the sound only while this is true; setSoundSetup sets it to
   * true when it shows the sound-on icon.
   */
  Boolean mute = false;
  /**
   * One bottom sheet instance is reused: openBottomSheet replaces its content each time, and the
   * tutorial adapter dismisses or reshows it.
   */
  public BottomSheetDialog dialog;
  public String selectedTasbeeh;
  private UniversalFunction universalFunction;
  public Dialog ftuDialog;
  /**
   * Starts empty and is replaced by the fetched list, so any index access before the response
   * arrives would fail.
   */
  private List<TasbeehList> tasbeehList = new ArrayList<>();
  private PrefManager prefManager = new PrefManager();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tasbeeh);
    getSupportActionBar().setTitle("Tasbeeh");
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    dialog = new BottomSheetDialog(this);
    iv_sound = findViewById(R.id.iv_sound);
    iv_refresh = findViewById(R.id.iv_refresh);
    iv_bottom = findViewById(R.id.iv_bottom);
    tv_count99 = findViewById(R.id.tv_count99);
    tv_count = findViewById(R.id.tv_count);
    tv_total = findViewById(R.id.tv_total);
    tv_selectedTasbeeh = findViewById(R.id.tv_selectedTasbeeh);
    ll_tap = findViewById(R.id.ll_tap);
    universalFunction = new UniversalFunction(this);
    mp = MediaPlayer.create(this, R.raw.tap);
    // Runs before the fetch is started, so the counter and sound icon are ready while the progress
    // dialog is showing.
    setInitialValues();
    getTasbeehData();

    ll_tap.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        userTapped();
      }
    });
    iv_refresh.setOnClickListener(new View.OnClickListener() {
      // Resets every counter and the 33 target. Passing false to setSoundSetup shows the sound-on
      // icon and sets mute to true, so the tap sound is enabled again.
      @Override public void onClick(View v) {
        count = 0;
        breakvalue = 33;
        totalValue = 0;
        mute = false;
        setSoundSetup(mute);
        tv_count99.setText("99");
        tv_count.setText(count + " / " + breakvalue);
        tv_total.setText("Total : " + totalValue);
      }
    });
    iv_sound.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Passing the current value makes setSoundSetup flip it, so each press toggles the icon
        // and the sound state.
        setSoundSetup(mute);
      }
    });
    iv_bottom.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openBottomSheet();
      }
    });
  }

  /**
   * Called with an adapter position from the bottom sheet list; the position must be within
   * tasbeehList, which holds the fetched items.
   */
  public void closeSheetAndSetTarget(int position) {
    dialog.dismiss();
    selectedTasbeeh = tasbeehList.get(position).getName();
    tv_selectedTasbeeh.setText(selectedTasbeeh);
  }

  /**
   * Builds the client on each call with a base URL ending in "Tasbeeh/" and requests the file
   * "Tasbeeh.txt" relative to it. The callback runs later on the main thread, so the views can be
   * updated directly.
   */
  private void getTasbeehData() {
    universalFunction.createGenericProgressDialog();
    Retrofit retrofit =
        new Retrofit.Builder().baseUrl(UniversalFunction.contentServer + "Tasbeeh/")
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    FetchData fetchData = retrofit.create(FetchData.class);
    Call<TasbeehMainModel> call = fetchData.getTasbeehList("Tasbeeh.txt");
    call.enqueue(new Callback<TasbeehMainModel>() {
      @Override public void onResponse(Call<TasbeehMainModel> call, Response<TasbeehMainModel> response) {
        // Dismissed first in both branches; a retry then opens a new progress dialog through the
        // recursive call.
        universalFunction.disposeGenericProgressDialog();
        if (response.code() == 200 && response.body() != null) {
          tasbeehList = response.body().getTasbeehList();
          openBottomSheet();
          // Shows the tutorial unless the stored flag is exactly "true": for example, null, "" or
          // "false" all show it, and only "true" skips it.
          if (prefManager.getFtu(TasbeehActivity.this, "TasbeehActivity") == null || prefManager.getFtu(
              TasbeehActivity.this, "TasbeehActivity").isEmpty() || !prefManager.getFtu(TasbeehActivity.this,
              "TasbeehActivity").equals("true")) {
            showFTU();
          }
          // Preselects the first item, which assumes the response list has at least one entry.
          selectedTasbeeh = tasbeehList.get(0).getName();
          tv_selectedTasbeeh.setText(selectedTasbeeh);
        } else {
          // A non-200 status or an empty body re-requests only while canRetry allows it. The toast
          // is shown whether or not a retry was started.
          if (universalFunction.canRetry())
            getTasbeehData();
          Toast.makeText(TasbeehActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
        }
      }

      // Network or parsing failures are not retried, unlike the bad-response branch above.
      @Override public void onFailure(Call<TasbeehMainModel> call, Throwable t) {
        universalFunction.disposeGenericProgressDialog();
        Toast.makeText(TasbeehActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Inflates a fresh view and adapter on each call, so the chosen language and font size reset to
   * Urdu and the adapter's defaults every time the sheet opens.
   */
  private void openBottomSheet() {
    View view = LayoutInflater.from(this).inflate(R.layout.item_tasbeeh_bottom, null);
    final RecyclerView rv_tasbeeh = view.findViewById(R.id.rv_tasbeeh);
    final TextView tv_urdu = view.findViewById(R.id.tv_urdu);
    final TextView tv_english = view.findViewById(R.id.tv_english);
    final TextView tv_hindi = view.findViewById(R.id.tv_hindi);
    final ImageView tv_inc = view.findViewById(R.id.tv_inc);
    final ImageView tv_dec = view.findViewById(R.id.tv_dec);
    final LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    rv_tasbeeh.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    rv_tasbeeh.setLayoutManager(linearLayoutManager);
    // The adapter receives the same list reference held in tasbeehList, and the third argument
    // selects which meaning field it displays.
    final TasbeehBottomAdapter tasbeehBottomAdapter = new TasbeehBottomAdapter(this, tasbeehList, "urduMeaning");
    rv_tasbeeh.setAdapter(tasbeehBottomAdapter);

    tv_urdu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tasbeehBottomAdapter.setLanguage("urduMeaning");
      }
    });
    tv_english.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tasbeehBottomAdapter.setLanguage("englishMeaning");
      }
    });
    tv_hindi.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tasbeehBottomAdapter.setLanguage("hindiMeaning");
      }
    });

    tv_dec.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tasbeehBottomAdapter.decreaseFontSize();
      }
    });

    tv_inc.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tasbeehBottomAdapter.increaseFontSize();
      }
    });

    // Replacing the content of the single dialog instance means the previous sheet view and
    // adapter are discarded.
    dialog.setContentView(view);
    dialog.show();
  }

  /**
   * Works as a toggle on the argument. true shows the sound-off icon and stores false, and false
   * shows the sound-on icon and stores true.
   */
  private void setSoundSetup(Boolean mute) {
    if (mute) {
      iv_sound.setImageResource(R.drawable.soundoff);
      this.mute = false;
    } else {
      iv_sound.setImageResource(R.drawable.soundon);
      this.mute = true;
    }
  }

  private void setInitialValues() {
    // The field starts false, so the screen opens with the sound-on icon and mute set to true.
    setSoundSetup(this.mute);
    tv_count.setText(count + " / " + breakvalue);
    tv_total.setText("Total : " + totalValue);
    tv_count99.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The label shows the target the user can switch to. While the target is 33 it reads "99",
        // and after switching to 99 it reads "33". count is kept, so a count already past the new
        // target wraps on the next tap.
        if (breakvalue == 33) {
          breakvalue = 99;
          tv_count99.setText("33");
          tv_count.setText(count + " / " + breakvalue);
        } else {
          breakvalue = 33;
          tv_count99.setText("99");
          tv_count.setText(count + " / " + breakvalue);
        }
      }
    });
  }

  /**
   * With a target of 33, the 33rd tap displays "33 / 33", then resets count to 0 and raises the
   * total. The next tap shows "1 / 33", because the display is set before the reset.
   */
  private void userTapped() {
    count++;
    tv_count.setText(count + " / " + breakvalue);
    if (count >= breakvalue) {
      count = 0;
      totalValue++;
      tv_total.setText("Total : " + totalValue);
    }
    if (mute) {
      // Rewinding first lets a tap restart the sound from the beginning, even while a previous
      // playback is still running.
      mp.seekTo(0);
      mp.start();
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.help, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.help:
        openBottomSheet();
        // From the help menu, the tutorial opens only when the flag is already "true", that is,
        // after it has been completed once. First-time display is handled by the fetch callback.
        if ("true".equals(prefManager.getFtu(TasbeehActivity.this, "TasbeehActivity"))) {
          showFTU();
        }
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  //----------------------- App is checked for internet connectivity-------
  @Override protected void onResume() {
    super.onResume();
    // register connection status listener
    App.getNetworkConnectivityInstance().setConnectivityListener(this);
  }

  @Override public void onNetworkConnectionChanged(boolean isConnected) {
    // The snackbar is anchored to the view with id cl_hadees, looked up in this activity's layout.
    CommonUtils.showSnack(isConnected, findViewById(R.id.cl_hadees), getWindow());
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Frees the player created in onCreate; no tap handler may use mp after this.
    mp.release();
  }

  private void showFTU() {
    ftuDialog = new Dialog(this);
    ftuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    ftuDialog.setContentView(R.layout.ftu_tasbheeh_activity);
    // Cannot be dismissed with back or an outside touch, so the third page's button is the way
    // out.
    ftuDialog.setCancelable(false);
    setFinishOnTouchOutside(false);
    Objects.requireNonNull(ftuDialog.getWindow()).setBackgroundDrawableResource(R.color.black_trans);
    ftuDialog.getWindow().getAttributes().windowAnimations = R.style.getDialogAnimation;
    Window window = ftuDialog.getWindow();
    WindowManager.LayoutParams wlp = window.getAttributes();
    // Full-screen size with a translucent background lets the tutorial overlay the screen and the
    // bottom sheet behind it.
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    wlp.gravity = Gravity.CENTER;

    window.setAttributes(wlp);

    LinearLayout dotsLayout = ftuDialog.findViewById(R.id.layoutDots);
    addBottomDots(0, dotsLayout);
    ViewPager viewPager = ftuDialog.findViewById(R.id.view_pager);
    Button skip = ftuDialog.findViewById(R.id.btn_skip);
    // Hidden, although its listener would also store the completion flag and close the dialog.
    skip.setVisibility(View.GONE);
    skip.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        prefManager.setFtu(TasbeehActivity.this, "TasbeehActivity", "true");
        ftuDialog.dismiss();
      }
    });
    // Three pages, matching the three dots created in addBottomDots.
    int[] layouts = new int[] { R.layout.ftu_tasbeeh_1, R.layout.ftu_tasbeeh_2, R.layout.ftu_tasbeeh_3 };
    FTUViewPagerAdapter ftuViewPagerAdapter = new FTUViewPagerAdapter(layouts, this, viewPager);
    viewPager.setAdapter(ftuViewPagerAdapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        addBottomDots(position, dotsLayout);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
    if (!ftuDialog.isShowing()) ftuDialog.show();
  }

  /**
   * Rebuilds the three dots on every page change. Each dot first gets the inactive colour at index
   * currentPage, and then the current dot is given the active colour at the same index. Both
   * colour arrays therefore need at least three entries.
   */
  private void addBottomDots(int currentPage, LinearLayout dotsLayout) {
    TextView[] dots;
    int colorsActive[] = getResources().getIntArray(R.array.array_dot_active);
    int colorsInactive[] = getResources().getIntArray(R.array.array_dot_inactive);
    dots = new TextView[3];
    dotsLayout.removeAllViews();
    for (int i = 0; i < dots.length; i++) {
      dots[i] = new TextView(this);
      dots[i].setText(Html.fromHtml("&#8226;"));
      dots[i].setTextSize(35);
      try {
        dots[i].setTextColor(colorsInactive[currentPage]);
      } catch (Exception e) {
        e.printStackTrace();
      }
      dotsLayout.addView(dots[i]);
    }
    dots[currentPage].setTextColor(colorsActive[currentPage]);
  }

  public class FTUViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private LayoutInflater layoutInflater;
    int[] layouts;
    private ViewPager viewPager;
    private PrefManager prefManager = new PrefManager();

    public FTUViewPagerAdapter(int[] layouts, Context context, ViewPager viewPager) {
      this.layouts = layouts;
      this.context = context;
      this.viewPager = viewPager;
    }

    /**
     * Each page gets listeners only for the buttons its layout contains. The first advances to
     * page 1 and dismisses the bottom sheet, the second advances to page 2, and the third stores
     * the completion flag, closes the tutorial and reopens the sheet.
     */
    @Override public Object instantiateItem(ViewGroup container, int position) {
      layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View view = null;
      if (layoutInflater != null) {
        view = layoutInflater.inflate(layouts[position], container, false);
      }
      if (view != null) {
        Button next = view.findViewById(R.id.btn_next);
        if (next != null) {
          next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              viewPager.setCurrentItem(1);
              // Here dialog is the enclosing activity's bottom sheet, not the tutorial dialog.
              dialog.dismiss();
            }
          });
        }
        Button next2 = view.findViewById(R.id.btn_next2);
        if (next2 != null) {
          next2.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              viewPager.setCurrentItem(2);
            }
          });
        }
        Button next3 = view.findViewById(R.id.btn_next3);
        if (next3 != null) {
          next3.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              prefManager.setFtu(context, "TasbeehActivity", "true");
              if (ftuDialog != null) ftuDialog.dismiss();
              if (!dialog.isShowing()) dialog.show();
            }
          });
        }
      }

      // The view must be added to the container and returned, so that isViewFromObject can match
      // it by identity and destroyItem can remove it.
      container.addView(view);
      return view;
    }

    @Override public int getCount() {
      return layouts.length;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      View view = (View) object;
      container.removeView(view);
    }

    @Override public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }
  }
}
