/*
 * Wraps an AppCompatActivity's main screen. The constructor looks up the toolbar, chip, scroll and
 * progress views, and the show, remove and find methods manage fragments in the R.id.main_fl
 * container. Each fragment kind is identified by a fixed tag string. Each show method calls the
 * matching find method first, then adds a new or reused instance only when it is not already
 * added. Show transactions go on the back stack. Removals hide the keyboard first and are
 * committed without a back stack entry.
 */
package app.ui.main;

import app.util.AppData;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ui.fragments.AttractionsListFragment;
import app.ui.fragments.DetailFragment;
import app.ui.fragments.EditFragment;
import app.ui.fragments.InfoFragment;
import app.ui.fragments.MenuFragment;
import app.ui.fragments.RouteFragment;
import app.ui.fragments.SearchFragment;
import app.ui.fragments.SettingsFragment;

import com.soltato.goa.R;
import com.google.android.material.chip.ChipGroup;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Controls the main screen's views and the fragments shown in its container.
 */
public class MainController {

  public LinearLayout categoryToolbar;
  public TextView categoryTitle;
  public Button regionButton;
  public FrameLayout regionContainer;
  public ChipGroup categoryChips;
  public ImageView categorySearchButton;
  public HorizontalScrollView categoryScroll;
  public ProgressBar progressBar;

  /**
   * Supplies views, strings and the support FragmentManager to every method, so all fragment
   * lookups go through this activity.
   */
  public androidx.appcompat.app.AppCompatActivity activity;

  /**
   * The activity itself is cast to a click listener, so the constructor throws ClassCastException
   * if the activity does not implement View.OnClickListener.
   */
  public View.OnClickListener clickListener;

  public MainController(final androidx.appcompat.app.AppCompatActivity activity) {
    this.activity = activity;
    this.clickListener = (View.OnClickListener) activity;

    categoryToolbar = activity.findViewById(R.id.main_category_toolbar);
    categoryTitle = activity.findViewById(R.id.main_category_title);
    regionButton = activity.findViewById(R.id.main_region_change);
    regionContainer = activity.findViewById(R.id.main_region_container);
    categoryChips = activity.findViewById(R.id.attractions_cats_container);
    categorySearchButton = activity.findViewById(R.id.main_category_search);
    categorySearchButton.setOnClickListener(clickListener);
    categoryScroll = activity.findViewById(R.id.main_hsv);
    progressBar = activity.findViewById(R.id.main_pb);
  }

  /**
   * Hides category bar
   */
  public void hideCategoryToolbar() {
    categoryToolbar.setVisibility(View.GONE);
  }

  /**
   * Creates and shows (if not shown yet) {@link AttractionsListFragment}
   */
  public void showAttractionsList() {
    // Reuses an instance found by tag and creates one only when none exists; the add below runs
    // only if that fragment is not already added.
    AttractionsListFragment listFragment = findAttractionsList();
    if (listFragment == null) {
      listFragment = new AttractionsListFragment();
    }
    if (!listFragment.isAdded()) {
      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom,
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom);
      // The tag must match the one used in findAttractionsList, or later calls would not find this
      // fragment and would create a second one.
      ft.add(R.id.main_fl, listFragment, "attractions_list_tag");
      // Putting the add on the back stack lets the Back button reverse it, which plays the
      // slide-out animation.
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  /**
   * Creates and shows (if not shown yet) {@link InfoFragment}
   *
   * @return true if the fragment was added
   */
  public boolean showInfo(final int uid, final LatLng latLng) {
    // A new fragment gets uid and latLng in a fresh Bundle. An existing one has its own Bundle
    // updated in place, and if it has no arguments the new values are dropped.
    InfoFragment infoFragment = findInfo();
    if (infoFragment == null) {
      final Bundle infoArgs = new Bundle();
      infoArgs.putInt("uid", uid);
      infoArgs.putParcelable("latLng", latLng);
      infoFragment = new InfoFragment();
      infoFragment.setArguments(infoArgs);
    } else {
      final Bundle infoArgs = infoFragment.getArguments();
      if (infoArgs != null) {
        infoArgs.putInt("uid", uid);
        infoArgs.putParcelable("latLng", latLng);
      }
    }
    //show InfoFragment
    if (!infoFragment.isAdded()) {

      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom,
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom);
      ft.add(R.id.main_fl, infoFragment, "info_tag");
      ft.addToBackStack(null);
      ft.commit();
      // Returns true only when this call commits an add. An already added fragment is left as it
      // is apart from its arguments, and the call returns false.
      return true;
    }
    return false;
  }

  /**
   * Creates and shows (if not shown yet) {@link RouteFragment}
   */
  public void showRoute() {
    RouteFragment routeFragment = findRoute();
    if (routeFragment == null) {
      routeFragment = new RouteFragment();
    }
    if (!routeFragment.isAdded()) {
      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();

      // Uses the route_slide animations for enter, exit, pop enter and pop exit, unlike the bottom
      // slides used for the other fragments.
      ft.setCustomAnimations(
          R.anim.route_slide_in, R.anim.roue_slide_out, R.anim.route_slide_in, R.anim.roue_slide_out);
      ft.add(R.id.main_fl, routeFragment, "route_tag");
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  /**
   * Creates and shows (if not shown yet) {@link SearchFragment}
   *
   * @param isAddDest passed to the fragment as "isRoute"
   */
  public void showSearch(final boolean isAddDest) {

    SearchFragment searchFragment = findSearch();
    if (searchFragment == null) {
      searchFragment = new SearchFragment();
      Bundle arg = new Bundle();
      arg.putBoolean("isRoute", isAddDest);
      searchFragment.setArguments(arg);
    } else {
      Bundle arg = searchFragment.getArguments();
      if (arg != null) {
        arg.putSerializable("isRoute", isAddDest);
      }
    }

    if (!searchFragment.isAdded()) {

      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom,
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom);
      ft.add(R.id.main_fl, searchFragment, "search_tag");
      ft.addToBackStack(null);
      ft.commit();
    }
  }

  /**
   * Removes {@link InfoFragment}
   */
  public void removeInfo() {
    // Hides the soft keyboard before anything else, even when no InfoFragment is found.
    AppData.hideKeyboard(activity);

    final InfoFragment infoFragment = findInfo();
    if (infoFragment != null) {
      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom,
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom);
      ft.remove(infoFragment);
      // No back stack entry is made, so Back does not restore the fragment.
      // commitAllowingStateLoss lets the removal run even after the activity state has been saved,
      // but the change can then be lost when that state is restored.
      ft.commitAllowingStateLoss();
    }
  }

  /**
   * Removes {@link RouteFragment}
   */
  public void removeRoute() {
    AppData.hideKeyboard(activity);

    // Follows the same steps as removeInfo. The removal uses the bottom-slide animations rather
    // than the route_slide ones used when showing.
    final RouteFragment routeFragment = findRoute();
    if (routeFragment != null) {
      FragmentManager fm = activity.getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      ft.setCustomAnimations(
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom,
          R.anim.slide_in_bottom,
          R.anim.slide_out_bottom);
      ft.remove(routeFragment);
      ft.commitAllowingStateLoss();
    }
  }

  //=================FIND METHODS===============================

  public final AttractionsListFragment findAttractionsList() {
    // Returns null when no fragment holds the tag. A fragment of another type registered under the
    // same tag would make the cast throw ClassCastException.
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("attractions_list_tag");
    if (f == null) {
      return null;
    }
    return (AttractionsListFragment) f;
  }

  /**
   * Each find method below follows the same pattern and differs only in its tag and result type.
   */
  public DetailFragment findDetail() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("detail_tag");
    if (f == null) {
      return null;
    }
    return (DetailFragment) f;
  }

  public final EditFragment findEdit() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("edit_tag");
    if (f == null) {
      return null;
    }
    return (EditFragment) f;
  }

  public InfoFragment findInfo() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("info_tag");
    if (f == null) {
      return null;
    }
    return (InfoFragment) f;
  }

  public final MenuFragment findMenu() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("menu_tag");
    if (f == null) {
      return null;
    }
    return (MenuFragment) f;
  }

  public RouteFragment findRoute() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("route_tag");
    if (f == null) {
      return null;
    }
    return (RouteFragment) f;
  }

  public final SearchFragment findSearch() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("search_tag");
    if (f == null) {
      return null;
    }
    return (SearchFragment) f;
  }

  public SettingsFragment findSettings() {
    final Fragment f = activity.getSupportFragmentManager().findFragmentByTag("settings_tag");
    if (f == null) {
      return null;
    }
    return (SettingsFragment) f;
  }

  public void hideProgressBar() {
    progressBar.setVisibility(View.GONE);
  }

  /**
   * Hides or shows category chips
   */
  public void setChipsVisibility(final int visibility) {
    // Clears any checked chip on every call, whether the chips are being hidden or shown. The
    // visibility is applied to the scroll view that holds the group, not to the group itself.
    categoryChips.clearCheck();
    categoryScroll.setVisibility(visibility);
  }

  /**
   * Shows category bar with given category
   *
   * @param category of attractions
   */
  public void showCategory(final String category) {
    categoryToolbar.setVisibility(View.VISIBLE);
    categoryTitle.setText(category);
    // The search button is shown only when the title exactly equals the R.string.attractions_full
    // text; any other category hides it. A null category throws here after the toolbar has already
    // been made visible and the title set.
    if (category.equals(activity.getString(R.string.attractions_full))) {
      categorySearchButton.setVisibility(View.VISIBLE);
    } else {
      categorySearchButton.setVisibility(View.GONE);
    }
  }

  /**
   * Shows toast message
   *
   * @param message Text to show on toast
   */

  public void showToast(final String message) {
    // Uses the activity as context and the long duration.
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
  }

  /**
   * Dialog with message and OK button
   *
   * @param message Text on dialog
   */
  public void showMessageDialog(final String message) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // The message becomes the dialog title, not its body. The OK button's empty listener leaves
    // closing the dialog to its default behaviour on a button press.
    builder.setTitle(message);
    builder.setPositiveButton("OK", (dialog, which) -> {});
    builder.show();
  }
}
