/*
 * Shows and hides views, either at once or with fade and slide animations run through each view's
 * ViewPropertyAnimator, and shows or hides the soft keyboard. Animated shows and hides pair a fade
 * with a listener that changes visibility and enabled state at the start or end of the animation
 * and then detaches itself. A slide-out on a view that has not yet been measured is deferred to
 * the next pre-draw pass, which holds the view weakly.
 */
package com.norriza.utils;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public class ViewHelper {

    /**
     * Hides the keyboard for the window the view is attached to; a null view does nothing.
     */
    public static void hideSoftKeyboard(@NonNull View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Resolves the theme's action bar size to pixels, giving 0 when the theme does not define it.
     */
    public static int getActionBarHeight(Context context) {
        TypedArray tv = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) tv.getDimension(0, 0);
        tv.recycle();
        return actionBarHeight;
    }

    /**
     * Fades the view to full transparency over the system short animation time, after which the
     * listener applies hideState, such as View.GONE, and disables the view.
     */
    public static void hideViewAnimated(@NonNull View view, int hideState) {
        toggleViewVisibilityAnimated(view, new HideViewAnimatorListener(view, hideState), 0F);
    }

    /**
     * The given listener replaces the default one, so only what it does runs after the fade.
     */
    public static void hideViewAnimated(@NonNull View view, int hideState, @NonNull AnimatorListener animatorListener) {
        toggleViewVisibilityAnimated(view, animatorListener, 0F);
    }

    /**
     * The listener makes the view visible and enabled as the fade-in starts, so the view can be
     * seen during the animation.
     */
    public static void showViewAnimated(@NonNull View view) {
        toggleViewVisibilityAnimated(view, new ShowViewAnimatorListener(view), 1F);
    }

    public static void hideViewAnimated(@NonNull View view) {
        hideViewAnimated(view, View.GONE);
    }

    public static void hideViewAnimated(@NonNull View view, @NonNull AnimatorListener animatorListener) {
        hideViewAnimated(view, View.GONE, animatorListener);
    }

    /**
     * Slides the view back to its resting position while fading it in; making it visible is left
     * to the listener.
     */
    public static void showViewSlidingTop(@NonNull View view, @NonNull AnimatorListener animatorListener) {
        toggleViewVisibilitySliding(view, animatorListener, 0, 1F);
    }

    public static void hideViewSlidingTop(@NonNull View view, @NonNull AnimatorListener animatorListener) {
        // Before layout the height is 0, and sliding by 0 would not move the view, so the slide
        // waits for the next pre-draw. Example: a 120 px view moves to translationY -120 while
        // fading to 0.
        if (view.getHeight() > 0) {
            toggleViewVisibilitySliding(view, animatorListener, -view.getHeight(), 0F);
        } else {
            // The view is held weakly, so the deferred call is skipped if the view
            // has already been collected.
            view.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener(view, new ViewCallable(view, animatorListener) {
                @Override
                public Object call() throws Exception {
                    View _view = getView();
                    if (_view != null) {
                        toggleViewVisibilitySliding(_view, getListener(), -_view.getHeight(), 0F);
                    }
                    return null;
                }
            }));
        }
    }

    private static void toggleViewVisibilityAnimated(@NonNull View view, @NonNull AnimatorListener animatorListener, float alpha) {
        int shortAnimTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // view.animate() returns the same animator for a view each time, so the listener stays set
        // for later animations until it is cleared.
        view.animate().alpha(alpha).setDuration(shortAnimTime).setListener(animatorListener);
    }

    private static void toggleViewVisibilitySliding(@NonNull View view, @NonNull AnimatorListener animatorListener, int translationY, float alpha) {
        int shortAnimTime = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
        view.animate().translationY(translationY).alpha(alpha).setDuration(shortAnimTime).setListener(animatorListener);
    }

    public static void showView(@NonNull View view) {
        toggleViewVisibility(view, View.VISIBLE, 1F);
    }

    public static void hideView(@NonNull View view) {
        toggleViewVisibility(view, View.GONE, 0F);
    }

    /**
     * The change is immediate. Alpha is reset too, so a view that was faded out earlier shows
     * fully.
     */
    private static void toggleViewVisibility(@NonNull View view, int visible, float alpha) {
        view.setVisibility(visible);
        view.setAlpha(alpha);
    }

    /**
     * Unlike hideSoftKeyboard, this takes the InputMethodManager from the given context and uses
     * the view only for its window token.
     */
    public static void hideKeyboardFrom(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboardFrom(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static class HideViewAnimatorListener implements AnimatorListener {
        protected View view;
        private int mHideState;

        public HideViewAnimatorListener(@NonNull View view) {
            this(view, View.GONE);
        }

        public HideViewAnimatorListener(@NonNull View view, int hideState) {
            this.view = view;
            mHideState = hideState;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.setVisibility(mHideState);
            // Disabling is undone by ShowViewAnimatorListener when the view is shown again.
            view.setEnabled(false);

            //Remove the listener so that this listener will not be reused.
            view.animate().setListener(null);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }
    }

    public static class ShowViewAnimatorListener implements AnimatorListener {
        protected View view;

        public ShowViewAnimatorListener(@NonNull View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            view.setEnabled(true);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            view.animate().setListener(null);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * Runs the callable once, on the first pre-draw pass while the view still exists. It removes
     * itself before the call so that later frames don't repeat it.
     */
    static class OnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        WeakReference<View> viewReference;

        Callable callable;

        public OnPreDrawListener(@NonNull View view, @NonNull ViewCallable callable) {
            this.viewReference = new WeakReference<>(view);
            this.callable = callable;
        }

        @Override
        public boolean onPreDraw() {
            View view = viewReference.get();
            if (view != null) {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                try {
                    callable.call();
                } catch (Exception e) {
                    // Logging as an error also reports the exception to Crashlytics.
                    LogUtils.logError(e, e.getMessage());
                }
            }
            // Returning false cancels the current drawing pass, even when the view is gone.
            return false;
        }
    }

    /**
     * A weak reference keeps a pending pre-draw callback from holding the view in memory. The
     * listener is held strongly so it is still there when the callback runs.
     */
    abstract static class ViewCallable implements Callable {

        WeakReference<View> viewReference;

        private AnimatorListener listener;

        /**
         * No listener is stored here, so getListener returns null.
         */
        public ViewCallable(@NonNull View view) {
            viewReference = new WeakReference<>(view);
        }

        public ViewCallable(@NonNull View view, @NonNull AnimatorListener animatorListener) {
            viewReference = new WeakReference<>(view);
            listener = animatorListener;
        }

        public View getView() {
            return viewReference.get();
        }

        public AnimatorListener getListener() {
            return listener;
        }
    }
}
