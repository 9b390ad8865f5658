/*
 * Static helpers that mostly read and write the app's default SharedPreferences, plus unrelated
 * utilities for hashing, text bars, RecyclerView scrollbar maths, Canvas Z ordering, cursor
 * columns and logging. Lists such as saved cities and favorites are stored as Gson JSON arrays: a
 * read parses the whole array, and a write replaces any entry with the same key field, appends the
 * new one and rewrites the full string. Favorites, history and the copied date use keys suffixed
 * with the value stored under "active_app_id", so each app id has its own lists. All preference
 * access goes through getPrefs, which needs MyApplication.instance to be set first.
 */
package app.util;

import app.data.Place;
import com.google.gson.Gson;
import app.util.layout.ViewBoundsHelper;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.soltato.goa.MyApplication;
import com.soltato.goa.myobjects.RegionItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class AppData {
    public static int dpToPx(float dp) {
        // The result is rounded to the nearest pixel: 2 dp at density 1.5 gives 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, MyApplication.instance.getResources().getDisplayMetrics()));
    }

    /**
     * Stored under a fixed key that is not tied to the active app id; getDownloadId reads it back
     * and gives 0 when nothing was saved.
     */
    public static void saveDownloadId(long id) {
        getEditor().putLong("download_id", id).apply();
    }

    public static void saveDownloadType(int type) {
        getEditor().putInt("download_type", type).apply();
    }

    /**
     * The key ends with the active app id, so each id keeps its own date; with no active id set,
     * the key ends in an underscore.
     */
    public static void saveCopiedDate(long date) {
        getEditor().putLong("mapbox_copied_or_downloaded_date_" + getActiveAppId(), date).apply();
    }

    /**
     * Any stored city with the same id is removed before the new one is appended, so saving again
     * moves that city to the end instead of duplicating it.
     */
    public static void saveCity(RegionItem city) {
        List<RegionItem> list;
        String prefString = getStringPref("saved_cities", "");
        Gson gson = new Gson();
        if (!prefString.isEmpty()) {
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
            // the iterator removal and the add below.
            list = new ArrayList<>(Arrays.asList(gson.fromJson(prefString, RegionItem[].class)));
        } else {
            list = new ArrayList<>();
        }
        Iterator<RegionItem> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().id.equals(city.id)) {
                it.remove();
            }
        }
        list.add(city);
        savePref("saved_cities", gson.toJson(list));
    }

    /**
     * Same remove-then-append update as saveCity, matched on uid and written to the per-app
     * favorites key through saveFavorites.
     */
    public static void addFavorite(Place mark) {
        List<Place> list;
        String favoritesJson = getFavoritesJson();
        Gson gson = new Gson();
        if (!favoritesJson.isEmpty()) {
            list = new ArrayList<>(Arrays.asList(gson.fromJson(favoritesJson, Place[].class)));
        } else {
            list = new ArrayList<>();
        }
        Iterator<Place> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().uid.equals(mark.uid)) {
                it.remove();
            }
        }
        list.add(mark);
        saveFavorites(gson.toJson(list));
    }

    public static long getDownloadId() {
        return getPrefs().getLong("download_id", 0);
    }

    /**
     * An empty stored string gives an empty array without calling Gson.
     */
    public static Place[] getFavorites() {
        String favoritesJson = getFavoritesJson();
        Gson gson = new Gson();
        if (!favoritesJson.isEmpty()) {
            return gson.fromJson(favoritesJson, Place[].class);
        }
        return new Place[0];
    }

    /**
     * Reads the per-app history key; no method in this class writes that key.
     */
    public static Place[] getHistory() {
        String historyJson = getHistoryJson();
        Gson gson = new Gson();
        if (!historyJson.isEmpty()) {
            return gson.fromJson(historyJson, Place[].class);
        }
        return new Place[0];
    }

    public static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
    }

    /**
     * The decor view's window token is used, so the keyboard is hidden whichever view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        ((InputMethodManager) decorView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    /**
     * Returns cities in stored order, which puts the most recently saved one last.
     */
    public static RegionItem[] getSavedCities() {
        String prefString = getStringPref("saved_cities", "");
        Gson gson = new Gson();
        if (!prefString.isEmpty()) {
            return gson.fromJson(prefString, RegionItem[].class);
        }
        return new RegionItem[0];
    }

    // 64-bit bit-mixing hash (xor-shift / multiply rounds)
    public static long hashLong(long input) {
        // The high half is xored into the low half first so that the upper 32 bits affect the low
        // bits kept by the int variants.
        long hash = (input ^ (input >>> 32)) * 5536775847593249645L;
        hash = (hash ^ (hash >>> 29)) * -282946459933713943L;
        return hash ^ (hash >>> 32);
    }

    /**
     * The cast keeps the low 32 bits, which the final xor has already mixed with the high bits.
     */
    public static int hashLongToInt(long input) {
        return (int) hashLong(input);
    }

    /**
     * The int salt is sign-extended to long before the xor, so a negative salt also flips all
     * upper 32 bits of the input.
     */
    public static int hashLongWithSalt(long input, int salt) {
        return (int) hashLong(input ^ salt);
    }

    /**
     * Null maps to 0 without calling hashCode; other objects have their hashCode passed through
     * hashInt.
     */
    public static int hashObject(Object object) {
        return object == null ? 0 : hashInt(object.hashCode());
    }

    // 32-bit bit-mixing hash (xor-shift / multiply rounds)
    public static int hashInt(int input) {
        int hash = (input ^ (input >>> 16)) * -2048144789;
        hash = (hash ^ (hash >>> 13)) * -1028477387;
        return hash ^ (hash >>> 16);
    }

    /**
     * Equal to hashInt(first ^ second), so swapping the arguments gives the same result, and two
     * equal values give 0 because hashInt(0) is 0.
     */
    public static int hashIntPair(int first, int second) {
        int hash = first ^ second;
        hash = (hash ^ (hash >>> 16)) * -2048144789;
        hash = (hash ^ (hash >>> 13)) * -1028477387;
        return hash ^ (hash >>> 16);
    }

    public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
        // The null converter works only because the property already takes PointF values, which
        // the animator reads from points along the path.
        return ObjectAnimator.ofObject(target, property, null, path);
    }

    public static void saveBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static void saveFavorites(String favoritesJson) {
        savePref("favorites_" + getActiveAppId(), favoritesJson);
    }

    public static void setRouteMode(int mode) {
        // Only mode 2 is stored as true; any other value is stored as false and getRouteMode then
        // reports 1, e.g. setRouteMode(3) is read back as 1.
        saveBoolean("is_route_foot", mode == 2);
    }

    public static void savePref(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    // Renders the share of non-zero entries per bucket as a fixed-width text bar
    public static String buildDensityBar(int[] data, int max, int length) {
        StringBuilder barBuilder = new StringBuilder();
        char[] weights = ".123456789X".toCharArray();
        int prevIndex = -1;

        for (int i = 1; i <= length; i++) {
            // Bucket i covers indexes from the end of the previous bucket up to i*max/length; the
            // long product avoids int overflow. With max 10 and length 4 the buckets end at 2, 5,
            // 7 and 10, so data needs at least max+1 entries.
            long ratio = ((long) i * max) / length;
            int start = prevIndex + 1;
            // When max is smaller than length some buckets are empty and add no character: max 2
            // and length 4 give ends 0, 1, 1, 2, so the third is skipped and the padding below
            // fills the last place.
            if (start <= ratio) {
                int currentSum = 0;
                int count = 0;
                for (int j = start; j <= ratio; j++) {
                    if (data[j] != 0) currentSum++;
                    count++;
                }

                // Two of three entries set gives 2*11/3 = 7, shown as '7'; a full bucket gives 11,
                // which the clamp turns into 'X'.
                int weightIndex = currentSum * weights.length / count;
                barBuilder.append(weights[Math.min(weights.length - 1, weightIndex)]);
                prevIndex = (int) ratio;
            }

        }

        while (barBuilder.length() < length) {
            barBuilder.append(' ');
        }

        return barBuilder.toString();
    }

    /**
     * Same bucketing as buildDensityBar over a long array; the cast to int cannot overflow because
     * currentSum never exceeds count.
     */
    public static String buildDensityBarLong(long[] data, int max, int length) {
        StringBuilder barBuilder = new StringBuilder();
        char[] weights = ".123456789X".toCharArray();
        int prevIndex = -1;

        for (int i = 1; i <= length; i++) {
            long ratio = ((long) i * max) / length;
            int start = prevIndex + 1;
            if (start <= ratio) {
                long currentSum = 0;
                int count = 0;
                for (int j = start; j <= ratio; j++) {
                    if (data[j] != 0) currentSum++;
                    count++;
                }

                int weightIndex = (int) (currentSum * weights.length / count);
                barBuilder.append(weights[Math.min(weights.length - 1, weightIndex)]);
                prevIndex = (int) ratio;
            }
        }

        while (barBuilder.length() < length) {
            barBuilder.append(' ');
        }

        return barBuilder.toString();
    }

    /**
     * Without smooth scrolling this is the number of adapter positions from startChild to endChild
     * inclusive; with it, it is the pixel span from the start of startChild to the end of
     * endChild, capped at the helper's total space.
     */
    public static int countItemsBetween(RecyclerView.State state, ViewBoundsHelper viewBoundsHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;
        }
        return Math.min(viewBoundsHelper.getTotalSpace(), viewBoundsHelper.getEnd(endChild) - viewBoundsHelper.getStart(startChild));
    }

    /**
     * Estimates how far the list has scrolled: either a position count or the number of items
     * before the visible range times the average visible item size, plus how far the first child
     * sits past the start padding.
     */
    public static int computeItemOffset(RecyclerView.State state, ViewBoundsHelper viewBoundsHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int min = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int abs = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild));
        int max = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        if (reverseLayout) {
            // In reverse layout the items counted are those after the larger position: with 50
            // items and a largest visible position of 40, 9 items lie beyond it.
            int max2 = Math.max(0, (state.getItemCount() - max) - 1);
            if (!smoothScrollbarEnabled) {
                return max2;
            }
            return Math.round(max2 * ((float) Math.abs(viewBoundsHelper.getEnd(endChild) - viewBoundsHelper.getStart(startChild)) / (abs + 1)) + (viewBoundsHelper.getStartAfterPadding() - viewBoundsHelper.getStart(startChild)));
        } else if (!smoothScrollbarEnabled) {
            return Math.max(0, min);
        } else {
            // Example: positions 5 to 7 spanning 300 px give 100 px per item, and a child start of
            // -40 with zero padding adds 40, so the offset is 540.
            return Math.round(Math.max(0, min) * ((float) Math.abs(viewBoundsHelper.getEnd(endChild) - viewBoundsHelper.getStart(startChild)) / (abs + 1)) + (viewBoundsHelper.getStartAfterPadding() - viewBoundsHelper.getStart(startChild)));
        }
    }

    /**
     * Estimates the full scroll length, either as the item count or as the average visible item
     * size times the item count: 300 px over 3 children with 50 items gives 5000; the cast
     * truncates any fraction.
     */
    public static int computeItemSize(RecyclerView.State state, ViewBoundsHelper viewBoundsHelper, View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbarEnabled) {
            return state.getItemCount();
        }
        return (int) (((viewBoundsHelper.getEnd(endChild) - viewBoundsHelper.getStart(startChild)) / ((float) (Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1))) * state.getItemCount());
    }

    public static SharedPreferences.Editor getEditor() {
        // Each call makes a new editor; callers chain one put with apply, which commits to memory
        // at once and writes to disk in the background.
        return getPrefs().edit();
    }

    /**
     * Cached after the first reflective lookup so later calls below API 28 skip getDeclaredMethod.
     */
    public static Method reorderBarrierMethod;
    public static Method inorderBarrierMethod;
    public static boolean barriersResolved;

    // Below API 28 the Z toggling goes through Canvas' hidden barrier methods via reflection
    @SuppressLint("SoonBlockedPrivateApi")
    public static void setCanvasZEnabled(Canvas canvas, boolean enabled) {
        // From API 29 the public enableZ and disableZ methods are called directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (enabled) {
                canvas.enableZ();
            } else {
                canvas.disableZ();
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // On API 28 every call throws IllegalStateException, so callers must not reach this
            // path on that level.
            throw new IllegalStateException("This method doesn't work on Pie!");
        } else {
            // The lookup runs once: the flag is set even when a method is missing, which leaves
            // its field null and makes that branch a no-op; if the first lookup fails, the second
            // is not tried.
            if (!barriersResolved) {
                try {
                    reorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier");
                    reorderBarrierMethod.setAccessible(true);
                    inorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier");
                    inorderBarrierMethod.setAccessible(true);
                } catch (NoSuchMethodException ignored) {
                }
                barriersResolved = true;
            }

            try {
                if (enabled && reorderBarrierMethod != null) {
                    reorderBarrierMethod.invoke(canvas);
                }

                if (!enabled && inorderBarrierMethod != null) {
                    inorderBarrierMethod.invoke(canvas);
                }

            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException exception) {
                // Access failures are ignored, but an exception thrown inside the hidden method is
                // rethrown unchecked with its original cause.
                throw new RuntimeException(exception.getCause());
            }
        }
    }

    /**
     * An unset id reads as an empty string, which every per-app key then ends with.
     */
    public static String getActiveAppId() {
        return getStringPref("active_app_id", "");
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    // Falls back to the backtick-quoted column name
    public static int getColumnIndexOrThrow(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // If the quoted name is also missing, Cursor.getColumnIndexOrThrow throws
        // IllegalArgumentException.
        if (index < 0) index = cursor.getColumnIndexOrThrow("`" + column + "`");
        return index;
    }

    public static String getDbFolder() {
        // The null default lets callers tell a folder that was never set from one that was set to
        // an empty string.
        return getStringPref("db_folder", null);
    }

    public static String getFavoritesJson() {
        return getStringPref("favorites_" + getActiveAppId(), "");
    }

    public static String getHistoryJson() {
        return getStringPref("history_" + getActiveAppId(), "");
    }

    public static int getIntPref(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    /**
     * A key that was never written reads as false.
     */
    public static boolean getFlag(String key) {
        return getBooleanPref(key, false);
    }

    public static int getRouteMode() {
        return getBooleanPref("is_route_foot", false) ? 2 : 1;
    }

    public static String getStringPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void logVerbose(String tag, String message) {
        // A message is written only when the tag is loggable at that level.
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        // Same gating as logVerbose, checked at WARN level.
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }
}
