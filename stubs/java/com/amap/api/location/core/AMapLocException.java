// Stand-in for the AMap Location SDK (old API) AMapLocException: the error of a fix; a fix handed on from Android has code 0.
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	private final int errorCode;

	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
