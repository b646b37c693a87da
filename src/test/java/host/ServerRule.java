/*
 * Before each test this JUnit rule writes an empty JSON array to a fresh temporary announcements
 * file and starts AppServer on the port taken from the app's server_url string. Everything the
 * server prints as texted messages is captured in an in-memory buffer, which lastOtp searches.
 * After the test, or earlier through stop, the server is shut down.
 */
package host;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.veltafen.thuocloban.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The server stand-in on the port of the app's server_url setting, for one test. */
public class ServerRule extends ExternalResource {
    public Path announcements;
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    private HttpServer http;

    @Override
    protected void before() throws IOException {
        announcements = Files.createTempFile("announcements", ".json");
        Files.write(announcements, "[]".getBytes(StandardCharsets.UTF_8));
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        // Only the port of the URL is used. The PrintStream flushes on each println, so a message
        // is in sms as soon as it is printed.
        http = new AppServer(announcements, new PrintStream(sms, true, "UTF-8")).start(Uri.parse(url).getPort());
    }

    @Override
    protected void after() {
        stop();
    }

    /**
     * http is cleared after stopping, so when a test has already called stop, after() does
     * nothing; stop(0) does not wait for open exchanges to finish.
     */
    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The last OTP of the kind ("sign-up" or "recovery") that the stand-in texted. */
    public String lastOtp(String kind) {
        Matcher m = Pattern.compile(kind + " OTP (\\d+)").matcher(new String(sms.toByteArray(), StandardCharsets.UTF_8));
        String otp = null;
        // The loop keeps the last match, so after texts "sign-up OTP 1234" and then "sign-up OTP
        // 5678", lastOtp("sign-up") gives "5678"; with no match it gives null.
        while (m.find()) {
            otp = m.group(1);
        }
        return otp;
    }
}
