/*
 * Checks that launching the app after Host.start opens SplashActivity first, then moves on to
 * LogInTypeSelecteActivity within five seconds.
 */
package com.valrotra.show;

import android.app.Activity;

import com.valrotra.show.activities.LogInTypeSelecteActivity;
import com.valrotra.show.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(HostRunner.class)
public class StartTest {

	@Test
	public void launcherWithNothingStoredLandsOnLoginChooser() throws Exception {
		Host.start();
		Activity splash = Host.launch();
		assertTrue(splash instanceof SplashActivity);
		assertTrue(Host.next(5000) instanceof LogInTypeSelecteActivity);
	}
}
