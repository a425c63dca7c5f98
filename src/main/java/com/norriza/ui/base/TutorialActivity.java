/*
 * Base for paged tutorial screens: the subclass fills the pager in setupPager through addFragment
 * and updatePager, and each page carries its own background color. On a page change the background
 * and, on API 21 and up, the status bar fade from the old page's color to the new one, while the
 * previous/skip and next/finish buttons swap by position. Skip and finish both end the screen with
 * RESULT_OK after opening the welcome video once, when the preference allows it.
 */
package com.norriza.ui.base;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.main.WelcomeVideo;
import com.norriza.ui.view.CircleViewPagerIndicator;
import com.norriza.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class TutorialActivity extends CraftyActivity implements ViewPager.OnPageChangeListener {
	private View backgroundView;
	private CircleViewPagerIndicator pagerIndicator;
	private ViewPager tutorialPager;
	private Button skipBtn;
	private Button finishBtn;
	private ImageButton previousBtn;
	private ImageButton nextBtn;

	private ViewPagerAdapter adapter;
	/**
	 * Despite its name, this holds the current page after each onPageSelected; the arrow buttons
	 * step from it.
	 */
	private int previousSelectedItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before configViews, which uses every one of them.
		setContentView(R.layout.activity_tutorial);
		initLayout();
		configViews();
	}

	private void initLayout() {
		backgroundView = findViewById(R.id.background_view);
		pagerIndicator = findViewById(R.id.pager_indicator);
		tutorialPager = findViewById(R.id.tutorial_pager);
		skipBtn = findViewById(R.id.skip_btn);
		finishBtn = findViewById(R.id.finish_btn);
		previousBtn = findViewById(R.id.previous_btn);
		nextBtn = findViewById(R.id.next_btn);
	}

	public void configViews() {
		// The adapter exists before setupPager runs, so the subclass can call addFragment there.
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		setupPager();
		pagerIndicator.setupWithViewPager(tutorialPager);
		tutorialPager.addOnPageChangeListener(this);

		// Reads the color list at the current index, so setupPager must add at least one page.
		backgroundView.setBackgroundColor(adapter.getBackgroundColor(tutorialPager.getCurrentItem()));
		previousSelectedItem = tutorialPager.getCurrentItem();

		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkWelcomeVideo();
				setResult(RESULT_OK);
				finish();
			}
		});

		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkWelcomeVideo();
				setResult(RESULT_OK);
				finish();
			}
		});

		previousBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tutorialPager.setCurrentItem(previousSelectedItem - 1);
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tutorialPager.setCurrentItem(previousSelectedItem + 1);
			}
		});

		// Sets the initial button state, since ViewPager does not fire onPageSelected for the
		// starting page.
		checkPreviousButtonVisibility(previousSelectedItem);
		checkNextButtonVisibility(previousSelectedItem);
	}

	public void addFragment(TutorialFragment fragment, int backgroundColor) {
		// Only appends to the adapter's lists; updatePager sets the adapter on the pager.
		adapter.add(fragment, backgroundColor);
	}

	public void updatePager() {
		tutorialPager.setAdapter(adapter);
		// setStatusBarColor exists only from API 21, hence the guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(adapter.getBackgroundColor(tutorialPager.getCurrentItem()));
		}
	}

	public void checkWelcomeVideo() {
		// Shown at most once: the flag is cleared before the video starts, and a fixed set of app
		// ids never gets the video.
		if (PreferencesHelper.showWelcomeVideo() &&
				!PreferencesHelper.getAppId().equals("com.norriza.vagacerta") &&
				!PreferencesHelper.getAppId().equals("com.norriza.contratamg") &&
				!PreferencesHelper.getAppId().equals("com.norriza.contratamg.worker") &&
				!PreferencesHelper.getAppId().equals("com.norriza.vagacerta.worker") &&
				!PreferencesHelper.getAppId().equals("com.norriza.mscontratamais") &&
				!PreferencesHelper.getAppId().equals("br.com.bluetrix.geracaoemprego.hirer")) {
			PreferencesHelper.setWelcomeVideo(false);
			startActivity(new Intent(this, WelcomeVideo.class));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Animates from the stored page's color before the field is overwritten with the new
		// position.
		changeColorAnimation(adapter.getBackgroundColor(previousSelectedItem),
				adapter.getBackgroundColor(position));
		previousSelectedItem = position;

		checkPreviousButtonVisibility(position);
		checkNextButtonVisibility(position);
	}

	private void checkPreviousButtonVisibility(int position) {
		// Page 0 shows skip in place of previous; INVISIBLE keeps each button's space in the
		// layout.
		if (position == 0) {
			ViewHelper.hideViewAnimated(previousBtn, View.INVISIBLE);
			ViewHelper.showViewAnimated(skipBtn);
		} else {
			ViewHelper.hideViewAnimated(skipBtn, View.INVISIBLE);
			ViewHelper.showViewAnimated(previousBtn);
		}
	}

	private void checkNextButtonVisibility(int position) {
		// On the last page finish replaces next; with a count of 1, position 0 hits both this and
		// the first-page case, so skip and finish show together.
		if (position == adapter.getCount() - 1) {
			ViewHelper.hideViewAnimated(nextBtn, View.INVISIBLE);
			ViewHelper.showViewAnimated(finishBtn);
		} else {
			ViewHelper.hideViewAnimated(finishBtn, View.INVISIBLE);
			ViewHelper.showViewAnimated(nextBtn);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	private void changeColorAnimation(int colorFrom, int colorTo) {
		// ArgbEvaluator blends each color channel separately, so the fade passes through
		// in-between colors instead of jumping.
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
		colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				int colorValue = (int) animator.getAnimatedValue();
				backgroundView.setBackgroundColor(colorValue);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(colorValue);
				}
			}
		});
		colorAnimation.start();
	}

	/**
	 * Called from configViews after the adapter is created and before the indicator is attached;
	 * pages are added here through addFragment.
	 */
	public abstract void setupPager();

	public static class ViewPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Two parallel lists kept in step by add: page i uses color backgroundList[i].
		 */
		List<Fragment> fragments = new ArrayList<>();
		List<Integer> backgroundList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void add(Fragment fragment, int backgroundColor) {
			fragments.add(fragment);
			backgroundList.add(backgroundColor);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public int getBackgroundColor(int position) {
			return backgroundList.get(position);
		}
	}
}
