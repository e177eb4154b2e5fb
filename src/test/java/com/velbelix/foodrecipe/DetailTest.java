/*
 * Robolectric tests of the recipe detail screen opened from feed rows, driven by AppTestBase
 * helpers that start the main screen, tap views and ask the test server for a recipe's stored
 * counts. Each test takes the expected recipe from FeedFragment.listdataFeed, opens its detail,
 * and checks the shown name, images, tabs and counts against it. The page helper reads what a
 * tab's WebView was last given, and swipeLeft feeds raw touch events to the image pager. Counts
 * are checked on screen and on the server, so a view or share must reach the server before the
 * list is read again.
 */
package com.velbelix.foodrecipe;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.velbelix.foodrecipe.commonclass.LoopViewPager;
import com.velbelix.foodrecipe.fragments.FeedFragment;
import com.velbelix.foodrecipe.fragments.GastronomyFragment;
import com.velbelix.foodrecipe.fragments.IngredientFragment;
import com.velbelix.foodrecipe.model.FeedInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: recipe detail. */
public class DetailTest extends AppTestBase {

    @Test
    public void aTappedRowShowsTheRecipeCountsAViewAndClosingReturnsTheCounts() throws Exception {
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        // Both counts are parsed before the detail opens, because opening it adds a view; every
        // later expectation is this baseline plus one.
        int views = Integer.parseInt(info.total_view), shares = Integer.parseInt(info.total_share);

        // The value tap returns is used as the activity now on top, so this cast fails if the row
        // does not open the detail.
        DetailFoodActivity detail = (DetailFoodActivity) tap(row(1));
        View screen = detail.getWindow().getDecorView();
        assertTrue(text(screen, R.id.tvRecipeName).endsWith(info.recipe_name));
        // The calories line is the type name, the calories and the localized unit joined by single
        // spaces; any other format fails this check.
        assertEquals(info.recipe_type_name + " " + info.calories + " " + detail.getString(R.string.str_calories), text(screen, R.id.tvCalories));
        ViewPager images = detail.findViewById(R.id.viewpager);
        assertEquals(info.images.length(), images.getAdapter().getCount());
        assertTrue(page(detail, IngredientFragment.class).contains(info.recipe_ingredient));
        assertTrue(page(detail, GastronomyFragment.class).contains(info.recipe_method));
        // Asking the server for the recipe with user "0" shows that opening the detail has already
        // recorded one view there.
        assertEquals(String.valueOf(views + 1), recipe(info.recipe_id, "0").getString("total_view"));

        // a share from the detail is returned to the list on close
        tap(R.id.imgShare);
        // Only the dialog is dismissed; the share count is expected to rise from tapping the share
        // button itself.
        ShadowDialog.getLatestDialog().dismiss();
        // Closing must return to MainActivity, where row 1 is rebound and shows both counts
        // raised, e.g. 150 views becoming "151 View".
        assertTrue(tap(R.id.imgClose) instanceof MainActivity);
        View row = row(1);
        assertEquals((views + 1) + " View", text(row, R.id.tvView));
        assertEquals((shares + 1) + " Shared", text(row, R.id.tvShare));
        assertEquals(String.valueOf(shares + 1), recipe(info.recipe_id, "0").getString("total_share"));
    }

    @Test
    public void aRecipeOpenedWithoutItsImageListShowsNoImage() {
        startMain();
        // Copying the real intent keeps every other extra, so the missing image list is the only
        // difference from a normal open.
        Intent intent = new Intent(tap(row(1)).getIntent());
        intent.removeExtra("ArrayImages");
        DetailFoodActivity detail = (DetailFoodActivity) host.launch(DetailFoodActivity.class, intent);
        assertTrue(text(detail.getWindow().getDecorView(), R.id.tvRecipeName).endsWith(FeedFragment.listdataFeed.get(1).recipe_name));
        // With no image extra the pager adapter must still exist and report zero pages.
        assertEquals(0, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void aRecreatedDetailShowsItsTabsAgain() throws Exception {
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        DetailFoodActivity detail = (DetailFoodActivity) tap(row(1));
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1); // all three tabs are made
        host.settle();
        // Recreating the top of host.stack rebuilds the activity and its fragments; settle returns
        // the new instance, which replaces the old reference.
        host.stack.get(host.stack.size() - 1).recreate(); // as on a rotation
        detail = (DetailFoodActivity) host.settle();
        assertTrue(page(detail, IngredientFragment.class).contains(info.recipe_ingredient));
        assertTrue(page(detail, GastronomyFragment.class).contains(info.recipe_method));
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Only the Gastronomy tab is told of the upward scroll, and the header of the
            // recreated activity must hide, so the restored fragment must still reach its new
            // activity.
            if (f instanceof GastronomyFragment) {
                ((GastronomyFragment) f).onUpOrCancelMotionEvent(ScrollState.UP); // the text is scrolled up
            }
        }
        assertEquals(View.GONE, detail.findViewById(R.id.mFrameImgFoodHeader).getVisibility());
    }

    /**
     * Returns the HTML last loaded into the WebView of the first attached fragment of that type,
     * read through the Robolectric shadow; fails with an AssertionError when none is attached.
     */
    private static String page(DetailFoodActivity detail, Class<? extends Fragment> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void theCommentCountOpensTheCommentTabAndTabsFollowTheButtons() throws Exception {
        startMain();
        FeedInfo info = FeedFragment.listdataFeed.get(1);
        int views = Integer.parseInt(info.total_view);
        // Tapping the comment count opens the detail straight on the third tab, index 2, with its
        // radio button checked and the banner hidden, and it still counts a view.
        DetailFoodActivity detail = (DetailFoodActivity) tap(row(1).findViewById(R.id.tvCountComment));
        ViewPager tabs = detail.findViewById(R.id.pager);
        View banner = detail.findViewById(R.id.mRlBanner);
        assertEquals(2, tabs.getCurrentItem());
        assertTrue(((RadioButton) detail.findViewById(R.id.button33)).isChecked());
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(String.valueOf(views + 1), recipe(info.recipe_id, "0").getString("total_view"));

        // The radio buttons move the pager and the pager checks the radio buttons, so both
        // directions are tested; the banner shows on other tabs and hides on the comment tab.
        tap(R.id.button32);
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(View.VISIBLE, banner.getVisibility());
        tabs.setCurrentItem(0);
        host.settle();
        assertTrue(((RadioButton) detail.findViewById(R.id.button31)).isChecked());
        tap(R.id.imgComment);
        assertEquals(2, tabs.getCurrentItem());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theImagesLoopWithTwoOrMoreAndShowNoDotsWithOne() {
        startMain();
        DetailFoodActivity detail = (DetailFoodActivity) tap(row(rowWithImages(2)));
        LoopViewPager images = detail.findViewById(R.id.viewpager);
        int last = images.getAdapter().getCount() - 1;
        // Jumping to the last page without animation sets up the wrap: a left swipe from there
        // must land on page 0.
        images.setCurrentItem(last, false);
        swipeLeft(images);
        assertEquals(0, images.getCurrentItem());
        assertEquals(last + 1, ((ViewGroup) detail.findViewById(R.id.indicator)).getChildCount());

        tap(R.id.imgClose);
        detail = (DetailFoodActivity) tap(row(rowWithImages(1)));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.indicator)).getChildCount());
    }

    /**
     * Returns the first feed index from 1 up that is not a banner and has exactly count images;
     * the loop has no upper bound, so the feed data must hold such a row.
     */
    private static int rowWithImages(int count) {
        for (int i = 1; ; i++) {
            FeedInfo info = FeedFragment.listdataFeed.get(i);
            if (info.isBanner == 0 && info.images.length() == count) return i;
        }
    }

    /** A finger drawn from right to left across the view. */
    private void swipeLeft(View view) {
        // The finger goes from 80% to 10% of the width at mid height in five moves 10 ms apart,
        // 14% each: at i = 1 x is 0.66 of the width, at i = 5 it is 0.1, and the up event comes at
        // 60 ms.
        float from = 0.8f, to = 0.1f;
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, w = view.getWidth();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * from, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, w * (from + (to - from) * i / 5), y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * to, y, 0));
        // Settling lets the pager finish its scroll before the caller reads the current item.
        host.settle();
    }
}
