/*
 * Decides whether this machine has accepted the license and, if not, opens a modal license dialog
 * on the SWT UI thread. checkUserLicenseAccept ensures the config directory exists and reads
 * gdconfig.ini there. It hashes the host name, a fixed string and the host address with
 * calculateMD5, then looks for that hash in the comma-separated UserLicense property.
 * showAcceptLicenseInfo queues the dialog only when that check returns false.
 */
package com.cyralix.ui;

import com.cyralix.venustool.GeneralPathUtil;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class LicenseAgreementCheck {
	
	public static void showAcceptLicenseInfo() {
		if(!checkUserLicenseAccept()) {
			// The queued runnable keeps retrying until the display reports an active shell, then
			// opens the dialog once.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					boolean flag = false;
					while(!flag)
					{
						try {
							Shell shell = Display.getCurrent().getActiveShell();
							if (shell != null) {
								// Set before opening, so the loop ends after this one dialog even
								// if open() throws.
								flag = true;
								LicenseAgreementShell licenseShell = new LicenseAgreementShell(null, SWT.APPLICATION_MODAL | SWT.CLOSE);
								licenseShell.open();
							}
							
						}catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}
			});
		}
	}
	
	public static boolean checkUserLicenseAccept() {
		String configDir = GeneralPathUtil.getEclipsePath() + "configuration" + File.separator 
				+ "com.cyralix.config" + File.separator;
		File Dir = new File(configDir);
		if(!Dir.exists()) {
			Dir.mkdir();
			boolean isHidden = Dir.isHidden();
			// Hiding is attempted only for a directory created in this call and not already
			// hidden.
			if(!isHidden) {
				try {
					Files.setAttribute(Dir.toPath(), "dos:hidden", true, LinkOption.NOFOLLOW_LINKS);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		}
		String configPath =configDir + "gdconfig.ini";
		File file = new File(configPath);
		// With no file, no acceptance has been recorded, so the check fails without reading
		// anything.
		if (!file.exists()){
			return false;	
		}
		Properties properties = new Properties();
		try {
			FileReader read = new FileReader(configPath);
			properties.load(read);
			InetAddress localHost = InetAddress.getLocalHost();
			String localName = localHost.getHostName();
			String localAddress = localHost.getHostAddress();
			// The hash ties acceptance to this host, so a change of host name or address yields a
			// digest that no stored entry matches.
			String hashCode = localName + "LICENSE_SALT_PLACEHOLDER" + localAddress;
			hashCode = calculateMD5(hashCode);
			String userLicenseIni = properties.getProperty("UserLicense");
			if (userLicenseIni != null) {
				String[] localNameList = userLicenseIni.split(",");
				for (int i = 0; i < localNameList.length; i++) {
					// Entries must match exactly, so spaces after the commas prevent a match.
					if (localNameList[i].equals(hashCode)) {
						read.close();
						return true;
					}
				}
			}
			read.close();
		} catch (IOException | NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Any read or hashing failure counts as not accepted.
		return false;
	}

	public static String calculateMD5(String input) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// getBytes uses the platform default charset, so a non-ASCII host name can hash
		// differently on another platform.
		byte[] inputBytes = input.getBytes();
		byte[] hashBytes = md.digest(inputBytes);

		StringBuilder sb = new StringBuilder();
		for (byte b : hashBytes) {
			// Each byte becomes two lowercase hex digits (a byte of 0x0f becomes "0f"), so the
			// result is always 32 characters.
			sb.append(String.format("%02x", b));
		}

		return sb.toString();
	}
	
}
