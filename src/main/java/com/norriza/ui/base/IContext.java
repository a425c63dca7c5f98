/*
 * Lets callers launch screens for a result from activities or fragments alike.
 */
package com.norriza.ui.base;

import android.content.Intent;

public interface IContext {

	void startActivityForResult(Intent intent, int requestCode);
}
