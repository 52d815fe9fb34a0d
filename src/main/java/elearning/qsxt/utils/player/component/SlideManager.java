/*
 * Builds a Slide from a course Resource by reading its Video and Audio children and its Slide
 * children. The Slide children become SlideNodes. The type is then chosen: any video gives
 * VIDEO_MP4 or VIDEO_ELSE; otherwise audio whose first node is HTML gives MP3_HTML; everything
 * else throws.
 */
package elearning.qsxt.utils.player.component;

import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.util.ContentTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideManager {

	public Slide init(Resource sourceResource) throws Exception {

		Slide result = new Slide();
		// 设置视频Path
		boolean isMp4 = false;
		Resource vResource = sourceResource.GetResourceByType("Video");
		if (vResource != null) {
			result.setVideoPath(vResource.content);
			// The extension is whatever follows the last dot, compared without case; "lesson.MP4"
			// gives "MP4" and counts as mp4, and a path with no dot is compared whole.
			String videoType = vResource.content.substring(vResource.content.lastIndexOf(".") + 1);
			isMp4 = videoType.equalsIgnoreCase("mp4");
		}
		// 设置音频Path
		Resource aResource = sourceResource.GetResourceByType("Audio");
		if (aResource != null) {
			result.setAudioPath(aResource.content);
		}
		// 设置NodeTree
		result.setSlideNodes(generateSlideNodes(sourceResource));

		// 设置Type
		if (result.getVideoPath() != null) {
			result.setType(isMp4 ? Slide.SlideType.VIDEO_MP4 : Slide.SlideType.VIDEO_ELSE);
		} else if (result.getAudioPath() != null && result.getSlideNodes() != null) {
			ContentTypeUtil.ContentType contentType = ContentTypeUtil.getContentType(result.getSlideNodes()[0].contentPath);
			if (contentType == ContentTypeUtil.ContentType.HTML) {
				result.setType(Slide.SlideType.MP3_HTML);
				// For MP3_HTML the first node's page becomes the HTML path and the nodes are
				// cleared, so the drawer later treats the slide as having none.
				result.setHtmlPath(result.getSlideNodes()[0].contentPath);
				result.setSlideNodes(null);
			} else {
				throw new Exception();
			}
		} else {
			throw new Exception();
		}
        result.setHtmlPresentation(sourceResource.resourceType.equals("HtmlPresentation"));
		return result;
	}

	/**
	 * Returns null when there are no Slide children, otherwise one node per child in resource
	 * order, with index equal to its position.
	 */
	public SlideNode[] generateSlideNodes(Resource sourceResource) throws Exception {
		SlideNode[] result = null;
		Resource[] slides = sourceResource.GetResourcesByType("Slide");
		if (slides != null && slides.length != 0) {
			result = new SlideNode[slides.length];
			List<SlideNode> toSort=new ArrayList<SlideNode>();
			for (int i = 0; i < slides.length; i++) {
				Resource slide = slides[i];
				String t = slide.getParam("TimePoint");
				SlideNode slideNode = new SlideNode();
				// Untitled slides are named by their 1-based position; the third one becomes
				// "知识点：3".
				slideNode.contentTitle = slide.title == null ? "知识点：" + (i + 1) : slide.title;
				slideNode.contentPath = slide.content;
				// Integer.parseInt throws NumberFormatException on a missing or non-numeric
				// TimePoint, which propagates out of init.
				slideNode.videoTimePoint = Integer.parseInt(t);
				slideNode.index = i;
				toSort.add(slideNode);
			}
			
			result=toSort.toArray(result);
		}
		return result;
	}
}
