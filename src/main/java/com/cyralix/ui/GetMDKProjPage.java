/*
 * Builds the wizard page for importing an MDK project from a .uvprojx file, with a path field, a
 * project-name field and a Browse button that fills both. A single modify listener on both fields
 * checks that they are non-empty and that no workspace project has that name. The listener records
 * its verdict by showing or hiding the red labelMessage, and isPageComplete reads that visibility
 * back as the completion flag. The Link/Copy radio group is created but hidden, so isCopyMode
 * keeps its default unless the group is shown. dispose removes the listeners, releases the Color
 * it created and nulls the widget fields.
 */
package com.cyralix.ui;

import com.cyralix.ui.tool.Messages;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class GetMDKProjPage extends WizardPage {
    private Text textfolder;
    private Text textProject;
    private Label labelMessage;
    private Color redColor;
    private boolean isCopyMode = false; // 默认使用链接模式
    
    // 保存监听器引用以便在 dispose 时清理
    private ModifyListener textProjectModifyListener;
    private SelectionAdapter browseBtnSelectionAdapter;
    private SelectionAdapter linkBtnSelectionAdapter;
    private SelectionAdapter copyBtnSelectionAdapter;

    protected GetMDKProjPage(String pageName) {
        super(pageName);
        setTitle(Messages.SwitchLanguageHandler_ImportMDKProjectTitle);
        setDescription(Messages.SwitchLanguageHandler_MDKWizardDescription);
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(null);

		// Import Project Section
		Group grpProjectInfo = new Group(container, SWT.NULL);
		grpProjectInfo.setBounds(10, 10, 554, 78);

		Label lblNewLabel_1 = new Label(grpProjectInfo, SWT.NONE);
		lblNewLabel_1.setBounds(10, 45, 82, 17);
		lblNewLabel_1.setText(Messages.SwitchLanguageHandler_ProjectNameLabel);

		Label lblNewLabel = new Label(grpProjectInfo, SWT.NONE);
		lblNewLabel.setBounds(10, 17, 97, 17);
		lblNewLabel.setText(Messages.SwitchLanguageHandler_ImportProjectLabel);

		textfolder = new Text(grpProjectInfo, SWT.BORDER);
		textfolder.setBounds(111, 14, 365, 23);

		textProject = new Text(grpProjectInfo, SWT.BORDER);
		textProject.setBounds(111, 42, 365, 23);

		btnBrowse = new Button(grpProjectInfo, SWT.NONE);
		btnBrowse.setBounds(482, 12, 64, 27);
		btnBrowse.setText(Messages.SwitchLanguageHandler_BrowseButton);

        // Generation Mode Section
        Group grpGeneratingMode = new Group(container, SWT.NULL);
        grpGeneratingMode.setBounds(10, 87, 554, 100);
        // Hidden widgets receive no clicks, so the radio listeners below cannot fire while the
        // group stays invisible.
        grpGeneratingMode.setVisible(false); // 先隐藏

        final Label lbTips = new Label(grpGeneratingMode, SWT.WRAP);
        lbTips.setBounds(112, 51, 367, 39);
        lbTips.setText(Messages.SwitchLanguageHandler_LinkModeTip);

		btnLink = new Button(grpGeneratingMode, SWT.RADIO);
		btnLink.setBounds(112, 20, 162, 17);
		// The default selection matches isCopyMode's initial false.
		btnLink.setSelection(true); // 默认选择链接模式
        btnLink.setText(Messages.SwitchLanguageHandler_LinkSourceFile);
        // These adapters set the mode on every selection event without checking getSelection.
        linkBtnSelectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                isCopyMode = false; // 链接模式
                String linkTip = Messages.SwitchLanguageHandler_LinkModeTip;
                lbTips.setText(linkTip);
            }
        };
		btnLink.addSelectionListener(linkBtnSelectionAdapter);

		btnCopy = new Button(grpGeneratingMode, SWT.RADIO);
		btnCopy.setBounds(299, 20, 184, 17);
        btnCopy.setText(Messages.SwitchLanguageHandler_CopySourceFile);
        copyBtnSelectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                isCopyMode = true; // 拷贝模式
                String copyTip = Messages.SwitchLanguageHandler_CopyModeTip;
                lbTips.setText(copyTip);
            }
        };
		btnCopy.addSelectionListener(copyBtnSelectionAdapter);

        Label lblGeneratingMode = new Label(grpGeneratingMode, SWT.NONE);
        lblGeneratingMode.setBounds(10, 20, 94, 17);
        lblGeneratingMode.setText(Messages.SwitchLanguageHandler_ModeLabel);

        // Error Message Label
        labelMessage = new Label(container, SWT.NONE);
        // This label's visibility is the completion flag used by isPageComplete; it starts
        // visible, so the page is incomplete until the listener hides it.
        labelMessage.setBounds(10, 87, 554, 30);
        labelMessage.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 6, 1));
        labelMessage.setText(
                "                                                          "); //$NON-NLS-1$
        // A Color built with a null device uses the current display and holds an OS resource that
        // must be released, which dispose does.
        redColor = new Color(null, 255, 0, 0);
        labelMessage.setForeground(redColor);
        labelMessage.setVisible(true);

        // Set up listeners
		browseBtnSelectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleBrowse();
            }
        };
		btnBrowse.addSelectionListener(browseBtnSelectionAdapter);

        textProjectModifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // Edits to either the name or the path field trigger this check.
                if (!textfolder.getText().isEmpty() && !textProject.getText().isEmpty()) {
                    IWorkspace workspace = ResourcesPlugin.getWorkspace();
                    IWorkspaceRoot root = workspace.getRoot();
                    IProject project = root.getProject(textProject.getText());
                    
                    if (project.exists()) {
                        // Showing the label both displays the rename prompt and makes
                        // isPageComplete return false.
                        setPageComplete(false);
                        labelMessage.setText(Messages.SwitchLanguageHandler_ProjectExistsRenamePrompt);
                        labelMessage.setVisible(true);
                    } else {
                        labelMessage.setVisible(false);
                        setPageComplete(true);
                    }
                } else {
                    // The label's visibility is left as it was, but isPageComplete still returns
                    // false because a field is empty.
                    setPageComplete(false);
                }
            }
        };
        textProject.addModifyListener(textProjectModifyListener);
        textfolder.addModifyListener(textProjectModifyListener);
    }
    
    /**
     * 释放 GetMDKProjPage 持有的资源
     */
    @Override
    public void dispose() {
        // 移除所有监听器
        if (textProject != null && !textProject.isDisposed() && textProjectModifyListener != null) {
            textProject.removeModifyListener(textProjectModifyListener);
        }
        
        if (btnBrowse != null && !btnBrowse.isDisposed() && browseBtnSelectionAdapter != null) {
            btnBrowse.removeSelectionListener(browseBtnSelectionAdapter);
        }
        
        if (btnLink != null && !btnLink.isDisposed() && linkBtnSelectionAdapter != null) {
            btnLink.removeSelectionListener(linkBtnSelectionAdapter);
        }
        
        if (btnCopy != null && !btnCopy.isDisposed() && copyBtnSelectionAdapter != null) {
            btnCopy.removeSelectionListener(copyBtnSelectionAdapter);
        }
        
        // 释放颜色资源
        if (redColor != null && !redColor.isDisposed()) {
            // Disposing first and then nulling the field keeps a repeated dispose from releasing
            // the color twice.
            redColor.dispose();
            redColor = null;
        }
        
        // 置空所有引用
        textProjectModifyListener = null;
        browseBtnSelectionAdapter = null;
        linkBtnSelectionAdapter = null;
        copyBtnSelectionAdapter = null;
        // From here on the getters and isPageComplete would throw a NullPointerException, so they
        // must be called before disposal.
        textfolder = null;
        textProject = null;
        labelMessage = null;
        btnBrowse = null;
        btnLink = null;
        btnCopy = null;
        
        super.dispose();
    }

    /**
     * No workspace check is repeated here, so a project created after the last edit is not
     * detected until a field changes again.
     */
    public boolean isPageComplete() {
        if (!textfolder.getText().isEmpty() && 
            !textProject.getText().isEmpty() && 
            !labelMessage.isVisible()) {
            return true;
        }
        return false;
    }
    /**
     * These buttons are assigned in createControl, and dispose removes their listeners.
     */
    private Button btnBrowse, btnLink, btnCopy;

    private void handleBrowse() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        dialog.setText(Messages.SwitchLanguageHandler_SelectUvprojxDialogTitle);
        dialog.setFilterExtensions(new String[] { "*.uvprojx" });
        // Returns null on cancel, which leaves both fields untouched.
        String selectDirectory = dialog.open();

        if (selectDirectory != null) {
            // Setting the path fires the listener with the old name; setting the name right after
            // re-runs it with the derived one.
            textfolder.setText(selectDirectory);
            textProject.setText(getProjName(selectDirectory));
        }
    }

    private String getProjName(String filePath) {
        File file = new File(filePath);
        // A path that does not exist yields "", which leaves the name empty and the page
        // incomplete; "Blinky.uvprojx" gives "Blinky".
        if (file.exists()) {
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf('.');
            if (dotIndex > 0)
                fileName = fileName.substring(0, dotIndex);
            return fileName;
        }
        return "";
    }

    public boolean GetCopyMode() {
        return isCopyMode;
    }

    public String GetMDKPath() {
        return textfolder.getText();
    }

    public String GetProjName() {
        return textProject.getText();
    }
}
