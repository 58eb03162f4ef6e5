package com.fennovel.education;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.fennovel.education.modules.user.LoginActivity;
import com.welrato.data.UserData;
import com.welrato.server.ChatRelayServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): runs the app as Android would, with the backend and chat
 * stand-ins on loopback, and writes a screenshot of each screen it shows under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	@Test
	public void run() throws Exception {
		ChatRelayServer chat = new ChatRelayServer();
		UserData.setCSAddress("127.0.0.1:" + chat.start(0));
		LoginActivity login = start();
		shot(login, "1-login.png");
		login(login, ONE_CHILD_ACCOUNT, ONE_CHILD_PASSWORD);
		MainActivity main = next(MainActivity.class);
		waitFor(() -> true);
		shot(main, "2-home.png");
		chat.stop();
	}

	static void shot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
