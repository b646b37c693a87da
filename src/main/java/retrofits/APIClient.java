package retrofits;

import android.content.Context;

import com.veltafen.thuocloban.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the app's server, whose address is the server_url setting.
 */
public class APIClient {
    public Retrofit getClient(Context ctx) {
        return new Retrofit.Builder()
                .baseUrl(ctx.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
