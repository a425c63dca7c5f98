package com.norriza.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.norriza.data.db.dao.AddressDao;
import com.norriza.data.db.dao.UserDao;
import com.norriza.data.db.model.Address;
import com.norriza.data.db.model.User;

/**
 * The app's local database: the logged-in user and that user's addresses, as the last profile
 * answer left them. One instance per process.
 */
@Database(entities = {User.class, Address.class}, version = 1, exportSchema = false)
public abstract class DbHelper extends RoomDatabase {

    private static final String DB_NAME = "norriza.db";

    private static DbHelper instance;

    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), DbHelper.class, DB_NAME)
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    public abstract UserDao userDao();

    public abstract AddressDao addressDao();
}
