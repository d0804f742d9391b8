/*
 * Checks the project upgrade end to end. Each test writes a .cproject with older tool-chain
 * settings through TestProjects, waits until the file on disk loses a string that only the old
 * settings held, then reads the default configuration through CDT's managed-build model and
 * compares option values. The last test stops the updater's listener to show that
 * processExistingProjects alone upgrades a project that already exists.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Builder;
import org.eclipse.core.resources.IProject;
import org.junit.Test;

import com.cyralix.ui.UpdateProjectConfig;

/** C projects are upgraded when added or opened, and those already open at start. */
public class UpdateProjectConfigTest {

	private static final String ARM = "com.cyralix.mbs.arm.option.";
	private static final String RISCV = "com.cyralix.mbs.riscv.option.";

	/**
	 * Each option gets the id superClass + ".1234", so its id carries a numeric suffix, and its
	 * superClass is what the assertions look it up by.
	 */
	private static String option(String superClass, String value) {
		return "<option id=\"" + superClass + ".1234\" superClass=\"" + superClass + "\" value=\"" + value
				+ "\" valueType=\"string\"/>\n";
	}

	/**
	 * The linker tool comes before the compiler tool, which the tests rely on when they index
	 * tools[0] and tools[1]. The include path uses backslashes and the builder path names
	 * projectName literally, so the assertions show them rewritten to "../inc/sub" and
	 * "${workspace_loc:/${ProjName}}/Debug".
	 */
	private static String armToolChain(String toolPath) {
		return option(ARM + "targetMcu.partNo", "GD32F303CCT6_OLD")
				+ option(ARM + "toolChain.path", toolPath)
				+ option(ARM + "toolChain.buildToolPath", "./Tools/Build Tools/2.10-20180103-1919/bin")
				+ "<builder buildPath=\"${workspace_loc:/projectName}/Debug\" id=\"b.1\" superClass=\"b\"/>\n"
				+ "<tool id=\"linker.1\" superClass=\"linker\">" + option(ARM + "linker.misc.other", "-Wl,--gc-sections")
				+ "</tool>\n<tool id=\"cc.1\" superClass=\"cc\"><option id=\"inc.1\" superClass=\"" + ARM
				+ "CCompiler.includes.paths\" valueType=\"includePath\"><listOptionValue builtIn=\"false\" value=\"..\\inc\\sub\"/></option></tool>\n";
	}

	private static IConfiguration upgraded(IProject project, String unchangedMarker) {
		// Pumps the event loop for up to 20 s, so events and posted work can run while the test
		// waits; an unreadable file counts as not yet upgraded. The marker must be a string the
		// upgrade removes, or the wait ends in an AssertionError.
		Ui.waitUntil(() -> {
			try {
				return !TestProjects.read(project.getFile(".cproject")).contains(unchangedMarker);
			} catch (Exception e) {
				return false;
			}
		}, 20_000);
		return ManagedBuildManager.getBuildInfo(project).getDefaultConfiguration();
	}

	private static String value(IConfiguration config, String id) throws Exception {
		return config.getToolChain().getOptionBySuperClassId(id).getStringValue();
	}

	@Test
	public void armProjectOpenedWithOldSettingsIsUpgraded() throws Exception {
		IProject project = TestProjects.create("oldArm", TestProjects.cproject(new String[] { "cfg.debug", "Debug", "p.debug",
				armToolChain("./Tools/GNU Tools ARM Embedded/xpack-arm-none-eabi-gcc/9.2.1-1.1/bin") }));
		IConfiguration config = upgraded(project, "xpack-arm-none-eabi-gcc");
		assertEquals("Tools/StdARMGCC15.2.1/bin", value(config, ARM + "toolChain.path"));
		assertEquals("Tools/MAKE4.2.1/bin", value(config, ARM + "toolChain.buildToolPath"));
		assertEquals("GD32F303CCT6", value(config, ARM + "targetMcu.partNo"));
		assertEquals("${workspace_loc:/${ProjName}}/Debug", ((Builder) config.getBuilder()).getBuildPathAttribute());
		ITool[] tools = config.getToolChain().getTools();
		assertEquals("-Wl,--gc-sections --no-warn-rwx-segments",
				tools[0].getOptionBySuperClassId(ARM + "linker.misc.other").getStringValue());
		IOption include = tools[1].getOptionBySuperClassId(ARM + "CCompiler.includes.paths");
		assertEquals("../inc/sub", include.getIncludePaths()[0]);
	}

	@Test
	public void userChosenToolPathIsLeftAlone() throws Exception {
		IProject project = TestProjects.create("userArm",
				TestProjects.cproject(new String[] { "cfg.debug", "Debug", "p.debug", armToolChain("/opt/my-gcc/bin") }));
		// The tool path stays, so the marker is the old build-tool path, and its removal shows
		// that the updater has run; the linker flags are expected unchanged too.
		IConfiguration config = upgraded(project, "2.10-20180103-1919");
		assertEquals("/opt/my-gcc/bin", value(config, ARM + "toolChain.path"));
		assertEquals("-Wl,--gc-sections", config.getToolChain().getTools()[0]
				.getOptionBySuperClassId(ARM + "linker.misc.other").getStringValue());
	}

	@Test
	public void riscvProjectsGetTheirNewToolChains() throws Exception {
		// These commands are shared by both RISC-V projects. The standard tool chain gets its
		// prefix, compiler and ISA rewritten, while the Nuclei one keeps rv32imac and
		// riscv-none-embed-gcc. The empty linker value becomes "--no-warn-rwx-segments" with no
		// leading space, unlike the ARM case, where the flag is appended after a space.
		String commands = option(RISCV + "toolChain.prefix", "riscv-none-embed-")
				+ option(RISCV + "toolChain.c", "riscv-none-embed-gcc") + option(RISCV + "targetProcessor.isa", "rv32imac")
				+ "<tool id=\"linker.1\" superClass=\"linker\">" + option(RISCV + "linker.misc.other", "") + "</tool>\n";
		IProject standard = TestProjects.create("oldRiscv", TestProjects.cproject(new String[] { "cfg.debug", "Debug", "p",
				option(RISCV + "toolChain.path", "./Tools/RISC-V Embedded GCC/8.2.0-2.2-20190521-0004/bin")
						+ option(RISCV + "targetMcu.partNo", "GD32VF103CBT6_OLD") + commands }));
		IConfiguration config = upgraded(standard, "8.2.0-2.2");
		assertEquals("Tools/StdRISCVGCC15.2.0/bin", value(config, RISCV + "toolChain.path"));
		assertEquals("GD32VF103CBT6", value(config, RISCV + "targetMcu.partNo"));
		assertEquals("rv32imac_zicsr_zifencei", value(config, RISCV + "targetProcessor.isa"));
		assertEquals("riscv-none-elf-", value(config, RISCV + "toolChain.prefix"));
		assertEquals("riscv-none-elf-gcc", value(config, RISCV + "toolChain.c"));
		assertEquals("--no-warn-rwx-segments", config.getToolChain().getTools()[0]
				.getOptionBySuperClassId(RISCV + "linker.misc.other").getStringValue());

		IProject nuclei = TestProjects.create("oldNuclei", TestProjects.cproject(new String[] { "cfg.debug", "Debug", "p",
				option(RISCV + "toolChain.path", "./Tools/nuclei_riscv_newlibc_prebuilt_win32_2022.04/gcc/bin") + commands }));
		config = upgraded(nuclei, "nuclei_riscv_newlibc");
		assertEquals("Tools/NucleiGCC10.2.0/bin", value(config, RISCV + "toolChain.path"));
		assertEquals("rv32imac", value(config, RISCV + "targetProcessor.isa"));
		assertEquals("riscv-none-embed-gcc", value(config, RISCV + "toolChain.c"));
	}

	@Test
	public void projectsOpenAtStartAreProcessed() throws Exception {
		UpdateProjectConfig updater = UpdateProjectConfig.getInstance();
		// With the listener stopped, creating the project must not trigger an upgrade; the sleep
		// and the check on the file show that the old path is still there before
		// processExistingProjects runs.
		updater.stopListening();
		IProject project;
		try {
			project = TestProjects.create("openAtStart", TestProjects.cproject(new String[] { "cfg.debug", "Debug", "p",
					armToolChain("Tools/ARMEmbeddedGCC/bin") }));
			Thread.sleep(1000);
			assertTrue(TestProjects.read(project.getFile(".cproject")).contains("Tools/ARMEmbeddedGCC/bin"));
			updater.processExistingProjects();
		} finally {
			// Restarting in finally keeps the listener running for later tests, which need it for
			// their upgrades, even if this test fails early.
			updater.startListening();
		}
		assertEquals("Tools/StdARMGCC15.2.1/bin", value(upgraded(project, "Tools/ARMEmbeddedGCC/bin"), ARM + "toolChain.path"));
	}
}
