package com.ralmerio.gameon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.QuizServer;

/**
 * Plays GameOn under Robolectric, in the host's place. It starts the quiz server stand-in, launches
 * Select and taps the label read on each line of standard input ("wait" lets the question's time
 * run out), printing the screen after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	static Activity current;
	static ActivityController<? extends Activity> controller;
	static Toast toast;

	public static void main(String[] args)
	{
		for (Failure f : JUnitCore.runClasses(Start.class).getFailures())
		{
			System.out.println(f.getTrace());
		}
		// Questions' Timer leaves a non-daemon thread behind.
		System.exit(0);
	}

	@Test
	public void play() throws Exception
	{
		serve();
		current = Robolectric.buildActivity(Select.class).setup().get();
		System.out.print(settle());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
		{
			if (!tap(line))
			{
				System.out.println("Nothing here is labelled \"" + line + "\"");
				continue;
			}
			System.out.print(settle());
		}
	}

	/** Starts the stand-in once and points the JVM's HTTP proxy at it. */
	static synchronized void serve() throws IOException
	{
		if (System.getProperty("http.proxyPort") == null)
		{
			int port = QuizServer.start(0).getAddress().getPort();
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + port);
		}
	}

	/** Taps the shown view labelled so; "wait" lets the question's time run out. */
	static boolean tap(String label)
	{
		if (label.equals("wait"))
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			return true;
		}
		for (TextView v : screen())
		{
			if (label.contentEquals(v.getText()))
			{
				v.performClick();
				return true;
			}
		}
		return false;
	}

	/** The shown texts of the current activity, then of the shown dialog. */
	static List<TextView> screen()
	{
		List<TextView> views = shown(current.getWindow().getDecorView(), new ArrayList<>());
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? shown(d.getWindow().getDecorView(), views) : views;
	}

	static List<TextView> shown(View v, List<TextView> views)
	{
		if (v.isShown() && v instanceof TextView && ((TextView) v).length() > 0)
		{
			views.add((TextView) v);
		}
		for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
		{
			shown(((ViewGroup) v).getChildAt(i), views);
		}
		return views;
	}

	/** Follows started activities, waits for the loading to finish, and returns what shows. */
	static String settle() throws Exception
	{
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; (next = shadowOf(current).getNextStartedActivity()) != null; )
		{
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			current = (controller = Robolectric.buildActivity(screen, next).setup()).get();
		}
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++)
		{
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder out = new StringBuilder("== " + current.getClass().getSimpleName() + "\n");
		for (TextView v : screen())
		{
			out.append(v instanceof RadioButton ? (((RadioButton) v).isChecked() ? "(x) " : "( ) ") + v.getText()
					: v instanceof Button ? "[" + v.getText() + "]" : v.getText()).append("\n");
		}
		if (ShadowToast.getLatestToast() != toast)
		{
			toast = ShadowToast.getLatestToast();
			out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append("\n");
		}
		return out.toString();
	}
}
