/*
 * Exposes the ClockView attribute array from the generated R class.
 */
package tai.mengzhu.circle;

import com.sunoecm.hazhinrz.uoehisu.R;

/** The attribute sets the custom views read. */
public final class Styleable {
    public static final int[] ClockView = R.styleable.ClockView;
}
