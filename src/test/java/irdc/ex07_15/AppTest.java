/*
 * Runs the app's screens under Robolectric against an in-process gofun.Server, checking what the
 * user would see: fields, toasts, dialogs and which activity comes next. Each test gets a fresh
 * server on a free port, and the system property "gofun.server" carries its address to the app.
 * Tests then repoint that property to a path that holds replies, a path that has no handler, or a
 * port expected to refuse connections. Helpers follow the app's own Intents: launch() starts from
 * the manifest launcher, started() and next() open whatever an activity started last. settle()
 * must follow any click that posts, so replies reach the main thread before assertions run.
 */
package irdc.ex07_15;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.google.ads.AdView;

import gofun.Server;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private Server server;
	/**
	 * Base URL with no trailing slash; held() and the tests append "/held" or "/none" to it.
	 */
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS pick a free port, which the next line reads back.
		server = new Server(0);
		base = "http://127.0.0.1:" + server.http.getAddress().getPort();
		// Set before every test because system properties outlive a test and earlier tests leave
		// "/held", "/none" or port 1 in it.
		System.setProperty("gofun.server", base);
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, without waiting for exchanges still open.
		server.http.stop(0);
	}

	private static share app() {
		// The tests read the logged-in member through member_getvalue on this application object.
		return (share) RuntimeEnvironment.getApplication();
	}

	/** The manifest's launcher, as the device starts it. */
	private static take_gofun launch() {
		// Taking the package's launch intent checks the manifest too: the test fails unless
		// take_gofun is the launcher.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage("irdc.ex07_15");
		assertEquals(take_gofun.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(take_gofun.class, intent).setup().get();
	}

	/** Runs the activity that {@code from} started, as the app asked for it. */
	private static <T extends Activity> ActivityController<T> started(Activity from, Class<T> expected) {
		// Removes the intent from the shadow's queue, so each started activity is matched once and
		// a later call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// Building with the app's own intent passes its extras to the new activity, and setup()
		// runs it through create, start and resume.
		return Robolectric.buildActivity(expected, intent).setup();
	}

	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		return started(from, expected).get();
	}

	/** Waits until the app's post threads end, then runs what they handed to the screen. */
	private static void settle() throws InterruptedException {
		// Polls every 20 ms for at most 500 rounds, about 10 s, while any live thread's class lies
		// in the app's package; threads that are plain java.lang.Thread do not count.
		for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t.getClass().getName().startsWith("irdc.ex07_15.")); i++)
			Thread.sleep(20);
		// idle() then runs the main-looper tasks those threads posted, such as toasts and dialogs,
		// so they can be asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Points the app at a path of the stand-in that holds each post until the latch opens (5 s at most), then answers it empty. */
	private CountDownLatch held() {
		// Each test has a new server, so this runs at most once per test; a second "/held/"
		// context on the same server would throw.
		CountDownLatch release = new CountDownLatch(1);
		// The context path is a prefix, so "/held/gofun/login.php" and "/held/gofun/register.php"
		// both land here.
		server.http.createContext("/held/", ex -> {
			try { release.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { }
			// Zeroes the latch even after a timeout, so any later held post is answered at once.
			release.countDown();
			// A length of -1 sends 200 with no body, so the app gets an empty answer.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		System.setProperty("gofun.server", base + "/held");
		return release;
	}

	private static void logIn(take_gofun login) throws InterruptedException {
		login.findViewById(R.id.Btnlogin).performClick();
		settle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns right after the OK click, without settle(), so a caller can look at the held state
	 * before the post is answered.
	 */
	private static take_gofun_register register(String account, String password, String littleName, String email) throws Exception {
		take_gofun login = launch();
		login.findViewById(R.id.Btnreg).performClick();
		take_gofun_register reg = next(login, take_gofun_register.class);
		type(reg, R.id.EditText_account, account);
		type(reg, R.id.EditText_password, password);
		type(reg, R.id.EditText_little_name, littleName);
		type(reg, R.id.EditText_email, email);
		reg.findViewById(R.id.Btn_ok).performClick();
		return reg;
	}

	@Test
	public void startShowsLoginScreenFilledFromUserInfo() {
		// commit() writes synchronously, so the launch below already reads these values.
		app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit()
				.putString("account", "amy").putString("password", "1234").putBoolean("cbrp", true).commit();
		take_gofun login = launch();
		// The layout inflates the stub AdView.
		assertTrue(login.findViewById(R.id.adView) instanceof AdView);
		assertEquals("amy", text(login, R.id.EditText_Account));
		assertEquals("1234", text(login, R.id.EditText_Password));
		assertTrue(((CheckBox) login.findViewById(R.id.check_remember)).isChecked());
	}

	@Test
	public void rememberMeStoresLoginAndFillsNextStart() throws Exception {
		take_gofun login = launch();
		((CheckBox) login.findViewById(R.id.check_remember)).setChecked(true);
		type(login, R.id.EditText_Account, "amy");
		type(login, R.id.EditText_Password, "1234");
		logIn(login);
		// A new activity instance, so the fields can only come from what the login stored.
		take_gofun again = launch();
		assertEquals("amy", text(again, R.id.EditText_Account));
		assertEquals("1234", text(again, R.id.EditText_Password));
		assertTrue(((CheckBox) again.findViewById(R.id.check_remember)).isChecked());
	}

	@Test
	public void registeredMemberLogsInAndMainScreenOpens() throws Exception {
		take_gofun_register reg = register("amy", "1234", "小美", "amy@example.com");
		settle();
		assertTrue(ShadowToast.showedToast("註冊成功"));
		assertTrue(reg.isFinishing());
		take_gofun login = next(reg, take_gofun.class);
		type(login, R.id.EditText_Account, "amy");
		type(login, R.id.EditText_Password, "1234");
		logIn(login);
		// The server numbers members from size()+1, so the first member registered in a fresh
		// server has meid "1"; indices 1 to 4 follow its row order.
		assertEquals("1", app().member_getvalue(0));
		assertEquals("amy", app().member_getvalue(1));
		assertEquals("1234", app().member_getvalue(2));
		assertEquals("小美", app().member_getvalue(3));
		assertEquals("amy@example.com", app().member_getvalue(4));
		// Remember-me was left unchecked, so the login must not store an account.
		assertFalse(app().getSharedPreferences("UserInfo", Context.MODE_PRIVATE).contains("account"));
		assertEquals("登入中...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		// The main screen is expected only after a delay, so the test waits 6 s of real time and
		// then lets the looper run what was posted meanwhile.
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		next(login, take_main.class);
		assertTrue(login.isFinishing());
	}

	/** The device's media provider, which Android asks to scan the camera's file: output; it hands the file back. */
	public static class Media extends ContentProvider {
		/**
		 * Any method name is answered the same way: arg is taken as a file path and returned as a
		 * file: Uri under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * Only call() does anything; the other operations give null or 0 and change nothing.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static ActivityController<take_picture> takePicture() {
		Robolectric.setupContentProvider(Media.class, "media");
		take_main main = Robolectric.buildActivity(take_main.class).setup().get();
		assertEquals(main.getString(R.string.img_camera_font), ((Button) main.findViewById(R.id.img_camera)).getText());
		main.findViewById(R.id.img_camera).performClick();
		return started(main, take_picture.class);
	}

	@Test
	public void takePictureStartsCameraAndReturnsToMain() {
		// Mounted storage lets take_picture place the photo under the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<take_picture> controller = takePicture();
		take_picture picture = controller.get();
		assertTrue(ShadowToast.showedToast("GPS衛星定位：己啟動"));
		assertFalse(ShadowToast.showedToast(picture.getString(R.string.str_err_nosd)));
		ShadowActivity.IntentForResult camera = shadowOf(picture).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// take_picture must ask for the capture with request code 1.
		assertEquals(1, camera.requestCode);
		File output = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "CONSDCGMPIC"), output.getParentFile());
		assertTrue(output.getParentFile().isDirectory());
		// The name must be exactly fourteen digits followed by ".jpg".
		assertTrue(output.getName().matches("\\d{14}\\.jpg"));
		// Recreating simulates a configuration change while the camera is open; the loop drains
		// every started-for-result intent and fails if the new instance asks for a second capture.
		picture = controller.recreate().get();
		for (ShadowActivity.IntentForResult started; (started = shadowOf(picture).getNextStartedActivityForResult()) != null; )
			assertNotEquals("recreated while the camera is open: no second capture", MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		// The result reaches the recreated instance with the original capture intent as data; the
		// latest toast must then be the output file's path.
		shadowOf(picture).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(output.getPath(), ShadowToast.getTextOfLatestToast());
		next(picture, take_main.class);
		assertTrue(picture.isFinishing());
	}

	@Test
	public void takePictureWithoutGpsOrStorageWarnsAndCancelStays() {
		// GPS is switched off through the LocationManager shadow before the screen starts.
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		take_picture picture = takePicture().get();
		assertTrue(ShadowToast.showedToast("GPS衛星定位：未啟動"));
		assertEquals(picture.getString(R.string.str_err_nosd), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		// The camera is still started without storage; getNextStartedActivity also returns
		// activities started for a result.
		Intent camera = shadowOf(picture).getNextStartedActivity();
		shadowOf(picture).receiveResult(camera, Activity.RESULT_CANCELED, null);
		// A cancelled capture must start nothing and leave the screen open.
		assertNull(shadowOf(picture).getNextStartedActivity());
		assertFalse(picture.isFinishing());
	}

	@Test
	public void loginFailuresToastAndKeepNoMember() throws Exception {
		take_gofun_register reg = register("amy", "1234", "小美", "amy@example.com");
		settle();
		take_gofun login = next(reg, take_gofun.class);
		type(login, R.id.EditText_Account, "amy");
		type(login, R.id.EditText_Password, "4321");
		logIn(login);
		assertEquals("帳號密碼錯誤", ShadowToast.getTextOfLatestToast());
		// A failed login must leave no member in the application object.
		assertNull(app().member_getvalue(1));
		CountDownLatch release = held();
		login.findViewById(R.id.Btnlogin).performClick();
		// A count still at 1 means the handler had not replied when performClick returned, so the
		// post runs off the main thread.
		assertEquals("the click waited for the server", 1, release.getCount());
		release.countDown();
		settle();
		// Three toasts in all: registration success, wrong password, and one for the empty held
		// reply.
		assertEquals(3, ShadowToast.shownToastCount());
		// Port 1 on loopback is expected to refuse the connection, so the post fails with an
		// exception.
		System.setProperty("gofun.server", "http://127.0.0.1:1");
		type(login, R.id.EditText_Password, "1234");
		logIn(login);
		assertEquals("發生例外事件", ShadowToast.getTextOfLatestToast());
		assertNull(app().member_getvalue(1));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerRejectsIncompleteOrShortAndReportsServerErrors() throws Exception {
		register("amy", "1234", "小美", "");
		// An empty email must be turned away with an error dialog.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("錯誤", shadowOf(first).getTitle());
		register("amy", "123", "小美", "amy@example.com");
		// assertNotSame proves a second dialog appeared for the three-character password rather
		// than the first one lingering.
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("錯誤", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Neither rejected form may reach the server.
		assertTrue(server.members.isEmpty());
		CountDownLatch release = held();
		take_gofun_register reg = register("amy", "1234", "小美", "amy@example.com");
		assertEquals("the click waited for the server", 1, release.getCount());
		release.countDown();
		settle();
		assertTrue(ShadowToast.showedToast("註冊成功"));
		next(reg, take_gofun.class);
		// No context matches "/none/gofun/register.php", so the server answers 404 and the app
		// must report a failed registration.
		System.setProperty("gofun.server", base + "/none");
		reg = register("amy", "1234", "小美", "amy@example.com");
		settle();
		assertEquals("註冊失敗", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());
		System.setProperty("gofun.server", "http://127.0.0.1:1");
		reg = register("amy", "1234", "小美", "amy@example.com");
		settle();
		assertEquals("發生例外事件", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());
	}
}
