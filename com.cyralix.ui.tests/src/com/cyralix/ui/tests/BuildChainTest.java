/*
 * Tests how building or cleaning one core's configuration in a multi-core project also builds or
 * cleans its sibling. Each test creates a managed project with three configurations (CM7_Debug,
 * CM4_Debug and CM7_Release) that share one part number. It then builds or cleans the project and
 * checks which configurations' .elf outputs appear or vanish. The sibling's output can appear only
 * after project.build returns, so the tests poll with Ui.waitUntil and pause with Ui.idle before
 * they assert. The last two tests drive the workbench instead: the Clean Active Configuration
 * command with the project selected in the navigator view, and that view's Build Project and Clean
 * Project menu items.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.Test;

import com.cyralix.ui.CleanActiveConfigurationHandler;

/** Multi-core build and clean chaining, Clean Active Configuration, the navigator. */
public class BuildChainTest {

	/**
	 * Builds one configuration row for TestProjects.cproject: id, display name, parent id and an
	 * option element that sets the target MCU part-number option to partNo. The option id comes
	 * from the configuration id, so "c7d" gives "pn.c7d" and each row's option id stays distinct.
	 */
	private static String[] config(String id, String name, String parent, String partNo) {
		return new String[] { id, name, parent, "<option id=\"pn." + id + "\" superClass=\"com.cyralix.mbs.arm.option.targetMcu.partNo\" value=\""
				+ partNo + "\" valueType=\"string\"/>\n" };
	}

	private static IProject project(String name, String partNo) throws Exception {
		// All three configurations get the same part number, with CM7_Debug listed first. A plain
		// project build is expected to produce CM7_Debug's output, as oneCorePartChainsNothing
		// checks.
		IProject project = TestProjects.create(name, TestProjects.cproject(config("c7d", "CM7_Debug", "p.debug", partNo),
				config("c4d", "CM4_Debug", "p.debug", partNo), config("c7r", "CM7_Release", "p.release", partNo)));
		Ui.idle(1500); // lets the project settings upgrade of the new project finish
		return project;
	}

	/**
	 * The expected output is <config>/<project>.elf; for example, project "dualCore" with
	 * "CM4_Debug" gives CM4_Debug/dualCore.elf. The tests treat its existence as the sign that a
	 * configuration was built, and its absence as the sign that it was cleaned.
	 */
	private static IFile output(IProject project, String config) {
		return project.getFolder(config).getFile(project.getName() + ".elf");
	}

	@Test
	public void buildAndCleanOfOneCoreChainTheSibling() throws Exception {
		IProject project = project("dualCore", "GD32H77XDUALK6");
		AtomicInteger builds = new AtomicInteger();
		// Counts only POST_BUILD events whose build kind is incremental, so clean builds and other
		// kinds leave the count alone.
		IResourceChangeListener counter = event -> {
			if (event.getBuildKind() == IncrementalProjectBuilder.INCREMENTAL_BUILD) {
				builds.incrementAndGet();
			}
		};
		// Registered before the first build so the requested round is counted too. It is removed
		// in the finally block so later tests do not feed the counter.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(counter, IResourceChangeEvent.POST_BUILD);
		try {
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
			Ui.waitUntil(() -> output(project, "CM4_Debug").exists(), 10_000);
			// The extra two seconds give any further chained build time to report before the count
			// is read.
			Ui.idle(2000);
		} finally {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(counter);
		}
		// Two means the requested build plus exactly one chained build of CM4_Debug; a third would
		// show that the sibling's build chained again.
		assertEquals("no further chaining after the round", 2, builds.get());
		assertTrue(output(project, "CM7_Debug").exists());
		// CM7_Release shares the part number but is not built by the chain.
		assertFalse(output(project, "CM7_Release").exists());

		// A hand-made empty output for CM7_Release lets the clean below show that this
		// configuration's files are left alone.
		project.getFolder("CM7_Release").create(true, true, null);
		output(project, "CM7_Release").create(new ByteArrayInputStream(new byte[0]), true, null);
		project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
		// The sibling's output disappearing shows that the clean was chained as well.
		Ui.waitUntil(() -> !output(project, "CM4_Debug").exists(), 10_000);
		assertFalse(output(project, "CM7_Debug").exists());
		assertTrue(output(project, "CM7_Release").exists());
	}

	@Test
	public void siblingThatWasUpToDateEndsTheRound() throws Exception {
		IProject project = project("upToDate", "GD32H77XDUALK6");
		// A real source file gives the builds something to compile, so changing it later makes
		// every configuration out of date.
		IFile source = project.getFile("main.c");
		source.create(new ByteArrayInputStream("int main(void){return 0;}\n".getBytes()), true, null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		Ui.waitUntil(() -> output(project, "CM4_Debug").exists(), 10_000);
		Ui.idle(1000);
		// Deleting only CM7_Debug's output makes the next round rebuild CM7_Debug while CM4_Debug
		// stays up to date.
		output(project, "CM7_Debug").delete(true, null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null); // CM4_Debug is up to date: its build writes nothing
		Ui.idle(1500);
		// The sibling's timestamp after the up-to-date round; the final wait succeeds only once it
		// changes.
		long sibling = output(project, "CM4_Debug").getLocalTimeStamp();

		// The only check is the wait below: after a round in which the sibling wrote nothing, a
		// source change must still chain a rebuild of CM4_Debug.
		source.setContents(new ByteArrayInputStream("int main(void){return 1;}\n".getBytes()), true, false, null);
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		Ui.waitUntil(() -> output(project, "CM4_Debug").getLocalTimeStamp() != sibling, 10_000);
	}

	@Test
	public void oneCorePartChainsNothing() throws Exception {
		// Same three-configuration layout, but with a part number for which no sibling build is
		// expected: only CM7_Debug's output appears.
		IProject single = project("singleCore", "GD32F303CCT6");
		single.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		Ui.idle(2000);
		assertTrue(output(single, "CM7_Debug").exists());
		assertFalse(output(single, "CM4_Debug").exists());
	}

	/**
	 * Opens the plug-in's navigator view by id and refreshes it so the newly created project is
	 * listed. It then selects the project and activates the view, so commands run afterwards see
	 * the project as the active part's selection.
	 */
	private static CommonNavigator navigatorOn(IProject project) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		CommonNavigator navigator = (CommonNavigator) page.showView("com.cyralix.ui.NavigatorView");
		navigator.getCommonViewer().refresh();
		navigator.selectReveal(new StructuredSelection(project));
		page.activate(navigator);
		return navigator;
	}

	@Test
	public void cleanActiveConfigurationCleansOnlyIt() throws Exception {
		IProject project = project("cleanActive", "GD32H77XDUALK6");
		project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
		Ui.waitUntil(() -> output(project, "CM4_Debug").exists(), 10_000);
		// The navigator selection is what tells the command which project to clean.
		navigatorOn(project);
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class)
				.executeCommand("com.cyralix.ui.cleanActiveConfiguration", null);
		// Waiting for CM7_Debug's output to vanish shows that the active configuration was
		// cleaned.
		Ui.waitUntil(() -> !output(project, "CM7_Debug").exists(), 10_000);
		Ui.idle(2000);
		// After the idle, CM4_Debug's output is still present, so this command does not chain the
		// clean to the sibling.
		assertTrue(output(project, "CM4_Debug").exists());
		// The handler's static ExecuteFlag must be false again once the command has finished.
		assertFalse(CleanActiveConfigurationHandler.ExecuteFlag);
	}

	@Test
	public void navigatorViewOffersBuildAndCleanProject() throws Exception {
		IProject project = project("navigated", "GD32F303CCT6");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Project Explorer is opened first so the null checks below show that showing the
		// navigator view closed it; the Outline view must be closed as well.
		page.showView(IPageLayout.ID_PROJECT_EXPLORER);
		CommonNavigator navigator = navigatorOn(project);
		assertNull(page.findView(IPageLayout.ID_PROJECT_EXPLORER));
		assertNull(page.findView(IPageLayout.ID_OUTLINE));

		// Build Project is offered while the workspace does not build automatically, as in the IDE
		IWorkspaceDescription description = ResourcesPlugin.getWorkspace().getDescription();
		description.setAutoBuilding(false);
		ResourcesPlugin.getWorkspace().setDescription(description);
		try {
			Menu menu = navigator.getCommonViewer().getControl().getMenu();
			// Sending SWT.Show makes the context menu fill in its items as if the user opened it;
			// SWT.Hide afterwards lets it tear them down again.
			menu.notifyListeners(SWT.Show, null);
			List<String> labels = new ArrayList<>();
			MenuItem build = null;
			MenuItem clean = null;
			for (MenuItem item : menu.getItems()) {
				// Labels are normalised by removing mnemonic ampersands and dropping accelerator
				// text after a tab, so "&Build Project\tCtrl+B" becomes "Build Project".
				String label = item.getText().replace("&", "").split("\t")[0];
				labels.add(label);
				if (label.equals("Build Project")) {
					build = item;
				} else if (label.equals("Clean Project")) {
					clean = item;
				}
			}
			menu.notifyListeners(SWT.Hide, null);
			assertNotNull(labels.toString(), build);
			assertNotNull(labels.toString(), clean);
			// Exactly one Build Project item must be present, which would fail if two
			// contributions added it.
			assertEquals(labels.toString(), 1, labels.stream().filter("Build Project"::equals).count());

			// Firing Selection runs each item's action: the build must produce CM7_Debug's output,
			// then the clean must remove it.
			build.notifyListeners(SWT.Selection, null);
			Ui.waitUntil(() -> output(project, "CM7_Debug").exists(), 10_000);
			clean.notifyListeners(SWT.Selection, null);
			Ui.waitUntil(() -> !output(project, "CM7_Debug").exists(), 10_000);
		} finally {
			// Automatic building is restored in the finally block so later tests build as usual.
			description.setAutoBuilding(true);
			ResourcesPlugin.getWorkspace().setDescription(description);
		}
	}
}
