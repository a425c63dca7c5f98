/*
 * Exposes a user as observable Resource state by plugging three hooks into LocalNetworkResource: a
 * DAO query for the stored user row, a profile request to UserServices, and a save step for the
 * fetched response. The caller only gets the LiveData from getAsLiveData, and LocalNetworkResource
 * decides when each hook runs.
 */
package com.norriza.data.repository.local;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.norriza.data.db.DbHelper;
import com.norriza.data.db.dao.UserDao;
import com.norriza.data.db.model.User;
import com.norriza.data.network.ApiClient;
import com.norriza.data.network.ApiResponse;
import com.norriza.data.network.model.response.UserProfileResponse;
import com.norriza.data.network.services.UserServices;
import com.norriza.data.repository.resource.LocalNetworkResource;
import com.norriza.data.repository.resource.Resource;

public class LocalRepository {
    public static LiveData<Resource<User>> getUser(Context context, final long userId) {
        // The DAO is looked up once per getUser call and captured by the anonymous resource, so
        // every loadFromDb call made for this resource queries that same DAO.
        UserDao userDao = DbHelper.getInstance(context).userDao();

        return new LocalNetworkResource<User, UserProfileResponse>() {
            @Override
            protected void saveCallResult(UserProfileResponse response) {
                // Persistence is handed to the response object itself, using the captured context,
                // rather than to userDao.
                response.save(context);
            }

            @Override
            protected LiveData<User> loadFromDb() {
                return userDao.findById(userId);
            }

            @Override
            protected LiveData<ApiResponse<UserProfileResponse>> createCall() {
                return ApiClient.getClient().create(UserServices.class).profile(userId);
            }
        }.getAsLiveData();
    }
}
