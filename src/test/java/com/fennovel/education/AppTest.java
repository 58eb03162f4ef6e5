package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fennovel.education.common.HttpRequest;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.modules.misc.map.GeoCoderService;
import com.fennovel.education.modules.user.LoginActivity;
import com.fennovel.education.server.BackendServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android would, against the backend stand-in on a free loopback port: each test starts from a new
 * process (the app's statics cleared), services the app starts are created, started activities are launched by next().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String ACCOUNT = "13800138000", PASSWORD = "123456";
	public static final String ONE_CHILD_ACCOUNT = "13900139000", ONE_CHILD_PASSWORD = "654321";
	protected BackendServer server;
	protected Application app;

	@Before
	public void startBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		newProcess();
		server = new BackendServer();
		int port = server.start(0);
		HttpRequest.API_HOST = "http://127.0.0.1:" + port + "/app";
		HttpRequest.API_HOST_LOGIN = "http://127.0.0.1:" + port + "/appcas";
		HttpRequest.SCHEDULE_URL = "http://127.0.0.1:" + port
				+ "/app?ver=1&method=toFindCourseSchedule&userType=parent&studentId=";
		startServices();
	}

	@After
	public void stopBackend() {
		server.stop();
	}

	/** What a new process would have: no user in memory, preferences read anew (saved ones stay). */
	protected void newProcess() throws Exception {
		GlobalData.setUser(null);
		GlobalData.setmRole(null);
		GlobalData.setmStudent(null);
		GlobalData.setToken(null);
		GlobalData.setmDevice(null);
		GlobalData.mEducationBottom = GlobalData.mSafeBottom = GlobalData.mEducationItem = false;
		GlobalData.mAttendanceItem = GlobalData.mWarring = false;
		Field share = SharedPre.class.getDeclaredField("share");
		share.setAccessible(true);
		share.set(null, null);
		Constructor<GeoCoderService> geocoder = GeoCoderService.class.getDeclaredConstructor();
		geocoder.setAccessible(true);
		Field instance = GeoCoderService.class.getDeclaredField("INSTANCE");
		instance.setAccessible(true);
		instance.set(null, geocoder.newInstance());
	}

	/** Creates and starts the services that the app asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected void startServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
	}

	/** Runs the main looper until the condition holds; replies come from other threads. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Launches the activity the app started last, which must be of the given class. */
	protected <T extends Activity> T next(Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The app's start: MainActivity with no saved login opens the login screen. */
	protected LoginActivity start() {
		Robolectric.buildActivity(MainActivity.class).setup();
		return next(LoginActivity.class);
	}

	/** Logs in from the app's start; the screen that follows is left to the caller. */
	protected void login(String account, String password) {
		login(start(), account, password);
	}

	/** Logs in on the given login screen. */
	protected void login(LoginActivity login, String account, String password) {
		type(login, R.id.enter_account, account);
		type(login, R.id.personal_phone, password);
		click(login, R.id.button_login);
		waitFor(login::isFinishing);
	}

	/** Logs in with the one-child account and returns the home screen it opens. */
	protected MainActivity loginOneChild() {
		login(ONE_CHILD_ACCOUNT, ONE_CHILD_PASSWORD);
		return next(MainActivity.class);
	}
}
