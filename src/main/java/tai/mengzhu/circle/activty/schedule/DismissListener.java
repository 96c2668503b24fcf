/*
 * Stateless dialog action that closes whichever dialog it is attached to, so one shared instance
 * can serve as a cancel button.
 */
package tai.mengzhu.circle.activty.schedule;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class DismissListener implements QMUIDialogAction.ActionListener {
   public static final DismissListener INSTANCE = new DismissListener();

   @Override
   public final void onClick(QMUIDialog dialog, int index) {
      dialog.dismiss();
   }
}
