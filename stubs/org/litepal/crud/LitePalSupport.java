/*
 * Stands in for LitePal's LitePalSupport (org.litepal.crud), the base of every stored class; see
 * org.litepal.LitePal for how fields become columns.
 */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Inserts the object (setting its id field) or, once it has an id, updates its row. */
    public boolean save() {
        // Always true here; LitePal's save returns false when saving fails.
        LitePal.save(this);
        return true;
    }
}
