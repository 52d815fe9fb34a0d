/*
 * Holds a parsed presentation: audio URL, content URL, duration and slide list, plus a lookup from
 * playback time to the slide showing at that time.
 */
package elearning.qsxt.utils.player.component;

public class PresentationInfo
{
    private String audioUrl;
    private int duration;
    private String contentUrl;
    private Slide[] slides;

    public void setSlides(Slide[] slides)
    {
        this.slides = slides;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void setAudioUrl(String audioUrl)
    {
        this.audioUrl = audioUrl;
    }

    public int getDuration()
    {
        return duration;
    }

    public String getAudioUrl()
    {
        return audioUrl;
    }

    public String getContentUrl()
    {
        return contentUrl;
    }

    public Slide[] getSlides()
    {
        return slides;
    }

    public void setType(PresentationType type)
    {

    }

    public void setContentUrl(String contentUrl)
    {
        this.contentUrl = contentUrl;
    }

    public void setHtmlPresentation(boolean htmlPresentation)
    {

    }

    /**
     * Returns the last slide whose timePoint is not after time, which relies on slides being
     * ordered by timePoint. It returns null when there are no slides or when time comes before the
     * first slide. Example: points 0, 30000 and 60000 with time 45000 give the second slide.
     */
    public Slide getSlideAt(int time)
    {
        Slide slide = null;
        Slide currSlide = null;
        if (slides != null && slides.length != 0)
        {
            Slide[] allSlides = slides;
            int count = allSlides.length;
            for (int index = 0; index < count; ++index)
            {
                slide = allSlides[index];
                if (slide.timePoint > time)
                    return currSlide;

                currSlide = slide;
            }
        }

        slide = currSlide;
        return slide;
    }
    public static enum PresentationType
    {
        MP3_HTML,
        VIDEO_MP4,
        VIDEO_ELSE;
    }

}
