/*
 * List fragment base that delegates every UI call to the host activity, which must implement
 * IActivity; it keeps no view of its own.
 */
package com.norriza.ui.base;

import androidx.fragment.app.ListFragment;

public abstract class CraftyListFragment extends ListFragment implements IFragment {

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
		((IActivity) getActivity()).showContent();
	}

	@Override
	public void showError(String msg) {
		((IActivity) getActivity()).showError(msg);
	}

	@Override
	public void showLoading() {
		((IActivity) getActivity()).showLoading();
	}

	@Override
	public void onApiException(Throwable error) {
		// There is no forbidden-error logout here: the raw exception message goes to the host's
		// error panel.
		showError(error.getMessage());
	}

	@Override
	public void onModelError(int code, String msg) {
		((IActivity) getActivity()).onModelError(code, msg);
	}
}
