/*
 * Saves, looks up, removes and lists collected videos in the collect_video table.
 */
package com.rallalio.manicure.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.rallalio.manicure.bean.MakeResponse;

import java.util.List;

@Dao
public interface VideoDao {
    /**
     * Returns null when no video with this id is saved.
     */
    @Query("SELECT * FROM collect_video WHERE id = :id")
    MakeResponse.InfoBean.DataBean getCollectVideoById(int id);

    /**
     * REPLACE overwrites an existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void collectVideo(MakeResponse.InfoBean.DataBean dataBean);

    /**
     * A missing id deletes nothing and raises no error.
     */
    @Query("DELETE FROM collect_video WHERE id = :id")
    void unCollectVideoById(int id);

    @Query("SELECT * FROM collect_video")
    List<MakeResponse.InfoBean.DataBean> getCollectVideoListByAll();
}
