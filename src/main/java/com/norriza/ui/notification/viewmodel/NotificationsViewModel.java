/*
 * Exposes four LiveData streams of repository Resources for notifications: a paged list, a single
 * notification by id, a deletion and a count. Views observe a stream through its getter and then
 * call the matching request method. Each request method takes the LiveData returned by
 * NotificationRepository and connects it to its stream, so the loading, success and error states
 * reach the observers. The list stream uses LatestSourceLiveData.follow and the other three use
 * MediatorLiveData.addSource.
 */
package com.norriza.ui.notification.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import com.norriza.data.network.model.response.EmptyResponse;
import com.norriza.data.network.model.response.NotificationCountResponse;
import com.norriza.data.network.model.response.NotificationListResponse;
import com.norriza.data.repository.remote.NotificationRepository;
import com.norriza.data.repository.resource.LatestSourceLiveData;
import com.norriza.data.repository.resource.Resource;

public class NotificationsViewModel extends AndroidViewModel {

    //Llistar notificacions
    private LatestSourceLiveData<Resource<NotificationListResponse>> notificationsListResponse = new LatestSourceLiveData<>();
    //Consultar notificació
    private MediatorLiveData<Resource<NotificationListResponse.Notifications>> notificationsFindIdResponse = new MediatorLiveData<>();
    //Eliminar notificació
    private MediatorLiveData<Resource<EmptyResponse>> notificationsDeleteIdResponse = new MediatorLiveData<>();
    //Consultar quantitat de notificações
    private MediatorLiveData<Resource<NotificationCountResponse>> notificationsCountResponse = new MediatorLiveData<>();

    public NotificationsViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns the list stream typed as its MediatorLiveData supertype, so callers can observe it
     * but cannot call follow without a cast.
     */
    public MediatorLiveData<Resource<NotificationListResponse>> getNotificationsListResponse() {
        return notificationsListResponse;
    }

    public MediatorLiveData<Resource<NotificationListResponse.Notifications>> getNotificationsFindIdResponse() {
        return notificationsFindIdResponse;
    }

    public MediatorLiveData<Resource<EmptyResponse>> getNotificationsDeleteIdResponse() {
        return notificationsDeleteIdResponse;
    }

    public MediatorLiveData<Resource<NotificationCountResponse>> getNotificationsCountResponse() {
        return notificationsCountResponse;
    }

    //Methods
    public void getNotificationsList(Long userId, Integer page, String order, String type) {
        // Each call replaces the previous repository LiveData source with a new one, so only the
        // latest request forwards its Resource updates (loading, success, error) into this
        // LiveData. The other three request methods attach a new source per call and never
        // remove earlier ones.
        notificationsListResponse.follow(NotificationRepository.notificationsList(userId, page, order, type));
    }

    /**
     * Every call adds another source, and earlier sources stay attached, so the stream holds
     * whichever lookup emitted last, which need not be the most recent request.
     */
    public void getNotificationsFindId(Long userId, Long notificationId){
        notificationsFindIdResponse.addSource(
                NotificationRepository.notificationsFindId(userId, notificationId),
                resource -> notificationsFindIdResponse.setValue(resource));
    }

    /**
     * The success Resource carries an EmptyResponse, so observers learn the outcome of a deletion
     * from its status, not its data.
     */
    public void getNotificationsDeleteId(Long userId, Long notificationId){
        notificationsDeleteIdResponse.addSource(
                NotificationRepository.notificationsDeleteId(userId, notificationId),
                resource -> notificationsDeleteIdResponse.setValue(resource));
    }

    /**
     * Adds a new repository source for each call, as the lookup and delete methods do; the type
     * argument is passed through unchanged to the repository.
     */
    public void getNotificationsCount(Long userId, String type){
        notificationsCountResponse.addSource(
                NotificationRepository.notificationsCount(userId, type),
                resource -> notificationsCountResponse.setValue(resource));
    }
}
