package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREExtension: the class AIR instantiates as an extension's initializer.
 */
public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
