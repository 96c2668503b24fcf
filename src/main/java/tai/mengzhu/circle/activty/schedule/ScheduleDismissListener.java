/*
 * Dialog action that only closes its dialog; its single INSTANCE is the cancel action of the
 * delete confirmation.
 */
package tai.mengzhu.circle.activty.schedule;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class ScheduleDismissListener implements QMUIDialogAction.ActionListener {
    public static final ScheduleDismissListener INSTANCE = new ScheduleDismissListener();

    @Override
    public final void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
