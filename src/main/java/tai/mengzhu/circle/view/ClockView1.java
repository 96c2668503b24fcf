/*
 * Shows an analog clock made of stacked image layers, with drawables taken from XML attributes or
 * built-in defaults. The constructor inflates the layout, applies the drawables and hides the
 * second hand when asked. It then calls updateHands, which rotates the three hands to the current
 * time. updateHands reposts itself every second only while the second hand is shown; with it
 * hidden, the hands are set once at construction.
 */
package tai.mengzhu.circle.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.Calendar;

import tai.mengzhu.circle.Styleable;

public class ClockView1 extends FrameLayout {
    private final ImageView hourHand;
    private final ImageView minuteHand;
    private final ImageView secondHand;

    private boolean showSecondHand = true;

    public ClockView1(Context activity) {
        this(activity, null);
    }

    public ClockView1(Context activity, AttributeSet attributeSet) {
        this(activity, attributeSet, 0);
    }

    public ClockView1(Context activity, AttributeSet attributeSet, int defStyleAttr) {
        super(activity, attributeSet, defStyleAttr);
        int bg = R.mipmap.ic_clock1_bg;
        int hour = R.mipmap.ic_clock1_hour;
        int minute = R.mipmap.ic_clock1_minute;
        int second = R.mipmap.ic_clock1_second;
        int center = R.mipmap.ic_clock1_center;
        // The indexes 0 to 5 passed to getResourceId and getBoolean are positions in
        // Styleable.ClockView, so reordering that array changes which attribute sets which layer.
        // recycle is called after the last read.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = activity.obtainStyledAttributes(attributeSet, Styleable.ClockView);
            bg = obtainStyledAttributes.getResourceId(0, R.mipmap.ic_clock1_bg);
            hour = obtainStyledAttributes.getResourceId(2, R.mipmap.ic_clock1_hour);
            minute = obtainStyledAttributes.getResourceId(3, R.mipmap.ic_clock1_minute);
            second = obtainStyledAttributes.getResourceId(4, R.mipmap.ic_clock1_second);
            center = obtainStyledAttributes.getResourceId(1, R.mipmap.ic_clock1_center);
            this.showSecondHand = obtainStyledAttributes.getBoolean(5, this.showSecondHand);
            obtainStyledAttributes.recycle();
        }
        LayoutInflater.from(activity).inflate(R.layout.view_clock1, this);
        ImageView clockBg = (ImageView) findViewById(R.id.iv_view_bg);
        this.hourHand = (ImageView) findViewById(R.id.iv_view_hour);
        this.minuteHand = (ImageView) findViewById(R.id.iv_view_minute);
        this.secondHand = (ImageView) findViewById(R.id.iv_view_second);
        ImageView clockCenter = (ImageView) findViewById(R.id.iv_view_center);
        clockBg.setImageResource(bg);
        this.hourHand.setImageResource(hour);
        this.minuteHand.setImageResource(minute);
        this.secondHand.setImageResource(second);
        clockCenter.setImageResource(center);
        this.secondHand.setVisibility(this.showSecondHand ? View.VISIBLE : View.GONE);
        updateHands();
    }

    private void updateHands() {
        Calendar calendar = Calendar.getInstance();
        // Fields 10, 12 and 13 are Calendar.HOUR (0 to 11), MINUTE and SECOND. At 3:30:15 the hour
        // base is 90 degrees and the minute hand is at 180. The hour hand gains 180 / 360 * 30 =
        // 15 degrees, for 105 in total, and the second hand is at 90. Each step truncates to whole
        // degrees.
        int hourInt = calendar.get(10);
        int minuteInt = calendar.get(12);
        int secondInt = calendar.get(13);
        int tempHourDegree = Float.valueOf((hourInt / 12.0f) * 360.0f).intValue();
        float minuteFloat = Float.valueOf((minuteInt / 60.0f) * 360.0f).intValue();
        int newHourDegree = tempHourDegree + Float.valueOf((minuteFloat / 360.0f) * 30.0f).intValue();
        int secondFloat = Float.valueOf((secondInt / 60.0f) * 360.0f).intValue();
        this.hourHand.setRotation(newHourDegree);
        this.minuteHand.setRotation(minuteFloat);
        this.secondHand.setRotation(secondFloat);
        // Each run posts one next run, which keeps the refresh at one per second.
        if (this.showSecondHand) {
            postDelayed(this::updateHands, 1000);
        }
    }
}
