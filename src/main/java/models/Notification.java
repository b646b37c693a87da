package models;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A stored notification: _id is the announcement's server id, read is 1 once it was opened.
 */
@Table(name = "Notifications")
public class Notification extends Model {
    @Column(name = "server_id")
    public int _id;
    @Column(name = "name")
    public String name;
    @Column(name = "content")
    public String content;
    @Column(name = "time")
    public String time;
    @Column(name = "read")
    public int read;

    /** Newest first. */
    public static List<Notification> GetAll() {
        return new Select().from(Notification.class).orderBy("time DESC, server_id DESC").execute();
    }

    public static int CheckUnread() {
        return new Select().from(Notification.class).where("read = ?", 0).count();
    }
}
