/*
 * Checks that updateParam rewrites the settings file behind a known tag so that setParam loads the
 * new value for its getter, and that an unknown tag only prints a message.
 */
package com.jalrelor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CrashModelTest {

	@Test
	public void knownTagRewritesItsFileAndSetParamReadsItBack() throws Exception {
		CrashModel settings = new CrashModel();
		String sv = settings.read("LastestSV.txt");
		settings.updateParam(settings.SV, "9.1.0");
		try {
			settings.setParam();
			assertEquals("9.1.0", settings.getAndroidSv());
		} finally {
			// Writes back the value read before the change, so the settings file keeps it even
			// when the assertion fails.
			settings.updateParam(settings.SV, sv);
		}
	}

	@Test
	public void unknownTagPrintsNoSuchTag() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out));
		try {
			new CrashModel().updateParam("NoSuchTag", "9.1.0");
		} finally {
			System.setOut(stdout);
		}
		assertTrue(out.toString().contains("no such tag"));
	}
}
