/*
 * Drives the app through Start's static helpers, so every test shares Start.current,
 * Start.controller and the Global fields. Each test first resets Global.flag and the score in
 * Global.cor, then launches Select. It taps views by their visible label and reads either the text
 * Start.settle renders or single TextViews. Question sets come from QuizServer, reached through
 * the HTTP proxy that Start.serve configures.
 */
package com.ralmerio.gameon;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkInfo.State.CONNECTED;
import static android.net.NetworkInfo.State.DISCONNECTED;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Plays GameOn from Select against the quiz server stand-in, as Start does. */
@RunWith(RobolectricTestRunner.class)
public class GameOnTest
{
	/**
	 * Last rendering returned by Start.settle, refreshed by launch and after every label that tap
	 * presses.
	 */
	String screen;

	/**
	 * Tests also call this mid-test to begin a new game; serve starts the server only while
	 * http.proxyPort is unset, so repeat calls reuse it.
	 */
	@Before
	public void launch() throws Exception
	{
		Start.serve();
		Global.flag = true;
		Global.cor = 0;
		Start.current = Robolectric.buildActivity(Select.class).setup().get();
		screen = Start.settle();
	}

	/**
	 * The label doubles as the assertion message, so a failure names the missing label; settling
	 * after each tap makes the next label resolve on the screen that tap led to.
	 */
	void tap(String... labels) throws Exception
	{
		for (String label : labels)
		{
			assertTrue(label, Start.tap(label));
			screen = Start.settle();
		}
	}

	/**
	 * Reads from Start.current, the activity that settle last followed, so it fails with a cast
	 * error if the id is not a TextView there.
	 */
	String text(int id)
	{
		return ((TextView) Start.current.findViewById(id)).getText().toString();
	}

	@Test
	public void selectOffersEachChoiceWithOneChecked()
	{
		assertTrue(screen, screen.startsWith("== Select\nSport\n(x) Football\n( ) Cricket\nNumber of questions\n"
				+ "(x) 5\n( ) 10\n( ) 15\nDifficulty\n(x) Easy\n( ) Medium\n( ) Hard\n[Rules]\n[Game On]\n"));
	}

	@Test
	public void rulesShowsItsThreeSteps() throws Exception
	{
		tap("Rules");
		assertTrue(screen, screen.endsWith("Rules\n1.Select your choice of SPORT 2.Select the NUMBER of questions "
				+ "3.Select the DIFFICULTY of the questions\n[OK]\n"));
		tap("OK");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gameOnStoresTheChoicesAndOpensQuestions() throws Exception
	{
		Activity select = Start.current;
		tap("Cricket", "15", "Hard", "Game On");
		// The test sets no network, and Select's toast reports the mobile connection.
		assertEquals("Mobile 3G ", ShadowToast.getTextOfLatestToast());
		assertEquals(15, Global.qno);
		assertEquals("Hard", Global.diff);
		assertEquals("Cricket", Global.top);
		assertEquals(android.R.anim.fade_in, shadowOf(select).getPendingTransitionEnterAnimationResourceId());
		assertTrue(select.isFinishing());
		assertTrue(Start.current instanceof Questions);
	}

	@Test
	public void gameOnToastNamesTheNetworkFound()
	{
		ShadowConnectivityManager connectivity = shadowOf(
				(ConnectivityManager) Start.current.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Index i controls both networks: i=0 connects both and expects Wifi, so Wifi wins over
		// mobile; i=1 leaves only mobile; i=2 disconnects both.
		String[] toasts = {"Wifi", "Mobile 3G ", "No Network "};
		for (int i = 0; i < toasts.length; i++)
		{
			connectivity.setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(null, TYPE_WIFI, 0, true, i < 1 ? CONNECTED : DISCONNECTED));
			connectivity.setNetworkInfo(TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, TYPE_MOBILE, 0, true, i < 2 ? CONNECTED : DISCONNECTED));
			Start.current.findViewById(R.id.gameon).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void questionsLoadsTheChosenSetOnItsSportsBackground() throws Exception
	{
		tap("Game On");
		assertEquals("Loading Data...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		assertTrue(screen, screen.startsWith("== Questions\n10\n0\n1\nWinner of the 2014 World Cup?\n"
				+ "( ) Brazil\n( ) Germany\n( ) Argentina\n( ) Spain\n"));
		// Pausing and resuming Questions must not reload or advance the game, so the question
		// number stays at 1.
		Start.controller.pause().resume();
		Start.settle();
		assertEquals("1", text(R.id.qno));
		// Each sport and difficulty pair maps to its own server set; the first question identifies
		// the set, and the sport alone picks the background drawable.
		String[][] sets = {{"Football", "Easy", "Winner of the 2014 World Cup?"}, {"Football", "Medium", "Winner of Euro 2016?"},
				{"Football", "Hard", "Winner of the 1966 World Cup?"}, {"Cricket", "Easy", "Balls in a standard over?"},
				{"Cricket", "Medium", "Winner of the 2019 World Cup?"}, {"Cricket", "Hard", "Don Bradman's Test average?"}};
		for (String[] set : sets)
		{
			launch();
			tap(set[0], set[1], "Game On");
			assertEquals(set[2], text(R.id.question));
			assertEquals(set[0].equals("Football") ? R.drawable.football : R.drawable.cricket,
					shadowOf(Start.current.findViewById(R.id.kuchlayout).getBackground()).getCreatedFromResId());
		}
		// A proxy on port 1 makes the fetch fail, and the app is expected to fall back to Select;
		// the real port is restored before asserting so later launches still reach the server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		launch();
		tap("Game On");
		System.setProperty("http.proxyPort", port);
		assertTrue(screen, Start.current instanceof Select);
	}

	@Test
	public void onlyTheCorrectOptionScoresAndTheLastAnswerOpensResult() throws Exception
	{
		// Germany is correct for the first question, giving score 1 and question 2.
		tap("10", "Game On", "Germany");
		assertEquals("1", text(R.id.score));
		assertEquals("2", text(R.id.qno));
		assertEquals("Length of a match in minutes?", text(R.id.question));
		// Right and wrong taps on each of the four options.
		tap("80", "Man United", "Argentina", "Italy", "Red", "Winger", "Qatar", "3", "Brazil");
		// Ten questions answered by ten taps, six of them correct.
		assertEquals("Your score is: 6", text(R.id.res));
	}

	@Test
	public void anUnansweredQuestionRunsOutAfterElevenSeconds() throws Exception
	{
		tap("Game On");
		// After 10 seconds the clock reads 0 but the question remains; one more second advances it
		// without scoring, which is why Start's "wait" idles for 11 seconds.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("1", text(R.id.qno));
		assertEquals("0", text(R.id.time));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2", text(R.id.qno));
		assertEquals("0", text(R.id.score));
		assertEquals("Length of a match in minutes?", text(R.id.question));
		// Once Questions is destroyed, a further wait must not advance the question.
		Start.controller.pause().stop().destroy();
		Start.tap("wait");
		assertEquals("2", text(R.id.qno));
	}

	@Test
	public void startAgainResetsTheScoreAndReturnsToSelect() throws Exception
	{
		// One correct answer and four timeouts finish the default five questions.
		tap("Game On", "Germany", "wait", "wait", "wait", "wait");
		assertEquals("Your score is: 1", text(R.id.res));
		tap("Start again");
		assertEquals(0, Global.cor);
		assertTrue(Start.current instanceof Select);
	}

	@Test
	public void challengeLetsASecondPlayerPlayTheSameGame() throws Exception
	{
		// The first player scores 1; Challenge restarts the same Cricket Medium set at score 0 for
		// a second player, whose result compares both scores and hides the Challenge button.
		tap("Cricket", "Medium", "Game On", "England", "wait", "wait", "wait", "wait", "Challenge");
		assertEquals("Winner of the 2019 World Cup?", text(R.id.question));
		assertEquals("0", text(R.id.score));
		tap("England", "22", "wait", "wait", "wait");
		assertEquals("First player's score was:  1\n And Second player's score is:2", text(R.id.res));
		assertEquals(View.INVISIBLE, Start.current.findViewById(R.id.challenge).getVisibility());
	}
}
