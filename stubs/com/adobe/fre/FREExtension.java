// Stand-in for the Adobe AIR runtime's FREExtension, which is not served: the class that AIR
// starts an extension through.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
