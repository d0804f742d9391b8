/*
 * Tests the MDK and IAR import wizards by opening them in a non-blocking WizardDialog. The project
 * file path and project name are typed into the dialog's first two Text fields, then Finish is
 * pressed. The tests inspect the resulting workspace project, its .cproject text, and the files
 * written beside the source project under GD32EBuilder_project. Source projects are small XML
 * files in temp directories built by mdkTarget, iarConfiguration and iarGroups. Result dialogs are
 * answered through Ui.answer and read from Ui.answered. The missing-file case opens a Swing dialog
 * instead, which a separate polling thread finds and dismisses.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Builder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.cyralix.ui.ImportWizardIAR2GD;
import com.cyralix.ui.ImportWizardMDK2GD;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.baseinfo.MCUSeletorInfo;

/** The Keil MDK and IAR import wizards, opened from code as off Windows. */
public class ImportWizardsTest {

	/**
	 * Creates any missing parent directories, then overwrites the file and returns its path.
	 */
	private static Path write(Path file, String content) throws Exception {
		Files.createDirectories(file.getParent());
		return Files.writeString(file, content, StandardCharsets.UTF_8);
	}

	/** Opens the wizard's dialog; texts receives its project file and name fields. */
	private static WizardDialog open(IWizard wizard, List<Text> texts) {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// List.add returns true for an ArrayList, so the predicate never matches; its only effect
		// is to collect every Text the search visits, in visit order.
		Ui.find(dialog.getShell(), Text.class, t -> !texts.add(t));
		return dialog;
	}

	private static boolean finishEnabled(WizardDialog dialog) {
		// Matches the button whose text, with mnemonic ampersands removed, is "Finish".
		return Ui.find(dialog.getShell(), Button.class, b -> "Finish".equals(b.getText().replace("&", ""))).isEnabled();
	}

	/** Opens the wizard, types the project file and name, and presses Finish; true when it closed. */
	private static boolean finish(IWizard wizard, String projectFile, String name) {
		List<Text> texts = new ArrayList<>();
		WizardDialog dialog = open(wizard, texts);
		texts.get(0).setText(projectFile);
		texts.get(1).setText(name);
		TestRunnerStartup.press(dialog.getShell(), "Finish");
		// A successful Finish disposes the dialog. Otherwise the dialog is closed here so no
		// wizard stays open, and false is returned. The short idle lets queued UI events run.
		boolean closed = dialog.getShell() == null || dialog.getShell().isDisposed();
		if (!closed) {
			dialog.close();
		}
		Ui.idle(300);
		return closed;
	}

	private static String cproject(IProject project) throws Exception {
		return TestProjects.read(project.getFile(".cproject"));
	}

	/**
	 * One MDK target for device GD32F303CC. flagged sets nSecure to 0 and excludes unused.c from
	 * the build. IncludePath mixes relative paths, an absolute path and an &amp;-escaped path.
	 */
	private static String mdkTarget(String name, String defines, boolean flagged) {
		return "<Target><TargetName>" + name + "</TargetName><TargetOption>"
				+ "<TargetCommonOption><Device>GD32F303CC</Device></TargetCommonOption>"
				+ "<TargetArmAds><ArmAdsMisc><nSecure>" + (flagged ? 0 : 1) + "</nSecure></ArmAdsMisc>"
				+ "<Cads><VariousControls><Define>" + defines + "</Define><IncludePath>../../Application;../../Firmware/Include;/opt/keil/inc;../../R&amp;D</IncludePath></VariousControls></Cads>"
				+ "</TargetArmAds></TargetOption><Groups>"
				+ "<Group><GroupName>Application</GroupName><Files>"
				+ "<File><FileName>main.c</FileName><FileType>1</FileType><FilePath>../../Application/main.c</FilePath></File>"
				+ "<File><FileName>unused.c</FileName><FileType>1</FileType><FilePath>../../Application/unused.c</FilePath>"
				+ (flagged ? "<FileOption><CommonProperty><IncludeInBuild>0</IncludeInBuild></CommonProperty></FileOption>" : "") + "</File>"
				+ "</Files></Group>"
				+ "<Group><GroupName>Startup</GroupName><Files><File><FileName>startup_gd32f30x_hd.s</FileName><FileType>2</FileType>"
				+ "<FilePath>../../Firmware/startup_gd32f30x_hd.s</FilePath></File></Files></Group>"
				+ "<Group><GroupName>CMSIS</GroupName><Files><File><FileName>system_gd32f30x.c</FileName><FileType>1</FileType>"
				+ "<FilePath>../../Firmware/system_gd32f30x.c</FilePath></File></Files></Group>"
				+ "</Groups></Target>";
	}

	@Test
	public void mdkProjectIsImported() throws Exception {
		Path root = Files.createTempDirectory("mdk");
		write(root.resolve("Application/main.c"), "int main(void){return 0;}\n");
		write(root.resolve("Firmware/CMSIS/GD/GD32F30x/Source/GCC/newlib/syscalls.c"), "int _close(int f){return -1;}\n");
		Path uvprojx = write(root.resolve("Project/MDK/Demo.uvprojx"), "<?xml version=\"1.0\"?><Project><Targets>"
				+ mdkTarget("Debug", "GD32F30X_HD,DEBUG", true) + mdkTarget("Release", "GD32F30X_HD", false) + "</Targets></Project>");
		// The options file marks Release as the current target, and the .cproject must then list
		// Release before Debug.
		write(root.resolve("Project/MDK/Demo.uvoptx"), "<?xml version=\"1.0\"?><ProjectOpt>"
				+ "<Target><TargetName>Debug</TargetName><TargetOption><OPTFL><IsCurrentTarget>0</IsCurrentTarget></OPTFL></TargetOption></Target>"
				+ "<Target><TargetName>Release</TargetName><TargetOption><OPTFL><IsCurrentTarget>1</IsCurrentTarget></OPTFL></TargetOption></Target>"
				+ "</ProjectOpt>");

		Ui.answered.clear();
		Ui.answer("MDK Project Conversion Complete", "OK");
		assertTrue(finish(new ImportWizardMDK2GD(), uvprojx.toString(), "MdkDemo"));
		Ui.waitUntil(() -> !Ui.answered.isEmpty(), 10_000);

		// The generated project lives beside Project/MDK, in Project/GD32EBuilder_project, and the
		// workspace project's location points there.
		Path gd = root.resolve("Project/GD32EBuilder_project");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MdkDemo");
		assertTrue(project.isOpen());
		assertEquals(gd.toFile(), project.getLocation().toFile());
		String cproject = cproject(project);
		assertTrue(cproject.indexOf("name=\"Release\"") < cproject.indexOf("name=\"Debug\""));
		// The comma-separated Debug defines become separate values.
		assertTrue(cproject.contains("value=\"GD32F30X_HD\"") && cproject.contains("value=\"DEBUG\""));
		assertTrue(cproject.contains("excluding=\"Application" + java.io.File.separator + "unused.c\""));
		// The hd startup file is copied as gcc_startup/startup_gd32f30x_hd.S, while the cl variant
		// is listed as excluded.
		assertTrue(cproject.contains("excluding=\"gcc_startup" + java.io.File.separator + "startup_gd32f30x_cl.S\""));
		// Include paths are rebased for a build directory one level inside the generated project:
		// ../../Application relative to Project/MDK is root/Application, which from gd/<config> is
		// ../../../Application.
		assertTrue(cproject.contains("value=\"&quot;../../../Application&quot;\""));
		assertTrue(cproject.contains("value=\"&quot;../CMSIS&quot;\""));
		// The absolute include path is expected relative to gd/CompilerTarget.
		assertTrue(cproject.contains("value=\"&quot;" + gd.resolve("CompilerTarget").relativize(Paths.get("/opt/keil/inc")) + "&quot;\""));
		// R&amp;D in the source XML is R&D, which the .cproject escapes again.
		assertTrue(cproject.contains("value=\"&quot;../../../R&amp;D&quot;\""));
		// nSecure 0 in the Debug target adds -mcmse.
		assertTrue(cproject.contains("value=\"-mcmse\""));
		assertTrue(Files.exists(gd.resolve("gcc_startup/startup_gd32f30x_hd.S")));
		assertTrue(Files.exists(gd.resolve("CMSIS/gd32f30x.h")));
		assertTrue(project.hasNature("org.eclipse.cdt.core.cnature"));
		// Application is a virtual folder holding a linked main.c, and syscalls.c from the
		// firmware tree is linked under CMSIS.
		assertTrue(project.getFolder("Application").isVirtual());
		assertTrue(project.getFile("Application/main.c").isLinked());
		assertTrue(project.getFile("Application/main.c").exists());
		assertTrue(project.getFile("CMSIS/syscalls.c").isLinked());
		// Every configuration takes its part number from the Device element and builds in
		// ${workspace_loc:/${ProjName}}/<config name>.
		for (IConfiguration config : ManagedBuildManager.getBuildInfo(project).getManagedProject().getConfigurations()) {
			assertEquals("GD32F303CC", config.getToolChain().getOptionBySuperClassId("com.cyralix.mbs.arm.option.targetMcu.partNo").getStringValue());
			assertEquals("${workspace_loc:/${ProjName}}/" + config.getName(), ((Builder) config.getBuilder()).getBuildPathAttribute());
		}

		Ui.answered.clear();
		// Importing the same file again under a new name must fail with an "already exists"
		// message and create no project.
		Ui.answer("MDK Project Conversion Failed", "OK");
		finish(new ImportWizardMDK2GD(), uvprojx.toString(), "MdkRefused");
		Ui.waitUntil(() -> !Ui.answered.isEmpty(), 10_000);
		assertTrue(Ui.answered.get(0).contains("already exists"));
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("MdkRefused").exists());
	}

	@Test
	public void finishFollowsBothTypedFields() throws Exception {
		Path root = Files.createTempDirectory("typed");
		Path uvprojx = write(root.resolve("Demo.uvprojx"), "<Project/>");
		List<Text> texts = new ArrayList<>();
		WizardDialog mdk = open(new ImportWizardMDK2GD(), texts);
		// The fields are typed in opposite orders for the two wizards, so Finish must update after
		// either field changes.
		texts.get(1).setText("TypedMdk");
		texts.get(0).setText(uvprojx.toString());
		assertTrue(finishEnabled(mdk));
		mdk.close();

		Path ewp = write(root.resolve("Demo.ewp"), "<project/>");
		texts.clear();
		WizardDialog iar = open(new ImportWizardIAR2GD(), texts);
		texts.get(0).setText(ewp.toString());
		texts.get(1).setText("TypedIar");
		assertTrue(finishEnabled(iar));
		// Pointing the IAR wizard at a file that does not exist disables Finish again.
		texts.get(0).setText(root.resolve("Missing.ewp").toString());
		assertFalse(finishEnabled(iar));
		iar.close();
	}

	@Test
	public void missingMdkProjectKeepsTheWizardOpen() throws Exception {
		List<String> messages = new ArrayList<>();
		// Polls the AWT windows every 100 ms for up to 20 s. When it finds a showing JDialog
		// titled "File Not Found", it records the title and queues an OK click on the Swing event
		// thread; recording ends the loop.
		Thread answerer = new Thread(() -> {
			long deadline = System.currentTimeMillis() + 20_000;
			while (messages.isEmpty() && System.currentTimeMillis() < deadline) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing() && "File Not Found".equals(((JDialog) window).getTitle())) {
						messages.add(((JDialog) window).getTitle());
						SwingUtilities.invokeLater(() -> clickOk(window));
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		answerer.start();
		// Finish must leave the wizard open.
		assertFalse("wizard stays open", finish(new ImportWizardMDK2GD(), "/nonexistent/Demo.uvprojx", "Missing"));
		// join makes the thread's additions visible before messages is checked, which requires
		// exactly one recorded dialog.
		answerer.join();
		assertEquals(List.of("File Not Found"), messages);
	}

	/**
	 * Depth-first search that clicks every JButton labelled OK.
	 */
	private static void clickOk(java.awt.Container container) {
		for (java.awt.Component c : container.getComponents()) {
			if (c instanceof JButton && "OK".equals(((JButton) c).getText())) {
				((JButton) c).doClick();
			} else if (c instanceof java.awt.Container) {
				clickOk((java.awt.Container) c);
			}
		}
	}

	/**
	 * One IAR configuration. The ARM toolchain uses the ARM option and compiler setting names, and
	 * any other value uses the RISC-V ones. The chip state is the device name, a tab and a vendor
	 * label. TrustZone "1" or "0", two defines and a $PROJ_DIR$ include path follow.
	 */
	private static String iarConfiguration(String name, String chip, String toolchain, String trustZone) {
		String general = "ARM".equals(toolchain) ? "OGChipSelectEditMenu" : "GDeviceSelect";
		String compiler = "ARM".equals(toolchain) ? "ICCARM" : "ICCRISCV";
		return "<configuration><name>" + name + "</name><toolchain><name>" + toolchain + "</name></toolchain>"
				+ "<settings><name>General</name><data><option><name>" + general + "</name><state>" + chip + "\tGigaDevice " + chip + "</state></option>"
				+ "<option><name>TrustZone</name><state>" + trustZone + "</state></option></data></settings>"
				+ "<settings><name>" + compiler + "</name><data><option><name>CCDefines</name><state>USE_IAR</state><state>GD32_APP</state></option>"
				+ "<option><name>CCIncludePath2</name><state>$PROJ_DIR$\\../../Inc</state></option></data></settings></configuration>";
	}

	/**
	 * App group with main.c, old.c excluded only from Flash, and a nested group, whose name is
	 * written with Unicode escapes, holding drv.c.
	 */
	private static String iarGroups() {
		return "<group><name>App</name><file><name>$PROJ_DIR$\\../../App/main.c</name></file>"
				+ "<file><name>$PROJ_DIR$\\../../App/old.c</name><excluded><configuration>Flash</configuration></excluded></file>"
				+ "<group><name>\u9a71\u52a8</name><file><name>$PROJ_DIR$\\../../App/drv.c</name></file></group></group>";
	}

	/**
	 * Expects a dialog with expectedTitle and returns the text of the first answered dialog.
	 */
	private static String importIar(Path ewp, String name, String expectedTitle) {
		Ui.answered.clear();
		Ui.answer(expectedTitle, "OK");
		finish(new ImportWizardIAR2GD(), ewp.toString(), name);
		Ui.waitUntil(() -> !Ui.answered.isEmpty(), 10_000);
		return Ui.answered.get(0);
	}

	@Test
	public void iarProjectsAreImported() throws Exception {
		Path root = Files.createTempDirectory("iar");
		Path ewp = write(root.resolve("Project/EWARM/Demo.ewp"), "<?xml version=\"1.0\"?><project>"
				+ iarConfiguration("Flash", "GD32F303CC", "ARM", "1") + iarConfiguration("Broken", "STM32", "ARM", "0")
				+ iarGroups() + "</project>");
		importIar(ewp, "IarDemo", "IAR Project Conversion Complete");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IarDemo");
		String cproject = cproject(project);
		// The Flash configuration is imported; Broken, with an unrecognised device format, is
		// skipped.
		assertTrue(cproject.contains("name=\"Flash\"") && !cproject.contains("name=\"Broken\""));
		// TrustZone 1 gives -mcmse.
		assertTrue(cproject.contains("value=\"-mcmse\""));
		assertTrue(cproject.contains("value=\"USE_IAR\""));
		// The nested group becomes a folder under App holding a linked drv.c.
		assertTrue(project.getFile("App/\u9a71\u52a8/drv.c").isLinked());
		assertTrue(Files.exists(root.resolve("Project/GD32EBuilder_project/CMSIS/gd32f30x.h")));

		Path riscv = write(root.resolve("Riscv/EWRISCV/Demo.ewp"), "<?xml version=\"1.0\"?><project>"
				+ iarConfiguration("Debug", "GD32VF103CB", "RISCV", "0") + iarGroups() + "</project>");
		importIar(riscv, "IarRiscv", "IAR Project Conversion Complete");
		// The RISCV toolchain brings RISC-V driver headers and RISC-V option ids.
		assertTrue(Files.exists(root.resolve("Riscv/GD32EBuilder_project/RISCV/drivers/riscv_encoding.h")));
		assertTrue(cproject(ResourcesPlugin.getWorkspace().getRoot().getProject("IarRiscv")).contains("com.cyralix.mbs.riscv.option"));

		Path unknown = write(root.resolve("Unknown/EWARM/Demo.ewp"), "<?xml version=\"1.0\"?><project>"
				+ iarConfiguration("Flash", "GD32X999ZZ", "ARM", "0") + iarGroups() + "</project>");
		MCUSeletorInfo selection = GlobalSelectInfo.getInstance().getMcuSeletorInfo();
		// An unknown device fails with a message naming it, keeps the same global MCU selection
		// object, and creates neither the project nor the GD32EBuilder_project folder.
		assertTrue(importIar(unknown, "IarUnknown", "IAR Project Conversion Failed").contains("No MCU matches the device GD32X999ZZ"));
		assertSame(selection, GlobalSelectInfo.getInstance().getMcuSeletorInfo());
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("IarUnknown").exists());
		assertFalse(Files.exists(root.resolve("Unknown/GD32EBuilder_project")));

		Path invalid = write(root.resolve("Invalid/EWARM/Demo.ewp"), "<?xml version=\"1.0\"?><project>"
				+ iarConfiguration("Broken", "STM32", "ARM", "0") + iarGroups() + "</project>");
		// When the only configuration is invalid, the failure message names that configuration and
		// its device.
		String failure = importIar(invalid, "IarInvalid", "IAR Project Conversion Failed");
		assertTrue(failure, failure.contains("Broken - Invalid device format: STM32"));
	}
}
