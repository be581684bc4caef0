package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREFunction: AIR calls it by the name a context maps it to.
 */
public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
