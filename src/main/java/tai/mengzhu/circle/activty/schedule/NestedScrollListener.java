/*
 * Adapts a NestedScrollView scroll callback into a call on a stored five-argument function, so
 * scroll handling can be supplied as a function value.
 */
package tai.mengzhu.circle.activty.schedule;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Intrinsics;

// Forwards scroll changes to a function taking the view and four positions
public final class NestedScrollListener implements NestedScrollView.OnScrollChangeListener {
   private final Function5 listener;

   public NestedScrollListener(Function5 listener) {
      this.listener = listener;
   }

   @Override
   public final void onScrollChange(final NestedScrollView nestedScrollView, final int scrollX, final int scrollY, final int oldScrollX, final int oldScrollY) {
      // The four positions are boxed to Integer, and the check makes the callback fail if the
      // function returns null.
      Intrinsics.checkNotNullExpressionValue(this.listener.invoke(nestedScrollView, scrollX, scrollY, oldScrollX, oldScrollY), "invoke(...)");
   }
}
