/*
 * Shows a modal license notice, drawn as an image inside a scrollable area, and records acceptance
 * for the current machine. Choosing Accept disposes the shell and stores an MD5 value built from
 * the host name, a fixed string and the host address in the UserLicense entry of gdconfig.ini
 * under the Eclipse configuration folder, after any values already there. Choosing Not Accept, or
 * closing the window, disposes the shell and then keeps asking the workbench to close until it
 * agrees. The main method opens the shell on its own and runs the usual SWT event loop until the
 * shell is disposed.
 */
package com.cyralix.ui;

import com.cyralix.venustool.GeneralPathUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LicenseAgreementShell extends Shell {

	/**
	 * Launch the application.
	 * @param args
	 */
    public static void main(String[] args) {
        try {
			Display display = Display.getDefault();

			LicenseAgreementShell shell = new LicenseAgreementShell(display,SWT.CLOSE | SWT.APPLICATION_MODAL);
			shell.open();
			shell.layout();
			// Events are dispatched until the shell is disposed, and the thread sleeps whenever
			// the queue is empty.
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the shell.
	 * @param display
	 * @param style
	 */
	public LicenseAgreementShell(Display display, int style) {
		super(display, style);

		// judge the display resolution, placeCenter Location display
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension dimension = toolkit.getScreenSize(); 
		int screenWidth = dimension.width;
		int screenHeight = dimension.height;	
	    int width = 708;
		int height = 600;
	    // On a 1920x1080 screen this gives x = (1920 - 708) / 2 = 606 and y = (1080 - 600) / 2 =
	    // 240; setSize in createContents later changes the size but keeps this top-left corner.
	    int x = (screenWidth - width) / 2; 
		int y = (screenHeight - height) / 2;

		setBounds(x, y, width, height);
        setFocus();
        // closing the window without accepting shuts down the workbench
        this.addListener(SWT.Close,  new Listener() {
            public void handleEvent(Event event) {
                dispose();
                // asyncExec queues the workbench shutdown to run after this close event has been
                // handled, rather than inside it.
                Display.getDefault().asyncExec(new Runnable() {
                    public void run() {          
                        boolean bFirst = false;
                        // Close is retried every 500 ms until it returns true, and an exception is
                        // printed without ending the loop.
                        while (bFirst == false) {
                            try {
                                Thread.sleep( 500 );
                                bFirst = PlatformUI.getWorkbench().close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
		
		Label lblNewLabel = new Label(this, SWT.NONE);
		lblNewLabel.setBounds(10, 10, 587, 17);
		lblNewLabel.setText("Please read the License notice, and choose whether to accept the notice.");
		
		ScrolledComposite scrolledComposite = new ScrolledComposite(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setBounds(10, 39, 737, 548);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		
		Label lblNewLabel_1 = new Label(scrolledComposite, SWT.NONE);
		String imagePath = GeneralPathUtil.getResourcePath() + "icons" + File.separator + "License" +File.separator
				+ "License.png";
		// The Image constructor throws if the file cannot be loaded, so the shell is not fully
		// built without the image.
		Image image = new Image(display,imagePath);
		lblNewLabel_1.setImage(image);
		
		scrolledComposite.setContent(lblNewLabel_1);
		// The minimum size is the image's natural size, so scrollbars appear when the image is
		// larger than the visible area.
		scrolledComposite.setMinSize(lblNewLabel_1.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		Button btnNewButton = new Button(this, SWT.NONE);
		btnNewButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The shell is disposed before anything is written, so it closes even when storing
				// the value fails.
				LicenseAgreementShell.this.dispose();
			     String configPath = GeneralPathUtil.getEclipsePath() 
			     		+ "configuration" +File.separator+ "com.cyralix.config" +File.separator+ "gdconfig.ini";
			     File file = new File(configPath);

			     try { 
			    	InetAddress address = InetAddress.getLocalHost();
			    	String netName = address.getHostName();
			    	String ip = address.getHostAddress();
			    	// The same host name and address always produce the same hash, so the stored
			    	// value identifies this machine.
			    	String sLicense =  netName+ "cyralix123" +ip;
			    
				    sLicense = LicenseAgreementCheck.calculateMD5(sLicense);
			    	String sUserLicense = sLicense;	
			    	// When the file does not exist it is created empty and the new hash is stored
			    	// alone; if creation reports false, nothing is written.
			    	if(!file.exists()){
				         if(!file.createNewFile()){
				        	 return;    	  
				          }
			          }else{
			    	
			          Properties properties = new Properties();
			          FileReader read = new FileReader(configPath);
			          properties.load(read);

			        // append this machine's license to the ones already stored
			        String sExisting = properties.getProperty("UserLicense");
			        // For example, a stored "a1" and a new hash "b2" give "a1,b2"; an absent or
			        // empty entry leaves just "b2".
			        if(sExisting !=null && !sExisting.equals("")){
			        	sUserLicense = sExisting + "," + sLicense;
			        	}

			         }
      
     				// The file is rewritten from the start with one UserLicense line, so any other
     				// keys it held are not kept.
     				OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(configPath),StandardCharsets.UTF_8);

     				String sLicenseKey = "UserLicense";
			        out.write(sLicenseKey + "=" + sUserLicense + System.lineSeparator());
			        out.close();    	    
			    	} catch ( IOException | NoSuchAlgorithmException e1) {
	        // On failure only the stack trace is printed, and the shell is already gone.
	        e1.printStackTrace();
	         }
      }
   });

	btnNewButton.setBounds(590, 593, 140, 27);
	btnNewButton.setText("Accept");

	Button btnNewButton_1 = new Button(this, SWT.NONE);
	btnNewButton_1.addSelectionListener(new SelectionAdapter() {
		@Override
		public void widgetSelected(SelectionEvent e) {
			// Declining runs the same sequence as closing the window: dispose, then keep retrying
			// the workbench close.
			LicenseAgreementShell.this.dispose();
                
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {          
                boolean bFirst = false;
                while (bFirst == false) {
                    try {
                        Thread.sleep( 500 );
                        bFirst = PlatformUI.getWorkbench().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
	    
		}
	});
	btnNewButton_1.setBounds(20, 593, 140, 27);
	btnNewButton_1.setText("Not Accept");
    
    	// createContents sets the title and the final 763x669 size, which replaces the 708x600 set
    	// by setBounds.
    	createContents();
	}

	/**
	 * Create contents of the shell.
	 */
	protected void createContents() {
		setText("License Agreement");
		setSize(763, 669);

	}

	/**
	 * SWT normally throws when Shell is subclassed outside its own package; this empty override
	 * allows it.
	 */
	@Override
	protected void checkSubclass() {
		// Disable the check that prevents subclassing of SWT components
	}
}
