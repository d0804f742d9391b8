/*
 * Starts and stops the UI plug-in and, on Windows only, adds two import wizards to the extension
 * registry at run time. start runs its steps in a fixed order: it turns on the IDE
 * save-all-before-build preference, publishes this instance as the shared one, and feeds two
 * inline plugin.xml fragments through DynamicLoadExtensionPoint. It then runs the welcome
 * configuration and exception logger setup, and finally starts UpdateProjectConfig listening and
 * runs it over existing projects. stop reverses the shared state: listener first, then the shared
 * instance, then the base class.
 */
package com.cyralix.ui;

import com.cyralix.logging.ide.IDEUncaughtExceptionLogger;
import com.cyralix.ui.handlers.WelcomeConfigurationHandler;
import com.cyralix.venustool.TargetOSInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IContributor;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.cyralix.ui";

	// The shared instance
	private static Activator plugin;

	/**
	 * The constructor
	 */
	public Activator() {

	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Written on every start, so the IDE preference is on whatever value was saved before.
		IDEWorkbenchPlugin.getDefault().getPreferenceStore().setValue("SAVE_ALL_BEFORE_BUILD", "true");

		// Set after super.start and before the remaining steps, so getDefault() returns this
		// instance to anything those steps call; it is null before start and after stop.
		plugin = this;
		// dynamically add the IAR and MDK import wizards
		addIARSupportInWindows();
		addKeilSupportInWindows();
		
		WelcomeConfigurationHandler.welcomeConfigurationModifyFromIni();
	
		IDEUncaughtExceptionLogger.registerExceptionHandler();
		
		//register project listener and update existing projects.
		UpdateProjectConfig.getInstance().startListening();
		UpdateProjectConfig.getInstance().processExistingProjects();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		UpdateProjectConfig.getInstance().stopListening();
		plugin = null;
		super.stop(context);
	}

	/**
	 * dynamic load MDK addition into import menu
	 */
	public void addKeilSupportInWindows() {
		// windows os
		if (TargetOSInfo.isWindows()) {
			// The fragment declares one wizard in the Basic import category; because the
			// contributor is this bundle, its relative icon path belongs to this plug-in.
			String keilXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<plugin>\n   <extension\n         point=\"org.eclipse.ui.importWizards\">\n      <wizard\r\n            category=\"org.eclipse.ui.Basic\"\n"
					+ "            class=\"com.cyralix.ui.ImportWizardMDK2GD\"\n            icon=\"icons/mdk.png\"\r\n            id=\"com.cyralix.ui.wizardMDK2GD\"\n"
					+ "            name=\"MDK5 Project into WorkSpace\">\n      </wizard>\r\n   </extension></plugin>";
			DynamicLoadExtensionPoint(keilXML);
		}
	}

	/**
	 * dynamic load IAR addition into import menu
	 */
	public void addIARSupportInWindows() {
		// windows os
		if (TargetOSInfo.isWindows()) {
			String iarXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
					+ "<plugin>\n   <extension\n         point=\"org.eclipse.ui.importWizards\">\n      <wizard\r\n            category=\"org.eclipse.ui.Basic\"\n"
					+ "            class=\"com.cyralix.ui.ImportWizardIAR2GD\"\n            icon=\"icons/iar.png\"\r\n            id=\"com.cyralix.ui.wizardIAR2GD\"\n"
					+ "            name=\"IAR Project into WorkSpace\">\n      </wizard>\n   </extension></plugin>";
			DynamicLoadExtensionPoint(iarXML);
		}
	}

	/**
	 * dynamic load extension point function
	 * 
	 * @param pluginXML plugin.xml content to contribute
	 */
	public void DynamicLoadExtensionPoint(String pluginXML) {
		InputStream stream;
		try {
			stream = new ByteArrayInputStream(pluginXML.getBytes("UTF-8"));
			Bundle bundle = this.getBundle();
			IContributor contributor = ContributorFactoryOSGi.createContributor(bundle);
			IExtensionRegistry registry = RegistryFactory.getRegistry();

			// The token comes from the internal ExtensionRegistry class, so the cast assumes the
			// platform's default registry implementation; addContribution only accepts a key
			// matching that token.
			Object key = ((ExtensionRegistry) registry).getTemporaryUserToken();

			// persist is false, so the contribution lives only for this session and start must add
			// it again each time; no name or translation bundle is given.
			registry.addContribution(stream, contributor, false, null, null, key);
		} catch (UnsupportedEncodingException e) {
			// Java requires UTF-8 support, so this branch is not reached in practice.
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
