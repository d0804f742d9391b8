/* Stand-in for Eclipse CDT: the Disassembly view, empty here (no debugger talks to a board). */
package org.eclipse.cdt.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

public class DisassemblyView extends ViewPart {

	private Label label;

	@Override
	public void createPartControl(Composite parent) {
		label = new Label(parent, SWT.NONE);
		label.setText("No disassembly: no debug session is connected to a target.");
	}

	@Override
	public void setFocus() {
		label.setFocus();
	}
}
