/*
 * Builds forum reply and post request objects, appending each image URL to the text content as an
 * HTML img tag.
 */
package elearning.qsxt.course.degree.model;

import elearning.bean.request.ForumPostRequest;
import elearning.bean.request.ForumReplyRequest;
import elearning.common.utils.util.ListUtil;

import java.util.List;

public class ForumRequestBuilder {

    /**
     * parentId, parentType and replyType are boxed and passed through unchanged, so null values
     * reach the request as null.
     */
    public static ForumReplyRequest buildForumReplyRequest(int schoolId, Integer parentId, Integer parentType, Integer replyType, String content, List<String> images) {
        ForumReplyRequest forumReplyRequest = new ForumReplyRequest();
        forumReplyRequest.setSchoolId(schoolId);
        forumReplyRequest.setParentId(parentId);
        forumReplyRequest.setParentType(parentType);
        forumReplyRequest.setReplyType(replyType);

        // Example: content "hi" with images [u1, u2] becomes hi<img src="u1" /><img src="u2" />.
        // URLs are inserted as given, and a null content becomes the text "null" through string
        // concatenation.
        StringBuilder imagesHtml = new StringBuilder();
        if (!ListUtil.isEmpty(images)) {
            for (String url : images) {
                imagesHtml.append(String.format("<img src=\"%s\" />", url));
            }
        }
        forumReplyRequest.setContent(content + imagesHtml.toString());
        return forumReplyRequest;
    }

    /**
     * Only the title and content are set; the image markup is built the same way as for replies.
     */
    public static ForumPostRequest buildForumPostRequest(String subject, String content, List<String> images) {
        ForumPostRequest forumPostRequest = new ForumPostRequest();
        forumPostRequest.setTitle(subject);
        StringBuilder imagesHtml = new StringBuilder();
        if (!ListUtil.isEmpty(images)) {
            for (String url : images) {
                imagesHtml.append(String.format("<img src=\"%s\" />", url));
            }
        }
        forumPostRequest.setContent(content + imagesHtml.toString());

        return forumPostRequest;
    }
}
