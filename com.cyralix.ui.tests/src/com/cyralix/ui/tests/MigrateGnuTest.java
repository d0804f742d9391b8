/*
 * Checks the Migrate to GD project action on GNU MCU Eclipse projects. String helpers assemble a
 * .cproject from option, list and tool elements. project writes it into a new workspace project,
 * and migrate opens the action from the Project Explorer context menu, types a path into its
 * directory dialog and waits for the resulting message. The tests then check the rewritten
 * .cproject text, the cproject.bak copy and the option values that CDT's managed build loads from
 * the result, for an ARM project, a RISC-V project, a failing project and two invalid paths.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.Test;

/** Migrate to GD project, from the navigator's context menu. */
public class MigrateGnuTest {

	/**
	 * Superclass id prefixes of the GNU ARM and RISC-V tool-chain elements; the helpers append
	 * option and tool suffixes to them.
	 */
	private static final String ARM = "ilg.gnuarmeclipse.managedbuild.cross.";
	private static final String RISCV = "ilg.gnumcueclipse.managedbuild.cross.riscv.";

	/**
	 * Values are inserted unescaped, so callers pass XML-ready text such as &quot;.
	 */
	private static String option(String superClass, String value) {
		return "<option id=\"" + superClass + ".1764\" superClass=\"" + superClass + "\" value=\"" + value + "\"/>";
	}

	/**
	 * The ".2764" id suffix differs from the ".1764" used by option, so a list and a scalar option
	 * with the same superclass would still get different ids.
	 */
	private static String list(String superClass, String... values) {
		StringBuilder xml = new StringBuilder("<option id=\"" + superClass + ".2764\" superClass=\"" + superClass + "\">");
		for (String value : values) {
			xml.append("<listOptionValue builtIn=\"false\" value=\"").append(value).append("\"/>");
		}
		return xml.append("</option>").toString();
	}

	/**
	 * The options are joined as given, so their order in the XML is the order of the arguments.
	 */
	private static String tool(String id, String... options) {
		return "<tool id=\"" + id + ".1530547155\" superClass=\"" + id + "\">" + String.join("", options) + "</tool>";
	}

	/** A GNU MCU Eclipse .cproject: one configuration, a project-wide and a per-folder folderInfo. */
	private static String gnuCproject(String name, String toolChainName, String p, String options, String tools, String folderTool) {
		// p prefixes the configuration and project ids. The pre-build and post-build steps use the
		// ${cross_prefix}, ${cross_objcopy} and ${cross_suffix} macros so the tests can check
		// their expansion. folderTool goes into a second folderInfo for src/drivers. For blinky
		// with the ARM prefix, the project id is
		// blinky.ilg.gnuarmeclipse.managedbuild.cross.target.elf.99.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><cproject>"
				+ "<storageModule moduleId=\"org.eclipse.cdt.core.settings\"><cconfiguration id=\"" + p + "configuration.debug.1\">"
				+ "<storageModule moduleId=\"org.eclipse.cdt.core.settings\" name=\"Debug\"/>"
				+ "<storageModule moduleId=\"cdtBuildSystem\" version=\"4.0.0\">"
				+ "<configuration id=\"" + p + "configuration.debug.1\" name=\"Debug\" parent=\"" + p + "configuration.debug\""
				+ " prebuildStep=\"${cross_prefix}size --version\" postbuildStep=\"${cross_prefix}${cross_objcopy}${cross_suffix} -O ihex x.elf x.hex\">"
				+ "<folderInfo id=\"f.1\" name=\"/\" resourcePath=\"\"><toolChain id=\"tc.1\" name=\"" + toolChainName + "\">"
				+ options + tools + "</toolChain></folderInfo>"
				+ "<folderInfo id=\"f.2\" name=\"/\" resourcePath=\"src/drivers\"><toolChain id=\"tc.2\" name=\"" + toolChainName + "\">"
				+ folderTool + "</toolChain></folderInfo>"
				+ "</configuration></storageModule></cconfiguration></storageModule>"
				+ "<storageModule moduleId=\"cdtBuildSystem\" version=\"4.0.0\"><project id=\"" + name + "." + p + "target.elf.99\" name=\"Executable\"/></storageModule>"
				+ "</cproject>";
	}

	/**
	 * IProject.create fails if the project already exists, so each test uses its own project name.
	 */
	private static IProject project(String name, String cproject) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		project.getFile(".cproject").create(new ByteArrayInputStream(cproject.getBytes(StandardCharsets.UTF_8)), true, null);
		return project;
	}

	/** Runs Migrate to GD project on the project with the given path typed in its dialog. */
	private static void migrate(IProject project, String path, String expectedTitle) throws Exception {
		// The view is refreshed before selectReveal so that the newly created project is present
		// in the tree.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		CommonNavigator navigator = (CommonNavigator) page.showView("org.eclipse.ui.navigator.ProjectExplorer");
		navigator.getCommonViewer().refresh();
		navigator.selectReveal(new StructuredSelection(project));
		// The navigator is activated so the context menu is built for its current selection.
		page.activate(navigator);
		Menu menu = navigator.getCommonViewer().getControl().getMenu();
		// Sending Show makes the menu fill its items. Matching ignores the & mnemonic markers, and
		// Hide is sent afterwards to close the menu again.
		menu.notifyListeners(SWT.Show, null);
		MenuItem migrate = Arrays.stream(menu.getItems())
				.filter(i -> i.getText().replace("&", "").equals("Migrate to GD project")).findFirst().orElse(null);
		menu.notifyListeners(SWT.Hide, null);
		assertNotNull(migrate);
		Ui.answered.clear();
		// The answer for the expected result title is registered before the action runs. Entries
		// of Ui.answered are checked by position, so the list is cleared first.
		Ui.answer(expectedTitle, "OK");
		migrate.notifyListeners(SWT.Selection, null);
		Ui.onDialog("Select the root directory of the project", shell -> {
			// The first Text in the dialog takes the path, and the Migrate button is then pressed.
			Text text = Ui.find(shell, Text.class, t -> true);
			text.setText(path);
			TestRunnerStartup.press(shell, "Migrate");
		});
		// Waits up to 20 seconds for a dialog to be answered; the callers then read entry 0.
		Ui.waitUntil(() -> !Ui.answered.isEmpty(), 20_000);
	}

	@Test
	public void armProjectIsMigrated() throws Exception {
		String p = ARM;
		String original = gnuCproject("blinky", "ARM Cross GCC", p,
				option(p + "option.command.prefix", "arm-none-eabi-") + option(p + "option.command.objcopy", "objcopy")
						+ option(p + "option.warnings.allwarn", "true") + option(p + "option.optimization.other", "-fstack-usage"),
				tool(p + "tool.assembler", list(p + "option.assembler.include.paths", "../inc"))
						+ tool(p + "tool.c.compiler", list(p + "option.c.compiler.include.paths", "../inc", "../src"),
								list(p + "option.c.compiler.defs", "USE_STDPERIPH_DRIVER", "HSE_VALUE=8000000", "VERSION=&quot;1.0&quot;"),
								list(p + "option.c.compiler.include.files", "../inc/config.h"))
						+ tool(p + "tool.c.linker", list(p + "option.c.linker.scriptfile", "../ld/gd32.ld"),
								option(p + "option.c.linker.other", "-Wl,--print-memory-usage")),
				tool(p + "tool.c.compiler", list(p + "option.c.compiler.include.paths", "../drivers/inc")));
		IProject project = project("armGnu", original);
		// The path given is the .cproject file itself, not the project directory.
		migrate(project, project.getFile(".cproject").getLocation().toOSString(), "Tips");
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("migrated to a GD project"));

		// The backup must match the input byte for byte.
		assertEquals(original, TestProjects.read(project.getFile("cproject.bak")));
		String migrated = TestProjects.read(project.getFile(".cproject"));
		assertFalse(migrated, migrated.contains("ilg.gnuarmeclipse"));
		assertTrue(migrated.contains("id=\"blinky.com.cyralix.mbs.arm.target.elf"));
		// The macro steps are expected in expanded form: arm-none-eabi- plus size, and
		// arm-none-eabi- plus objcopy with an empty suffix.
		assertTrue(migrated.contains("prebuildStep=\"arm-none-eabi-size --version\""));
		assertTrue(migrated.contains("postbuildStep=\"arm-none-eabi-objcopy -O ihex x.elf x.hex\""));
		// The per-folder settings for src/drivers must survive, including their include path.
		assertTrue(migrated.contains("resourcePath=\"src/drivers\""));
		assertTrue(migrated.contains("value=\"../drivers/inc\""));

		IConfiguration config = ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration();
		String o = "com.cyralix.mbs.arm.option.";
		// Tool paths that the source file never contained must be set by the migration.
		assertEquals("Tools/StdARMGCC15.2.1/bin", config.getToolChain().getOptionBySuperClassId(o + "toolChain.path").getStringValue());
		assertEquals("Tools/MAKE4.2.1/bin", config.getToolChain().getOptionBySuperClassId(o + "toolChain.buildToolPath").getStringValue());
		assertEquals("true", config.getToolChain().getOptionBySuperClassId(o + "warnings.allwarn").getStringValue());
		// pedanticerrors is absent from the input, so false is the expected value for an option
		// that was not carried over.
		assertEquals("false", config.getToolChain().getOptionBySuperClassId(o + "warnings.pedanticerrors").getStringValue());
		assertEquals("-fstack-usage", config.getToolChain().getOptionBySuperClassId(o + "optimization.other").getStringValue());
		ITool[] tools = config.getToolChain().getTools();
		// The indexes expect the migrated tool chain to list the C compiler second and the linker
		// third.
		assertEquals(Arrays.asList("../inc", "../src"), Arrays.asList(tools[1].getOptionBySuperClassId(o + "CCompiler.includes.paths").getIncludePaths()));
		// The define values are read through getIncludePaths. The &quot; in the XML must arrive as
		// literal quote characters.
		assertEquals(Arrays.asList("USE_STDPERIPH_DRIVER", "HSE_VALUE=8000000", "VERSION=\"1.0\""),
				Arrays.asList(tools[1].getOptionBySuperClassId(o + "CCompiler.defs").getIncludePaths()));
		assertEquals(Arrays.asList("../inc/config.h"), Arrays.asList(tools[1].getOptionBySuperClassId(o + "CCompiler.include.files").getIncludePaths()));
		assertEquals("-Wl,--print-memory-usage", tools[2].getOptionBySuperClassId(o + "linker.misc.other").getStringValue());

		// Migrating the already migrated file is expected to fail with a "may not be a GNU
		// project" message, because no GNU ids remain.
		migrate(project, project.getFile(".cproject").getLocation().toOSString(), "Tips");
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("may not be a GNU project"));
	}

	@Test
	public void riscvProjectIsMigrated() throws Exception {
		String p = RISCV;
		String original = gnuCproject("bumble", "RISC-V Cross GCC", p,
				option(p + "option.warnings.pedantic", "true") + option(p + "option.warnings.pedanticerrors", "true")
						+ option(p + "option.command.prefix", "riscv-none-embed-") + option(p + "option.command.objcopy", "objcopy")
						+ option(p + "option.command.suffix", ".exe") + option(p + "option.target.isa.base", p + "option.target.arch.rv32e"),
				tool(p + "tool.c.compiler", list(p + "option.c.compiler.include.paths", "../inc"))
						+ tool(p + "tool.c.linker", option(p + "option.c.linker.other", "-nostartfiles")),
				tool(p + "tool.c.compiler", list(p + "option.c.compiler.include.paths", "../drivers/inc")));
		IProject project = project("riscvGnu", original);
		migrate(project, project.getFile(".cproject").getLocation().toOSString(), "Tips");
		String migrated = TestProjects.read(project.getFile(".cproject"));
		assertFalse(migrated, migrated.contains("ilg.gnumcueclipse"));
		assertTrue(migrated.contains("value=\"../drivers/inc\""));
		assertTrue(migrated.contains("prebuildStep=\"riscv-none-embed-size --version\""));
		// The .exe suffix follows objcopy: riscv-none-embed- plus objcopy plus .exe.
		assertTrue(migrated.contains("postbuildStep=\"riscv-none-embed-objcopy.exe -O ihex x.elf x.hex\""));
		IConfiguration config = ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration();
		String o = "com.cyralix.mbs.riscv.option.";
		// The GNU rv32e value must be mapped to the matching value of the GD option, not copied as
		// written.
		assertEquals(o + "targetProcessor.isa.rv32e", config.getToolChain().getOptionBySuperClassId(o + "targetProcessor.isa.base").getStringValue());
		assertEquals("Tools/StdRISCVGCC15.2.0/bin", config.getToolChain().getOptionBySuperClassId(o + "toolChain.path").getStringValue());
		assertEquals("true", config.getToolChain().getOptionBySuperClassId(o + "warnings.pedantic").getStringValue());
		assertEquals("true", config.getToolChain().getOptionBySuperClassId(o + "warnings.pedanticerrors").getStringValue());
		// Index 2 again expects the linker third in the tool list.
		assertEquals("-nostartfiles", config.getToolChain().getTools()[2].getOptionBySuperClassId(o + "linker.misc.other").getStringValue());
	}

	@Test
	public void failedMigrationKeepsTheOriginalFile() throws Exception {
		// A tool chain named Cross GCC with no options or tools is expected to be refused by the
		// migration.
		String original = gnuCproject("hosted", "Cross GCC", ARM, "", "", "");
		IProject project = project("hostedGnu", original);
		migrate(project, project.getFile(".cproject").getLocation().toOSString(), "Tips");
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("could not be migrated"));
		// On failure the file must be untouched and no cproject.bak may be written.
		assertEquals(original, TestProjects.read(project.getFile(".cproject")));
		assertFalse(project.getFile("cproject.bak").getLocation().toFile().exists());
	}

	/** The dialog stays open after a warning; the user closes it. */
	private static void closeMigrateDialog() {
		// Every open shell with the dialog title is closed, not only the first one found.
		for (org.eclipse.swt.widgets.Shell shell : org.eclipse.swt.widgets.Display.getCurrent().getShells()) {
			if ("Select the root directory of the project".equals(shell.getText())) {
				shell.close();
			}
		}
	}

	@Test
	public void emptyPathAndOtherFileAreWarned() throws Exception {
		// The minimal .cproject content never matters here, because both paths are rejected before
		// any file is read.
		IProject project = project("notChosen", "<cproject/>");
		// An empty path gives the "Select a directory first." warning, and a path to .project
		// gives "Select a .cproject file."; both answers use the Warning title.
		migrate(project, "", "Warning");
		assertTrue(Ui.answered.get(0).contains("Select a directory first."));
		closeMigrateDialog();
		migrate(project, project.getFile(".project").getLocation().toOSString(), "Warning");
		assertTrue(Ui.answered.get(0).contains("Select a .cproject file."));
		closeMigrateDialog();
	}
}
