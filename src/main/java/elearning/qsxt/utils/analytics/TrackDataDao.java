/*
 * Declares the operations on the track_data table: insert a row, count rows, read a limited batch
 * and delete a batch.
 */
package elearning.qsxt.utils.analytics;

import java.util.List;

public interface TrackDataDao {

    void insert(TrackData trackData);

    /**
     * Returns the number of rows, not the rows themselves.
     */
    int getAll();

    void delete(List<TrackData> trackDataList);

    List<TrackData> getTrackData(int limit);
}
