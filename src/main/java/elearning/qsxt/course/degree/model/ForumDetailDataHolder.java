/*
 * Holds one forum detail response for the whole process and indexes its replies so that nested
 * comments can be collected. setForumDetailResponse stores the response in a static field and
 * fills commentsMap, mapping each reply id to the replies whose parent is that id with parent type
 * 2. getAllCommentsData then walks that map to gather a reply's comments and, in turn, their
 * comments. Because the response and the map are static, every caller sees the last response set.
 */
package elearning.qsxt.course.degree.model;

import elearning.bean.response.ForumDetailResponse;
import elearning.common.utils.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumDetailDataHolder {
    private static ForumDetailDataHolder dataHolder;
    private static ForumDetailResponse forumDetailResponse;
    /**
     * initCommentsMap only puts entries, so an id from an earlier response keeps its list unless
     * the new response contains the same id.
     */
    private static Map<Integer, List<ForumDetailResponse.Replies>> commentsMap = new HashMap<>();
    private static Object lock = new Object();

    private ForumDetailDataHolder() {
    }

    public static ForumDetailDataHolder getInstance() {
        if (dataHolder == null) {
            synchronized (lock) {
                if (dataHolder == null) {
                    dataHolder = new ForumDetailDataHolder();
                }
            }
        }

        return dataHolder;
    }

    public ForumDetailResponse getForumDetailResponse() {
        return forumDetailResponse;
    }

    public void setForumDetailResponse(ForumDetailResponse forumDetailResponse) {
        // Assigns the static field, so the previous response is replaced for all callers before
        // the map is rebuilt.
        this.forumDetailResponse = forumDetailResponse;
        initCommentsMap();
    }


    private void initCommentsMap() {
        List<ForumDetailResponse.Replies> replies = forumDetailResponse.getReplies();
        if (!ListUtil.isEmpty(replies)) {
            for (ForumDetailResponse.Replies r : replies) {
                // Each reply rescans the whole list. Example: A(id 1), B(id 2, parent 1, type 2)
                // and C(id 3, parent 2, type 2) give 1→[B], 2→[C], 3→[].
                List<ForumDetailResponse.Replies> repliesByParentId = getRepliesByParentId(r.getId(), 2);
                commentsMap.put(r.getId(), repliesByParentId);
            }
        }
    }

    /**
     * 根据主题或者回复的Id获取此回复的所有评论
     *
     * @param id         回复的Id
     * @param parentType 父级类型
     */
    public List<ForumDetailResponse.Replies> getRepliesByParentId(int id, int parentType) {
        // Dereferences the stored response directly, so a response must have been set first.
        List<ForumDetailResponse.Replies> replies = forumDetailResponse.getReplies();
        List<ForumDetailResponse.Replies> repliesByParentId = new ArrayList<>();
        if (!ListUtil.isEmpty(replies)) {
            for (ForumDetailResponse.Replies r : replies) {
                if (r.getParentId() == id && r.getParentType() == parentType) {
                    repliesByParentId.add(r);
                }
            }
        }
        return repliesByParentId;
    }


    public ForumDetailResponse.Replies getReplyById(int id) {
        // Returns null when no response is set, when the list is empty, or when no id matches;
        // with duplicate ids, the first match in list order wins.
        List<ForumDetailResponse.Replies> replies = forumDetailResponse != null ? forumDetailResponse.getReplies() : null;
        if (forumDetailResponse == null || ListUtil.isEmpty(replies)) {
            return null;
        }

        for (ForumDetailResponse.Replies r : replies) {
            if (r.getId() == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * 根据回复的Id查找所有回复的评论
     */
    public void getAllCommentsData(int replyId, List<ForumDetailResponse.Replies> lists) {
        // Adds all direct comments before recursing into each one. Example: with 1→[B, D] and
        // B→[C], calling it with id 1 yields [B, D, C]. An id missing from the map adds nothing.
        List<ForumDetailResponse.Replies> comments = commentsMap.get(replyId);
        if (comments != null) {
            lists.addAll(comments);
            for (ForumDetailResponse.Replies r : comments) {
                getAllCommentsData(r.getId(), lists);
            }
        }
    }

}
