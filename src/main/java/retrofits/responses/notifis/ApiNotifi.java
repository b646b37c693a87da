package retrofits.responses.notifis;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one announcement. The created_at key maps onto createdAt through its annotation,
 * the other fields bind by their own names, and a missing id stays 0.
 */
public class ApiNotifi {
    private int id;
    private String title;
    private String content;
    @SerializedName("created_at")
    private String createdAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
