// Stand-in for the Adobe AIR runtime's FREFunction, which is not served: a function that AIR calls
// by name on an extension's context.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
