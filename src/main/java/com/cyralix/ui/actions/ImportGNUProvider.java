/*
 * Adds a new ImportGNUAction, labelled with its localized text, to the "group.port" group of the
 * navigator context menu each time the menu is filled.
 */
package com.cyralix.ui.actions;

import com.cyralix.ui.tool.Messages;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.navigator.CommonActionProvider;

public class ImportGNUProvider extends CommonActionProvider {
	
	private ImportGNUAction importGNUAction;
	
	@Override
	public void fillContextMenu(IMenuManager menu) {
		importGNUAction = new ImportGNUAction();
		importGNUAction.setText(Messages.ImportGNUAction_MigrateToGDProject);
		menu.appendToGroup("group.port", importGNUAction);
	}

}
