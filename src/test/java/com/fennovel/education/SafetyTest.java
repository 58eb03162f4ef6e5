/*
 * Runs the safety tab's features against the test backend. These cover locating the watch with
 * polling and the locate command, track playback over today, yesterday and a custom range, and
 * viewing, adding and deleting fences. They also cover paging the warnings list and saving SOS and
 * family numbers. Map checks read the option objects behind the map's overlays, and list checks
 * build each row through the adapter. db reaches into the backend's data by reflection, so a test
 * can move the watch or take it offline between polls. Time moves only through later, which
 * advances the main looper's clock, so polls and playback steps run in a fixed order.
 */
package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.fennovel.education.common.Functions;
import com.fennovel.education.entitys.Safetyarea;
import com.fennovel.education.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.education.modules.safety.AddNewFenceActivity;
import com.fennovel.education.modules.safety.EditFenceInformation;
import com.fennovel.education.modules.safety.FamilyNumberSetActivity;
import com.fennovel.education.modules.safety.FenceListActivity;
import com.fennovel.education.modules.safety.LocateActivity;
import com.fennovel.education.modules.safety.LocateDetailActivity;
import com.fennovel.education.modules.safety.NumberSetActivity;
import com.fennovel.education.modules.safety.SOSNumberSetActivity;
import com.fennovel.education.modules.safety.SafetyAreasActivity;
import com.fennovel.education.modules.safety.SelectTimeActivity;
import com.fennovel.education.modules.safety.TrackPlayBackActivity;
import com.fennovel.education.modules.safety.WarningActivity;
import com.fennovel.education.views.FenceView;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The safety tab's jobs for the one-child account (s1, whose watch has IMEI 867597010172630). */
public class SafetyTest extends AppTest {
	/**
	 * The watch's IMEI and the address the backend gives for its current position; both are
	 * compared with on-screen text in several tests.
	 */
	private static final String IMEI = "867597010172630", NEAR_SCHOOL = "广东省深圳市福田区福中路市民中心地铁站";
	/**
	 * Today's date as the app formats it, so expected timestamps such as 07:45:00 today can be
	 * built from it.
	 */
	private final String today = Functions.longToDateFormat1(System.currentTimeMillis());

	/** Logs in and opens the safety tab. */
	private MainActivity safetyTab() throws Exception {
		MainActivity main = loginOneChild();
		click(main, R.id.bottom_item_2);
		return main;
	}

	/** Lets the app's clock run on (delayed posts, polling, playback steps). */
	private void later(long ms) {
		// idleFor advances the looper's virtual clock and runs everything due by then, so
		// later(30000) fires a 30 s poll without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Hands a finished screen's result back to the screen that started it, as Android would. */
	private void back(Activity parent, Activity child) {
		// Only a finishing child carries its final result. receiveResult passes the child's code
		// and intent to the parent's onActivityResult, and idling then runs whatever that posts.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String newToast(Runnable action) {
		// Clearing earlier toasts first means the wait can only end on a toast raised by this
		// action.
		ShadowToast.reset();
		action.run();
		waitFor(() -> toast() != null);
		return toast();
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.map)).getMap();
	}

	@SuppressWarnings("unchecked")
	private static <T> List<T> drawn(Activity a, Class<T> cls) {
		List<T> l = new ArrayList<>();
		// Each overlay keeps the options it was drawn from. Filtering by the options class
		// separates markers, circles and text labels.
		for (Overlay o : map(a).getOverlays()) {
			if (cls.isInstance(o.options)) l.add((T) o.options);
		}
		return l;
	}

	private static List<String> labels(Activity a) {
		List<String> l = new ArrayList<>();
		for (TextOptions t : drawn(a, TextOptions.class)) l.add(t.text);
		return l;
	}

	private static void assertAt(double lat, double lng, LatLng p) {
		// A tolerance of 1e-6 degrees absorbs rounding from the map's coordinate handling.
		assertEquals(lat, p.latitude, 1e-6);
		assertEquals(lng, p.longitude, 1e-6);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static ListView list(Activity a, int id) {
		// The id names a container; the ListView inside it carries the platform's list id.
		return a.findViewById(id).findViewById(android.R.id.list);
	}

	/** The text of view id in each data row of the list, as its adapter draws the rows. */
	private static List<String> rows(ListView list, int id) {
		List<String> l = new ArrayList<>();
		// Passing a null convertView makes the adapter build a fresh row each time. Rows without
		// the view are skipped, so only rows showing that field count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(id) != null) l.add(text(row, id));
		}
		return l;
	}

	/** Taps data row i (the list's header indicator comes first). */
	private void tapRow(ListView list, int i) {
		// Position i + 1 steps over the header, so tapRow(list, 0) taps the first data row. The id
		// argument equals the position.
		list.performItemClick(null, i + 1, i + 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks entry i of the bottom menu that the screen opened, and hands the choice back. */
	private void menu(Activity parent, int i) {
		ActivityDialogInBottom dialog = next(ActivityDialogInBottom.class);
		((ListView) dialog.findViewById(R.id.lv_dialogbotoom_menu)).performItemClick(null, i, i);
		// Clicking the menu entry is expected to finish the dialog with the choice as its result,
		// which back then delivers to the parent.
		back(parent, dialog);
	}

	/** The backend's data, to change the watch's state between polls as the watch would. */
	private JsonObject db() throws Exception {
		// Reads the backend's private db field. The tests edit the returned object in place to
		// change what later requests answer.
		Field f = server.getClass().getDeclaredField("db");
		f.setAccessible(true);
		return (JsonObject) f.get(server);
	}

	@Test
	public void locateShowsCurrentPositionPollsAndSendsLocateCommand() throws Exception {
		click(safetyTab(), R.id.item_position);
		LocateActivity locate = next(LocateActivity.class);
		// The marker appears once the position request answers; its GPS icon follows the location
		// type of the latest point.
		waitFor(() -> drawn(locate, MarkerOptions.class).size() > 0);
		MarkerOptions m = drawn(locate, MarkerOptions.class).get(0);
		assertEquals(R.drawable.safety_location_gps, m.icon.resId);
		assertAt(22.5381, 114.0649, m.position);
		// The info window opens about a second after the marker, so the clock moves on before the
		// wait.
		later(1000);
		waitFor(() -> map(locate).getInfoWindow() != null);
		View w = map(locate).getInfoWindow().view;
		assertEquals("张小明", text(w, R.id.title_name));
		assertEquals("80", text(w, R.id.item_information_battery));
		assertEquals(IMEI, text(w, R.id.item_information_imei));
		assertEquals(today + " 07:45:00", text(w, R.id.item_information_date));
		assertEquals(NEAR_SCHOOL, text(w, R.id.item_information_position));
		// Tapping the info window opens the detail screen, which repeats the same name, IMEI, time
		// and address.
		w.performClick();
		LocateDetailActivity detail = next(LocateDetailActivity.class);
		assertEquals("张小明", text(detail, R.id.safety_detail_name));
		assertEquals(IMEI, text(detail, R.id.safety_detail_imei));
		assertEquals(today + " 07:45:00", text(detail, R.id.safety_detail_time));
		assertEquals(NEAR_SCHOOL, text(detail, R.id.safety_detail_position));

		// While the watch is online the server accepts the locate command and the screen confirms
		// it with a toast.
		assertEquals("定位指令已发送", newToast(() -> click(locate, R.id.track_locate)));

		// The watch moves near 莲花山公园 and goes offline; the poll 30 s later shows that position alone.
		db().getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("online", 0);
		JsonObject p = new JsonObject();
		p.addProperty("imei", IMEI);
		p.addProperty("lat", 22.5570);
		p.addProperty("lng", 114.0690);
		p.addProperty("locationType", "LBS");
		// createTime is the string of epoch milliseconds for 07:50 today, later than the 07:45
		// point, so this becomes the newest position.
		p.addProperty("createTime", "" + LocalDate.now().atTime(7, 50).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		db().getAsJsonArray("tracks").add(p);
		// After one 30 s poll the single marker moves to the new point and switches to the offline
		// icon.
		later(30000);
		waitFor(() -> drawn(locate, MarkerOptions.class).get(0).position.latitude == 22.5570);
		assertEquals(1, drawn(locate, MarkerOptions.class).size());
		assertEquals(R.drawable.safety_location_offline, drawn(locate, MarkerOptions.class).get(0).icon.resId);
		later(1000);
		waitFor(() -> map(locate).getInfoWindow() != null);
		assertEquals("广东省深圳市福田区红荔路6030号", text(map(locate).getInfoWindow().view, R.id.item_information_position));
		// An offline watch can't take the command: the server's message is shown.
		assertEquals("设备不在线", newToast(() -> click(locate, R.id.track_locate)));
	}

	@Test
	public void locatePollsAgainAfterReturningFromAnotherScreen() throws Exception {
		click(safetyTab(), R.id.item_position);
		shadowOf(Looper.getMainLooper()).idle();
		// A controller lets the test pause and stop this screen the way opening another screen
		// would.
		ActivityController<LocateActivity> c = Robolectric.buildActivity(LocateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		LocateActivity locate = c.get();
		waitFor(() -> drawn(locate, MarkerOptions.class).size() > 0);
		click(locate, R.id.track_playback);
		c.pause().stop();
		// The watch moves while the other screen is open; back on this screen the poll shows it.
		JsonObject p = new JsonObject();
		p.addProperty("imei", IMEI);
		p.addProperty("lat", 22.5570);
		p.addProperty("lng", 114.0690);
		p.addProperty("locationType", "GPS");
		p.addProperty("createTime", "" + LocalDate.now().atTime(7, 50).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		db().getAsJsonArray("tracks").add(p);
		// A full minute passes while the screen is stopped, yet the marker stays put, so no poll
		// ran while it was stopped.
		later(60000);
		assertAt(22.5381, 114.0649, drawn(locate, MarkerOptions.class).get(0).position);
		// After restart and resume, one 30 s interval is enough for the new point to show.
		c.restart().resume();
		later(30000);
		waitFor(() -> drawn(locate, MarkerOptions.class).get(0).position.latitude == 22.5570);
	}

	/** Taps a row of the custom range, keeps the offered date and picks the time. */
	private void pickTime(View row, int hour, int minute) {
		// The row opens a date dialog first. Accepting it keeps the offered date and brings up a
		// time picker, which is set and accepted in turn.
		row.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(hour, minute);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number on each drawn track marker, and the latitude of the last one. */
	private static List<String> points(Activity a) {
		List<String> l = new ArrayList<>();
		// Each track marker's icon is a view holding its sequence number, so a point reads as
		// number@latitude, in the order the markers were drawn.
		for (MarkerOptions m : drawn(a, MarkerOptions.class)) l.add(text(m.icon.view, R.id.text) + "@" + m.position.latitude);
		return l;
	}

	/** Starts playback of the range chosen on the select screen. */
	private TrackPlayBackActivity play(SelectTimeActivity select, String from, String to) {
		ShadowToast.reset();
		// The right button starts playback. The intent carries the range as full timestamps, and
		// the wait ends on the first marker or on the empty-range toast.
		click(select, R.id.nav_right_btn);
		TrackPlayBackActivity play = next(TrackPlayBackActivity.class);
		assertEquals(from, play.getIntent().getStringExtra("befodate"));
		assertEquals(to, play.getIntent().getStringExtra("date"));
		waitFor(() -> toast() != null || drawn(play, MarkerOptions.class).size() > 0);
		return play;
	}

	@Test
	public void trackPlaybackDrawsEveryPointInOrder() throws Exception {
		click(safetyTab(), R.id.item_position);
		click(next(LocateActivity.class), R.id.track_playback);
		SelectTimeActivity select = next(SelectTimeActivity.class);
		TrackPlayBackActivity play = play(select, today + " 00:00:00", today + " 23:59:59");
		// Playback draws the first of today's five points right away.
		assertEquals(List.of("1@22.5431"), points(play));
		click(play, R.id.play_cb); // pause
		later(5000);
		// While paused, 5 s pass without a new point.
		assertEquals(1, points(play).size());
		((SeekBar) play.findViewById(R.id.speed_sb)).setProgress(1000); // fastest: a point every 200 ms
		click(play, R.id.play_cb); // play on
		// Resuming draws the next point at once, then one every 200 ms at full speed. Another 200
		// ms adds the third point, and 1000 ms more covers the last two with time to spare.
		assertEquals(2, points(play).size());
		later(200);
		assertEquals(3, points(play).size());
		later(1000);
		assertEquals(List.of("1@22.5431", "2@22.542", "3@22.5407", "4@22.5393", "5@22.5381"), points(play));
		assertEquals(today + " 07:45:00", text(map(play).getInfoWindow().view, R.id.item_information_date));
		assertEquals("已播放完", toast());
		// At the end the box is still checked, so the next click starts over from the first point.
		assertTrue(((CheckBox) play.findViewById(R.id.play_cb)).isChecked());
		click(play, R.id.play_cb); // plays again from the start
		assertEquals(List.of("1@22.5431"), points(play));

		select.findViewById(R.id.yesterday_rb).performClick();
		String yesterday = LocalDate.now().minusDays(1).toString();
		// Yesterday's range holds a single point.
		assertEquals(List.of("1@22.538"), points(play(select, yesterday + " 00:00:00", yesterday + " 23:59:59")));

		// A custom range holding one point draws that point; a range without points draws nothing.
		select.findViewById(R.id.custom_rb).performClick();
		ViewGroup range = select.findViewById(R.id.date_select);
		assertEquals(View.VISIBLE, range.getVisibility());
		pickTime(range.getChildAt(0), 7, 44);
		pickTime(range.getChildAt(1), 7, 46);
		// Picking 07:44 to 07:46 gives an end of 07:46:59, since the end minute counts whole. That
		// range holds only the 07:45 point.
		TrackPlayBackActivity one = play(select, today + " 07:44:00", today + " 07:46:59");
		assertEquals(List.of("1@22.5381"), points(one));
		// 1200 ms is enough for a one-point playback to finish and show the finished toast.
		later(1200);
		assertEquals("已播放完", toast());
		pickTime(range.getChildAt(0), 7, 46);
		// Moving the start to 07:46 leaves 07:46:00 to 07:46:59, which holds no point, so a toast
		// shows and nothing is drawn.
		TrackPlayBackActivity none = play(select, today + " 07:46:00", today + " 07:46:59");
		assertEquals("暂无轨迹", toast());
		assertTrue(map(none).getOverlays().isEmpty());
	}

	@Test
	public void fencesAreListedViewedAddedAndDeleted() throws Exception {
		click(safetyTab(), R.id.item_security_area);
		SafetyAreasActivity areas = next(SafetyAreasActivity.class);
		// Circles are drawn half a second after the screen opens, so the clock moves on before the
		// wait.
		later(500);
		waitFor(() -> drawn(areas, CircleOptions.class).size() == 2);
		assertEquals(List.of("500米", "200米"), labels(areas));
		assertEquals(500, drawn(areas, CircleOptions.class).get(0).radius);

		click(areas, R.id.nav_right_btn);
		FenceListActivity fences = next(FenceListActivity.class);
		ListView list = list(fences, R.id.pet_listview);
		waitFor(() -> rows(list, R.id.tv_fence_family).size() == 2);
		assertEquals(List.of("学校", "家"), rows(list, R.id.tv_fence_family));
		// Viewing the second fence returns to the areas screen, which centres its map on that
		// fence.
		tapRow(list, 1);
		menu(fences, 0); // 查看
		back(areas, fences);
		assertAt(22.5431, 114.0579, map(areas).getMapStatus().target);

		// Add: centred on the watch, radius by the buttons and the bar, then moved to a searched place.
		click(areas, R.id.nav_right_btn);
		FenceListActivity fences2 = next(FenceListActivity.class);
		ListView list2 = list(fences2, R.id.pet_listview);
		waitFor(() -> rows(list2, R.id.tv_fence_family).size() == 2);
		click(fences2, R.id.nav_right_btn);
		AddNewFenceActivity add = next(AddNewFenceActivity.class);
		FenceView fence = add.findViewById(R.id.fence_view);
		// The add screen starts at a 200 m radius; after a second its map centres on the watch.
		waitFor(() -> fence.radiusText == 200);
		later(1000);
		assertAt(22.5381, 114.0649, map(add).getMapStatus().target);
		click(add, R.id.plus);
		click(add, R.id.plus);
		click(add, R.id.minus);
		// 200 + 50 + 50 − 50 = 250, so each button moves the radius by 50 m.
		assertEquals(250, fence.radiusText);
		((SeekBar) add.findViewById(R.id.fend_sb)).setProgress(800);
		// Bar progress 800 gives a 1000 m radius.
		assertEquals(1000, fence.radiusText);
		later(1000); // the map zooms until the circle fits the screen
		// radius is the circle's on-screen size. Once the zoom settles, it lies between an eighth
		// and a half of the screen width.
		assertTrue(fence.radius > 0 && fence.radius >= GlobalData.screenWidth / 8 && fence.radius <= GlobalData.screenWidth / 2);
		click(add, R.id.location_search);
		type(add, R.id.search_et, "莲花山");
		click(add, R.id.search_btn);
		ListView found = list(add, R.id.list);
		waitFor(() -> found.getAdapter() != null && rows(found, R.id.keywords).size() > 0);
		assertEquals("“莲花山”的搜索结果，共1条", text(add, R.id.search_title));
		assertEquals(List.of("莲花山公园"), rows(found, R.id.keywords));
		tapRow(found, 0);
		later(1000);
		assertAt(22.5575, 114.0695, map(add).getMapStatus().target);
		// Picking a search result centres the map on that place and resets the radius to 200 m;
		// one plus then makes it 250 m.
		assertEquals(200, fence.radiusText);
		click(add, R.id.plus);
		click(add, R.id.nav_right_btn);
		EditFenceInformation edit = next(EditFenceInformation.class);
		// Saving without a name only shows a toast and keeps the screen open.
		click(edit, R.id.nav_right_btn); // no name
		assertEquals("请输入围栏名称", toast());
		assertFalse(edit.isFinishing());
		type(edit, R.id.fence_name, "公园");
		// The outward trigger and SMS alert choices are what later read back as trigger 2 and
		// sosType 1.
		edit.findViewById(R.id.trigger_out).performClick();
		edit.findViewById(R.id.sos_type_sms).performClick();
		click(edit, R.id.nav_right_btn);
		waitFor(edit::isFinishing);
		assertEquals("操作成功", toast());
		back(add, edit);
		back(fences2, add);
		waitFor(() -> rows(list2, R.id.tv_fence_family).size() == 3);
		// The header sits at adapter position 0, so position 3 is the third data row, the new
		// fence.
		Safetyarea added = (Safetyarea) list2.getAdapter().getItem(3);
		assertEquals("公园", added.fenceName);
		assertEquals(2, (int) added.trigger);
		assertEquals(1, (int) added.sosType);
		// The 250 m circle is stored as 2.5, in hundreds of metres.
		assertEquals(2.5, added.radius, 1e-9);
		later(500);
		// The areas screen, still open underneath, redraws its circles half a second later and now
		// shows three.
		waitFor(() -> drawn(areas, CircleOptions.class).size() == 3);
		assertEquals(List.of("500米", "200米", "250米"), labels(areas));
		assertAt(22.5575, 114.0695, drawn(areas, CircleOptions.class).get(2).center);

		// Delete all three: the list and the map follow, down to none.
		for (int n = 2; n >= 0; n--) {
			// Each pass deletes the first data row; n is the count expected afterwards.
			tapRow(list2, 0);
			menu(fences2, 1); // 删除
			final int left = n;
			// With no fences left the list shows its no-result view instead of rows, so the wait
			// accepts either condition.
			waitFor(() -> rows(list2, R.id.tv_fence_family).size() == left || left == 0 && fences2.findViewById(R.id.loading_no_result).isShown());
			later(500);
			waitFor(() -> drawn(areas, CircleOptions.class).size() == left);
		}
		assertTrue(map(areas).getOverlays().isEmpty());
		// An empty fence list ends with a toast as well as an empty map.
		assertEquals("暂无数据", toast());
	}

	@Test
	public void warningsArePagedWithLabelTimeAndAddress() throws Exception {
		click(safetyTab(), R.id.item_warning);
		WarningActivity warnings = next(WarningActivity.class);
		ListView list = list(warnings, R.id.pet_listview);
		// Addresses are filled in after the rows appear, so the wait also requires none to be
		// empty. The first page holds ten warnings.
		waitFor(() -> rows(list, R.id.waring_address).size() == 10 && !rows(list, R.id.waring_address).contains(""));
		assertEquals(List.of("进入电子围栏", "出电子围栏", "开机报警", "进入电子围栏", "出电子围栏", "低电报警", "SOS报警",
				"进入电子围栏", "关机报警", "出盲区"), rows(list, R.id.waring_icon));
		assertEquals(today + " 07:45:00", rows(list, R.id.warn_time).get(0));
		assertEquals(NEAR_SCHOOL, rows(list, R.id.waring_address).get(0));
		// Pull up at the end of the list for page 2, the last.
		list.setSelection(list.getCount() - 2);
		later(100);
		View pull = warnings.findViewById(R.id.pet_listview);
		int y = pull.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 30},
				{MotionEvent.ACTION_MOVE, y - 400}, {MotionEvent.ACTION_UP, y - 400}}) {
			// The arguments are down time, event time, action, x, y and meta state; all four
			// events share one down time, forming a single gesture.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
		waitFor(() -> rows(list, R.id.waring_icon).size() == 13);
		assertEquals(List.of("进入GPS盲区", "换卡", "开机报警"), rows(list, R.id.waring_icon).subList(10, 13));
	}

	@Test
	public void phoneNumbersAreSavedAndShownAgain() throws Exception {
		click(safetyTab(), R.id.item_number_set);
		NumberSetActivity numbers = next(NumberSetActivity.class);
		// The number screens read the device from GlobalData, so the wait ensures it has loaded.
		waitFor(() -> GlobalData.getmDevice() != null);
		click(numbers, R.id.sos_number_set);
		SOSNumberSetActivity sos = next(SOSNumberSetActivity.class);
		assertEquals("13900139000", text(sos, R.id.number_set_two));
		assertEquals("", text(sos, R.id.number_set_three));
		type(sos, R.id.number_set_three, "13700137000");
		assertEquals("设置成功", newToast(() -> click(sos, R.id.nav_right_btn)));
		// sos keeps the numbers in one string, with the new third number at its end.
		waitFor(() -> GlobalData.getmDevice().sos.endsWith("13700137000"));
		click(numbers, R.id.sos_number_set);
		SOSNumberSetActivity sos2 = next(SOSNumberSetActivity.class);
		assertEquals("13800138000", text(sos2, R.id.number_set_one));
		assertEquals("13700137000", text(sos2, R.id.number_set_three));

		click(numbers, R.id.family_number_set);
		FamilyNumberSetActivity family = next(FamilyNumberSetActivity.class);
		assertEquals("妈妈", text(family, R.id.number_name_two));
		assertEquals("13900139000", text(family, R.id.number_set_two));
		type(family, R.id.number_name_three, "外公外婆爷爷奶");
		// Seven characters exceed the six-character limit, so the save is refused with a toast.
		assertEquals("名字不能超过6个字", newToast(() -> click(family, R.id.nav_right_btn)));
		// A name without a number is saved, and the screen opens again with it.
		type(family, R.id.number_name_three, "奶奶");
		assertEquals("设置成功", newToast(() -> click(family, R.id.nav_right_btn)));
		// fn stores name:number pairs, each followed by a comma; a name without a number keeps an
		// empty part after its colon.
		waitFor(() -> GlobalData.getmDevice().fn.equals("爸爸:13800138000,妈妈:13900139000,奶奶:,"));
		click(numbers, R.id.family_number_set);
		FamilyNumberSetActivity family2 = next(FamilyNumberSetActivity.class);
		assertEquals("爸爸", text(family2, R.id.number_name_one));
		assertEquals("奶奶", text(family2, R.id.number_name_three));
		assertEquals("", text(family2, R.id.number_set_three));
	}
}
