/*
 * Runs the code-generation flow on the UI thread. It first checks that the selected MCU supports
 * generation, then gathers warnings about the flow configuration, peripheral parameters, clock
 * tree and example-code support, and lets the user stop at each warning through a modal scrollable
 * dialog. If the user goes on, the template configuration is saved to the workspace project and
 * GenerateCodeAction does the generation on a progress dialog's worker thread. The outcome is left
 * in the shared generateCodeTips field and turned into a message box afterwards. Every early exit
 * sets GlobalVariables.isDirtyFlag.
 */
package com.cyralix.ui;

import com.cyralix.codegenerate.filegenerate.GenerateCodeAction;
import com.cyralix.codegenerate.util.CodeGenerateUtil;
import com.cyralix.gdconfig.ui.access.SerializeAccess_Template;
import com.cyralix.logging.ide.LogManager;
import com.cyralix.periconfigview.utils.PerisConfigUtil;
import com.cyralix.ui.tool.Messages;
import com.cyralix.venustool.GlobalSelectInfo;
import com.cyralix.venustool.GlobalVariables;
import com.cyralix.venustool.clockconfiginfo.RCUCondition;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class GenerateCode {
	/**
	 * Written by the progress runnable on the worker thread and read by executeGenerateCodeAction
	 * after ProgressMonitorDialog.run returns, so it holds the last generation outcome.
	 */
	public GenerateCodeAction.GenerateCodeTips generateCodeTips;
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile GenerateCode instance = null;  
	
	public static GenerateCode getInstance() {  
        // The outer null check skips the lock once the instance exists; the inner one stops two
        // threads that both passed the first check from creating two instances.
        if (instance == null) {  
            synchronized (GenerateCode.class) {  
                if (instance == null) {  
                    instance = new GenerateCode();  
                }  
            }  
        }  
        return instance;  
    }
	
	/**
	 * 弹出警告信息
	 * 1. 检测 外设配置 页的参数情况，无效参数列表
	 * 2. 检测 时钟配置 页的配置情况
	 *     2.1 无效 Selector 列表
	 *     2.2 无效 配置值 列表
	 * 3. MCU版本对于示例代码的支持情况提示
	 * @return 无警告信息或用户确认继续生成时返回 true
	 */
	public boolean popWarningMessage() {
		// Starts with the prefix line, which is only shown if at least one section below produces
		// text.
		String warningMessage = Messages.GenerateCode_warning_prefix + System.lineSeparator();
		
		/*1. 检测 外设配置 页的参数情况，无效参数列表*/
		PerisConfigUtil.InitGeneralandSysPeriCofigInfo();
		Map<String, Map<String, String>> PeriParaInvalidMap = new HashMap<String, Map<String, String>>();
		String PerisConfigWarningMessage = "";
		// After CheckPeriParaValuesLegality returns false, only the keys of the map it was given
		// are used, joined with commas into the peripheral section.
		if(!PerisConfigUtil.CheckPeriParaValuesLegality(PeriParaInvalidMap)) {
			PerisConfigWarningMessage = Messages.GenerateCode_config_tab;
			PerisConfigWarningMessage += System.lineSeparator() + "	";
			for(String key:PeriParaInvalidMap.keySet())
				PerisConfigWarningMessage += key + ",";
			// Drops the trailing comma, so keys A and B give "A,B"; the key order is the HashMap's
			// iteration order, not the configuration order.
			PerisConfigWarningMessage = PerisConfigWarningMessage.substring(0, PerisConfigWarningMessage.length()-1);
			PerisConfigWarningMessage += System.lineSeparator();
		}
		
		
		/*2. 检测 时钟配置 页的配置情况*/
		Map<String, Vector<String>> clockTreeInvalidMap = RCUCondition.getInstance().checkClockTree();
		String ClockTreeWarningMessage = "";
		
		// 2.1 无效 Selector 列表
		for(String key:clockTreeInvalidMap.keySet()) {
			// Only the "Selector" entry of the clock-tree check is reported in this part; other
			// keys are ignored here.
			if(key.equals("Selector")) {
				String ClockTreeSelectorWarningMessage = "";
				Vector<String> vectorTemp = clockTreeInvalidMap.get(key);
				if(vectorTemp.size() != 0) {
					ClockTreeSelectorWarningMessage = Messages.GenerateCode_clock_tab;
					// The heading switches between single and multiple wording; each selector then
					// goes on its own tab-indented line, e.g. entries X and Y give "X", then a
					// line separator and tab, then "Y".
					if(vectorTemp.size() == 1)
						ClockTreeSelectorWarningMessage += System.lineSeparator() + Messages.GenerateCode_selector_invalid_single;
					else
						ClockTreeSelectorWarningMessage += System.lineSeparator() + Messages.GenerateCode_selector_invalid_multiple;
					ClockTreeSelectorWarningMessage += System.lineSeparator() + "	";
				}
				for(int i=0; i<vectorTemp.size(); i++) {
					if(i == 0)
						ClockTreeSelectorWarningMessage += vectorTemp.get(i);
					else
						ClockTreeSelectorWarningMessage += (System.lineSeparator() + "	" + vectorTemp.get(i));
				}
				
				if(vectorTemp.size() != 0) {
					ClockTreeWarningMessage += ClockTreeSelectorWarningMessage;
					ClockTreeWarningMessage += System.lineSeparator();
				}
			}			
    	}
		
		// 2.2 无效 配置值 列表
		Map<String, String> clockTreeErrorInfo_MinMaxMap = RCUCondition.getInstance().getClockTreeErrorInfo_MinMax();
		// A null or empty min/max map adds nothing to the clock section.
		if(clockTreeErrorInfo_MinMaxMap != null && clockTreeErrorInfo_MinMaxMap.size() != 0) {
			String ClockTreeErrorMessage = "";
			// The clock-tab heading is added only when the selector part left nothing, so it
			// appears once when both parts report.
			if(ClockTreeWarningMessage.equals(""))
				ClockTreeErrorMessage = Messages.GenerateCode_clock_tab;
			if(clockTreeErrorInfo_MinMaxMap.size() == 1)
				ClockTreeErrorMessage += System.lineSeparator() + Messages.GenerateCode_invalid_value_single;
			else
				ClockTreeErrorMessage += System.lineSeparator() + Messages.GenerateCode_invalid_value_multiple;

			
			// Only the map values, the error texts, are listed, each on a new tab-indented line;
			// the keys are not shown.
			for(String key:clockTreeErrorInfo_MinMaxMap.keySet())
				ClockTreeErrorMessage += (System.lineSeparator() + "	" + clockTreeErrorInfo_MinMaxMap.get(key));
			
			ClockTreeWarningMessage += ClockTreeErrorMessage;
			ClockTreeWarningMessage += System.lineSeparator();
		}
		
		
		/*3. MCU版本对于示例代码的支持情况提示*/
		String codeWarningInfo = CodeGenerateUtil.getCodeTipsInfo(GlobalSelectInfo.getInstance().getMcuSeletorInfo().getCodeGroup());
		// An empty tip text for the selected MCU's code group means no section; otherwise the
		// section is the Code_Tips heading followed by that group's tips.
		if(!codeWarningInfo.equals("")) {
			codeWarningInfo = Messages.GenerateCode_Code_Tips + System.lineSeparator()
			+ "	" + codeWarningInfo + System.lineSeparator();
		}
			
		
		// Sections are joined in the order peripheral, clock, code tips; if all are empty no
		// dialog opens and true is returned, so generation continues.
		String warningMessageInfo = PerisConfigWarningMessage + ClockTreeWarningMessage + codeWarningInfo;
		if(!warningMessageInfo.equals("")) {
			warningMessage += warningMessageInfo;
			warningMessage += System.lineSeparator() + Messages.GenerateCode_do_generate_confirm;
			// Display.getCurrent() is non-null only on the UI thread, so this method must be
			// called there; the dialog's answer, true only for the yes button, becomes the return
			// value.
			return openScrollablePopDialog(Display.getCurrent().getActiveShell(),
					Messages.GenerateCode_warning_title, warningMessage, 630, 270);
		}
		
	    return true;
	}
	
	/**
	 * 显示可滚动的弹出框，用于警告信息提醒显示
	 * @return 用户点击确认按钮时返回 true
	 */
	public boolean openScrollablePopDialog(Shell parent, String title, String message, int popWidthHint, int popHeightHint)
	{
		// A one-element array lets the button listeners, which can only capture effectively final
		// locals, store the choice; it stays null if the window is closed from its title bar.
		Boolean[] result = new Boolean[1];
	    
		// 创建自定义对话框
	    final Shell popup = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
	    popup.setText(title);
	    
	    final GridLayout layout = new GridLayout(1, false);
	    popup.setLayout(layout);
	    
	    // 自定义背景颜色
	    Color backgroundColor = new Color(240, 240, 240);
	    popup.setBackground(backgroundColor);
	    
	    // 自定义对话框标题和图标
	    URL TitleIconUrl = GenerateCodeActionDelegate.class.getResource("/icons/eclipse32.png");
	    Display display = parent.getDisplay();
	    Image TitleIcon =null;
		if(TitleIconUrl!=null) {
			try {
	    		try (InputStream in = TitleIconUrl.openStream()) {
	    			TitleIcon = new Image(display, in);
	    		}
	    	}catch (IOException e) {
	    		LogManager.getInstance().logThrowable("GDLogTest", e);
	   		}
	    }
	  		    
	    URL alertIconUrl = GenerateCodeActionDelegate.class.getResource("/icons/alert.png");
	    Image alertIcon = null;
		if(alertIconUrl!=null) {
			try {
				try (InputStream in = alertIconUrl.openStream()) {
					alertIcon = new Image(display, in);
				}
	    	} catch (IOException e) {
	    		LogManager.getInstance().logThrowable("GDLogTest", e);
	   		}
	    }
		
	    popup.setImage(TitleIcon);

	    // 可滚动区域
	    final ScrolledComposite scrolledComposite = new ScrolledComposite(popup, SWT.H_SCROLL | SWT.V_SCROLL);
	    scrolledComposite.setExpandHorizontal(true);
	    scrolledComposite.setExpandVertical(true);
	    scrolledComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	    scrolledComposite.setBackground(backgroundColor);

	    // 消息和图标
	    final Composite content = new Composite(scrolledComposite, SWT.NONE);
	    final GridLayout contentlayout = new GridLayout(2, false);
	    content.setLayout(contentlayout);
	    content.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
	    content.setBackground(backgroundColor); // 设置内容背景颜色

	    final Label imageLabel = new Label(content, SWT.NONE);
	    imageLabel.setImage(alertIcon);
	    imageLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
	    
	    final Text messageText = new Text(content, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP);
	    messageText.setText(message);
	    messageText.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, false));
	    messageText.setBackground(backgroundColor); // 设置文本框背景颜色
	    
	    // 计算内容大小，并设置 ScrolledComposite 的最小大小
	    scrolledComposite.setContent(content);
	    // Computed after the content is set, so a message larger than the visible area brings up
	    // scroll bars instead of growing the dialog.
	    scrolledComposite.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	    
	    
	    // 按钮部分，宽度固定
	    final Composite buttonComposite = new Composite(popup, SWT.NONE);
	    final GridLayout buttonLayout = new GridLayout(2, true);
	    buttonComposite.setLayout(buttonLayout);
	    final GridData buttonCompositeLayoutData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
	    buttonComposite.setLayoutData(buttonCompositeLayoutData);
	    buttonComposite.setBackground(backgroundColor);
	    
	    // A fixed pixel size keeps both buttons the same whatever their label length; the
	    // equal-width two-column layout puts yes left of no.
	    final int buttonWidth = 90;
	    final int buttonHeight = 25;
	    final Button okButton = new Button(buttonComposite, SWT.PUSH);
	    okButton.setText(Messages.GenerateCode_button_yes);
	    final GridData okbuttonLayoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
	    okbuttonLayoutData.widthHint = buttonWidth;
	    okbuttonLayoutData.heightHint = buttonHeight;
	    okButton.setLayoutData(okbuttonLayoutData);
	    okButton.addListener(SWT.Selection, new Listener() {
	      public void handleEvent(final Event e) {
	    	result[0] = true;
	        popup.close();
	      }
	    });

	    final Button cancelButton = new Button(buttonComposite, SWT.PUSH);
	    cancelButton.setText(Messages.GenerateCode_button_no);
	    final GridData cancelbuttonLayoutData = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
	    cancelbuttonLayoutData.widthHint = buttonWidth;
	    cancelbuttonLayoutData.heightHint = buttonHeight;
	    cancelButton.setLayoutData(cancelbuttonLayoutData);
	    cancelButton.addListener(SWT.Selection, new Listener() {
	      public void handleEvent(final Event e) {
	    	result[0] = false;
	        popup.close();
	      }
	    });
	    
	    
	    // 设置对话框大小
	    popup.setSize(popWidthHint, popHeightHint);
	    
	    // 放在父窗口中央
	    Rectangle parentBounds = parent.getBounds();
	    Rectangle popupBounds = popup.getBounds();

	    // Centers on the parent, e.g. parent x 100, width 1200 and popup width 630 give x = 100 +
	    // (1200 - 630) / 2 = 385; a parent smaller than the popup puts it left of or above the
	    // parent.
	    int x = parentBounds.x + (parentBounds.width - popupBounds.width) / 2;
	    int y = parentBounds.y + (parentBounds.height - popupBounds.height) / 2;

	    popup.setLocation(x, y);
	    
	    popup.open();
	    okButton.setFocus();

	    display = parent.getDisplay();
	    try {
		    // A nested event loop blocks this call until a button or the title bar closes the
		    // popup, while still dispatching UI events.
		    while (!popup.isDisposed())  {
		      if (!display.readAndDispatch()) {
		        display.sleep();
		        }
		    }
	    }finally {
	    	// The color and images were created by this method, so they are disposed once the
	    	// popup is gone, even if the loop throws.
	    	backgroundColor.dispose();
	    	
	    	if(TitleIcon!=null) TitleIcon.dispose();
	    	if(alertIcon!=null) alertIcon.dispose();
	    }
	      
	    // null (closed without a button) and false both give false.
	    if(result[0] != null && result[0])
	    	return true;
	    else
	      return false;
	}
	
	/**
	 * 根据 GlobalVariables 中记录的工程名称，返回该工程的本地路径
	 * @return 工程不存在或没有路径时返回 null
	 */
	private static String getProjectLocation() {
		if(GlobalVariables.getInstance().ProjectName == null)
			return null;
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceRoot root = workspace.getRoot();
        IProject project = root.getProject(GlobalVariables.getInstance().ProjectName);
        // getProject returns a handle even for names not in the workspace, so existence and a
        // non-null location are checked before converting to an OS path.
        if(project.exists() && project.getLocation() != null)
        	return project.getLocation().toOSString();
        return null;
    }
	
	public void executeGenerateCodeAction() {
    	
    	//1. 检测当前MCU是否支持代码生成
    	GlobalVariables.getInstance().isCodeGenFlag = true;
    	if(!GlobalVariables.getInstance().isSupportCodeGen()) {
    		MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
    				Messages.GenerateCode_message_title, Messages.GenerateCode_not_supported);
			// Every exit that skips generation marks the configuration dirty.
			GlobalVariables.getInstance().isDirtyFlag = true;
    		return;
    	}
    	
    	//2. 检测基本的流程配置，如果不满足特殊要求，则警告提示
    	String reString = GenerateCodeAction.getInstance().InformationPopup();
    	if(!reString.equals("")) {
    		reString += (System.lineSeparator() + System.lineSeparator()
    		+ Messages.GenerateCode_still_generate);
    		if(!openScrollablePopDialog(Display.getCurrent().getActiveShell(),
    				Messages.GenerateCode_message_generate_title, reString, 620, 210)) {
    			GlobalVariables.getInstance().isDirtyFlag = true;
        		return;
    		}
    	}
    	
    	//3. 检测当前配置工具的配置情况，如果不满足特殊要求，则警告提示
		if(!popWarningMessage()) {
			GlobalVariables.getInstance().isDirtyFlag = true;
    		return;
		}
		
		//存储模板配置信息
        if(GlobalVariables.getInstance().ProjectName != null) {
            IWorkspace workspace = ResourcesPlugin.getWorkspace();
            IWorkspaceRoot root = workspace.getRoot();
            IProject project = root.getProject(GlobalVariables.getInstance().ProjectName);
            SerializeAccess_Template.SerializeSave(project);
        }
        
        // 代码生成操作在进度对话框的后台线程中执行
    	final IRunnableWithProgress iRunnableWithProgress = new IRunnableWithProgress() {
            @Override
            public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
                monitor.beginTask(Messages.GenerateCode_progress_task, IProgressMonitor.UNKNOWN);
                generateCodeTips = GenerateCodeAction.getInstance().onMenuItemGenerateCode(monitor);
                monitor.done(); // 任务完成
            }
        };
        
        final Shell shell = Display.getCurrent().getActiveShell();
		ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(shell);
        try {
			// fork true runs the runnable on a separate thread and cancelable false hides the
			// cancel button; run returns only after the runnable ends, so generateCodeTips is set
			// when the switch reads it.
			progressMonitorDialog.run(true, false, iRunnableWithProgress);
			switch(generateCodeTips)
	        {
		        case PROJECT_NOTEXIST:
		        	MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		        			Messages.GenerateCode_message_title, Messages.GenerateCode_project_not_exist);
		    		break;
		    	case FIRWARESINFO_NULL:
		    		MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		    				Messages.GenerateCode_message_title, Messages.GenerateCode_firmwares_null);
		    		break;
		    	case TARGETCHIP_NOTEXIT:
		    		MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		    				Messages.GenerateCode_message_title, Messages.GenerateCode_target_chip_not_exist);
		    		break;
		        case TARGET_FIRWARELIB_ERROR:
		        	MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		        			Messages.GenerateCode_message_title, Messages.GenerateCode_target_firmware_error);
		    		break;
		    	case SOURCEANDTARGET_FIRWARELIB_ERROR:
		    		MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		    				Messages.GenerateCode_message_title, Messages.GenerateCode_source_target_firmware_error);
		    		break;
		    	case GENERATE_SUCESS:
		    		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), 
		    				Messages.GenerateCode_project_prefix + GlobalVariables.getInstance().ProjectName,
		    				Messages.GenerateCode_success);
		    		// On success the project's local path, null if it cannot be resolved, is
		    		// passed to PendingWriteResolutionDialog.checkAndPromptAll.
		    		PendingWriteResolutionDialog.checkAndPromptAll(shell, getProjectLocation());
		    		break;
		    	case NO_CONTEXT_TO_GENERATE:
		    		MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
		    				Messages.GenerateCode_message_title, Messages.GenerateCode_no_context);
		    		break;
		    	case UNASSIGNED_PERIPHERALS:
		    		MessageDialog.openWarning(Display.getCurrent().getActiveShell(), 
		                    Messages.GenerateCode_message_title,
		                    Messages.GenerateCode_unassigned_peripherals + System.lineSeparator() + System.lineSeparator()
		                    + String.join(", ", GenerateCodeAction.getUnassignedPeripherals()));
		    		break;
		    	default:
		    		break;
	        }
		} catch (InvocationTargetException e1) {
			LogManager.getInstance().logThrowable("GDLogTest", e1);
			GlobalVariables.getInstance().isDirtyFlag = true;
			MessageDialog.openError(Display.getCurrent().getActiveShell(),
					Messages.GenerateCode_message_title, String.valueOf(e1.getTargetException()));
		} catch (InterruptedException e1) {
			LogManager.getInstance().logThrowable("GDLogTest", e1);
		}
	}
	
}
