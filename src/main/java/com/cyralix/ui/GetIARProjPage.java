/*
 * Builds the wizard page for importing an IAR project: the user picks an .ewp file and confirms or
 * edits a workspace project name. Browsing fills the path field and derives the name from the file
 * name. One modify listener on both text fields runs validatePage, which posts error text and
 * calls setPageComplete. The overridden isPageComplete separately re-checks the file, its
 * extension and the workspace state. The Link/Copy radio group is built only when
 * SHOW_GENERATING_MODE is true, so with it false GetCopyMode always returns false. The getters
 * read the widgets, so callers must use them before dispose nulls the fields.
 */
package com.cyralix.ui;

import com.cyralix.ui.tool.Messages;

import java.io.File;
import java.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * IAR project import wizard page
 * Features:
 * - Import project file selection
 * - Project name auto-extraction and manual input
 * - File mode selection (link or copy)
 */
public class GetIARProjPage extends WizardPage {
    /**
     * Holds the chosen .ewp path, and GetIARPath returns its raw text; isPageComplete checks that
     * this file exists.
     */
    private Text textfolder;
    private Text textProject;
    private Label labelMessage;
    /**
     * Only the radio listeners change this flag, and those listeners exist only when the mode
     * group is built.
     */
    private boolean isCopyMode = false;
    // 保存监听器引用以便在 dispose 时清理
    private ModifyListener projectModifyListener;
    private SelectionAdapter browseSelectionAdapter;
    private SelectionAdapter linkSelectionAdapter;
    private SelectionAdapter copySelectionAdapter;
    
    // 添加 Button 成员引用以便在 dispose 时清理
    private Button btnBrowse;
    private Button btnRadioLink;
    private Button btnRadioCopy;
    
    // ===== UI Mode Configuration =====
    /**
     * 显示模式配置：true = 显示生成模式（Mode: Link/Copy）, false = 隐藏生成模式
     */
    private static final boolean SHOW_GENERATING_MODE = false;

    protected GetIARProjPage(String pageName) {
        super(pageName);
        setTitle(Messages.SwitchLanguageHandler_ImportIARProjectTitle);
        setDescription(Messages.SwitchLanguageHandler_IARWizardDescription);
    }

    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NULL);
        setControl(container);
        // With no layout manager, each control is placed by the pixel bounds given to it, so
        // moving or resizing a control means editing its setBounds values.
        container.setLayout(null);

        // Import Project
        Group grpProjectInfo = new Group(container, SWT.NONE);
        grpProjectInfo.setBounds(10, 10, 554, 78);

        // Project name label
        Label lblNewLabel_1 = new Label(grpProjectInfo, SWT.NONE);
        lblNewLabel_1.setBounds(10, 45, 82, 17);
        lblNewLabel_1.setText(Messages.SwitchLanguageHandler_ProjectNameLabel);

        Label lblNewLabel = new Label(grpProjectInfo, SWT.NONE);
        lblNewLabel.setBounds(10, 17, 97, 17);
        lblNewLabel.setText(Messages.SwitchLanguageHandler_ImportProjectLabel);

        textfolder = new Text(grpProjectInfo, SWT.BORDER);
        textfolder.setBounds(113, 14, 331, 23);

        // Browse button
        btnBrowse = new Button(grpProjectInfo, SWT.NONE);
        browseSelectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                handleBrowse();
            }
        };
        btnBrowse.addSelectionListener(browseSelectionAdapter);
        btnBrowse.setBounds(450, 12, 94, 27);
        btnBrowse.setText(Messages.SwitchLanguageHandler_BrowseButton);

        // Project Name
        textProject = new Text(grpProjectInfo, SWT.BORDER);
        textProject.setBounds(113, 42, 331, 23);
        projectModifyListener = new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validatePage();
            }
        };
        textProject.addModifyListener(projectModifyListener);
        // The same listener is shared, so editing either the path or the name re-runs
        // validatePage; the path edit matters for isPageComplete, which JFace asks when the
        // buttons refresh.
        textfolder.addModifyListener(projectModifyListener);

        // Message label
        labelMessage = new Label(container, SWT.NONE);
        labelMessage.setBounds(10, 94, 554, 17);
        // A system color belongs to the Display and must not be disposed, so dispose does not
        // release it.
        labelMessage.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));

        // 根据配置决定是否显示生成模式组
        if (SHOW_GENERATING_MODE) {
            createGeneratingModeControls(container);
        }

        // The page starts out incomplete, so Next/Finish stay disabled until validatePage accepts
        // a name.
        setPageComplete(false);
    }

    /**
     * 创建生成模式控件（Mode组），通过 SHOW_GENERATING_MODE 控制是否显示
     */
    private void createGeneratingModeControls(Composite container) {
        // Mode
        Group grpGeneratingMode = new Group(container, SWT.NONE);
        grpGeneratingMode.setText(Messages.SwitchLanguageHandler_GeneratingModeGroupTitle);
        grpGeneratingMode.setBounds(10, 94, 554, 120);

        btnRadioLink = new Button(grpGeneratingMode, SWT.RADIO);
        btnRadioLink.setSelection(true);
        btnRadioLink.setBounds(10, 22, 97, 17);
        btnRadioLink.setText(Messages.SwitchLanguageHandler_LinkFilesRadio);

        btnRadioCopy = new Button(grpGeneratingMode, SWT.RADIO);
        btnRadioCopy.setBounds(10, 45, 97, 17);
        btnRadioCopy.setText(Messages.SwitchLanguageHandler_CopyFilesRadio);

        Label lbTips = new Label(grpGeneratingMode, SWT.WRAP);
        lbTips.setBounds(10, 68, 534, 42);
        lbTips.setText(Messages.SwitchLanguageHandler_IARLinkModeTip);

        linkSelectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // SWT sends a selection event to a radio button when it loses its selection as
                // well as when it gains it, so the getSelection check keeps the deselected button
                // from overwriting the mode.
                if (btnRadioLink.getSelection()) {
                    isCopyMode = false;
                    lbTips.setText(Messages.SwitchLanguageHandler_IARLinkModeTip);
                }
            }
        };
        btnRadioLink.addSelectionListener(linkSelectionAdapter);

        copySelectionAdapter = new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                if (btnRadioCopy.getSelection()) {
                    isCopyMode = true;
                    lbTips.setText(Messages.SwitchLanguageHandler_IARCopyModeTip);
                }
            }
        };
        btnRadioCopy.addSelectionListener(copySelectionAdapter);
    }

    @Override
    public void dispose() {
        // 移除所有监听器
        if (textProject != null && !textProject.isDisposed() && projectModifyListener != null) {
            textProject.removeModifyListener(projectModifyListener);
        }
        
        if (btnBrowse != null && !btnBrowse.isDisposed() && browseSelectionAdapter != null) {
            btnBrowse.removeSelectionListener(browseSelectionAdapter);
        }
        
        if (btnRadioLink != null && !btnRadioLink.isDisposed() && linkSelectionAdapter != null) {
            btnRadioLink.removeSelectionListener(linkSelectionAdapter);
        }
        
        if (btnRadioCopy != null && !btnRadioCopy.isDisposed() && copySelectionAdapter != null) {
            btnRadioCopy.removeSelectionListener(copySelectionAdapter);
        }
        
        // 置空所有引用
        projectModifyListener = null;
        browseSelectionAdapter = null;
        linkSelectionAdapter = null;
        copySelectionAdapter = null;
        // After these lines GetIARPath, GetProjName and isPageComplete would throw a
        // NullPointerException, so values must be read before the page is disposed.
        textfolder = null;
        textProject = null;
        labelMessage = null;
        btnBrowse = null;
        btnRadioLink = null;
        btnRadioCopy = null;
        
        super.dispose();
    }

    /**
     * Handle browse button click
     */
    private void handleBrowse() {
        FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
        // The filter only narrows the listing, and a typed name can still bypass it;
        // isPageComplete re-checks the .ewp suffix.
        dialog.setFilterExtensions(new String[] { "*.ewp" }); //$NON-NLS-1$
        dialog.setFilterNames(new String[] { "IAR Project Files (*.ewp)" }); //$NON-NLS-1$
        
        String result = dialog.open();
        // open returns null when the dialog is cancelled, and in that case both fields keep their
        // old text.
        if (result != null) {
            // setText fires the modify listener, so validation first runs with the old name; it
            // runs again when the name is set and once more explicitly.
            textfolder.setText(result);
            
            // Extract project name from file path
            String projName = getProjName(result);
            textProject.setText(projName);
            
            validatePage();
        }
    }

    /**
     * Extract project name from file path
     */
    private String getProjName(String filePath) {
        File file = new File(filePath);
        String fileName = file.getName();
        
        // Remove the file extension
        int dotIndex = fileName.lastIndexOf('.');
        // Strips only the last extension and requires the dot to come after the first character:
        // "Motor.v2.ewp" gives "Motor.v2", while a file named ".ewp" is returned unchanged.
        if (dotIndex > 0) {
            return fileName.substring(0, dotIndex);
        }
        return fileName;
    }

    /**
     * Validate page and update error message
     */
    private void validatePage() {
        // The name is trimmed only for these checks, and GetProjName still returns the untrimmed
        // text.
        String projName = textProject.getText().trim();
        
        if (projName.isEmpty()) {
            setErrorMessage(Messages.SwitchLanguageHandler_ProjectNameEmptyError);
            setPageComplete(false);
            return;
        }
        setErrorMessage(null);

        // Check if project already exists
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();
        // validateName rejects characters that are illegal in a workspace project name, and its
        // message goes to the wizard's title-area error.
        IStatus nameStatus = workspace.validateName(projName, IResource.PROJECT);
        if (!nameStatus.isOK()) {
            setErrorMessage(nameStatus.getMessage());
            setPageComplete(false);
            return;
        }
        IProject project = root.getProject(projName);
        
        if (project.exists()) {
            // An existing project is reported in the red label, not as a title error, and it
            // blocks completion.
            labelMessage.setText(MessageFormat.format(Messages.SwitchLanguageHandler_IARProjectExistsInWorkspace, projName));
            setPageComplete(false);
        } else {
            labelMessage.setText(""); //$NON-NLS-1$
            // When this page is current, setPageComplete makes the container refresh its buttons,
            // and that refresh calls the overridden isPageComplete below.
            setPageComplete(true);
        }
    }

    @Override
    public boolean isPageComplete() {
        // Ignores the flag stored by setPageComplete and recomputes from the widgets, so the path
        // must name an existing regular file whose suffix matches case-insensitively ("Demo.EWP"
        // passes).
        String projPath = textfolder.getText();
        String projName = textProject.getText();
        
        if (projPath.isEmpty() || projName.isEmpty()) {
            return false;
        }
        
        File file = new File(projPath);
        if (!file.exists() || !file.isFile() || !projPath.toLowerCase().endsWith(".ewp")) {
            return false;
        }
        
        // Check if project already exists - block completion
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();
        if (!workspace.validateName(projName, IResource.PROJECT).isOK()) {
            return false;
        }
        IProject project = root.getProject(projName);
        if (project.exists()) {
            return false;
        }
        
        return true;
    }

    /**
     * Returns false unless the copy radio was selected, which can only happen when
     * SHOW_GENERATING_MODE is true.
     */
    public boolean GetCopyMode() {
        return isCopyMode;
    }

    public String GetIARPath() {
        return textfolder.getText();
    }

    public String GetProjName() {
        return textProject.getText();
    }
}
