/*
 * One Room database file, manicure.db, holding the picture and video collect tables. It is reached
 * through a single instance that is built lazily and shared across the process.
 */
package com.rallalio.manicure.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.rallalio.manicure.bean.HomeListResponse;
import com.rallalio.manicure.bean.MakeResponse;

@Database(entities = {HomeListResponse.InfoBean.DataBean.class, MakeResponse.InfoBean.DataBean.class},
        version = 1, exportSchema = false)
public abstract class ManicureDatabase extends RoomDatabase {
    private static ManicureDatabase instance;

    // Synchronized so that two threads calling at once cannot build two instances. The application
    // context keeps the singleton from holding an activity.
    public static synchronized ManicureDatabase getInstance(Context context) {
        if (instance == null) {
            // allowMainThreadQueries lets the DAOs be called from the UI thread without Room
            // throwing.
            instance = Room.databaseBuilder(context.getApplicationContext(), ManicureDatabase.class, "manicure.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract PictureDao getPictureDao();

    public abstract VideoDao getVideoDao();
}
