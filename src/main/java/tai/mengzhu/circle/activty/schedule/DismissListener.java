package tai.mengzhu.circle.activty.schedule;

import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * One shared stateless instance. It only closes the dialog and takes no other action.
 */
final class DismissListener implements c.b {
   public static final DismissListener INSTANCE = new DismissListener();

   @Override
   public final void a(b dialog, int index) {
      dialog.dismiss();
   }
}
