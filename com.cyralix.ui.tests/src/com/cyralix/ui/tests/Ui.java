package com.cyralix.ui.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/** Test helpers for the UI thread: answering modal dialogs, waiting while events run. */
public final class Ui {

	/** The titles and texts of the dialogs answered, in order. */
	public static final List<String> answered = new ArrayList<>();

	private static final java.util.Set<Shell> handled = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());

	private static final Runnable WAKE = () -> {
	};

	private Ui() {
	}

	/** Answers the next dialog titled {@code title} with {@code button}, within 30 s. */
	public static void answer(String title, String button) {
		onDialog(title, shell -> {
			answered.add(title + ": " + texts(shell));
			TestRunnerStartup.press(shell, button);
		});
	}

	/**
	 * Hands the next dialog titled {@code title} to {@code action}, within 30 s, once no shell is
	 * being opened: GTK runs timers while it waits for a new window to be mapped, when a user
	 * cannot press anything yet.
	 */
	public static void onDialog(String title, Consumer<Shell> action) {
		Display display = Display.getCurrent();
		long deadline = System.currentTimeMillis() + 30_000;
		display.timerExec(100, new Runnable() {
			@Override
			public void run() {
				for (Shell shell : opening() ? new Shell[0] : display.getShells()) {
					if (!shell.isDisposed() && shell.isVisible() && title.equals(shell.getText()) && handled.add(shell)) {
						action.accept(shell);
						return;
					}
				}
				if (System.currentTimeMillis() < deadline) {
					display.timerExec(100, this);
				} else {
					System.out.println("NO DIALOG " + title);
				}
			}
		});
	}

	private static boolean opening() {
		return java.util.Arrays.stream(Thread.currentThread().getStackTrace())
				.anyMatch(frame -> frame.getClassName().equals(Shell.class.getName()) && frame.getMethodName().equals("setVisible"));
	}

	/** Runs the event loop until the condition holds, failing after the timeout. */
	public static void waitUntil(BooleanSupplier condition, long timeoutMillis) {
		Display display = Display.getCurrent();
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not met in " + timeoutMillis + " ms");
			}
			if (!display.readAndDispatch()) {
				// sleeps until the next event or runnable, as the workbench's own loop does; the
				// timer wakes it to check the condition
				display.timerExec(20, WAKE);
				display.sleep();
			}
		}
	}

	/** Runs the event loop for the given time. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() >= end, millis + 1000);
	}

	static String texts(Composite parent) {
		StringBuilder text = new StringBuilder();
		for (Control control : parent.getChildren()) {
			if (control instanceof Label) {
				text.append(((Label) control).getText()).append('\n');
			} else if (control instanceof org.eclipse.swt.widgets.Text) {
				text.append(((org.eclipse.swt.widgets.Text) control).getText()).append('\n');
			} else if (control instanceof Composite) {
				text.append(texts((Composite) control));
			}
		}
		return text.toString();
	}

	static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> test) {
		for (Control control : parent.getChildren()) {
			if (type.isInstance(control) && test.test(type.cast(control))) {
				return type.cast(control);
			}
			if (control instanceof Composite) {
				T found = find((Composite) control, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
