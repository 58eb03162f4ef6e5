/*
 * Checks how the app reacts to push messages. push builds the broadcast the push SDK would send,
 * carrying a JSON extra whose jPushType field is the only part that changes between tests, and
 * delivers it to this app's package. The tests then assert on the red dots and on the screens
 * started. A received type 1 lights the safety dots, a received type 3 lights the education dots,
 * an opened type 2 leads to the attendance list, and type 9 lights and opens nothing. The last
 * test checks that login sets the alias and tags, and that logout stops push until the next login.
 */
package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.fennovel.education.modules.education.AttendanceRecordsListActivity;
import com.fennovel.education.modules.safety.WarningActivity;
import com.fennovel.education.modules.user.LoginActivity;
import com.fennovel.education.modules.user.UserInformationActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Pushes arrive as the broadcasts the push SDK sends to the app's manifest receiver. */
public class PushTest extends AppTest {

	/** Sends a push of the given type as the SDK's broadcast for the given action. */
	private void push(String action, String type) {
		// setPackage limits the broadcast to this app's receivers. Title, content and publisher
		// stay fixed; only the type is filled in.
		Intent intent = new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA,
				"{\"jPushType\":\"" + type + "\",\"title\":\"标题\",\"content\":\"内容\",\"publisherName\":\"王老师\"}");
		app.sendBroadcast(intent);
		// Idling the main looper runs the receiver and anything it posts, so callers can assert as
		// soon as push returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** loginOneChild, keeping the home screen's controller to take it through pause and resume. */
	private ActivityController<MainActivity> home() {
		login(ONE_CHILD_ACCOUNT, ONE_CHILD_PASSWORD);
		shadowOf(Looper.getMainLooper()).idle();
		// Building the home screen from the intent that login started keeps a controller, so tests
		// can pause and resume it; setup runs it through to resumed.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
	}

	/**
	 * Reads the visibility of the red dot inside a tile. The tests expect GONE on a tile without
	 * news, while the tab dots use INVISIBLE.
	 */
	private static int dot(Activity activity, int tile) {
		return activity.findViewById(tile).findViewById(R.id.item_red_dot).getVisibility();
	}

	@Test
	public void alarmPushShowsSafetyDotsUntilWarningsOpened() {
		ActivityController<MainActivity> home = home();
		MainActivity main = home.get();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "1");
		assertEquals(View.VISIBLE, main.findViewById(R.id.item_safety_red_dot).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.item_education_red_dot).getVisibility());
		click(main, R.id.bottom_item_2);
		assertEquals(View.VISIBLE, dot(main, R.id.item_warning));
		// The tile dot must survive a pause and resume, because only opening the warnings screen
		// clears it.
		home.pause().resume();
		assertEquals(View.VISIBLE, dot(main, R.id.item_warning));

		click(main, R.id.item_warning);
		next(WarningActivity.class);
		// Once the warnings screen has been opened, a resume clears both the tab dot and the tile
		// dot.
		home.pause().resume();
		assertEquals(View.INVISIBLE, main.findViewById(R.id.item_safety_red_dot).getVisibility());
		assertEquals(View.GONE, dot(main, R.id.item_warning));
	}

	@Test
	public void noticePushShowsEducationDots() {
		ActivityController<MainActivity> home = home();
		MainActivity main = home.get();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "3");
		// A notice push is checked after a resume: the education tab and announcement tile show
		// dots, while attendance and safety stay unmarked.
		home.pause().resume();
		assertEquals(View.VISIBLE, main.findViewById(R.id.item_education_red_dot).getVisibility());
		assertEquals(View.VISIBLE, dot(main, R.id.item_announcement));
		assertEquals(View.GONE, dot(main, R.id.item_attendance_records));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.item_safety_red_dot).getVisibility());
	}

	@Test
	public void openedAttendancePushOpensAttendanceList() {
		loginOneChild();
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2");
		// An opened push first starts the home screen, and then the attendance list on top of it.
		next(MainActivity.class);
		next(AttendanceRecordsListActivity.class);
	}

	@Test
	public void unknownPushShowsAndOpensNothing() {
		MainActivity main = loginOneChild();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "9");
		assertEquals(View.INVISIBLE, main.findViewById(R.id.item_safety_red_dot).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.item_education_red_dot).getVisibility());
		assertEquals(View.GONE, dot(main, R.id.item_announcement));
		// An opened push of an unknown type still starts the home screen.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "9");
		next(MainActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, no further screen has been started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginSetsAliasAndTagsAndLogoutStopsPush() {
		MainActivity main = loginOneChild();
		assertEquals("u2", JPushInterface.getAlias());
		assertEquals(new HashSet<>(Arrays.asList("g3", "c1")), JPushInterface.getTags());
		assertFalse(JPushInterface.isPushStopped(app));

		click(main, R.id.left_menu_head_icon);
		click(next(UserInformationActivity.class), R.id.button_exit);
		assertTrue(JPushInterface.isPushStopped(app));
		// Logout leaves the alias as an empty string and the tags as null, not merely stopping
		// delivery.
		assertEquals("", JPushInterface.getAlias());
		assertNull(JPushInterface.getTags());

		// Logging in again from the login screen resumes push and restores the same alias.
		login(next(LoginActivity.class), ONE_CHILD_ACCOUNT, ONE_CHILD_PASSWORD);
		next(MainActivity.class);
		assertFalse(JPushInterface.isPushStopped(app));
		assertEquals("u2", JPushInterface.getAlias());
	}
}
