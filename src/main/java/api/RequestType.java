/*
 * Outcome marker that Connector.execute stores in APIModel.type.
 */
package api;

public enum RequestType {
	// RequestType(判斷是否有反應)
	COMPLETE, TIMEOUT, RequestType, ERROR
}
