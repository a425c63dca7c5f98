/*
 * Fragment base that forwards dialogs, toasts and model errors to its host activity, which must
 * implement IActivity or the casts fail. Loading, error and content panels are looked up in the
 * fragment's own view, captured in onViewCreated, so these calls work only after that. Where the
 * fragment's layout lacks a panel, the host activity's version is used instead.
 */
package com.norriza.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norriza.R;
import com.norriza.data.network.ApiExceptions;
import com.norriza.data.prefs.PreferencesHelper;
import com.norriza.ui.main.MainActivity;

public abstract class CraftyFragment extends Fragment implements IFragment, IContext {
	private View view;

	@Override
	public void dismissProgressDialog() {
		((IActivity) getActivity()).dismissProgressDialog();
	}

	@Override
	public void showProgressDialog(String title, String message) {
		((IActivity) getActivity()).showProgressDialog(title, message);
	}

	@Override
	public void showToast(String msg) {
		((IActivity) getActivity()).showToast(msg);
	}

	@Override
	public void showContent() {
		View loading = view.findViewById(R.id.loading);
		View error = view.findViewById(R.id.error);
		View content = view.findViewById(R.id.content);

		if (loading != null) loading.setVisibility(View.GONE);
		if (error != null) error.setVisibility(View.GONE);
		// After the fragment's own panels change, the host's showContent also runs, clearing any
		// activity-level loading or error panel.
		if (content != null) content.setVisibility(View.VISIBLE);

		((IActivity) getActivity()).showContent();
	}

	@Override
	public void showError(String msg) {
		View loading = view.findViewById(R.id.loading);
		View error = view.findViewById(R.id.error);
		View content = view.findViewById(R.id.content);

		if (loading != null) loading.setVisibility(View.GONE);
		if (content != null) content.setVisibility(View.GONE);
		// Unlike the activity version, the fragment's error panel gets no tap-to-dismiss listener.
		if (error != null) {
			error.setVisibility(View.VISIBLE);
			((TextView) error.findViewById(R.id.error_text)).setText(msg);
		} else {
			((IActivity) getActivity()).showError(msg);
		}
	}

	@Override
	public void showLoading() {
		View loading = view.findViewById(R.id.loading);
		View error = view.findViewById(R.id.error);
		View content = view.findViewById(R.id.content);

		if (content != null) content.setVisibility(View.GONE);
		if (error != null) error.setVisibility(View.GONE);
		if (loading != null) {
			loading.setVisibility(View.VISIBLE);
		} else {
			((IActivity) getActivity()).showLoading();
		}
	}

	@Override
	public void onApiException(Throwable error) {
		// Only the logged-in flag is cleared here; other errors show the exception's own message,
		// not the generic string.
		if (error instanceof ApiExceptions.HttpForbiddenException) {
			PreferencesHelper.setLogged(false);
			startActivity(new Intent(getContext(), MainActivity.class));
			getActivity().finish();
		} else {
			showError(error.getMessage());
		}
	}

	@Override
	public void onModelError(int code, String msg) {
		((IActivity) getActivity()).onModelError(code, msg);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Kept for the panel lookups in the methods above.
		this.view = view;
		super.onViewCreated(view, savedInstanceState);
	}
}
