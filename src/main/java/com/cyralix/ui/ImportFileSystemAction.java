/*
 * Opens the platform's standard file system import wizard from an object contribution, targeting
 * the resource the user last selected. The workbench calls setActivePart to supply the dialog's
 * parent shell and selectionChanged to record the selection. run later looks the wizard up by id
 * in the import registry, initialises it with the stored selection and opens it modally. Any
 * failure along the way is logged instead of being thrown.
 */
package com.cyralix.ui;

import com.cyralix.logging.ide.LogManager;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

public class ImportFileSystemAction implements IObjectActionDelegate {

	private Shell shell;

	public ImportFileSystemAction() {
		super();
	}

	/**
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		// run uses this shell as the dialog parent, so this call must come first.
		shell = targetPart.getSite().getShell();
	}

	/**
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		try {
			// If no wizard with this id is registered, descriptor is null and run does nothing.
			String strImportWizardId = "org.eclipse.ui.wizards.import.FileSystem"; //文件系统导入向导的id
			IWizardRegistry importWizardRegistry = PlatformUI.getWorkbench().getImportWizardRegistry();
			IWizardDescriptor descriptor = importWizardRegistry.findWizard(strImportWizardId);

			if (descriptor != null) {
				IWorkbenchWizard wizard = descriptor.createWizard();
				// The stored selection is null if selectionChanged has not yet received a
				// structured selection. An empty selection is substituted so init always gets a
				// value.
				if ((selection == null) || selection.isEmpty())
					selection = new StructuredSelection();
				// The cast holds because selection only ever stores an IStructuredSelection or
				// StructuredSelection.EMPTY.
				wizard.init(PlatformUI.getWorkbench(), (IStructuredSelection) selection);
				WizardDialog dialog = new WizardDialog(shell, wizard);
				dialog.open();
			}
		} catch (Exception e) {
			LogManager.getInstance().logThrowable("GDLogTest",e);
		}
	}

	private ISelection selection;

	/**
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		// A non-structured selection leaves the previously stored selection unchanged.
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if ((element instanceof IResource) || (element instanceof IContainer)) {
				this.selection = selection;
			} else {
				// When the first element is not a resource, an empty selection is stored so the
				// wizard opens without a preset destination.
				this.selection = StructuredSelection.EMPTY;
			}
		}
	}
}
