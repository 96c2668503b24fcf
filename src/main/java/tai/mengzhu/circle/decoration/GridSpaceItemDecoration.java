/*
 * Computes insets from the item's adapter position alone. Its column gives the left and right
 * insets, and its row gives the top one.
 */
package tai.mengzhu.circle.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even gaps in a grid of spanCount columns: rowSpacing between rows, columnSpacing between columns. */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int rowSpacing;
    private final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = rowSpacing;
        this.columnSpacing = columnSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // Each item gives up the same share of the column gaps, so all columns keep one width.
        outRect.left = column * columnSpacing / spanCount;
        // Example with spanCount 3 and columnSpacing 30: columns 0, 1 and 2 get left 0, 10, 20 and
        // right 20, 10, 0. Each item gives up 20 and every gap adds to 30; integer division
        // truncates uneven shares.
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        // Only the first row, positions below spanCount, gets no top gap.
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
