/*
 * Stand-in for the configuration tool's .gdc editor (see GdcConfiguration): a text editor that,
 * when a .gdc opens or becomes active, makes it the open configuration, sets its project and
 * selects the catalogue entry of its part number; when it closes holding the open configuration,
 * no configuration is open until another .gdc editor becomes active.
 */
package com.cyralix.gdconfig.ui.editor;

import com.cyralix.gdconfig.ui.access.GdcConfiguration;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.mcuxmlinfo.McuFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.editors.text.TextEditor;

public class GdcEditor extends TextEditor {

	private final IPartListener2 activation = new IPartListener2() {
		@Override
		public void partActivated(IWorkbenchPartReference ref) {
			if (ref.getPart(false) == GdcEditor.this) {
				select();
			}
		}
	};

	@Override
	protected void doSetInput(IEditorInput input) throws CoreException {
		super.doSetInput(input);
		select();
		getSite().getPage().removePartListener(activation);
		getSite().getPage().addPartListener(activation);
	}

	@Override
	public void dispose() {
		getSite().getPage().removePartListener(activation);
		IFile current = GdcConfiguration.currentFile();
		if (current != null && current.equals(getEditorInput().getAdapter(IFile.class))) {
			GdcConfiguration.setCurrent(null);
			GlobalVariables.getInstance().ProjectName = null;
		}
		super.dispose();
	}

	private void select() {
		IFile file = getEditorInput().getAdapter(IFile.class);
		if (file != null) {
			GdcConfiguration.setCurrent(file);
			GlobalVariables.getInstance().ProjectName = file.getProject().getName();
			GlobalSelectInfo.getInstance().setMcuSeletorInfo(
					McuFactory.getSeletorInfoByPartNo(McuFactory.PART_NO, GdcConfiguration.current().getPartNo()));
		}
	}
}
