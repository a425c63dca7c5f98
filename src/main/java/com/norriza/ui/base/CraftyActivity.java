/*
 * Base activity that gives screens shared UI helpers: one blocking progress dialog, toasts,
 * snackbars, and a switch between panels with ids loading, error and content, any of which a
 * layout may leave out. API failures become UI here: forbidden responses log the user out and
 * reopen MainActivity, and other failures show a generic error panel. The fragment base classes
 * forward many calls here through IActivity.
 */
package com.norriza.ui.base;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norriza.R;
import com.norriza.data.network.ApiExceptions;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.main.MainActivity;
import com.norriza.utils.LogUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class CraftyActivity extends AppCompatActivity implements IActivity {
	/**
	 * The single dialog this activity owns; null when none is shown.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void attachBaseContext(Context newBase) {
		// Routes layout inflation for this activity through ViewPump's interceptors.
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences load before the rest of any subclass onCreate that calls super first, as
		// TutorialActivity does.
		PreferencesHelper.load(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super so no dialog outlives the activity's window.
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public void dismissProgressDialog() {
		// Any exception from dismiss is logged and swallowed, and in that case the field is not
		// cleared.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		} catch (Exception e) {
			LogUtils.logError(e, e.getMessage());
		}
	}

	@Override
	public void showProgressDialog(String title, String message) {
		dismissProgressDialog();
		if (!isFinishing()) {
			// Indeterminate and not cancelable, so only dismissProgressDialog closes it; the
			// earlier dismiss keeps at most one dialog open.
			progressDialog = ProgressDialog.show(this, title, message, true, false);
		}
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Starts the intent, such as a store link, only where an app handles it; else nothing opens. */
	public void startActivityIfHandled(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			LogUtils.logDebug("no activity for %s", intent.getData());
		}
	}

	public void showSnackbar(final int mainTextStringId, final int actionStringId, View.OnClickListener listener) {
		// Stays until its action is tapped or it is dismissed, and is anchored to the activity's
		// root content view.
		Snackbar.make(
				findViewById(android.R.id.content),
				getString(mainTextStringId),
				Snackbar.LENGTH_INDEFINITE)
				.setAction(getString(actionStringId), listener).show();
	}

	@Override
	public void showContent() {
		View loading = findViewById(R.id.loading);
		View error = findViewById(R.id.error);
		View content = findViewById(R.id.content);

		if (loading != null) loading.setVisibility(View.GONE);
		if (error != null) error.setVisibility(View.GONE);
		if (content != null) content.setVisibility(View.VISIBLE);
	}

	@Override
	public void showError(String msg) {
		View loading = findViewById(R.id.loading);
		View error = findViewById(R.id.error);
		View content = findViewById(R.id.content);

		if (loading != null) loading.setVisibility(View.GONE);
		if (content != null) content.setVisibility(View.GONE);
		// Requires an error_text TextView inside the error panel; tapping the panel switches back
		// to content.
		if (error != null) {
			error.setVisibility(View.VISIBLE);
			((TextView) error.findViewById(R.id.error_text)).setText(msg);
			error.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showContent();
				}
			});
		}
	}

	@Override
	public void showLoading() {
		View loading = findViewById(R.id.loading);
		View error = findViewById(R.id.error);
		View content = findViewById(R.id.content);

		if (content != null) content.setVisibility(View.GONE);
		if (error != null) error.setVisibility(View.GONE);
		if (loading != null) loading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onApiException(Throwable error) {
		// A forbidden error clears both the logged-in and phone-verified flags, restarts at
		// MainActivity and closes this screen; other errors only log their message and show the
		// generic string.
		if (error instanceof ApiExceptions.HttpForbiddenException) {
			PreferencesHelper.setLogged(false);
			PreferencesHelper.setPhoneVerified(false);
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			LogUtils.logError(error.getMessage());
			showError(getString(R.string.api_error_generic));
		}
	}

	@Override
	public void onModelError(int code, String msg) {
		// A 403 logs out but resets the user id to 0 instead of the phone flag; a 500 goes to
		// Crashlytics wrapped in a Throwable; any other code, e.g. 422, just toasts msg and
		// restores content.
		switch (code) {
			case 403:
				PreferencesHelper.setLogged(false);
				PreferencesHelper.setUserId(0L);
				startActivity(new Intent(this, MainActivity.class));
				finish();
				break;
			case 500:
				LogUtils.logDebug(msg);
				showError(getString(R.string.api_error_generic));
				FirebaseCrashlytics.getInstance().recordException(new Throwable(msg));
				dismissProgressDialog();
				break;
			default:
				showToast(msg);
				dismissProgressDialog();
				showContent();
				break;
		}
	}
}
