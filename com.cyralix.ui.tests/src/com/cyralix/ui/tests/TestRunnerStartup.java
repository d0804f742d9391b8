/*
 * Drives a UI test run inside the workbench. When -Dcyralix.tests is set, a poller on the UI
 * thread waits for the licence shell and answers it, and then runTests runs the listed JUnit
 * classes, writes the report and closes the workbench. The value "decline" replaces the test run
 * with the decline path, whose report is written at shutdown.
 */
package com.cyralix.ui.tests;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

import com.cyralix.ui.LicenseAgreementShell;

/**
 * UI test harness: once the IDE workbench is up, presses Accept on the licence agreement that
 * the plug-in shows at each start, then runs the JUnit 4 classes named in -Dcyralix.tests on the
 * UI thread, writes "N passed, N failed" to -Dcyralix.tests.report and closes the workbench.
 */
public class TestRunnerStartup implements IStartup {

	/** Whether the licence agreement showed at start, and when the harness accepted it. */
	public static volatile boolean licenseShown;
	public static volatile long licenseAcceptedAt;

	@Override
	public void earlyStartup() {
		String classes = System.getProperty("cyralix.tests");
		if (classes == null || classes.isBlank()) {
			return;
		}
		// earlyStartup is not called on the UI thread, so the work is posted to the display, and
		// the tests later run on the thread where they can pump events.
		Display display = PlatformUI.getWorkbench().getDisplay();
		long deadline = System.currentTimeMillis() + 60_000;
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				Shell license = findLicenseShell(display);
				// The runnable reschedules itself every 200 ms until the licence shell shows or 60
				// s pass; after the deadline the tests run without any licence being answered.
				if (license == null && System.currentTimeMillis() < deadline) {
					display.timerExec(200, this);
					return;
				}
				// If "decline" is given but no licence shell showed in time, runTests tries to
				// load a class named decline, which fails and reports 0 passed, 1 failed.
				if (license != null && "decline".equals(classes)) {
					declineLicense(license);
					return;
				}
				if (license != null) {
					licenseShown = true;
					licenseAcceptedAt = System.currentTimeMillis();
					press(license, "Accept");
				}
				// A timer is used instead of an inline call, so the event loop first handles what
				// the Accept press set off.
				display.timerExec(1000, () -> runTests(classes));
			}
		});
	}

	/** -Dcyralix.tests=decline: Not Accept must close the workbench, which the report records. */
	private static void declineLicense(Shell license) {
		// The listener is added before the press. preShutdown returning true lets the shutdown
		// proceed, and the fixed report is written only if the workbench really shuts down.
		PlatformUI.getWorkbench().addWorkbenchListener(new org.eclipse.ui.IWorkbenchListener() {
			@Override
			public boolean preShutdown(org.eclipse.ui.IWorkbench workbench, boolean forced) {
				return true;
			}

			@Override
			public void postShutdown(org.eclipse.ui.IWorkbench workbench) {
				writeReport("RUN  Not Accept closes the workbench\n1 passed, 0 failed\n");
			}
		});
		press(license, "Not Accept");
	}

	private static void writeReport(String text) {
		try {
			// Any earlier report is replaced, and the default relative path resolves against the
			// working directory. A failed write is printed, and the text still reaches standard
			// output.
			Path report = Paths.get(System.getProperty("cyralix.tests.report", "test-report.txt"));
			Files.writeString(report, text, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.print(text);
	}

	static Shell findLicenseShell(Display display) {
		for (Shell shell : display.getShells()) {
			if (shell instanceof LicenseAgreementShell && !shell.isDisposed() && shell.isVisible()) {
				return shell;
			}
		}
		return null;
	}

	/** Presses the button with the given text among the shell's controls. */
	public static void press(Shell shell, String text) {
		// Mnemonic ampersands are removed before comparing, so "&Accept" matches "Accept"; the
		// depth-first search returns the first match.
		Button button = Ui.find(shell, Button.class, b -> text.equals(b.getText().replace("&", "")));
		if (button == null) {
			throw new IllegalStateException("no button " + text);
		}
		button.notifyListeners(SWT.Selection, null);
	}

	private void runTests(String classes) {
		StringBuilder out = new StringBuilder();
		try {
			List<Class<?>> list = new ArrayList<>();
			// A class that cannot be loaded throws here, and the run ends in the HARNESS ERROR
			// report.
			for (String c : classes.split(",")) {
				list.add(Class.forName(c.trim()));
			}
			JUnitCore core = new JUnitCore();
			core.addListener(new RunListener() {
				@Override
				public void testStarted(Description d) {
					out.append("RUN  ").append(d.getDisplayName()).append('\n');
					System.out.println("RUN  " + d.getDisplayName());
				}

				@Override
				public void testFailure(Failure f) {
					StringWriter sw = new StringWriter();
					f.getException().printStackTrace(new PrintWriter(sw));
					out.append("FAIL ").append(f.getDescription().getDisplayName()).append('\n').append(sw);
				}
			});
			Result r = core.run(list.toArray(new Class<?>[0]));
			int failed = r.getFailureCount();
			// Passed is the run count minus the failure count: 5 tests run with 1 failure give "4
			// passed, 1 failed".
			out.append(r.getRunCount() - failed).append(" passed, ").append(failed).append(" failed\n");
		} catch (Throwable t) {
			StringWriter sw = new StringWriter();
			t.printStackTrace(new PrintWriter(sw));
			out.append("HARNESS ERROR\n").append(sw).append("0 passed, 1 failed\n");
		}
		writeReport(out.toString());
		PlatformUI.getWorkbench().close();
	}
}
