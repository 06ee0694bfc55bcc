package com.valrotra.show;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start on this host (README): the stand-in server, then the app from its launcher; prints what
 * each screen shows and saves a screenshot of each under target/screens.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	@Test
	public void start() throws Exception {
		Host.start();
		Activity screen = Host.launch();
		// At most five screens are shown. The loop stops early when no new screen appears within
		// 4000 ms.
		for (int i = 1; screen != null && i <= 5; i++) {
			// This always waits 500 ms, so the screen can load before its texts are printed and
			// its screenshot taken.
			Host.waitUntil(() -> false, 500);
			System.out.println("== screen " + i + ": " + screen.getClass().getSimpleName());
			for (String text : Host.texts(screen)) {
				System.out.println("   " + text);
			}
			File shot = new File("target/screens/" + i + "-" + screen.getClass().getSimpleName() + ".png");
			Host.screenshot(screen, shot);
			System.out.println("   screenshot: " + shot);
			screen = Host.next(4000);
		}
	}
}
