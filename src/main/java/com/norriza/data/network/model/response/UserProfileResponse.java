/*
 * Extends the network User model with a save step that writes only the user row to the local
 * database, with no address handling. It is otherwise the same field copy as the full user
 * response.
 */
package com.norriza.data.network.model.response;

import android.content.Context;

import com.norriza.data.db.DbHelper;
import com.norriza.data.db.dao.UserDao;
import com.norriza.data.network.model.User;

public class UserProfileResponse extends User {
    /**
     * Builds a database User from the inherited getters and inserts it. The profile and its
     * picture must be non-null, or the chained getters throw before the insert.
     */
    public void save(Context context) {
        UserDao userDao = DbHelper.getInstance(context).userDao();

        com.norriza.data.db.model.User user = new com.norriza.data.db.model.User();
        user.setUserId(getUserId());
        user.setWorker(isWorker());
        user.setCraftyClub(isCraftyClub());
        user.setFirstName(getProfile().getFirstName());
        user.setLastName(getProfile().getLastName());
        user.setNickname(getProfile().getNickname());
        user.setProfilePictureFull(getProfile().getProfilePicture().getFull());
        user.setProfilePictureThumbnail(getProfile().getProfilePicture().getThumbnail());

        userDao.insert(user);
    }
}
