// Stand-in for the host app's sign-in, which is not rebuilt: signs the demo reader in at the
// shop's (stand-in) API and gives back the shop token for that user.
package signin;

import com.google.gson.JsonParser;
import com.youzan.androidsdk.YouzanToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SignIn {

    public static YouzanToken signIn(String apiServer) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apiServer + "auth/login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("user=reader".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new YouzanToken(JsonParser.parseString(answer).getAsJsonObject().get("access_token").getAsString());
        } finally {
            connection.disconnect();
        }
    }
}
