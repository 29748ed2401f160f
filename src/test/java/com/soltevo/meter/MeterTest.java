package com.soltevo.meter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soltevo.console.ClosableFrame;
import com.soltevo.console.TestFiler;
import com.soltevo.gui.StripWidget;
import com.soltevo.gui.TrafficWidget;
import com.soltevo.snmp.SnmpSourceSwitch;

import example.AppletPage;

import filer.Filer;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

/** The live displays against the filer stand-in: as console windows, as page applets, and over the HTTP API. */
class MeterTest extends TestFiler {

	/**
	 * Collects depth-first, the component before its children, so labels come back in layout
	 * order.
	 */
	static <T> List<T> find(Component c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				found.addAll(find(child, type));
		return found;
	}

	/** The texts of the applet's labels, in layout order. */
	static List<String> labels(Component c) {
		List<String> texts = new ArrayList<>();
		for (Label l : find(c, Label.class))
			texts.add(l.getText());
		return texts;
	}

	/**
	 * Checks every 100 ms for up to seconds*10 tries, then asserts once more so a failure names
	 * what was awaited.
	 */
	static void waitFor(String what, int seconds, BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < seconds * 10 && !ok.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(ok.getAsBoolean(), what);
	}

	static boolean green(Applet a) {
		return find(a, TrafficWidget.class).get(0).getLight() == TrafficSignal.GREEN;
	}

	/** The value beside the ops strip, a whole number once two samples are in. */
	static int ops(Applet a) {
		// The value label directly follows the "Ops/sec" label and reads -1 until it holds a whole
		// number.
		String last = labels(a).get(labels(a).indexOf("Ops/sec") + 1);
		return last.matches("\\d+") ? Integer.parseInt(last) : -1;
	}

	static boolean kickerRunning() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof KickerThread);
	}

	/** Whether a started kicker of this applet is still told to poll. */
	static boolean polling(Applet a) {
		// A kicker counts only while its applet_ is this applet and keepRunning_ is still set.
		return Thread.getAllStackTraces().keySet().stream()
			.anyMatch(t -> t instanceof KickerThread && ((KickerThread) t).applet_ == a && ((KickerThread) t).keepRunning_);
	}

	@Test
	void performanceMeterShowsOpsAndTheFilerState() throws Exception {
		Applet a = TestFiler.open(c, "Performance Meter");
		waitFor("green light and 0 ops/s, no service running", 15, () -> green(a) && ops(a) == 0);
		filer.halted = true;
		waitFor("red light", 25, () -> find(a, TrafficWidget.class).get(0).getLight() == TrafficSignal.RED);
		filer.halted = false;
		ClosableFrame frame = (ClosableFrame) a.getParent();
		frame.handleEvent(new Event(frame, Event.WINDOW_DESTROY, null));
		waitFor("polling stopped", 10, () -> !kickerRunning());
	}

	@Test
	void atAGlanceShowsNameUptimePercentAndStrips() throws Exception {
		Applet a = TestFiler.open(c, "System At-A-Glance");
		// The percent-full figure is the fifth whitespace-separated field of df's second line; the
		// applet shows it followed by " full".
		String df = filer.execute("df", null).split("\n")[1].trim().split("\\s+")[4];
		waitFor("percent full as df shows it", 10, () -> labels(a).contains(df + " full"));
		List<String> l = labels(a);
		assertEquals(filer.address, l.get(l.indexOf("Filer:  ") + 1));
		String up = l.get(l.indexOf("Up Time:  ") + 1);
		assertTrue(up.matches("0\\+00:00:\\d\\d"), up);
		assertEquals(4, find(a, StripWidget.class).size());
		Choice refresh = find(a, Choice.class).get(0);
		assertEquals("10 sec", refresh.getSelectedItem());
		refresh.select("1 sec");
		// Choosing "1 sec" and posting the action changes the refresh. The uptime label must then
		// change within 3 s and again within 4 s; indices from the earlier snapshot l assume the
		// label order stays fixed.
		refresh.postEvent(new Event(refresh, Event.ACTION_EVENT, "1 sec"));
		// polls now every second or two instead of every ten
		waitFor("uptime moving", 3, () -> !labels(a).get(l.indexOf("Up Time:  ") + 1).equals(up));
		String next = labels(a).get(l.indexOf("Up Time:  ") + 1);
		waitFor("uptime moving again", 4, () -> !labels(a).get(l.indexOf("Up Time:  ") + 1).equals(next));
	}

	@Test
	void pageAppletsPollTheirDocumentBaseOrHostParameter() throws Exception {
		PerfMeter perf = new PerfMeter();
		PerfMeter bare = new PerfMeter();		// no password from the page: SNMP needs none
		FrontPanel front = new FrontPanel();
		AtAGlance glance = new AtAGlance();
		List<Frame> pages = List.of(new AppletPage(perf, filer.address, new String[] {"password=secret"}).show(),
			new AppletPage(bare, filer.address, new String[0]).show(),
			new AppletPage(front, filer.address, new String[0]).show(),
			new AppletPage(glance, "localhost", new String[] {"host=" + filer.address}).show());
		try {
			waitFor("all four lights green", 15, () -> green(perf) && green(bare) && green(front) && green(glance));
			waitFor("0 ops on the strip", 10, () -> ops(perf) == 0);
			assertTrue(labels(glance).contains(filer.address));
			// stop clears the kicker's keepRunning_ flag; start must leave a polling kicker again.
			perf.stop();					// the page left and visited again
			assertFalse(polling(perf));
			perf.start();
			assertTrue(polling(perf));
		} finally {
			// Every page is closed in finally, so no kicker outlives the test.
			for (Frame f : pages)
				f.handleEvent(new Event(f, Event.WINDOW_DESTROY, null));
		}
	}

	@Test
	void displaysReadTheSameValuesOverTheHttpApi() throws Exception {
		// The API switch is static, so it is turned off in finally; the applet must reach the same
		// df figure, light and uptime form over HTTP.
		SnmpSourceSwitch.enableApi(true);
		try {
			Applet a = TestFiler.open(c, "System At-A-Glance");
			String df = filer.execute("df", null).split("\n")[1].trim().split("\\s+")[4];
			waitFor("percent full over HTTP", 10, () -> labels(a).contains(df + " full"));
			assertTrue(green(a));
			List<String> l = labels(a);
			assertTrue(l.get(l.indexOf("Up Time:  ") + 1).matches("0\\+00:00:\\d\\d"));
		} finally {
			SnmpSourceSwitch.enableApi(false);
		}
	}
}
