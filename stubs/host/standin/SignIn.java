// Stand-in for the app's sign-in (its login screen is not part of this project): stores the server
// stand-in's user as the signed-in user row, through SQLiteHandler.addUser.
package standin;

import android.content.Context;

import com.game.games.controller.SQLiteHandler;

import java.io.IOException;
import java.util.Map;

public class SignIn {
    public static void signIn(Context context) throws IOException {
        Server.start();
        Map<String, String> u = Server.user();
        new SQLiteHandler(context).addUser(u.get("userslug"), u.get("playername"), u.get("phone"), u.get("email"),
                u.get("referralno"));
    }
}
