/*
 * Robolectric tests for the profile jobs reached from the left menu and the login screen. They
 * cover editing user data, picking and uploading an avatar, changing the password and checking for
 * updates. Several tests call restart(), which starts a new process and a fresh MainActivity to
 * prove that what was saved is used again on auto-login. The update agent keeps static settings,
 * so each new process and the end of each test put them back to their defaults. Dialog and toast
 * checks use Robolectric's shadows.
 */
package com.fennovel.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.education.modules.misc.album.JMAblumActivity;
import com.fennovel.education.modules.misc.ui.ActivityDialogInBottom;
import com.fennovel.education.modules.user.CheckUpdateActivity;
import com.fennovel.education.modules.user.FeedbackActivity;
import com.fennovel.education.modules.user.ForgotPasswordActivity;
import com.fennovel.education.modules.user.LoginActivity;
import com.fennovel.education.modules.user.ModifyPasswordActivity;
import com.fennovel.education.modules.user.UserInformationActivity;
import com.umeng.update.UmengUpdateAgent;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Profile jobs from the left menu: edit user info, change avatar, change password, check for updates. */
public class ProfileTest extends AppTest {

	/** A new process also starts the update agent anew (auto popup on, no listener). */
	@Override
	protected void newProcess() throws Exception {
		super.newProcess();
		// The update agent's auto popup and listener are static settings, so a new process resets
		// them, as a real restart would.
		resetUpdateAgent();
	}

	@After
	public void resetUpdateAgent() {
		// Also runs after each test, so update settings changed by one test don't carry over to
		// the next.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(null);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Width of the bitmap an image view shows (0 when it shows none). */
	private int picWidth(Activity activity, int id) {
		Drawable d = ((ImageView) activity.findViewById(id)).getDrawable();
		// Anything that is not a bitmap, such as the default resource icon, counts as 0, so a
		// width of 60 can only mean the picked picture is shown.
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
	}

	/** The next start of the app: a new process whose MainActivity logs in with what was saved. */
	private MainActivity restart() throws Exception {
		newProcess();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Either outcome ends the wait: a user means auto-login worked, finishing means it did
		// not, so a failed login does not hang the test; callers check which one happened.
		waitFor(() -> GlobalData.getUser() != null || main.isFinishing());
		return main;
	}

	private UserInformationActivity openUserInfo(MainActivity main) {
		click(main, R.id.left_menu_head_icon);
		return next(UserInformationActivity.class);
	}

	/** Saves on the nav bar's right button and waits for the screen to close. */
	private void save(UserInformationActivity info) {
		click(info, R.id.nav_right_btn);
		// Saving is asynchronous: the screen closes only once the call returns, and then the
		// success toast is checked.
		waitFor(info::isFinishing);
		assertEquals("修改成功", toast());
	}

	@Test
	public void editUserInfo() throws Exception {
		MainActivity main = loginOneChild();
		UserInformationActivity info = openUserInfo(main);
		assertEquals("李四", text(info, R.id.personal_name));
		assertEquals("13900139000", text(info, R.id.personal_phone));
		assertEquals("深圳市南山区科技园", text(info, R.id.personal_address));
		assertEquals("女", text(info, R.id.tv_sex));
		Drawable pic = ((ImageView) info.findViewById(R.id.iv_personal_icon)).getDrawable();
		assertEquals(R.drawable.login_head_icon, shadowOf(pic).getCreatedFromResId());

		click(info, R.id.tv_sex);
		ActivityDialogInBottom menu = next(ActivityDialogInBottom.class);
		AdapterView<?> list = (AdapterView<?>) menu.findViewById(R.id.lv_dialogbotoom_menu);
		assertEquals("男", list.getItemAtPosition(1));
		// Position 1 is clicked with a freshly built row view, which the item click handler
		// receives.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(menu.isFinishing());
		// The menu was started apart from the info screen, so its result is fed back by hand with
		// the menu's intent.
		shadowOf(info).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
		assertEquals("男", text(info, R.id.tv_sex));

		type(info, R.id.personal_name, "王五");
		// Ten digits, one short of the 11 accepted below, so the save is refused locally and the
		// screen stays open.
		type(info, R.id.personal_phone, "1390013900");
		click(info, R.id.nav_right_btn);
		assertEquals("手机格式错误", toast());
		assertFalse(info.isFinishing());

		type(info, R.id.personal_phone, "13700137000");
		type(info, R.id.personal_address, "广州市天河区");
		save(info);
		// A successful save also updates the name in the home screen's left menu.
		assertEquals("王五", text(main, R.id.left_nemu_head_name));

		// kept by the backend: the next start shows the new data
		main = restart();
		assertEquals("王五", text(main, R.id.left_nemu_head_name));
		info = openUserInfo(main);
		assertEquals("13700137000", text(info, R.id.personal_phone));
		assertEquals("广州市天河区", text(info, R.id.personal_address));
		assertEquals("男", text(info, R.id.tv_sex));
		// a refusal with no data closes the wait dialog and keeps the screen
		GlobalData.setToken(null);
		click(info, R.id.nav_right_btn);
		waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		// The refusal must close the wait dialog and not close the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(info.isFinishing());
	}

	@Test
	public void changeAvatar() throws Exception {
		// a picture on the device, listed by MediaStore
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting the row yields a file path in the DATA column, where the test then writes the
		// picture.
		Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor c = app.getContentResolver().query(photo, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		// The directories for that path may not exist yet, so they are created before ImageIO
		// writes to it.
		file.getParentFile().mkdirs();
		// A 60 × 40 picture, so a width of 60 later marks it apart from the default icon.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);

		MainActivity main = loginOneChild();
		UserInformationActivity info = openUserInfo(main);
		click(info, R.id.iv_personal_icon);
		JMAblumActivity album = next(JMAblumActivity.class);
		AdapterView<?> grid = (AdapterView<?>) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
		// The album grid is the content view's first child and lists only the inserted picture.
		assertEquals(1, grid.getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(1, shadowOf(album).getResultCode());
		// Result code 1 is the album's code for a picked picture; the result goes back to the info
		// screen with the album's intent.
		shadowOf(info).receiveResult(album.getIntent(), 1, shadowOf(album).getResultIntent());
		// uploaded, then the picked picture is shown
		waitFor(() -> picWidth(info, R.id.iv_personal_icon) == 60);

		save(info);
		String pic = GlobalData.getUser().pic;
		// The stored avatar is a file URL on the local backend, named by 32 hex characters with a
		// .jpg ending.
		assertTrue(pic, pic.matches("http://127\\.0\\.0\\.1:\\d+/files/[0-9a-f]{32}\\.jpg"));
		waitFor(() -> picWidth(main, R.id.left_menu_head_icon) == 60);

		// an edit that leaves the avatar keeps the stored picture
		UserInformationActivity again = openUserInfo(main);
		// The reopened screen loads the stored picture, so its width must match the uploaded one
		// before the edit.
		waitFor(() -> picWidth(again, R.id.iv_personal_icon) == 60);
		type(again, R.id.personal_address, "深圳市宝安区");
		save(again);
		// Saving with the avatar left as it was must keep the same URL, not upload a new picture
		// or clear it.
		assertEquals(pic, GlobalData.getUser().pic);
	}

	@Test
	public void changePassword() throws Exception {
		// screens with no server call: forgot password (from the login screen) and feedback close on back
		LoginActivity login = start();
		click(login, R.id.button_forget_login);
		ForgotPasswordActivity forgot = next(ForgotPasswordActivity.class);
		click(forgot, R.id.nav_back_btn);
		assertTrue(forgot.isFinishing());
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		click(feedback, R.id.nav_back_btn);
		assertTrue(feedback.isFinishing());

		// Logs in on the same login screen used above, which is still open after those detours.
		login(login, ONE_CHILD_ACCOUNT, ONE_CHILD_PASSWORD);
		UserInformationActivity info = openUserInfo(next(MainActivity.class));
		click(info, R.id.modify_password);
		ModifyPasswordActivity pw = next(ModifyPasswordActivity.class);
		click(pw, R.id.button_confirm_ok);
		// The checks run in order: old, new, then confirm password, each empty field giving its
		// own toast before any call is made.
		assertEquals("请输入原始密码", toast());
		type(pw, R.id.old_password, "000000");
		click(pw, R.id.button_confirm_ok);
		assertEquals("请输入新密码", toast());
		type(pw, R.id.new_password, "abc123");
		click(pw, R.id.button_confirm_ok);
		assertEquals("请再输入密码", toast());
		type(pw, R.id.confirm_password, "abc124");
		click(pw, R.id.button_confirm_ok);
		// abc124 against abc123: a mismatch is caught locally.
		assertEquals("两次密码输入不同", toast());
		type(pw, R.id.confirm_password, "abc123");
		click(pw, R.id.button_confirm_ok);
		// Only a wrong old password reaches the backend, so its toast comes asynchronously and is
		// waited for.
		waitFor(() -> "原密码错误".equals(toast()));
		type(pw, R.id.old_password, ONE_CHILD_PASSWORD);
		click(pw, R.id.button_confirm_ok);
		waitFor(() -> "修改成功".equals(toast()));

		// the next start's auto-login uses the new password
		MainActivity main = restart();
		// A MainActivity that does not finish means the saved credentials still log in after the
		// change.
		assertFalse(main.isFinishing());
		assertEquals("李四", text(main, R.id.left_nemu_head_name));
	}

	private long updateDialogs() {
		long n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// String.valueOf turns a missing title or message into "null", so a dialog without one
			// never matches instead of throwing.
			if (d instanceof AlertDialog && "修复已知问题".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))
					&& "发现新版本 V1.0.3".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void checkForUpdates() throws Exception {
		MainActivity main = loginOneChild();
		click(main, R.id.left_menu_item_2);
		CheckUpdateActivity check = next(CheckUpdateActivity.class);
		// The version shown comes from the installed package info, which the test later changes.
		assertEquals("当前版本 V1.0.3", text(check, R.id.current_version));
		click(check, R.id.check_update);
		waitFor(() -> "已是最新版本".equals(toast()));
		assertEquals(0, updateDialogs());

		// an older app installed: the check offers the latest version
		PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		// The package info object is changed in place, so the next check sees the lower version
		// code.
		installed.versionCode = 102;
		click(check, R.id.check_update);
		waitFor(() -> updateDialogs() == 1);
		// a reply that comes after the screen closed shows nothing
		ActivityController<CheckUpdateActivity> closed = Robolectric.buildActivity(CheckUpdateActivity.class).setup();
		closed.get().findViewById(R.id.check_update).performClick();
		// The screen is destroyed before the main looper is idled, so the reply comes only after
		// the screen has closed.
		closed.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, updateDialogs());

		// and the automatic check on the next start does too
		restart();
		// A second matching dialog shows that the automatic check on the next start also offers
		// the update, since restart() reset the auto popup.
		waitFor(() -> updateDialogs() == 2);
	}
}
