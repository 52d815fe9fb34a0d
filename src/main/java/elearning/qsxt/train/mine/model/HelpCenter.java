/*
 * Groups help posts under a titled section of the help center. Both types expose getters only, so
 * their values come from deserialization.
 */
package elearning.qsxt.train.mine.model;

import java.util.List;

/**
 * 帮助中心的一个版块及其帖子（Gson 按字段名填充）
 */
public class HelpCenter {
    private String id;
    private String title;
    private List<HelpPost> postList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<HelpPost> getPostList() {
        return postList;
    }

    /**
     * 帮助帖：标题、内容，置顶的帖子显示在帮助与反馈首页
     */
    public static class HelpPost {
        /**
         * HelpPost is nested as static, so instances can be created without an enclosing
         * HelpCenter, which building list elements during deserialization requires.
         */
        private String postTitle;
        private String postContent;
        private boolean topPost;

        public String getPostTitle() {
            return postTitle;
        }

        public String getPostContent() {
            return postContent;
        }

        public boolean isTopPost() {
            return topPost;
        }
    }
}
