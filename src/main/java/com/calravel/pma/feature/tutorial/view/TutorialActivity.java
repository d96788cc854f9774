/*
 * Shows a swipeable run of full-screen tutorial images and tracks which page is open. The page
 * count comes from looking up drawables named tutorial_screen_0, tutorial_screen_1 and so on,
 * stopping at the first missing one. Tapping a page moves to the next one. Tapping the last page,
 * dragging past it, or pressing back all go through onBackPressed, which clears the first-start
 * flag before leaving. The open page is saved with the instance state and restored on recreation.
 */
package com.calravel.pma.feature.tutorial.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.calravel.App;
import com.calravel.app.BaseActivity;
import com.calravel.commons.androidx.viewbinding.ViewBindingHolder;
import com.calravel.commons.extension.android.content.res.Res;
import com.calravel.databinding.TutorialActivityBinding;
import com.calravel.databinding.TutorialItemBinding;

public class TutorialActivity extends BaseActivity {
    private static final String STATE_CURRENT_PAGE = "STATE_CURRENT_PAGE";

    private TutorialActivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The binding is kept in a field because onSaveInstanceState reads the pager from it; its
        // root is the ViewPager2 itself.
        setContentView((binding = TutorialActivityBinding.inflate(getLayoutInflater())).getRoot());

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Defaults to the first page on a fresh start, or when no page was saved.
        int currentPage = 0;
        if (savedInstanceState != null)
            currentPage = savedInstanceState.getInt(STATE_CURRENT_PAGE, 0);

        initViewPager(binding.getRoot(), currentPage);
    }

    @Override
    public void onBackPressed() {
        // Clearing the flag here covers every way out that the pager's listeners use, not only the
        // back key.
        App.getSettings().setFirstStart(false);

        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_PAGE, binding.getRoot().getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    private void initViewPager(ViewPager2 viewPager, int position) {
        // Counted once, and both the click handler and the page listener share this value.
        int countPages = countPages(this);

        viewPager.setAdapter(new TutorialPageAdapter(this, countPages, v -> {
            int currentItem = viewPager.getCurrentItem();
            int nextItem = currentItem + 1;
            // With three pages, a tap on page 1 moves to page 2, and a tap on page 2 finds 3 is
            // not below 3, so it leaves.
            if (nextItem < countPages) {
                viewPager.setCurrentItem(nextItem);
            } else {
                onBackPressed();
            }
        }));

        // Registered first, so the listener also learns of the restored page.
        viewPager.registerOnPageChangeCallback(new PageChangeToUnavailablePageListener(countPages) {
            @Override
            protected void onUnavailablePageChangeOnLastPage() {
                onBackPressed();
            }
        });

        // Jumps to the page without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Fires a hook when the user drags at either end and no page change follows. Only a DRAGGING
     * state followed directly by IDLE counts; a drag that moves to another page normally passes
     * through SETTLING first.
     */
    private abstract class PageChangeToUnavailablePageListener extends ViewPager2.OnPageChangeCallback {
        private final int finalPageIndex;

        private int lastScrollState = 0;
        private boolean firstPageVisible = true;
        private boolean finalPageVisible = false;

        PageChangeToUnavailablePageListener(int countPages) {
            // With zero pages this is -1, which no selected position can match.
            finalPageIndex = countPages - 1;
        }

        @Override
        public void onPageSelected(int position) {
            // Before the first selection these flags stay at their start values, which fit page 0.
            firstPageVisible = position == 0;
            finalPageVisible = position == finalPageIndex;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // lastScrollState starts at 0, the value of SCROLL_STATE_IDLE.
            if (lastScrollState == ViewPager2.SCROLL_STATE_DRAGGING) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // The last-page check comes first, so with a single page, where index 0 is
                    // both first and last, only the last-page hook runs.
                    if (finalPageVisible) {
                        onUnavailablePageChangeOnLastPage();
                    } else if (firstPageVisible) {
                        onUnavailablePageChangeOnFirstPage();
                    }
                }
            }

            lastScrollState = state;
        }

        /**
         * Empty hooks for subclasses to override; the activity overrides only the last-page one,
         * so dragging before the first page does nothing.
         */
        protected void onUnavailablePageChangeOnLastPage() {
        }

        protected void onUnavailablePageChangeOnFirstPage() {
        }
    }

    @SuppressWarnings("unused")
    private static class TutorialPageAdapter extends RecyclerView.Adapter<TutorialPageAdapter.Holder> {
        private final Activity activity;
        private final int itemCount;
        private final View.OnClickListener onClickListener;

        TutorialPageAdapter(Activity activity, int itemCount, View.OnClickListener onClickListener) {
            this.activity = activity;
            this.itemCount = itemCount;
            this.onClickListener = onClickListener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            final Holder holder = new Holder(parent);
            // All pages share one listener, which reads the pager's current item rather than the
            // holder's position.
            holder.itemView.setOnClickListener(onClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            int drawableId = getTutorialDrawableId(activity, position);
            holder.binding.getRoot().setImageResource(drawableId);
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        private static class Holder extends ViewBindingHolder<TutorialItemBinding> {
            Holder(ViewGroup parent) {
                super(TutorialItemBinding::inflate, parent);
            }
        }
    }

    private static int countPages(Context context) {
        int count = 0;
        // Stops at the first page number whose id is 0. With drawables 0 to 2 present, ids for 0,
        // 1 and 2 are non-zero and 3 gives 0, so the count is 3. A gap ends the count early.
        while (getTutorialDrawableId(context, count) != 0) {
            count++;
        }
        return count;
    }

    static int getTutorialDrawableId(Context context, int page) {
        // The resource is looked up by name, so pages are added by adding drawables with the next
        // number.
        return Res.getDrawableId(context, "tutorial_screen_" + page);
    }
}
