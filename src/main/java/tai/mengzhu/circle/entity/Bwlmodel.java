/*
 * Holds one note as a LitePal row. id has no setter because LitePal fills it on save. It is the
 * value AddBwlActivity looks up through its "id" extra.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

/** One note of the notebook. */
public class Bwlmodel extends LitePalSupport {
    private long id;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
