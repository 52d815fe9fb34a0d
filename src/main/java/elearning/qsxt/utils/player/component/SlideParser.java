/*
 * Builds slides and a PresentationInfo from a Resource2 tree. parseSlides maps each "Slide" child
 * to a Slide with a title, content, TimePoint and index. parsePresentation requires an audio child
 * and slides whose first content resolves as HTML. It keeps that first content as the content URL
 * and then clears the slide list.
 */
package elearning.qsxt.utils.player.component;

import java.util.ArrayList;
import java.util.List;

import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.misc.FileTypeUtil;

public class SlideParser
{

    public static Slide[] parseSlides(Resource2 rootResource)
    {
        Resource2[] slideResources = rootResource.GetResourcesByType("Slide");
        if (slideResources != null && slideResources.length != 0)
        {
            Slide[] resultArray = new Slide[slideResources.length];
            List slideList = new ArrayList();

            for (int i = 0; i < slideResources.length; ++i)
            {
                Resource2 resource = slideResources[i];
                Slide slide = new Slide();
                // Untitled slides get a numbered default title that counts from 1.
                String title = resource.title == null ? "知识点：" + (i + 1) : resource.title;
                slide.title = title;
                slide.content = resource.content;
                String timePoint = resource.getParam("TimePoint");
                // A missing TimePoint leaves 0, and a non-numeric one makes parseInt throw.
                if (timePoint != null)
                {
                    slide.timePoint = Integer.parseInt(timePoint);
                }

                slide.index = i;
                slideList.add(slide);
            }

            resultArray = (Slide[]) slideList.toArray(resultArray);
            return resultArray;
        }

        // When there are no Slide children, the result is null rather than an empty array.
        return null;
    }

    public static PresentationInfo parsePresentation(Resource2 rootResource) throws Exception
    {
        PresentationInfo info = new PresentationInfo();
        Resource2 audioResource = rootResource.GetResourceByType("Audio");
        if (audioResource != null)
            info.setAudioUrl(audioResource.content);

        info.setSlides(parseSlides(rootResource));
        // Each failed check throws a bare Exception with no message.
        if (info.getAudioUrl() == null || info.getSlides() == null)
            throw new Exception();

        if (FileTypeUtil.resolveFileType(info.getSlides()[0].content) != FileTypeUtil.ContentType.HTML)
            throw new Exception();

        info.setType(PresentationInfo.PresentationType.MP3_HTML);
        info.setContentUrl(info.getSlides()[0].content);
        // The slide list is cleared, so getSlideAt on the returned info yields null.
        info.setSlides((Slide[]) null);
        info.setHtmlPresentation(rootResource.resourceType.equals("HtmlPresentation"));
        return info;
    }
}
