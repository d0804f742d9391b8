/*
 * Opens the workbench Properties dialog for the first element of the active window's structured
 * selection. run reads that element through getCurrentSelection, shows a message and stops if
 * there is none, then wraps it in a fixed one-element selection provider for a
 * PropertyDialogAction. The other delegate callbacks do nothing.
 */
package com.cyralix.ui;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.internal.Workbench;

public class PropertyAction implements IWorkbenchWindowActionDelegate {
	private PropertyDialogAction propertyDialogAction;
	private IWorkbenchWindow workbenchWindow;

	/**
	 * Returns null when the selection is not structured or is empty, since getFirstElement yields
	 * null for an empty selection.
	 */
	public static Object getCurrentSelection()
	{
		ISelectionService selService = Workbench.getInstance().getActiveWorkbenchWindow().getSelectionService();
		ISelection sel = selService.getSelection();
		Object obj = null;
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection ss = (IStructuredSelection) sel;
			obj = ss.getFirstElement();
		}
		return obj;
	}

	/**
	 * Reports only structuredSelection; listener and setSelection calls are ignored, so the dialog
	 * sees a selection that never changes.
	 */
	private static final class SelProvider implements ISelectionProvider 
	{
		protected IStructuredSelection structuredSelection = StructuredSelection.EMPTY;
		
		public void addSelectionChangedListener(ISelectionChangedListener listener) {
		}
		
		@Override
		public ISelection getSelection() {
			return structuredSelection;
		}
		
		public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		}
		
		public void setSelection(ISelection selection) {
		}
	}
	
	public void run(IAction action) {
		Object objSel = getCurrentSelection();
		// Null covers both an empty selection and a non-structured one.
		if (objSel == null)
		{
			MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Warning ", "Please select the project !");
			return;
		}
		SelProvider selProvider = new SelProvider();
		// With three items selected, only the first reaches the dialog.
		selProvider.structuredSelection = new StructuredSelection(objSel);
		this.workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		propertyDialogAction = new PropertyDialogAction(workbenchWindow, selProvider);
		propertyDialogAction.run();
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
	}
}
