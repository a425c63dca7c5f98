package com.norriza.data.repository.resource;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

/**
 * A MediatorLiveData that forwards the values of the latest source handed to follow. The source
 * before it is detached, so a late answer to an earlier request cannot overwrite a newer one.
 */
public class LatestSourceLiveData<T> extends MediatorLiveData<T> {

    private LiveData<T> source;

    public void follow(LiveData<T> next) {
        if (source != null) {
            removeSource(source);
        }
        source = next;
        addSource(next, this::setValue);
    }
}
