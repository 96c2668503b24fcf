package tai.mengzhu.circle.activty.schedule;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * A shared, stateless action that only dismisses its dialog. It backs the cancel button of the
 * delete dialog.
 */
final class ScheduleDismissListener implements c.b {
    public static final ScheduleDismissListener INSTANCE = new ScheduleDismissListener();

    @Override
    public final void a(b dialog, int i) {
        dialog.dismiss();
    }
}
