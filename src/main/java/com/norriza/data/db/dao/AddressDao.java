/*
 * Room access to the addresses table: insert writes or overwrites one row by address_id, and
 * deleteByUserId drops every row of one user.
 */
package com.norriza.data.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norriza.data.db.model.Address;

@Dao
public interface AddressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Address address);

    @Query("DELETE FROM addresses WHERE user_id = :userId")
    void deleteByUserId(long userId);
}
