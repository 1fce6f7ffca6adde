/*
 * Compile-time switches for network logging and test modes, plus the HTTP and socket timeout
 * values.
 */
package com.project.app.config;

interface IConfiguration {

	static final boolean NET_LOG_PROTOCOL = true;
	static final boolean NET_TEST = false;
	static final boolean SERVER_TEST = false;
	static final boolean NET_OFF = false;

	static final int HTTP_TIMEOUT = 10000;
	static final int SOCKET_TIMEOUT = 5000;
}
