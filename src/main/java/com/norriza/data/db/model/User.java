/*
 * Room entity for the stored user: one row per user_id in the users table, holding the names, two
 * flags and the full and thumbnail profile picture strings.
 */
package com.norriza.data.db.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "users")
public class User {

    @PrimaryKey
    @ColumnInfo(name = "user_id")
    private long userId;

    /**
     * Stored as the integers 0 and 1 in a NOT NULL column, so every row carries both flags.
     */
    @ColumnInfo(name = "is_worker")
    private boolean worker;

    @ColumnInfo(name = "crafty_club")
    private boolean craftyClub;

    @ColumnInfo(name = "first_name")
    private String firstName;

    @ColumnInfo(name = "last_name")
    private String lastName;

    @ColumnInfo(name = "nickname")
    private String nickname;

    /**
     * Nullable text columns; Room maps each private field through its getter and setter, so
     * renaming only one side breaks the Room build.
     */
    @ColumnInfo(name = "profile_picture_full")
    private String profilePictureFull;

    @ColumnInfo(name = "profile_picture_thumbnail")
    private String profilePictureThumbnail;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isWorker() {
        return worker;
    }

    public void setWorker(boolean worker) {
        this.worker = worker;
    }

    public boolean isCraftyClub() {
        return craftyClub;
    }

    public void setCraftyClub(boolean craftyClub) {
        this.craftyClub = craftyClub;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfilePictureFull() {
        return profilePictureFull;
    }

    public void setProfilePictureFull(String profilePictureFull) {
        this.profilePictureFull = profilePictureFull;
    }

    public String getProfilePictureThumbnail() {
        return profilePictureThumbnail;
    }

    public void setProfilePictureThumbnail(String profilePictureThumbnail) {
        this.profilePictureThumbnail = profilePictureThumbnail;
    }
}
