/*
 * Room access to the users table, with an upsert keyed on user_id and a lookup by that id that can
 * be observed.
 */
package com.norriza.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norriza.data.db.model.User;

@Dao
public interface UserDao {

    /**
     * Replaces the stored row of the same user.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);

    /**
     * The LiveData holds null while no row matches and emits again after writes to users.
     */
    @Query("SELECT * FROM users WHERE user_id = :userId")
    LiveData<User> findById(long userId);
}
