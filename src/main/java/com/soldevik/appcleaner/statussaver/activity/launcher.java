/*
 * Runs a three-page onboarding pager, with a page change listener keeping the Next/Go and Back
 * buttons, the dot indicator and the privacy checkbox row in step. Each page selection redraws the
 * dots, records currentPage and restyles the buttons; the last page shows the checkbox row and
 * enables Go only while the box is checked. Pressing Go on the last page stores
 * onboarding_complete as true in the private my_preferences file, then opens SplashScreen and
 * finishes. Tapping the privacy policy text opens the policy page through an ACTION_VIEW Intent.
 */
package com.soldevik.appcleaner.statussaver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.soldevik.appcleaner.statussaver.SplashScreen;
import com.soldevik.appcleaner.statussaver.StatusSaverViewIds;
import com.soldevik.appcleaner.statussaver.adapters.OnboardingPagerAdapter;
import com.soldevik.statussaver.whatsapcleaner.manager.R;

import java.util.HashMap;

public final class launcher extends AppCompatActivity {
    private HashMap<Integer, View> viewCache;

    private ViewPager slideViewPager;
    private LinearLayout dotsLayout;
    private Button nextButton;
    private ImageView backButton;
    /**
     * Rebuilt by every updateDots call; onPageSelected reads its length to find the last page, so
     * it has to be filled before any page change arrives.
     */
    private TextView[] dots;
    private OnboardingPagerAdapter adapter;
    /**
     * Index of the selected page, set only in onPageSelected; it starts at 0, matching the pager's
     * first page.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        slideViewPager = findViewById(R.id.slideViewpager);
        dotsLayout = findViewById(R.id.dotslayout);
        nextButton = findViewById(R.id.next);
        backButton = findViewById(R.id.back);

        CheckBox checkBox = findViewById(R.id.mcheckbox);
        TextView privacyPolicy = findViewById(R.id.privacy_policy);
        LinearLayout ll_checkbox = findViewById(R.id.checkbox_ll);

        adapter = new OnboardingPagerAdapter(this);
        slideViewPager.setAdapter(adapter);

        // Draws the dots for page 0 and fills the dots array before the listener is attached,
        // because the listener reads dots.length.
        updateDots(0);
        slideViewPager.addOnPageChangeListener(pageChangeListener);

        nextButton.setOnClickListener(v -> {
            // Index 2 is the last of the three pages that updateDots draws dots for.
            if (currentPage == 2) {
                // Save onboarding completion status
                SharedPreferences preferences = getSharedPreferences("my_preferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("onboarding_complete", true);
                // apply writes to disk asynchronously, but the in-memory preferences hold the new
                // value at once, so the SplashScreen started next can read it.
                editor.apply();

                // Redirect to the activity implementing the app
                Intent intent = new Intent(launcher.this, SplashScreen.class);
                startActivity(intent);
                finish();
            }

            // Go to the next screen
            slideViewPager.setCurrentItem(currentPage + 1);
        });

        // Moves one page back; on page 0, onPageSelected disables and hides this button.
        backButton.setOnClickListener(v -> slideViewPager.setCurrentItem(currentPage - 1));

        if (checkBox != null) {
            // On the last page Next arrives enabled only while this box is checked. Checking it
            // enables Next, and unchecking disables it again.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    nextButton.setEnabled(true);
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.btnoval));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.btnoval_disable));
                }
            });
        }

        privacyPolicy.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/status-saver-privacy-policy.html"));
            startActivity(intent);
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onPageSelected(int position) {
            // Order matters: updateDots rebuilds dots before dots.length is compared below.
            // Example: position 2 gives dots.length - 1 = 2, so the last-page branch runs, shows
            // the checkbox row and returns early, so the row is not hidden again at the end.
            updateDots(position);

            currentPage = position;

            // Page 0: Back is disabled and made INVISIBLE rather than GONE, so it keeps its space
            // in the layout; Next gets its normal text, size 14 and enabled style.
            if (position == 0) {
                nextButton.setEnabled(true);
                backButton.setEnabled(false);
                nextButton.setEnabled(true);
                backButton.setVisibility(View.INVISIBLE);
                nextButton.setText(getString(R.string.next));
                nextButton.setBackground(ContextCompat.getDrawable(launcher.this, R.drawable.btnoval));
                nextButton.setTextSize(14);
            } else if (position == dots.length - 1) {
                backButton.setEnabled(true);
                backButton.setVisibility(View.VISIBLE);
                nextButton.setText(getString(R.string.go));
                // Go follows the privacy box, which keeps its state when the user pages back and
                // returns.
                boolean agreed = ((CheckBox) findViewById(R.id.mcheckbox)).isChecked();
                nextButton.setBackground(ContextCompat.getDrawable(launcher.this, agreed ? R.drawable.btnoval : R.drawable.btnoval_disable));
                nextButton.setEnabled(agreed);
                nextButton.setTextSize(25);
                LinearLayout ll_checkbox = (LinearLayout) findCachedView(StatusSaverViewIds.checkbox_ll);
                ll_checkbox.setVisibility(View.VISIBLE);
                return;
            } else {
                // Middle pages (page 1 of three): both buttons are active, and Next goes back to
                // its normal style, undoing Go's larger text and any disabled look left by the
                // last page.
                nextButton.setEnabled(true);
                backButton.setEnabled(true);
                nextButton.setBackground(ContextCompat.getDrawable(launcher.this, R.drawable.btnoval));
                backButton.setVisibility(View.VISIBLE);
                nextButton.setTextSize(14);
                nextButton.setText(getString(R.string.next));
            }

            // Reached only from the first and middle branches; the checkbox row is hidden but
            // keeps its space.
            LinearLayout ll_checkbox = (LinearLayout) findCachedView(StatusSaverViewIds.checkbox_ll);
            ll_checkbox.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Same caching lookup as in about_us: findViewById runs once per id, and an id that is not
     * found is looked up again on each call.
     */
    public View findCachedView(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
    /**
     * Replaces the indicator with three new bullet TextViews in plum, then colours the one at
     * currentPage white. currentPage has to be 0 to 2, or the array index throws. Example:
     * updateDots(1) leaves dots 0 and 2 plum and turns dot 1 white.
     */
    public final void updateDots(int currentPage) {
        dots = new TextView[3];
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);

            // Html.fromHtml with a flags argument exists only from API 24 (N); below that the dot
            // TextViews stay empty, but they are still added to the row and still take up space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            }

            dots[i].setTextSize(35);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.plum));
            dotsLayout.addView(dots[i]);
        }

        if (dots.length > 0)
        dots[currentPage].setTextColor(ContextCompat.getColor(this, R.color.white));
    }
}
