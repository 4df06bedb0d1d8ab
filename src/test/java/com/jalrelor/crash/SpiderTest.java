/*
 * Runs each spider for a fixed day and compares the single '$'-joined line it writes (day, two
 * counts, a rate, sv and os) with the expected one. It also checks which day Main picks from its
 * arguments.
 */
package com.jalrelor.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import org.junit.Test;

/** Runs against the crash-portal stand-in that build.sh starts, with the settings files at the project's root. */
public class SpiderTest {

	/**
	 * Trimming drops a trailing newline so the comparison can be exact.
	 */
	static String line(String filepath) throws Exception {
		return new String(Files.readAllBytes(Paths.get(filepath))).trim();
	}

	@Test
	public void androidSavesNaviMapAndRateOfTheDay() throws Exception {
		AndroidSpider as = new AndroidSpider();
		as.setDate("2026-12-10");
		as.saveResult();
		assertEquals("2026-12-10$2$8$0.25$9.2.0$android", line("android_navi_crash.txt"));
	}

	@Test
	public void androidWritesNoLineWhenThePortalShowsNoCount() throws Exception {
		CrashModel settings = new CrashModel();
		String cookie = settings.read("NaviCookie.txt");
		new File("android_navi_crash.txt").delete();
		// With an empty cookie the portal's page has no figures, so the spider must write nothing;
		// deleting the file first makes its absence prove that.
		settings.updateParam(settings.NAVICOOKIE, "");
		try {
			AndroidSpider as = new AndroidSpider();
			as.setDate("2026-12-10");
			as.saveResult();
		} finally {
			settings.updateParam(settings.NAVICOOKIE, cookie);
		}
		assertFalse(new File("android_navi_crash.txt").exists());
	}

	@Test
	public void iphoneSavesNaviCountRateAndMapTotal() throws Exception {
		IPhoneSpider is = new IPhoneSpider();
		is.setDate("2026-12-10");
		is.saveResult();
		// 3 crashes out of 8 gives 37.5, a percentage, whereas the Android line gives 2 of 8 as
		// the fraction 0.25.
		assertEquals("2026-12-10$3$8$37.5$9.2.0$iphone", line("ios_navi_crash.txt"));
	}

	@Test
	public void mainPicksYesterdayAGivenDayOrDaysBack() throws Exception {
		HtmlSpider spider = new HtmlSpider();
		Main.main(new String[0]);
		// The date is read from an instance made before Main ran, so the test relies on the date
		// being shared across spider instances.
		assertEquals(LocalDate.now().minusDays(1).toString(), spider.getDate());
		Main.main(new String[] {"2026-12-09"});
		assertEquals("2026-12-09$1$4$25.0$9.2.0$iphone", line("ios_navi_crash.txt"));
		Main.main(new String[] {"x", "3"});
		assertEquals(LocalDate.now().minusDays(3).toString(), spider.getDate());
	}
}
