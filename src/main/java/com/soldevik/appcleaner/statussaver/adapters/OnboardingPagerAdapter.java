/*
 * Supplies the onboarding ViewPager with its pages: each position inflates onboarding_page and
 * fills it from the same index of three parallel resource arrays. The page view itself is the key
 * object returned to the pager. That is why isViewFromObject compares by identity and destroyItem
 * casts the key back to a View to remove it.
 */
package com.soldevik.appcleaner.statussaver.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.soldevik.statussaver.whatsapcleaner.manager.R;

/**
 * The three onboarding pages, each a picture, a title and a line of text. launcher's dots and its
 * last-page check assume exactly three.
 */
public class OnboardingPagerAdapter extends PagerAdapter {
    /**
     * The three arrays are indexed together by position, so they must stay the same length;
     * getCount reads only IMAGES, and a shorter TITLES or TEXTS would throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] IMAGES = {R.drawable.onboarding_1, R.drawable.onboarding_2, R.drawable.onboarding_3};
    private static final int[] TITLES = {R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3};
    private static final int[] TEXTS = {R.string.onboarding_text_1, R.string.onboarding_text_2, R.string.onboarding_text_3};

    private final Context context;

    public OnboardingPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem hands back the page view as its key, so reference equality is the whole
        // test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added to the container by hand, because
        // instantiateItem is expected to add its page itself.
        View page = LayoutInflater.from(context).inflate(R.layout.onboarding_page, container, false);
        ((ImageView) page.findViewById(R.id.slide_image)).setImageResource(IMAGES[position]);
        ((TextView) page.findViewById(R.id.slide_title)).setText(TITLES[position]);
        ((TextView) page.findViewById(R.id.slide_text)).setText(TEXTS[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
