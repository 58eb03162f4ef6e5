/*
 * Robolectric tests for the education screens reached from the home screen's tiles, and for the
 * teacher forms and their pickers. They log in through the shared base class, open a screen and
 * wait for its list to fill. They then check row texts, scroll and pull the list with real touch
 * events, and tap rows to open details. The list helpers assume the pull-to-refresh list's adapter
 * holds a header row at position 0 and a footer row at the end, so data item i sits at adapter
 * position i + 1. Some tests swap the static API host to a closed port to make calls fail, then
 * put it back before retrying.
 */
package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovel.education.common.HttpRequest;
import com.fennovel.education.modules.education.AttendanceRecordsListActivity;
import com.fennovel.education.modules.education.CommentsListActivity;
import com.fennovel.education.modules.education.RewardActivity;
import com.fennovel.education.modules.education.ScheduleActivity;
import com.fennovel.education.modules.education.ScoreListActivity;
import com.fennovel.education.modules.education.parents.ParentsHomeWorkDetail;
import com.fennovel.education.modules.education.parents.ParentsHomeWorkListActivity;
import com.fennovel.education.modules.education.parents.ParentsNotificationDetail;
import com.fennovel.education.modules.education.parents.ParentsNotificationListActivity;
import com.fennovel.education.modules.education.teacher.HomeWorkActivity;
import com.fennovel.education.modules.education.teacher.HomeWorkListActivity;
import com.fennovel.education.modules.education.teacher.NotificationListActivity;
import com.fennovel.education.modules.education.teacher.SendNotificationActivity;
import com.fennovel.education.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.education.modules.misc.ui.SelectListActivity;
import com.fennovel.education.modules.misc.ui.WheelDateActivity;
import com.fennovel.education.modules.user.UserInformationActivity;
import com.fennovel.education.modules.user.UserSelectChildActivity;
import com.fennovel.education.views.WheelView;
import com.fennovel.education.views.pulltorefresh.PullToRefreshListView;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class EducationTest extends AppTest {

	/** Opens an education tile of the home screen and returns the screen it starts. */
	private <T extends Activity> T tile(int id, Class<T> cls) {
		// The login helper's returned home screen is clicked directly, so each test that uses this
		// starts from a fresh one-child login.
		click(loginOneChild(), id);
		return next(cls);
	}

	private static PullToRefreshListView list(Activity a) {
		return (PullToRefreshListView) a.findViewById(R.id.pet_listview);
	}

	private static ListView rows(Activity a) {
		return list(a).getRefreshableView();
	}

	/** The shown row of data item i (the list's header row comes first). */
	private static View row(Activity a, int i) {
		ListView lv = rows(a);
		// Child views are indexed from the first visible position, and the header takes one slot:
		// item 0 with nothing scrolled is child 1, while item 3 with first visible position 2 is
		// child 2.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private void waitRows(Activity a, int n) {
		// The adapter count includes the header and the footer, so 10 data items means a count of
		// 12; the extra idle lets rows lay out after the data arrives.
		waitFor(() -> rows(a).getAdapter().getCount() - 2 == n);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v.isShown();
	}

	/** A finger drag over the list: down at one end, moves, up at the other. */
	private void pull(Activity a, boolean down) {
		PullToRefreshListView v = list(a);
		// down drags from 5 px below the top to 5 px above the bottom, which pulls down to reload;
		// up drags the other way to load the next page. With a height of 500, from is 5 and to is
		// 495.
		float from = down ? 5 : v.getHeight() - 5, to = down ? v.getHeight() - 5 : 5;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart go evenly from one end to the other, so step 5 of a downward
			// drag on a 500 px list is at y = 250; a single jump could be too coarse for the
			// list's drag detection.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + (to - from) * i / 10, 0));
		}
		// The up event comes 120 ms after the down, just past the last move at 100 ms.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, to, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger tap at the centre of data item i's row, through the list's own touch handling. */
	private void tap(Activity a, int i) {
		View r = row(a, i);
		// Coordinates are in the list's own space, since the events go to the refreshable list
		// view, not to the wrapper.
		float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		rows(a).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rows(a).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The half-second idle lets the list's posted click handling run, so the next screen has
		// been started when this returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Scrolls the list to its top or end, as a user would before a pull. */
	private void scroll(Activity a, boolean top) {
		for (int i = 0; i < 20; i++) {
			// Twenty steps of 300 px move 6000 px in all, the same way each time.
			rows(a).scrollListBy(top ? -300 : 300);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The data items whose shown row shows its signature. */
	private static List<Integer> signed(Activity a) {
		List<Integer> out = new ArrayList<>();
		ListView lv = rows(a);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View s = lv.getChildAt(i).findViewById(R.id.tv_signature);
			if (s != null && s.isShown()) {
				// Converting back from child index to data item drops the header: child 1 with
				// first visible position 0 is item 0.
				out.add(lv.getFirstVisiblePosition() + i - 1);
			}
		}
		return out;
	}

	/** Scrolls the list from its top to its end a little at a time; returns the data items seen signed on the way. */
	private static Set<Integer> signedOnTheWay(Activity a) {
		Set<Integer> seen = new TreeSet<>();
		// Forty steps of 100 px (4000 px) pass every row through the screen, so recycled row views
		// are checked too; the TreeSet removes duplicates and sorts the items seen.
		for (int i = 0; i < 40; i++) {
			seen.addAll(signed(a));
			rows(a).scrollListBy(100);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		seen.addAll(signed(a));
		return seen;
	}

	/** Whether the list's footer still shows the loading text of a pull up. */
	private static boolean refreshing(Activity a) {
		ListAdapter adapter = rows(a).getAdapter();
		ArrayList<View> found = new ArrayList<>();
		// The last adapter position is the footer; a fresh view of it is built and searched for
		// the footer's loading text.
		adapter.getView(adapter.getCount() - 1, null, rows(a)).findViewsWithText(found, "正在加载...", View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	/** Points the app at a closed port, so its calls fail. */
	private static void offline() throws Exception {
		// Port 0 asks the system for a free port; the socket closes when the try block ends, so
		// nothing listens there once the app calls it.
		try (ServerSocket s = new ServerSocket(0)) {
			// API_HOST is static, so this affects every later call until a caller restores it.
			HttpRequest.API_HOST = "http://127.0.0.1:" + s.getLocalPort() + "/app";
		}
	}

	/** Opens the first row's detail with the backend unreachable, checks its error view and message, then retries. */
	private <T extends Activity> T failedDetailRetried(Activity list, Class<T> cls) throws Exception {
		// The host is saved first so it can be restored before the retry; without that, the retry
		// would fail too.
		String host = HttpRequest.API_HOST;
		offline();
		tap(list, 0);
		T d = next(cls);
		waitFor(() -> shown(d, R.id.loading_network_error));
		assertEquals("请求失败", toast());
		HttpRequest.API_HOST = host;
		click(d, R.id.loading_retry);
		// Waiting for the loading frame pet_fl to hide is how the test knows the detail has
		// loaded.
		waitFor(() -> !shown(d, R.id.pet_fl));
		return d;
	}

	private static String day(int days, int h, int m, String pattern) {
		// Builds the expected date text relative to today, so checks keep passing on any run date:
		// day(-1, 16, 32, "yyyy-MM-dd HH:mm:ss") is yesterday at 16:32:00.
		return LocalDate.now().plusDays(days).atTime(h, m).format(DateTimeFormatter.ofPattern(pattern));
	}

	@Test
	public void homeworkPagesReloadsAndOpensDetail() {
		ParentsHomeWorkListActivity a = tile(R.id.item_homework, ParentsHomeWorkListActivity.class);
		waitRows(a, 10);
		View r = row(a, 0);
		assertEquals("语文", text(r, R.id.item_subject));
		assertEquals(day(0, 16, 0, "yyyy-MM-dd HH:mm:ss"), text(r, R.id.item_date));
		assertEquals("背诵古诗《静夜思》", text(r, R.id.homework_title));
		assertEquals("王老师", text(r, R.id.teacher_name));
		assertEquals("熟读并背诵《静夜思》，明天课上抽查。", text(r, R.id.tv_content));
		// the first homework is signed: its row alone shows the signature, also once its row view is reused
		r.findViewById(R.id.parent_signature).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singleton(0), signedOnTheWay(a));
		// pull up: page 2 (3 of the child's 13) is added; once more: nothing left
		scroll(a, false);
		pull(a, false);
		waitRows(a, 13);
		scroll(a, false);
		pull(a, false);
		// The second pull up gets no new rows, only this toast.
		assertEquals("没有更多数据了", toast());
		// pull down: page 1 again
		scroll(a, true);
		// After scrolling back to the top, item 0's row view has been rebuilt and must still show
		// the signature.
		assertEquals(Arrays.asList(0), signed(a));
		pull(a, true);
		// Pulling down reloads only the first page, so the count drops from 13 back to 10.
		waitRows(a, 10);

		tap(a, 1);
		ParentsHomeWorkDetail d = next(ParentsHomeWorkDetail.class);
		// Tapping item 1 passes that item's id in the "workid" extra.
		assertEquals("h2", d.getIntent().getStringExtra("workid"));
		waitFor(() -> !shown(d, R.id.pet_fl));
		assertEquals("口算练习第5页", ((TextView) d.findViewById(R.id.homework_detail_name_title)).getText().toString());
		assertEquals("数学", ((TextView) d.findViewById(R.id.item_subject)).getText().toString());
		assertEquals(day(0, 15, 30, "yyyy-MM-dd HH:mm"), ((TextView) d.findViewById(R.id.item_date)).getText().toString());
	}

	@Test
	public void homeworkFailedCallShowsErrorAndRetryReloads() throws Exception {
		MainActivity main = loginOneChild();
		String host = HttpRequest.API_HOST;
		offline();
		click(main, R.id.item_homework);
		ParentsHomeWorkListActivity a = next(ParentsHomeWorkListActivity.class);
		// With the host offline, the list's first load fails and shows the network error view
		// instead of rows.
		waitFor(() -> shown(a, R.id.loading_network_error));
		HttpRequest.API_HOST = host;
		click(a, R.id.loading_retry);
		waitRows(a, 10);
		// After a successful retry, the loading view must be gone, not left above the rows.
		assertFalse(shown(a, R.id.pet_loadingview));

		// the detail's call fails too: its error view and message; its retry loads it
		ParentsHomeWorkDetail d = failedDetailRetried(a, ParentsHomeWorkDetail.class);
		assertEquals("背诵古诗《静夜思》", ((TextView) d.findViewById(R.id.homework_detail_name_title)).getText().toString());
	}

	@Test
	public void noticesListAndDetail() throws Exception {
		ParentsNotificationListActivity a = tile(R.id.item_announcement, ParentsNotificationListActivity.class);
		waitRows(a, 3);
		View r = row(a, 0);
		assertEquals("紧急", text(r, R.id.notification_types));
		assertEquals("台风停课通知", text(r, R.id.notification_titles_name));
		assertEquals(day(0, 10, 0, "yyyy-MM-dd HH:mm"), text(r, R.id.item_date));
		assertEquals("三年级1班", text(r, R.id.item_class));
		assertEquals("王老师", text(r, R.id.notification_sender));
		// trim() drops whitespace around the content, so only the text itself is compared.
		assertEquals("受台风影响，明天全校停课一天，请家长做好安排。", text(r, R.id.tv_content).trim());
		assertEquals("普通", text(row(a, 1), R.id.notification_types));

		tap(a, 1);
		ParentsNotificationDetail d = next(ParentsNotificationDetail.class);
		// The notice detail gets its id in the "notifiid" extra, not in "workid" as homework does.
		assertEquals("n2", d.getIntent().getStringExtra("notifiid"));
		waitFor(() -> !shown(d, R.id.pet_fl));
		assertEquals("家长会通知", ((TextView) d.findViewById(R.id.notification_titles_name)).getText().toString());
		assertEquals("教务处", ((TextView) d.findViewById(R.id.notification_sender)).getText().toString());
		assertEquals("本周五下午三点在各班教室召开家长会。", ((TextView) d.findViewById(R.id.tv_content)).getText().toString().trim());

		// a failed call shows the error view and message; the retry loads the notice
		ParentsNotificationDetail f = failedDetailRetried(a, ParentsNotificationDetail.class);
		assertEquals("台风停课通知", ((TextView) f.findViewById(R.id.notification_titles_name)).getText().toString());
	}

	@Test
	public void confirmedNoticeKeepsItsRow() {
		// the two children's classes have four notices, more than the screen shows
		login(ACCOUNT, PASSWORD);
		UserSelectChildActivity choose = next(UserSelectChildActivity.class);
		// Picks the child at list position 1 of the chooser's list, so the notice list covers both
		// children's classes.
		shadowOf(list(choose).getRefreshableView()).performItemClick(1);
		click(next(MainActivity.class), R.id.item_announcement);
		ParentsNotificationListActivity a = next(ParentsNotificationListActivity.class);
		waitRows(a, 4);
		// Confirming item 0's notice must mark that row alone, including after its row view is
		// reused by a row further down.
		row(a, 0).findViewById(R.id.text_signature_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0), signed(a));
		assertEquals(Collections.singleton(0), signedOnTheWay(a));
		scroll(a, true);
		assertEquals(Arrays.asList(0), signed(a));
	}

	@Test
	public void bottomMenuClosesOnATapAboveIt() {
		click(loginOneChild(), R.id.left_menu_head_icon);
		click(next(UserInformationActivity.class), R.id.tv_sex);
		ActivityDialogInBottom menu = next(ActivityDialogInBottom.class);
		View list = menu.findViewById(R.id.lv_dialogbotoom_menu);
		int[] at = new int[2];
		list.getLocationInWindow(at);
		// The menu list's top is lower than its own height, so y = 10 is surely above it.
		assertTrue(at[1] > list.getHeight());
		long t = SystemClock.uptimeMillis();
		// A single down event above the menu is enough to finish the menu screen.
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void examScores() {
		ScoreListActivity a = tile(R.id.item_results, ScoreListActivity.class);
		waitRows(a, 3);
		// newest first: the coming final (form 0) shows date and time and no scores
		View r = row(a, 0);
		assertEquals("期末考试", text(r, R.id.score_description));
		assertEquals("期末考试", text(r, R.id.score_type));
		assertEquals(day(20, 8, 30, "yyyy-MM-dd HH:mm"), text(r, R.id.score_date));
		// A test with no scores yet hides the whole score block.
		assertEquals(View.GONE, r.findViewById(R.id.rl_score_list).getVisibility());
		r = row(a, 1);
		assertEquals("期中考试", text(r, R.id.score_description));
		assertEquals(day(-10, 8, 30, "yyyy-MM-dd"), text(r, R.id.score_date));
		assertEquals("总分 281", text(r, R.id.total_score));
		// The ranking text has two spaces after its label, and the assertion keeps them.
		assertEquals("排名  3", text(r, R.id.score_ranking));
		GridLayout g = (GridLayout) r.findViewById(R.id.gl_worklistitem);
		// One grid cell per subject; cell 1 holds the maths score.
		assertEquals(3, g.getChildCount());
		assertEquals("数学 ：98", ((TextView) g.getChildAt(1)).getText().toString());
	}

	@Test
	public void comments() {
		CommentsListActivity a = tile(R.id.item_comments, CommentsListActivity.class);
		waitRows(a, 3);
		// Item 1 is checked, so the row helper's header offset is exercised past the first row.
		View r = row(a, 1);
		assertEquals("每周评语", text(r, R.id.comment_event));
		assertEquals(day(-2, 17, 0, "yyyy-MM-dd"), text(r, R.id.score_date));
		assertEquals("本周作业完成认真，字迹工整。", text(r, R.id.tv_content));
		assertEquals("刘老师", text(r, R.id.score_ranking));
	}

	@Test
	public void rewards() {
		RewardActivity a = tile(R.id.item_reward, RewardActivity.class);
		waitRows(a, 2);
		View r = row(a, 1);
		assertEquals("市级奖励", text(r, R.id.reward_name));
		assertEquals(day(-40, 10, 0, "yyyy-MM-dd"), text(r, R.id.reward_date));
		assertEquals("市小学生数学竞赛三等奖", text(r, R.id.tv_content));
		assertEquals("刘老师", text(r, R.id.reward_publisher));
	}

	/**
	 * Picks year, month and day (none: the picker untouched) in the picker that the attendance screen opened, hands
	 * the result back and returns it.
	 */
	private String pickDate(AttendanceRecordsListActivity a, int... ymd) {
		click(a, R.id.aar_select);
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// Request code 4 is how the attendance screen tells the date result apart; the result is
		// handed back with the same intent.
		assertEquals(4, started.requestCode);
		assertEquals(WheelDateActivity.class.getName(), started.intent.getComponent().getClassName());
		WheelDateActivity w = Robolectric.buildActivity(WheelDateActivity.class, started.intent).setup().get();
		if (ymd.length > 0) {
			int[] ids = {R.id.wv_wheeldate_year, R.id.wv_wheeldate_month, R.id.wv_wheeldate_day};
			// Wheel indexes start at year 2001, month 1 and day 1, so 2016-2-31 becomes indexes
			// {15, 1, 30}.
			int[] idx = {ymd[0] - 2001, ymd[1] - 1, ymd[2] - 1};
			for (int i = 0; i < 3; i++) {
				WheelView wheel = (WheelView) w.findViewById(ids[i]);
				// Each wheel shows three items, so one item is a third of its height: index 15 on
				// a 150 px wheel scrolls to y = 750.
				wheel.scrollTo(0, idx[i] * wheel.getHeight() / 3);
			}
			// The wheels settle on the nearest item only after the idle lets their scroll handling
			// run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		click(w, R.id.tv_wheel_yes);
		assertTrue(w.isFinishing());
		// The result has to be fed back by hand, since the picker was built apart from the
		// attendance screen.
		shadowOf(a).receiveResult(started.intent, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
		return shadowOf(w).getResultIntent().getStringExtra("wheelDateResult");
	}

	@Test
	public void attendanceAllThenPickedDay() {
		AttendanceRecordsListActivity a = tile(R.id.item_attendance_records, AttendanceRecordsListActivity.class);
		// The date picker button is shown from the start, before any date is picked.
		assertTrue(shown(a, R.id.aar_select));
		waitRows(a, 5);
		View r = row(a, 0);
		assertEquals("张小明", text(r, R.id.student_name));
		assertEquals(day(0, 7, 48, "yyyy-MM-dd HH:mm:ss"), text(r, R.id.atterndance_date));
		assertEquals("学校正门", text(r, R.id.address));
		ImageView in = (ImageView) r.findViewById(R.id.atterndance_types);
		// Arrival and leaving records are told apart only by the icon's drawable resource, checked
		// through the shadow.
		assertEquals(R.drawable.atterndance_recoed_come, shadowOf(in.getDrawable()).getCreatedFromResId());
		ImageView out = (ImageView) row(a, 1).findViewById(R.id.atterndance_types);
		assertEquals(R.drawable.atterndance_recoed_out, shadowOf(out.getDrawable()).getCreatedFromResId());

		// yesterday: its two records only
		LocalDate y = LocalDate.now().minusDays(1);
		pickDate(a, y.getYear(), y.getMonthValue(), y.getDayOfMonth());
		// Picking a day reloads the list with only that day's records: 2 here, against 5 in the
		// full list.
		waitFor(() -> rows(a).getAdapter().getCount() - 2 == 2);
		assertEquals(day(-1, 16, 32, "yyyy-MM-dd HH:mm:ss"), text(row(a, 0), R.id.atterndance_date));
		// the picker untouched gives 2001-1-1: no records, the no-result view
		assertEquals("2001-1-1", pickDate(a));
		// A date with no records shows the no-result view instead of an empty list.
		waitFor(() -> shown(a, R.id.loading_no_result));
		// a day past the month's end gives the month's last day
		assertEquals("2016-2-29", pickDate(a, 2016, 2, 31));
	}

	@Test
	public void scheduleOfTheChosenChild() throws Exception {
		login(ACCOUNT, PASSWORD);
		UserSelectChildActivity choose = next(UserSelectChildActivity.class);
		// Picks the child at list position 2 of the chooser's list; the schedule URL then ends
		// with that child's id, "s2".
		shadowOf(list(choose).getRefreshableView()).performItemClick(2);
		click(next(MainActivity.class), R.id.item_schedule);
		ScheduleActivity a = next(ScheduleActivity.class);
		String url = shadowOf((WebView) a.findViewById(R.id.wv_schedule)).getLastLoadedUrl();
		assertEquals(HttpRequest.SCHEDULE_URL + "s2", url);
		String page;
		// The WebView under Robolectric only records the URL, so the page is fetched directly to
		// check its content.
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(page, page.contains("张小红 一年级2班 课程表") && page.contains("<td>游戏</td>"));
	}

	/** Opens the picker that the given button of the screen starts and returns it, not yet closed. */
	private Activity picker(Activity screen, int button) throws Exception {
		click(screen, button);
		// peek leaves the started intent queued, so back() can take the same intent off the queue
		// and pair it with the picker's result.
		Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
		// The picker's class is read from the intent by name, so one helper serves every picker a
		// form starts.
		return Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
				.setup().get();
	}

	/** Hands the closed picker's result back to the screen that opened it. */
	private void back(Activity screen, Activity picker) {
		assertTrue(picker.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The rows that the form shows below its class picker. */
	private static List<String> classes(Activity form) {
		List<String> out = new ArrayList<>();
		LinearLayout l = (LinearLayout) form.findViewById(R.id.ll_homework_dynamiclayout);
		for (int i = 0; i < l.getChildCount(); i++) {
			// Each child of the dynamic layout is expected to be a TextView holding one chosen
			// class.
			out.add(((TextView) l.getChildAt(i)).getText().toString());
		}
		return out;
	}

	@Test
	public void teacherPickersLeftWithoutChoosingAndHomeworkListPulls() throws Exception {
		HomeWorkActivity h = Robolectric.buildActivity(HomeWorkActivity.class).setup().get();
		Activity p = picker(h, R.id.add_subject);
		// Cancelling the subject wheel and leaving the class list without a choice must both keep
		// the form open and leave the subject text hidden.
		click(p, R.id.tv_wheel_cancle);
		back(h, p);
		p = picker(h, R.id.select_send_classes);
		click(p, R.id.tv_selectlist_title_back);
		back(h, p);
		assertFalse(h.isFinishing());
		assertFalse(shown(h, R.id.tv_subject));

		click(h, R.id.nav_right_btn);
		HomeWorkListActivity l = next(HomeWorkListActivity.class);
		p = picker(l, R.id.nav_right_btn);
		click(p, R.id.tv_wheel_cancle);
		back(l, p);
		assertFalse(l.isFinishing());
		// the list has no further page: each pull up ends
		waitFor(() -> rows(l).getAdapter() != null && rows(l).getAdapter().getCount() - 2 == 10);
		for (int i = 0; i < 2; i++) {
			scroll(l, false);
			pull(l, false);
			// After a pull up with nothing more to load, the footer must not be left showing the
			// loading text.
			assertFalse(refreshing(l));
		}

		SendNotificationActivity s = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
		p = picker(s, R.id.select_send_classes);
		click(p, R.id.tv_selectlist_title_back);
		back(s, p);
		assertFalse(s.isFinishing());
	}

	@Test
	public void classPickerKeepsTicksOfRowsScrolledAwayAndChecksAll() throws Exception {
		SendNotificationActivity s = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
		SelectListActivity p = (SelectListActivity) picker(s, R.id.select_send_classes);
		ListView lv = (ListView) p.findViewById(R.id.lv_selectlist);
		// Fewer than all 10 rows fit on screen, so scrolling reuses row views; otherwise the check
		// below would prove nothing.
		assertTrue(lv.getLastVisiblePosition() < 9);
		lv.getChildAt(0).findViewById(R.id.cb_selectlist_item).performClick();
		// its row view is reused for a row further down, then the first row is shown again
		for (int i = 0; i < 10; i++) {
			lv.scrollListBy(300);
		}
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < 10; i++) {
			// Scrolling 3000 px down and the same back up brings item 0 back in a recycled view,
			// which must still be ticked.
			lv.scrollListBy(-300);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((CheckBox) lv.getChildAt(0).findViewById(R.id.cb_selectlist_item)).isChecked());
		click(p, R.id.tv_selectlist_title_commit);
		back(s, p);
		assertEquals(Arrays.asList("一年级 0 班"), classes(s));

		// check-all then commit with the last rows never shown: all ten
		p = (SelectListActivity) picker(s, R.id.select_send_classes);
		// Check-all must also tick the rows never laid out, so the commit returns all ten classes.
		click(p, R.id.bt_selectlist_checkall);
		click(p, R.id.tv_selectlist_title_commit);
		back(s, p);
		assertEquals(10, classes(s).size());
	}

	@Test
	public void teacherNoticesConfirmedRowAndPulls() throws Exception {
		SendNotificationActivity s = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
		click(s, R.id.nav_right_btn);
		NotificationListActivity a = next(NotificationListActivity.class);
		// Eight notices; the following idle lets the rows lay out before visibility is checked.
		waitFor(() -> rows(a).getAdapter() != null && rows(a).getAdapter().getCount() - 2 == 8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Not all 8 rows are visible, so row views are reused while scrolling.
		assertTrue(rows(a).getLastVisiblePosition() < 8);
		row(a, 0).findViewById(R.id.text_signature_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0), signed(a));
		assertEquals(Collections.singleton(0), signedOnTheWay(a));
		scroll(a, true);
		assertEquals(Arrays.asList(0), signed(a));
		// no further page: each pull up ends
		for (int i = 0; i < 2; i++) {
			scroll(a, false);
			pull(a, false);
			assertFalse(refreshing(a));
		}
	}
}
