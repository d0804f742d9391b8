/*
 * Checks the Switch Language command and the welcome page against the running workbench's
 * user.language. Each test reads the launcher ini under the install location, registers canned
 * dialog answers through Ui, runs the command through the handler service, and then checks the ini
 * lines or the recorded dialog text. The welcome test only reads introContent.xml. The last test
 * deletes the ini for a while and writes its saved bytes back in a finally block, so later tests
 * find it again.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.Test;

import com.cyralix.ui.handlers.WelcomeConfigurationHandler;

/** Switch Language writes the launcher ini; the welcome page follows its language at start. */
public class LanguageTest {

	/**
	 * Resolved once, when the class loads, from the file path of the install location URL; every
	 * test reads or rewrites this same file.
	 */
	private static final File INI = new File(Platform.getInstallLocation().getURL().getFile(), "GD32EmbeddedBuilder.ini");

	private static void switchLanguage() throws Exception {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class)
				.executeCommand("com.cyralix.ui.switchLanguage", null);
	}

	/** Run by the harness in workbenches started with -Duser.language=en and =zh in the ini. */
	@Test
	public void welcomePageFollowsIniLanguageAtStart() throws Exception {
		// Any language other than "en" expects the Chinese page, so a run with zh expects root_zh.
		String expected = "en".equals(System.getProperty("user.language")) ? "root_en" : "root_zh";
		String intro = Files.readString(new File(WelcomeConfigurationHandler.getWelcomeJarPath(), "introContent.xml").toPath());
		// The whole page element must match exactly, including the self-closing tag; the file text
		// is the failure message.
		assertTrue(intro, intro.contains("<page id=\"root\" content=\"content/" + expected + ".xhtml\"/>"));
	}

	@Test
	public void switchWritesLanguageAfterVmargsAndOffersRestart() throws Exception {
		boolean english = "en".equals(System.getProperty("user.language"));
		List<String> before = Files.readAllLines(INI.toPath());
		Ui.answered.clear();
		// Picks the other language, so the ini must change: under en the answer is Chinese.
		Ui.answer("Switch Language", english ? "Chinese" : "English");
		Ui.answer("Language Settings", "No");
		switchLanguage();
		List<String> after = Files.readAllLines(INI.toPath());
		// The position of -vmargs is taken from the rewritten file so the new lines can be checked
		// against it.
		int vmargs = after.indexOf("-vmargs");
		// Under en the last two lines must be -Duser.language=zh and -Duser.country=CN.
		assertEquals(english ? List.of("-Duser.language=zh", "-Duser.country=CN")
				: List.of("-Duser.language=en", "-Duser.country=US"), after.subList(after.size() - 2, after.size()));
		assertTrue(vmargs >= 0 && vmargs < after.size() - 2);
		// An unchanged line count shows the old language lines were replaced rather than new ones
		// appended.
		assertEquals(before.size(), after.size());
		assertTrue(Ui.answered.toString(), Ui.answered.get(1).contains("Restart now?"));
	}

	@Test
	public void runningLanguageAndMissingIni() throws Exception {
		String language = System.getProperty("user.language");
		Ui.answered.clear();
		// Answers the language already running, so the command should report that nothing changes.
		Ui.answer("Switch Language", "en".equals(language) ? "English" : "Chinese");
		Ui.answer("Language Settings", "OK");
		switchLanguage();
		assertTrue(Ui.answered.toString(), Ui.answered.get(1).contains("already set"));

		// The bytes are saved before deletion so the finally block can restore the ini even when
		// an assertion fails.
		byte[] ini = Files.readAllBytes(INI.toPath());
		Files.delete(INI.toPath());
		try {
			Ui.answered.clear();
			Ui.answer("Switch Language", "en".equals(language) ? "Chinese" : "English");
			Ui.answer("Error", "OK");
			switchLanguage();
			assertTrue(Ui.answered.toString(), Ui.answered.get(1).contains("could not be changed"));
		} finally {
			Files.write(INI.toPath(), ini);
		}
	}
}
