/*
 * Drives the app's session flows under Robolectric by starting real activities, tapping views by
 * id and then checking toasts, the session held in GlobalData, the checked bottom tab and the
 * visible fragment. Each screen the app opens is taken with next in the order the app opens it, so
 * a test must take them in that order. Several tests call newProcess and then build MainActivity
 * again, so anything restored there comes only from what the earlier run saved. The private
 * helpers at the end read list rows through the adapter, skip header and footer views, and match a
 * row by its joined text.
 */
package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennovel.education.common.HttpRequest;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.entitys.LocationInfo;
import com.fennovel.education.modules.education.EducationHomeFragment;
import com.fennovel.education.modules.education.parents.ParentsHomeWorkListActivity;
import com.fennovel.education.modules.misc.ui.WheelViewActivity;
import com.fennovel.education.modules.safety.FenceListActivity;
import com.fennovel.education.modules.safety.LocateDetailActivity;
import com.fennovel.education.modules.safety.NumberSetActivity;
import com.fennovel.education.modules.safety.SafetyFragment;
import com.fennovel.education.modules.session.ConversationFragment;
import com.fennovel.education.modules.user.LoginActivity;
import com.fennovel.education.modules.user.UserInformationActivity;
import com.fennovel.education.modules.user.UserSelectChildActivity;

import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The session jobs: log in, auto-login, choose and switch child, tabs, log out, exit. */
public class SessionTest extends AppTest {

	@Test
	public void loginChecksFieldsAndPasswordThenOpensHomeOnEducationTab() {
		// Empty fields are checked before any request, the account first, so the first click
		// reports the missing account.
		LoginActivity login = start();
		click(login, R.id.button_login);
		assertEquals("用户名不能为空", toast());
		type(login, R.id.enter_account, ONE_CHILD_ACCOUNT);
		click(login, R.id.button_login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.personal_phone, "000000");
		// Taking the toast count here lets the later check prove that this one wrong-password
		// click showed exactly two toasts.
		int shown = ShadowToast.shownToastCount();
		click(login, R.id.button_login);
		// The reply arrives later, so the test waits for its toast instead of asserting at once.
		waitFor(() -> ShadowToast.showedToast("用户名或密码错误"));
		// the app's own toast for 1002, then the server's msg
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertEquals("用户名或密码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(GlobalData.getUser());
		type(login, R.id.personal_phone, ONE_CHILD_PASSWORD);
		click(login, R.id.button_login);
		// A successful login finishes the login screen, and waiting on that covers the delayed
		// reply.
		waitFor(login::isFinishing);
		MainActivity main = next(MainActivity.class);
		// With a single child the app goes straight to home with that child chosen, and no chooser
		// is shown.
		assertEquals("s1", GlobalData.getmStudent().id);
		assertTab(main, R.id.bottom_item_1, EducationHomeFragment.class);
		assertEquals("李四", text(main.findViewById(R.id.left_nemu_head_name)));
	}

	@Test
	public void severalChildrenAreChosenAndChildWithoutDeviceHasNoSafetyTab() {
		// a parent with no child on record gets an empty choice, and back leads to the login screen
		login("13600136000", "666666");
		// This parent has no children, so the chooser lists no rows.
		UserSelectChildActivity none = next(UserSelectChildActivity.class);
		assertEquals(List.of(), rows(none));
		click(none, R.id.nav_back_btn);
		login(next(LoginActivity.class), ACCOUNT, PASSWORD);
		UserSelectChildActivity choose = next(UserSelectChildActivity.class);
		assertEquals(List.of("张小明", "张小红"), rows(choose));
		pick(choose, "张小红");
		MainActivity main = next(MainActivity.class);
		assertEquals("s2", GlobalData.getmStudent().id);
		assertTab(main, R.id.bottom_item_1, EducationHomeFragment.class);
		// The second child has no device, so the safety tab only shows a toast, and running 100 ms
		// of looper time lets the posted switch back to education happen; SafetyFragment is never
		// added.
		click(main, R.id.bottom_item_2);
		assertEquals("你还没有添加设备", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTab(main, R.id.bottom_item_1, EducationHomeFragment.class);
		assertNull(fragment(main, SafetyFragment.class));
	}

	/** A child not chosen before the app closed is asked for at the next start; turning the screen keeps home. */
	@Test
	public void childNotChosenIsAskedForAtNextStart() throws Exception {
		login(ACCOUNT, PASSWORD);
		// The chooser is left open without a pick, so no child is saved before the new process.
		next(UserSelectChildActivity.class);
		newProcess();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GlobalData.getUser() != null);
		// The chooser is built from the intent that home started, so it gets the same extras the
		// app gave it.
		ActivityController<UserSelectChildActivity> choose = Robolectric
				.buildActivity(UserSelectChildActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertEquals(List.of("张小明", "张小红"), rows(choose.get()));
		// recreate stands for a screen turn, and home must stay open through it.
		choose.recreate();
		assertFalse(main.isFinishing());
		// back closes home too and opens the login screen
		click(choose.get(), R.id.nav_back_btn);
		// Home finishes only once the chooser has been taken through destroy.
		choose.pause().stop().destroy();
		assertTrue(main.isFinishing());
		next(LoginActivity.class);
	}

	@Test
	public void newStartLogsInWithSavedCredentialsOrOpensLoginWhenTheyNoLongerMatch() throws Exception {
		login(ACCOUNT, PASSWORD);
		pick(next(UserSelectChildActivity.class), "张小红");
		next(MainActivity.class);

		newProcess();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> GlobalData.getUser() != null);
		// No screen was started, so the saved login was restored without showing the login screen.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(main.isFinishing());
		assertEquals("PARENT", GlobalData.getmRole().code);
		assertEquals("s2", GlobalData.getmStudent().id);
		assertEquals("张三", text(main.findViewById(R.id.left_nemu_head_name)));
		// the restored login's token reaches later calls: the list shows the child's homework
		assertEquals(List.of("认读拼音", "数一数"), homework(main));
		// a call without token is refused with the server's message
		GlobalData.setToken(null);
		click(main, R.id.item_homework);
		next(ParentsHomeWorkListActivity.class);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));

		// a login reply with another code, here a busy server's, also leads to the login screen
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		busy.createContext("/", ex -> {
			// Every request gets code 1 with a message, whatever its path.
			byte[] body = "{\"code\":1,\"msg\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		busy.start();
		// The login host is a static field shared by all tests, so its value is kept here and put
		// back once the busy server is stopped.
		String loginHost = HttpRequest.API_HOST_LOGIN;
		HttpRequest.API_HOST_LOGIN = "http://127.0.0.1:" + busy.getAddress().getPort() + "/appcas";
		newProcess();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(main::isFinishing);
		next(LoginActivity.class);
		busy.stop(0);
		HttpRequest.API_HOST_LOGIN = loginHost;

		// Overwriting the saved password makes the next automatic login get the wrong-password
		// reply.
		SharedPre.getInstance(app).savePswd("000000");
		newProcess();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(main::isFinishing);
		assertEquals("用户名或密码错误", toast());
		next(LoginActivity.class);
	}

	@Test
	public void switchingChildFromMenuReturnsToEducationWithChildsData() {
		login(ACCOUNT, PASSWORD);
		pick(next(UserSelectChildActivity.class), "张小明");
		MainActivity main = next(MainActivity.class);
		List<String> first = homework(main);
		// The first child has ten homework titles on the first page.
		assertEquals(10, first.size());
		assertTrue(first.contains("乘法表"));
		click(main, R.id.bottom_item_3);
		click(main, R.id.left_menu_item_1);
		// peek leaves the intent in the queue so next can still take it, while the test keeps the
		// request in order to answer it.
		Intent request = shadowOf(app).peekNextStartedActivity();
		UserSelectChildActivity choose = next(UserSelectChildActivity.class);
		pick(choose, "张小红");
		assertTrue(choose.isFinishing());
		assertFalse(main.isFinishing());
		// Home and the chooser are built separately, so the chooser's result code is handed to
		// home by hand, with no data.
		shadowOf(main).receiveResult(request, shadowOf(choose).getResultCode(), null);
		// Idling runs the reload that home starts on the result.
		shadowOf(Looper.getMainLooper()).idle();
		assertTab(main, R.id.bottom_item_1, EducationHomeFragment.class);
		assertEquals(List.of("认读拼音", "数一数"), homework(main));
	}

	@Test
	public void tabsShowEducationSafetyAndChat() {
		MainActivity main = loginOneChild();
		assertTab(main, R.id.bottom_item_1, EducationHomeFragment.class);
		click(main, R.id.bottom_item_2);
		assertTab(main, R.id.bottom_item_2, SafetyFragment.class);
		// Switching tabs hides the other fragment rather than removing it: it is still found by
		// its tag but is not visible.
		assertFalse(fragment(main, EducationHomeFragment.class).isVisible());
		click(main, R.id.bottom_item_3);
		assertTab(main, R.id.bottom_item_3, ConversationFragment.class);
		assertFalse(fragment(main, SafetyFragment.class).isVisible());
		click(main, R.id.bottom_item_1);
		assertTab(main, R.id.bottom_item_1, EducationHomeFragment.class);
	}

	@Test
	public void logoutOpensLoginWithSavedAccountAndNextStartDoesNotLogIn() throws Exception {
		MainActivity main = loginOneChild();
		// a screen closed with back is let go: the list of screens that logout finishes drops it
		WeakReference<UserInformationActivity> closed = closedProfile(main);
		// The collector is asked at most 20 times with 50 ms pauses, about one second, and a
		// cleared reference shows that nothing still holds the destroyed profile screen.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
		click(main, R.id.left_menu_head_icon);
		UserInformationActivity info = next(UserInformationActivity.class);
		// The exit button ends the session, so home and the profile screen both finish.
		click(info, R.id.button_exit);
		assertTrue(main.isFinishing());
		assertTrue(info.isFinishing());
		LoginActivity login = next(LoginActivity.class);
		assertEquals(ONE_CHILD_ACCOUNT, text(login.findViewById(R.id.enter_account)));
		// The account is filled in again but the password field is left empty.
		assertEquals("", text(login.findViewById(R.id.personal_phone)));
		// the launcher starts the app again in the same process
		login.onBackPressed();
		assertTrue(login.isFinishing());
		start();

		newProcess();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// After logout nothing saved allows a login, so a cold start of home finishes at once.
		assertTrue(main.isFinishing());
		// an account without a parent role logs in with its first role
		login(next(LoginActivity.class), "13700137000", "777777");
		next(MainActivity.class);
		assertEquals("TEACHER", GlobalData.getmRole().code);
	}

	@Test
	public void backTwiceWithinASecondExits() {
		MainActivity main = loginOneChild();
		back(main);
		assertEquals(app.getString(R.string.common_tip_exit_app), toast());
		assertFalse(main.isFinishing());
		// No time passes between the two presses, so the second one falls inside the exit window.
		back(main);
		assertTrue(main.isFinishing());
		assertNull(GlobalData.getUser());
	}

	/**
	 * Every activity of the manifest starts once logged in. Those the app opens only with extras get them as the app
	 * gives them; the number screens read the device that NumberSetActivity, their only caller, loads first.
	 */
	@Test
	public void everyDeclaredActivityStartsWhenLoggedIn() throws Exception {
		loginOneChild();
		Robolectric.buildActivity(NumberSetActivity.class).setup();
		// The number screens read the device that NumberSetActivity loads, so the loop waits until
		// it is in GlobalData.
		waitFor(() -> GlobalData.getmDevice() != null);
		ActivityInfo[] activities = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// The lower bound stops an empty or short manifest list from letting the loop pass with
		// nothing checked.
		assertTrue(activities.length > 40);
		for (ActivityInfo info : activities) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			Intent intent = new Intent(app, cls);
			if (cls == WheelViewActivity.class) {
				intent.putExtra("type", "科目").putStringArrayListExtra("selectData", new ArrayList<>(List.of("语文")));
			} else if (cls == FenceListActivity.class) {
				intent.putExtra("devStatus", 1);
			} else if (cls == LocateDetailActivity.class) {
				intent.putExtra("location_info", new LocationInfo());
			}
			try {
				Robolectric.buildActivity(cls, intent).setup();
				// Idling runs posted work, so a failure in it is raised inside this try and
				// carries the activity's name.
				shadowOf(Looper.getMainLooper()).idle();
			} catch (Throwable e) {
				// The activity's name is the message, so a failure shows which screen broke.
				throw new AssertionError(info.name, e);
			}
		}
	}

	/** Opens the profile screen from the menu and closes it with back, as far as destroy. */
	private WeakReference<UserInformationActivity> closedProfile(MainActivity main) {
		click(main, R.id.left_menu_head_icon);
		ActivityController<UserInformationActivity> profile = Robolectric
				.buildActivity(UserInformationActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		click(profile.get(), R.id.nav_back_btn);
		profile.pause().stop().destroy();
		// The controller is local to this method, so once it returns the test holds only this weak
		// reference to the screen.
		return new WeakReference<>(profile.get());
	}

	private void back(MainActivity main) {
		// Calls onKeyDown directly with a single ACTION_DOWN event, as the app's back handling is
		// checked there.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void assertTab(MainActivity main, int tab, Class<? extends Fragment> cls) {
		assertTrue(((RadioButton) main.findViewById(tab)).isChecked());
		// fragment returns null when the fragment was never added, and the test then fails here on
		// that null.
		assertTrue(fragment(main, cls).isVisible());
	}

	private Fragment fragment(MainActivity main, Class<? extends Fragment> cls) {
		// Fragments are looked up by a tag equal to their class's full name.
		return main.getSupportFragmentManager().findFragmentByTag(cls.getName());
	}

	/** Opens the homework list from the education tile and returns the titles of its first page. */
	private List<String> homework(MainActivity main) {
		click(main, R.id.item_homework);
		ParentsHomeWorkListActivity list = next(ParentsHomeWorkListActivity.class);
		// The list loads later, so the test waits until it has at least one data row.
		waitFor(() -> !rows(list).isEmpty());
		List<String> titles = new ArrayList<>();
		for (View row : rowViews(list)) {
			titles.add(text(row.findViewById(R.id.homework_title)));
		}
		return titles;
	}

	private List<View> rowViews(Activity activity) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		List<View> views = new ArrayList<>();
		// The adapter count includes headers and footers: with one header, one footer and a count
		// of 12, i runs from 1 to 10 and gives 10 rows.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row view on each call.
			views.add(adapter.getView(i, null, list));
		}
		return views;
	}

	/** The texts of the list's data rows, each row's texts joined. */
	private List<String> rows(Activity activity) {
		List<String> l = new ArrayList<>();
		for (View row : rowViews(activity)) {
			l.add(text(row));
		}
		return l;
	}

	/** Taps the list row that shows the text. */
	private void pick(Activity activity, String text) {
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// indexOf gives -1 for text that is not shown, so i falls below the header count and the
		// next check fails; with one header the second row gives 1 + 1 = 2.
		int i = rows(activity).indexOf(text) + list.getHeaderViewsCount();
		assertTrue(i >= list.getHeaderViewsCount());
		// The position is passed as the row id as well.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// Idling runs what the tap started, such as a new screen or finishing this one.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		// A group's text is its children's texts joined in order with no separator, found depth
		// first; a view that is neither text nor group gives an empty string.
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
