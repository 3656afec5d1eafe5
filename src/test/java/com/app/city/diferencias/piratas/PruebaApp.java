package com.app.city.diferencias.piratas;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Runs each test in a fresh app under Robolectric, with frames drawn only as the clock moves on
 * (the map animates without end).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {

	@Before
	public void pausarFotogramas() {
		ShadowChoreographer.setPaused(true);
	}
}
