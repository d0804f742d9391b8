/*
 * Checks the rename command on projects that hold a .gdc file. project creates the file at the
 * root or one folder down. rename selects the project in the Project Explorer, registers a handler
 * that types the new name into the Rename Resource dialog and presses a button, and then runs the
 * command. One test expects a .gdc file named after the project to follow the new name and an
 * editor open on it to close. The other expects Cancel to leave the project, the file and the
 * editor unchanged.
 */
package com.cyralix.ui.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.Test;

/** Renaming a project through the rename command renames its .gdc file too. */
public class RenameTest {

	private static IProject project(String name, String gdcPath) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		// Only the first path segment is created as a folder, so gdcPath may be at most one level
		// deep, as in config/Nested.gdc.
		if (gdcPath.contains("/")) {
			project.getFolder(gdcPath.substring(0, gdcPath.indexOf('/'))).create(true, true, null);
		}
		project.getFile(gdcPath).create(new ByteArrayInputStream("<gdc/>".getBytes()), true, null);
		return project;
	}

	private static void rename(IProject project, String newName, String button) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		CommonNavigator navigator = (CommonNavigator) page.showView("org.eclipse.ui.navigator.ProjectExplorer");
		navigator.getCommonViewer().refresh();
		navigator.selectReveal(new StructuredSelection(project));
		page.activate(navigator);
		// The dialog handler is registered before executeCommand, which opens the dialog.
		Ui.onDialog("Rename Resource", shell -> {
			Text text = Ui.find(shell, Text.class, t -> true);
			text.setText(newName);
			// Modify is sent explicitly so that Modify listeners see the new name before the
			// button is pressed.
			text.notifyListeners(SWT.Modify, null);
			TestRunnerStartup.press(shell, button);
		});
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class)
				.executeCommand("org.eclipse.ui.edit.rename", null);
	}

	@Test
	public void projectRenameRenamesItsGdcFile() throws Exception {
		IProject demo = project("Demo", "Demo.gdc");
		IProject nested = project("Nested", "config/Nested.gdc");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// An editor is opened on the .gdc file so the test can check what happens to editors on a
		// renamed file.
		IDE.openEditor(page, demo.getFile("Demo.gdc"), "org.eclipse.ui.DefaultTextEditor");

		rename(demo, "Demo2", "OK");
		IProject demo2 = ResourcesPlugin.getWorkspace().getRoot().getProject("Demo2");
		assertTrue(demo2.exists());
		assertFalse(demo.exists());
		assertTrue(demo2.getFile("Demo2.gdc").exists());
		// The file must be renamed, not copied: Demo.gdc is gone and Demo2.gdc exists.
		assertFalse(demo2.getFile("Demo.gdc").exists());
		// The editor on the old .gdc file must be closed by the rename.
		assertEquals(0, page.getEditorReferences().length);

		rename(nested, "Nested2", "OK");
		// A .gdc file in a subfolder is renamed in place, keeping its config folder.
		assertTrue(ResourcesPlugin.getWorkspace().getRoot().getProject("Nested2").getFile("config/Nested2.gdc").exists());
	}

	@Test
	public void cancelledRenameChangesNothing() throws Exception {
		// Here the .gdc file is not named after the project.
		IProject kept = project("Kept", "board.gdc");
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IDE.openEditor(page, kept.getFile("board.gdc"), "org.eclipse.ui.DefaultTextEditor");
		rename(kept, "Other", "Cancel");
		assertTrue(kept.exists());
		assertTrue(kept.getFile("board.gdc").exists());
		// After Cancel the editor must still be open. It is closed at the end so it does not
		// affect later tests.
		assertEquals(1, page.getEditorReferences().length);
		assertFalse(ResourcesPlugin.getWorkspace().getRoot().getProject("Other").exists());
		page.closeAllEditors(false);
	}
}
