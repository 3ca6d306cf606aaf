/*
 * Pages through a list of images in a loop, left to right or top to bottom, with optional
 * indicator dots and optional timed auto-play. setImageList builds one ImageView per image, plus a
 * copy of the last image placed before them and a copy of the first placed after. The inner
 * adapter hands exactly that list to the pager. When a copy page is selected, the listener records
 * the matching real page, and once scrolling stops the pager jumps there without animation, so
 * paging past either end wraps round. The constructor reads direction, indicator, auto-play and
 * interval from attributes, and each setter rebuilds only the part it affects.
 */
package com.ixtavio.mob.template.dynamic.engine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.heytap.msp.mobad.api.R;
import com.ixtavio.mob.template.dynamic.engine.util.DisplayUtil;
import com.ixtavio.mob.template.dynamic.engine.util.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ImageListView extends RelativeLayout {

    private final Context context;

    /**
     * Index of the real page last selected, counted in the n+2 page list; both the idle-scroll
     * jump and the indicator read it.
     */
    private int currentPage = 0;
    private ImageView.ScaleType scaleType;

    /**
     * Each message 100 moves one page forward from the pager's actual item and posts the next
     * message loopInterval later, so the chain keeps itself going until message 100 is removed. A
     * step onto the trailing copy is wrapped back to page 1 by the listener.
     */
    private final Handler autoPlayHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                currentPage = viewPager.getCurrentItem();
                currentPage++;
                viewPager.setCurrentItem(currentPage);
                autoPlayHandler.sendEmptyMessageDelayed(100, loopInterval);
            }
        }
    };
    /**
     * Delay in milliseconds between auto-play steps, 2000 unless the loopInterval attribute sets
     * it.
     */
    private int loopInterval;
    List<Pair<String, String>> imageItems = new ArrayList<>();
    /**
     * Pages in pager order: with images a, b, c this holds c', a, b, c, a', where the primed
     * entries are copies.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private LinearLayout indicatorLayout = null;
    /**
     * One dot per real image, in image order; dot i stands for page i + 1.
     */
    private final List<View> indicatorDots = new ArrayList<>();
    private ViewPager viewPager;
    private final ImagePagerAdapter pagerAdapter;

    private int direction;
    private boolean hasIndicator;
    private int indicatorPosition;
    private boolean autoPlay;

    public ImageListView(Context context) {
        this(context, null);
    }

    public ImageListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The adapter must exist before setupViewPager attaches it, and the pager is added before the
     * indicator so the dots are drawn on top of it.
     */
    public ImageListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.loopInterval = 2000;
        this.scaleType = ImageView.ScaleType.FIT_CENTER;
        this.context = context;
        this.pagerAdapter = new ImagePagerAdapter();
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ImageListView);
        // direction: 0 horizontal, 1 vertical
        direction = a.getInt(R.styleable.ImageListView_direction, 0);
        hasIndicator = a.getBoolean(R.styleable.ImageListView_hasIndicator, false);
        // indicator position: 0 start/top, 1 center, 2 end/bottom
        indicatorPosition = a.getInt(R.styleable.ImageListView_indicatorPosition, 1);
        autoPlay = a.getBoolean(R.styleable.ImageListView_autoPlay, false);
        loopInterval = a.getInt(R.styleable.ImageListView_loopInterval, loopInterval);
        a.recycle();
        setupViewPager();
        setupIndicator();
        updateAutoPlay();
    }

    private void setupViewPager() {
        // On a direction change the old pager is dropped and the shared adapter is moved to a new
        // one. The listener reads the viewPager field, so it acts on whichever pager is current.
        if (viewPager != null) {
            viewPager.setAdapter(null);
            removeView(viewPager);
            viewPager = null;
        }
        viewPager = direction == 1 ? new VerticalViewPager(context) : new ViewPager(context);
        viewPager.setOverScrollMode(OVER_SCROLL_NEVER);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Settles a wrap: after a scroll onto a copy ends, this moves to the real page
                    // without animation. On the other pages currentPage already equals the shown
                    // item.
                    viewPager.setCurrentItem(currentPage, false);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // the first and last pages are wrap-around copies, jump to the real page
                if (position == imageViews.size() - 1) {
                    currentPage = 1;
                } else if (position == 0) {
                    currentPage = imageViews.size() - 2;
                } else {
                    currentPage = position;
                }
                if (hasIndicator) {
                    // Real page p maps to dot p - 1, so the filled dot follows the page, including
                    // when a copy has been mapped back to its real page.
                    int index = currentPage - 1;
                    for (int i = 0; i < indicatorDots.size(); i++) {
                        indicatorDots.get(i).setBackground(getResources().getDrawable(index == i ? R.drawable.white_dot : R.drawable.white_ring_dot, getContext().getTheme()));
                    }
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setupIndicator() {
        // The old layout and its dots are removed; the new layout starts empty and gets dots only
        // from a later setImageList.
        if (indicatorLayout != null) {
            this.removeView(indicatorLayout);
            indicatorLayout = null;
        }
        if (hasIndicator) {
            indicatorLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Vertical mode puts the dots in a column at the end edge, and horizontal mode puts
            // them in a row at the bottom. indicatorPosition picks start, centre or end along that
            // edge, and any value other than 0 or 2 means centre.
            if (direction == 1) {
                indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                indicatorLayout.setOrientation(LinearLayout.VERTICAL);
                if (indicatorPosition == 0) {
                    indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, TRUE);
                } else if (indicatorPosition == 2) {
                    indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
                } else {
                    indicatorLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
                }
                indicatorLayoutParams.setMarginEnd(DisplayUtil.dpToPx(context, 8.0F));
            } else {
                indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE);
                indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (indicatorPosition == 0) {
                    indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, TRUE);
                } else if (indicatorPosition == 2) {
                    indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, TRUE);
                } else {
                    indicatorLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, TRUE);
                }
                indicatorLayoutParams.bottomMargin = DisplayUtil.dpToPx(context, 12.0F);
            }
            this.addView(indicatorLayout, indicatorLayoutParams);
        }
    }

    private void updateAutoPlay() {
        if (autoPlay) {
            autoPlayHandler.sendEmptyMessageDelayed(100, loopInterval);
        } else if (autoPlayHandler != null) {
            autoPlayHandler.removeMessages(100);
        }
    }

    /**
     * Auto-play runs only while the view is attached: detaching ends the chain, attaching starts it
     * again without doubling the tick posted at construction.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoPlayHandler.removeMessages(100);
        updateAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending step before detaching stops the handler from moving a pager that is
        // no longer attached.
        autoPlayHandler.removeMessages(100);
        super.onDetachedFromWindow();
    }

    public void setDirection(int direction) {
        // Rebuilds both the pager and the indicator for the new axis, and does nothing when the
        // value is unchanged.
        if (this.direction != direction) {
            this.direction = direction;
            setupViewPager();
            setupIndicator();
        }
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        // Applies only to image views made by later setImageList calls.
        this.scaleType = scaleType;
    }

    public void setImageList(List<Pair<String, String>> list) {
        // A null or empty list is ignored and the current images stay.
        if (list != null && list.size() > 0) {
            imageItems.clear();
            imageItems.addAll(list);
            imageViews.clear();
            indicatorDots.clear();
            if (indicatorLayout != null) {
                indicatorLayout.removeAllViews();
            }
            // Publishes the now empty page list. Because getItemPosition returns POSITION_NONE,
            // the pager drops the old pages.
            pagerAdapter.notifyDataSetChanged();
            int dotMargin = DisplayUtil.dpToPx(this.getContext(), 6.0F);
            for (int i = 0; i < imageItems.size(); i++) {
                Pair<String, String> imageItem = imageItems.get(i);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(scaleType);
                ImageLoader.getInstance().load(imageItem.first, imageItem.second, imageView);
                imageViews.add(imageView);
                if (hasIndicator) {
                    View dot = new View(getContext());
                    indicatorDots.add(dot);
                    // The first dot starts filled, matching the pager opening on page 1.
                    indicatorDots.get(i).setBackground(getResources().getDrawable(i == 0 ? R.drawable.white_dot : R.drawable.white_ring_dot, getContext().getTheme()));
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), 6.0F), DisplayUtil.dpToPx(getContext(), 6.0F));
                    // Each dot gets a 6 dp gap before it along the axis, and the last dot also
                    // gets one after it. For three horizontal dots, all three have a left margin
                    // and only the third has a right margin.
                    linearLayoutParams.setMargins((direction == 0) ? dotMargin : 0,
                            (direction == 1) ? dotMargin : 0,
                            (direction == 0 && i == list.size() - 1) ? dotMargin : 0,
                            (direction == 1 && i == list.size() - 1) ? dotMargin : 0);
                    indicatorLayout.addView(dot, linearLayoutParams);
                }
            }
            // copies of the last and first images at both ends make the paging loop
            Pair<String, String> firstImagePair = imageItems.get(0);
            ImageView firstImageView = new ImageView(getContext());
            firstImageView.setScaleType(scaleType);
            ImageLoader.getInstance().load(firstImagePair.first, firstImagePair.second, firstImageView);
            Pair<String, String> lastImagePair = imageItems.get(imageItems.size() - 1);
            ImageView lastImageView = new ImageView(getContext());
            lastImageView.setScaleType(scaleType);
            ImageLoader.getInstance().load(lastImagePair.first, lastImagePair.second, lastImageView);
            // Index 0 becomes the copy of the last image and the end gets the copy of the first,
            // so the real images sit at indices 1 to n.
            imageViews.add(0, lastImageView);
            imageViews.add(firstImageView);
            if (hasIndicator) {
                indicatorLayout.invalidate();
            }
            // Publishes the n+2 pages to the pager and opens on the first image.
            pagerAdapter.notifyDataSetChanged();
            // Item 1 is the first real image; jumping there without animation means the copy at 0
            // is not shown on opening.
            viewPager.setCurrentItem(1, false);
        }
    }

    public void setHasIndicator(boolean hasIndicator) {
        if (this.hasIndicator != hasIndicator) {
            this.hasIndicator = hasIndicator;
            setupIndicator();
        }
    }

    public void setIndicatorPosition(int indicatorPosition) {
        if (this.indicatorPosition != indicatorPosition) {
            this.indicatorPosition = indicatorPosition;
            setupIndicator();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        // Only a change of value starts or stops the chain.
        if (this.autoPlay != autoPlay) {
            this.autoPlay = autoPlay;
            updateAutoPlay();
        }
    }

    public void setLoopInterval(int loopInterval) {
        // The value is read each time a step is posted, so a new interval applies from the step
        // after the one already pending.
        this.loopInterval = loopInterval;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface IndicatorPosition {
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The n images plus two copies, or zero before any list is set.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Each notify drops the old pages, so a new image list shows its own views.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view for that position rather than creating one; destroyItem removes
            // the same view, so it can be added again later.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
