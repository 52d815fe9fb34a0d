/*
 * Flattens a FindSchedule's three feeds (lives, trailers, videos) into lists of GeneralVideo
 * items. It can take either the first item of each non-empty feed for a summary, or every item of
 * all feeds. It also offers small helpers for joining and splitting strings and for checking
 * whether a request is for the first page. All methods are static and share no state, so they can
 * be called in any order.
 */
package elearning.qsxt.degree.find.live.util;

import android.os.Bundle;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.degree.find.live.model.FindSchedule;
import elearning.qsxt.degree.find.live.model.GeneralVideo;
import elearning.qsxt.degree.find.live.model.LiveModel;
import elearning.qsxt.degree.find.live.model.TrailerModel;
import elearning.qsxt.degree.find.live.model.VideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindUtil
{
    /**
     * Builds the summary list. It returns null when the schedule is null or all three feeds are
     * missing or empty. Otherwise it adds one entry per non-empty feed, taken from index 0, in the
     * order live, trailer, video. For example, lives with 2 items, no trailers and videos with 5
     * items give [first live, first video].
     */
    public static List<GeneralVideo> dataActionInFindFrag(FindSchedule findSchedule)
    {
        List<GeneralVideo> generalVideoList = null;
        //如果直播、预告、视频列表中至少有一个不为空
        if (findSchedule != null
                && ((findSchedule.getLives() != null && !ListUtil.isEmpty(findSchedule.getLives().getLiveSvcDatas()))
                || (findSchedule.getTrailers() != null && !ListUtil.isEmpty(findSchedule.getTrailers().getTrailerSvcDatas()))
                || (findSchedule.getVideos() != null && !ListUtil.isEmpty(findSchedule.getVideos().getVideoSvcDatas()))))
        {
            generalVideoList = new ArrayList<>();
            //如果直播的列表大小不为0
            if (findSchedule.getLives() != null && !ListUtil.isEmpty(findSchedule.getLives().getLiveSvcDatas()))
            {
                GeneralVideo tempLive = new GeneralVideo(findSchedule.getLives().getLiveSvcDatas().get(0));
                generalVideoList.add(tempLive);
            }
            //如果预告的大小不为0
            if (findSchedule.getTrailers() != null && !ListUtil.isEmpty(findSchedule.getTrailers().getTrailerSvcDatas()))
            {
                GeneralVideo tempLive = new GeneralVideo(findSchedule.getTrailers().getTrailerSvcDatas().get(0));
                generalVideoList.add(tempLive);
            }
            //如果视频的大小不为0
            if (findSchedule.getVideos() != null && !ListUtil.isEmpty(findSchedule.getVideos().getVideoSvcDatas()))
            {
                GeneralVideo tempLive = new GeneralVideo(findSchedule.getVideos().getVideoSvcDatas().get(0));
                generalVideoList.add(tempLive);
            }
        }
        return generalVideoList;
    }

    /**
     * Converts every item of every feed in the order lives, videos, trailers, unlike the
     * trailer-before-video order of the summary list. It returns null only for a null schedule; a
     * schedule whose feeds are all missing or empty yields an empty list.
     */
    public static List<GeneralVideo> transferGeneralVideo(FindSchedule schedule)
    {
        if (schedule == null)
        {
            return null;
        }
        List<GeneralVideo> generalVideoList = new ArrayList<>();

        if (schedule.getLives() != null)
        {
            List<LiveModel.LiveSvcData> liveListSvcData = schedule.getLives().getLiveSvcDatas();
            //如果直播的列表大小不为0
            if (!ListUtil.isEmpty(liveListSvcData))
            {

                for (LiveModel.LiveSvcData svcData : liveListSvcData)
                {
                    GeneralVideo tempLive = new GeneralVideo(svcData);
                    generalVideoList.add(tempLive);
                }
            }
        }
        if (schedule.getVideos() != null)
        {
            List<VideoModel.VideoSvcData> videoListSvcData = schedule.getVideos().getVideoSvcDatas();
            //如果视频的大小不为0
            if (!ListUtil.isEmpty(videoListSvcData))
            {

                for (VideoModel.VideoSvcData svcData : videoListSvcData)
                {
                    GeneralVideo tempLive = new GeneralVideo(svcData);
                    generalVideoList.add(tempLive);
                }
            }
        }
        if (schedule.getTrailers() != null)
        {
            List<TrailerModel.TrailerSvcData> trailerListSvcData = schedule.getTrailers().getTrailerSvcDatas();
            //如果预告的大小不为0
            if (!ListUtil.isEmpty(trailerListSvcData))
            {
                for (TrailerModel.TrailerSvcData svcData : trailerListSvcData)
                {
                    GeneralVideo tempLive = new GeneralVideo(svcData);
                    generalVideoList.add(tempLive);
                }
            }
        }
        return generalVideoList;
    }

    /**
     * 连接字符串
     * @param objects 字符串集合
     * @param delimiter 连接符
     * @return 连接后的字符串
     */
    public static String joinString(List<?> objects, String delimiter)
    {
        // A null or empty list or a null delimiter gives null, not an empty string.
        if (objects == null || objects.isEmpty() || delimiter == null)
        {
            return null;
        }
        StringBuilder strBlder = new StringBuilder();
        for (int i = 0; i < objects.size(); i++)
        {
            // String.valueOf turns a null element into the text "null". The delimiter goes only
            // between elements, so [a, b, c] with "," gives "a,b,c".
            strBlder.append(String.valueOf(objects.get(i)));
            if (i < objects.size() - 1)
            {
                strBlder.append(delimiter);
            }
        }
        return strBlder.toString();
    }

    public static List<String> splitString(String toSplit, String delimiter)
    {
        if (toSplit == null || delimiter == null)
        {
            return null;
        }
        // String.split reads the delimiter as a regular expression and drops trailing empty
        // strings, so "a,b," with "," gives [a, b], and "." or "|" act as patterns rather than
        // literal characters.
        String[] toSplits = toSplit.split(delimiter);
        // Copying into an ArrayList gives callers a list they can add to or remove from, unlike
        // the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(toSplits));
    }

    public static boolean isUpdateLast(Bundle bundle){
        // True only when the bundle holds the string "0" under "pageIndex"; a missing key gives
        // null and so false.
        String pageIndex = bundle.getString("pageIndex");
        return "0".equals(pageIndex);
    }

    public static boolean isUpdateLase(int mCurrentPageIndex){
        // Performs the same first-page test as isUpdateLast, but on an int page index.
        return  mCurrentPageIndex == 0;
    }


}
