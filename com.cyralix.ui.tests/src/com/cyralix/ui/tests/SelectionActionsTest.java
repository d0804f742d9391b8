/*
 * Checks two actions that act on the Project Explorer selection. explorerOn selects an element, or
 * nothing when given null, and activates the view. The Properties entry of the Project menu is
 * looked up in the menu bar manager and its action run directly: it must open the properties
 * dialog of the selected project, or warn when nothing is selected. The Import from File System
 * entry of the context menu must open an Import dialog whose destination is the selected folder.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.Test;

/** Properties of the selection, Import from file system into the selected folder. */
public class SelectionActionsTest {

	private static CommonNavigator explorerOn(Object element) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		CommonNavigator navigator = (CommonNavigator) page.showView("org.eclipse.ui.navigator.ProjectExplorer");
		navigator.getCommonViewer().refresh();
		// A null element gives an empty selection, which the tests use for the no-selection case.
		navigator.selectReveal(element == null ? StructuredSelection.EMPTY : new StructuredSelection(element));
		page.activate(navigator);
		return navigator;
	}

	private static void runPropertyAction() {
		// The cast to the internal WorkbenchWindow gives access to the menu bar manager.
		WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IContributionItem item = window.getMenuBarManager().findUsingPath("project/com.cyralix.ui.PropertyAction");
		assertNotNull("Properties entry in the Project menu", item);
		((ActionContributionItem) ((SubContributionItem) item).getInnerItem()).getAction().run();
	}

	@Test
	public void propertyActionOpensPropertiesOrAsksForASelection() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("withProperties");
		project.create(null);
		project.open(null);
		explorerOn(project);
		List<String> titles = new ArrayList<>();
		// The handler records each matching title and closes the dialog, so exactly one title
		// shows that the dialog opened once.
		Ui.onDialog("Properties for withProperties", shell -> {
			titles.add(shell.getText());
			shell.close();
		});
		runPropertyAction();
		assertEquals(List.of("Properties for withProperties"), titles);

		explorerOn(null);
		Ui.answered.clear();
		// The answer title ends with a space, exactly as the warning is expected to be titled.
		Ui.answer("Warning ", "OK");
		runPropertyAction();
		assertTrue(Ui.answered.toString(), Ui.answered.get(0).contains("Please select the project !"));
	}

	@Test
	public void importFileSystemIntoTheSelectedFolder() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("importTarget");
		project.create(null);
		project.open(null);
		IFolder folder = project.getFolder("src");
		folder.create(true, true, null);
		CommonNavigator navigator = explorerOn(folder);

		Menu menu = navigator.getCommonViewer().getControl().getMenu();
		menu.notifyListeners(SWT.Show, null);
		MenuItem importItem = null;
		// Unlike findFirst, this loop keeps the last matching item if the label appears more than
		// once.
		for (MenuItem item : menu.getItems()) {
			if (item.getText().replace("&", "").equals("Import from File System...")) {
				importItem = item;
			}
		}
		menu.notifyListeners(SWT.Hide, null);
		assertNotNull(importItem);
		List<String> destinations = new ArrayList<>();
		Ui.onDialog("Import", shell -> {
			// The destination field is found by its text containing the project name. If none
			// matches, null is recorded and the final assertion fails.
			Text destination = Ui.find(shell, Text.class, t -> t.getText().contains("importTarget"));
			destinations.add(destination == null ? null : destination.getText());
			TestRunnerStartup.press(shell, "Cancel");
		});
		importItem.notifyListeners(SWT.Selection, null);
		// Waits up to 10 seconds for the dialog handler to run.
		Ui.waitUntil(() -> !destinations.isEmpty(), 10_000);
		// The destination is the workspace path of the folder, without a leading slash.
		assertEquals("importTarget/src", destinations.get(0));
	}
}
