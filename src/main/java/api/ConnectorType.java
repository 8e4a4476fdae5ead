/*
 * Selects which HTTP method and body form Connector.execute builds.
 */
package api;

public enum ConnectorType {
	POST, GET, PUT, POST_MULTIPART
}
