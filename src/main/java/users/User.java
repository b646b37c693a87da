package users;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-up user, kept in private preferences. A null token means not signed up.
 */
public class User {
    public String token;
    public String userID;
    public String tel;
    private final SharedPreferences prefs;

    public User(Context ctx) {
        prefs = ctx.getSharedPreferences("user", Context.MODE_PRIVATE);
        token = prefs.getString("token", null);
        userID = prefs.getString("userID", null);
        tel = prefs.getString("tel", null);
    }

    public void save() {
        prefs.edit().putString("token", token).putString("userID", userID).putString("tel", tel).commit();
    }
}
