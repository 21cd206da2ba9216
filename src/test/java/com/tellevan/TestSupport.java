/*
 * Runs the app's activities under Robolectric, where the main looper only moves when a test tells
 * it to. Background work runs on real threads, so waitFor alternates between advancing the looper
 * and sleeping in real time, and most helpers end in a call to it. start, next, waitForNext and
 * login follow the chain of started intents by building each target activity. loadedList, row and
 * scrollToEnd reach into LoadMoreListFragment's mData and mListview and into the list's private
 * scroll listener.
 */
package com.tellevan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hot.shanghai.juyoujiazhengayi.R;
import com.tellevan.basefragment.LoadMoreListFragment;
import com.tellevan.ui.HomeActivity;
import com.tellevan.ui.InitAcitvity;
import com.tellevan.user_activity.UserLogin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Helpers shared by the tests: run the app's screens and wait for their background work. */
public class TestSupport {

	/** Runs the main looper, its clock moving with the real one, until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		// Allows 15 seconds of wall-clock time. The condition is checked only after a looper step,
		// so even a condition that is already true costs one 20 ms step.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Moves the looper clock 20 ms and runs the tasks that fall due. Together with the
			// sleep, delays posted by background threads roughly follow real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Turns an interrupt into a test failure instead of letting the loop go on.
				throw new AssertionError(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and becoming visible, so its
		// views are ready on return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen that the given one started last. */
	public static Activity next(Activity from) {
		// getNextStartedActivity also removes the intent. A second call on the same activity sees
		// only a later start, or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			// fail throws, so the intent below is never null.
			fail(from.getClass().getSimpleName() + " started no screen");
		}
		try {
			// Builds the class the intent names and passes the same intent, so the new screen
			// receives its extras.
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Launches the app as Android does and returns the screen it reaches after the splash. */
	public static Activity start() {
		InitAcitvity init = Robolectric.buildActivity(InitAcitvity.class).setup().get();
		// Moves the clock three seconds forward at once. The splash's delayed start must fall
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return next(init);
	}

	/** The texts (or the hints of empty fields) shown under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Invisible and gone views add nothing, and neither do any of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field shows its hint instead. A view with empty text and no hint adds
			// nothing.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				texts.add(shown.toString());
			}
		}
		// Works depth-first: a view's own text comes before its children's, and children keep
		// their index order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with this text. */
	public static void waitForToast(String text) {
		// Only the latest toast is compared. A matching toast that was followed by a different one
		// does not satisfy the wait.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits until the activity has started another screen, and opens that screen. */
	public static Activity waitForNext(Activity from) {
		// peekNextStartedActivity leaves the intent in place, so next can still take it.
		waitFor(from.getClass().getSimpleName() + " to start a screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from);
	}

	/** Logs in on UserLogin as a seeded aunt and returns the home screen it opens. */
	public static HomeActivity login(String phone, String password) {
		UserLogin login = open(UserLogin.class, null);
		type(login, R.id.editt_user_login_userName, phone);
		type(login, R.id.editt_user_login_userPwd, password);
		login.findViewById(R.id.btn_login_login).performClick();
		// The cast fails the test if login opens any screen other than HomeActivity.
		return (HomeActivity) waitForNext(login);
	}

	/** The list of the list fragment with that tag, once its first page has come. */
	public static ListView loadedList(FragmentActivity activity, String tag) {
		return loadedList(() -> activity.getSupportFragmentManager().findFragmentByTag(tag), tag);
	}

	/** The list of the list fragment in that container, once its first page has come. */
	public static ListView loadedList(FragmentActivity activity, int containerId) {
		return loadedList(() -> activity.getSupportFragmentManager().findFragmentById(containerId), "list");
	}

	private static ListView loadedList(Supplier<Fragment> find, String what) {
		// A non-null mData is taken to mean the first page has arrived. The fragment is looked up
		// again on each check because it may be attached after the wait begins.
		waitFor(what, () -> find.get() != null && ((LoadMoreListFragment<?>) find.get()).mData != null);
		// Runs the main-thread work still pending, such as the adapter refresh for the new data,
		// so mListview shows it.
		shadowOf(Looper.getMainLooper()).idle();
		return ((LoadMoreListFragment<?>) find.get()).mListview;
	}

	/** The row view of the list at its adapter position (headers counted). */
	public static View row(ListView list, int position) {
		// Builds a new row on every call because no view is passed for reuse. With one header,
		// position 1 is the first item.
		return list.getAdapter().getView(position, null, list);
	}

	/** Scrolls to the last row and lets the list settle, as a user's fling ends there. */
	public static void scrollToEnd(ListView list) {
		// getCount includes header rows, so this selects the very last row.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView has no getter for its scroll listener, so the private field is read. Reporting
		// the idle state then lets the listener react as it would when a real fling ends.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
