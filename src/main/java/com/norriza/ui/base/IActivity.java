package com.norriza.ui.base;

/**
 * UI state and error callbacks; fragments cast their host activity to this.
 */
public interface IActivity extends IContext {

	void dismissProgressDialog();

	void showProgressDialog(String title, String message);

	void showToast(String msg);

	void showContent();

	void showError(String msg);

	void showLoading();

	/**
	 * Tenta tratar a exception.
	 *
	 * @param error exception que ocorreu
	 */
	void onApiException(Throwable error);

	void onModelError(int code, String msg);
}
