/*
 * Exposes two long-lived outputs, one for a paged balance query and one for a tutorial query, and
 * fills them from UserRepository LiveData sources. A screen observes the getter's output and calls
 * the matching request method. Each request attaches the repository's LiveData to the output and
 * copies every value it emits through setValue. Sources from earlier requests are never removed,
 * so they keep forwarding into the same output.
 */
package com.norriza.ui.main.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.UserCftyBalanceResponse;
import com.norriza.data.network.model.response.UserCftyTutorialResponse;
import com.norriza.data.repository.remote.UserRepository;
import com.norriza.data.repository.resource.Resource;

public class CftyViewModel extends AndroidViewModel {

    private MediatorLiveData<Resource<UserCftyBalanceResponse>> cftyBalanceResponse = new MediatorLiveData<>();
    private MediatorLiveData<Resource<UserCftyTutorialResponse>> cftyTutorialResponse = new MediatorLiveData<>();

    public CftyViewModel(@NonNull Application application) {
        super(application);
    }

    public MediatorLiveData<Resource<UserCftyBalanceResponse>> getCftyBalanceResponse() {
        return cftyBalanceResponse;
    }

    public MediatorLiveData<Resource<UserCftyTutorialResponse>> getCftyTutorialResponse() {
        return cftyTutorialResponse;
    }

    /**
     * The page and orderType arguments pass straight through to the repository, so a null page is
     * handed on unchanged.
     */
    public void cftyBalance(long id, Integer page, String orderType) {
        LiveData<Resource<UserCftyBalanceResponse>> source = UserRepository
                .cftyBalance(id, page, orderType);
        cftyBalanceResponse.addSource(source, resource -> cftyBalanceResponse.setValue(resource));
    }

    public void cftyTutorial(long id) {
        LiveData<Resource<UserCftyTutorialResponse>> source = UserRepository
                .cftyTutorial(id);
        cftyTutorialResponse.addSource(source, resource -> cftyTutorialResponse.setValue(resource));
    }
}
