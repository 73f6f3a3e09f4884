/*
 * Saves, looks up, removes and lists collected pictures in the collect_picture table.
 */
package com.rallalio.manicure.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rallalio.manicure.bean.HomeListResponse;

import java.util.List;

@Dao
public interface PictureDao {
    /**
     * Returns null when no row has this id, which callers can treat as "not collected".
     */
    @Query("SELECT * FROM collect_picture WHERE id = :id")
    HomeListResponse.InfoBean.DataBean getCollectPictureById(int id);

    /**
     * REPLACE makes saving the same id twice overwrite the row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void collectPicture(HomeListResponse.InfoBean.DataBean dataBean);

    /**
     * Deleting an id that is not saved removes nothing and does not throw.
     */
    @Query("DELETE FROM collect_picture WHERE id = :id")
    void unCollectPictureById(int id);

    @Query("SELECT * FROM collect_picture")
    List<HomeListResponse.InfoBean.DataBean> getCollectPictureListByAll();
}
