/*
 * Shows a swipeable tour of images whose URI strings arrive as the "BUNDLE_TOUR_IMAGE_URLS" intent
 * extra, one ViewPager page per string, with a circle indicator bound to the pager. The next/done
 * button moves forward one page, or closes the activity on the last page. The page-change listener
 * swaps the button between the done and next drawables and hides the close icon on the last page.
 * The inner adapter reads the activity's helpImages field directly, so that array must be assigned
 * before the adapter is attached.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.viewpagerindicator.CirclePageIndicator;

public class TakeATourImageScreenActivity extends BasePopupActivity {

    private View btn_next_done;
    private ViewPager viewPager;
    private String[] helpImages;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_take_a_tour_screen);

        CommonUtils.changeStatusBarColor(this);

        final View img_close = findViewById(R.id.img_close);

        btn_next_done = findViewById(R.id.btn_next_done);
        btn_next_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Example with three images: the last index is 2, so a click on page 2 finishes,
                // while a click on page 0 animates to page 1.
                int pos = viewPager.getCurrentItem();
                if (pos == helpImages.length - 1) {
                    finish();
                } else {
                    viewPager.setCurrentItem(pos + 1, true);
                }

            }
        });

        viewPager = findViewById(R.id.viewpager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // With zero or one image the button is hidden at the end of onCreate, so its
                // background is left unchanged.
                if (helpImages.length > 1) {

                    if (position == helpImages.length - 1) {
                        btn_next_done
                                .setBackgroundResource(R.drawable.button_done);
                        img_close.setVisibility(View.GONE);
                    } else {
                        btn_next_done
                                .setBackgroundResource(R.drawable.button_next);
                        img_close.setVisibility(View.VISIBLE);
                    }

                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The listeners above only read helpImages when they fire, which happens after this
        // assignment.
        helpImages = getIntent().getStringArrayExtra(
                "BUNDLE_TOUR_IMAGE_URLS");

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this);
        viewPager.setAdapter(adapter);

        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(viewPager);

        // A null or single-image extra leaves nothing to page through, so the button is hidden and
        // only the close icon remains.
        if (helpImages == null || helpImages.length <= 1) {
            btn_next_done.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a View so it can be bound as a click handler; it finishes from any page.
     */
    public void close(View v) {
        finish();
    }

    /**
     * Each page is built by inflating layout_pageritem and loading one URI into its ImageView; the
     * inflated view itself serves as the page key.
     */
    private class MyFragmentPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public MyFragmentPagerAdapter(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A missing extra yields zero pages rather than a NullPointerException.
            return helpImages == null ? 0 : helpImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View hView = mLayoutInflater.inflate(R.layout.layout_pageritem,
                    container, false);

            ImageView imageView = hView.findViewById(R.id.imageView);
            // setImageURI decodes the image synchronously on the UI thread.
            imageView.setImageURI(Uri.parse(helpImages[position]));

            ((ViewGroup) container).addView(hView);

            return hView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of layout_pageritem is a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view as its key.
            return (arg0 == arg1);
        }

    }

}
