package com.cyralix.ui.actions;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;

public class RemoveBuildActionProvider extends CommonActionProvider {

	@Override
	public void init(ICommonActionExtensionSite aSite) {
		super.init(aSite);
	}

	@Override
	public void fillContextMenu(IMenuManager aMenu) {
		// This provider only removes the navigator's build entry (the platform's BuildAction id)
		// from the context menu and adds nothing of its own.
		aMenu.remove("org.eclipse.ui.BuildAction");
	}
}
