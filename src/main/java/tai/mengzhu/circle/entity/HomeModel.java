/*
 * LitePal row for one image; AlbumActivity queries it by chridId, highest id first.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

/** One image of an album (chridId = the album's parID). */
public class HomeModel extends LitePalSupport {
    public long id;
    public String img;
    public String title;
    public String chridId;
}
