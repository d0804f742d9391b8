/*
 * Drives the Generate Code and Clear commands on .gdc files open in the workbench. It checks the
 * generated sources under Core/Src, the dialogs that hold back dropped user code, and when each
 * command is enabled. openGdc creates a one-configuration project with a part number and opens a
 * .gdc whose root carries the same part number; setGdc rewrites that file between runs, and run
 * executes a command by id. Each command run is preceded by Ui.answer calls that name a dialog
 * title and a button, and the text of answered dialogs is read back from Ui.answered. Every editor
 * is closed after each test.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.commands.Command;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.After;
import org.junit.Test;

import com.cyralix.venustool.GlobalVariables;

/** Generate Code on an open .gdc, the pending user-code dialog, Clear. */
public class GenerateCodeTest {

	/**
	 * One assigned USART0 peripheral at 115200 baud; tests make variants by replacing the value.
	 */
	private static final String USART = "<peripheral name=\"USART0\" assigned=\"true\"><param name=\"BAUDRATE\" value=\"115200\"/></peripheral>";

	private IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@After
	public void closeEditors() {
		page().closeAllEditors(false);
	}

	/** A GD project with the part in its configuration and a .gdc, opened in the .gdc editor. */
	private IProject openGdc(String name, String partNo, String body) throws Exception {
		// Configuration row: id, name, parent and a part-number option carrying partNo.
		IProject project = TestProjects.create(name, TestProjects.cproject(new String[] { "cfg.debug", "Debug", "p",
				"<option id=\"pn.1\" superClass=\"com.cyralix.mbs.arm.option.targetMcu.partNo\" value=\"" + partNo + "\"/>" }));
		Ui.idle(1500);
		IFile gdc = project.getFile(name + ".gdc");
		gdc.create(new ByteArrayInputStream(gdcXml(partNo, body)), true, null);
		IDE.openEditor(page(), gdc);
		return project;
	}

	/**
	 * Wraps body in a root carrying the part number; gdcXml("X", "") gives "<gdc
	 * partNo=\"X\"></gdc>" encoded as UTF-8.
	 */
	private static byte[] gdcXml(String partNo, String body) {
		return ("<gdc partNo=\"" + partNo + "\">" + body + "</gdc>").getBytes(StandardCharsets.UTF_8);
	}

	private static void setGdc(IProject project, String partNo, String body) throws Exception {
		// The file is the one openGdc created, named after the project; FORCE replaces its
		// contents even if the workspace is out of sync with disk.
		project.getFile(project.getName() + ".gdc").setContents(new ByteArrayInputStream(gdcXml(partNo, body)), IResource.FORCE, null);
	}

	private static Command command(String id) {
		return PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(id);
	}

	private static void run(String id) throws Exception {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class).executeCommand(id, null);
	}

	private static Path source(IProject project, String file) {
		// A file-system path under the project location, so generated sources are read with
		// java.nio, outside the workspace.
		return project.getLocation().toFile().toPath().resolve("Core/Src/" + file);
	}

	/**
	 * Inserts code as a new line right after the BEGIN marker of tag; every occurrence of that
	 * marker gets it, and a missing marker leaves the file unchanged.
	 */
	private static void typeIntoZone(Path file, String tag, String code) throws Exception {
		String text = Files.readString(file);
		Files.writeString(file, text.replace("/* USER CODE BEGIN " + tag + " */\n", "/* USER CODE BEGIN " + tag + " */\n" + code + "\n"));
	}

	@Test
	public void enabledOnlyWithAGdcOpenAndGeneratesKeepingUserCode() throws Exception {
		page().closeAllEditors(false);
		// With no editor open the command must be disabled; opening a .gdc enables it and sets the
		// global ProjectName.
		assertFalse(command("com.cyralix.ui.generateCode").isEnabled());
		IProject project = openGdc("gen", "GD32F303CCT6", USART);
		assertTrue(command("com.cyralix.ui.generateCode").isEnabled());
		assertEquals("gen", GlobalVariables.getInstance().ProjectName);

		Ui.answered.clear();
		Ui.answer("Project: gen", "OK");
		run("com.cyralix.ui.generateCode");
		// The first answered dialog must report success; the generated file carries the baud rate
		// as a define.
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("The code was generated."));
		Path usart = source(project, "usart0.c");
		assertTrue(Files.readString(usart).contains("#define USART0_BAUDRATE 115200"));
		assertTrue(project.getFile(".settings/gdconfig.template").exists());

		// User code is typed into a zone and the baud rate changed, then regeneration must apply
		// the new value and keep the user line directly before the zone's END marker.
		typeIntoZone(usart, "USART0_Config", "    usart_enable(USART0);");
		setGdc(project, "GD32F303CCT6", USART.replace("115200", "9600"));
		Ui.answer("Project: gen", "OK");
		run("com.cyralix.ui.generateCode");
		String regenerated = Files.readString(usart);
		assertTrue(regenerated.contains("#define USART0_BAUDRATE 9600"));
		assertTrue(regenerated.contains("    usart_enable(USART0);\n    /* USER CODE END USART0_Config */"));
	}

	@Test
	public void droppedUserCodeIsHeldBackUntilForceAppliedOrDiscarded() throws Exception {
		IProject project = openGdc("pending", "GD32F303CCT6", USART);
		Ui.answer("Project: pending", "OK");
		run("com.cyralix.ui.generateCode");
		Path main = source(project, "main.c");
		// User code goes into the USART0_Init zone, and the new .gdc has only SPI0, so the next
		// generation would drop that zone.
		typeIntoZone(main, "USART0_Init", "    printf(\"ready\");");
		String spi = "<peripheral name=\"SPI0\" assigned=\"true\"><param name=\"MODE\" value=\"0\"/></peripheral>";
		setGdc(project, "GD32F303CCT6", spi);

		String[] diff = new String[1];
		Ui.answer("Project: pending", "OK");
		// When the summary dialog appears, the handler first prepares for the Differences dialog
		// by copying its text and pressing OK. It then queues answers for the summary shown again
		// (Force Apply) and for the confirmation. Only after that does it press View Differences,
		// because that press is what opens the Differences dialog.
		Ui.onDialog("Generated content held back (1 files)", summary -> {
			Ui.onDialog("Differences", shell -> {
				diff[0] = Ui.find(shell, Text.class, t -> true).getText();
				TestRunnerStartup.press(shell, "OK");
			});
			Ui.answer("Generated content held back (1 files)", "Force Apply"); // the summary shown again
			Ui.answer("Force Apply", "OK");
			TestRunnerStartup.press(summary, "View Differences");
		});
		run("com.cyralix.ui.generateCode");
		// The diff must show the dropped user line as removed and the SPI0 init call as added.
		assertTrue(diff[0], diff[0].contains("- ") && diff[0].contains("printf(\"ready\");") && diff[0].contains("+ ") && diff[0].contains("spi0_init();"));
		String applied = Files.readString(main);
		assertTrue(applied.contains("spi0_init();") && !applied.contains("printf"));
		// Force Apply writes the new content and leaves no .pending file.
		assertFalse(Files.exists(main.resolveSibling("main.c.pending")));

		typeIntoZone(main, "SPI0_Init", "    spi_enable(SPI0);");
		// Discard must leave main.c exactly as it was before this run, again without a .pending
		// file.
		String before = Files.readString(main);
		setGdc(project, "GD32F303CCT6", USART);
		Ui.answer("Project: pending", "OK");
		Ui.answer("Generated content held back (1 files)", "Discard");
		run("com.cyralix.ui.generateCode");
		assertEquals(before, Files.readString(main));
		assertFalse(Files.exists(main.resolveSibling("main.c.pending")));
	}

	@Test
	public void warningsLetTheUserStopAndShowCodeTips() throws Exception {
		// An invalid parameter and an invalid clock selector make generation show a Warning
		// dialog, which is answered No.
		IProject project = openGdc("warned", "GD32F303CCT6", "<peripheral name=\"USART0\" assigned=\"true\">"
				+ "<param name=\"BAUDRATE\" value=\"-1\" invalid=\"true\"/></peripheral><clock><selector name=\"CK_SYS\" invalid=\"true\"/></clock>");
		// Cleared first so the later check shows the command set the flag.
		GlobalVariables.getInstance().isDirtyFlag = false;
		Ui.answered.clear();
		Ui.answer("Warning", "No");
		run("com.cyralix.ui.generateCode");
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("USART0") && Ui.answered.get(0).contains("CK_SYS"));
		assertTrue(GlobalVariables.getInstance().isDirtyFlag);
		// Answering No stops generation, so no main.c is written.
		assertFalse(Files.exists(source(project, "main.c")));

		openGdc("h7", "GD32H759IMK6", USART);
		Ui.answered.clear();
		Ui.answer("Warning", "No");
		run("com.cyralix.ui.generateCode");
		// Other part numbers lead to a Code Tips message naming their family; the F4 part's
		// message must not mention GD32H7.
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("[Code Tips]") && Ui.answered.get(0).contains("GD32H7"));

		openGdc("f4", "GD32F470ZKT6", USART);
		Ui.answered.clear();
		Ui.answer("Warning", "No");
		run("com.cyralix.ui.generateCode");
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("GD32F4xx") && !Ui.answered.get(0).contains("GD32H7"));
	}

	@Test
	public void aGdcWhoseEditorIsNotCreatedYetEnablesGenerateCodeWithoutCreatingIt() throws Exception {
		IProject project = openGdc("lazy", "GD32F303CCT6", USART); // selects a part with code generation
		page().closeAllEditors(false);
		IFile other = project.getFile("main.c");
		other.create(new ByteArrayInputStream(new byte[0]), true, null);
		// as a restart leaves them: the .gdc tab not yet created, the other editor active
		IEditorReference[] refs = page().openEditors(
				new IEditorInput[] { new FileEditorInput(project.getFile("lazy.gdc")), new FileEditorInput(other) },
				new String[] { "com.cyralix.gdconfig.ui.editor.GdcEditor", "org.eclipse.ui.DefaultTextEditor" },
				null, IWorkbenchPage.MATCH_INPUT, 1);
		// getEditor(false) stays null before and after the enablement check, so computing
		// enablement did not instantiate the .gdc editor.
		assertNull(refs[0].getEditor(false));
		assertTrue(command("com.cyralix.ui.generateCode").isEnabled());
		assertNull(refs[0].getEditor(false));
	}

	@Test
	public void clearResetsTheConfigurationOnYesOnly() throws Exception {
		IProject project = openGdc("cleared", "GD32F303CCT6", USART);
		IFile gdc = project.getFile("cleared.gdc");
		assertTrue(command("com.cyralix.ui.clear").isEnabled());
		Ui.answer("Clear", "No");
		run("com.cyralix.ui.clear");
		// Answering No leaves the .gdc unchanged.
		assertTrue(TestProjects.read(gdc).contains("USART0"));

		Ui.answered.clear();
		Ui.answer("Clear", "Yes");
		Ui.answer("Project: cleared", "OK");
		run("com.cyralix.ui.clear");
		String reset = TestProjects.read(gdc);
		// Yes removes the peripherals but keeps the part number, and the second answered dialog
		// reports the reset.
		assertFalse(reset, reset.contains("USART0"));
		assertTrue(reset.contains("partNo=\"GD32F303CCT6\""));
		assertTrue(Ui.answered.toString(), Ui.answered.get(1).contains("The configuration was reset."));
	}

	@Test
	public void closingTheCurrentGdcEditorLeavesItsFileToNeitherClearNorGenerateCode() throws Exception {
		openGdc("stillOpen", "GD32F303CCT6", USART);
		IProject project = openGdc("closed", "GD32F303CCT6", USART);
		IEditorPart editor = page().getActiveEditor();
		// Project Explorer is shown so that, once the editor of closed.gdc is closed, no .gdc
		// editor is the active part.
		page().showView(IPageLayout.ID_PROJECT_EXPLORER);
		page().closeEditor(editor, false);

		Ui.answered.clear();
		Ui.answer("Clear", "Yes");
		run("com.cyralix.ui.clear");
		Ui.answer("Generate Code", "OK");
		run("com.cyralix.ui.generateCode");
		assertTrue(TestProjects.read(project.getFile("closed.gdc")).contains("USART0"));
		assertFalse(Files.exists(source(project, "main.c")));
		// Neither command touches closed.gdc or generates its sources; the second answered message
		// says the project does not exist.
		assertTrue(Ui.answered.toString(), Ui.answered.get(1).contains("The project does not exist."));
	}
}
