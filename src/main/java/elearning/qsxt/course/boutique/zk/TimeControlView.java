/*
 * A time picker that keeps the hour and minute only as text in two TextViews, stepped up or down
 * by buttons wired in the binding class. Each getter parses the first two characters of its text.
 * The setters' two-digit format is what keeps the getters working.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TimeControlView extends FrameLayout
{
    TextView hourView;
    TextView minuteView;

    public TimeControlView(Context context)
    {
        super(context);
        init();
    }

    public TimeControlView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TimeControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view before
     * binding looks them up.
     */
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(2131493623, this, true);
        ButterKnife.bind(this);
    }

    void decreaseHour()
    {
        int targetHour = getHour();

        if (targetHour == 0)
        {
            targetHour = 23;
        }
        else
        {
            targetHour--;
        }

        setHour(targetHour);
    }

    void decreaseMinute()
    {
        int targetMinute = Integer.parseInt(minuteView.getText().subSequence(0, 2).toString());

        // Borrows from the hour, so 00时00分 steps to 23时59分.
        if (targetMinute == 0)
        {
            targetMinute = 59;
            decreaseHour();
        }
        else
        {
            targetMinute--;
        }

        setMinute(targetMinute);

    }

    public int getHour()
    {
        return Integer.parseInt(hourView.getText().subSequence(0, 2).toString());
    }

    public int getMinute()
    {
        return Integer.parseInt(minuteView.getText().subSequence(0, 2).toString());
    }

    public int getTime()
    {
        // Seconds since midnight: 08时30分 gives 8*3600 + 30*60 = 30600.
        return getHour() * 60 * 60 + getMinute() * 60;
    }

    void increaseHour()
    {
        int targetHour = Integer.parseInt(hourView.getText().subSequence(0, 2).toString());

        if (targetHour == 23)
        {
            targetHour = 0;
        }
        else
        {
            targetHour += 1;
        }

        setHour(targetHour);
    }

    void increaseMinute()
    {
        int targetMinute = getMinute();

        // Carries into the hour, so 09时59分 steps to 10时00分 and 23时59分 wraps to 00时00分.
        if (targetMinute == 59)
        {
            targetMinute = 0;
            increaseHour();
        }
        else
        {
            targetMinute += 1;
        }

        setMinute(targetMinute);
    }

    public void setHour(int hour)
    {
        // Zero-padding gives hours from 0 to 99 two leading digits for getHour. The step methods
        // keep the value between 0 and 23.
        hourView.setText(String.format("%02d时", hour));
    }

    public void setMinute(int minute)
    {
        minuteView.setText(String.format("%02d分", minute));
    }
}
