/*
 * Static helpers for the RMS module: mapping policy rights to permission flags, storing and
 * reading the RMS user id through the sync manager, and debug logging under one tag.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppInstance;
import com.ralderia.app.logger.Logger;
import com.microsoft.rightsmanagement.UserPolicy;

public class RmsUtils {
	// Maps the RMS rights of the policy to document permission flags.
	protected static int getPolicyFlags(UserPolicy policy) {
		// A null policy yields 0. Without OWNER, each granted right ORs in its bits; for example,
		// EDIT plus PRINT gives 1320 | 0x804 = 3372.
		int flags = 0;
		
		if (null != policy) {
			if (policy.accessCheck("OWNER")) {
				// OWNER yields 1 alone, and no other right is checked.
				flags = 1;
			} else {
				if (policy.accessCheck("EDIT")) {
					flags = 1320;
				}
				
				if (policy.accessCheck("PRINT")
					|| policy.accessCheck("PRINTHIGH")) {
					flags |= 0x804;
				}
				
				if (policy.accessCheck("PRINTLOW")) {
					flags |= 0x1000;
				}
				if (policy.accessCheck("FILLFORM")) {
					flags |= 0x100;
				}
				
				if (policy.accessCheck("COMMENT")
					|| policy.accessCheck("ANNOTATE")) {
					flags |= 0x120;
				}
				
				if (policy.accessCheck("ASSEMBLE")) {
					flags |= 0x400;
				}
				
				if (policy.accessCheck("MODIFY")) {
					flags |= 0x508;
				}
				
				if (policy.accessCheck("EXPORT") 
					|| policy.accessCheck("EXTRACT")) {
					flags |= 0x210;
				}
				if (policy.accessCheck("EXTRACTACCESS")) {
					flags |= 0x200;
				}
				
				if (policy.accessCheck("RUNJAVASCRIPT")) {
					flags |= 0x2000;
				}
			}

		}
		
		return flags;
	}

	protected static void saveUserId(String userId){
		AppInstance.getInstance().getSyncManager().saveRmsUserId(userId);
	}
	
	public static String getCurrentUserId(){
		return AppInstance.getInstance().getSyncManager().getRmsUserId();
	}
	
	/**
	 * Calls toString on the argument, so a null argument throws.
	 */
	protected static void logDebug(Object o){
		Logger.log("##RMS Module##", o.toString());
	}
}
