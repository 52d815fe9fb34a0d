/*
 * Holds one help-center section returned by the server: its id, name, description, sort position,
 * owning category and a list of posts, each of which carries its own attachments. The three types
 * nest, so a section owns Post objects and each Post owns Attachments. Boxed Integer and Boolean
 * fields are stored exactly as set. Numeric and flag getters pass them through DomainUtil helpers
 * so callers receive primitives or a fallback rather than the raw boxed value. Strings and lists
 * are returned as stored, so callers must handle null themselves.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class GetHelpFilesResponse {
    /**
     * Boxed so the server may omit it; getCategoryId still hands back a primitive int through
     * DomainUtil.getSafeInteger.
     */
    private Integer categoryId; //(integer): 帮助帖子分类ID,
    /**
     * Returned and replaced by reference with no null check, so a response that never set posts
     * yields null rather than an empty list.
     */
    private List<Post> posts; //(array[ApiPostVO]): 该章节下帖子列表,
    private String sectionDescription; //(string): 章节简介,
    private Integer sectionId; //(integer): 章节ID,
    private String sectionName; //(string): 章节名称,
    /**
     * Position of this section among sections; compare the primitive results of getSort rather
     * than the boxed field.
     */
    private Integer sort; //(integer): 章节排序

    public int getCategoryId() {
        return DomainUtil.getSafeInteger(this.categoryId);
    }

    public List<Post> getPosts() {
        return posts;
    }

    public String getSectionDescription() {
        return sectionDescription;
    }

    public int getSectionId() {
        return DomainUtil.getSafeInteger(this.sectionId);
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSort() {
        return DomainUtil.getSafeInteger(this.sort);
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public void setSectionDescription(String sectionDescription) {
        this.sectionDescription = sectionDescription;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    /**
     * Non-static inner class, so code that constructs one with new needs an enclosing
     * GetHelpFilesResponse instance; it holds one post's text, timestamps, display flags and
     * attachments.
     */
    public class Post {
        private List<Attachments> attachments; //(array[ApiAttachmentVO]): 附件信息,
        private String content; //(string): 内容,
        /**
         * Both timestamps are kept as the strings received; nothing here parses or validates them.
         */
        private String createdAt; //(string): 创建时间,
        private Boolean draft; //(boolean): 草稿状态,
        private Boolean highlight; //(boolean): 加亮状态,
        private Boolean home; //(boolean): 首页展示状态,
        private Integer id; //(integer): ID,
        /**
         * Orders posts within the section, independent of the section's own sort value.
         */
        private Integer sort; //(integer): 帖子排序字段,
        private String title; //(string): 标题,
        private Boolean top; //(boolean): 置顶状态,
        private String updatedAt; //(string): 更新时间
        private String url; //(string): 跳转链接

        public List<Attachments> getAttachments() {
            return attachments;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getId() {
            return DomainUtil.getSafeInteger(this.id);
        }

        public int getSort() {
            return DomainUtil.getSafeInteger(this.sort);
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The four flag getters pass false as the fallback to DomainUtil.getSafeBoolean, yet still
         * return a boxed Boolean rather than a primitive.
         */
        public Boolean isDraft() {
            return DomainUtil.getSafeBoolean(this.draft, false);
        }

        public Boolean isHighlight() {
            return DomainUtil.getSafeBoolean(this.highlight, false);
        }

        public Boolean isHome() {
            return DomainUtil.getSafeBoolean(this.home, false);
        }

        public Boolean isTop() {
            return DomainUtil.getSafeBoolean(this.top, false);
        }

        public void setAttachments(List<Attachments> attachments) {
            this.attachments = attachments;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setDraft(Boolean draft) {
            this.draft = draft;
        }

        public void setHighlight(Boolean highlight) {
            this.highlight = highlight;
        }

        public void setHome(Boolean home) {
            this.home = home;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop(Boolean top) {
            this.top = top;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Package-private and nested in Post; one file attached to a post, with its id, name, size
         * and link.
         */
        class Attachments {
            private Integer id; //(integer): ID,
            private String name; //(string): 文件名称,
            /**
             * Read back as an int through DomainUtil.getSafeInteger; no unit is recorded here.
             */
            private Integer size; //(integer): 文件大小,
            private String url; //(string): 跳转链接

            public int getId() {
                return DomainUtil.getSafeInteger(this.id);
            }

            public String getName() {
                return name;
            }

            public int getSize() {
                return DomainUtil.getSafeInteger(this.size);
            }

            public String getUrl() {
                return url;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setSize(Integer size) {
                this.size = size;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
