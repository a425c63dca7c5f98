/*
 * Holds one process-wide LiveData for the logged-in flag, seeded from PreferencesHelper on first
 * access and changed afterwards only through setLogged.
 */
package com.norriza.data.repository.local;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.norriza.data.prefs.PreferencesHelper;

public class PreferencesRepository {
    private static MutableLiveData<Boolean> isLogged = null;

    public static LiveData<Boolean> isLogged() {
        if (isLogged == null) {
            isLogged = new MutableLiveData<>();
            // setValue is synchronous and LiveData requires it on the main thread, so the first
            // isLogged() call has to come from that thread.
            isLogged.setValue(PreferencesHelper.isLogged());
        }
        return isLogged;
    }

    public static void setLogged(Boolean logged) {
        // Before isLogged() has created the LiveData this call does nothing. postValue only
        // changes the in-memory value, not the stored preference, and it is delivered
        // asynchronously.
        if (isLogged != null) {
            isLogged.postValue(logged);
        }
    }
}
