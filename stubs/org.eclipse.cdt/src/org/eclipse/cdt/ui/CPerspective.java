/* Stand-in for Eclipse CDT: the C/C++ perspective, a plain layout (editor area, Project Explorer, Console, the Run menu). */
package org.eclipse.cdt.ui;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class CPerspective implements IPerspectiveFactory {

	@Override
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		layout.addView(IPageLayout.ID_PROJECT_EXPLORER, IPageLayout.LEFT, 0.25f, editorArea);
		layout.addView("org.eclipse.ui.console.ConsoleView", IPageLayout.BOTTOM, 0.7f, editorArea);
		layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
	}
}
