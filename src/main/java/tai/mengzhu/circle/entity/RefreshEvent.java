package tai.mengzhu.circle.entity;

/** Posted on EventBus to make the album list reload. */
public class RefreshEvent {
}
