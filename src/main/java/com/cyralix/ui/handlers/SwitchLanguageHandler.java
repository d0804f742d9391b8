/*
 * Lets the user pick English or Chinese for the next start of the application. The choice is
 * written as JVM locale properties into the launcher ini file in the install location. Picking the
 * locale already running only shows a notice. After the file is written, the user is offered a
 * restart, and errors from reading or writing the file are shown in an error dialog.
 */
package com.cyralix.ui.handlers;

import com.cyralix.ui.tool.Messages;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class SwitchLanguageHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
		String currentLang = System.getProperty("user.language");
		String currentCountry = System.getProperty("user.country");
		
		String[] languages = {
			Messages.SwitchLanguageHandler_English,
			Messages.SwitchLanguageHandler_Chinese
		};
		
		MessageDialog dialog = new MessageDialog(
			Display.getCurrent().getActiveShell(),
			Messages.SwitchLanguageHandler_DialogTitle,
			null,
			Messages.SwitchLanguageHandler_DialogMessage,
			MessageDialog.QUESTION,
			languages,
			0
		);
		
		int result = dialog.open();
		
		// The dialog returns -1 when it is closed without pressing a button, and then nothing is
		// changed.
		if (result == -1) {
			return null;
		}
		
		String newLang;
		String newCountry;
		String langName;
		
		// Button indexes follow the languages array: 0 is English (en_US), and any other index is
		// Chinese (zh_CN).
		if (result == 0) {
			newLang = "en";
			newCountry = "US";
			langName = Messages.SwitchLanguageHandler_English;
		} else {
			newLang = "zh";
			newCountry = "CN";
			langName = Messages.SwitchLanguageHandler_Chinese;
		}
		
		if (newLang.equals(currentLang) && newCountry.equals(currentCountry)) {
			MessageDialog.openInformation(
				Display.getCurrent().getActiveShell(),
				Messages.SwitchLanguageHandler_SettingsTitle,
				MessageFormat.format(Messages.SwitchLanguageHandler_AlreadySet, langName)
			);
			return null;
		}
		
		try {
			File iniFile = new File(Platform.getInstallLocation().getURL().getFile(), "GD32EmbeddedBuilder.ini");
			
			List<String> lines = Files.readAllLines(iniFile.toPath());
			List<String> newLines = new ArrayList<>();
			// Set once "-vmargs" is seen. Old locale lines are dropped only after that point;
			// lines before it are copied unchanged.
			boolean inVmArgs = false;
			
			for (String line : lines) {
				if (line.equals("-vmargs")) {
					inVmArgs = true;
					newLines.add(line);
				} else if (inVmArgs && (line.startsWith("-Duser.language=") || line.startsWith("-Duser.country="))) {
					// 丢弃旧的语言设置，新的设置追加在末尾
				} else {
					newLines.add(line);
				}
			}
			
			if (!inVmArgs) {
				newLines.add("-vmargs");
			}
			
			// Appended at the end, which stays inside the -vmargs section because that section
			// runs to the end of the file.
			newLines.add("-Duser.language=" + newLang);
			newLines.add("-Duser.country=" + newCountry);
			
			// The file is rewritten before the restart prompt, so declining the restart still
			// applies the language at the next launch.
			Files.write(iniFile.toPath(), newLines);
			
			boolean restart = MessageDialog.openQuestion(
				Display.getCurrent().getActiveShell(),
				Messages.SwitchLanguageHandler_SettingsTitle,
				MessageFormat.format(Messages.SwitchLanguageHandler_SetAndRestart, langName)
			);
			
			if (restart) {
				// saveAllEditors(true) asks the user about unsaved editors and returns false if
				// they cancel, in which case no restart happens.
				if (PlatformUI.getWorkbench().saveAllEditors(true)) {
					PlatformUI.getWorkbench().restart();
				}
			}
			
		} catch (Exception e) {
			MessageDialog.openError(
				Display.getCurrent().getActiveShell(),
				Messages.SwitchLanguageHandler_Error,
				MessageFormat.format(Messages.SwitchLanguageHandler_ErrorMessage, e.getMessage())
			);
			e.printStackTrace();
		}
		
		return null;
	}

    @Override
	public boolean isEnabled() {
		return true;
	}
}
