/*
 * Checks the tutorial screens: how many pages each shows, how next, previous, skip and finish move
 * through them, and what they start or return when they end. Page counts and store links depend on
 * the app id saved in PreferencesHelper, so tests set it before building a screen. pageThrough is
 * the shared walk: it checks the page count, steps to the last page and finishes, asserting
 * RESULT_OK. Other tests cover the welcome video started after a finished tutorial, the login
 * chooser started by the fast-search tutorial, the page indicator's relayout and the result of the
 * dash chooser.
 */
package com.norriza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.norriza.R;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.login.ChooseLoginActivity;
import com.norriza.ui.main.TutorialDashCActivity;
import com.norriza.ui.main.TutorialDashCChooseActivity;
import com.norriza.ui.main.TutorialDashCSineActivity;
import com.norriza.ui.main.TutorialDashFActivity;
import com.norriza.ui.main.TutorialDashTActivity;
import com.norriza.ui.main.TutorialDashYActivity;
import com.norriza.ui.main.TutorialEmployerActivity;
import com.norriza.ui.main.TutorialHirerActivity;
import com.norriza.ui.main.TutorialUnemployedCurriculumActivity;
import com.norriza.ui.main.TutorialVendorActivity;
import com.norriza.ui.main.TutorialWorkerActivity;
import com.norriza.ui.main.WelcomeVideo;
import com.norriza.ui.search.TutorialFastSearchActivity;
import com.norriza.ui.view.CircleViewPagerIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() {
        Base.reset("com.norriza");
    }

    /** Pages with "next" to the last page, where finish replaces next, then finishes with RESULT_OK. */
    private Activity pageThrough(Class<? extends Activity> tutorial, int pages) {
        Activity activity = Robolectric.buildActivity(tutorial).setup().get();
        ViewPager pager = activity.findViewById(R.id.tutorial_pager);
        assertEquals(pages, pager.getAdapter().getCount());
        View next = activity.findViewById(R.id.next_btn);
        // Next is clicked pages - 1 times; for 4 pages the pager goes 0, 1, 2, 3, and for a single
        // page the loop is skipped and finish is pressed at once.
        for (int i = 1; i < pages; i++) {
            next.performClick();
            // Idling the main looper lets the pager apply the move before its current item is
            // read.
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
        }
        // On the last page finish is the way out; the activity must be finishing with RESULT_OK.
        activity.findViewById(R.id.finish_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return activity;
    }

    @Test
    public void eachTutorialPagesThroughItsStepsAndFinishes() {
        // Page counts with the app id left by setUp.
        pageThrough(TutorialDashCActivity.class, 4);
        pageThrough(TutorialDashCSineActivity.class, 4);
        pageThrough(TutorialDashFActivity.class, 2);
        pageThrough(TutorialDashTActivity.class, 1);
        pageThrough(TutorialDashYActivity.class, 1);
        pageThrough(TutorialHirerActivity.class, 6);
        pageThrough(TutorialVendorActivity.class, 1);
        pageThrough(TutorialWorkerActivity.class, 1);
    }

    @Test
    public void previousStepsBackAndSkipLeavesAtOnce() {
        Activity activity = Robolectric.buildActivity(TutorialHirerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.tutorial_pager);
        // Two clicks on next reach page 2 and previous brings the pager back to 1; the looper is
        // idled once, before the check.
        activity.findViewById(R.id.next_btn).performClick();
        activity.findViewById(R.id.next_btn).performClick();
        activity.findViewById(R.id.previous_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        Activity other = Robolectric.buildActivity(TutorialDashCActivity.class).setup().get();
        // Skip on the first page finishes at once with RESULT_OK, without paging.
        other.findViewById(R.id.skip_btn).performClick();
        assertTrue(other.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
    }

    @Test
    public void pagesFollowTheAppId() {
        // Under this app id DashF shows 1 page instead of 2 and Hirer 5 instead of 6; under the
        // worker id Hirer shows one.
        PreferencesHelper.setAppId("com.norriza.mscontratamais");
        pageThrough(TutorialDashFActivity.class, 1);
        pageThrough(TutorialHirerActivity.class, 5);
        PreferencesHelper.setAppId("com.norriza.worker");
        pageThrough(TutorialHirerActivity.class, 1);
    }

    @Test
    public void welcomeVideoPlaysOnceAfterATutorialAndFinishesWhenDone() {
        // With the flag set, finishing a tutorial starts WelcomeVideo and clears the flag, so a
        // second finished tutorial starts nothing.
        PreferencesHelper.setWelcomeVideo(true);
        Activity tutorial = pageThrough(TutorialDashYActivity.class, 1);
        Intent video = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(WelcomeVideo.class.getName(), video.getComponent().getClassName());
        assertTrue(!PreferencesHelper.showWelcomeVideo());

        Activity second = pageThrough(TutorialDashYActivity.class, 1);
        assertEquals(null, shadowOf(second).getNextStartedActivity());

        ActivityController<WelcomeVideo> controller = Robolectric.buildActivity(WelcomeVideo.class, video).setup();
        VideoView videoView = controller.get().findViewById(R.id.welcome_video);
        // A raw resource's path ends with its resource id, which tells which video was loaded.
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/" + R.raw.video_awesome_jobs));
        // Invoking the completion listener, as the player does when playback ends, must finish the
        // video screen with RESULT_OK.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void singlePageTutorialsOfferTheirStoreOrNothing() {
        // For this app id the employer tutorial's finish opens the market page for that same id
        // and still returns RESULT_OK.
        PreferencesHelper.setAppId("com.norriza.vagacerta.worker");
        Activity employer = Robolectric.buildActivity(TutorialEmployerActivity.class).setup().get();
        employer.findViewById(R.id.finish_btn).performClick();
        assertEquals("market://details?id=com.norriza.vagacerta.worker",
                shadowOf(employer).getNextStartedActivity().getData().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(employer).getResultCode());

        PreferencesHelper.setAppId("com.norriza.vagacerta");
        Activity curriculum = Robolectric.buildActivity(TutorialUnemployedCurriculumActivity.class).setup().get();
        // Under the other id the curriculum tutorial finishes on skip and starts nothing.
        curriculum.findViewById(R.id.skip_btn).performClick();
        assertTrue(curriculum.isFinishing());
        assertEquals(null, shadowOf(curriculum).getNextStartedActivity());

        // An app id that neither tutorial has a page for still opens both, with skip.
        PreferencesHelper.setAppId("com.norriza");
        // performClick returns true only when a click listener is set, so these assert that skip
        // is wired on both screens.
        assertTrue(Robolectric.buildActivity(TutorialEmployerActivity.class).setup().get().findViewById(R.id.skip_btn).performClick());
        assertTrue(Robolectric.buildActivity(TutorialUnemployedCurriculumActivity.class).setup().get().findViewById(R.id.skip_btn).performClick());
    }

    @Test
    public void theFastSearchTutorialSendsALoggedOutUserToLoginOnceItEnds() {
        ActivityController<TutorialFastSearchActivity> controller = Robolectric.buildActivity(TutorialFastSearchActivity.class).setup();
        // Recreating the screen must not start the login chooser; finishing and destroying it
        // does, through the application, which is why the application's started activities are
        // read.
        controller.recreate();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        controller.get().findViewById(R.id.finish_btn).performClick();
        controller.pause().stop().destroy();
        assertEquals(ChooseLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theIndicatorIsMeasuredAgainWhenItsPagerIsSetUp() {
        PreferencesHelper.setAppId("com.norriza.vagacerta.worker");
        Activity tutorial = Robolectric.buildActivity(TutorialEmployerActivity.class).setup().get();
        CircleViewPagerIndicator indicator = tutorial.findViewById(R.id.pager_indicator);
        ShadowLooper.idleMainLooper();
        // Once idled, the indicator's layout is settled, so the request seen next can only come
        // from setupWithViewPager.
        assertFalse(indicator.isLayoutRequested());
        indicator.setupWithViewPager(tutorial.findViewById(R.id.tutorial_pager));
        assertTrue(indicator.isLayoutRequested());
    }

    @Test
    public void dashChooserReturnsTheChoice() {
        Activity chooser = Robolectric.buildActivity(TutorialDashCChooseActivity.class).setup().get();
        chooser.findViewById(R.id.recruit_btn).performClick();
        // The recruit button must put 69 in this result extra; 0 is what a missing extra would
        // read as.
        assertEquals(69, shadowOf(chooser).getResultIntent().getIntExtra("dash_c_option", 0));
    }
}
