package tai.mengzhu.circle.activty.schedule;

import androidx.core.widget.NestedScrollView;

import i.z.c.s;
import i.z.d.j_2;

// Forwards scroll changes to a function taking the view and four positions
public final class NestedScrollListener implements NestedScrollView.OnScrollChangeListener {
   /**
    * Receives the view and the four scroll positions on every scroll change.
    */
   private final s listener;

   public NestedScrollListener(s listener) {
      this.listener = listener;
   }

   @Override
   public final void onScrollChange(final NestedScrollView nestedScrollView, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
      // Arguments keep the order of the scroll callback: x, y, old x, old y.
      j_2.b(this.listener.d(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY), "invoke(...)");
   }
}
