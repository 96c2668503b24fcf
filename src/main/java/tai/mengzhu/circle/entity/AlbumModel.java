/*
 * LitePal row whose public fields map to columns. It is Serializable so AlbumModel can travel as
 * an intent extra.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/** One album; its images are the HomeModel rows whose chridId equals parID. */
public class AlbumModel extends LitePalSupport implements Serializable {
    public long id;
    public String img;
    public String title;
    public String date;
    public String parID;
}
